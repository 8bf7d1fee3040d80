/*
 * Navigation image button whose layout depends on multiViewUiMode. In mode 1 it turns off
 * collapsing scale and takes a fixed width and height, chosen from two toolbar-derived pairs by
 * the toolbar's j() flag. In any other mode it reapplies the logo icon size and logo size through
 * its PointerState and lets the scale switch drive the dirty flag. refreshLayout applies this on
 * attach, on configuration change and when the mode changes. Icons are stored as both a drawable
 * and a resource id, and click listeners are wrapped for the toolbar.
 */
package menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import listener.ToolbarClickListener;
import app.pageindicator.state.PointerState;
import toolbar.IconManager;
import toolbar.ToolbarUtils;

public final class MultiNavigationButton extends ImageButton {
    public int[] alternateWidthHeight;
    public final PointerState collapsingItem;
    public boolean collapsingScaleEnable;
    public int[] defaultWidthHeight;
    public Drawable multiNavigationIcon;
    public int multiNavigationIconResId;
    public int multiViewUiMode;
    public final VToolbar toolbar;

    public MultiNavigationButton(Context context, VToolbar vToolbar) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.defaultWidthHeight = new int[2];
        this.alternateWidthHeight = new int[2];
        this.collapsingItem = new PointerState();
        this.collapsingScaleEnable = true;
        this.multiViewUiMode = 0;
        this.toolbar = vToolbar;
        // Both pairs are read once, here; refreshLayout uses index 0 as the width and index 1 as
        // the height.
        this.defaultWidthHeight = ToolbarUtils.getNavigationViewMinSize(vToolbar);
        this.alternateWidthHeight = ToolbarUtils.getNavigationViewLandMinSize(vToolbar);
        PointerState pointerState = this.collapsingItem;
        pointerState.anchorView = this;
        ToolbarUtils.applyLogoIconSize(vToolbar, pointerState);
        PointerState pointerState2 = this.collapsingItem;
        ToolbarUtils.applyLogoSize(vToolbar, pointerState2);
        pointerState2.dirty = this.collapsingScaleEnable;
        pointerState2.pointerCount = 0;
    }

    public final void refreshLayout() {
        int mode = this.multiViewUiMode;
        VToolbar vToolbar = this.toolbar;
        PointerState pointerState = this.collapsingItem;
        // Mode 1 fixes the size and clears dirty so collapsing scale stays off. Example: j() true
        // with alternateWidthHeight {a, b} sets width a and height b; j() false uses
        // defaultWidthHeight instead.
        if (mode == 1) {
            pointerState.dirty = false;
            boolean alternate = vToolbar.j();
            VViewUtils.setWidthHeight(this, alternate ? this.alternateWidthHeight[0] : this.defaultWidthHeight[0], alternate ? this.alternateWidthHeight[1] : this.defaultWidthHeight[1]);
            return;
        }
        // Any other mode restores dirty from the scale switch before the sizes are reapplied.
        pointerState.dirty = this.collapsingScaleEnable;
        ToolbarUtils.applyLogoIconSize(vToolbar, pointerState);
        ToolbarUtils.applyLogoSize(vToolbar, pointerState);
    }

    public PointerState getCollapsingItem() {
        return this.collapsingItem;
    }

    public Drawable getMultiNavigationIcon() {
        return this.multiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return this.multiNavigationIconResId;
    }

    public int getMultiViewUiMode() {
        return this.multiViewUiMode;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLayout();
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCollapsingScaleEnable(boolean enable) {
        this.collapsingScaleEnable = enable;
        PointerState pointerState = this.collapsingItem;
        if (pointerState == null) {
            return;
        }
        // While mode 1 is active, dirty stays false to match refreshLayout. The switch is still
        // stored and takes effect on the next refreshLayout outside mode 1.
        pointerState.dirty = enable && this.multiViewUiMode != 1;
    }

    public void setExpandCollapseSize(int[] sizes) {
    }

    public void setMultiNavigationIcon(Drawable drawable) {
        this.multiNavigationIcon = drawable;
        setImageDrawable(drawable);
    }

    public void setMultiNavigationIconResId(int resId) {
        this.multiNavigationIconResId = resId;
        IconManager.getInstance();
        // Loads the drawable for the id through the view's context and keeps it as the current
        // icon, as setMultiNavigationIcon does.
        this.multiNavigationIcon = getContext().getDrawable(resId);
        setImageDrawable(this.multiNavigationIcon);
    }

    public void setMultiNavigationUImode(int mode) {
        // An unchanged mode returns early, so refreshLayout runs only on a real change.
        if (this.multiViewUiMode == mode) {
            return;
        }
        this.multiViewUiMode = mode;
        refreshLayout();
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener listener) {
        // Uses the same wrapping rule as CollapsingLogoView: ToolbarClickListener instances pass
        // through, null clears, and anything else is wrapped with the toolbar.
        super.setOnClickListener(listener instanceof ToolbarClickListener ? (ToolbarClickListener) listener : listener == null ? null : new ToolbarClickListener(this.toolbar, listener));
    }
}
