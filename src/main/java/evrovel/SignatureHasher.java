/*
 * Computes an upper-case hex SHA-256 over the signing certificates of a given package. It also
 * keeps a static list of five hex digests.
 */
package evrovel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.appcompat.widget.SearchItemTextHelpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class SignatureHasher {
    public static final ArrayList hashes = new ArrayList();

    static {
        // Four digests are added in one helper call, and a fifth is added after it.
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.addFour(hashes,
                "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02",
                "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF",
                "0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46",
                "6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3");
        hashes.add("6C0BE8B736A4C99A5A9D699F361407CA58DFEC968A571A7B12B6D68C055EE6F4");
    }

    public static String getSigningHash(String packageName, Context context) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            if (packageInfo != null) {
                // The certificates feed one digest in their listed order. A package with several
                // signers gets one combined hash, not one per signer.
                for (Signature signature : packageInfo.signatures) {
                    messageDigest.update(signature.toByteArray());
                }
                digest = messageDigest.digest();
            }
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package is not found or the algorithm is unavailable, the method returns the text
        // "input is null" instead of a hash.
        if (digest == null) {
            return "input is null";
        }
        String hex = "";
        for (int i = 0; i < digest.length; i++) {
            // Masking with 255 maps a signed byte to 0..255. A one-digit result gets a leading 0,
            // so byte 0x0A becomes "0a". Each byte adds two characters, and 32 bytes give 64.
            String hexString = Integer.toHexString(digest[i] & 255);
            if (hexString.length() == 1) {
                hex = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.concat3(hex, "0", hexString);
            } else {
                hex = SearchItemTextHelpers.concat2(hex, hexString);
            }
        }
        // Upper-casing gives the same form as the stored list entries.
        return hex.toUpperCase();
    }
}
