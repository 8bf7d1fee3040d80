package popuphost;

import android.os.Bundle;

/**
 * Texts that the calling app gives the popup login in its customTextConfig bundle.
 */
public final class CustomTextUtils {

    private CustomTextUtils() {
    }

    /** Returns the text under key, or null when there is no config or no such text. */
    public static String getCustomText(Bundle config, String key) {
        return config == null ? null : config.getString(key);
    }
}
