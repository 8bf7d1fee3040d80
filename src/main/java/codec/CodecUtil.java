package codec;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File and package helpers of the security key SDK's native-library checks.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    /** The folders the system loads native libraries from (java.library.path), null when unset. */
    public static String[] getLibraryPaths() {
        String paths = System.getProperty("java.library.path");
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        return paths.split(File.pathSeparator);
    }

    /** Hex SHA-256 of the file's bytes, "" when it can't be read. */
    public static String getFileSha256(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return HexCodec.encodeHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The signing certificates of the apk file, null when it can't be read. */
    public static Signature[] getApkSignatures(String apkPath) {
        PackageManager packageManager = BaseLib.getContext().getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info != null ? info.signatures : null;
    }
}
