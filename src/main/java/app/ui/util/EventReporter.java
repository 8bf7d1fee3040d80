/*
 * Forwards a stats map with event code 2 to the stats callback held by the AvatarConfiguration
 * instance.
 */
package app.ui.util;

import com.vivo.avatar.core.AvatarConfiguration;

import java.util.HashMap;

public final class EventReporter {
    public static void report(HashMap map) {
        AvatarConfiguration.Holder.INSTANCE.statsCallback.onStats(2, map);
    }
}
