/*
 * A text view whose layout hook builds a CollapseTextLayout tied to collapsingItem, and which
 * tells that layout to update after each measure pass.
 */
package menu;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;

import app.pageindicator.state.CollapseTextLayout;
import app.pageindicator.state.PointerState;

public final class CollapsingTextView extends BaseTextView {

    public PointerState collapsingItem;

    public CollapsingTextView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored instead of being passed to the base class.
        if (resId == 0) return;
        super.setTextAppearance(context, resId);
    }

    @Override
    public final CollapseTextLayout createCollapsingLayout(Layout l, BoringLayout.Metrics metrics, BoringLayout.Metrics desiredMetrics) {
        // The new layout wraps l and receives this view and whatever collapsingItem holds at the
        // moment of this call.
        return new CollapseTextLayout(l, this, collapsingItem);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout l = getLayout();
        // This runs only after super.onMeasure has set the measured size, and a layout of any
        // other type is left untouched.
        if (l instanceof CollapseTextLayout) {
            CollapseTextLayout collapsingLayout = (CollapseTextLayout) l;
            collapsingLayout.updateLayout();
        }
    }

    public void setUseLandStyle(boolean land) {
    }

    public PointerState getCollapsingItem() {
        return collapsingItem;
    }
}
