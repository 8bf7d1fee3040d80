// Stand-in for the vendor common library's preference manager (com.vivo.ic.spmanager.VivoPreferenceManager):
// hands out named preference files of the application context.
package com.vivo.ic.spmanager;

import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.Map;

public final class VivoPreferenceManager {

    private static final VivoPreferenceManager INSTANCE = new VivoPreferenceManager();

    private final Map<String, VivoPreference> preferences = new HashMap<>();

    private VivoPreferenceManager() {
    }

    /** Returns the single manager. */
    public static VivoPreferenceManager getInstance() {
        return INSTANCE;
    }

    /** Returns the preference file of the given name. */
    public synchronized VivoPreference getPreference(String name) {
        VivoPreference preference = preferences.get(name);
        if (preference == null) {
            preference = new VivoPreference(BaseLib.getContext(), name);
            preferences.put(name, preference);
        }
        return preference;
    }
}
