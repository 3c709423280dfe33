package com.brinevik.mbank.lz.eliveeout;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
