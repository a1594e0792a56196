package me.lannonex.ordinary;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.lannonex.ordinary";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lannonex";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "2.0";

}
