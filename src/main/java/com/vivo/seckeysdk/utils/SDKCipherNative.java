/*
 * Loads the vivoseckey native library when the class initializes and exposes its entry points:
 * init, notice, and execute, which turns a NativeRequest into a NativeResponse. Static helpers
 * beside them read APK signatures, report security events and read an APK's manifest meta-data,
 * each logging and absorbing its own errors. The static block must finish before any native method
 * can work, and isLoadSoOK records whether the load succeeded.
 */
package com.vivo.seckeysdk.utils;

import app.helper.SystemUtils2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.store.SecurityUtil;

import java.io.File;
import java.lang.reflect.Method;

import codec.CodecUtil;

import apk.zip.CommonUtils;

import com.vivo.ic.VLog;

public class SDKCipherNative {
    public static boolean initClass;
    /**
     * Set false by the static block only when loading the library throws; otherwise it stays true.
     */
    public static boolean isLoadSoOK = true;

    public enum EncryptType {
        NONE,
        AES,
        RSA,
        AES_FIXED,
        AES_RANDOM,
        END
    }

    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        END
    }

    static {
        isLoadSoOK = true;
        try {
            // Starts the logging thread before the load, so the library file's hash and path are
            // logged even if loading fails.
            startGetSoLoadInfoThread();
            System.loadLibrary("vivoseckey");
            isLoadSoOK = true;
        } catch (Throwable e) {
            isLoadSoOK = false;
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            String message = e.getMessage();
            // With no Context available in a static initializer, this gets the Application through
            // ActivityThread.currentActivityThread by reflection and reports the load error
            // message. Any failure while reporting is logged and swallowed, so the error handling
            // below still runs.
            try {
                Object activityThread = null;
                try {
                    Method currentActivityThread = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread", new Class[0]);
                    currentActivityThread.setAccessible(true);
                    activityThread = currentActivityThread.invoke(null, new Object[0]);
                } catch (Throwable reflectError) {
                    SecurityUtil.logError(reflectError);
                }
                if (activityThread != null) {
                    Object application = SecurityUtil.invokeMethod("android.app.ActivityThread", "getApplication", new Class[0], activityThread, new Object[0]);
                    if (application != null && (application instanceof Context)) {
                        CommonUtils.reportSecurityData((Context) application, 7, 0, 21310, 182, message);
                        SystemUtils2.logInfo("SecurityKey", "loadSoCData end");
                    }
                }
            } catch (Throwable reportError) {
                VLog.e("SecurityKey", "Error: " + reportError.getMessage(), reportError);
            }
            // An UnsatisfiedLinkError is rethrown at once and class initialization fails; only
            // other throwables reach the library scan below.
            if (e instanceof UnsatisfiedLinkError) {
                throw e;
            }
            // Scans the library directories and stops at the first libvivoseckey.so found. If that
            // file is under 102400 bytes (100 KiB), its SHA-256, length and path are logged and
            // the original error is rethrown. Otherwise the static block completes normally with
            // isLoadSoOK false.
            String[] libraryPaths = CodecUtil.getLibraryPaths();
            if (libraryPaths != null) {
                for (String libraryPath : libraryPaths) {
                    File file = new File(libraryPath, "libvivoseckey.so");
                    if (file.exists()) {
                        if (file.length() < 102400) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("found libvivoseckey.so < 100KB, please check! so_sha256=");
                            sb.append(CodecUtil.getFileSha256(file));
                            sb.append(",fileLen=");
                            sb.append(file.length());
                            sb.append(",soFile=");
                            sb.append(file.getAbsolutePath());
                            SystemUtils2.logError("SecurityKey", sb.toString());
                            throw e;
                        }
                        break;
                    }
                }
            }
        }
    }

    public static native NativeResponse execute(NativeRequest nativeRequest);

    public static native boolean init(Context context);

    public static native boolean notice();

    /**
     * Returns signatures only for a non-empty path that ends in ".apk" and exists; otherwise it
     * returns null. Any throwable while reading them is logged and also yields null.
     */
    public static Signature[] cCert(String apkPath) {
        Signature[] signatures = null;
        try {
            if (!TextUtils.isEmpty(apkPath) && apkPath.endsWith(".apk")) {
                File file = new File(apkPath);
                if (file.exists()) {
                    signatures = CodecUtil.getApkSignatures(apkPath);
                }
            }
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return null;
        }
        return signatures;
    }

    /**
     * Reports the given code and message as a security event. Failures are logged and never reach
     * the caller.
     */
    public static void cData(Context context, int i, String message) {
        try {
            CommonUtils.reportSecurityData(context, 7, 99, 21320, i, message);
            SystemUtils2.logInfo("SecurityKey", "java cData end");
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
    }

    /**
     * Parses the archive with the package manager and returns the string under the
     * com.saurik.substrate.main meta-data key. Returns "" when the context is null, the path is
     * empty or missing, the package info, application info or meta-data is null, or any throwable
     * occurs. Returns null when meta-data exists but has no such key, because BaseBundle.getString
     * returns null then.
     */
    public static String getSSE(Context context, String apkPath) {
        String result = "";
        try {
            if (TextUtils.isEmpty(apkPath) || context == null || !new File(apkPath).exists()) {
                return result;
            }
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 4224);
            if (packageArchiveInfo != null) {
                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        result = metaData.getString("com.saurik.substrate.main");
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return "";
        }
    }

    /**
     * On a new background thread, logs the SHA-256, length and path of the first libvivoseckey.so
     * under the library paths, plus a "not exist" line for each directory checked before it.
     * Errors are logged and end the thread. The thread runs alongside System.loadLibrary, so its
     * lines can appear before or after the load result.
     */
    private static void startGetSoLoadInfoThread() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    String[] libraryPaths = CodecUtil.getLibraryPaths();
                    if (libraryPaths != null) {
                        for (String libraryPath : libraryPaths) {
                            File file = new File(libraryPath.trim(), "libvivoseckey.so");
                            if (file.exists()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("so_sha256=");
                                sb.append(CodecUtil.getFileSha256(file));
                                sb.append(",len=");
                                sb.append(file.length());
                                sb.append(",soFile=");
                                sb.append(file.getAbsolutePath());
                                SystemUtils2.logInfo("SecurityKey", sb.toString());
                                return;
                            }
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("soFile=");
                            sb2.append(file.getAbsolutePath());
                            sb2.append(" not exist");
                            SystemUtils2.logInfo("SecurityKey", sb2.toString());
                        }
                    }
                } catch (Throwable e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
            }
        }).start();
    }
}
