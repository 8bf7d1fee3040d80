/*
 * Keeps alias subscriptions, loaded and pruned by the shared parent logic under this preference
 * key.
 */
package subscribe;

import android.content.Context;

public final class AliasAppManager extends SubscribeAppManager {
    @Override
    public final String getStoreKey() {
        return "com.vivo.pushservice.app.alias";
    }

    public AliasAppManager(Context context) {
        super(context);
    }
}
