package com.dradavio.cultureweibo.util;

import java.io.File;

/**
 * Folders on the SD card.
 */
public class FileUtile {

    /**
     * Makes the folder and its parents if missing and returns it.
     */
    public static File CreateFileDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
