/*
 * Renders one toolbar menu item as a text view that also draws its own icon and a mode-dependent
 * background drawable beneath the text. The constructor reads style attributes and toolbar
 * dimensions into the size, padding, inset and colour fields, and seeds collapsingItem with the
 * icon and text sizes that the collapsing text layout uses. setCurMenuViewUIMode switches padding
 * and background for a display mode. onMeasure sizes the item from its icon or text plus padding,
 * caps it against the toolbar width, and then fills iconRect and uiModeBgRect, which draw
 * translates the canvas to. The system colour hooks and setViewDefaultColor send colours into the
 * icon tint, text colour and background helpers, and each drawable setter detaches the old
 * drawable, attaches this view as its callback and syncs its state.
 */
package menu;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.VToolbarInternal;

import app.pageindicator.state.CollapseTextLayout;
import app.pageindicator.state.PointerState;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import ui.grid.ResponsiveState;
import tint.ColorTintUtils;
import toolbar.DrawableHelper;
import toolbar.IconManager;
import toolbar.IconResolver;
import toolbar.StyleableAttrs;
import toolbar.ToolbarUtils;

import java.util.ArrayList;

/**
 * Implements the ROM 14 system colour interface, so theme colour changes arrive through the
 * setSystemColor and setMyDynamicColor overrides near the end of the class.
 */
public final class MenuItemView extends BaseTextView implements VThemeIconUtils.ISystemColorRom14
{
    /**
     * Set only by updateIconBounds from the bounds it gives the icon; draw skips the icon while
     * either dimension is zero.
     */
    @UnsupportedAppUsage
    public int iconHeight;
    @UnsupportedAppUsage
    public int iconWidth;

    /**
     * Icon position in view coordinates, filled after measuring; it stays all zero unless the mode
     * counts as a text background type.
     */
    public final Rect iconRect;
    /**
     * Read once from toolbarInternal; compared with 14.0 when choosing text colours and passed to
     * IconResolver.
     */
    public final float romVersion;
    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged can tell a
     * day/night switch from other changes.
     */
    public int uiMode;
    /**
     * Where uiModeBackground is drawn, in view coordinates; it is zeroed for modes that are not
     * filled menu types.
     */
    public final Rect uiModeBgRect;
    public final MenuItemImpl itemData;
    public final Context context;
    public final boolean applyGlobalTheme;
    /**
     * Either expandedBackground, collapsedBackground or null, and changed only through
     * setUIModeBackground.
     */
    public Drawable uiModeBackground;
    /**
     * A colour resource id, not a colour value; it is resolved with VResUtils.getColor when used.
     */
    public int textColor;
    /**
     * Created lazily the first time a filled mode or default colouring needs it, and then shared
     * by both background drawables.
     */
    public ColorStateList stateColors;
    /**
     * Starts at 0; setCurMenuViewUIMode ignores negative values and repeats of the current mode.
     */
    public int curMenuViewUIMode;
    public Drawable icon;
    /**
     * A colour resource id, chosen in applyStyledAttributes and turned into a tint list by
     * applyIconTint.
     */
    public int iconTintColor;
    /**
     * Text padding taken from the toolbar; setMenuCustomIconSize widens or narrows its left and
     * right sides.
     */
    public final Rect paddingRect;
    /**
     * Extra space around the content in background modes, refreshed for each new mode in
     * setCurMenuViewUIMode.
     */
    public final Rect insetRect;
    public final int minWidth;
    public final int minHeight;
    /**
     * The larger of the two minimum sizes, for example 48 for a 48 by 40 minimum; it caps any
     * custom icon size.
     */
    public final int maxWidth;
    /**
     * Integer.MAX_VALUE means no custom size was set, which is the value hasCustomIconSize tests.
     */
    public int customIconSize;
    /**
     * Despite the name, getMeasuredIconSize returns this and collapsedIconSpacing directly as icon
     * sizes, and minIconSpacing likewise for modes 2 and 3.
     */
    public final int expandedIconSpacing;
    public final int collapsedIconSpacing;
    public final int minIconSpacing;
    /**
     * Both text colour fields are colour resource ids, read from attribute indexes 12 and 10 in
     * applyStyledAttributes.
     */
    public int expandedTextColor;
    public int collapsedTextColor;
    /**
     * Cached by getVToolBar, although the constructor and onMeasure read the field directly.
     */
    public VToolbar toolbar;
    public final VToolbarInternal toolbarInternal;
    /**
     * While false, an item's defaultIconTintList takes priority over system colours in
     * applyDynamicTextColor.
     */
    public boolean customMenuTintFollowSystem;
    /**
     * Shared with the CollapseTextLayout built in createCollapsingLayout; it carries the expanded
     * and collapsed icon and text sizes.
     */
    public final PointerState collapsingItem;
    /**
     * Both corner backgrounds are created lazily by setCurMenuViewUIMode and kept so later mode
     * switches and recolouring reuse them.
     */
    public GradientDrawable expandedBackground;
    /**
     * attachedToWindow and visibility feed updateVisibilityState, which derives visibilityState
     * from them.
     */
    public boolean attachedToWindow;
    public int visibility;
    public boolean visibilityState;
    public GradientDrawable collapsedBackground;

    /**
     * Requires a non-null toolbarInternal, since its ROM version is read at once.
     */
    public MenuItemView(final Context context, final VToolbarInternal toolbarInternal, final MenuItemImpl itemData) {
        super(context, R.attr.vActionButtonStyle);
        this.customIconSize = Integer.MAX_VALUE;
        this.iconRect = new Rect();
        this.uiModeBgRect = new Rect();
        this.paddingRect = new Rect();
        this.insetRect = new Rect();
        this.curMenuViewUIMode = 0;
        this.collapsingItem = new PointerState();
        this.attachedToWindow = false;
        // Starts as View.GONE (8) until a visibility callback reports a value.
        this.visibility = 8;
        this.visibilityState = false;
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = toolbarInternal;
        this.romVersion = toolbarInternal.getRomVersion();
        this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Masking with 0x30 keeps the Configuration night-mode bits.
        this.uiMode = (this.getResources().getConfiguration().uiMode & 0x30);
        // The array is passed in, so applyStyledAttributes neither obtains nor recycles its own;
        // false defers colour application to the end of the constructor.
        final TypedArray styledAttributes = context.obtainStyledAttributes(null, StyleableAttrs.commonAttrs, R.attr.vActionButtonStyle, 0);
        // This runs before getMenuItemSize because it calls getVToolBar, which stores the parent
        // toolbar in this.toolbar for the reads that follow.
        this.applyStyledAttributes(styledAttributes, false);
        final int[] menuItemSize = ToolbarUtils.getMenuItemSize(context, this.toolbar);
        this.minWidth = menuItemSize[0];
        this.minHeight = menuItemSize[1];
        this.setMinWidth(this.minWidth);
        this.setMinHeight(this.minHeight);
        this.maxWidth = Math.max(this.minWidth, this.minHeight);
        final int[] menuIconSizes = ToolbarUtils.getMenuIconSizes(this.toolbar);
        this.expandedIconSpacing = menuIconSizes[0];
        this.collapsedIconSpacing = menuIconSizes[1];
        this.minIconSpacing = menuIconSizes[2];
        // Insets for the initial mode 0; setCurMenuViewUIMode replaces them when the mode changes.
        this.insetRect.set(ToolbarUtils.getMenuUimodePadding(this.getVToolBar(), this.curMenuViewUIMode));
        this.paddingRect.set(ToolbarUtils.getMenuTextPadding(this.getVToolBar()));
        // Recycled only here, after the last attribute read in applyStyledAttributes.
        styledAttributes.recycle();
        final VToolbar vToolbar = this.getVToolBar();
        final Context toolbarContext = vToolbar.getContext();
        float lineSpacing;
        // Extra line spacing comes from a different dimension for domestic and non-domestic
        // styles; the multiplier of 1.0 leaves the normal spacing unscaled.
        if (!VRomVersionUtils.isDomesticStyle(vToolbar.getContext())) {
            lineSpacing = VResUtils.getDimensionPixelSize(toolbarContext, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
        }
        else {
            lineSpacing = VResUtils.getDimensionPixelSize(toolbarContext, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
        }
        this.setLineSpacing(lineSpacing, 1.0f);
        this.setIncludeFontPadding(false);
        ToolbarUtils.applyButtonTextSize(this.toolbar, this);
        ToolbarUtils.setupMarquee(this, this.toolbar);
        this.setFontLimitedLevel(ToolbarUtils.getFontScaleLevel(this.toolbar));
        ToolbarUtils.applyButtonTextWeight(this.toolbar, this);
        this.setVerticalScrollBarEnabled(false);
        this.collapsingItem.anchorView = this;
        final VToolbar iconToolbar = this.toolbar;
        final float[] iconSizes = new float[2];
        final Context iconContext = iconToolbar.getContext();
        // When the responsive device type is 2, the overseas branch picks the padtablet icon
        // dimensions.
        final boolean padTablet = iconToolbar.getResponsiveState().deviceType == 2;
        float expandedIconSize;
        if (VRomVersionUtils.isOverSeas()) {
            if (padTablet) {
                iconSizes[0] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_padtablet_expanded_menuitem_icon_size_vos7_0);
                iconSizes[1] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_padtablet_collapsed_menuitem_icon_size_vos7_0);
            }
            else {
                iconSizes[0] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
                iconSizes[1] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
            }
            expandedIconSize = iconSizes[0];
        }
        else {
            iconSizes[0] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            iconSizes[1] = VResUtils.getDimensionPixelSize(iconContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
            expandedIconSize = iconSizes[0];
        }
        // The expanded size fills the second slot and the collapsed size the first, each as a
        // width and height pair, and only if still unset; getMeasuredIconSize later reads
        // secondPoints[0] when collapsingItem is dirty.
        this.collapsingItem.setSecondIfUnset(new float[] { expandedIconSize, expandedIconSize });
        this.collapsingItem.setFirstIfUnset(new float[] { iconSizes[1], iconSizes[1] });
        // Symbol font sizes are applied only in the domestic 16 style without a global theme, the
        // same test that onConfigurationChanged repeats.
        if (VRomVersionUtils.isDomesticStyle16(context) && !VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            ToolbarUtils.applySymbolFontSize(this.toolbar, this.collapsingItem);
        }
        final VToolbar textToolbar = this.toolbar;
        final ArrayList expandedTextSizes = new ArrayList<>();
        final ArrayList collapsedTextSizes = new ArrayList<>();
        final Context textContext = textToolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            // Multiplying by 1.0f turns each pixel size into a float; every list holds the minimum
            // first and then the maximum.
            expandedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0) * 1.0f);
            expandedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0) * 1.0f);
            collapsedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0) * 1.0f);
            collapsedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0) * 1.0f);
        }
        else {
            expandedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0) * 1.0f);
            expandedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0) * 1.0f);
            collapsedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0) * 1.0f);
            collapsedTextSizes.add(VResUtils.getDimensionPixelSize(textContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0) * 1.0f);
        }
        final float[] expandedTextSizeArray = ToolbarUtils.toFloatArray(expandedTextSizes);
        final float[] collapsedTextSizeArray = ToolbarUtils.toFloatArray(collapsedTextSizes);
        // The expanded text range goes into offsetsX and the collapsed range into offsetsY, for
        // the collapsing text layout to read.
        this.collapsingItem.offsetsX = expandedTextSizeArray;
        this.collapsingItem.offsetsY = collapsedTextSizeArray;
        this.collapsingItem.pointerCount = 1;
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.6");
        // Turning off saving means the framework neither saves nor restores this view's state.
        this.setSaveEnabled(false);
        // Colours are applied only now, after every size, padding and colour-resource field has
        // been set.
        ToolbarUtils.applySystemColor(context, this.getVToolBar(), this);
        // Night mode is forced to 0 on the view, and draw does the same for each canvas.
        VReflectionUtils.setNightMode(this, 0);
    }
    
    /**
     * Must run after setMeasuredDimension, because it centres the icon in the measured size. For
     * example, a 60 by 48 view with a 24 by 24 icon gives left 18 and top 12, so the rect is (18,
     * 12, 42, 36); integer division drops half a pixel when the difference is odd.
     */
    private void getIcon_canvasRect() {
        if (!ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true)) {
            this.iconRect.set(0, 0, 0, 0);
            return;
        }
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        final int iconWidth = this.iconWidth;
        final int iconHeight = this.iconHeight;
        final int left = (measuredWidth - iconWidth) / 2;
        final int top = (measuredHeight - iconHeight) / 2;
        this.iconRect.set(left, top, iconWidth + left, iconHeight + top);
    }
    
    /**
     * Returns a new array each call, so callers may change it freely.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[] { this.iconWidth, this.iconHeight };
    }
    
    /**
     * Places the filled-mode background. In icon modes it wraps iconRect grown by the insets, so
     * getIcon_canvasRect must run first, as it does in onMeasure.
     */
    private void getUIModeBg_canvasRect() {
        if (!ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
            this.uiModeBgRect.set(0, 0, 0, 0);
            return;
        }
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        int width;
        int height;
        int left;
        int top;
        if (ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true)) {
            // Icon example: icon 24 by 24 with insets of 6 gives 36 by 36 bounds, placed at
            // iconRect (18, 12) minus the insets, that is at (12, 6).
            width = this.iconWidth + this.insetRect.left + this.insetRect.right;
            height = this.iconHeight + this.insetRect.top + this.insetRect.bottom;
            final Rect bounds = new Rect();
            bounds.set(0, 0, width, height);
            // Bounds start at the origin because draw translates the canvas to uiModeBgRect before
            // drawing.
            this.uiModeBackground.setBounds(bounds);
            left = this.iconRect.left - this.insetRect.left;
            top = this.iconRect.top - this.insetRect.top;
        }
        else {
            // Text modes span the measured width minus the horizontal padding, and the layout
            // height plus the vertical insets, centred vertically on the text layout.
            width = measuredWidth - this.paddingRect.left - this.paddingRect.right;
            height = this.insetRect.top + this.getLayout().getHeight() + this.insetRect.bottom;
            final Rect bounds = new Rect();
            bounds.set(0, 0, width, height);
            this.uiModeBackground.setBounds(bounds);
            left = this.paddingRect.left;
            top = (measuredHeight - this.getLayout().getHeight()) / 2 - this.insetRect.top;
        }
        this.uiModeBgRect.set(left, top, width + left, height + top);
    }
    
    /**
     * Looks up the parent only while no toolbar is cached, and returns null if toolbarInternal has
     * no VToolbar parent.
     */
    private VToolbar getVToolBar() {
        if (this.toolbar != null) {
            return this.toolbar;
        }
        if (this.toolbarInternal != null && this.toolbarInternal.getParent() instanceof VToolbar) {
            this.toolbar = (VToolbar)this.toolbarInternal.getParent();
        }
        return this.toolbar;
    }
    
    @Override
    public final CollapseTextLayout createCollapsingLayout(final Layout layout, final BoringLayout.Metrics boringMetrics, final BoringLayout.Metrics boringMetrics2) {
        // Wraps the given layout with collapsingItem, so the text uses the sizes seeded in the
        // constructor; the metrics arguments are not used.
        return new CollapseTextLayout(layout, this, this.collapsingItem);
    }
    
    public final void updateVisibilityState() {
        // Visible only while attached and with a last reported visibility of 0 (View.VISIBLE).
        final boolean visible = this.attachedToWindow && this.visibility == 0;
        synchronized (this) {
            if (this.visibilityState != visible) {
                this.visibilityState = visible;
            }
        }
    }
    
    /**
     * Draws in the order background, icon, then text through super, so the text ends up on top of
     * both drawables.
     */
    @Override
    public final void draw(final Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        final int scrollX = this.getScrollX();
        if (this.uiModeBackground != null) {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            // scrollX is added so the drawables scroll horizontally with the text; each translate
            // is undone and the save count restored before the next drawable.
            final int bgLeft = scrollX + this.uiModeBgRect.left;
            final int bgTop = this.uiModeBgRect.top;
            canvas.translate((float)bgLeft, (float)bgTop);
            this.uiModeBackground.draw(canvas);
            canvas.translate((float)(-bgLeft), (float)(-bgTop));
            canvas.restoreToCount(saveCount);
        }
        // Skipped until updateIconBounds has given the icon a non-zero size.
        if (this.icon != null && this.iconWidth != 0 && this.iconHeight != 0) {
            final int saveCount = canvas.getSaveCount();
            final int iconLeft = scrollX + this.iconRect.left;
            final int iconTop = this.iconRect.top;
            canvas.translate((float)iconLeft, (float)iconTop);
            if (DrawableHelper.isCustomIconDrawable(this.icon)) {
                // Keep the custom icon at its own size, centered in its current bounds
                final Rect bounds = this.icon.getBounds();
                final int[] drawableSize = ToolbarUtils.getDrawableSize(this.icon);
                // For bounds (0, 0, 24, 24) and a 20 by 20 drawable, the centre 12 gives the new
                // bounds (2, 2, 22, 22).
                bounds.left = bounds.centerX() - drawableSize[0] / 2;
                bounds.top = bounds.centerY() - drawableSize[1] / 2;
                bounds.right = bounds.left + drawableSize[0];
                bounds.bottom = bounds.top + drawableSize[1];
                this.icon.setBounds(bounds);
            }
            this.icon.draw(canvas);
            canvas.translate((float)(-iconLeft), (float)(-iconTop));
            canvas.restoreToCount(saveCount);
        }
        super.draw(canvas);
    }
    
    @Override
    public final void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);
        if (this.icon != null) {
            this.icon.setHotspot(x, y);
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setHotspot(x, y);
        }
    }
    
    @Override
    public final void drawableStateChanged() {
        // Each drawable is invalidated only when setState reports that its look changed.
        super.drawableStateChanged();
        if (this.icon != null && this.icon.isStateful() && this.icon.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.icon);
        }
        if (this.uiModeBackground != null && this.uiModeBackground.isStateful() && this.uiModeBackground.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.uiModeBackground);
        }
    }
    
    /**
     * Measures the full text with the paint when text exists; otherwise it rounds the first line's
     * width, so 37.6 becomes 38.0999 and rounds to 38.
     */
    public final int measureTextWidth(final Layout layout) {
        float width = layout.getLineWidth(0) + 0.4999f;
        if (this.getText() != null) {
            width = this.getPaint().measureText(this.getText().toString());
        }
        return Math.round(width);
    }
    
    /**
     * Order of precedence: a custom size, then minIconSpacing for modes 3 and 2, then
     * secondPoints[0] if collapsingItem is dirty, and otherwise the collapsed or expanded value
     * picked by the flag, which updateIconBounds takes from itemData.forceIcon.
     */
    public final int getMeasuredIconSize(final boolean collapsed) {
        int size;
        if (this.hasCustomIconSize()) {
            size = this.customIconSize;
        }
        else if (this.curMenuViewUIMode == 3 || this.curMenuViewUIMode == 2) {
            size = this.minIconSpacing;
        }
        else {
            final PointerState collapsingItem = this.collapsingItem;
            if (collapsingItem.dirty) {
                size = Math.round(this.collapsingItem.secondPoints[0]);
            }
            else {
                size = collapsed ? this.collapsedIconSpacing : this.expandedIconSpacing;
            }
        }
        return size;
    }
    
    public final boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }
    
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
    
    public PointerState getCollapsingItem() {
        return this.collapsingItem;
    }
    
    public int getCurMenuViewUIMode() {
        return this.curMenuViewUIMode;
    }
    
    public Drawable getIcon() {
        return this.icon;
    }
    
    public MenuItemImpl getItemData() {
        return this.itemData;
    }
    
    @Deprecated
    public int getRealIconSize() {
        int size = this.iconWidth;
        if (DrawableHelper.isCustomIconDrawable(this.icon) && !this.hasCustomIconSize()) {
            size = ToolbarUtils.getDrawableSize(this.icon)[0];
        }
        return size;
    }
    
    /**
     * Like getRealIconSize but returns both width and height, from a new array each call.
     */
    public int[] getRealIconWidthHeight() {
        int width = this.iconWidth;
        int height = this.iconHeight;
        if (DrawableHelper.isCustomIconDrawable(this.icon) && !this.hasCustomIconSize()) {
            final int[] drawableSize = ToolbarUtils.getDrawableSize(this.icon);
            width = drawableSize[0];
            height = drawableSize[1];
        }
        return new int[] { width, height };
    }
    
    /**
     * With null attributes it obtains and later recycles its own array; an array passed in stays
     * owned by the caller. Indexes 4, 11, 12 and 10 are read from StyleableAttrs.commonAttrs.
     */
    public final void applyStyledAttributes(TypedArray attributes, final boolean applyColor) {
        final boolean ownAttributes = attributes == null;
        if (ownAttributes) {
            attributes = this.context.obtainStyledAttributes(null, StyleableAttrs.commonAttrs, R.attr.vActionButtonStyle, 0);
        }
        this.iconTintColor = ToolbarUtils.getMenuIconColor(this.getVToolBar(), attributes.getResourceId(4, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        // With a global theme applied, the icon tint resource may be replaced by a global
        // identifier looked up by name.
        this.iconTintColor = VGlobalThemeUtils.getGlobalIdentifier(this.context, this.iconTintColor, this.applyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        final VToolbar vToolBar = this.getVToolBar();
        final int resourceId = attributes.getResourceId(11, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        int textColor = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
        if (!VRomVersionUtils.isDomesticStyle(vToolBar.getContext())) {
            if (vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar || vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight || vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle || vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {}
            // Outside the domestic style, every theme gets its text colour from
            // getRamlessTitleColor applied to the attribute's resource.
            textColor = ToolbarUtils.getRamlessTitleColor(vToolBar, resourceId);
        }
        else if (vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
            textColor = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
        }
        else if (vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            textColor = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
        }
        else if (vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
            textColor = R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
        }
        else if (vToolBar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            textColor = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
        }
        else {
            textColor = resourceId;
        }
        this.textColor = textColor;
        this.expandedTextColor = attributes.getResourceId(12, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        this.collapsedTextColor = attributes.getResourceId(10, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (ownAttributes) {
            attributes.recycle();
        }
        // Callers pass true when the view already exists and its colours should be applied again
        // right away.
        if (applyColor) {
            ToolbarUtils.applySystemColor(this.context, this.getVToolBar(), this);
        }
    }
    
    public final void refreshSystemColor() {
        ToolbarUtils.applySystemColor(this.context, this.getVToolBar(), this);
    }
    
    @Override
    public final void invalidateDrawable(final Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == this.icon) {
            if (this.icon != null && (this.icon = this.icon.mutate()).isStateful()) {
                this.icon.setState(this.getDrawableState());
            }
            this.invalidate();
        }
        if (drawable == this.uiModeBackground) {
            if (this.uiModeBackground != null && (this.uiModeBackground = this.uiModeBackground.mutate()).isStateful()) {
                this.uiModeBackground.setState(this.getDrawableState());
            }
            this.invalidate();
        }
    }
    
    @Override
    public final boolean isDefaultFocusHighlightNeeded(final Drawable background, final Drawable foreground) {
        final boolean iconStateless = this.icon == null || !this.icon.isStateful();
        boolean lackFocusStateIcon = iconStateless;
        final boolean backgroundStateless = this.uiModeBackground == null || !this.uiModeBackground.isStateful();
        boolean lackFocusStateUIModeBg = backgroundStateless;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            lackFocusStateIcon = iconStateless || !this.icon.hasFocusStateSpecified();
            lackFocusStateUIModeBg = backgroundStateless || !this.uiModeBackground.hasFocusStateSpecified();
        }
        final boolean booleanValue = (Boolean)VReflectionUtils.invokeMethod(this, "isDefaultFocusHighlightNeeded", new Class[] { Drawable.class, Drawable.class }, new Object[] { background, foreground }, Boolean.TRUE);
        VLogUtils.d("VMenuItemView", new StringBuilder().append("invokeSuperIsFocusHighlightNeeded() isFocusHighlightNeeded: ").append(booleanValue).append(" lackFocusStateIcon: ").append(lackFocusStateIcon).append(" lackFocusStateUIModeBg: ").append(lackFocusStateUIModeBg).toString());
        return booleanValue && lackFocusStateIcon && lackFocusStateUIModeBg;
    }
    
    public final void applyBackgroundColor(final int color, final int pressed) {
        // Filled modes tint both corner backgrounds with one list built from color and pressed;
        // other modes only clear the view's own background.
        if (ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
            final ColorStateList generateColorStateList = ToolbarUtils.generateColorStateList(color, pressed);
            ToolbarUtils.tintMenuBackground(this.context, this.collapsedBackground, this.curMenuViewUIMode, generateColorStateList);
            ToolbarUtils.tintMenuBackground(this.context, this.expandedBackground, this.curMenuViewUIMode, generateColorStateList);
            return;
        }
        VViewUtils.setBackground(this, null);
    }
    
    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.icon != null) {
            this.icon.jumpToCurrentState();
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.jumpToCurrentState();
        }
    }
    
    /**
     * Takes colours from the system colour hooks. Without a themed icon resource it just reloads
     * the item's own drawable when no explicit tint list exists. Otherwise it tints only if the
     * item sets neither a tint list nor a tint mode: rounded modes use a non-zero primary,
     * colour-filled modes use filledColor or else collapsedTextColor, and mode 0 uses neutral or
     * falls back to applyIconTint.
     */
    public final void applyDynamicIconColor(final int primary, final int neutral, final int filledColor, final int pressed) {
        boolean hasTintableIcon = false;
        if (this.itemData != null) {
            final int resolveIconRes = IconResolver.resolveIconRes(this.context, this.romVersion, this.itemData.iconResId);
            if (resolveIconRes != 0) {
                hasTintableIcon = true;
            }
        }
        if (!hasTintableIcon) {
            if (this.itemData.iconTintList == null && VResUtils.isAvailableResId(this.itemData.iconResId)) {
                IconManager.getInstance().getClass();
                this.setIcon(DrawableHelper.loadIconDrawable(this.context, this.itemData.iconResId));
            }
            return;
        }
        if (this.itemData.iconTintList == null && this.itemData.iconTintMode == null) {
            if (ToolbarUtils.isRoundedMenuType(this.curMenuViewUIMode)) {
                if (primary != 0) {
                    this.setIconTint(ToolbarUtils.generateColorStateList(primary, pressed), PorterDuff.Mode.SRC_IN);
                }
            }
            else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
                ColorStateList colorStateList;
                if (filledColor == 0) {
                    colorStateList = ToolbarUtils.generateColorStateList(VResUtils.getColor(this.context, this.collapsedTextColor), pressed);
                }
                else {
                    colorStateList = ToolbarUtils.generateColorStateList(filledColor, pressed);
                }
                this.setIconTint(colorStateList, PorterDuff.Mode.SRC_IN);
            }
            else if (ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true) && this.curMenuViewUIMode == 0) {
                if (neutral == 0) {
                    this.applyIconTint();
                }
                else {
                    this.setIconTint(VViewUtils.generateStateListColorsByColor(neutral), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
    
    /**
     * Text colour priority: the item's default tint list unless tinting follows the system, then
     * primary for stroke modes, then filledColor or expandedTextColor for colour-filled modes;
     * other filled types are left unchanged.
     */
    public final void applyDynamicTextColor(final int primary, final int filledColor, final int pressed) {
        if (this.itemData == null) {
            return;
        }
        if (!this.customMenuTintFollowSystem && this.itemData.defaultIconTintList != null) {
            VViewUtils.setTextColor(this, this.itemData.defaultIconTintList);
        }
        else if (ToolbarUtils.isStrokeType(this.curMenuViewUIMode)) {
            VViewUtils.setTextColor(this, ToolbarUtils.generateColorStateList(primary, pressed));
        }
        else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
            ColorStateList textColor;
            if (filledColor == 0) {
                textColor = ToolbarUtils.generateColorStateList(VResUtils.getColor(this.context, this.expandedTextColor), pressed);
            }
            else {
                textColor = ToolbarUtils.generateColorStateList(filledColor, pressed);
            }
            VViewUtils.setTextColor(this, textColor);
        }
        else {
            if (ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
                return;
            }
            // Device type 2, overseas AAR builds and ROM 14 or newer follow primary, while older
            // setups keep the static textColor resource.
            if (this.toolbarInternal.M0.deviceType == 2 || VDeviceUtils.isAarOverSeas() || this.romVersion >= 14.0) {
                VViewUtils.setTextColor(this, ToolbarUtils.generateColorStateList(primary, pressed));
            }
            else {
                VViewUtils.setTextColor(this, VViewUtils.generateStateListColorsByColor(VResUtils.getColor(this.context, this.textColor)));
            }
        }
    }
    
    /**
     * Static counterpart of applyDynamicIconColor: an explicit item tint list wins; otherwise the
     * colour comes from the menu text colour, collapsedTextColor or iconTintColor, chosen by mode.
     */
    public final void applyIconTint() {
        if (this.itemData == null) {
            return;
        }
        final boolean hasTintableIcon = this.itemData != null && IconResolver.resolveIconRes(this.context, this.romVersion, this.itemData.iconResId) != 0;
        if (!hasTintableIcon) {
            if (this.itemData.iconTintList == null && VResUtils.isAvailableResId(this.itemData.iconResId)) {
                IconManager.getInstance().getClass();
                this.setIcon(DrawableHelper.loadIconDrawable(this.context, this.itemData.iconResId));
            }
            return;
        }
        ColorStateList iconTintList;
        if ((iconTintList = this.itemData.iconTintList) == null) {
            if (ToolbarUtils.isRoundedMenuType(this.curMenuViewUIMode)) {
                iconTintList = VViewUtils.generateStateListColorsByColor(ToolbarUtils.getMenuTextColor(this.context, this.applyGlobalTheme));
            }
            else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
                iconTintList = VViewUtils.generateStateListColorsByColorResId(this.context, this.collapsedTextColor);
            }
            else {
                iconTintList = VViewUtils.generateStateListColorsByColorResId(this.context, this.iconTintColor);
            }
        }
        this.setIconTint(iconTintList, PorterDuff.Mode.SRC_IN);
    }
    
    /**
     * Tints the icon held by itemData and does nothing when the item has none. For item id 3873 in
     * the domestic style, the list is first passed to setStateColorConsistentWithDefaultColor with
     * the pressed state.
     */
    public final void setIconTint(final ColorStateList list, final PorterDuff.Mode mode) {
        final MenuItemImpl itemData = this.itemData;
        final Drawable icon = itemData.getIcon();
        if (icon == null) {
            return;
        }
        if (VRomVersionUtils.isDomesticStyle(this.getContext()) && itemData.itemId == 3873) {
            VViewUtils.setStateColorConsistentWithDefaultColor(list, android.R.attr.state_pressed);
        }
        // Custom icon drawables are tinted through ColorTintUtils only when a list is given; other
        // drawables take both the list and the mode.
        if (DrawableHelper.isCustomIconDrawable(icon)) {
            if (list != null) {
                ColorTintUtils.getInstance();
                ColorTintUtils.tintDrawable(icon, 0, list);
                icon.invalidateSelf();
            }
        }
        else {
            VViewUtils.tintDrawableColor(icon, list, mode);
        }
        VViewUtils.refresDrawableState(this, icon);
    }
    
    /**
     * Returns true when setIcon should stop: the drawable is already the icon with the same size
     * and bounds, or it is null, in which case the current icon is detached. Otherwise it sets the
     * bounds, records iconWidth and iconHeight, and returns false.
     */
    public final boolean updateIconBounds(final Drawable drawable) {
        final int[] originalSize = ToolbarUtils.getDrawableSize(drawable);
        final int[] targetSize = ToolbarUtils.getDrawableSize(drawable);
        final int measuredIconSize = this.getMeasuredIconSize(this.itemData.forceIcon);
        final Rect bounds = new Rect(0, 0, measuredIconSize, measuredIconSize);
        // Non-square icons are scaled so that each side in turn matches the target size
        if (targetSize[0] != targetSize[1]) {
            // A non-positive dimension falls back to a square of the measured size.
            if (targetSize[0] <= 0 || targetSize[1] <= 0) {
                targetSize[0] = measuredIconSize;
                targetSize[1] = measuredIconSize;
            }
            if (!DrawableHelper.isCustomIconDrawable(drawable)) {
                // Trace for a 48 by 24 drawable with a target of 24: the first pass gives 24 by
                // 12, the second gives 48 by 24, so the height ends at the target. Custom
                // drawables keep the square bounds and draw re-centres them.
                if (targetSize[0] != measuredIconSize || this.hasCustomIconSize()) {
                    final float scale = (float)measuredIconSize / targetSize[0];
                    targetSize[0] = measuredIconSize;
                    targetSize[1] = (int)(targetSize[1] * scale);
                }
                if (targetSize[1] != measuredIconSize || this.hasCustomIconSize()) {
                    final float scale = (float)measuredIconSize / targetSize[1];
                    targetSize[1] = measuredIconSize;
                    targetSize[0] = (int)(targetSize[0] * scale);
                }
                bounds.set(0, 0, targetSize[0], targetSize[1]);
            }
        }
        final int[] currentSize = ToolbarUtils.getDrawableSize(this.icon);
        final Rect drawableBounds = ToolbarUtils.getDrawableBounds(this.icon);
        // Both sizes and the bounds must match; when the same drawable gets new bounds, setIcon
        // carries on and attaches it again.
        if (drawable == this.icon && originalSize[0] == currentSize[0] && originalSize[1] == currentSize[1] && bounds.equals(drawableBounds)) {
            return true;
        }
        if (drawable == null) {
            if (this.icon != null) {
                this.icon.setCallback(null);
                this.icon = null;
            }
            this.invalidate();
            return true;
        }
        drawable.setBounds(bounds);
        this.iconWidth = bounds.width();
        this.iconHeight = bounds.height();
        return false;
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before updateVisibilityState, which reads it.
        this.attachedToWindow = true;
        this.updateVisibilityState();
    }
    
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The title becomes the text only when the item has no icon; the title is then used as the
        // content description only if none was set. Example: "Save" with an icon shows no text and
        // describes as "Save", while without an icon it shows "Save" and gets no description.
        final CharSequence title = this.itemData.getTitle();
        final boolean empty = TextUtils.isEmpty(title);
        final boolean hasTitle = !empty;
        final boolean showTitle = hasTitle & this.itemData.getIcon() == null;
        CharSequence text = null;
        if (showTitle) {
            text = title;
        }
        this.setText(text);
        final CharSequence contentDescription = this.itemData.contentDescription;
        if (TextUtils.isEmpty(contentDescription)) {
            CharSequence description;
            if (!showTitle) {
                description = this.itemData.getTitle();
            }
            else {
                description = null;
            }
            this.setContentDescription(description);
        }
        else {
            this.setContentDescription(contentDescription);
        }
        final int newUiMode = configuration.uiMode & 0x30;
        final int uiMode = this.uiMode;
        final Context context = this.context;
        // On a night-mode switch colours are applied again only if the toolbar's d0 flag is set or
        // there is no toolbar; any other configuration change always applies them again.
        if (uiMode != newUiMode) {
            this.uiMode = newUiMode;
            boolean refresh;
            if (this.getVToolBar() != null) {
                refresh = this.getVToolBar().d0;
            }
            else {
                refresh = true;
            }
            if (refresh) {
                ToolbarUtils.applySystemColor(context, this.getVToolBar(), this);
            }
        }
        else {
            ToolbarUtils.applySystemColor(context, this.getVToolBar(), this);
        }
        if (VRomVersionUtils.isDomesticStyle16(context) && !VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            ToolbarUtils.applySymbolFontSize(this.getVToolBar(), this.collapsingItem);
        }
    }
    
    @Override
    public final int[] onCreateDrawableState(final int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        this.updateVisibilityState();
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // super.onMeasure runs first so getLayout returns a layout for measuring the text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == Integer.MIN_VALUE) {
            Math.min(widthSize, this.minWidth);
        }
        if (heightMode == Integer.MIN_VALUE) {
            Math.min(heightSize, this.minHeight);
        }
        final int[] matrixIconSizeWH = this.getMatrixIconSizeWH();
        int contentWidth;
        // Width is the icon or text width plus the padding, and filled modes add the insets too.
        // For example, text 38 with padding 12 and 12 and insets 8 and 8 gives 78.
        if (ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
            if (ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true)) {
                contentWidth = matrixIconSizeWH[0] + (this.insetRect.left + this.insetRect.right) + (this.paddingRect.left + this.paddingRect.right);
            }
            else {
                contentWidth = this.measureTextWidth(this.getLayout()) + (this.insetRect.left + this.insetRect.right) + (this.paddingRect.left + this.paddingRect.right);
            }
        }
        else if (ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true)) {
            contentWidth = matrixIconSizeWH[0] + (this.paddingRect.left + this.paddingRect.right);
        }
        else {
            contentWidth = this.measureTextWidth(this.getLayout()) + (this.paddingRect.left + this.paddingRect.right);
        }
        final int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST);
        // Before the first layout the toolbar width is 0, so the measured width is used; if that
        // is 0 too, only the content width serves as the maximum.
        int toolbarWidth = this.toolbar.getWidth();
        final int toolbarMeasuredWidth = this.toolbar.getMeasuredWidth();
        if (toolbarWidth <= 0) {
            toolbarWidth = toolbarMeasuredWidth;
        }
        if (toolbarWidth <= 0) {
            VViewUtils.setMaxWidth(this, contentWidth);
        }
        else {
            // Cap the item at 40% of the toolbar unless less than one character would be cut off
            int maxItemWidth = Math.round(toolbarWidth * 0.4f);
            if (this.getText() != null) {
                final String string = this.getText().toString();
                int lastCharWidth = 0;
                if (string.length() > 1) {
                    lastCharWidth = (int)this.getPaint().measureText(string, string.length() - 1, string.length());
                }
                // The character width is the larger of the last character's width and the average
                // width; the last character is measured only for strings longer than one.
                final int charWidth = Math.max(lastCharWidth, (int)(this.getPaint().measureText(string) / string.length()));
                if (maxItemWidth < contentWidth && contentWidth - maxItemWidth < charWidth) {
                    maxItemWidth = contentWidth;
                }
            }
            VViewUtils.setMaxWidth(this, maxItemWidth);
            contentWidth = Math.min(contentWidth, maxItemWidth);
        }
        // The width spec is AT_MOST contentWidth, so the resolved width is contentWidth; the
        // height takes the size from the incoming spec.
        this.setMeasuredDimension(View.resolveSizeAndState(contentWidth, makeMeasureSpec, 0), View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // The icon rect must be computed before the background rect, which reads it.
        this.getIcon_canvasRect();
        this.getUIModeBg_canvasRect();
        final Layout layout = this.getLayout();
        if (layout instanceof CollapseTextLayout) {
            ((CollapseTextLayout)layout).updateLayout();
        }
    }
    
    @Override
    public final void onRtlPropertiesChanged(final int layoutDirection) {
        // Both drawables follow the view's layout direction, so direction-aware drawables mirror
        // with it.
        super.onRtlPropertiesChanged(layoutDirection);
        if (this.icon != null) {
            this.icon.setLayoutDirection(layoutDirection);
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setLayoutDirection(layoutDirection);
        }
    }
    
    @Override
    public final void onVisibilityAggregated(final boolean isVisible) {
        // The icon's visibility follows the aggregated visibility without restarting any
        // animation.
        super.onVisibilityAggregated(isVisible);
        this.updateVisibilityState();
        if (this.icon != null) {
            this.icon.setVisible(isVisible, false);
        }
    }
    
    @Override
    public final void onVisibilityChanged(final View view, final int visibility) {
        super.onVisibilityChanged(view, visibility);
        this.visibility = visibility;
        this.updateVisibilityState();
        // Refreshes the icon whenever the view becomes visible.
        if (visibility == 0) {
            DrawableHelper.refreshIcon(this.icon);
        }
        // Outside overseas builds, showing the view again brings both corner radii back in line
        // with the current theme fillet, changing only those that differ.
        if (this.visibility != 0 || VReflectionUtils.isOverSeas()) {
            return;
        }
        final int filletByStyle = VThemeIconUtils.getFilletByStyle(this.context, 100, true);
        if (this.expandedBackground != null && this.expandedBackground.getCornerRadius() != filletByStyle) {
            this.expandedBackground.setCornerRadius((float)filletByStyle);
        }
        if (this.collapsedBackground != null && this.collapsedBackground.getCornerRadius() != filletByStyle) {
            this.collapsedBackground.setCornerRadius((float)filletByStyle);
        }
    }
    
    @Override
    public final void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        this.updateVisibilityState();
    }
    
    /**
     * Padding includes the insets only in filled modes. Stroke and colour-filled modes get their
     * lazily built corner background, and other modes drop it.
     */
    public void setCurMenuViewUIMode(final int curMenuViewUIMode) {
        if (this.curMenuViewUIMode == curMenuViewUIMode || curMenuViewUIMode <= -1) {
            return;
        }
        this.curMenuViewUIMode = curMenuViewUIMode;
        if (ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
            if (this.stateColors == null) {
                this.stateColors = VViewUtils.generateStateListColorsByColor(ToolbarUtils.getMenuTextColor(this.context, this.applyGlobalTheme));
            }
            VViewUtils.setPaddingRelative(this, this.paddingRect.left + this.insetRect.left, this.paddingRect.top + this.insetRect.top, this.paddingRect.right + this.insetRect.right, this.paddingRect.bottom + this.insetRect.bottom);
        }
        else {
            VViewUtils.setPaddingRelative(this, this.paddingRect.left, this.paddingRect.top, this.paddingRect.right, this.paddingRect.bottom);
        }
        if (ToolbarUtils.isStrokeType(this.curMenuViewUIMode)) {
            if (this.expandedBackground == null) {
                this.expandedBackground = ToolbarUtils.createCornerBackground(this.context, this.curMenuViewUIMode, this.stateColors);
            }
            this.setUIModeBackground(this.expandedBackground);
        }
        else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
            if (this.collapsedBackground == null) {
                this.collapsedBackground = ToolbarUtils.createCornerBackground(this.context, this.curMenuViewUIMode, this.stateColors);
            }
            this.setUIModeBackground(this.collapsedBackground);
        }
        else {
            this.setUIModeBackground(null);
        }
        // Icon bounds are recomputed because getMeasuredIconSize depends on the mode.
        if (this.icon != null && ToolbarUtils.isTextBackgroundType(this.curMenuViewUIMode, true)) {
            this.updateIconBounds(this.icon);
        }
        // Later measuring and background placement read insetRect, so it is refreshed here for the
        // new mode before colours are applied again.
        this.insetRect.set(ToolbarUtils.getMenuUimodePadding(this.getVToolBar(), this.curMenuViewUIMode));
        ToolbarUtils.applySystemColor(this.context, this.getVToolBar(), this);
    }
    
    public void setCustomMenuTintFolllowSystemColor(final boolean customMenuTintFollowSystem) {
        // Colours are applied again so the new flag takes effect at once.
        this.customMenuTintFollowSystem = customMenuTintFollowSystem;
        ToolbarUtils.applySystemColor(this.context, this.getVToolBar(), this);
    }
    
    public void setIcon(final Drawable drawable) {
        // Passing the current icon again re-applies its bounds, which setMenuCustomIconSize relies
        // on.
        if (this.updateIconBounds(drawable)) {
            return;
        }
        if (this.icon != null) {
            this.icon.setCallback(null);
            this.icon = null;
        }
        this.icon = drawable;
        // Reached only with a non-null drawable, because updateIconBounds returns true for null.
        drawable.setCallback(this);
        this.icon.setLayoutDirection(this.getLayoutDirection());
        // The drawable is visible only while attached, with a visible window and shown; the
        // restart flag is true.
        final boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == 0 && this.isShown();
        this.icon.setVisible(visible, true);
        if (this.icon != null && (this.icon = this.icon.mutate()).isStateful()) {
            this.icon.setState(this.getDrawableState());
        }
        // A new icon can change the measured size, so layout is requested as well as a redraw.
        this.requestLayout();
        this.invalidate();
    }
    
    public void setMarqueeCount(final int count) {
        VViewUtils.setMarqueeRepeatLimit(this, count);
    }
    
    /**
     * Negative sizes are ignored. The size is capped at maxWidth, and half its difference from
     * expandedIconSpacing is added to each side of the toolbar's text padding. Example: 24 and 16
     * add 4 per side, while a 60 request capped at 48 gives -12 per side.
     */
    public void setMenuCustomIconSize(int customIconSize) {
        if (customIconSize < 0) {
            return;
        }
        this.customIconSize = Math.min(customIconSize, this.maxWidth);
        customIconSize = (this.expandedIconSpacing - this.customIconSize) / 2;
        final Rect menuTextPadding = ToolbarUtils.getMenuTextPadding(this.getVToolBar());
        this.paddingRect.set(menuTextPadding);
        final Rect paddingRect = this.paddingRect;
        paddingRect.left += customIconSize;
        final Rect paddingRectEnd = this.paddingRect;
        paddingRectEnd.right += customIconSize;
        this.setIcon(this.icon);
    }
    
    @Override
    public final void setMyDynamicColor() {
        final int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        final int neutralColor = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        this.applyDynamicIconColor(myDynamicColorByType, neutralColor, 0, 0);
        this.applyDynamicTextColor(myDynamicColorByType, 0, 0);
        this.applyBackgroundColor(myDynamicColorByType, 0);
        VLogUtils.e("VMenuItemView", "setMyDynamicColor: sb = " + new StringBuilder().append("neutral_N10  = ").append(Integer.toHexString(neutralColor)).append(";").append("primary_N40  = ").append(Integer.toHexString(myDynamicColorByType)).append(";").toString());
    }
    
    @Override
    public final void setMyDynamicColorNightMode() {
        final int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        final int filledColor = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        this.applyDynamicIconColor(myDynamicColorByType, 0, filledColor, -1);
        this.applyDynamicTextColor(myDynamicColorByType, filledColor, -1);
        this.applyBackgroundColor(myDynamicColorByType, -1);
    }
    
    @Override
    public void setSystemColorByDayModeRom14(final int[] array) {
        // Index 2 holds the colour; 0, which is also getItem's default, means no colour and leaves
        // everything unchanged.
        final int item = VCollectionUtils.getItem(array, 2, 0);
        if (item == 0) {
            return;
        }
        this.applyDynamicIconColor(item, 0, 0, 0);
        this.applyDynamicTextColor(item, 0, 0);
        this.applyBackgroundColor(item, 0);
    }
    
    @Override
    public void setSystemColorNightModeRom14(final int[] array) {
        int item;
        int filledColor;
        // Black system colours supply the item at index 1 and the filled colour at index 5;
        // otherwise index 2 is overlaid with white and filled modes fall back to the resource
        // colours.
        if (VThemeIconUtils.isBlackSystemColor(array)) {
            item = VCollectionUtils.getItem(array, 1, 0);
            filledColor = VCollectionUtils.getItem(array, 5, 0);
        }
        else {
            item = VThemeIconUtils.overlayColorWhite(VCollectionUtils.getItem(array, 2, 0));
            filledColor = 0;
        }
        if (item == 0) {
            return;
        }
        this.applyDynamicIconColor(item, 0, filledColor, 0);
        this.applyDynamicTextColor(item, filledColor, 0);
        this.applyBackgroundColor(item, 0);
    }
    
    @Override
    public void setSystemColorRom13AndLess(final float romVersion) {
        // A primary colour of 0 means no system colour, so nothing changes.
        final int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor == 0) {
            return;
        }
        this.applyDynamicIconColor(systemPrimaryColor, 0, 0, 0);
        this.applyDynamicTextColor(systemPrimaryColor, 0, 0);
        this.applyBackgroundColor(systemPrimaryColor, 0);
    }
    
    /**
     * Setting the same instance does nothing and null detaches the current background. Otherwise
     * the old one is detached and the new one is attached, given the view's direction and
     * visibility, mutated and synced, followed by a layout request because its placement depends
     * on measuring.
     */
    public void setUIModeBackground(final Drawable uiModeBackground) {
        if (this.uiModeBackground == uiModeBackground) {
            return;
        }
        if (uiModeBackground == null) {
            if (this.uiModeBackground != null) {
                this.uiModeBackground.setCallback(null);
                this.uiModeBackground = null;
            }
            this.invalidate();
            return;
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setCallback(null);
            this.uiModeBackground = null;
        }
        this.uiModeBackground = uiModeBackground;
        uiModeBackground.setCallback(this);
        this.uiModeBackground.setLayoutDirection(this.getLayoutDirection());
        boolean visible = true;
        if (!this.isAttachedToWindow() || this.getWindowVisibility() != 0 || !this.isShown()) {
            visible = false;
        }
        this.uiModeBackground.setVisible(visible, true);
        if (this.uiModeBackground != null && (this.uiModeBackground = this.uiModeBackground.mutate()).isStateful()) {
            this.uiModeBackground.setState(this.getDrawableState());
        }
        this.requestLayout();
        this.invalidate();
    }
    
    /**
     * Applies the non-dynamic colours: the icon tint, then the item's default tint list or a text
     * colour chosen by mode, then either clearing the view background or tinting the corner
     * background that matches the mode.
     */
    @Override
    public final void setViewDefaultColor() {
        this.applyIconTint();
        if (this.itemData != null) {
            if (this.itemData.defaultIconTintList != null) {
                VViewUtils.setTextColor(this, this.itemData.defaultIconTintList);
            }
            else {
                ColorStateList textColors = null;
                if (ToolbarUtils.isStrokeType(this.curMenuViewUIMode)) {
                    textColors = VViewUtils.generateStateListColorsByColor(ToolbarUtils.getMenuTextColor(this.context, this.applyGlobalTheme));
                }
                else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
                    textColors = VViewUtils.generateStateListColorsByColor(VResUtils.getColor(this.context, this.expandedTextColor));
                }
                else if (!ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
                    final ResponsiveState responsiveState = this.toolbarInternal.M0;
                    final int textColorRes = this.textColor;
                    int color;
                    // A global theme takes the colour from nested global identifiers; otherwise
                    // device type 2, overseas AAR builds and ROM 14 or newer use the menu text
                    // colour, while a missing responsive state or older setups use textColor.
                    if (this.applyGlobalTheme) {
                        color = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
                    }
                    else if (responsiveState == null) {
                        color = VResUtils.getColor(this.context, textColorRes);
                    }
                    else if (responsiveState.deviceType == 2 || VDeviceUtils.isAarOverSeas() || this.romVersion >= 14.0) {
                        color = ToolbarUtils.getMenuTextColor(this.context, this.applyGlobalTheme);
                    }
                    else {
                        color = VResUtils.getColor(this.context, textColorRes);
                    }
                    textColors = VViewUtils.generateStateListColorsByColor(color);
                }
                VViewUtils.setTextColor(this, textColors);
            }
        }
        if (!ToolbarUtils.isFilledMenuType(this.curMenuViewUIMode)) {
            VViewUtils.setBackground(this, null);
        }
        else {
            if (this.stateColors == null) {
                this.stateColors = VViewUtils.generateStateListColorsByColor(ToolbarUtils.getMenuTextColor(this.context, this.applyGlobalTheme));
            }
            if (ToolbarUtils.isStrokeType(this.curMenuViewUIMode)) {
                ToolbarUtils.tintMenuBackground(this.context, this.expandedBackground, this.curMenuViewUIMode, this.stateColors);
            }
            else if (ToolbarUtils.isColorFilled(this.curMenuViewUIMode)) {
                ToolbarUtils.tintMenuBackground(this.context, this.collapsedBackground, this.curMenuViewUIMode, this.stateColors);
            }
        }
    }
    
    @Override
    @RemotableViewMethod
    public void setVisibility(final int visibility) {
        // Tracked here as well as in the visibility callbacks, so visibilityState also reflects
        // changes made in code.
        super.setVisibility(visibility);
        this.visibility = visibility;
        this.updateVisibilityState();
    }
    
    @Override
    public final boolean verifyDrawable(final Drawable drawable) {
        // Also accepts the icon and uiModeBackground, so their invalidation and animation
        // callbacks reach this view even though neither is its background or foreground.
        boolean verified = super.verifyDrawable(drawable);
        if (!verified && this.icon != null && drawable == this.icon) {
            verified = true;
        }
        if (!verified && this.uiModeBackground != null && drawable == this.uiModeBackground) {
            verified = true;
        }
        return verified;
    }
}
