package com.dradavio.cultureweibo.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app, so a new message replaces the shown one instead of queueing.
 */
public class ToastAlone {
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
