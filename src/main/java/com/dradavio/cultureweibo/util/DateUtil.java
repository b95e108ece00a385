/*
 * Formats epoch milliseconds as local-time text such as "2015-01-02 10:20:30", with Locale.US
 * digits.
 */
package com.dradavio.cultureweibo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getDateStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
