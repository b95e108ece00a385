package com.dradavio.cultureweibo.util;

public class FileUtils {
    /**
     * 文件扩展名, without the dot ("" when the name has none).
     */
    public static String getFileExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
