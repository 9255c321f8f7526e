package com.ralvaza.italianofree;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
