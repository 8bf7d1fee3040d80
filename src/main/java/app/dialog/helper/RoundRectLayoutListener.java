/*
 * Calls VCustomRoundRectLayout.a with the given layout on every global layout pass of the view
 * tree the listener is registered with.
 */
package app.dialog.helper;

import android.view.ViewTreeObserver;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

public final class RoundRectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VCustomRoundRectLayout layout;

    public RoundRectLayoutListener(VCustomRoundRectLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        VCustomRoundRectLayout.a(layout);
    }
}
