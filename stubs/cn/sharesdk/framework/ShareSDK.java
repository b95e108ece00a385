// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, written for this app.
// Sharing goes through the platform's share sheet (see onekeyshare.OnekeyShare), so there is
// nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        // nothing to set up
    }
}
