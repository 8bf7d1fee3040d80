package cipher;

import android.content.Context;

/**
 * The settings and state of the soft key cipher: the app's context and package, the cipher mode,
 * the device id, the packed key versions (one byte per key type) and the key tag (token).
 */
public class CipherConfig {
    public Context context;
    public int cipherMode;
    public String packageName;
    public String shortName;
    public String uniqueId;
    public int keyVersion;
    public String token;

    /** The key tag of the soft key of the given (packed) version: the _v2 tag from version 2 on. */
    public String buildToken(int version) {
        return ((version & 255) >= 2 ? "jnisgmain_v2@" : "jnisgmain@") + packageName;
    }

    /** The version of one key type (1, 2 or 4) from the packed versions; 0 for other types. */
    public int getKeyVersion(int keyType) {
        if (keyType == 1) {
            return keyVersion & 255;
        }
        if (keyType == 2) {
            return (keyVersion >> 8) & 255;
        }
        if (keyType == 4) {
            return (keyVersion >> 16) & 255;
        }
        return 0;
    }
}
