package com.dradavio.cultureweibo.util;

import java.io.File;

/**
 * Size of a file, or of all files in a folder.
 */
public class FileSizeUtil {

    /**
     * sizeType 1 gives bytes, 2 KB, 3 MB, 4 GB, as a whole number.
     */
    public static String getFileOrFilesSize(String path, int sizeType) {
        long size = getSize(new File(path));
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return String.valueOf(size);
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
