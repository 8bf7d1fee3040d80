package app.store;

import android.content.Context;

/**
 * The push notifications' default look when the ROM offers no notify data adapter: the app's own
 * icon and the system's notification layout.
 */
public final class LayoutUtils implements NotifyAdapter {
    private Context context;

    /** The app's icon. */
    @Override
    public int getIconRes() {
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    /** 0: no layout of the app's own, the system's is used. */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
