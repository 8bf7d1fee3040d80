/*
 * Image view that shows a toolbar logo and keeps its sizing state in a PointerState handled by
 * ToolbarUtils. The constructor binds that state to this view and applies the toolbar's logo icon
 * size and logo size. It also keeps the state's dirty flag equal to the scale-enable switch, which
 * setLogoCollapsingScaleEnable updates later. Click listeners are wrapped in a
 * ToolbarClickListener tied to the owning toolbar.
 */
package menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.widget.toolbar.VToolbar;

import listener.ToolbarClickListener;
import app.pageindicator.state.PointerState;
import toolbar.ToolbarUtils;

public final class CollapsingLogoView extends ImageView {
    public final PointerState collapsingItem;
    public boolean logoCollapsingScaleEnable;
    public final VToolbar toolbar;

    public CollapsingLogoView(Context context, VToolbar vToolbar) {
        super(context);
        this.collapsingItem = new PointerState();
        this.logoCollapsingScaleEnable = true;
        this.toolbar = vToolbar;
        PointerState pointerState = this.collapsingItem;
        // The state is bound before the ToolbarUtils calls, so the state passed to them refers to
        // this view.
        pointerState.anchorView = this;
        ToolbarUtils.applyLogoIconSize(vToolbar, pointerState);
        PointerState pointerState2 = this.collapsingItem;
        ToolbarUtils.applyLogoSize(vToolbar, pointerState2);
        // dirty starts equal to logoCollapsingScaleEnable, which is true at this point, and
        // pointerCount starts at zero.
        pointerState2.dirty = this.logoCollapsingScaleEnable;
        pointerState2.pointerCount = 0;
    }

    /**
     * Returns {width, height}. With no state it returns a pair of zeros. Otherwise it returns the
     * anchor's layout-param width and height, and any slot of sizes that is not -9999 replaces the
     * matching value. With no anchor or no layout params, sizes is returned as built.
     */
    public float[] getCurrentIconWidthHeight() {
        PointerState pointerState = this.collapsingItem;
        if (pointerState == null) {
            return new float[2];
        }
        float[] upPoints = pointerState.upPoints;
        float[] sizes = null;
        if (VCollectionUtils.size(upPoints) == VCollectionUtils.size(pointerState.downPoints)) {
            // -9999 marks a size that is not set
            sizes = new float[upPoints.length];
            for (int i = 0; i < upPoints.length; i++) {
                sizes[i] = -9999.0f;
            }
        }
        View view = pointerState.anchorView;
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = pointerState.anchorView.getLayoutParams();
            float[] widthHeight = {layoutParams.width, layoutParams.height};
            float width = sizes[0];
            if (width != -9999.0f) {
                widthHeight[0] = width;
            }
            float height = sizes[1];
            if (height != -9999.0f) {
                widthHeight[1] = height;
            }
            sizes = widthHeight;
        }
        return sizes;
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpandCollapseSize(int[] sizes) {
    }

    public void setLogoCollapsingScaleEnable(boolean enable) {
        this.logoCollapsingScaleEnable = enable;
        PointerState pointerState = this.collapsingItem;
        if (pointerState == null) {
            return;
        }
        pointerState.dirty = enable;
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener listener) {
        // A listener that is already a ToolbarClickListener is passed through unchanged, and null
        // clears the listener. Any other listener is wrapped together with this view's toolbar.
        super.setOnClickListener(listener instanceof ToolbarClickListener ? (ToolbarClickListener) listener : listener == null ? null : new ToolbarClickListener(this.toolbar, listener));
    }
}
