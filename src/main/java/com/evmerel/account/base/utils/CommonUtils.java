/*
 * Groups small helpers: a SHA-256 digest written in base 36, string emptiness checks, and a debug
 * warning for work on the main thread. It also holds user and package checks and minimal
 * ItemChooser and TipsReporter implementations that take the first list item and do nothing on
 * report.
 */
package com.evmerel.account.base.utils;

import android.os.Looper;
import android.util.Log;

import account.login.helper.LoginUtils;
import app.store.PushLogger;
import chooser.ItemChooser;
import report.TipsReporter;
import selection.SelectionHint;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public final class CommonUtils implements ItemChooser, TipsReporter {
    /**
     * The input is encoded with the platform default charset. The 32 digest bytes are read as a
     * signed two's-complement BigInteger, made non-negative by abs and printed in base 36 (0-9
     * then a-z). Leading zeros vanish, so the result length varies.
     */
    public static String sha256ToBase36(String original) {
        byte[] originalBytes = original.getBytes();
        byte[] sha256Bytes;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(originalBytes);
            sha256Bytes = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            LoginUtils.logTipsError("Md5FileNameGenerator", "Md5FileNameGenerator getMD5:" + e.toString());
            sha256Bytes = null;
        }
        return new BigInteger(sha256Bytes).abs().toString(36);
    }

    @Override
    public Object choose(List list, SelectionHint hint) {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void report(String defaultSubtype, HashMap extraInfo) {
    }

    public static void warnIfOnMainThread(String operation) {
        // Both debug flags must be set. The attached Throwable puts the caller's stack trace in
        // the log, and nothing is thrown.
        if (PushLogger.debugEnabled && PushLogger.mainThreadCheckEnabled) {
            Looper mainLooper = Looper.getMainLooper();
            if (Looper.myLooper() == mainLooper) {
                Log.w("DebugUtil", "Operation: " + operation + " in main thread!", new Throwable());
            }
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public void reportDefault() {
        LoginUtils.logTipsInfo("TipsStatisticsReporter", "default vCodeReporter");
    }

    /** Whether the app runs as the device's main (host) user. */
    public static boolean isHostUser() {
        return FunctionUtils.isMainUser();
    }

    /**
     * Whether pkg is the setup wizard, the caller whose network errors get a toast and whose
     * network settings open the setup-wizard Wi-Fi page.
     */
    public static boolean isValidPackage(String pkg) {
        // An exact, case-sensitive match; null gives false.
        return "com.vivo.setupwizard".equals(pkg);
    }
}
