/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 upper-case hex characters, two per
 * digest byte.
 */
package com.dradavio.cultureweibo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Upper-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits, and a negative byte prints unsigned, so -1
                // becomes FF.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
