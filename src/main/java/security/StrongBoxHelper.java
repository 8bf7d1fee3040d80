package security;

import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;

import com.vivo.ic.BaseLib;

/**
 * Puts a new keystore key into the StrongBox secure element where the device has one (API 28+).
 */
public final class StrongBoxHelper {

    private StrongBoxHelper() {
    }

    /** Asks for a StrongBox-backed key when the device declares a StrongBox keystore. */
    public static void configure(KeyGenParameterSpec.Builder builder) {
        if (BaseLib.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
            builder.setIsStrongBoxBacked(true);
        }
    }
}
