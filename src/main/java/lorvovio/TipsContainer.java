/*
 * Styles the container that hosts a popup tip. It works out the corner radius from a custom value,
 * the ROM version and the system fillet level. It recolors the inner VTipsLayout, the title and
 * the close button for the current tipType and theme, and on API 34+ it clips the parent view to
 * an ArrowOutlineProvider. The plain setters only store values; the work happens in
 * setFollowSystemRadius and setFollowSystemColor, which onConfigurationChanged runs again with the
 * stored flags. context and tipsLayout must be assigned before those two run, and drawArrowPath is
 * a static helper that appends an arrow outline to a Path.
 */
package lorvovio;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tipspopupwindow.VTipsLayout;

public final class TipsContainer extends RelativeLayout {
    /**
     * Font-level cap passed to TipsIconHelper.applyCloseIcon whenever the close icon is drawn by
     * the helper rather than taken from closeImageDrawable.
     */
    public int closeBtnMaxFontLevel;
    /**
     * Custom close icon; when non-null it replaces the close button image in the help style, and
     * in setViewDefaultColor in the tool style too.
     */
    public Drawable closeImageDrawable;
    /**
     * Every resource, color and dp lookup in this class reads this field rather than
     * View.getContext(), so it must be assigned before setFollowSystemRadius or
     * setFollowSystemColor runs.
     */
    public Context context;
    /**
     * Last flags passed to the two follow-system setters, kept so onConfigurationChanged can apply
     * them again.
     */
    public boolean followSystemColor;
    public boolean followSystemRadius;
    /**
     * Style selector read by every color callback: 0 uses the help color resources, 1 the tool
     * resources, and -1 gets a 5 dp radius and primary dynamic colors. Its initial value is 0.
     */
    public int tipType;
    /**
     * 0 means no custom button color; setViewDefaultColor then calls applyDefaultBtnColor.
     */
    public int textBtnColor;
    /**
     * 0 means unset and the theme's title color is used instead, so a fully transparent color
     * cannot be chosen through this field.
     */
    public int tipTextColor;
    public TipsViewHolder tipsViews;
    /**
     * 0 means unset; any other value becomes both the fill and the stroke of tipsLayout in the
     * help style.
     */
    public int customBackgroundColor;
    /**
     * Only -1 means no custom radius; any other value, including the initial 0, is copied straight
     * into radius by setFollowSystemRadius.
     */
    public int customRadius;
    /**
     * Radius in pixels from the last setFollowSystemRadius call, which also pushes it to
     * tipsLayout.
     */
    public int radius;
    public VTipsLayout tipsLayout;
    public RelativeLayout tipsContent;
    /**
     * Upper bound on the system fillet level in getSystemRadius; it is also passed to
     * getFilletByStyle.
     */
    public int maxFilletLevel;
    public int arrowOffset;
    public int contentWidth;
    public int contentHeight;
    public int iconStyle;
    public int filletOverride;

    /**
     * Only forwards to RelativeLayout and initializes no field, so callers must set context,
     * tipsLayout and the style fields before the follow-system setters run.
     */
    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Traces the arrow outline with a rounded tip of radius 3 for the layout's arrow gravity.
    public static void drawArrowPath(TipsContainer container, Path path, PointF point, View anchorView) {
        // arctanValue is the half-angle of the arrow tip in degrees; for example, width 20 and
        // height 10 give atan(10 / 10) = 45°.
        double arctanValue = Math.toDegrees(Math.atan((container.tipsLayout.getArrowWidth() / 2.0f) / container.tipsLayout.getArrowHeight()));
        double thetaValue = Math.toRadians(arctanValue);
        double dot1 = Math.sin(thetaValue);
        double dot2 = Math.cos(thetaValue);
        // fixedValue = 3 / sin θ is half the side of the arc's bounding square; at 45° it is about
        // 3 / 0.7071 ≈ 4.243.
        double fixedValue = 3 / dot1;
        // valueA offsets that square from the tip: 3 − fixedValue·(1 − cos θ), which at 45° is
        // about 3 − 4.243·0.293 ≈ 1.757.
        double valueA = 3 - (fixedValue - dot2 * fixedValue);
        // Gravity is tested with bit masks in the order up, down, left, right, and the first full
        // match wins. If none matches, the path is left unchanged.
        boolean isUpArrow = (container.tipsLayout.getArrowGravity() & 48) == 48;
        if (isUpArrow) {
            // The base and the arc square use absolute y values (arrowHeight and valueA), while
            // the side lines use point.y + 3; point.x sets the tip column.
            path.moveTo(point.x - container.tipsLayout.getArrowWidth() / 2.0f, container.tipsLayout.getArrowHeight());
            path.lineTo(point.x - 3, point.y + 3);
            // Android angles run clockwise from 3 o'clock, so starting at 270 − 45 = 225° and
            // sweeping +90° traces the top of the oval from 225° to 315°. forceMoveTo false joins
            // the arc to the previous line.
            path.arcTo((float) (point.x - fixedValue), (float) valueA, (float) (point.x + fixedValue), (float) (valueA + 2 * fixedValue), (float) (270 - arctanValue), (float) (arctanValue * 2), false);
            path.lineTo(point.x + 3, point.y + 3);
            path.lineTo(point.x + container.tipsLayout.getArrowWidth() / 2.0f, container.tipsLayout.getArrowHeight());
            return;
        }
        boolean isDownArrow = (container.tipsLayout.getArrowGravity() & 80) == 80;
        if (isDownArrow) {
            // Mirror of the up case: the base lies arrowHeight above point.y, and the arc square
            // ends valueA above point.y.
            path.moveTo(point.x - container.tipsLayout.getArrowWidth() / 2.0f, point.y - container.tipsLayout.getArrowHeight());
            path.lineTo(point.x - 3, point.y - 3);
            // Starting at 90 + 45 = 135° and sweeping −90° traces the bottom of the oval from 135°
            // to 45°.
            path.arcTo((float) (point.x - fixedValue), (float) ((point.y - valueA) - 2 * fixedValue), (float) (point.x + fixedValue), (float) (point.y - valueA), (float) (90 + arctanValue), (float) (-arctanValue * 2), false);
            path.lineTo(point.x + 3, point.y - 3);
            path.lineTo(point.x + container.tipsLayout.getArrowWidth() / 2.0f, point.y - container.tipsLayout.getArrowHeight());
            return;
        }
        boolean isLeftArrow = (container.tipsLayout.getArrowGravity() & 3) == 3;
        if (isLeftArrow) {
            // The left-arrow base sits at x = arrowHeight and spans arrowWidth vertically, centred
            // on point.y.
            path.moveTo(container.tipsLayout.getArrowHeight(), point.y - container.tipsLayout.getArrowWidth() / 2.0f);
            path.lineTo(point.x + 3, point.y - 3);
            // Starting at 180 + 45 = 225° and sweeping −90° traces the left side of the oval from
            // 225° to 135°.
            path.arcTo((float) (point.x + valueA), (float) (point.y - fixedValue), (float) (point.x + valueA + 2 * fixedValue), (float) (point.y + fixedValue), (float) (180 + arctanValue), (float) (-arctanValue * 2), false);
            path.lineTo(point.x + 3, point.y + 3);
            path.lineTo(container.tipsLayout.getArrowHeight(), point.y + container.tipsLayout.getArrowWidth() / 2.0f);
            return;
        }
        boolean isRightArrow = (container.tipsLayout.getArrowGravity() & 5) == 5;
        if (isRightArrow) {
            // The right-arrow base is arrowHeight in from anchorView's right edge, so anchorView
            // must be non-null in this case; the other cases do not read it.
            path.moveTo(anchorView.getWidth() - container.tipsLayout.getArrowHeight(), point.y - container.tipsLayout.getArrowWidth() / 2.0f);
            path.lineTo(point.x - 3, point.y - 3);
            // Starting at −45° and sweeping +90° traces the right side of the oval from −45° to
            // 45°.
            path.arcTo((float) ((point.x - valueA) - 2 * fixedValue), (float) (point.y - fixedValue), (float) (point.x - valueA), (float) (point.y + fixedValue), (float) (-arctanValue), (float) (arctanValue * 2), false);
            path.lineTo(point.x - 3, point.y + 3);
            path.lineTo(anchorView.getWidth() - container.tipsLayout.getArrowHeight(), point.y + container.tipsLayout.getArrowWidth() / 2.0f);
        }
    }

    public static void applyDefaultBtnColor(TipsContainer container) {
        container.getDefaultBtnColor();
    }

    /**
     * Gates the API 34 behaviour: the tool-style stroke and parent background in the color
     * callbacks, and the parent's outline clipping in setFollowSystemRadius.
     */
    public static boolean isApi34OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Picks the help button color in priority order: domestic style 16 first, then overseas builds
     * below merged ROM 7.0, otherwise the ROM 14 color.
     */
    private int getDefaultBtnColor() {
        boolean isDomesticStyle16 = VRomVersionUtils.isDomesticStyle16(this.context);
        if (isDomesticStyle16) {
            return VResUtils.getColor(this.context, R.color.torviria_vtipspopupwindow_help_btn_color_rom15_0);
        }
        boolean isOverSeasAndVos = VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.context) < 7.0f;
        return isOverSeasAndVos ? VResUtils.getColor(this.context, R.color.torviria_vtipspopupwindow_help_btn_color_vos6_0) : VResUtils.getColor(this.context, R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0);
    }

    /**
     * Clamps the system fillet level to maxFilletLevel, then maps 0 to 4 dp, 2 to 17 dp, 3 to 24
     * dp, and any other value, 1 included, to 12 dp. For example, system level 3 with a cap of 2
     * yields 17 dp.
     */
    private int getSystemRadius() {
        int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        int fillVal = systemFilletLevel <= this.maxFilletLevel ? systemFilletLevel : this.maxFilletLevel;
        Context context = this.context;
        if (fillVal == 0) {
            return LorvoVioWindow.dpToPx(context, 4.0f);
        }
        if (fillVal == 2) {
            return LorvoVioWindow.dpToPx(context, 17.0f);
        }
        if (fillVal != 3) {
            return LorvoVioWindow.dpToPx(context, 12.0f);
        }
        return LorvoVioWindow.dpToPx(context, 24.0f);
    }

    /**
     * setVerticalScrollbarThumbDrawable exists only from API 29, hence the Q check. Non-domestic
     * styles get the vos6_0 thumb and domestic ones the rom13_0 thumb.
     */
    private void setVerticalScrollBarThumbDrawable(View childView) {
        if (null != childView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            childView.setVerticalScrollbarThumbDrawable(this.context.getDrawable(!VRomVersionUtils.isDomesticStyle(this.context) ? R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 : R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0));
        }
    }

    /**
     * Returns 0 until setFollowSystemRadius has run once.
     */
    public int getRadius() {
        return this.radius;
    }

    public VTipsLayout getVTips() {
        return this.tipsLayout;
    }

    public RelativeLayout getVTipsContent() {
        return this.tipsContent;
    }

    /**
     * Runs both follow-system setters again with the stored flags, so a theme or fillet change
     * recomputes the radius first and then the colors.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setFollowSystemRadius(this.followSystemRadius);
        setFollowSystemColor(this.followSystemColor);
    }

    /**
     * Does not call super, so this view's own background is never changed. The value is only
     * stored for the color callbacks, where 0 means unset.
     */
    @Override
    public void setBackgroundColor(int customBackgroundColor) {
        this.customBackgroundColor = customBackgroundColor;
    }

    public void setCloseBtnMaxFontLevel(int maxFontLevel) {
        this.closeBtnMaxFontLevel = maxFontLevel;
    }

    public void setCloseImageDrawable(Drawable drawable) {
        this.closeImageDrawable = drawable;
    }

    /**
     * Like the other plain setters, this takes effect only at the next setFollowSystemRadius call,
     * including the one made by onConfigurationChanged.
     */
    public void setCustomRadius(int customRadius) {
        this.customRadius = customRadius;
    }

    /**
     * Stores the flag and registers a callback with VThemeIconUtils.setSystemColorOS4. The utility
     * decides which method below to invoke, and each of those methods branches on tipType.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public final void setMyDynamicColor() {
                VLogUtils.d("VTipsContainer", "setMyDynamicColor");
                // Help style: dynamic neutral tone 10 fills the background unless
                // customBackgroundColor is set, and neutral tone 90 colors the title unless
                // tipTextColor is set.
                if (TipsContainer.this.tipType == 0) {
                    final int myDynamicColorNeutral10 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                    final int myDynamicColorNeutral90 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    // A custom background is also used as the stroke, so the outline matches the
                    // fill.
                    if (TipsContainer.this.customBackgroundColor != 0) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                    } else {
                        TipsContainer.this.tipsLayout.setBackgroundColor(myDynamicColorNeutral10);
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (TipsContainer.this.tipTextColor != 0) {
                        if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        }
                    } else if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        TipsContainer.this.tipsViews.titleView.setTextColor(myDynamicColorNeutral90);
                    }
                    if (TipsContainer.this.closeImageDrawable != null && TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsContainer.this.tipsViews.closeButton.setImageDrawable(TipsContainer.this.closeImageDrawable);
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        if (TipsContainer.this.tipTextColor != 0) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        } else {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                } else {
                    final int myDynamicColorPrimary40 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    if (TipsContainer.this.tipsLayout != null) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(myDynamicColorPrimary40);
                        TipsContainer.this.tipsLayout.setStrokeColor(myDynamicColorPrimary40);
                    }
                }
            }

            @Override
            public final void setMyDynamicColorNightMode() {
                // Night counterpart of setMyDynamicColor; it first runs the interface's default
                // implementation.
                VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
                VLogUtils.d("VTipsContainer", "setMyDynamicColor");
                // Unlike day mode, the help-style fill comes from the help background resource
                // rather than a dynamic tone; the title still uses neutral tone 90.
                if (TipsContainer.this.tipType == 0) {
                    VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_20);
                    final int myDynamicColorNeutral90 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    if (TipsContainer.this.customBackgroundColor != 0) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                    } else {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (TipsContainer.this.tipTextColor != 0) {
                        if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        }
                    } else if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        TipsContainer.this.tipsViews.titleView.setTextColor(myDynamicColorNeutral90);
                    }
                    if (TipsContainer.this.closeImageDrawable != null && TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsContainer.this.tipsViews.closeButton.setImageDrawable(TipsContainer.this.closeImageDrawable);
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        if (TipsContainer.this.tipTextColor != 0) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        } else {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
                // Checked after the 0/1 chain, so only -1 gets night colors here: primary tone 80
                // for fill and stroke and primary tone 20 for the title. Other values, such as 2,
                // are left untouched in night mode.
                if (TipsContainer.this.tipType == -1) {
                    final int myDynamicColorPrimary80 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    final int myDynamicColorPrimary20 = VThemeIconUtils.getMyDynamicColorByType(TipsContainer.this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
                    if (TipsContainer.this.tipsLayout != null) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(myDynamicColorPrimary80);
                        TipsContainer.this.tipsLayout.setStrokeColor(myDynamicColorPrimary80);
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        if (TipsContainer.this.tipTextColor != 0) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        } else {
                            TipsContainer.this.tipsViews.titleView.setTextColor(myDynamicColorPrimary20);
                        }
                    }
                }
            }

            @Override
            public final void setSystemColorByDayModeRom14(int[] colorArray) {
                // Reading index 6 requires colorArray to hold at least seven entries.
                final int systemColor6 = colorArray[6];
                final int systemColor2 = colorArray[2];
                if (TipsContainer.this.tipType == 0) {
                    if (TipsContainer.this.tipsLayout != null) {
                        if (TipsContainer.this.customBackgroundColor != 0) {
                            TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                            TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                        } else {
                            TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        // This call replaces the stroke set just above, so in this branch the
                        // stroke always ends as the help stroke resource, even when a custom
                        // background is set.
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    // Tool style redraws the close icon through TipsIconHelper on each call here,
                    // without checking closeImageDrawable.
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsIconHelper.applyCloseIcon(TipsContainer.this.context, TipsContainer.this.tipsViews.closeButton, TipsContainer.this.tipType, TipsContainer.this.closeBtnMaxFontLevel);
                    }
                }
            }

            @Override
            public final void setSystemColorNightModeRom14(int[] colorArray) {
                // Same flow as the day callback; colorArray again needs at least seven entries.
                final int systemColor6 = colorArray[6];
                final int systemColor2 = colorArray[2];
                final int systemColor1 = colorArray[1];
                if (TipsContainer.this.tipType == 0) {
                    if (TipsContainer.this.tipsLayout != null) {
                        if (TipsContainer.this.customBackgroundColor != 0) {
                            TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                            TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                        } else {
                            TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsIconHelper.applyCloseIcon(TipsContainer.this.context, TipsContainer.this.tipsViews.closeButton, TipsContainer.this.tipType, TipsContainer.this.closeBtnMaxFontLevel);
                    }
                }
            }

            @Override
            public final void setSystemColorRom13AndLess(float romVersion) {
                // Help and tool styles get the same resource fills as in ROM 14 mode. The help
                // style does not touch the title or the close button here.
                if (TipsContainer.this.tipType == 0) {
                    if (TipsContainer.this.customBackgroundColor != 0) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                    } else {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (TipsContainer.this.textBtnColor == 0 && romVersion >= 13.0f) {
                        VThemeIconUtils.isSystemColorModeEnable();
                        VThemeIconUtils.getSystemPrimaryColor();
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsIconHelper.applyCloseIcon(TipsContainer.this.context, TipsContainer.this.tipsViews.closeButton, TipsContainer.this.tipType, TipsContainer.this.closeBtnMaxFontLevel);
                    }
                }
            }

            @Override
            public final void setViewDefaultColor() {
                // Fallback path: the help style takes resource colors, requests the default button
                // color when textBtnColor is 0, and sets the title only when tipTextColor is set.
                if (TipsContainer.this.tipType == 0) {
                    if (TipsContainer.this.customBackgroundColor != 0) {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.customBackgroundColor);
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.customBackgroundColor);
                    } else {
                        TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (TipsContainer.this.textBtnColor == 0) {
                        TipsContainer.applyDefaultBtnColor(TipsContainer.this);
                    }
                    if (TipsContainer.this.tipTextColor != 0) {
                        if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        }
                    }
                    if (TipsContainer.this.closeImageDrawable != null && TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        TipsContainer.this.tipsViews.closeButton.setImageDrawable(TipsContainer.this.closeImageDrawable);
                    }
                } else if (TipsContainer.this.tipType == 1) {
                    TipsContainer.this.tipsLayout.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (TipsContainer.isApi34OrAbove()) {
                        TipsContainer.this.tipsLayout.setStrokeColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) TipsContainer.this.getParent();
                        if (null != parent) {
                            parent.setBackgroundColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.closeButton != null) {
                        // In the tool style a custom close drawable takes precedence over the
                        // helper's icon.
                        if (TipsContainer.this.closeImageDrawable != null) {
                            TipsContainer.this.tipsViews.closeButton.setImageDrawable(TipsContainer.this.closeImageDrawable);
                        } else {
                            TipsIconHelper.applyCloseIcon(TipsContainer.this.context, TipsContainer.this.tipsViews.closeButton, TipsContainer.this.tipType, TipsContainer.this.closeBtnMaxFontLevel);
                        }
                    }
                    if (TipsContainer.this.tipsViews != null && TipsContainer.this.tipsViews.titleView != null) {
                        if (TipsContainer.this.tipTextColor != 0) {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.tipTextColor);
                        } else {
                            TipsContainer.this.tipsViews.titleView.setTextColor(TipsContainer.this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
            }
        });
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Chooses radius in priority order: the custom radius, then 5 dp for tipType -1, then the
        // ROM-based rules, then the system fillet level when followSystemRadius is set, else 12
        // dp.
        this.followSystemRadius = followSystemRadius;
        if (this.customRadius != -1) {
            this.radius = this.customRadius;
        } else if (this.tipType == -1) {
            this.radius = LorvoVioWindow.dpToPx(this.context, 5.0f);
        } else {
            // Domestic builds below merged ROM 14.0 and overseas builds below 7.0 both keep a
            // fixed 12 dp; for example, an overseas build at 6.5 fails the first test and matches
            // the second.
            boolean boo1 = !VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.context) < 14.0f;
            if (boo1) {
                this.radius = LorvoVioWindow.dpToPx(this.context, 12.0f);
            } else {
                boolean boo2 = VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.context) < 7.0f;
                if (boo2) {
                    this.radius = LorvoVioWindow.dpToPx(this.context, 12.0f);
                } else if (VRomVersionUtils.isDomesticStyle15(this.context)) {
                    this.radius = VThemeIconUtils.getFilletByStyle(this.context, 100, this.followSystemRadius, this.maxFilletLevel);
                } else if (this.followSystemRadius) {
                    this.radius = getSystemRadius();
                } else {
                    this.radius = LorvoVioWindow.dpToPx(this.context, 12.0f);
                }
            }
        }
        // tipsLayout is used here without a null check, so it must be set before this method runs,
        // including when onConfigurationChanged calls it.
        this.tipsLayout.setRadius(this.radius);
        // From API 34 the parent view is clipped to an ArrowOutlineProvider built from this
        // container; a container with no parent skips this step.
        if (isApi34OrAbove()) {
            final View anchorView = (View) getParent();
            if (null != anchorView) {
                anchorView.setOutlineProvider(new ArrowOutlineProvider(this));
                anchorView.setClipToOutline(true);
            }
        }
    }

    public void setMaxFilletLevel(int maxFilletLevel) {
        this.maxFilletLevel = maxFilletLevel;
    }

    public void setTextBtnColor(int textBtnColor) {
        this.textBtnColor = textBtnColor;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
    }

    /**
     * Changing the type neither recolors nor resizes the view; call the follow-system setters
     * again, or wait for a configuration change.
     */
    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    /**
     * Holder whose titleView and closeButton the color callbacks update; a null holder or null
     * members are skipped by their null checks.
     */
    public void setViewWrap(TipsViewHolder holder) {
        this.tipsViews = holder;
    }
}
