/*
 * Adds a public Context field, set by callers, to PreferenceStore.
 */
package app.store;

import android.content.Context;

public final class ContextConfig extends PreferenceStore {
    public Context context;
}
