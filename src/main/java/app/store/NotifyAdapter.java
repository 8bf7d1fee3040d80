/*
 * Supplies icon and layout resource ids once init is given a context.
 */
package app.store;

import android.content.Context;

public interface NotifyAdapter {
    int getIconRes();

    int getLayoutRes();

    void init(Context context);
}
