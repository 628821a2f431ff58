package net.renrarex.android;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
