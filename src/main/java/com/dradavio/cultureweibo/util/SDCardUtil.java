package com.dradavio.cultureweibo.util;

import android.os.Environment;

/**
 * The SD card (external storage).
 */
public class SDCardUtil {

    /**
     * The card's root folder, without a trailing "/".
     */
    public static String getSDCardRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSDCardCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }
}
