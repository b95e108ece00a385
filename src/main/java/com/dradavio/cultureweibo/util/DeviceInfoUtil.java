/*
 * Builds request parameters describing the handset: phoneModel from Build.MODEL, and phoneSystem
 * as "android" joined to the release, e.g. "android4.4.2".
 */
package com.dradavio.cultureweibo.util;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;

public class DeviceInfoUtil {
    /**
     * 手机信息, sent with the login.
     */
    public static RequestParams getPhoneInfo(Context context) {
        RequestParams params = new RequestParams();
        params.put("phoneModel", Build.MODEL);
        params.put("phoneSystem", "android" + Build.VERSION.RELEASE);
        return params;
    }
}
