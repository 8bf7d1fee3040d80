/*
 * Provides the shared base of a list row view. It reads sizes and colors through a resource bridge
 * chosen by ROM version, and keeps the margins, corner flags, divider paint and widget state that
 * subclasses use to lay out a title, subtitle, summary, icons, badge and one trailing widget
 * (arrow, switch or custom view). Nearly every public method first checks isRomSupported and does
 * its work only when that passes. The constructor fills shared static sizes and then calls the
 * abstract initSubviews, so subclasses build their child views before any setter runs. Setters
 * store state and call requestLayout or re-apply the background, onDraw paints the divider from
 * stored bounds, and changeWidgetType attaches the needed widget and sets all three widget
 * visibilities together.
 */
package listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import app.selector.ListSelectorDrawable;
import grid.GridManager;
import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;
import tint.ColorTintUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ListItemBase extends ViewGroup implements ActionCallbacks, GridRuleProvider {
    /**
     * Static, so each constructed row overwrites the value for every row; it holds the phone
     * margin and is copied into marginStart and marginEnd when isPad is false.
     */
    public static int defaultMarginStartEnd;
    public static int defaultPadMarginStartEnd;
    public static final boolean debugEnabled = VLogUtils.sIsDebugOn;
    /**
     * Reflection handles are shared by all rows; a lookup is only attempted again while the handle
     * is still null.
     */
    public static Method measureTextFLayoutMethod = null;
    public static Method isSolvedMeasureMethod = null;
    /**
     * Set by each constructor: true when the merged ROM version is at least 14.0 or isRomSupported
     * passes; it selects the reflective path in measureTextContentWidth.
     */
    public static boolean useFLayoutMeasure = false;
    public static boolean isPad = false;
    /**
     * Created lazily by changeWidgetType the first time type 3 is chosen and null until then, so
     * callers null-check it.
     */
    public VLoadingMoveBoolButton switchButton;
    public View customWidgetView;
    public boolean cardStyleApplied;
    public UnsupportedCallbacks compatFallback;
    public UnsupportedCallbacks secondaryFallback;
    public int marginIconAndNaviIcon;
    public int iconMarginEnd;
    /**
     * When non-null this drawable wins over any drawable passed to setBackgroundDrawable and is
     * what getBackground returns.
     */
    public Drawable customItemBackground;
    public int iconMarginStart;
    /**
     * Bounds of the divider rectangle painted in onDraw; nothing in this class assigns them, so
     * they keep their default 0 unless set elsewhere, and equal edges make drawRect cover no
     * pixels.
     */
    public float dividerLeft;
    public float dividerRight;
    public float dividerTop;
    public float dividerBottom;
    /**
     * Handed to ListSelectorDrawable as an int in setBackgroundDrawable, so fractions are dropped,
     * e.g. 12.7 becomes 12.
     */
    public float cornerRadius;
    /**
     * The four corner flags are copied onto a ListSelectorDrawable background; setCardStyle and
     * applyCornerRadius are where they change.
     */
    public boolean roundTopCorners;
    public boolean roundBottomCorners;
    public boolean roundEndCorners;
    public boolean roundStartCorners;
    /**
     * Color resource ids are stored only when the matching view exists, so onConfigurationChanged
     * can re-resolve the same ids after a night-mode switch.
     */
    public int titleColorResId;
    public ImageView naviIconView;
    public int subtitleColorResId;
    public ImageView iconView;
    public int descriptiveTitleColorResId;
    public FadeLinkTextView titleView;
    public int summaryColorResId;
    public FadeLinkTextView subtitleView;
    public int arrowIconResId;
    public FadeLinkTextView descriptiveTitleView;
    public int arrowTintResId;
    public ImageView badgeView;
    public FadeLinkTextView summaryView;
    public boolean showWidgetAnim;
    public ImageView arrowView;
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    public boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    /**
     * Trailing widget code: 1 none, 2 arrow, 3 switch, 4 custom view; getMergeWidgetView,
     * getWidgetWidth and changeWidgetType all branch on these values.
     */
    public int widgetType = 1;
    public boolean applyGlobalTheme;
    /**
     * Always true here, so the disabled alpha is applied to custom widget children and to a custom
     * view installed while the row is disabled.
     */
    public final boolean neverAlpha;
    public boolean showDivider;
    public boolean showSecondaryDivider;
    public float defaultCornerRadius;
    public int dividerColorResId;
    public boolean needsUiModeUpdate;
    /**
     * -1 means not yet computed; applyEnabledAlpha fills it once from the title color under a
     * global theme and reuses it afterwards.
     */
    public int textGrayLevel;
    /**
     * Last code passed to setCardStyle on the style-15 path; 1, 2 and 3 select corner sets there
     * and any other value means no rounding.
     */
    public int cardStyle;
    public int cardStyleBleed;
    /**
     * Margin captured in the constructor so setCardStyle can restore it on looks without the
     * style-15 card layout.
     */
    public int marginStartCache;
    public int badgeMargin;
    public int badgeSize;
    public final HashMap<String, Integer> cacheMap;
    public boolean initialized;
    public boolean arrowIconThemed;
    public boolean arrowIconFilled;
    public boolean isVos6OrAbove;
    public final ContextBridge contextBridge;
    public int iconTitleMargin;
    public int middleMargin;
    public int summaryMarginEnd;
    /**
     * Subtracted from the end margin to get switchMarginEnd, e.g. margin 24 and adjust 4 give a
     * switch end margin of 20.
     */
    public int switchAdjust;
    public int marginStart;
    public int marginEnd;
    /**
     * Kept in step with marginEnd by the constructor, setMarginEnd and setMarginStartAndEnd, each
     * time as marginEnd minus switchAdjust.
     */
    public int switchMarginEnd;
    public float dividerLineHeight;
    public Paint dividerPaint;
    public View dividerView;
    public Drawable dividerDrawable;
    /**
     * Night bits of uiMode (mask 0x30, the standard UI_MODE_NIGHT_MASK) recorded at construction
     * so onConfigurationChanged recolors only when those bits change.
     */
    public int uiModeNight;

    /**
     * Delegates with style 0; the three-argument constructor ignores its style argument as well
     * and passes 0, 0 to ViewGroup.
     */
    public ListItemBase(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ListItemBase(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, 0, 0);
        this.applyGlobalTheme = false;
        this.neverAlpha = true;
        this.showDivider = false;
        this.showSecondaryDivider = true;
        // cornerRadius still holds its default 0 here, so defaultCornerRadius starts at 0 until
        // setCornerRadius runs.
        this.defaultCornerRadius = this.cornerRadius;
        this.dividerColorResId = R.color.torviria_vlistitem_divider_color;
        this.needsUiModeUpdate = true;
        this.textGrayLevel = -1;
        this.cardStyle = 0;
        this.cardStyleBleed = 0;
        this.marginStartCache = 0;
        this.badgeMargin = 0;
        this.badgeSize = 0;
        this.cacheMap = new HashMap<>();
        this.initialized = false;
        this.arrowIconThemed = false;
        this.arrowIconFilled = false;
        this.isVos6OrAbove = false;
        // Created first because isRomSupported and every resource lookup below go through this
        // bridge.
        this.contextBridge = ResMapManager.byRomVer(context);
        // On an unsupported ROM construction stops here, so no margins, divider paint or subviews
        // are set up and initSubviews does not run.
        if (!isRomSupported(context)) {
            return;
        }
        // The assignment inside the declaration also keeps a local copy, used below to decide
        // whether to inflate the themed divider view.
        boolean globalTheme = this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this.contextBridge);
        this.isVos6OrAbove = VRomVersionUtils.isGreaterThanVos6_0(this.contextBridge);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.3");
        this.iconTitleMargin = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
        // Static fields are rewritten by every row's constructor, and all rows read the latest
        // value.
        defaultMarginStartEnd = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        defaultPadMarginStartEnd = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
        useFLayoutMeasure = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f || isRomSupported(this.contextBridge);
        isPad = VDeviceUtils.isPad();
        // Pad devices take the pad middle margin; otherwise the style-16 domestic check chooses
        // between two phone sizes.
        this.middleMargin = VResUtils.getDimensionPixelSize(this.contextBridge, isPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : VRomVersionUtils.isDomesticStyle16(this.contextBridge) ? R.dimen.torviria_vlistitem_middle_margin_rom16 : R.dimen.torviria_vlistitem_middle_margin_rom13_5);
        this.summaryMarginEnd = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
        this.switchAdjust = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
        this.badgeMargin = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
        this.badgeSize = VResUtils.getDimensionPixelSize(this.contextBridge, R.dimen.torviria_vlistitem_badge_size_rom13_5);
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        } else {
            if (isPad) {
                this.marginStart = defaultPadMarginStartEnd;
                this.marginEnd = defaultPadMarginStartEnd;
                // Derived switch margin, e.g. pad margin 32 and adjust 4 give 28.
                this.switchMarginEnd = defaultPadMarginStartEnd - this.switchAdjust;
            } else {
                this.marginStart = defaultMarginStartEnd;
                this.marginEnd = defaultMarginStartEnd;
                this.switchMarginEnd = defaultMarginStartEnd - this.switchAdjust;
            }
            // Remembered so setCardStyle can fall back to this margin later.
            this.marginStartCache = this.marginStart;
        }
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        } else {
            // Dividers start shown only on merged ROM version 15.0 or later, or above VOS 6.0;
            // setCardStyle and setDividerFlags may change this later.
            this.showDivider = VRomVersionUtils.getMergedRomVersion(this.contextBridge) >= 15.0f || VRomVersionUtils.isGreaterThanVos6_0(this.contextBridge);
            Resources resources;
            int dividerHeightResId;
            if (isPad) {
                resources = this.contextBridge.getResources();
                dividerHeightResId = R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0;
            } else {
                resources = this.contextBridge.getResources();
                dividerHeightResId = R.dimen.torviria_vlistitem_divider_line_height_rom13_5;
            }
            this.dividerLineHeight = resources.getDimensionPixelSize(dividerHeightResId);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, but setAntiAlias(false) below turns it off again,
            // so the divider is drawn without anti-aliasing.
            this.dividerPaint = new Paint(1);
            // Under a global theme the divider is a themed drawable on an inflated child view
            // rather than a painted line, because onDraw skips painting whenever applyGlobalTheme
            // is set.
            if (globalTheme) {
                int globalResId = VGlobalThemeUtils.getGlobalIdentifier(this.contextBridge, "vigour_linear_view_divider_light", "drawable", "vivo");
                // A 0 identifier means the theme has no such drawable, and then no divider view is
                // inflated.
                if (globalResId != 0) {
                    // Inflated with attachToRoot false and then added explicitly, so it becomes a
                    // direct child of this row.
                    this.dividerView = LayoutInflater.from(this.contextBridge).inflate(R.layout.torviria_card_theme_divider_rom15_0, this, false);
                    addView(this.dividerView);
                    // A failure to load the themed drawable is only logged; the divider view stays
                    // added without that background.
                    try {
                        this.dividerDrawable = VResUtils.getDrawable(getContext(), globalResId);
                        if (this.dividerDrawable != null) {
                            this.dividerView.setBackground(this.dividerDrawable);
                        }
                    } catch (Exception e) {
                        VLogUtils.e("vlistitem_6.1.0.3", "GlobalTheme getDrawable error:", e);
                    }
                }
            }
            // Paint color follows dividerColorResId, which setDividerLineColor can replace later.
            this.dividerPaint.setColor(VResUtils.getColor(this.contextBridge, this.dividerColorResId));
            this.dividerPaint.setStrokeWidth(this.dividerLineHeight);
            this.dividerPaint.setStyle(Paint.Style.FILL);
            this.dividerPaint.setAntiAlias(false);
        }
        ContextBridge contextBridge = this.contextBridge;
        if (isRomSupported(contextBridge)) {
            this.cardStyleBleed = VResUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_card_style_bleed);
        }
        // Subclass hook that builds the child views; because it runs inside the superclass
        // constructor, subclass field initializers have not run yet when it executes.
        initSubviews();
        // ViewGroup skips onDraw by default; clearing this flag is what lets onDraw paint the
        // divider.
        setWillNotDraw(false);
        this.uiModeNight = this.contextBridge.getResources().getConfiguration().uiMode & 0x30;
        VReflectionUtils.setNightMode(this, 0);
        // Applies grid attributes from the XML to this row so getGridRule can return the matching
        // rule later.
        GridManager.getInstance().applyAttributes(getView(), attributeSet, 0, 0);
        VLogUtils.d("VListBase", "vlistitem_6.1.0.3");
    }

    /**
     * Does nothing beyond the ROM check here; being public and non-final, subclasses can override
     * it to create the badge on demand.
     */
    public void ensureBadgeView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        }
    }

    public void ensureIconView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        }
    }

    public void ensureNaviIconView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        }
    }

    /**
     * Empty here; getSubtitleView calls it before returning subtitleView, so an override can
     * create the view on demand.
     */
    public void ensureSubtitleView() {
    }

    /**
     * Returns null on unsupported ROMs; otherwise whatever arrow view has been assigned, which may
     * be null.
     */
    public ImageView getArrowView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        return arrowView;
    }

    /**
     * Overridden so callers and applyCornerRadius see the custom background before the framework
     * one.
     */
    @Override
    public Drawable getBackground() {
        return getBackgroundDrawableInternal();
    }

    /**
     * Falls back to the framework background only when no custom background is set.
     */
    public Drawable getBackgroundDrawableInternal() {
        Drawable drawable = this.customItemBackground;
        if (drawable != null) {
            return drawable;
        }
        return super.getBackground();
    }

    public ImageView getBadgeView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        // Gives an override the chance to create the badge before the field is returned.
        ensureBadgeView();
        return badgeView;
    }

    /**
     * Badge width plus its margin only when the badge is VISIBLE, e.g. 16 px wide with an 8 px
     * margin gives 24; INVISIBLE or GONE gives 0.
     */
    public int getBageWidth() {
        View badge = this.badgeView;
        return badge != null && badge.getVisibility() == View.VISIBLE ? this.badgeView.getMeasuredWidth() + this.badgeMargin : 0;
    }

    public View getCustomWidget() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        return customWidgetView;
    }

    public TextView getDescriptiveTitleView() {
        return descriptiveTitleView;
    }

    @Override
    public GridRule getGridRule() {
        // Looks up the rule GridManager holds for this view, which the constructor registered by
        // applying the attributes.
        return GridManager.getInstance().getRule(getView());
    }

    public ImageView getIconView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        ensureIconView();
        return iconView;
    }

    /**
     * Counts the icon plus marginStart, e.g. a 40 px icon with margin 24 gives 64; an icon not
     * attached to this row, or GONE, gives 0.
     */
    public int getIconWidth() {
        return isChildShown(this.iconView) ? this.iconView.getMeasuredWidth() + this.marginStart : 0;
    }

    public int getMarginIconAndNaviIcon() {
        return marginIconAndNaviIcon;
    }

    /**
     * The gap between icon and navi icon counts only when both are shown, so a lone icon adds no
     * gap.
     */
    public int getMergeMarginIconAndNaviIcon() {
        if (isChildShown(this.iconView) && isChildShown(this.naviIconView)) {
            return this.marginIconAndNaviIcon;
        }
        return 0;
    }

    /**
     * Returns the view of the active widget type, or null for type 1, for unknown types, or when
     * that view is not shown in this row.
     */
    public View getMergeWidgetView() {
        int i = this.widgetType;
        View view = null;
        if (i == 1) {
            return null;
        }
        if (i == 2) {
            if (isChildShown(this.arrowView)) {
                view = this.arrowView;
            }
        } else if (i == 3) {
            if (isChildShown(this.switchButton)) {
                view = this.switchButton;
            }
        } else if (i == 4 && isChildShown(this.customWidgetView)) {
            view = this.customWidgetView;
        }
        return view;
    }

    public ImageView getNaviIconView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        ensureNaviIconView();
        return naviIconView;
    }

    /**
     * e.g. a 24 px navi icon next to a shown icon with a 12 px gap gives 36; without the icon it
     * gives 24.
     */
    public int getNaviIconWidth() {
        if (!isChildShown(this.naviIconView)) {
            return 0;
        }
        int naviWidth = this.naviIconView.getMeasuredWidth();
        return getMergeMarginIconAndNaviIcon() + naviWidth;
    }

    public TextView getSubtitleView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        ensureSubtitleView();
        return subtitleView;
    }

    public TextView getSummaryView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        ensureSummaryView();
        return summaryView;
    }

    /**
     * Returns null here whether or not switchButton exists; subclasses can override it.
     */
    public View getSwitchView() {
        return null;
    }

    public TextView getTitleView() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return null;
        }
        return titleView;
    }

    /**
     * Sums the leading space before the title: with navi 24, icon 40, marginStart 24 and gap 12
     * all shown it gives 24+12+24+40 = 100, plus the badge width and badgeMargin when the badge is
     * VISIBLE.
     */
    public int getTitleWidgetWidth() {
        boolean naviShown = isChildShown(this.naviIconView);
        int badgeWidth = 0;
        int width;
        // With neither icon shown no marginStart is added either, so only the badge can
        // contribute.
        if (!naviShown && !isChildShown(this.iconView)) {
            width = 0;
        } else {
            width = this.marginStart;
            if (isChildShown(this.naviIconView) && isChildShown(this.iconView)) {
                width += this.marginIconAndNaviIcon;
            }
            if (isChildShown(this.naviIconView)) {
                width += this.naviIconView.getMeasuredWidth();
            }
            View icon = this.iconView;
            // This check needs VISIBLE while the branch entry uses isChildShown, so an INVISIBLE
            // icon still brings in marginStart but adds no width of its own.
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                width += this.iconView.getMeasuredWidth();
            }
        }
        View badge = this.badgeView;
        return width + (badge != null && badge.getVisibility() == View.VISIBLE ? this.badgeView.getMeasuredWidth() + this.badgeMargin : badgeWidth);
    }

    public View getView() {
        return this;
    }

    /**
     * Index 1 of the pair VViewUtils returns is the height and index 0 the width, both taken from
     * the view getMergeWidgetView picks.
     */
    public int getWidgetMeasureHeight() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return 0;
        }
        return VViewUtils.getViewWidthHeight(getMergeWidgetView())[1];
    }

    public int getWidgetMeasureWidth() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return 0;
        }
        return VViewUtils.getViewWidthHeight(getMergeWidgetView())[0];
    }

    public int getWidgetType() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return 0;
        }
        return this.widgetType;
    }

    /**
     * Widget width plus its end margin: a switch uses switchMarginEnd, arrow and custom view use
     * marginEnd, e.g. a 16 px arrow with margin 24 gives 40. Only GONE counts as absent, so an
     * INVISIBLE widget still reserves space; type 1 and unknown types give 0.
     */
    public int getWidgetWidth() {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return 0;
        }
        int i = this.widgetType;
        int measuredWidth;
        int margin;
        if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    return 0;
                }
                View customWidget = this.customWidgetView;
                if (customWidget == null || customWidget.getVisibility() == View.GONE) {
                    return 0;
                }
                measuredWidth = this.customWidgetView.getMeasuredWidth();
                margin = this.marginEnd;
            } else {
                View switchView = this.switchButton;
                if (switchView == null || switchView.getVisibility() == View.GONE) {
                    return 0;
                }
                measuredWidth = this.switchButton.getMeasuredWidth();
                margin = this.switchMarginEnd;
            }
        } else {
            View arrow = this.arrowView;
            if (arrow == null || arrow.getVisibility() == View.GONE) {
                return 0;
            }
            measuredWidth = this.arrowView.getMeasuredWidth();
            margin = this.marginEnd;
        }
        return measuredWidth + margin;
    }

    /**
     * MATCH_PARENT children get an EXACTLY spec from this row's measured size minus padding, so
     * this must run after the row's own measured dimension is set; other sizes go through
     * getChildMeasureSpec with the parent specs.
     */
    public final void measureChildView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params the child is offered at most the padded area in both directions.
        if (layoutParams == null) {
            VLogUtils.d("vlistitem_6.1.0.3", "getLayoutParams is null , childMeasure error");
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom()), MeasureSpec.AT_MOST));
            return;
        }
        // Math.max keeps the size from going negative when padding exceeds the measured width,
        // e.g. width 10 with padding 8 and 8 gives 0.
        int childMeasureSpec = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()), MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);
        view.measure(childMeasureSpec, layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom()), MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
    }

    public final void setIconMarginStart(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.iconMarginStart = i;
    }

    @Override
    public final boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public final void setIconMarginEnd(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.iconMarginEnd = i;
    }

    // Domestic ROMs are always supported; overseas ROMs only from VOS 6.0 on
    public final boolean isRomSupported(Context context) {
        return !VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos6_0(context);
    }

    /**
     * Width is capped at the given pixels with AT_MOST while height is UNSPECIFIED, so the text
     * can wrap to as many lines as it needs.
     */
    public final void measureTextViewWidth(TextView textView, int i) {
        if (textView == null) {
            return;
        }
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        textView.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Returns the drawn width of the text plus any left and right compound drawables with their
     * padding.
     */
    public final float measureTextContentWidth(FadeLinkTextView textView) {
        float measureText;
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return 0.0f;
        }
        Paint paint = textView.getPaint();
        String charSequence = textView.getText().toString();
        // Prefer the ROM's hidden measureTextUseFLayout where it is available
        if (useFLayoutMeasure) {
            try {
                // On Android 13 the hidden Paint method is looked up only after the TextView's
                // check method returns true; on other versions it is looked up directly.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (isSolvedMeasureMethod == null) {
                        isSolvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE", new Class[0]);
                        isSolvedMeasureMethod.setAccessible(true);
                    }
                    // If the check returns false and no handle is cached yet,
                    // measureTextFLayoutMethod stays null, the invoke below throws, and the catch
                    // measures with Paint.measureText.
                    if (((Boolean) isSolvedMeasureMethod.invoke(textView, new Object[0])).booleanValue() && measureTextFLayoutMethod == null) {
                        measureTextFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", new Class[]{String.class});
                        measureTextFLayoutMethod.setAccessible(true);
                    }
                } else if (measureTextFLayoutMethod == null) {
                    measureTextFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", new Class[]{String.class});
                    measureTextFLayoutMethod.setAccessible(true);
                }
                // The reflective result is converted through its string form into a float.
                measureText = Float.parseFloat(measureTextFLayoutMethod.invoke(paint, charSequence).toString());
            } catch (Exception e) {
                measureText = paint.measureText(charSequence);
                if (debugEnabled) {
                    androidx.activity.result.TextLogHelpers.appendAndLogWarning(e, new StringBuilder("measureTextUseFLayout error:"), "VListBase");
                }
            }
        } else {
            measureText = paint.measureText(charSequence);
        }
        // Index 0 is the left drawable and index 2 the right; each adds its intrinsic width plus
        // the padding, e.g. text 100 with a 20 px left icon and padding 8 gives 128.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        int compoundDrawablePadding = textView.getCompoundDrawablePadding();
        if (compoundDrawables[0] != null) {
            measureText = measureText + compoundDrawables[0].getIntrinsicWidth() + compoundDrawablePadding;
        }
        return compoundDrawables[2] != null ? measureText + compoundDrawables[2].getIntrinsicWidth() + compoundDrawablePadding : measureText;
    }

    /**
     * Also records the value as the default radius and rounds all four corners, which re-applies
     * the background so a ListSelectorDrawable picks up the new radius.
     */
    public final void setCornerRadius(float f) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.cornerRadius = f;
        this.defaultCornerRadius = f;
        applyCornerRadius(f, true, true, true, true);
    }

    /**
     * Recolors only after a night-mode change: it re-resolves the stored color ids for each
     * visible text view and rebuilds the arrow icon.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        // Only the night bits are compared, so other configuration changes such as rotation leave
        // colors untouched.
        int i = configuration.uiMode & 0x30;
        if (i != this.uiModeNight) {
            this.uiModeNight = i;
            this.needsUiModeUpdate = true;
            if (!isRomSupported(contextBridge)) {
                this.compatFallback.getClass();
            } else {
                // Only VISIBLE text views are recolored; hidden ones keep their old color until
                // their color setter runs again.
                View title = this.titleView;
                if (title != null && title.getVisibility() == View.VISIBLE) {
                    this.titleView.setTextColor(VResUtils.getColor(contextBridge, this.titleColorResId));
                }
                View subtitle = this.subtitleView;
                if (subtitle != null && subtitle.getVisibility() == View.VISIBLE) {
                    this.subtitleView.setTextColor(VResUtils.getColor(contextBridge, this.subtitleColorResId));
                }
                View descriptiveTitle = this.descriptiveTitleView;
                if (descriptiveTitle != null && descriptiveTitle.getVisibility() == View.VISIBLE) {
                    this.descriptiveTitleView.setTextColor(VResUtils.getColor(contextBridge, this.descriptiveTitleColorResId));
                }
                View summary = this.summaryView;
                if (summary != null && summary.getVisibility() == View.VISIBLE) {
                    this.summaryView.setTextColor(VResUtils.getColor(contextBridge, this.summaryColorResId));
                }
                View arrow = this.arrowView;
                if (arrow != null && arrow.getVisibility() == View.VISIBLE) {
                    Drawable drawable = VResUtils.getDrawable(contextBridge, this.arrowIconResId);
                    // Without a global theme the arrow is tinted with arrowTintResId using SRC_IN,
                    // except on the style-16 domestic look where the raw drawable is kept; the
                    // result becomes the fallback drawable for ColorTintUtils.
                    if (!this.applyGlobalTheme) {
                        Drawable tintedDrawable = !VRomVersionUtils.isDomesticStyle16(contextBridge)
                                ? VViewUtils.tintDrawableColor(drawable,
                                ColorStateList.valueOf(VResUtils.getColor(contextBridge, this.arrowTintResId)), PorterDuff.Mode.SRC_IN) : drawable;
                        //箭头图标
                        ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                        ColorTintUtils.IconParams params = new ColorTintUtils.IconParams();
                        params.iconId = 1074472;
                        params.symbolType = SymbolType.VLISTITEM_ARROW;
                        params.colorType = ColorType.ICON_G6;
                        params.autoColor = true;
                        params.followTheme = true;
                        params.fallbackDrawable = tintedDrawable;
                        // ColorTintUtils chooses the arrow icon from these parameters and the
                        // stored themed and filled flags.
                        Drawable arrowDrawable = (Drawable) tintUtils.getIcon(contextBridge, params, this.arrowIconThemed, this.arrowIconFilled);
                        this.arrowView.setImageDrawable(arrowDrawable);
                    } else {
                        // Under a global theme the untinted resource drawable is used as it is.
                        this.arrowView.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        // Painted only when dividers are on and no global theme applies; under a global theme the
        // inflated divider view takes this role.
        if (this.showDivider && !this.applyGlobalTheme) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(this.dividerLeft, this.dividerTop, this.dividerRight, this.dividerBottom, this.dividerPaint);
        }
    }

    public final void setChildEnabled(View view, boolean z) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (view != null) {
            applyEnabledAlpha(view, z);
            view.setEnabled(z);
        }
    }

    /**
     * Disabled alpha depends on the theme: global theme gives 0.45 when the title gray level is
     * above 215 and 0.4 otherwise, night mode 0.4, and any other case 0.3; enabled is 1.0 in every
     * case.
     */
    public final void applyEnabledAlpha(View view, boolean z) {
        if (view == null) {
            VLogUtils.d("vlistitem_6.1.0.3", "view is null");
            return;
        }
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (this.applyGlobalTheme) {
            // Under a global theme titleView must exist here, since its current text color is read
            // once and cached.
            if (this.textGrayLevel == -1) {
                this.textGrayLevel = (int) VColorUtils.getColorGray(this.titleView.getCurrentTextColor());
            }
            if (this.textGrayLevel > 215) {
                view.setAlpha(z ? 1.0f : 0.45f);
            } else {
                view.setAlpha(z ? 1.0f : 0.4f);
            }
        } else if (VThemeIconUtils.isNightMode(contextBridge)) {
            view.setAlpha(z ? 1.0f : 0.4f);
        } else {
            view.setAlpha(z ? 1.0f : 0.3f);
        }
    }

    public void inflateWidget(int type, int layoutResId) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        // Inflated with a null root, so the XML root's layout attributes produce no layout params
        // and changeWidgetType falls back to generateDefaultLayoutParams.
        View inflate = LayoutInflater.from(contextBridge).inflate(layoutResId, null);
        if (inflate == null) {
            return;
        }
        changeWidgetType(type, inflate);
    }

    /**
     * Switches the trailing widget: it stores the type, attaches the needed view and then sets
     * switch, arrow and custom visibilities together so that at most one ends up VISIBLE.
     */
    public void changeWidgetType(int type, View view) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (type == 4 && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Reselecting the same built-in type does nothing, but type 4 always proceeds so a new
        // custom view can replace the old one.
        if (this.widgetType == type && type != 4) {
            return;
        }
        this.widgetType = type;
        int switchVisibility = View.GONE;
        int arrowVisibility;
        int customVisibility;
        // Type 1 and unknown types hide all three widgets; the arrow is made visible only for type
        // 2.
        if (type != 1) {
            arrowVisibility = View.VISIBLE;
            if (type == 2) {
                customVisibility = View.GONE;
            } else if (type == 3) {
                if (!isRomSupported(contextBridge)) {
                    this.compatFallback.getClass();
                } else if (this.switchButton == null) {
                    // The switch is built once and reused; later type-3 selections only change
                    // visibilities.
                    VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(contextBridge);
                    button.w = VPathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
                    button.A = false;
                    button.e(contextBridge, null);
                    this.switchButton = button;
                    // A row disabled before the switch exists passes that state on to the new
                    // switch.
                    if (!isEnabled()) {
                        this.switchButton.setEnabled(false);
                    }
                    // Pushes followSystemColor into the new switch the same way
                    // setFollowSystemColor does for an existing one.
                    VLoadingMoveBoolButton newButton = this.switchButton;
                    boolean follow = this.followSystemColor;
                    if (newButton != null) {
                        com.torviria.widget.components.switches.a_2 switchHelper = newButton.y;
                        if (switchHelper != null) {
                            switchHelper.g(follow);
                        }
                        VProgressBar progressBar = newButton.r;
                        if (progressBar != null && progressBar.M != follow) {
                            progressBar.M = follow;
                            progressBar.l();
                        }
                    }
                    this.switchButton.setId(R.id.switch_btn);
                    // Added hidden; the visibility pass at the end of this method shows it.
                    this.switchButton.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = generateDefaultLayoutParams();
                    addView(this.switchButton, params);
                }
                customVisibility = View.GONE;
                switchVisibility = View.VISIBLE;
                arrowVisibility = View.GONE;
            } else if (type == 4) {
                // The previous custom view is detached first, so the old custom widget leaves the
                // row before the new one is added.
                View oldCustomWidget = this.customWidgetView;
                if (oldCustomWidget != null && oldCustomWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.customWidgetView.getParent()).removeView(this.customWidgetView);
                }
                this.customWidgetView = view;
                if (!isEnabled()) {
                    if (this.neverAlpha) {
                        applyEnabledAlpha(this.customWidgetView, false);
                    }
                    this.customWidgetView.setEnabled(false);
                }
                // Keeps the view's own id when it has one (NO_ID is -1); otherwise assigns
                // R.id.widget.
                int customWidgetId = this.customWidgetView.getId() != -1 ? this.customWidgetView.getId() : R.id.widget;
                if (!isRomSupported(contextBridge)) {
                    this.compatFallback.getClass();
                } else {
                    View customWidget = this.customWidgetView;
                    if (customWidget != null) {
                        // addView rejects a child that already has a parent, so the view is
                        // removed from any parent first.
                        if (customWidget.getParent() instanceof ViewGroup) {
                            ((ViewGroup) this.customWidgetView.getParent()).removeView(this.customWidgetView);
                        }
                        this.customWidgetView.setId(customWidgetId);
                        // Layout params the caller set on the view are kept; otherwise default
                        // params are generated.
                        ViewGroup.LayoutParams params = this.customWidgetView.getLayoutParams() != null ? this.customWidgetView.getLayoutParams()
                                : generateDefaultLayoutParams();
                        addView(this.customWidgetView, params);
                    }
                }
                customVisibility = View.VISIBLE;
                arrowVisibility = View.GONE;
            } else {
                customVisibility = View.GONE;
                arrowVisibility = View.GONE;
            }
        } else {
            customVisibility = View.GONE;
            arrowVisibility = View.GONE;
        }
        // Each widget view that exists gets the visibility chosen above; views not created yet are
        // skipped.
        View switchView = this.switchButton;
        if (switchView != null) {
            switchView.setVisibility(switchVisibility);
        }
        ImageView arrow = this.arrowView;
        if (arrow != null) {
            arrow.setVisibility(arrowVisibility);
        }
        View customWidget = this.customWidgetView;
        if (customWidget != null) {
            customWidget.setVisibility(customVisibility);
        }
    }

    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // A custom background overrides the drawable passed in, so framework calls cannot replace
        // it.
        Drawable customBackground = this.customItemBackground;
        if (customBackground != null) {
            drawable = customBackground;
        }
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            setBackgroundDrawableInternal(drawable);
            return;
        }
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
        } else if (drawable instanceof ListSelectorDrawable) {
            ListSelectorDrawable selectorDrawable = (ListSelectorDrawable) drawable;
            selectorDrawable.radius = (int) this.cornerRadius;
            selectorDrawable.mCornerTopLeft = this.roundTopCorners;
            selectorDrawable.mCornerTopRight = this.roundBottomCorners;
            selectorDrawable.mCornerBottomLeft = this.roundStartCorners;
            selectorDrawable.mCornerBottomRight = this.roundEndCorners;
            selectorDrawable.updateDrawables();
        }
        setBackgroundDrawableInternal(drawable);
    }

    public void setBackgroundDrawableInternal(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
    }

    public void setBadgeVisible(boolean z) {
    }

    /**
     * Card styles apply only on the style-15 domestic look: each code sets icon margins from
     * cardStyleBleed, divider flags and corner flags, then onCardStyleApplied runs on every call.
     * On other looks the cached margin is restored once and onNormalStyleApplied runs once.
     */
    public void setCardStyle(int cardStyle) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (VRomVersionUtils.isDomesticStyle15(contextBridge)) {
            this.cardStyle = cardStyle;
            switch (cardStyle) {
                case 1: //整体圆角
                    this.setIconMarginEnd(this.cardStyleBleed);
                    this.setIconMarginStart(this.cardStyleBleed);
                    this.setDividerFlags(false, true);
                    this.roundTopCorners = true;
                    this.roundBottomCorners = true;
                    this.roundEndCorners = true;
                    this.roundStartCorners = true;
                    break;
                case 2: //上圆角分割线
                    this.setIconMarginEnd(this.cardStyleBleed);
                    this.setIconMarginStart(0);
                    this.setDividerFlags(true, true);
                    this.roundTopCorners = true;
                    this.roundBottomCorners = true;
                    this.roundEndCorners = false;
                    this.roundStartCorners = false;
                    break;
                case 3: //下圆角
                    this.setIconMarginEnd(0);
                    this.setIconMarginStart(this.cardStyleBleed);
                    this.setDividerFlags(false, true);
                    this.roundTopCorners = false;
                    this.roundBottomCorners = false;
                    this.roundEndCorners = true;
                    this.roundStartCorners = true;
                    break;
                default: //无圆角分割线
                    this.setIconMarginEnd(0);
                    this.setIconMarginStart(0);
                    this.setDividerFlags(true, true);
                    this.roundTopCorners = false;
                    this.roundBottomCorners = false;
                    this.roundEndCorners = false;
                    this.roundStartCorners = false;
                    break;
            }
            // The card margin is applied only on the first call; cardStyleApplied is shared with
            // the other branch, so whichever path sets it first blocks the margin step of the
            // other.
            if (!this.cardStyleApplied) {
                this.setMarginStartAndEnd(VResUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                this.cardStyleApplied = true;
            }
            onCardStyleApplied();
        } else if (!this.cardStyleApplied) {
            this.setMarginStartAndEnd(this.marginStartCache);
            onNormalStyleApplied();
            this.cardStyleApplied = true;
        }
    }

    public void setCustomIconView(ImageView iconView) {
    }

    /**
     * The same instance returns early; passing null clears the override and removes the background
     * through setBackgroundDrawable.
     */
    public void setCustomItemBackground(Drawable drawable) {
        if (this.customItemBackground == drawable) {
            return;
        }
        this.customItemBackground = drawable;
        setBackgroundDrawable(drawable);
    }

    public void setCustomNaviIconView(ImageView imageView) {
    }

    /**
     * Only children of a ViewGroup custom widget are toggled here, each getting setEnabled and the
     * disabled alpha; a custom widget that is not a ViewGroup is left as it is.
     */
    public void setCustomWidgetEnable(boolean z) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        View view = this.customWidgetView;
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                childAt.setEnabled(z);
                if (this.neverAlpha) {
                    applyEnabledAlpha(childAt, z);
                }
            }
        }
    }

    /**
     * Inflates the layout and installs it as the type-4 widget.
     */
    public void setCustomWidgetView(int i) {
        this.inflateWidget(4, i);
    }

    public void setDescriptiveTitle(CharSequence charSequence) {
    }

    /**
     * Unlike the other color setters this one has no ROM check; the id is stored only when the
     * view exists.
     */
    public void setDescriptiveTitleColorResId(int i) {
        TextView descriptiveTitle = this.descriptiveTitleView;
        if (descriptiveTitle != null) {
            this.descriptiveTitleColorResId = i;
            descriptiveTitle.setTextColor(VResUtils.getColorStateList(this.contextBridge, i));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.3", "setDescriptiveTitleColorResId mDescriptiveTitleView is null");
        }
    }

    /**
     * Takes a color resource id rather than a color value; it is resolved through the bridge and
     * also remembered.
     */
    public void setDividerLineColor(int color2) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.dividerColorResId = color2;
        this.dividerPaint.setColor(VResUtils.getColor(contextBridge, color2));
    }

    /**
     * super runs first so the row's own state changes even on unsupported ROMs; children then get
     * the enabled flag and alpha, while the switch only gets setEnabled.
     */
    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        setChildEnabled(this.titleView, z);
        setChildEnabled(this.subtitleView, z);
        setChildEnabled(this.descriptiveTitleView, z);
        setChildEnabled(this.summaryView, z);
        setChildEnabled(this.naviIconView, z);
        setChildEnabled(this.iconView, z);
        setChildEnabled(this.badgeView, z);
        // A null view passes through setChildEnabled without effect.
        setChildEnabled((View) null, z);
        setChildEnabled(this.arrowView, z);
        setCustomWidgetEnable(z);
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.switchButton;
        if (vLoadingMoveBoolButton != null) {
            vLoadingMoveBoolButton.setEnabled(z);
        }
    }

    public void setFollowFillet(boolean z) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
        }
    }

    /**
     * Acts only on a real change: it re-applies system color and then pushes the flag into the
     * switch if one exists.
     */
    public void setFollowSystemColor(boolean z) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (this.followSystemColor != z) {
            this.followSystemColor = z;
            applySystemColor();
            VLoadingMoveBoolButton button = this.switchButton;
            if (button != null) {
                boolean follow = this.followSystemColor;
                com.torviria.widget.components.switches.a_2 switchHelper = button.y;
                if (switchHelper != null) {
                    switchHelper.g(follow);
                }
                VProgressBar progressBar = button.r;
                if (progressBar != null && progressBar.M != follow) {
                    progressBar.M = follow;
                    progressBar.l();
                }
            }
        }
    }

    public void setIcon(Drawable drawable) {
    }

    public void setIconSize(int i) {
    }

    public void setLoadingVisible(boolean z) {
    }

    /**
     * Keeps switchMarginEnd derived from the new end margin, e.g. 20 with adjust 4 gives 16, then
     * requests layout.
     */
    public void setMarginEnd(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.marginEnd = i;
        this.switchMarginEnd = i - this.switchAdjust;
        requestLayout();
    }

    public void setMarginIconAndNaviIcon(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        // Equal values skip the layout request.
        if (this.marginIconAndNaviIcon == i) {
            return;
        }
        this.marginIconAndNaviIcon = i;
        requestLayout();
    }

    public void setMarginStart(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.marginStart = i;
        requestLayout();
    }

    /**
     * Sets both margins and the derived switch margin, then requests a single layout.
     */
    public void setMarginStartAndEnd(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.marginStart = i;
        this.marginEnd = i;
        this.switchMarginEnd = i - this.switchAdjust;
        requestLayout();
    }

    public void setNaviIcon(Drawable drawable) {
    }

    public void setNaviIconSize(int i) {
    }

    /**
     * false is ignored; true re-applies system color, which only acts on overseas ROMs.
     */
    public void setPreferenceUpdateColor(boolean z) {
        if (!z) {
            return;
        }
        applySystemColor();
    }

    public void setSubTitleColorResId(int i) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        TextView subtitle = this.subtitleView;
        if (subtitle != null) {
            this.subtitleColorResId = i;
            subtitle.setTextColor(VResUtils.getColorStateList(contextBridge, i));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.3", "setSubTitleColorResId mSubtitleView is null");
        }
    }

    public void setSubtitle(CharSequence charSequence) {
    }

    /**
     * Sets the max lines and adds an END ellipsis only when none is set, so a caller's own
     * truncation mode is kept.
     */
    public void setSubtitleMaxline(int i) {
        VViewUtils.setMaxLines(getSubtitleView(), i);
        if (VViewUtils.getEllipsize(getSubtitleView()) == null) {
            VViewUtils.setEllipsize(getSubtitleView(), TextUtils.TruncateAt.END);
        }
    }

    /**
     * Empty text does not create the summary view and hides an existing one with GONE; non-empty
     * text creates it through ensureSummaryView and shows it.
     */
    public void setSummary(CharSequence charSequence) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (!TextUtils.isEmpty(charSequence)) {
            ensureSummaryView();
        }
        TextView summary = this.summaryView;
        if (summary != null) {
            summary.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            this.summaryView.setText(charSequence);
        }
    }

    public void setSummaryColorResId(int i) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        TextView summary = this.summaryView;
        if (summary != null) {
            this.summaryColorResId = i;
            summary.setTextColor(VResUtils.getColorStateList(contextBridge, i));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.3", "setSummaryColorResId mSummaryView is null");
        }
    }

    public void setSummaryMaxline(int i) {
        VViewUtils.setMaxLines(getSummaryView(), i);
        if (VViewUtils.getEllipsize(getSummaryView()) == null) {
            VViewUtils.setEllipsize(getSummaryView(), TextUtils.TruncateAt.END);
        }
    }

    public void setTextWidgetColor(ColorStateList colorStateList) {
    }

    public void setTextWidgetStr(String str) {
    }

    public void setTitle(CharSequence charSequence) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        // titleView must already exist; empty or null text hides it with GONE, and
        // refreshTitleLayout then lets the subclass re-arrange its views.
        titleView.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
        titleView.setText(charSequence);
        refreshTitleLayout();
    }

    public void setTitleColorResId(int i) {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        TextView title = this.titleView;
        if (title != null) {
            this.titleColorResId = i;
            title.setTextColor(VResUtils.getColorStateList(contextBridge, i));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.3", "setTitleColorResId mTitleView is null");
        }
    }

    /**
     * Same pattern as setSubtitleMaxline: the END ellipsis is added only when the title has no
     * truncation mode yet.
     */
    public void setTitleMaxLine(int i) {
        VViewUtils.setMaxLines(getTitleView(), i);
        if (VViewUtils.getEllipsize(getTitleView()) == null) {
            VViewUtils.setEllipsize(getTitleView(), TextUtils.TruncateAt.END);
        }
    }

    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
    }

    /**
     * Type 4 is refused because a custom widget needs a view; setCustomWidgetView covers that
     * case.
     */
    public void setWidgetType(int i) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        if (i == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        changeWidgetType(i, null);
    }

    /**
     * INVISIBLE counts as shown because it still takes space; a view held in a field but attached
     * elsewhere, or detached, does not count.
     */
    public final boolean isChildShown(View view) {
        return view != null && view.getParent() == this && view.getVisibility() != View.GONE;
    }

    /**
     * Stores the flags only; nothing here redraws, so the change shows on the next draw.
     */
    public final void setDividerFlags(boolean showDivider, boolean showSecondaryDivider) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.showDivider = showDivider;
        this.showSecondaryDivider = showSecondaryDivider;
    }

    /** Called after the card style was applied; subclasses may adjust their views. */
    public void onCardStyleApplied() {
    }

    /** Called after the normal (non-card) style was applied; subclasses may adjust their views. */
    public void onNormalStyleApplied() {
    }

    /**
     * Only overseas ROMs get the system color update, with a ListItemColorUpdater bound to this
     * row as the callback.
     */
    public void applySystemColor() {
        ContextBridge contextBridge = this.contextBridge;
        if (!isRomSupported(contextBridge)) {
            this.compatFallback.getClass();
        }
        if (VReflectionUtils.isOverSeas()) {
            VThemeIconUtils.setSystemColorOS4(contextBridge, this.followSystemColor, new ListItemColorUpdater(this));
        }
    }

    /**
     * Re-setting the current background sends it back through setBackgroundDrawable, where a
     * ListSelectorDrawable takes the new radius and corner flags; with no background only the
     * fields change.
     */
    public final void applyCornerRadius(float radius, boolean topCorners, boolean bottomCorners, boolean startCorners, boolean endCorners) {
        if (!isRomSupported(this.contextBridge)) {
            this.compatFallback.getClass();
            return;
        }
        this.cornerRadius = radius;
        this.roundTopCorners = topCorners;
        this.roundBottomCorners = bottomCorners;
        this.roundStartCorners = startCorners;
        this.roundEndCorners = endCorners;
        Drawable background = getBackground();
        if (background != null) {
            setBackground(background);
        }
    }

    /**
     * Installs an already built view as the type-4 widget; null makes changeWidgetType throw
     * IllegalArgumentException.
     */
    public void setCustomWidgetView(View view) {
        this.changeWidgetType(4, view);
    }

    /**
     * Must create summaryView when it is missing, since setSummary and getSummaryView read the
     * field right after calling it.
     */
    public abstract void ensureSummaryView();

    /**
     * Called once from the constructor on supported ROMs to create the child views.
     */
    public abstract void initSubviews();

    /**
     * Called by setTitle after the title text and visibility change.
     */
    public abstract void refreshTitleLayout();
}
