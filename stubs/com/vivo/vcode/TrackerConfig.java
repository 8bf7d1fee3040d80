// Stand-in for the data-report SDK's settings (com.vivo.vcode.TrackerConfig): keeps the module ids set.
package com.vivo.vcode;

import java.util.HashMap;
import java.util.Map;

public final class TrackerConfig {

    private static final Map<String, Integer> IDENTIFIERS = new HashMap<>();

    private TrackerConfig() {
    }

    /** Sets which identifiers the module may report, as a bit mask. */
    public static synchronized void setIdentifier(String moduleId, int mask) {
        IDENTIFIERS.put(moduleId, mask);
    }
}
