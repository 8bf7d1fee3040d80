/*
 * A base text view that holds a reference to its owning toolbar and otherwise leaves drawing and
 * detaching to BaseTextView.
 */
package menu;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

public class ToolbarTextView extends BaseTextView {

    public VToolbar toolbar;

    public ToolbarTextView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    public void setPerTextEffectValidStart(int start) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // toolbar is dereferenced here, so it must be assigned before the first draw.
        boolean validY = toolbar.y;
        super.onDraw(canvas);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
