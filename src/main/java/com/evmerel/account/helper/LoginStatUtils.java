package com.evmerel.account.helper;

import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * Keeps a record of the last sign-in: when, and for which caller.
 */
public class LoginStatUtils {
    private static final String SP_NAME = "login_stat";

    /** Records a sign-in now for the caller package and detail (kept in preferences). */
    public static void recordLogin(String loginPkgName, String fromDetail) {
        BaseLib.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("pkg", loginPkgName)
                .putString("fromDetail", fromDetail)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }
}
