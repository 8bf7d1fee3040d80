/*
 * Loads the bbk_account_jni native library when the class initializes and exposes two native
 * string getters guarded by a loaded flag. Each public accessor first retries the load if an
 * earlier attempt failed, and logs the flag. The two getters return an empty string instead of
 * calling native code while the library is unavailable.
 */
package com.evmerel.account.ndk;

import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

public class BBKAccountJniUtil {
    /**
     * Written only by loadNativeLibrary: true after a successful load, reset to false whenever a
     * load attempt throws.
     */
    public static boolean loaded;

    public static native String getAccountNativeHex();

    public static native String getAccountNativeSeed();

    static {
        loadNativeLibrary();
    }

    public static String getAccountHex2() {
        DeviceCodeLogUtils.logFlag(new StringBuilder("getAccountHex(),"), loaded, "BBKAccountJniUtil");
        if (!loaded) {
            loadNativeLibrary();
        }
        // Calling the native method without a loaded library would throw UnsatisfiedLinkError, so
        // "" is returned instead.
        return loaded ? getAccountNativeHex() : "";
    }

    public static String getAccountSeed2() {
        DeviceCodeLogUtils.logFlag(new StringBuilder("getAccountSeed(),"), loaded, "BBKAccountJniUtil");
        if (!loaded) {
            loadNativeLibrary();
        }
        return loaded ? getAccountNativeSeed() : "";
    }

    public static boolean isLoaded() {
        if (!loaded) {
            loadNativeLibrary();
        }
        DeviceCodeLogUtils.logFlag(new StringBuilder("sIsloadsuccess="), loaded, "BBKAccountJniUtil");
        return loaded;
    }

    public static void loadNativeLibrary() {
        try {
            System.loadLibrary("bbk_account_jni");
            loaded = true;
            VLog.i("BBKAccountJniUtil", "bbk_account_jni.so load success... ");
        } catch (Throwable th) {
            VLog.e("BBKAccountJniUtil", "loadLibrary bbk_account_jni", th);
            loaded = false;
        }
    }
}
