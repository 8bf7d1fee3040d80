/*
 * Computes MD5 fingerprints of an installed package's signing certificates and compares lists of
 * fingerprints. getSignInfoList gathers the legacy-signature fingerprint from getSignatureInfo
 * and, when present, the v2/v3 signer fingerprint from getSignV23Info. Both of these rely on
 * getSignatureMd5 for hex encoding. containsIgnoreCase then tests whether any collected value
 * appears in an expected list, ignoring case.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppSignatureUtils {
    /**
     * Returns true when the two lists share at least one string regardless of case; for example,
     * ["AB01"] and ["ab01"] match. An empty or null expected list gives false, and arrayList must
     * not be null because isEmpty is called on it first.
     */
    public static boolean containsIgnoreCase(ArrayList<String> arrayList, List<String> list) {
        if (arrayList.isEmpty() || list == null || list.isEmpty()) {
            return false;
        }
        // Lower-casing the expected values into a set makes each lookup constant-time instead of
        // rescanning the list.
        HashSet hashSet = new HashSet();
        for (String item : list) {
            hashSet.add(item.toLowerCase());
        }
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            if (hashSet.contains(it.next().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> getSignInfoList(Context context, String packageName) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            // The legacy fingerprint is added even when it is null, so the first element is always
            // present but may be null. The second element is added only when it is non-empty.
            arrayList.add(getSignatureInfo(context, packageName));
            String signV23Info = getSignV23Info(context, packageName);
            if (!TextUtils.isEmpty(signV23Info)) {
                arrayList.add(signV23Info);
            }
        } catch (Exception e) {
            VLog.e("AppInfoUtils", "getSignInfoList: ", e);
        }
        return arrayList;
    }

    public static String getSignV23Info(Context context, String packageName) {
        Signature[] signatureArr = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            // signingInfo exists only from Android P, so on older versions the array stays null
            // and the method returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatureArr = packageInfo.signingInfo.getApkContentsSigners();
            }
        } catch (Exception e) {
            VLog.e("AppInfoUtils", "get signatureV23 error ", e);
        }
        try {
            int length = signatureArr != null ? signatureArr.length : 0;
            if (signatureArr != null && length >= 1) {
                String md5 = null;
                // getSignatureMd5 never returns an empty string, so the loop stops at the first
                // signer and returns its value.
                for (Signature signature : signatureArr) {
                    md5 = getSignatureMd5(signature);
                    if (!TextUtils.isEmpty(md5)) {
                        break;
                    }
                }
                return md5;
            }
            return null;
        } catch (Exception e) {
            androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("getSignV23Info error: "), "AppInfoUtils");
            return null;
        }
    }

    public static String getSignatureMd5(Signature signature) {
        byte[] byteArray = signature.toByteArray();
        // This value is returned only if the MD5 algorithm is unavailable.
        String md5 = "error!";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(byteArray);
                StringBuilder sb = new StringBuilder();
                int length = digest.length;
                // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps a leading
                // zero: byte 0x0A gives 266, then "10a", then "0a". Sixteen digest bytes give 32
                // lowercase hex characters.
                for (int i = 0; i < length; i++) {
                    sb.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                }
                md5 = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            VLog.e("AppInfoUtils", "get signature string error ", e);
        }
        return md5;
    }

    public static String getSignatureInfo(Context context, String packageName) {
        Signature[] signatureArr;
        try {
            try {
                signatureArr = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e("AppInfoUtils", "get signature error ", e);
                signatureArr = null;
            }
            int length = signatureArr != null ? signatureArr.length : 0;
            if (signatureArr != null && length >= 1) {
                String md5 = null;
                // Follows the same first-signer rule as getSignV23Info. Any failure, including an
                // unknown package, yields null.
                for (Signature signature : signatureArr) {
                    md5 = getSignatureMd5(signature);
                    if (!TextUtils.isEmpty(md5)) {
                        break;
                    }
                }
                return md5;
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }
}
