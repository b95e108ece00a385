/*
 * Computes the MD5 of a file's content by streaming it through a MessageDigest in 8 KB chunks, so
 * the whole file is never held in memory. The result is 32 lower-case hex characters.
 */
package com.dradavio.cultureweibo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content.
 */
public class NewMD5Util {

    /**
     * Lower-case hex; "" when the file cannot be read.
     */
    public static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the file even when a read throws. That IOException
                // then reaches the outer catch, and the method falls through to the empty result
                // at the end.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
