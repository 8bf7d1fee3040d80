package cache;

import com.google.gson.Gson;
import com.vivo.ic.spmanager.VivoPreference;

/**
 * Where a screen keeps its last data for the next start: the preference file it is stored in and
 * the Gson that turns it into text and back.
 */
public final class CacheStore {
    public Gson gson;
    public VivoPreference preference;
}
