package com.dradavio.cultureweibo.util;

/**
 * 全局配置
 */
public class GlobalVal {
    /**
     * The backend endpoint; every request is this plus "?method=...". Set it to point the app at
     * another server.
     */
    public static String AppBaseUrl = "http://127.0.0.1:8080/api";
    /**
     * The app's key, sent as secretKey with every signed request.
     */
    public static final String REG_SECR = "cultureweibo_android";
    /**
     * 每页条数: the lists step their offset by 20 per page.
     */
    public static final int MaxNum = 20;
}
