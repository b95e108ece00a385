// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent, written for this app.
// The analytics service cannot be had: page starts and ends are only logged, nothing is sent.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end: " + pageName);
    }
}
