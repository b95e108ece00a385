/*
 * Stores small strings in the app's private "cultureweibo" preferences. Each getInstance call
 * builds a new wrapper over the same preferences file, so wrappers need not be shared.
 */
package com.dradavio.cultureweibo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences.
 */
public class SpUtil {
    private SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cultureweibo", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    /**
     * The session of the last SMS code request.
     */
    public void setSessionID(String sessionID) {
        // commit writes synchronously, so a getSessionID right after sees the new value. Until
        // something is stored, getSessionID returns null.
        sp.edit().putString("sessionID", sessionID).commit();
    }

    public String getSessionID() {
        return sp.getString("sessionID", null);
    }
}
