/*
 * Outlines the view as a rounded rectangle over its full current bounds, passing layout.r as the
 * radius. G2CornerUtil is tried first, and when it returns false a standard Outline.setRoundRect
 * with the same bounds and radius is used.
 */
package app.dialog.helper;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.dialog.VCustomRoundRectLayout;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final VCustomRoundRectLayout layout;

    public RoundRectOutlineProvider(VCustomRoundRectLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (!G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, width, height, layout.r, view)) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), layout.r);
        }
    }
}
