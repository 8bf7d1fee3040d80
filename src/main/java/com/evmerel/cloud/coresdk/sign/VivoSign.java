package com.evmerel.cloud.coresdk.sign;

import java.util.List;

/**
 * Signs the cloud request parameters with the version 2 scheme of SignUtilV2: the values in the
 * given order, joined and hashed behind the version prefix.
 */
public final class VivoSign {

    private static final String SIGN_VERSION = "2";

    private VivoSign() {
    }

    /** The signature of the values, kept in the order given. */
    public static String getSign(List<String> values) {
        return SignUtilV2.getStringSign(SIGN_VERSION, SignUtilV2.getStringArray(values, false));
    }
}
