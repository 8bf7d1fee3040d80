/*
 * Helpers for the com.evmerel.cloud package and for local account files. Most checks read that
 * package's metadata or version code, and they answer false on a null context or on any exception.
 * openCloudAccountSettings uses isVivoCloudSupported to pick the source id it sends. encryptCookie
 * and updateLastAccount each write into the app's private files directory. The first stores AES
 * output in a file named after the key, and the second overwrites a file named last with a Base64
 * package name.
 */
package cloudutil;

import logging.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.core.utils.VStringUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.utils.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CloudAccountHelper {
    public static boolean hasCloudFlag(int option) {
        // Delegates to VStringUtils.hasFlag, with 64 as the flag to test in option.
        return VStringUtils.hasFlag(option, 64);
    }

    public static String getMatchLanguage() {
        try {
            // An empty match_language resource falls back to zh_CN. Any exception falls back to
            // the default Locale's toString form, e.g. en_US.
            String defaultLan = BaseLib.getContext().getString(R.string.match_language);
            if (TextUtils.isEmpty(defaultLan)) {
                LogUtils.logByMode("LanguageUtils", "defaultLan");
                return "zh_CN";
            }
            return defaultLan;
        } catch (Exception e) {
            String defaultLan = Locale.getDefault().toString();
            VLog.e("LanguageUtils", "matchLanguageCode error ", e);
            return defaultLan;
        }
    }

    public static boolean isSupportSettingsLoginGuide(Context context) {
        ApplicationInfo applicationInfo;
        if (context == null) {
            return false;
        }
        boolean isSupport = false;
        // The guide is only offered in the China region and never on tablets, and both checks run
        // before the package lookup.
        if (!FunctionUtils.isChinaRegion() || FunctionUtils.isTablet()) {
            return false;
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
            // An uninstalled package throws NameNotFoundException, which the catch turns into
            // false.
            applicationInfo = context.getPackageManager().getApplicationInfo("com.evmerel.cloud", 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // getBoolean yields false for an absent key, so the package must declare the entry
                // as true.
                isSupport = applicationInfo.metaData.getBoolean("com.evmerel.cloud.guide.support");
            }
            return isSupport;
        } catch (Exception e) {
            VLog.e("VivoCloudHelper", "isSupportSettingsLoginGuide error", e);
            return false;
        }
    }

    public static boolean isSupportShareCloudSpace(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String pkgName = "com.evmerel.cloud";
            int cloudVersionCode = FunctionUtils.getInstalledAppVersionCode(context, pkgName);
            LogUtils.logByMode("VivoCloudHelper", "isSupportVivoShareCloudSpace(), cloudVersionCode=" + cloudVersionCode);
            // Sharing needs version code 8700 or later: 8699 gives false and 8700 gives true.
            if (cloudVersionCode < 8700) {
                return false;
            }
            return true;
        } catch (Exception e) {
            VLog.e("VivoCloudHelper", "isSupportVivoShareCloudSpace error", e);
            return false;
        }
    }

    public static boolean isVivoCloudSupported(Activity activity) {
        ApplicationInfo applicationInfo;
        if (activity == null) {
            return false;
        }
        try {
            applicationInfo = activity.getPackageManager().getApplicationInfo("com.evmerel.cloud", 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // getInt returns 0 for an absent key, so a missing i_manager_level counts as
                // unsupported.
                return applicationInfo.metaData.getInt("i_manager_level") >= 1;
            }
            return false;
        } catch (Exception e) {
            VLog.e("VivoCloudHelper", "isVivoCloudSupport error", e);
            return false;
        }
    }

    public static void openCloudAccountSettings(Activity activity) {
        int rightType;
        try {
            // If no activity handles this action, startActivity throws and the catch falls back to
            // the app's launcher entry.
            Intent intent = new Intent("com.evmerel.cloud.ACTION_ACCOUNT_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // source_id is 106 when the metadata level check passes and 0 otherwise, while target
            // is always 0.
            if (isVivoCloudSupported(activity)) {
                rightType = 106;
            } else {
                rightType = 0;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("source_id", rightType);
            bundle.putInt("target", 0);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.evmerel.cloud");
                activity.startActivity(launchIntent);
            } catch (Exception e1) {
                // Reached only when the launcher fallback also fails.
                Toast.makeText(activity, activity.getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show();
                VLog.e("VivoCloudHelper", "", e1);
            }
        }
    }

    public static boolean encryptCookie(Context context, String strKey, String originStr) throws IOException {
        boolean success;
        SdkLogger.info("CookieEncryptUtil", "encrypt start");
        // An empty key or empty text aborts before any file is touched.
        if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(originStr)) {
            SdkLogger.error("CookieEncryptUtil", "encrypt failed strKey or originStr is null!");
            return false;
        }
        // The file takes the key string as its name and is created if absent. A false result or an
        // IOException from createNewFile ends the call with false.
        File destFile = new File(context.getApplicationContext().getFilesDir(), strKey);
        SdkLogger.debug("CookieEncryptUtil", "file.exists():" + destFile.exists() + " file.getAbsolutePath():" + destFile.getAbsolutePath());
        try {
            if (!destFile.exists()) {
                success = destFile.createNewFile();
            } else {
                success = true;
            }
            if (success != true) {
                destFile = null;
            }
        } catch (IOException e) {
            destFile = null;
        }
        if (destFile == null) {
            SdkLogger.error("CookieEncryptUtil", "encrypt failed destFile is null!");
            return false;
        }
        byte[] resultBytes;
        try {
            // The key is the raw bytes of strKey, so init throws unless the byte count is 16, 24
            // or 32. That exception, like any other here, returns false. Mode 1 is
            // Cipher.ENCRYPT_MODE.
            SecretKeySpec key = new SecretKeySpec(strKey.getBytes(), "AES/CBC/PKCS5PADDING");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(1, key);
            resultBytes = cipher.doFinal(originStr.getBytes("UTF-8"));
        } catch (Exception e) {
            SdkLogger.error("CookieEncryptUtil", "encrypt failed!");
            return false;
        }
        InputStream inputStream = new ByteArrayInputStream(resultBytes);
        // This constructor sits outside the try, so a FileNotFoundException propagates as the
        // declared IOException. Otherwise the file's old contents are truncated.
        OutputStream outputStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        try {
            // Copies the ciphertext in 1024-byte chunks until read returns -1, so 40 bytes take a
            // single write of 40.
            while (true) {
                int len = inputStream.read(buffer);
                if (len <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            SdkLogger.error("CookieEncryptUtil", "encrypt failed write file error!");
            return false;
        } finally {
            // Both streams close even after a failed write, and an IOException from close
            // propagates out of the method.
            outputStream.close();
            inputStream.close();
        }
        SdkLogger.info("CookieEncryptUtil", "encrypt success!");
        return true;
    }

    public static void updateLastAccount(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            // Flag 0 is Base64.DEFAULT, which ends the output with a newline. If encoding fails,
            // the plain name is written instead.
            pkgName = Base64.encodeToString(pkgName.getBytes("UTF-8"), 0);
        } catch (UnsupportedEncodingException e) {
            SdkLogger.debug("Base64Util", "encodeToString exception: " + e.toString());
        }
        FileOutputStream fos = null;
        try {
            try {
                // files/last holds only the latest value, because opening the stream truncates it.
                File destFile = new File(context.getApplicationContext().getFilesDir() + File.separator + "last");
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                FileOutputStream fos2 = new FileOutputStream(destFile);
                fos = fos2;
                fos2.write(pkgName.getBytes());
                fos2.flush();
                try {
                    fos2.close();
                } catch (IOException e) {
                    SdkLogger.error("CookieEncryptUtil", "updateLastAccount failed");
                }
            } catch (Exception e) {
                // Any Exception from opening or writing is logged and swallowed, and the stream is
                // closed if it was opened.
                SdkLogger.error("CookieEncryptUtil", "updateLastAccount failed");
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                        SdkLogger.error("CookieEncryptUtil", "updateLastAccount failed");
                    }
                }
            }
        } catch (Throwable t) {
            // Only Throwables that are not Exceptions reach here. The stream is closed and the
            // throwable rethrown, unless close itself fails, in which case the method returns
            // quietly.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    SdkLogger.error("CookieEncryptUtil", "updateLastAccount failed");
                    return;
                }
            }
            throw t;
        }
    }
}
