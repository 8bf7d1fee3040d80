/*
 * Hosts the toolbar's navigation image in a child container and keeps its icon and tint in line
 * with the toolbar's color state. The constructor reads styled attributes to compute defaultColor
 * and caches portrait and landscape inset pairs from ToolbarUtils. setNavigationIcon loads a
 * drawable into the child BackNavigationButton and, when IconResolver yields a nonzero id, asks
 * ToolbarUtils.applySystemColor to recolor it. Every color callback funnels into setIconTint,
 * which prefers iconTintList over the colors it is given and hands the result to applyTint.
 * applyTint tints the drawable itself for custom icons and the ImageView tint otherwise, and it
 * does nothing while childView is null.
 */
package menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import tint.ColorTintUtils;
import toolbar.DrawableHelper;
import toolbar.IconManager;
import toolbar.IconResolver;
import toolbar.StyleableAttrs;
import toolbar.ToolbarUtils;

public final class ToolbarNavigationButton extends ToolbarChildContainer {

    public final Context context3;
    public final VToolbar toolbar3;
    public ImageView.ScaleType scaleType;
    public int defaultColor;
    /**
     * This holds the last id passed to setNavigationIcon, and it is kept even when no drawable was
     * loaded so that setIconTint can still resolve it.
     */
    public int navigationIconResId = 0;
    public Drawable navigationIcon;
    public int contentInsetStart = 0;
    public int contentInsetEnd = 0;
    /**
     * Landscape counterparts of the two insets above, filled from index 0 and index 1 of
     * getNavigationViewLandMinSize.
     */
    public int contentInsetStartWithNav = 0;
    public int contentInsetEndWithNav = 0;
    /**
     * When non-null, this explicit tint wins over any colors handed to setIconTint.
     */
    public ColorStateList iconTintList;

    public ToolbarNavigationButton(Context context, VToolbar toolbar) {
        super(context, toolbar, R.attr.vToolbarNavigationButtonStyle);
        context3 = context;
        toolbar3 = toolbar;
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        TypedArray a = context.obtainStyledAttributes(null, StyleableAttrs.titleAttrs, R.attr.vToolbarNavigationButtonStyle, 0);
        // Because the array is passed in with false, resolveAttributes neither recycles it nor
        // calls applySystemColor. The constructor recycles it itself a few lines below.
        resolveAttributes(a, false);
        int[] minNavViewSize = ToolbarUtils.getNavigationViewMinSize(toolbar);
        // Index 0 of the returned pair becomes the start inset and index 1 the end inset.
        contentInsetStart = minNavViewSize[0];
        contentInsetEnd = minNavViewSize[1];
        a.recycle();
        int[] minNavViewLandSize = ToolbarUtils.getNavigationViewLandMinSize(toolbar);
        contentInsetStartWithNav = minNavViewLandSize[0];
        contentInsetEndWithNav = minNavViewLandSize[1];
    }

    private void setIconTint(ColorStateList colors) {
        int resId = navigationIconResId;
        float vivoRomVersion = toolbar3.getRomVersion();
        // The resolved id only decides whether the supplied colors are applied. An explicit
        // iconTintList bypasses that check.
        int resolveIconRes = IconResolver.resolveIconRes(context3, vivoRomVersion, resId);

        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // 显式设置的着色优先
        if (iconTintList != null) {
            applyTint(iconTintList, mode);
            return;
        }

        // With no explicit tint, nothing changes unless the resolved id is valid and colors is
        // non-null, so any earlier tint stays in place.
        if (VResUtils.isAvailableResId(resolveIconRes)) {
            if (colors != null) {
                applyTint(colors, mode);
            }
        }
    }

    @Override
    public final View createChildView() {
        BackNavigationButton imageView = new BackNavigationButton(getContext());
        imageView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // The button starts with no tint list, so the first applyTint call with a non-null list
        // passes the inequality check and sets it.
        imageView.setImageTintList(null);
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        return imageView;
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams() {
        // The image fills the container and is centered in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public final void resolveAttributes(TypedArray titleArrs, boolean isChangeColor) {
        // When no array is supplied, one is obtained here and recycled below. A caller-supplied
        // array is left for the caller to recycle.
        TypedArray a = titleArrs == null ? context3.obtainStyledAttributes(null, StyleableAttrs.titleAttrs, R.attr.vToolbarNavigationButtonStyle, 0)
                : titleArrs;

        // Reads the resource id at index 7 of titleAttrs, falling back to the default menu icon
        // color resource when that entry is absent.
        int defaultIconColorRom14 = a.getResourceId(7, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        defaultColor = ToolbarUtils.getMenuIconColor(toolbar3, defaultIconColorRom14);
        // The value may be replaced by a global theme identifier. Later it is treated as a color
        // resource id by generateStateListColorsByColorResId.
        defaultColor = VGlobalThemeUtils.getGlobalIdentifier(
                context3, defaultColor, toolbar3.C0, "window_Title_Color_light", "color", "vivo");

        if (titleArrs == null) {
            a.recycle();
        }

        if (isChangeColor) {
            // Only callers passing true get an immediate system color pass.
            ToolbarUtils.applySystemColor(context3, toolbar3, this);
        }
    }

    public final void applyTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        final View view = childView;
        if (view == null) {
            return;
        }
        // A custom drawable is tinted directly and then given the button's current drawable state,
        // so state-dependent colors show at once.
        boolean drawableTintColor = DrawableHelper.isCustomDrawable(navigationIcon);
        // 自定义图标直接对 Drawable 着色，不走 ImageView 的 tint
        if (drawableTintColor) {
            ColorTintUtils.getInstance().tintDrawable(navigationIcon, 0, tint);
            // The cast relies on childView being the BackNavigationButton built by
            // createChildView.
            navigationIcon.setState(((BackNavigationButton) view).getDrawableState());
            navigationIcon.invalidateSelf();
            return;
        }
        // Tint list and mode are compared by reference and only set when they differ, which avoids
        // redundant updates on the ImageView.
        if (((BackNavigationButton) view).getImageTintList() != tint) {
            ((BackNavigationButton) view).setImageTintList(tint);
        }

        if (((BackNavigationButton) view).getImageTintMode() != tintMode) {
            ((BackNavigationButton) view).setImageTintMode(tintMode);
        }
    }

    public Drawable getNavigationIcon() {
        if (childView == null) {
            return null;
        }
        // The drawable is read from the button, not from the navigationIcon field.
        return ((BackNavigationButton) childView).getDrawable();
    }

    @Override
    public final void setMyDynamicColor() {
        // Uses the neutral dynamic color at index 10 instead of defaultColor.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context3, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10)));
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night dynamic mode and each system color path below tint with the state list built from
        // defaultColor.
        setIconTint(VViewUtils.generateStateListColorsByColorResId(context3, defaultColor));
    }

    @Override
    public final void setViewDefaultColor() {
        setIconTint(VViewUtils.generateStateListColorsByColorResId(context3, defaultColor));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setIconTint(VViewUtils.generateStateListColorsByColorResId(context3, defaultColor));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setIconTint(VViewUtils.generateStateListColorsByColorResId(context3, defaultColor));
    }

    @Override
    public void setSystemColorRom13AndLess(float rom) {
        setIconTint(VViewUtils.generateStateListColorsByColorResId(context3, defaultColor));
    }

    public void setNavigationIcon(int resId) {
        // 清空引用
        navigationIcon = null;
        // The id is stored before the early returns, so later tint passes still see it.
        this.navigationIconResId = resId;

        // With no child view or an invalid id, the button keeps its current image while
        // navigationIcon stays null.
        if (childView == null) {
            return;
        } else if (!VResUtils.isAvailableResId(resId)) {
            return;
        }

        IconManager.getInstance();
        // 优先使用自定义图标，无效时回退到普通资源
        navigationIcon = DrawableHelper.loadIconDrawable(context3, resId);
        if (!DrawableHelper.isCustomDrawable(navigationIcon)) {
            navigationIcon = VResUtils.getDrawable(context3, resId);
        }
        ((BackNavigationButton) childView).setImageDrawable(navigationIcon);
        // Only a nonzero resolved id leads to a system color pass. Otherwise the new icon keeps
        // whatever tint the button already has.
        int resolveIconRes = IconResolver.resolveIconRes(context3, toolbar3.getRomVersion(), this.navigationIconResId);
        if (resolveIconRes != 0) {
            ToolbarUtils.applySystemColor(context3, toolbar3, this);
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType t) {
        // Stored first so that createChildView applies it when the child is built later.
        scaleType = t;
        if (childView == null) {
            return;
        }
        ((BackNavigationButton) childView).setScaleType(scaleType);
    }
}
