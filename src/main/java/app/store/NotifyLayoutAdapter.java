/*
 * Supplies layout, title and content resource ids once init is given a context.
 */
package app.store;

import android.content.Context;

public interface NotifyLayoutAdapter {
    int getLayoutId();

    int getTitleRes();

    int getContentRes();

    void init(Context context);
}
