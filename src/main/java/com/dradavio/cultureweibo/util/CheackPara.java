package com.dradavio.cultureweibo.util;

public class CheackPara {
    /**
     * 手机号码: 11 digits beginning with 13, 14, 15, 17 or 18.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("^1[34578]\\d{9}$");
    }
}
