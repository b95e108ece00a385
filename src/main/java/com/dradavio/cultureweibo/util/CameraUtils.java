package com.dradavio.cultureweibo.util;

import android.os.Environment;

/**
 * What the camera and the recorder need from the device.
 */
public class CameraUtils {

    /**
     * Whether an SD card is mounted to keep photos and recordings on.
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
