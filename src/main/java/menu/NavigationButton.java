/*
 * An ImageButton for the toolbar's navigation slot. It reads two width-height pairs from
 * ToolbarUtils at construction and applies one of them on attach and on every configuration
 * change, choosing the expanded pair when toolbar.j() returns true. It also holds a collapse icon,
 * set directly or loaded from a resource id, and displays it at once.
 */
package menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import toolbar.IconManager;
import toolbar.ToolbarUtils;
import tint.ColorTintUtils;

/**
 * Toolbar navigation button.
 * Has four sizes and use different sizes to bind them.
 */
public final class NavigationButton extends ImageButton {
    /**
     * The reference to the toolbar.
     */
    public final VToolbar toolbar;

    /**
     * The icon resId for collapsing.
     */
    public int collapseIconResId;

    public Drawable collapseIcon;

    /**
     * Four size fields for normal and expanded state width and height.
     */
    public int normalWidth = 0;
    public int normalHeight = 0;
    public int expandedWidth = 0;
    public int expandedHeight = 0;

    public NavigationButton(Context context, VToolbar toolbar) {
        // Uses the navigation-button style attribute as the default style, with no default style
        // resource.
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.toolbar = toolbar;
        // Set button size initially.
        int[] navMinWidthAndHeightArr = ToolbarUtils.getNavigationViewMinSize(toolbar);
        normalWidth = navMinWidthAndHeightArr[0];
        normalHeight = navMinWidthAndHeightArr[1];
        navMinWidthAndHeightArr = ToolbarUtils.getNavigationViewLandMinSize(toolbar);
        expandedWidth = navMinWidthAndHeightArr[0];
        expandedHeight = navMinWidthAndHeightArr[1];
    }

    public Drawable getCollapseIcon() {
        return collapseIcon;
    }

    public int getCollapseIconResId() {
        return collapseIconResId;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set size initially.
        boolean isLandscape = toolbar.j();
        VViewUtils.setWidthHeight(this,
                isLandscape ? expandedWidth : normalWidth,
                isLandscape ? expandedHeight : normalHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = toolbar.j();
        VViewUtils.setWidthHeight(this,
                isLandscape ? expandedWidth : normalWidth,
                isLandscape ? expandedHeight : normalHeight);
    }

    /**
     * Replaces the displayed image at once; collapseIconResId keeps its previous value.
     */
    public void setCollapseIcon(Drawable collapseIcon) {
        this.collapseIcon = collapseIcon;
        setImageDrawable(collapseIcon);
    }

    public void setCollapseIconResId(int resId) {
        collapseIconResId = resId;
        IconManager.getInstance();
        ColorTintUtils.getInstance();
        // Loaded through Context.getDrawable from the stored id, then shown immediately.
        collapseIcon = getContext().getDrawable(collapseIconResId);
        setImageDrawable(collapseIcon);
    }
}
