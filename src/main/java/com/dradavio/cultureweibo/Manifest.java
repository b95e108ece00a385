/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.dradavio.cultureweibo;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dradavio.cultureweibo.permission.JPUSH_MESSAGE";
    }
}
