package app.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

/**
 * The push client's own preferences file ("com.vivo.push_preferences").
 */
public final class PreferenceProvider extends PreferenceStore {
    private static final PreferenceProvider INSTANCE = new PreferenceProvider();

    private PreferenceProvider() {
    }

    public static PreferenceProvider getInstance() {
        return INSTANCE;
    }

    /** The shared store, as the push helpers reach it. */
    public static PreferenceStore getPreferenceStore() {
        return INSTANCE;
    }

    /** Binds the provider to the push preferences file in the given (storage) context. */
    public void init(Context context) {
        bindPreferences(context, "com.vivo.push_preferences");
    }

    /**
     * The first stored secure key bytes, or null (the subscription IV, the one key pair
     * the push preferences hold).
     */
    public byte[] getFirstKey() {
        return decodeBytes(getString("com.vivo.push.secure_sub_iv", ""));
    }

    /** The second stored secure key bytes, or null (the subscription key). */
    public byte[] getSecondKey() {
        return decodeBytes(getString("com.vivo.push.secure_sub_key", ""));
    }

    /** Decodes a NO_WRAP Base64 preference value; null when empty or not Base64. */
    public static byte[] decodeBytes(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
