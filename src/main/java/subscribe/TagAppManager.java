/*
 * Keeps tag subscriptions, loaded and pruned by the shared parent logic under this preference key.
 */
package subscribe;

import android.content.Context;

public final class TagAppManager extends SubscribeAppManager {
    @Override
    public final String getStoreKey() {
        return "com.vivo.pushservice.app.tags";
    }

    public TagAppManager(Context context) {
        super(context);
    }
}
