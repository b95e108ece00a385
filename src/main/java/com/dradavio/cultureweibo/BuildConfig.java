package com.dradavio.cultureweibo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
