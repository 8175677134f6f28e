package com.Selmetra.DEHKHODALOGHATNAMEH112039;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
