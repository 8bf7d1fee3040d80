package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a device id for the union (game/pay) SDK's requests.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    /** Returns id as Base64 of its UTF-8 bytes, or "" for an empty id. */
    public static String encode(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
