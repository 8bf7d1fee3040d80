package cache;

import android.content.Context;

/**
 * Gives the network cache of the animation loader the context whose cache folder it writes to.
 */
public final class CacheProvider {
    public final Context context;

    public CacheProvider(Context context) {
        this.context = context;
    }
}
