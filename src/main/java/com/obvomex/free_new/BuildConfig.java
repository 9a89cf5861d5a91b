package com.obvomex.free_new;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
