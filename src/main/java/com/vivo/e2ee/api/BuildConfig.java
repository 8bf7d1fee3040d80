package com.vivo.e2ee.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "rom_14_0DemesticAndroid_34";
    public static final String FLAVOR_platform = "android_34";
    public static final String FLAVOR_romVersion = "rom_14_0";
    public static final String FLAVOR_area = "demestic";
    public static final String LIBRARY_PACKAGE_NAME = "com.vivo.e2ee.api";
    public static final boolean IS_DEBUG = false;
    public static final boolean PRODUCTS_PAD = false;
    public static final int VMODEL0_1 = 1;
    public static final int MODEL1 = 1;
    public static final int MODEL2 = 2;
    public static final int MODEL3 = 3;
    public static final int MODEL4 = 4;
    public static final int MODEL5 = 5;
    public static final int VMODEL1 = 10;
    public static final int VMODEL2 = 20;
    public static final int VMODEL3 = 30;
    public static final int VMODEL4 = 40;
    public static final int VMODEL5 = 50;
    public static final int CUR_VMODEL = 100;
    public static final int CUR_MODEL = 100;
    public static final String version = "e2eesdk-V1.0.1.0-81f01ec";
}
