/*
 * Sets a view's visibility, ignoring a null view.
 */
package app.tips.experience;

import android.view.View;

public final class ViewUtil {

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
