package app.store;

import android.content.Context;

/**
 * The push notifications' default layout when the ROM offers no notify layout adapter: none of
 * the app's own (0), so the system's notification layout, title and content are used.
 */
public final class PersonalDataPresenter implements NotifyLayoutAdapter {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getContentRes() {
        return 0;
    }

    @Override
    public void init(Context context) {
    }
}
