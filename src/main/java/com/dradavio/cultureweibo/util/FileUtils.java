package com.dradavio.cultureweibo.util;

import java.io.File;

/**
 * Names of local files.
 */
public class FileUtils {

    /**
     * The extension without its dot, e.g. "mp4"; "" when the name has none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file's own name, e.g. "a.mp4" for "/sdcard/weibo/video/a.mp4".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
