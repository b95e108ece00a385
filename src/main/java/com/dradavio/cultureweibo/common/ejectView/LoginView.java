package com.dradavio.cultureweibo.common.ejectView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel at the bottom of the screen with two choices, ll_login_record (record or shoot) and
 * ll_login_local (pick a local file), given as its children in the layout. It starts hidden and
 * tells its listener when it shows and when it goes.
 */
public class LoginView extends LinearLayout {

    public interface onStatusListener {
        void onShow();

        void onDismiss();
    }

    private onStatusListener listener;
    private boolean isShow;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnStatusListener(onStatusListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return isShow;
    }

    public void show() {
        isShow = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        isShow = false;
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
