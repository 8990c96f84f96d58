package com.belvodex.hmp_003;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
