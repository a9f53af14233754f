package com.mivavan.explorerex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
