/*
 * Builds and arranges one list row: title, subtitle and optional descriptive title at the start
 * beside an icon and navigation icon, an arrow, switch or custom widget with an end-aligned
 * summary at the end, plus a badge, a bottom divider and a pressed-state selector background. The
 * ensure methods create child views lazily. onMeasure measures the visible children, splits the
 * row width between the text column and the summary through setMaxWidth, and sets a minimum
 * height. onLayout then places end-side views first, because the summary, subtitle and badge
 * positions are read from bounds already laid out. Most methods first check isRomSupported and
 * otherwise defer to compatFallback or return early.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import listitem.FadeLinkTextView;
import listitem.ListItemBase;
import listitem.ListItemStyleable;
import listitem.UnsupportedCallbacks;

import app.selector.ListSelectorDrawable;

import java.util.Locale;

import tint.ColorTintUtils;

/**
 * VListContent,列表item组件
 */
public class VListContent extends ListItemBase {
    /**
     * Tag used by every VLogUtils call in this class.
     */
    private static final String VI_TAG = "vlistitem_6.1.0.3";

    /**
     * Copy of the card corner dimension, taken in initSubviews together with defaultCornerRadius.
     * updateCornerRadius reapplies corners to a card style only while defaultCornerRadius still
     * equals this copy. Once defaultCornerRadius is changed, the system fillet no longer overrides
     * it, although cornerRadius itself is still updated.
     */
    public float defaultCornerRadius2;

    /**
     * Resource ids, not colors: onEnter and onConfigurationChanged resolve them with
     * VResUtils.getColor into the selector's pressed and normal colors. They replace the selector
     * colors only when applyGlobalTheme is false and at least one resolved color is nonzero.
     */
    public int clickBackgroundColor = 0;
    public int clickDefaultColor = 0;

    /**
     * Bottom padding that refreshTitleLayout puts under the title, in place of its font padding,
     * while title and subtitle are both visible.
     */
    public int titleSubtitlePadding = 0;

    /**
     * Gates the selector background: when false, onHide and showListItemSelector set the
     * background to null, and onEnter copies it into selectorEnabled. Defaults to true and can be
     * overridden by attribute 8. Change it through setSelectable so the selector is rebuilt.
     */
    public boolean selectable = true;
    /**
     * Read once in the constructor. It switches text sizes, the width-splitting branch and the
     * minimum-height rule in onMeasure, and lets the subtitle overlap a custom widget in onLayout.
     * It is also the only case in which setDescriptiveTitle does anything.
     */
    public boolean domesticStyle16 = false;
    /**
     * Like the four fields below, it is picked from the pad or phone dimension in the constructor.
     * onMeasure uses it as the default top and bottom padding when title and subtitle both show.
     */
    public int multiLinePadding;//多行文本上下的padding
    public int singleLinePadding;//假如有多行文本，单行文本上下的padding
    public int singleLineMinHeight;//单行文本默认最小高度
    public int singleLineWithIconMinHeight; //单行文本含左右icon的最小高度
    public int multiLineMinHeight;//多行文本默认最小高度

    /**
     * Applied twice, above and below the descriptive title, both in onLayout and in the onMeasure
     * height sum.
     */
    public int descriptiveTitlePaddingTop;//描述文字标题距离上下的padding
    /**
     * Language of the default locale at construction. onConfigurationChanged compares against it,
     * redoes line spacing only when the language actually changes, then stores the new one.
     */
    public String language;
    /**
     * Passed as offsetTop to layoutView for the arrow only. layoutView subtracts it from the free
     * height and then adds it back to the top, so the arrow moves down by half this value: with 12
     * px it sits 6 px below center.
     */
    public int arrowPaddingTop;

    /**
     * Created on first use by onEnter or showListItemSelector and reused afterwards.
     * onVisibilityChanged and onConfigurationChanged leave it alone while it is null.
     */
    public ListSelectorDrawable selectorDrawable;

    /** Whether symbol icons are drawn at once and refreshed on theme change (attributes 5 and 4). */
    public boolean fastDraw;
    public boolean autoRefreshEnabled;
    /** Whether title and summary use the platform view ids. */
    public boolean nativeIdEnabled;
    /** Start and end of the divider, following the text columns. */
    public float leftTextOffset;
    public float rightTextOffset;

    /**
     * Passes 0 as defStyleAttr.
     */
    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On an unsupported ROM only compatFallback is set and every field keeps its default, since no
     * resource or attribute is read. Otherwise pad or phone dimensions are loaded first, then the
     * styled attributes are applied by index. Order matters: fastDraw and autoRefreshEnabled are
     * read before ensureArrowView hands them to the tint call. Title and subtitle are set before
     * setDescriptiveTitle, which ignores its text unless both are already visible.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        if (!isRomSupported(context)) {
            compatFallback = new UnsupportedCallbacks();
            return;
        }
        domesticStyle16 = VRomVersionUtils.isDomesticStyle16(contextBridge);
        multiLinePadding = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_muliline_pad_padding_rom16_0 : R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        singleLinePadding = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        singleLineMinHeight = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singleLineWithIconMinHeight = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_with_icon_pad_min_height_rom16_0 : R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multiLineMinHeight = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        titleSubtitlePadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        descriptiveTitlePaddingTop = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_descriptive_title_padding_top);
        language = Locale.getDefault().getLanguage();
        arrowPaddingTop = VResUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_content_arrow_padding_top);
        // The indices below are positions in ListItemStyleable.attrs. The array is recycled at the
        // end of the constructor, so nothing may read it after that.
        final TypedArray a = context.obtainStyledAttributes(attrs, ListItemStyleable.attrs, 0, 0);
        if (a.hasValue(5)) {
            fastDraw = a.getBoolean(5, false);
        }
        if (a.hasValue(4)) {
            autoRefreshEnabled = a.getBoolean(4, false);
        }
        // The arrow is built here, hidden, before the widget-type attribute is applied further
        // down.
        ensureArrowView();
        if (a.hasValue(2)) {
            setIcon(VResUtils.getDrawable(contextBridge, a.getResourceId(2, 0)));
        }
        if (a.hasValue(3)) {
            // Only positive values are applied. setIconSize runs the value through dp2Px, so it is
            // a dp size: 24 becomes 72 px at density 3.
            int iconSizeDp = a.getInt(3, -1);
            if (iconSizeDp > 0) {
                setIconSize(iconSizeDp);
            }
        }
        if (a.hasValue(12)) {
            setTitle(a.getText(12));
        }

        if (a.hasValue(10)) {
            setSubtitle(a.getText(10));
        }

        // Only takes effect when domesticStyle16 holds and the title and subtitle set just above
        // are both visible.
        if (a.hasValue(1)) {
            setDescriptiveTitle(a.getText(1));
        }

        // Read without hasValue and defaulting to false; a false value leaves the badge view
        // uncreated.
        setBadgeVisible(a.getBoolean(7, false));
        if (a.hasValue(11)) {
            setSummary(a.getText(11));
        }
        if (a.hasValue(0)) {
            // Defaults to 1. Type 4 inflates the layout named by attribute 15 and is skipped when
            // that attribute is absent; every other type goes to setWidgetType.
            int widgetType = a.getInt(0, 1);
            if (widgetType == 4) {
                if (a.hasValue(15)) {
                    inflateWidget(widgetType, a.getResourceId(15, 0));
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        if (a.hasValue(8)) {
            // True installs the default selector through onHide, which calls
            // showListItemSelector(-1). False only clears the flag here, leaving the current
            // background as it is.
            selectable = a.getBoolean(8, false);
            if (selectable) {
                onHide();
            }
        }
        if (a.hasValue(9)) {
            // The color becomes the selector's pressed color. Opaque white is the int -1, which
            // showListItemSelector reads as its no-color case, so that value builds the default
            // selector instead.
            showListItemSelector(a.getColor(9, -1));
        }
        if (a.hasValue(13)) {
            // Zero means no card style; any other value turns off the secondary divider before
            // setCardStyle runs.
            int value = a.getInt(13, 0);
            if (value != 0) {
                showSecondaryDivider = false;
                setCardStyle(value);
            }
        }
        if (a.hasValue(6)) {
            // Stored in initialized, which ensureTitleView and ensureSummaryView read to choose
            // platform ids. setNativeId also renames any title and summary views that already
            // exist.
            initialized = a.getBoolean(6, false);
            if (initialized) {
                setNativeId(initialized);
            }
        }
        if (a.hasValue(14)) {
            int marginAndNaviIcon = a.getDimensionPixelSize(14, 0);
            setMarginIconAndNaviIcon(marginAndNaviIcon);
        }
        a.recycle();
    }

    // 标题起始位置所依附的视图：优先icon，其次导航icon
    private View getTitleStartToEnd() {
        // When both icons show, the icon is returned, because onLayout places it after the
        // navigation icon, nearer the text. A null result makes onLayout fall back to padding plus
        // marginStart.
        return isChildShown(iconView) && isChildShown(naviIconView) ? iconView
                : isChildShown(iconView) ? iconView
                : isChildShown(naviIconView) ? naviIconView : null;
    }

    /**
     * Only a change to VISIBLE does work. It recomputes the corner radius and system colors. For a
     * selected row that has a background, it also pushes the selected state into the selector when
     * the row is selectable.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (visibility == View.VISIBLE) {
            updateCornerRadius();
            applySystemColor();
            if (isSelected() && getBackground() != null) {
                if (selectorDrawable != null && selectable) {
                    selectorDrawable.setSelectorActive(isSelected());
                }
            }
        }
    }

    /**
     * Does nothing unless followSystemFillet is set. On newer ROMs the radius comes from
     * VThemeIconUtils.getFilletByStyle. Otherwise the system fillet level maps to 4 dp for level
     * 0, 17 dp for 2, 24 dp for 3 and 12 dp for anything else, so level 2 at density 3 gives 51
     * px. The result is stored in cornerRadius only when it differs. It is applied to the corners
     * only for a nonzero card style whose default radius is unchanged.
     */
    public final void updateCornerRadius() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (followSystemFillet) {
            int radius;
            // The style-based radius is used on a non-overseas build whose merged ROM version is
            // 15.0 or more, or whenever VRomVersionUtils reports the newer system.
            if ((!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(contextBridge) >= 15.0f) || VRomVersionUtils.isGreaterThanVos6_0(contextBridge)) {
                radius = VThemeIconUtils.getFilletByStyle(contextBridge, 100, followSystemFillet);
            } else {
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 3:
                        radius = VPixelUtils.dp2Px(contextBridge, 24);
                        break;
                    case 2:
                        radius = VPixelUtils.dp2Px(contextBridge, 17);
                        break;
                    case 0:
                        radius = VPixelUtils.dp2Px(contextBridge, 4);
                        break;
                    default:
                        radius = VPixelUtils.dp2Px(contextBridge, 12);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(VI_TAG, "newRadius:" + radius + " mCurrentRadius:" + cornerRadius + " mCardStyle:" + cardStyle);
            }
            float newRadius = radius;
            if (newRadius != cornerRadius) {
                cornerRadius = newRadius;
                if (cardStyle != 0 && defaultCornerRadius == defaultCornerRadius2) {
                    // The card style picks which corner flags are set: 1 sets all four, 2 only the
                    // first two, 3 only the last two, and any other nonzero value passes all
                    // false.
                    applyCornerRadius(newRadius, cardStyle == 2 || cardStyle == 1, cardStyle == 2 || cardStyle == 1, cardStyle == 3 || cardStyle == 1, cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    /**
     * Selectable rows get the default selector through color -1; other rows lose their background
     * entirely.
     */
    @Override
    public final void onHide() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.onHide();
            return;
        }
        if (selectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * Rebuilds the selector for the current cardStyle and selectable state. On the first call it
     * creates the selector and makes the row clickable; later calls update its corner style and
     * refresh it. Custom colors replace the defaults only when applyGlobalTheme is false and one
     * resolved color is nonzero. setSelectable calls this on every change.
     */
    @Override
    public final void onEnter() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.onEnter();
            return;
        }
        clickBackgroundColor = -1;
        clickDefaultColor = -1;
        int color = VResUtils.getColor(contextBridge, clickBackgroundColor);
        int defaultColor = VResUtils.getColor(contextBridge, clickDefaultColor);
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new ListSelectorDrawable(contextBridge, cardStyle, selectable);
        } else {
            selectorDrawable.setCornerStyle(cardStyle);
            selectorDrawable.refreshSelf();
        }
        if (!applyGlobalTheme && (color != 0 || defaultColor != 0)) {
            selectorDrawable.setPressColor(ColorStateList.valueOf(color));
            selectorDrawable.setNormalColor(ColorStateList.valueOf(defaultColor));
        }
        // Copied on every call so that a changed selectable flag reaches an already existing
        // drawable, which stays the background either way.
        selectorDrawable.selectorEnabled = selectable;
        setBackground(selectorDrawable);
    }

    /**
     * Sets defaultCornerRadius, its copy and the current cornerRadius to the same card-corner
     * dimension, which is what lets updateCornerRadius apply system radii later. It then creates
     * the title view.
     */
    @Override
    public final void initSubviews() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        defaultCornerRadius = defaultCornerRadius2 = VResUtils.getDimensionPixelSize(contextBridge, R.dimen.torviria_vlistitem_card_style_corner);
        cornerRadius = defaultCornerRadius2;
        ensureTitleView();
    }

    /**
     * Creates the title once; later calls keep the existing view and its id. The title starts GONE
     * and copies a disabled state. Sizes in sp: with domesticStyle16, 17 on an overseas phone and
     * 16 otherwise; without it, 17 overseas, 15 on pad and 16 on phone.
     */
    private void ensureTitleView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (titleView == null) {
            titleView = new FadeLinkTextView(contextBridge);
            // With initialized set, the title always gets android.R.id.title. Otherwise the
            // manifest meta-data "torviria.listitem.nativeId" decides; Boolean.parseBoolean treats
            // anything but "true" (any case) as false. A failed lookup leaves R.id.title.
            if (!initialized) {
                // The manifest lookup runs only while nativeIdEnabled is still false. Any
                // exception from it is caught and logged only when debug logging is on.
                if (!nativeIdEnabled) {
                    try {
                        BaseBundle metaData = contextBridge.getPackageManager().getApplicationInfo(contextBridge.getPackageName(), PackageManager.GET_META_DATA).metaData;
                        if (metaData != null) {
                            Object b = metaData.get("torviria.listitem.nativeId");
                            if (b != null) {
                                String nativeIdStr = b.toString();
                                if (!TextUtils.isEmpty(nativeIdStr)) {
                                    nativeIdEnabled = Boolean.parseBoolean(nativeIdStr);
                                    VLogUtils.i(VI_TAG, "getIsNativeID mIsNativeID : " + nativeIdEnabled);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.e(VI_TAG, "getIsNativeID error = ", e);
                        }
                    }
                }
                if (!nativeIdEnabled) {
                    titleView.setId(R.id.title);
                } else {
                    titleView.setId(android.R.id.title);
                }
            } else {
                titleView.setId(android.R.id.title);
            }
            titleView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(titleView, false);
            }
            if (domesticStyle16) {
                if (VReflectionUtils.isOverSeas() && !isPad) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                if (VReflectionUtils.isOverSeas()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 15 : 16);
                }
            }
            // Phone rows without useFLayoutMeasure use the rom13 color, and pad rows or rows with
            // useFLayoutMeasure use the rom14 one. getGlobalIdentifier may swap in a theme color
            // when applyGlobalTheme is set. The chosen id is kept in titleColorResId.
            titleColorResId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, !isPad && !useFLayoutMeasure ? R.color.torviria_vlistitem_content_title_color_rom13_0 : R.color.torviria_vlistitem_content_title_color_rom14_0, applyGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(VResUtils.getColor(contextBridge, titleColorResId));
            // The same 4.5f line-space adjustment is repeated in onConfigurationChanged when the
            // language changes.
            VTextUtils.adjustLineSpace(contextBridge, titleView, 4.5f);
            // Non-overseas builds use weight 60 and overseas builds a custom weight of 400.
            if (!VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeight60(titleView);
            } else {
                VTextWeightUtils.setTextWeightCustom(titleView, 400);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(titleView, lp);
        }
    }

    /**
     * Creates the icon once, hidden and carrying android.R.id.icon. setIcon, setIconSize,
     * setSymbolIconSize and setCustomIconView call this first, so iconView exists before they use
     * it.
     */
    @Override
    public final void ensureIconView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(contextBridge);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(iconView, false);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(iconView, lp);
        }
    }

    /**
     * Same lazy, hidden creation for the navigation icon, with R.id.navi_icon; the navigation-icon
     * setters call it first.
     */
    @Override
    public final void ensureNaviIconView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (naviIconView == null) {
            naviIconView = new ImageView(contextBridge);
            naviIconView.setId(R.id.navi_icon);
            naviIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(naviIconView, false);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(naviIconView, lp);
        }
    }

    /**
     * Called from setSubtitle only for non-empty text. Sizes in sp: overseas 13 on pad and 14 on
     * phone, 11 elsewhere. The color id is kept in subtitleColorResId.
     */
    @Override
    public final void ensureSubtitleView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (subtitleView == null) {
            subtitleView = new FadeLinkTextView(contextBridge);
            subtitleView.setId(R.id.subtitle);
            subtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(subtitleView, false);
            }
            if (VReflectionUtils.isOverSeas()) {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 13 : 14);
            } else {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            subtitleColorResId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge,
                    R.color.torviria_vlistitem_subtitle_color_rom13_0,
                    applyGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleView.setTextColor(VResUtils.getColor(contextBridge, subtitleColorResId));
            VTextUtils.adjustLineSpace(contextBridge, subtitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(subtitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(subtitleView, lp);
        }
    }

    /**
     * The summary id follows initialized at creation time. Sizes in sp are one step below the
     * title's: with domesticStyle16, 14 on an overseas phone and 13 otherwise; without it, 14
     * overseas, 12 on pad and 13 on phone. The pad color is chosen first, then the newer-ROM
     * color, then the default.
     */
    @Override
    public final void ensureSummaryView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (summaryView == null) {
            summaryView = new FadeLinkTextView(contextBridge);
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
            summaryView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(summaryView, false);
            }
            if (domesticStyle16) {
                if (VReflectionUtils.isOverSeas() && !isPad) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            } else {
                if (VReflectionUtils.isOverSeas()) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12 : 13);
                }
            }
            summaryColorResId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge,
                    isPad ? R.color.torviria_vlistitem_summary_color_pad_rom13_0 : VRomVersionUtils.isGreaterThanVos6_0(contextBridge) ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom13_0,
                    applyGlobalTheme, "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(VResUtils.getColor(contextBridge, summaryColorResId));
            VTextUtils.adjustLineSpace(contextBridge, summaryView, 4.5f);
            if (!VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeight55(summaryView);
            } else {
                VTextWeightUtils.setTextWeightCustom(summaryView, 400);
            }
            // END gravity keeps short summary text against the widget side, inside the width that
            // onMeasure gives the summary.
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(summaryView, lp);
        }
    }

    /**
     * Builds the hidden arrow once. The drawable is chosen by the newer-ROM check first, then by
     * useFLayoutMeasure, then the default. Only with useFLayoutMeasure and no global theme is it
     * tinted in code: it is pre-tinted with the arrow color unless the domestic style 16 check
     * holds, then passed through ColorTintUtils with fastDraw and autoRefreshEnabled. Otherwise
     * the resource id, possibly replaced by a theme drawable, is set directly. arrowIconResId
     * records the id on both paths.
     */
    private void ensureArrowView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (arrowView == null) {
            arrowView = new ImageView(contextBridge);
            arrowView.setId(R.id.arrow);
            arrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(arrowView, false);
            }
            int iconResId;
            if (VRomVersionUtils.isGreaterThanVos6_0(contextBridge)) {
                iconResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
            } else if (useFLayoutMeasure) {
                iconResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
            } else {
                iconResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            if (!applyGlobalTheme && useFLayoutMeasure) {
                arrowIconResId = iconResId;
                Drawable drawable = VResUtils.getDrawable(contextBridge, iconResId);
                if (!VRomVersionUtils.isDomesticStyle16(contextBridge)) {
                    arrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    drawable = VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(VResUtils.getColor(contextBridge, R.color.torviria_vlistitem_arrow_color_rom13_0)), PorterDuff.Mode.SRC_IN);
                }
                ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
                iconParams.flags = 1074472;
                iconParams.symbolType = SymbolType.VLISTITEM_ARROW;
                iconParams.colorType = ColorType.ICON_G6;
                iconParams.tintEnabled = true;
                iconParams.mirrorEnabled = true;
                iconParams.drawable = drawable;
                Drawable sourceDrawable = (Drawable) tintUtils.tintDrawable(contextBridge, iconParams, fastDraw, autoRefreshEnabled);
                arrowView.setImageDrawable(sourceDrawable);
            } else {
                // true is passed as the apply flag, so the theme lookup is attempted on this path
                // even when applyGlobalTheme is false.
                arrowIconResId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, iconResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowIconResId);
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(VI_TAG, "mFastDraw: " + fastDraw + ", mAutoRefreshEnabled: " + autoRefreshEnabled);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(arrowView, lp);
        }
    }

    /**
     * Only showing creates the badge. Hiding before creation does nothing, and a hidden badge
     * keeps its view.
     */
    @Override
    public void setBadgeVisible(boolean visible) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (visible) {
            ensureBadgeView();
        }
        if (badgeView != null) {
            badgeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The badge background is cast to GradientDrawable so its fill can be set to the badge color;
     * if the cast or any call fails, the untinted drawable is used instead. Its layout params are
     * a badgeSize square, which onLayout reads as the badge's size.
     */
    @Override
    public void ensureBadgeView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (badgeView == null) {
            badgeView = new ImageView(contextBridge);
            badgeView.setId(R.id.badge);
            badgeView.setVisibility(GONE);
            if (!isEnabled()) {
                setChildEnabled(badgeView, false);
            }
            try {
                int badgeIconResId = R.drawable.torviria_vlistitem_badge_background_rom13_0;
                GradientDrawable drawable = (GradientDrawable) VResUtils.getDrawable(contextBridge, badgeIconResId);
                drawable.setColor(VResUtils.getColor(contextBridge, R.color.torviria_vlistitem_badge_color_rom13_0));
                badgeView.setImageDrawable(drawable);
            } catch (Exception e) {
                VLogUtils.e(VI_TAG, "addBadgeView error:", e);
                badgeView.setImageDrawable(VResUtils.getDrawable(contextBridge, R.drawable.torviria_vlistitem_badge_background_rom13_0));
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            addView(badgeView, lp);
        }
    }

    @Override
    public ImageView getArrowView() {
        // On unsupported ROMs these getters return null.
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return super.getSummaryView();
    }

    /**
     * Returns the switchButton field directly, unlike the getters above, which go through super.
     */
    @Override
    public View getSwitchView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return switchButton;
    }

    /**
     * Returns the titleView field directly; it stays null until ensureTitleView has run.
     */
    @Override
    public TextView getTitleView() {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return null;
        }
        return titleView;
    }

    /**
     * Half of the measured width left after middleMargin, minus marginEnd. Example: width 1080,
     * middleMargin 36, marginEnd 48 gives 522 - 48 = 474. Before the first measure the measured
     * width is 0, so the result is negative.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - middleMargin) * 0.5F - marginEnd;
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setTextWidgetStr(String str) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    /**
     * Super runs before the ROM check. The color refresh happens only while needsUiModeUpdate is
     * set, and the flag is cleared here. The locale check runs on every call and redoes line
     * spacing for each existing text view only when the language is non-empty and has changed.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (needsUiModeUpdate) {
            needsUiModeUpdate = false;
            if (selectorDrawable != null) {
                int color = VResUtils.getColor(contextBridge, clickBackgroundColor);
                int defaultColor = VResUtils.getColor(contextBridge, clickDefaultColor);
                // Custom click colors take priority. Failing that, domestic style 15 with a
                // nonzero card style gets the card click colors. In every case setupSystemColor
                // runs and the selector is set again as the background.
                if (!applyGlobalTheme && (color != 0 || defaultColor != 0)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(color));
                    selectorDrawable.setNormalColor(ColorStateList.valueOf(defaultColor));
                } else if (!applyGlobalTheme && VRomVersionUtils.isDomesticStyle15(contextBridge)) {
                    if (cardStyle != 0) {
                        selectorDrawable.setPressColor(ColorStateList.valueOf(VResUtils.getColor(contextBridge, R.color.torviria_vclickdrawable_card_click_background)));
                        selectorDrawable.setNormalColor(ColorStateList.valueOf(VResUtils.getColor(contextBridge, R.color.torviria_vclickdrawable_card_default_background)));
                    }
                }
                selectorDrawable.setupSystemColor(contextBridge);
                setBackground(selectorDrawable);
            }
            if (showSecondaryDivider) {
                dividerPaint.setColor(VResUtils.getColor(contextBridge, dividerColorResId));
            }
        }
        String currentLanguage = configuration.locale.getLanguage();
        if (VStringUtils.isNotEmpty(currentLanguage) && !currentLanguage.equals(language)) {
            language = currentLanguage;
            if (titleView != null) {
                VTextUtils.adjustLineSpace(contextBridge, titleView, 4.5f);
            }
            if (subtitleView != null) {
                VTextUtils.adjustLineSpace(contextBridge, subtitleView, 4.5f);
            }
            if (descriptiveTitleView != null) {
                VTextUtils.adjustLineSpace(contextBridge, descriptiveTitleView, 4.5f);
            }
            if (summaryView != null) {
                VTextUtils.adjustLineSpace(contextBridge, summaryView, 4.5f);
            }
        }
    }

    //刷新titleView位置
    @Override
    public final void refreshTitleLayout() {
        // When title and subtitle are both visible, the title drops its font padding and gains
        // titleSubtitlePadding at the bottom. Otherwise both settings are reset, including when
        // there is no subtitle view. setSubtitle calls this after each change.
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(VI_TAG, "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean showTitle = titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(VI_TAG, "updateTitlePosition " + titleView.getText() + " allShow");
        }
        if (showTitle) {
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, titleSubtitlePadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Forces a single line so that the ellipsis position takes effect.
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(where);
        }
    }

    /**
     * Children are placed in a fixed order: navigation icon, icon, arrow, custom widget, switch,
     * summary, title, subtitle, descriptive title, badge, then the divider bounds. The summary
     * reads the end widgets' bounds, and the title and subtitle read the icons and the summary.
     * The subtitle and descriptive passes move the title again, and the badge reads the title's
     * final top. Horizontal edges flip under RTL, and vertical centering goes through layoutView.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }

        if (isChildShown(naviIconView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isLayoutRtl()) {
                // Under RTL getPaddingStart returns the right padding, so this is the start edge
                // measured from the right.
                int right = getWidth() - getPaddingStart() - marginStart;
                layoutView(naviIconView, right - naviIconView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
            } else {
                int left = getPaddingStart() + marginStart;
                layoutView(naviIconView, left, left + naviIconView.getMeasuredWidth(), getMeasuredHeight(), 0);
            }
        }

        if (isChildShown(iconView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isChildShown(naviIconView)) {
                if (isLayoutRtl()) {
                    // With a navigation icon present, the icon is shifted inward from the same
                    // start edge by getNaviIconWidth.
                    int right = getWidth() - getPaddingStart() - marginStart - getNaviIconWidth();
                    layoutView(iconView, right - iconView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
                } else {
                    int left = getPaddingStart() + marginStart + getNaviIconWidth();
                    layoutView(iconView, left, left + iconView.getMeasuredWidth(), getMeasuredHeight(), 0);
                }
            } else {
                if (isLayoutRtl()) {
                    int right = getWidth() - getPaddingStart() - marginStart;
                    layoutView(iconView, right - iconView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
                } else {
                    int left = getPaddingStart() + marginStart;
                    layoutView(iconView, left, left + iconView.getMeasuredWidth(), getMeasuredHeight(), 0);
                }
            }
        }

        if (isChildShown(arrowView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isLayoutRtl()) {
                // End-side views mirror the start side. Under RTL the end is the left edge, so the
                // view extends rightward from padding plus marginEnd, and the arrow alone gets
                // arrowPaddingTop.
                int left = getPaddingEnd() + marginEnd;
                layoutView(arrowView, left, left + arrowView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
            } else {
                int right = getWidth() - getPaddingEnd() - marginEnd;
                layoutView(arrowView, right - arrowView.getMeasuredWidth(), right, getMeasuredHeight(), arrowPaddingTop);
            }
        }

        if (isChildShown(customWidgetView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isLayoutRtl()) {
                int left = getPaddingEnd() + marginEnd;
                layoutView(customWidgetView, left, left + customWidgetView.getMeasuredWidth(), getMeasuredHeight(), 0);
            } else {
                int right = getWidth() - getPaddingEnd() - marginEnd;
                layoutView(customWidgetView, right - customWidgetView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
            }
        }

        if (isChildShown(switchButton)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isLayoutRtl()) {
                // The switch uses switchMarginEnd instead of marginEnd; the arrow, custom widget
                // and switch otherwise share the same end edge.
                int left = getPaddingEnd() + switchMarginEnd;
                layoutView(switchButton, left, left + switchButton.getMeasuredWidth(), getMeasuredHeight(), 0);
            } else {
                int right = getWidth() - getPaddingEnd() - switchMarginEnd;
                layoutView(switchButton, right - switchButton.getMeasuredWidth(), right, getMeasuredHeight(), 0);
            }
        }

        if (isChildShown(summaryView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else {
                // The summary ends summaryMarginEnd before the first end view that is not GONE,
                // checked in the order arrow, custom widget, switch; an INVISIBLE view still
                // counts. With none of them, it ends marginEnd inside the padding. Example in LTR:
                // arrow left 1000, summaryMarginEnd 8 and a summary 200 wide give bounds 792 to
                // 992.
                int margin = summaryMarginEnd;
                if (isLayoutRtl()) {
                    int left = getPaddingEnd();
                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        left = arrowView.getRight();
                    } else if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                        left = customWidgetView.getRight();
                    } else if (switchButton != null && switchButton.getVisibility() != GONE) {
                        left = switchButton.getRight();
                    } else {
                        margin = marginEnd;
                    }
                    left += margin;
                    layoutView(summaryView, left, left + summaryView.getMeasuredWidth(), getMeasuredHeight(), 0);
                } else {
                    int right = getWidth() - getPaddingEnd();
                    if (arrowView != null && arrowView.getVisibility() != GONE) {
                        right = arrowView.getLeft();
                    } else if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                        right = customWidgetView.getLeft();
                    } else if (switchButton != null && switchButton.getVisibility() != GONE) {
                        right = switchButton.getLeft();
                    } else {
                        margin = marginEnd;
                    }
                    right -= margin;
                    layoutView(summaryView, right - summaryView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
                }
            }
        }

        if (isChildShown(titleView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else {
                // The title starts iconTitleMargin after the nearer icon, or marginStart inside
                // the padding when there is no icon. It is centered vertically here, and the
                // subtitle pass below moves it up when both show.
                View toView = getTitleStartToEnd();
                if (isLayoutRtl()) {
                    int right = getWidth() - getPaddingStart();
                    if (toView != null) {
                        right = toView.getLeft() - iconTitleMargin;
                    } else {
                        right -= marginStart;
                    }
                    layoutView(titleView, right - titleView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
                } else {
                    int left = getPaddingStart();
                    if (toView != null) {
                        left = toView.getRight() + iconTitleMargin;
                    } else {
                        left += marginStart;
                    }
                    layoutView(titleView, left, left + titleView.getMeasuredWidth(), getMeasuredHeight(), 0);
                }
            }
        }

        if (isChildShown(subtitleView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else {
                // With a title, title and subtitle are stacked as one block centered between the
                // top inset iconMarginEnd and the bottom inset iconMarginStart, and the title is
                // laid out again at the block top. Example: height 200, title 50, subtitle 40,
                // insets 10 each: (110 - 20) / 2 + 10 = 55, so the title spans 55 to 105 and the
                // subtitle 105 to 145. Without a title, the subtitle is centered alone and starts
                // where the title would.
                View toView = getTitleStartToEnd();
                if (isLayoutRtl()) {
                    int maxLeft = getPaddingEnd() + marginEnd;
                    int subRight;
                    int subTop;
                    if (isChildShown(titleView)) {
                        subRight = titleView.getRight();
                        int subTitleTopOffset = iconMarginEnd;
                        int subDiffHeight = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        int titleTop = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                        titleView.layout(titleView.getLeft(), titleTop, subRight, titleTop + titleView.getMeasuredHeight());
                        subTop = titleView.getBottom();
                    } else {
                        subRight = getWidth() - getPaddingStart();
                        if (isChildShown(toView)) {
                            subRight = toView.getLeft() - iconTitleMargin;
                        } else {
                            subRight -= marginStart;
                        }
                        int subTitleTopOffset = iconMarginEnd;
                        int subDiffHeight = getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        subTop = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                    }
                    int left = subRight - subtitleView.getMeasuredWidth();
                    //titleview和arrowview重叠解决方案
                    if (isChildShown(arrowView)) {
                        int arrowLeft = middleMargin + arrowView.getRight();
                        if (left < arrowLeft) {
                            left = arrowLeft;
                        }
                    }
                    // Under domesticStyle16 the custom widget is not used as a limit, so the
                    // subtitle may extend over it.
                    if (!domesticStyle16 && isChildShown(customWidgetView)) {
                        int widgetLeft = middleMargin + customWidgetView.getRight();
                        if (left < widgetLeft) {
                            left = widgetLeft;
                        }
                    }
                    if (isChildShown(summaryView)) {
                        int summaryLeft = middleMargin + summaryView.getRight();
                        if (left < summaryLeft) {
                            left = summaryLeft;
                        }
                    }
                    if (isChildShown(switchButton)) {
                        int switchLeft = middleMargin + switchButton.getRight();
                        if (left < switchLeft) {
                            left = switchLeft;
                        }
                    }
                    // The last clamp keeps the subtitle's left edge at least padding plus
                    // marginEnd from the row's left edge.
                    if (left < maxLeft) {
                        left = maxLeft;
                    }
                    subtitleView.layout(left, subTop, subRight, subTop + subtitleView.getMeasuredHeight());
                } else {
                    int maxRight = getPaddingEnd() + marginEnd;
                    int subLeft;
                    int subTop;
                    if (isChildShown(titleView)) {
                        subLeft = titleView.getLeft();
                        int subTitleTopOffset = iconMarginEnd;
                        int subDiffHeight = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        int titleTop = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                        titleView.layout(subLeft, titleTop, titleView.getRight(), titleTop + titleView.getMeasuredHeight());
                        subTop = titleView.getBottom();
                    } else {
                        subLeft = getPaddingStart();
                        if (isChildShown(toView)) {
                            subLeft = toView.getRight() + iconTitleMargin;
                        } else {
                            subLeft += marginStart;
                        }
                        int subTitleTopOffset = iconMarginEnd;
                        int subDiffHeight = getMeasuredHeight() - subtitleView.getMeasuredHeight();
                        subTop = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                    }
                    // The subtitle's right edge starts at its measured end and is pulled back to
                    // middleMargin before each shown arrow, widget, summary and switch, then to
                    // marginEnd inside the padding. Example: subLeft 48, measured width 900,
                    // summary left 700, middleMargin 36 give a right edge of 664, so the subtitle
                    // is laid out narrower than measured.
                    int right = subLeft + subtitleView.getMeasuredWidth();
                    if (isChildShown(arrowView)) {
                        int arrowRight = arrowView.getLeft() - middleMargin;
                        if (right > arrowRight) {
                            right = arrowRight;
                        }
                    }
                    if (!domesticStyle16 && isChildShown(customWidgetView)) {
                        int widgetRight = customWidgetView.getLeft() - middleMargin;
                        if (right > widgetRight) {
                            right = widgetRight;
                        }
                    }
                    if (isChildShown(summaryView)) {
                        int summaryRight = summaryView.getLeft() - middleMargin;
                        if (right > summaryRight) {
                            right = summaryRight;
                        }
                    }
                    if (isChildShown(switchButton)) {
                        int switchRight = switchButton.getLeft() - middleMargin;
                        if (right > switchRight) {
                            right = switchRight;
                        }
                    }
                    // maxRight is a distance from the right edge, so the limit is getWidth() minus
                    // it.
                    if (right > getWidth() - maxRight) {
                        right = getWidth() - maxRight;
                    }
                    subtitleView.layout(subLeft, subTop, right, subTop + subtitleView.getMeasuredHeight());
                }
            }
        }

        // Stacks title, descriptive title and subtitle as one block centered between the insets,
        // with descriptiveTitlePaddingTop between each pair; all three share the title's start
        // edge. Example: height 300, title 50, subtitle 40, descriptive 30, gap 8, insets 10: diff
        // 164 and top (164 - 20) / 2 + 10 = 82. That gives the title 82 to 132, the descriptive
        // title 140 to 170 and the subtitle 178 to 218. The title and subtitle are read without
        // null checks, since setDescriptiveTitle creates this view only while both are visible.
        if (isChildShown(descriptiveTitleView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else if (isLayoutRtl()) {
                int maxLeft = getPaddingEnd() + marginEnd;
                int right = titleView.getRight();
                int subTitleTopOffset = iconMarginEnd;
                int subDiffHeight = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight() - descriptiveTitleView.getMeasuredHeight() - descriptiveTitlePaddingTop * 2;
                int top = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                titleView.layout(titleView.getLeft(), top, right, top + titleView.getMeasuredHeight());

                int left = right - descriptiveTitleView.getMeasuredWidth();
                top = titleView.getBottom() + descriptiveTitlePaddingTop;
                descriptiveTitleView.layout(left, top, right, top + descriptiveTitleView.getMeasuredHeight());

                top = descriptiveTitleView.getBottom() + descriptiveTitlePaddingTop;
                left = right - subtitleView.getMeasuredWidth();

                // Unlike the plain subtitle pass, this one ignores the custom widget. The subtitle
                // is still clamped against the arrow, summary, switch and padding edge.
                if (isChildShown(arrowView)) {
                    int arrowLeft = middleMargin + arrowView.getRight();
                    if (left < arrowLeft) {
                        left = arrowLeft;
                    }
                }
                if (isChildShown(summaryView)) {
                    int summaryLeft = middleMargin + summaryView.getRight();
                    if (left < summaryLeft) {
                        left = summaryLeft;
                    }
                }
                if (isChildShown(switchButton)) {
                    int switchLeft = middleMargin + switchButton.getRight();
                    if (left < switchLeft) {
                        left = switchLeft;
                    }
                }
                if (left < maxLeft) {
                    left = maxLeft;
                }
                subtitleView.layout(left, top, right, top + subtitleView.getMeasuredHeight());
            } else {
                int maxRight = getPaddingEnd() + marginEnd;
                int left = titleView.getLeft();
                int subTitleTopOffset = iconMarginEnd;
                int subDiffHeight = getMeasuredHeight() - titleView.getMeasuredHeight() - subtitleView.getMeasuredHeight() - descriptiveTitleView.getMeasuredHeight() - descriptiveTitlePaddingTop * 2;
                int top = (subDiffHeight - subTitleTopOffset - iconMarginStart) / 2 + subTitleTopOffset;
                titleView.layout(left, top, titleView.getRight(), top + titleView.getMeasuredHeight());

                top = titleView.getBottom() + descriptiveTitlePaddingTop;
                descriptiveTitleView.layout(left, top, left + descriptiveTitleView.getMeasuredWidth(), top + descriptiveTitleView.getMeasuredHeight());

                top = descriptiveTitleView.getBottom() + descriptiveTitlePaddingTop;
                int right = subtitleView.getMeasuredWidth() + left;
                if (isChildShown(arrowView)) {
                    int arrowRight = arrowView.getLeft() - middleMargin;
                    if (right > arrowRight) {
                        right = arrowRight;
                    }
                }
                if (isChildShown(summaryView)) {
                    int summaryRight = summaryView.getLeft() - middleMargin;
                    if (right > summaryRight) {
                        right = summaryRight;
                    }
                }
                if (isChildShown(switchButton)) {
                    int switchRight = switchButton.getLeft() - middleMargin;
                    if (right > switchRight) {
                        right = switchRight;
                    }
                }
                if (right > getWidth() - maxRight) {
                    right = getWidth() - maxRight;
                }
                subtitleView.layout(left, top, right, top + subtitleView.getMeasuredHeight());
            }
        }

        // The badge is placed badgeMargin past the title's end edge and centered on the title's
        // final position, using the layout-param size rather than the measured size. Example:
        // title top 80, height 60, badge 24 gives top 18 + 80 = 98. When the title is GONE, layout
        // is skipped and the badge keeps its previous position.
        if (isChildShown(badgeView)) {
            if (!isRomSupported(contextBridge)) {
                compatFallback.getClass();
            } else {
                ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                // 角标紧贴标题并垂直居中
                if (titleView != null && titleView.getVisibility() != View.GONE) {
                    int top = (titleView.getMeasuredHeight() - layoutParams.height) / 2 + titleView.getTop();
                    if (isLayoutRtl()) {
                        int right = titleView.getLeft() - badgeMargin;
                        badgeView.layout(right - layoutParams.width, top, right, layoutParams.height + top);
                    } else {
                        int left = titleView.getRight() + badgeMargin;
                        badgeView.layout(left, top, layoutParams.width + left, layoutParams.height + top);
                    }
                }
            }
        }

        // 背景
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
        } else if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Divider span: with showDivider, it runs from the text column to the row's far edge,
            // taking the title's edge or, without a title, the subtitle's. Otherwise it spans the
            // full width. Under RTL the span runs from 0 to the text column's right edge. When
            // neither text view is visible, that offset keeps its previous value.
            if (isLayoutRtl()) {
                leftTextOffset = 0.0F;
                if (showDivider) {
                    if (titleView != null && titleView.getVisibility() != View.GONE) {
                        rightTextOffset = titleView.getRight();
                    } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                        rightTextOffset = subtitleView.getRight();
                    }
                } else {
                    rightTextOffset = getMeasuredWidth();
                }
            } else {
                rightTextOffset = getMeasuredWidth();
                if (showDivider) {
                    if (titleView != null && titleView.getVisibility() != View.GONE) {
                        leftTextOffset = titleView.getLeft();
                    } else if (subtitleView != null && subtitleView.getVisibility() != View.GONE) {
                        leftTextOffset = subtitleView.getLeft();
                    }
                } else {
                    leftTextOffset = 0.0F;
                }
            }

            // These bounds cover the bottom dividerLineHeight pixels of the row.
            dividerTop = getMeasuredHeight() - dividerLineHeight;
            dividerBottom = getMeasuredHeight();

            // Clip-to-padding is turned off while the divider view shows and turned back on when
            // it is hidden.
            if (showSecondaryDivider && dividerView != null) {
                setClipToPadding(false);
                dividerView.setVisibility(VISIBLE);
                dividerView.layout((int) leftTextOffset, getMeasuredHeight() - dividerView.getMeasuredHeight(), (int) rightTextOffset, getMeasuredHeight());
            } else if (dividerView != null) {
                setClipToPadding(true);
                dividerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Forwards to ListItemBase only on supported ROMs; the summary, title and title color setters
     * below follow the same pattern.
     */
    @Override
    public void setSubTitleColorResId(int colorResId) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSummaryColorResId(int colorResId) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        super.setSummaryColorResId(colorResId);
    }

    /**
     * Works in stages. It measures each visible child and takes the text views' content widths. It
     * then computes the width left for text and splits that width between the text column and the
     * summary with setMaxWidth and measureTextViewWidth. Last, it chooses vertical padding and a
     * minimum height. The final height ignores the parent's spec and becomes the suggested minimum
     * height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            // Same final sizing as at the end of the method, without touching any child.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), -2));
            return;
        }
        if (isChildShown(summaryView)) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(arrowView)) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(switchButton)) {
            measureChildView(switchButton, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(customWidgetView)) {
            measureChildView(customWidgetView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(naviIconView)) {
            measureChildView(naviIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(iconView)) {
            measureChildView(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(badgeView)) {
            measureChildView(badgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(titleView)) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(subtitleView)) {
            measureChildView(subtitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (VViewUtils.isVisibility(descriptiveTitleView)) {
            measureChildView(descriptiveTitleView, widthMeasureSpec, heightMeasureSpec);
        }

        // Only a VISIBLE badge counts, and its width includes badgeMargin.
        int badgeWidth = 0;
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
        }
        // Content widths from measureTextContentWidth are compared with availableWidth below to
        // choose how the row is split.
        int titleWidth = 0;
        int titleAndBadgeWidth = 0;
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleWidth = (int) measureTextContentWidth(titleView);
            titleAndBadgeWidth = titleWidth + badgeWidth;
        }
        int subtitleWidth = 0;
        if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
            subtitleWidth = (int) measureTextContentWidth(subtitleView);
        }
        int descriptiveTitleWidth = 0;
        if (descriptiveTitleView != null && descriptiveTitleView.getVisibility() == View.VISIBLE) {
            descriptiveTitleWidth = (int) measureTextContentWidth(descriptiveTitleView);
        }
        int summaryWidth = 0;
        if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
            // The summary gets an extra 1 dp, as the text column does below.
            summaryWidth = (int) measureTextContentWidth(summaryView) + VPixelUtils.dp2Px(contextBridge, 1);
        }
        // Example: a title of 300 plus a badge of 30, against a subtitle of 280, gives 330, plus 3
        // px at density 3, so 333.
        int leftTextWidth = Math.max(Math.max(titleAndBadgeWidth, subtitleWidth), descriptiveTitleWidth) + VPixelUtils.dp2Px(contextBridge, 1);//预防不可避免的折行，+1
        boolean debug = debugEnabled;
        if (debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("badgeWidth:").append(badgeWidth)
                    .append(" titleAndBadgeWidth:").append(titleAndBadgeWidth)
                    .append(" subtitleWidth:").append(subtitleWidth)
                    .append(" descriptiveTitleWidth:").append(descriptiveTitleWidth)
                    .append(" summaryWidth:").append(summaryWidth)
                    .append(" leftTextWidth:").append(leftTextWidth)
                    .append(", descriptiveTitleWidth:").append(descriptiveTitleWidth)
                    .append(" text:").append(titleView.getText());
            VLogUtils.d(VI_TAG, sb.toString());
        }

        int availableWidth = 0;
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
        } else {
            // availableWidth is the width left for text. It is the measured width minus the
            // paddings, the icon plus marginStart, the navigation icon, the title start margin,
            // the widget width, the summary end margin, the text end margin and, unless
            // domesticStyle16, the badge. Example: width 1080, no icons, marginStart 48, widget
            // 60, a shown summary with summaryMarginEnd 8 and middleMargin 36, no padding and no
            // badge: 1080 - 152 = 928.
            int iconWidth = isChildShown(iconView) ? iconView.getMeasuredWidth() + marginStart : 0;
            int naviIconWidth = isChildShown(naviIconView) ? getNaviIconWidth() : 0;
            int badgeWidthFinal = isChildShown(badgeView) ? badgeView.getMeasuredWidth() + badgeMargin : 0;
            // marginStart applies when neither icon shows; otherwise only iconTitleMargin
            // separates the text from the icon.
            int titleMarginStartWidth = (!isChildShown(iconView) && !isChildShown(naviIconView)) ? marginStart : iconTitleMargin;
            int widgetWidth = getWidgetWidth();
            int summaryMarginEndWidth;
            int textEndMargin;
            if (isChildShown(summaryView)) {
                // Widget type 1 uses marginEnd as the summary's end margin and other types use
                // summaryMarginEnd. Without a summary, the same type decides the text end margin,
                // with middleMargin as the alternative.
                summaryMarginEndWidth = widgetType == 1 ? marginEnd : summaryMarginEnd;
                textEndMargin = middleMargin;
            } else {
                textEndMargin = widgetType == 1 ? marginEnd : middleMargin;
                summaryMarginEndWidth = 0;
            }
            if (domesticStyle16) {
                availableWidth = getMeasuredWidth() - (iconWidth + naviIconWidth + titleMarginStartWidth + widgetWidth + summaryMarginEndWidth + textEndMargin) - getPaddingStart() - getPaddingEnd();
            } else {
                availableWidth = getMeasuredWidth() - (iconWidth + naviIconWidth + titleMarginStartWidth + widgetWidth + summaryMarginEndWidth + textEndMargin + badgeWidthFinal) - getPaddingStart() - getPaddingEnd();
            }
            if (debug) {
                StringBuffer sb = new StringBuffer();
                sb.append("iconWidth  = " + iconWidth + ";");
                sb.append("naviIconWidth  = " + naviIconWidth + ";");
                sb.append("titleMarginStart  = " + titleMarginStartWidth + ";");
                sb.append("widgetWidth  = " + widgetWidth + ";");
                sb.append("badgeWidth  = " + badgeWidthFinal + ";");
                sb.append("summaryMarginEnd  = " + summaryMarginEndWidth + ";");
                sb.append("listContentWidth  = " + getMeasuredWidth() + ";");
                VLogUtils.d(VI_TAG, "calcAvailableWidth: sb = " + sb.append("availableWidth  = " + availableWidth + ";").append("text  = " + titleView.getText() + ";"));
            }
        }

        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
        } else {
            // The 35 percent cap limits the shorter side when the other needs more than two lines;
            // 928 gives 325. Outside domesticStyle16 there are two cases. The first covers rows
            // that overflow with at least one side alone reaching availableWidth. The last covers
            // everything else, including rows that fit. Those two cases limit title, subtitle and
            // summary, but not the descriptive title.
            int threeSpecialMaxWidthRTL = Math.round(availableWidth * 0.35f);
            // The domesticStyle16 split. If both texts fit, each gets its own width. Otherwise,
            // the side whose whole block uses less than half the row keeps its width and the other
            // side takes the rest. If neither does, each side gets half of the width after
            // middleMargin. Each title limit here is reduced by getBageWidth.
            if (domesticStyle16) {
                int summaryMarginEndWidth = (summaryView != null && summaryView.getVisibility() == View.VISIBLE) ? (widgetType == 1 ? marginEnd : summaryMarginEnd) : 0;
                int titleMarginStartWidth = (!isChildShown(iconView) && !isChildShown(naviIconView)) ? marginStart : iconTitleMargin;
                int totalMeasuredSizeTextView = leftTextWidth + summaryWidth;
                if (totalMeasuredSizeTextView <= availableWidth) {
                    if (titleView != null) {
                        titleView.setMaxWidth(leftTextWidth - getBageWidth());
                        measureTextViewWidth(titleView, leftTextWidth - getBageWidth());
                    }
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(leftTextWidth);
                        measureTextViewWidth(subtitleView, leftTextWidth);
                    }
                    if (descriptiveTitleView != null) {
                        descriptiveTitleView.setMaxWidth(leftTextWidth);
                        measureTextViewWidth(descriptiveTitleView, leftTextWidth);
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(summaryWidth);
                        measureTextViewWidth(summaryView, summaryWidth);
                    }
                } else if (totalMeasuredSizeTextView > availableWidth) {
                    // Example: widget 60, summary 300 and margin 8 sum to 368, below half of 1080.
                    // So the summary keeps 300 and the text column gets 928 - 300 = 628.
                    if (getWidgetWidth() + (summaryWidth + summaryMarginEndWidth) < getMeasuredWidth() * 0.5F) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextViewWidth(summaryView, summaryWidth);
                        }
                        int leftWidth = availableWidth - summaryWidth;
                        if (titleView != null) {
                            titleView.setMaxWidth(leftWidth - getBageWidth());
                            measureTextViewWidth(titleView, leftWidth - getBageWidth());
                        }
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftWidth);
                            measureTextViewWidth(subtitleView, leftWidth);
                        }
                        if (descriptiveTitleView != null) {
                            descriptiveTitleView.setMaxWidth(leftWidth);
                            measureTextViewWidth(descriptiveTitleView, leftWidth);
                        }
                    } else {
                        int leftWidth2 = getIconWidth() + (leftTextWidth + titleMarginStartWidth);
                        if (getNaviIconWidth() + leftWidth2 < getMeasuredWidth() * 0.5F) {
                            if (titleView != null) {
                                titleView.setMaxWidth(leftTextWidth - getBageWidth());
                                measureTextViewWidth(titleView, leftTextWidth - getBageWidth());
                            }
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(leftTextWidth);
                                measureTextViewWidth(subtitleView, leftTextWidth);
                            }
                            if (descriptiveTitleView != null) {
                                descriptiveTitleView.setMaxWidth(leftTextWidth);
                                measureTextViewWidth(descriptiveTitleView, leftTextWidth);
                            }
                            // Here the summary gets whatever availableWidth leaves after the text
                            // column.
                            int leftWidth4 = availableWidth - leftTextWidth;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(leftWidth4);
                                measureTextViewWidth(summaryView, leftWidth4);
                            }
                        } else {
                            // 左右各占内容区域的一半
                            int summaryWidth1 = Math.round((getMeasuredWidth() - middleMargin) * 0.5F) - getWidgetWidth() - summaryMarginEndWidth;
                            // Example: width 1080 and middleMargin 36 give 522 per side, so the
                            // summary gets 522 - widget 60 - margin 8 = 454. The start side below
                            // subtracts the icons and the start margin from the same 522.
                            if (summaryView != null) {
                                summaryView.setMaxWidth(summaryWidth1);
                                measureTextViewWidth(summaryView, summaryWidth1);
                            }
                            int leftWidthCal = Math.round((getMeasuredWidth() - middleMargin) * 0.5F) - getIconWidth() - getNaviIconWidth() - titleMarginStartWidth;
                            if (titleView != null) {
                                titleView.setMaxWidth(leftWidthCal - getBageWidth());
                                measureTextViewWidth(titleView, leftWidthCal - getBageWidth());
                            }
                            if (subtitleView != null) {
                                subtitleView.setMaxWidth(leftWidthCal);
                                measureTextViewWidth(subtitleView, leftWidthCal);
                            }
                            if (descriptiveTitleView != null) {
                                descriptiveTitleView.setMaxWidth(leftWidthCal);
                                measureTextViewWidth(descriptiveTitleView, leftWidthCal);
                            }
                        }
                    }
                }
            } else if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
                //  两者总宽度在行内无法显示，且至少一方自身需要多行
                if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                    //两者自身均多行，平分宽度
                    int divide = Math.round(availableWidth * 0.5f);
                    // Example: availableWidth 928 gives 464 each to title, subtitle and summary.
                    titleView.setMaxWidth(divide);
                    measureTextViewWidth(titleView, divide);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(divide);
                        measureTextViewWidth(subtitleView, divide);
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(divide);
                        measureTextViewWidth(summaryView, divide);
                    }
                    if (debug) {
                        VLogUtils.d(VI_TAG, "divide equally:" + divide + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                } else if (leftTextWidth >= availableWidth) {
                    // 主标题多行
                    int maxWidth = availableWidth - summaryWidth;
                    // maxWidth is positive here, because this case runs only when summaryWidth is
                    // below availableWidth. The summary keeps its width when the text column needs
                    // at most two whole widths of maxWidth. Example: available 928, summary 200,
                    // text 1900: maxWidth 728 gives 2 lines with remainder 444, which is beyond
                    // two lines. The 200 summary is under the 325 cap, so it keeps 200 and the
                    // title gets 728. A 400 summary would instead be capped at 325, leaving the
                    // title 603.
                    int summaryLine = leftTextWidth / maxWidth;
                    int mod = leftTextWidth % maxWidth;
                    if (summaryLine <= 2 && (summaryLine != 2 || mod == 0)) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextViewWidth(summaryView, summaryWidth);
                        }
                    } else if (summaryWidth > threeSpecialMaxWidthRTL) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(threeSpecialMaxWidthRTL);
                            measureTextViewWidth(summaryView, threeSpecialMaxWidthRTL);
                        }
                        maxWidth = availableWidth - threeSpecialMaxWidthRTL;
                    } else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextViewWidth(summaryView, summaryWidth);
                        }
                    }
                    titleView.setMaxWidth(maxWidth);
                    measureTextViewWidth(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextViewWidth(subtitleView, maxWidth);
                    }
                    if (debug) {
                        VLogUtils.d(VI_TAG, "leftTextWidth >= availableWidth line:" + summaryLine + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + threeSpecialMaxWidthRTL + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                } else {
                    // 副标题多行
                    int maxWidth = availableWidth - leftTextWidth;
                    // Mirror of the case above, with maxWidth positive because leftTextWidth is
                    // below availableWidth. The text column keeps its width unless the summary
                    // runs past two lines and the column exceeds the 35 percent cap. In that case
                    // the column is capped and the summary gets the rest.
                    int summaryLine = summaryWidth / maxWidth;
                    int mod = summaryWidth % maxWidth;
                    if (summaryLine <= 2 && (summaryLine != 2 || mod == 0)) {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextViewWidth(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextViewWidth(subtitleView, leftTextWidth);
                        }
                    } else if (leftTextWidth > threeSpecialMaxWidthRTL) {
                        titleView.setMaxWidth(threeSpecialMaxWidthRTL);
                        measureTextViewWidth(titleView, threeSpecialMaxWidthRTL);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(threeSpecialMaxWidthRTL);
                            measureTextViewWidth(subtitleView, threeSpecialMaxWidthRTL);
                        }
                        maxWidth = availableWidth - threeSpecialMaxWidthRTL;
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextViewWidth(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextViewWidth(subtitleView, leftTextWidth);
                        }
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxWidth);
                        measureTextViewWidth(summaryView, maxWidth);
                    }
                    if (debug) {
                        VLogUtils.d(VI_TAG, "summaryWidth >= availableWidth line:" + summaryLine + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + threeSpecialMaxWidthRTL + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                }
            } else { // title summary在行内显示
                // No side alone fills the row, so the longer side keeps at least half and the
                // shorter side is capped at half of availableWidth. Example: available 928, text
                // 500, summary 480: half is 464, so the summary is capped at 464 and title and
                // subtitle get 464. With a 300 summary, the summary keeps 300 and the title gets
                // 628.
                boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
                int maxLength = Math.round(availableWidth * 0.5f);
                if (isTitleLayoutLonger) {
                    int maxWidth;
                    if (summaryWidth >= maxLength) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength);
                            measureTextViewWidth(summaryView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        maxWidth = availableWidth - summaryWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextViewWidth(summaryView, summaryWidth);
                        }
                    }
                    titleView.setMaxWidth(maxWidth);
                    measureTextViewWidth(titleView, maxWidth);
                    if (subtitleView != null) {
                        subtitleView.setMaxWidth(maxWidth);
                        measureTextViewWidth(subtitleView, maxWidth);
                    }
                    if (debug) {
                        VLogUtils.d(VI_TAG, "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                } else {
                    int maxWidth;
                    if (leftTextWidth > maxLength) {
                        titleView.setMaxWidth(maxLength);
                        measureTextViewWidth(titleView, maxLength);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(maxLength);
                            measureTextViewWidth(subtitleView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        titleView.setMaxWidth(leftTextWidth);
                        measureTextViewWidth(titleView, leftTextWidth);
                        if (subtitleView != null) {
                            subtitleView.setMaxWidth(leftTextWidth);
                            measureTextViewWidth(subtitleView, leftTextWidth);
                        }
                        maxWidth = availableWidth - leftTextWidth;
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(maxWidth);
                        measureTextViewWidth(summaryView, maxWidth);
                    }
                    if (debug) {
                        VLogUtils.d(VI_TAG, "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                }
            }
        }

        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
        } else {
            // noIconWithWidget marks rows with neither icon and widget type 1 or 2; it picks the
            // smaller single-line minimum height.
            boolean noIconWithWidget = false;
            if (!isChildShown(iconView) && !isChildShown(naviIconView)) {
                noIconWithWidget = widgetType == 1 || widgetType == 2;
            }
            int min;
            int padding = multiLinePadding;
            // When title and subtitle are both visible, the multi-line minimum and padding apply.
            // The padding drops to singleLinePadding when text and summary fit in one row and the
            // subtitle text has no line break.
            if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE && titleView.getVisibility() == View.VISIBLE) {
                min = multiLineMinHeight;
                if (leftTextWidth + summaryWidth < availableWidth) {
                    if (subtitleView.getVisibility() != View.VISIBLE) {
                        padding = 0;
                    } else if (!subtitleView.getText().toString().contains("\n")) {
                        padding = singleLinePadding;
                    }
                }
            } else {
                if (domesticStyle16) {
                    min = noIconWithWidget ? singleLineMinHeight : singleLineWithIconMinHeight;
                } else {
                    min = isPad || noIconWithWidget ? singleLineMinHeight : singleLineWithIconMinHeight;
                }
                // A row with one text line counts as multi-line when the title or summary content
                // width exceeds the max width just set. If neither does, the padding is
                // singleLinePadding only on overseas builds without a visible switch, and under
                // domesticStyle16 only off pad; otherwise it is 0.
                boolean hasMultiLine = titleWidth > titleView.getMaxWidth() || (summaryView != null && summaryWidth > summaryView.getMaxWidth());
                if (debug) {
                    VLogUtils.i(VI_TAG, "titleWidth:" + titleWidth + " title max:" + titleView.getMaxWidth() + " summaryWidth:" + summaryWidth + " summary max:" + (summaryView != null ? summaryView.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
                }
                boolean isShowSwitchView = switchButton != null && switchButton.getVisibility() == VISIBLE;

                if (!hasMultiLine) {
                    if (domesticStyle16) {
                        padding = (VReflectionUtils.isOverSeas() && !isShowSwitchView && !isPad) ? singleLinePadding : 0;
                    } else {
                        padding = (VReflectionUtils.isOverSeas() && !isShowSwitchView) ? singleLinePadding : 0;
                    }
                }
            }
            // Padding is set before the height checks, so each candidate below adds the same
            // padding twice.
            setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
            // min grows to the tallest need among the visible children plus top and bottom
            // padding. Example: a 60 px title with padding 0, against a singleLineMinHeight of
            // 168, keeps 168.
            if (titleView.getVisibility() != View.GONE && (subtitleView == null || subtitleView.getVisibility() == View.GONE)) {
                int height = titleView.getMeasuredHeight() + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            if ((subtitleView != null && subtitleView.getVisibility() != View.GONE)) {
                if ((titleView.getVisibility() != View.GONE)) {
                    int height = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + padding + padding;
                    if (min < height) {
                        min = height;
                    }
                } else {
                    int height = subtitleView.getMeasuredHeight() + padding + padding;
                    if (min < height) {
                        min = height;
                    }
                }
            }
            if ((descriptiveTitleView != null && descriptiveTitleView.getVisibility() != View.GONE)) {
                // Includes both descriptive gaps, matching the stack in onLayout.
                int height = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + descriptiveTitleView.getMeasuredHeight() + descriptiveTitlePaddingTop * 2 + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            if ((summaryView != null && summaryView.getVisibility() != View.GONE)) {
                int height = summaryView.getMeasuredHeight() + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            if (isChildShown(iconView)) {
                int height = iconView.getMeasuredHeight() + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            if (isChildShown(naviIconView)) {
                int height = naviIconView.getMeasuredHeight() + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            if (isChildShown(customWidgetView)) {
                int height = customWidgetView.getMeasuredHeight() + padding + padding;
                if (min < height) {
                    min = height;
                }
            }
            // Adds the insets that onLayout centers within. setMinimumHeight feeds the
            // getSuggestedMinimumHeight call below.
            setMinimumHeight(min + iconMarginEnd + iconMarginStart);
        }

        // With -2 as the spec, the mode bits match none of UNSPECIFIED, AT_MOST or EXACTLY.
        // getDefaultSize therefore returns the suggested minimum height: the minimum set above, or
        // the background's minimum if larger. The width follows the parent's spec.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), -2));
        // The divider is measured after the row's own size is fixed.
        if (dividerView != null) {
            measureChildView(dividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Computes only the vertical position; left and right are used as the caller gives them. The
     * view is centered in the band between iconMarginEnd at the top and iconMarginStart at the
     * bottom, shifted down by half of offsetTop. Example: parent 200, view 48, insets 10, offset 0
     * gives (200 - 48 - 20) / 2 + 10 = 76. A custom widget with MATCH_PARENT height instead fills
     * from the top padding to the bottom padding.
     */
    public final void layoutView(View view, int left, int right, int parentHeight, int offsetTop) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        int measuredHeight = view.getMeasuredHeight();
        view.getMeasuredWidth();
        int top = (parentHeight - measuredHeight - iconMarginEnd - iconMarginStart - offsetTop) / 2 + iconMarginEnd + offsetTop;
        // 自定义控件高度为MATCH_PARENT时铺满内容区域
        if (view == customWidgetView && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            measuredHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        }
        view.layout(left, top, right, measuredHeight + top);
    }

    /**
     * -1 stands for default colors: a new selector is built without a color for -1 and with the
     * color otherwise. An existing selector takes a new pressed color only when the color is not
     * -1 and no global theme applies. When the row is not selectable, the background is cleared
     * instead.
     */
    public final void showListItemSelector(int color) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                if (color == -1) {
                    selectorDrawable = new ListSelectorDrawable(contextBridge);
                } else {
                    selectorDrawable = new ListSelectorDrawable(contextBridge, color);
                }
            } else if (!applyGlobalTheme && color != -1) {
                selectorDrawable.setPressColor(ColorStateList.valueOf(color));
            }
            selectorDrawable.setNormalColor(ColorStateList.valueOf(VResUtils.getColor(contextBridge, -1)));
            setBackground(selectorDrawable);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(VI_TAG, "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }


    /**
     * Calls that do not change the flag are ignored; a change rebuilds the selector through
     * onEnter.
     */
    public void setSelectable(boolean selectable) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (this.selectable != selectable) {
            this.selectable = selectable;
            onEnter();
        }
    }

    /**
     * Unchanged values are ignored. Turning following off leaves the last applied radius in place,
     * since updateCornerRadius then does nothing.
     */
    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (followSystemFillet != followFillet) {
            followSystemFillet = followFillet;
            updateCornerRadius();
        }
    }

    /**
     * A null drawable hides the icon but keeps the view.
     */
    @Override
    public void setIcon(Drawable icon) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureIconView();
        VViewUtils.setVisibility(iconView, icon == null ? GONE : VISIBLE);
        VViewUtils.setImageDrawable(iconView, icon);
    }

    /**
     * The argument goes through dp2Px, so it is in dp despite its name. The icon is made square
     * and scaled to fit.
     */
    @Override
    public void setIconSize(int px) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureIconView();
        px = VPixelUtils.dp2Px(contextBridge, px);
        VViewUtils.setWidthHeight(iconView, px, px);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setNaviIcon(Drawable icon) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureNaviIconView();
        VViewUtils.setVisibility(naviIconView, icon == null ? GONE : VISIBLE);
        VViewUtils.setImageDrawable(naviIconView, icon);
    }

    @Override
    public void setNaviIconSize(int px) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureNaviIconView();
        px = VPixelUtils.dp2Px(contextBridge, px);
        VViewUtils.setWidthHeight(naviIconView, px, px);
        VViewUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Swaps in the caller's view. ensureNaviIconView guarantees there is an old view to remove.
     * The new view keeps its own id unless it has none, and it is shown at once. The argument must
     * be non-null, because its id is read right away.
     */
    @Override
    public void setCustomNaviIconView(ImageView customNaviIconView) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureNaviIconView();
        if (naviIconView != null) {
            removeView(naviIconView);
            naviIconView = customNaviIconView;
            naviIconView.setId(naviIconView.getId() == View.NO_ID ? R.id.navi_icon : naviIconView.getId());
            naviIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(naviIconView, lp);
        }
    }

    /**
     * Same swap for the start icon, with android.R.id.icon as the fallback id.
     */
    @Override
    public void setCustomIconView(ImageView customIconView) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureIconView();
        if (iconView != null) {
            removeView(iconView);
            iconView = customIconView;
            iconView.setId(iconView.getId() == View.NO_ID ? android.R.id.icon : iconView.getId());
            iconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(iconView, lp);
        }
    }

    /**
     * As in setIconSize, the argument is in dp, but the size is applied through
     * VViewUtils.viewAutoSize.
     */
    public void setSymbolIconSize(int px) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureIconView();
        px = VPixelUtils.dp2Px(contextBridge, px);
        VViewUtils.viewAutoSize(iconView, px, px, -1);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolNaviIconSize(int px) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        ensureNaviIconView();
        px = VPixelUtils.dp2Px(contextBridge, px);
        VViewUtils.viewAutoSize(naviIconView, px, px, -1);
        VViewUtils.setScaleType(naviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    /**
     * Empty or null text hides the subtitle. A view is created only for non-empty text, so
     * clearing the subtitle before one exists does nothing. refreshTitleLayout then adjusts the
     * title's padding.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            ensureSubtitleView();
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            subtitleView.setText(subtitle);
            refreshTitleLayout();
        }
    }

    /**
     * Has no ROM check. It must be called after setTitle and setSubtitle have made both views
     * visible, because it is not retried later. The view is created on the first non-empty text,
     * using 15 sp on an overseas phone and 12 sp otherwise, and the subtitle color resource.
     */
    @Override
    public void setDescriptiveTitle(CharSequence descriptiveTitle) {
        if (!domesticStyle16) {
            return;
        }
        // 仅在标题和副标题都显示时才展示描述标题
        if (titleView != null && titleView.getVisibility() == View.VISIBLE
                && subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(descriptiveTitle) && descriptiveTitleView == null) {
                descriptiveTitleView = new FadeLinkTextView(contextBridge);
                descriptiveTitleView.setId(R.id.descriptiveTitle);
                descriptiveTitleView.setVisibility(GONE);
                if (!isEnabled()) {
                    setChildEnabled(descriptiveTitleView, false);
                }
                if (VReflectionUtils.isOverSeas() && !isPad) {
                    descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    descriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                descriptiveTitleColorResId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge,
                        R.color.torviria_vlistitem_subtitle_color_rom13_0,
                        applyGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
                descriptiveTitleView.setTextColor(VResUtils.getColor(contextBridge, descriptiveTitleColorResId));
                VTextUtils.adjustLineSpace(contextBridge, descriptiveTitleView, 4.5f);
                if (VReflectionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(descriptiveTitleView, 500);
                } else {
                    VTextWeightUtils.setTextWeight60(descriptiveTitleView);
                }
                descriptiveTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                descriptiveTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
                addView(descriptiveTitleView, lp);
            }
            if (descriptiveTitleView != null) {
                descriptiveTitleView.setVisibility(TextUtils.isEmpty(descriptiveTitle) ? GONE : VISIBLE);
                descriptiveTitleView.setText(descriptiveTitle);
            }
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isRomSupported(contextBridge)) {
            compatFallback.getClass();
            return;
        }
        super.setSummary(summary);
    }

    /**
     * Has no ROM check. It renames the title and summary views that exist; views created later
     * read initialized themselves.
     */
    public void setNativeId(boolean nativeId) {
        this.initialized = nativeId;
        if (null != titleView) {
            titleView.setId(nativeId ? android.R.id.title : R.id.title);
        }
        if (null != summaryView) {
            summaryView.setId(initialized ? android.R.id.summary : R.id.summary);
        }
    }

}
