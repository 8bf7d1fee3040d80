/*
 * Computes a SHA-256 digest over all signing certificates of a caller package and renders it as
 * uppercase hex. getSignatureHash chains computeSignatureDigest into toHexString. isTrustedPackage
 * accepts a caller only if its package name has one of three listed prefixes and that hex string
 * equals one of the two stored hashes.
 */
package com.vivo.easytransfer.binder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.UserHandle;

import java.lang.reflect.Method;
import java.security.MessageDigest;

import com.vivo.ic.VLog;

import device.support.ReflectUtils;

class SignatureHelper {
    private static final String TRUSTED_SIGNATURE_HASH_1 = "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02";
    private static final String TRUSTED_SIGNATURE_HASH_2 = "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF";

    public SignatureHelper() {
    }

    public static String getSignatureHash(String callerPkg, Context context) {
        return toHexString(computeSignatureDigest(callerPkg, context));
    }

    /**
     * Each byte is masked with 255 to get 0..255 and written as two hex digits, with one-digit
     * values padded by a leading zero. For example, byte -1 gives "ff" and byte 10 gives "0a",
     * which become "FF" and "0A" after upper-casing. A null digest yields the text "input is
     * null", which matches neither stored hash.
     */
    private static String toHexString(byte[] digest) {
        if (digest == null) {
            return "input is null";
        }
        String ret = "";
        for (int i = 0; i < digest.length; i++) {
            String s = Integer.toHexString(digest[i] & 255);
            ret = s.length() == 1 ? ret + "0" + s : ret + s;
        }
        return ret.toUpperCase();
    }

    /**
     * Both the prefix test and the hash test must pass. A null package fails at once, but when the
     * prefix matches, sign must be non-null or sign.equals throws NullPointerException.
     */
    public static boolean isTrustedPackage(String callerPkg, String sign) {
        if ((callerPkg == null || (!callerPkg.startsWith("com.vivo.easyshare") && !callerPkg.startsWith("com.vivo.xspace") && !callerPkg.startsWith("com.vivo.backuprestore"))) || (!sign.equals(TRUSTED_SIGNATURE_HASH_1) && !sign.equals(TRUSTED_SIGNATURE_HASH_2))) {
            return false;
        }
        return true;
    }

    /**
     * The hidden UserHandle methods are reached through reflection, and either id stays 0 when its
     * call returns null. Any exception, such as an unknown package or a failed reflective call,
     * makes the result null.
     */
    private static byte[] computeSignatureDigest(String pkg, Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            int userId = 0;
            Method method = ReflectUtils.findMethod(UserHandle.class, "getCallingUserId", new Class[0]);
            Object uid = ReflectUtils.invoke(null, method);
            if (uid != null) {
                userId = ((Integer) uid).intValue();
            }
            int myUserId = 0;
            Method method2 = ReflectUtils.findMethod(UserHandle.class, "myUserId", new Class[0]);
            uid = ReflectUtils.invoke(null, method2);
            if (uid != null) {
                myUserId = ((Integer) uid).intValue();
            }
            StringBuilder sb;
            VLog.d("EasyTransferBinder", "userId method: " + method + ", myUserId method: " + method2);
            PackageInfo info;
            if (userId != myUserId) {
                // Another user is calling: look the package up as that user.
                Method getPackageInfoAsUser = ReflectUtils.findMethod(PackageManager.class, "getPackageInfoAsUser", new Class[]{String.class, Integer.TYPE, Integer.TYPE});
                sb = new StringBuilder();
                sb.append("getPackageInfoAsUser: ");
                sb.append(getPackageInfoAsUser);
                VLog.d("EasyTransferBinder", sb.toString());
                info = (PackageInfo) ReflectUtils.invoke(context.getPackageManager(), getPackageInfoAsUser, pkg, Integer.valueOf(64), Integer.valueOf(userId));
            } else {
                // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for info.signatures to
                // be filled.
                info = context.getPackageManager().getPackageInfo(pkg, 64);
            }
            if (info == null) {
                return null;
            }
            // The digest is updated with every signature in order, so a package with several
            // signers produces one combined hash.
            for (Signature signature : info.signatures) {
                md.update(signature.toByteArray());
            }
            return md.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
