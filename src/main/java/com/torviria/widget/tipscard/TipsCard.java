/*
 * Renders a help-tip card: a rounded box holding a title, body text, a close icon and a row or
 * column of bottom buttons, styled by ROM version, global theme and pad-versus-phone checks. The
 * constructor reads the styled attributes into public fields, inflates one of three layouts into
 * this FrameLayout and, when the grid is enabled, binds a grid rule of five breakpoint ops. The
 * public getters and setters do nothing, or return null, unless isSupportedRom holds.
 * onAttachedToWindow pushes the stored attribute values into the views once. Each time the card
 * becomes visible it rebuilds the rounded background, the text, button and close colors and the
 * corner radius. Grid breakpoint changes set equal start and end margins on contentWrap, and
 * updateContentLayout places the body text and close icon according to whether a title is set and
 * whether the button container is shown.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.recyclerview.widget.TextBuildersStartListener;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;

import ui.grid.GridContainerImpl;
import grid.GridMargins;
import ui.grid.IndentController;

import gridrule.GridRule;
import gridrule.GridRuleBinder;

import grid.layout.BreakPoint;
import grid.layout.BreakPointListener;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;


import tint.ColorTintUtils;

import ui.theme.ColorResources;
import ui.theme.TipsCardStub;
import ui.theme.TipsCardThemer;

/**
 * 帮助提示卡片
 */
public class TipsCard extends FrameLayout implements GridRuleBinder, BreakPointListener {

    /**
     * Log tag passed to every VLogUtils call in this class.
     */
    private static final String TAG = "vtipscard_6.1.0.2_TipsCard";
    /**
     * Bridge used for every resource, color and version lookup. When a global theme is applied,
     * the constructor loads an isolated global-theme color XML into it; otherwise it is the plain
     * ROM-version bridge.
     */
    public final ContextBridge resMapContext;
    /**
     * Assigned only on an unsupported ROM. In that case the constructor returns right after, so no
     * layout is inflated and every view field stays null.
     */
    public TipsCardStub stub;

    /**
     * Starts at 12dp in pixels. Each time the card becomes visible it is recomputed from the
     * system fillet level and then pushed into backgroundDrawable.
     */
    public int cornerRadius;
    /**
     * True when the merged ROM version is at least 15.0 or newer than 6.0. Only then does
     * onAttachedToWindow apply the merged-style padding and the button top margin.
     */
    public boolean useMergedRomStyle;
    public int contentColor;
    public float contentTextSize;
    /**
     * 0 lays out horizontally and 1 vertically, matching LinearLayout.HORIZONTAL and VERTICAL.
     * addButton reads it only when it creates a button, to choose that button's margins.
     */
    public int orientation;
    public boolean followSystemColor;
    /**
     * Read once in the constructor and used only when onVisibilityChanged picks the corner radius.
     */
    public final boolean followSystemFillet;
    public boolean isGlobalTheme;
    /**
     * True only for a merged ROM version that counts as OS 4.0 on a non-overseas build. It selects
     * the layout and most color, drawable and dimension resources.
     */
    public boolean isOs4Style;
    public boolean isPad;
    /**
     * Created lazily on the first visible pass and reused afterwards. Later passes only change its
     * stroke, fill and radius.
     */
    public VRoundedCornerDrawable backgroundDrawable;
    /**
     * 0 means no custom background. setCardBackgroundRes then logs and leaves the current
     * background in place.
     */
    public int cardBackgroundRes = 0;
    /**
     * Recomputed on every updateCloseButtonColor call, so a value stored here does not persist.
     */
    public int closeColorRes;
    public int titleColor;
    public float titleTextSize;
    public int closeIconRes = 0;
    /**
     * Holds a color resource id, not a color. It is reassigned on visible and configuration
     * passes, and updateCloseButtonColor checks whether it resolves to 0.
     */
    public int backgroundColorRes;
    /**
     * The title and body strings are kept in fields so onAttachedToWindow can apply the attribute
     * values and updateContentLayout can test for an empty title.
     */
    public String titleString;
    public String contentString;
    public RelativeLayout contentWrap;
    public TextView titleView;
    public TextView contentView;
    public LinearLayout containerView;
    public ImageView closeView;
    public VButton mainButton;
    public VButton secondaryButton;
    /**
     * 0 means no custom color was set. setBottomColor then falls back to the theme's default
     * button color.
     */
    public int mainButtonColor;
    public int secondaryButtonColor;
    /**
     * Read from attribute index 6 and defaulting to true. When it is false, gridContainer stays
     * null and no grid rule is bound.
     */
    public boolean gridEnabled = true;
    public GridContainerImpl gridContainer;

    /**
     * Counts the buttons created by addButton and is never decremented. When it reaches 2 in
     * horizontal orientation, the main button's end margin is adjusted.
     */
    public int buttonCount;

    /**
     * Chooses the resource bridge before anything else, because every later lookup goes through
     * it. An unsupported ROM exits early with a stub and nothing inflated.
     */
    public TipsCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        cornerRadius = VPixelUtils.dp2Px(12f);
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        // The global-theme test uses the raw context here; later checks use resMapContext.
        resMapContext = VGlobalThemeUtils.isApplyGlobalTheme(context) ? ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.vtips_card_global_theme_color) : ResMapManager.byRomVer(context);
        if (!isSupportedRom(context)) {
            stub = new TipsCardStub();
            return;
        }
        VLogUtils.i(TAG, "init");
        // Style flags are computed before the attributes are read because they pick the fallback
        // resources below.
        useMergedRomStyle = VRomVersionUtils.getMergedRomVersion(resMapContext) >= 15.0f || VRomVersionUtils.isGreaterThanVos6_0(resMapContext);
        isGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(resMapContext);
        isOs4Style = VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(resMapContext)) && !VReflectionUtils.isOverSeas();
        isPad = VDeviceUtils.isPad();
        // Attribute indices map to fields as follows: 9 is title color, 4 is body color, 1 is
        // background resource, 6 is grid flag, 10 is title size, 5 is body size, 8 is title text,
        // 3 is body text, 0 is orientation and 2 is close icon. Each getter falls back to a
        // style-specific resource when the attribute is absent.
        final TypedArray a = ResMapManager.obtainTypedArray(resMapContext, attrs, ColorResources.colorIds, 0, 0);
        titleColor = a.getInt(9,
                compat.ContextHelper.ColorResolver.getColor(resMapContext,
                isPad ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color));
        contentColor = a.getInt(4,
                compat.ContextHelper.ColorResolver.getColor(resMapContext,
                  isOs4Style ? R.color.torviria_vtipscard_horizontal_content_color : R.color.torviria_vtipscard_horizontal_content_color_rom15_0));
        // Yields 0 when the attribute is absent, which setCardBackgroundRes treats as no
        // background.
        cardBackgroundRes = a.getResourceId(1, 0);
        backgroundColorRes = isOs4Style ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
        gridEnabled = a.getBoolean(6, true);
        // getDimensionPixelSize returns pixels, which is why onAttachedToWindow applies both sizes
        // with COMPLEX_UNIT_PX.
        titleTextSize = a.getDimensionPixelSize(10,
                resMapContext.getResources().getDimensionPixelSize(
                        isPad ? R.dimen.torviria_tip_card_horizontal_title_textsize_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_title_textsize_rom16_0));
        contentTextSize = a.getDimensionPixelSize(5,
                resMapContext.getResources().getDimensionPixelSize(
                        isPad ? R.dimen.torviria_tip_card_horizontal_content_textsize_pad_vos7_0 : R.dimen.torviria_tip_card_horizontal_content_textsize_rom16_0));
        // Either string may be null when its attribute is missing. setTitleText then hides the
        // title.
        titleString = a.getString(8);
        contentString = a.getString(3);
        orientation = a.getInt(0, 0);
        closeIconRes = a.getResourceId(2,
                isOs4Style ? R.drawable.torviria_vtipscard_help_guide_close : R.drawable.torviria_vtipscard_help_guide_close_rom15_0);
        // Recycle only after the last read, since the TypedArray cannot be used afterwards.
        a.recycle();
        View view;
        // OS 4.0 style uses one layout; otherwise pad and phone each get their own. The lookups
        // below expect every layout to provide rl_wrap, tv_title, tv_content, iv_close and
        // ll_container.
        if (isOs4Style) {
            view = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal, this);
        } else {
            if (VDeviceUtils.isPad()) {
                view = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal_pad_rom_15_0, this);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal_rom_15_0, this);
            }
        }
        contentWrap = view.findViewById(R.id.rl_wrap);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        closeView = view.findViewById(R.id.iv_close);
        containerView = view.findViewById(R.id.ll_container);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.2");
        // Builds five breakpoints that differ only in level (1, 2, 4, 8, 16) and chains them into
        // the rule's op list in that order.
        if (gridEnabled) {
            gridContainer = new GridContainerImpl(this, context, attrs, 0);
            GridRule gridRule = new GridRule();

            // Every breakpoint gets mode 2, levels [2, 4, 8] and widths [480, 920, 2400]. The
            // switch then fills value, column, columnValue, margin and gutter from the final
            // level. Level 1 gives value 200, column 2, columnValue 8, margin 8 and gutter 8.
            BreakPoint breakPoint1 = new BreakPoint();
            breakPoint1.level = 1;
            breakPoint1.mode = 2;
            breakPoint1.levels = new ArrayList<>();
            breakPoint1.widths = new ArrayList<>();
            // The last level assignment before the switch is the one that counts; for this
            // breakpoint it stays 1.
            breakPoint1.level = 1;
            breakPoint1.levels.add(2);
            breakPoint1.levels.add(4);
            breakPoint1.levels.add(8);
            breakPoint1.widths.add(480);
            breakPoint1.widths.add(920);
            breakPoint1.widths.add(2400);
            switch (breakPoint1.level) {
                case 1:
                    breakPoint1.value = 200;
                    breakPoint1.column = 2;
                    breakPoint1.columnValue = 8;
                    breakPoint1.margin = 8;
                    breakPoint1.gutter = 8;
                    break;
                case 2:
                    // Level 2 takes its threshold, column value and spacing from GridMargins.Small
                    // and uses 4 columns.
                    breakPoint1.value = GridMargins.Small.widthThreshold;
                    breakPoint1.column = 4;
                    breakPoint1.columnValue = GridMargins.Small.columnValue;
                    breakPoint1.margin = GridMargins.Small.spacing;
                    breakPoint1.gutter = 8;
                    break;
                case 4:
                    breakPoint1.value = 920;
                    breakPoint1.column = 8;
                    breakPoint1.columnValue = GridMargins.Medium.columnValue;
                    breakPoint1.margin = GridMargins.Medium.spacing;
                    breakPoint1.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint1.value = 2400;
                    breakPoint1.column = 12;
                    breakPoint1.columnValue = GridMargins.Large.columnValue;
                    breakPoint1.margin = GridMargins.Large.spacing;
                    breakPoint1.gutter = 8;
                    break;
                default:
                    break;
            }
            // Each op receives a fresh GridPair and GridChild with no fields set here.
            GridPair gridPair1 = new GridPair();
            GridChild gridChild1 = new GridChild();

            // Overwritten to level 2 at 221, so the switch fills GridMargins.Small values with 4
            // columns.
            BreakPoint breakPoint2 = new BreakPoint();
            breakPoint2.level = 1;
            breakPoint2.mode = 2;
            breakPoint2.levels = new ArrayList<>();
            breakPoint2.widths = new ArrayList<>();
            breakPoint2.level = 2;
            breakPoint2.levels.add(2);
            breakPoint2.levels.add(4);
            breakPoint2.levels.add(8);
            breakPoint2.widths.add(480);
            breakPoint2.widths.add(920);
            breakPoint2.widths.add(2400);
            switch (breakPoint2.level) {
                case 1:
                    breakPoint2.value = 200;
                    breakPoint2.column = 2;
                    breakPoint2.columnValue = 8;
                    breakPoint2.margin = 8;
                    breakPoint2.gutter = 8;
                    break;
                case 2:
                    breakPoint2.value = GridMargins.Small.widthThreshold;
                    breakPoint2.column = 4;
                    breakPoint2.columnValue = GridMargins.Small.columnValue;
                    breakPoint2.margin = GridMargins.Small.spacing;
                    breakPoint2.gutter = 8;
                    break;
                case 4:
                    breakPoint2.value = 920;
                    breakPoint2.column = 8;
                    breakPoint2.columnValue = GridMargins.Medium.columnValue;
                    breakPoint2.margin = GridMargins.Medium.spacing;
                    breakPoint2.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint2.value = 2400;
                    breakPoint2.column = 12;
                    breakPoint2.columnValue = GridMargins.Large.columnValue;
                    breakPoint2.margin = GridMargins.Large.spacing;
                    breakPoint2.gutter = 8;
                    break;
                default:
                    break;
            }
            GridPair gridPair2 = new GridPair();
            GridChild gridChild2 = new GridChild();

            // Overwritten to level 4 at 269, giving value 920, 8 columns and GridMargins.Medium
            // values.
            BreakPoint breakPoint3 = new BreakPoint();
            breakPoint3.level = 1;
            breakPoint3.mode = 2;
            breakPoint3.levels = new ArrayList<>();
            breakPoint3.widths = new ArrayList<>();
            breakPoint3.level = 4;
            breakPoint3.levels.add(2);
            breakPoint3.levels.add(4);
            breakPoint3.levels.add(8);
            breakPoint3.widths.add(480);
            breakPoint3.widths.add(920);
            breakPoint3.widths.add(2400);
            switch (breakPoint3.level) {
                case 1:
                    breakPoint3.value = 200;
                    breakPoint3.column = 2;
                    breakPoint3.columnValue = 8;
                    breakPoint3.margin = 8;
                    breakPoint3.gutter = 8;
                    break;
                case 2:
                    breakPoint3.value = GridMargins.Small.widthThreshold;
                    breakPoint3.column = 4;
                    breakPoint3.columnValue = GridMargins.Small.columnValue;
                    breakPoint3.margin = GridMargins.Small.spacing;
                    breakPoint3.gutter = 8;
                    break;
                case 4:
                    breakPoint3.value = 920;
                    breakPoint3.column = 8;
                    breakPoint3.columnValue = GridMargins.Medium.columnValue;
                    breakPoint3.margin = GridMargins.Medium.spacing;
                    breakPoint3.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint3.value = 2400;
                    breakPoint3.column = 12;
                    breakPoint3.columnValue = GridMargins.Large.columnValue;
                    breakPoint3.margin = GridMargins.Large.spacing;
                    breakPoint3.gutter = 8;
                    break;
                default:
                    break;
            }
            GridPair gridPair3 = new GridPair();
            GridChild gridChild3 = new GridChild();

            // Level 8 falls through to the shared 8/16 case: value 2400, 12 columns and
            // GridMargins.Large values.
            BreakPoint breakPoint4 = new BreakPoint();
            breakPoint4.level = 1;
            breakPoint4.mode = 2;
            breakPoint4.levels = new ArrayList<>();
            breakPoint4.widths = new ArrayList<>();
            breakPoint4.level = 8;
            breakPoint4.levels.add(2);
            breakPoint4.levels.add(4);
            breakPoint4.levels.add(8);
            breakPoint4.widths.add(480);
            breakPoint4.widths.add(920);
            breakPoint4.widths.add(2400);
            switch (breakPoint4.level) {
                case 1:
                    breakPoint4.value = 200;
                    breakPoint4.column = 2;
                    breakPoint4.columnValue = 8;
                    breakPoint4.margin = 8;
                    breakPoint4.gutter = 8;
                    break;
                case 2:
                    breakPoint4.value = GridMargins.Small.widthThreshold;
                    breakPoint4.column = 4;
                    breakPoint4.columnValue = GridMargins.Small.columnValue;
                    breakPoint4.margin = GridMargins.Small.spacing;
                    breakPoint4.gutter = 8;
                    break;
                case 4:
                    breakPoint4.value = 920;
                    breakPoint4.column = 8;
                    breakPoint4.columnValue = GridMargins.Medium.columnValue;
                    breakPoint4.margin = GridMargins.Medium.spacing;
                    breakPoint4.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint4.value = 2400;
                    breakPoint4.column = 12;
                    breakPoint4.columnValue = GridMargins.Large.columnValue;
                    breakPoint4.margin = GridMargins.Large.spacing;
                    breakPoint4.gutter = 8;
                    break;
                default:
                    break;
            }
            GridPair gridPair4 = new GridPair();
            GridChild gridChild4 = new GridChild();

            // Level 16 hits the same case as level 8, so breakpoints 4 and 5 end up with identical
            // values apart from their level.
            BreakPoint breakPoint5 = new BreakPoint();
            breakPoint5.level = 1;
            breakPoint5.mode = 2;
            breakPoint5.levels = new ArrayList<>();
            breakPoint5.widths = new ArrayList<>();
            breakPoint5.level = 16;
            breakPoint5.levels.add(2);
            breakPoint5.levels.add(4);
            breakPoint5.levels.add(8);
            breakPoint5.widths.add(480);
            breakPoint5.widths.add(920);
            breakPoint5.widths.add(2400);
            switch (breakPoint5.level) {
                case 1:
                    breakPoint5.value = 200;
                    breakPoint5.column = 2;
                    breakPoint5.columnValue = 8;
                    breakPoint5.margin = 8;
                    breakPoint5.gutter = 8;
                    break;
                case 2:
                    breakPoint5.value = GridMargins.Small.widthThreshold;
                    breakPoint5.column = 4;
                    breakPoint5.columnValue = GridMargins.Small.columnValue;
                    breakPoint5.margin = GridMargins.Small.spacing;
                    breakPoint5.gutter = 8;
                    break;
                case 4:
                    breakPoint5.value = 920;
                    breakPoint5.column = 8;
                    breakPoint5.columnValue = GridMargins.Medium.columnValue;
                    breakPoint5.margin = GridMargins.Medium.spacing;
                    breakPoint5.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint5.value = 2400;
                    breakPoint5.column = 12;
                    breakPoint5.columnValue = GridMargins.Large.columnValue;
                    breakPoint5.margin = GridMargins.Large.spacing;
                    breakPoint5.gutter = 8;
                    break;
                default:
                    break;
            }
            GridPair gridPair5 = new GridPair();
            GridChild gridChild5 = new GridChild();

            // The "component" scope is what makes bindGridRule set isComponentRule, which in turn
            // lets onLayout re-filter breakpoints.
            gridRule.scope = "component";
            breakPoint1.componentName = "component";
            breakPoint2.componentName = "component";
            breakPoint3.componentName = "component";
            breakPoint4.componentName = "component";
            breakPoint5.componentName = "component";
            // op through op3 are appended by the helper as each successor is started; op4 is
            // appended by hand at 436. The list ends with five ops in level order 1, 2, 4, 8, 16.
            GridOp op = new GridOp();
            op.breakPoint = breakPoint1;
            op.gridPair = gridPair1;
            op.gridChild = gridChild1;
            ArrayList<GridOp> ops = gridRule.ops;
            // adds the given op to the list and returns a new empty op
            GridOp op1 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, op);
            op1.breakPoint = breakPoint2;
            op1.gridPair = gridPair2;
            op1.gridChild = gridChild2;
            GridOp op2 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, op1);
            op2.breakPoint = breakPoint3;
            op2.gridPair = gridPair3;
            op2.gridChild = gridChild3;
            GridOp op3 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, op2);
            op3.breakPoint = breakPoint4;
            op3.gridPair = gridPair4;
            op3.gridChild = gridChild4;
            GridOp op4 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(ops, op3);
            op4.breakPoint = breakPoint5;
            op4.gridPair = gridPair5;
            op4.gridChild = gridChild5;
            // No helper call follows op4, so it must be added explicitly or the level-16 op would
            // be lost.
            ops.add(op4);
            // gridContainer was just created, so bindGridRule registers the listener and marks the
            // rule as component-scoped.
            bindGridRule(gridRule);
        }
    }

    /**
     * Returns this card itself as the View.
     */
    public View getView(){
        return this;
    }

    /**
     * 获取图标View
     *
     * @return ImageView
     * @deprecated 仅在外销版本6.0以下返回view，高版本返回null
     */
    @Deprecated(since = "仅在外销版本6.0以下返回view，高版本返回null")
    public ImageView getLeftIconView() {
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return null;
    }

    /**
     * 获取内容View
     *
     * @return TextView
     */
    public TextView getContentView() {
        // Each getter returns null on an unsupported ROM, where the view fields were never
        // assigned in any case.
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return contentView;
    }

    /**
     * 获取标题View
     *
     * @return TextView
     */
    public TextView getTitleView() {
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return titleView;
    }

    /**
     * 获取关闭View
     *
     * @return ImageView
     */
    public ImageView getCloseView() {
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return closeView;
    }

    /**
     * 获取底部按钮容器View
     *
     * @return LinearLayout
     */
    public LinearLayout getContainerView() {
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return containerView;
    }

    /**
     * 获取主按钮View
     *
     * @return VButton
     */
    public VButton getMainButton() {
        // Stays null until setMainButtonText first creates the button through addButton.
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return mainButton;
    }

    /**
     * 获取次按钮View
     *
     * @return VButton
     */
    public VButton getSecondaryButton() {
        if (!isSupportedRom(resMapContext)) {
            return null;
        }
        return secondaryButton;
    }

    /**
     * 设置水平/垂直排列样式，0：水平排列，1：垂直排列
     */
    public void setOrientation(int orientation) {
        // Stored before the ROM check, so the value survives. Only buttons created afterwards pick
        // up orientation-specific margins; existing buttons keep theirs.
        this.orientation = orientation;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (containerView != null) {
            containerView.setOrientation(orientation);
        }
    }

    /**
     * 设置是否显示底部按钮
     */
    public void setBottomButtonVisible(boolean visibility) {
        // Returns silently when there is no container, so nothing is logged or relaid out.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (containerView == null) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setBottomButtonVisible " + visibility);
        }
        // GONE rather than INVISIBLE matters: updateContentLayout centres the close icon only when
        // the container is GONE.
        if (visibility) {
            containerView.setVisibility(View.VISIBLE);
        } else {
            containerView.setVisibility(View.GONE);
        }
        // Runs after the visibility change because it reads the container's new visibility.
        updateContentLayout();
    }

    /**
     * 设置关闭按钮图标
     */
    public void setCloseButton(int resId) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (closeView != null) {
            // Recording the id lets updateCloseButtonColor reload and retint this icon later.
            closeIconRes = resId;
            closeView.setImageResource(resId);
            VViewUtils.setClickAnimByTouchListenerNoConsume(closeView);
        }
    }

    /**
     * 设置关闭按钮图标
     */
    public void setCloseButtonDrawable(Drawable drawable) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (closeView != null) {
            // The drawable is not recorded in closeIconRes. A later updateCloseButtonColor call
            // with a non-zero closeIconRes reloads that resource in place of this drawable.
            closeView.setImageDrawable(drawable);
        }
    }

    public void setCloseButtonClick(View.OnClickListener listener) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /**
     * 设置卡片背景图资源
     */
    public void setCardBackgroundRes(int resId) {
        // Stored before the ROM check. The condition tests the field, so passing 0 only logs and
        // keeps the current background.
        this.cardBackgroundRes = resId;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentWrap != null && cardBackgroundRes != 0) {
            cardBackgroundRes = resId;
            contentWrap.setBackgroundResource(cardBackgroundRes);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.i(TAG, "setCardBackgroundRes resid is null");
            }
        }
    }

    /**
     * 设置卡片背景图Drawable
     */
    public void setCardBackgroundDrawable(Drawable drawable) {
        // The next time the card becomes visible, onVisibilityChanged replaces this background
        // with backgroundDrawable.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentWrap != null) {
            contentWrap.setBackground(drawable);
        }
    }

    /**
     * 设置左侧图标
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setLeftIcon(int resId) {
        // Past the ROM check the call has no effect.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentWrap != null) {
            contentWrap.setPaddingRelative(start, top, end, bottom);
        }
    }

    /**
     * 设置卡片类型
     */
    @Deprecated(since = "仅在外销版本6.0以下生效，高于6.0版本设置无效")
    public void setCardType(boolean isRaised) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(int color) {
        // Stores the color even on an unsupported ROM. Visible and configuration passes may
        // overwrite it with theme colors.
        this.titleColor = color;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置标题文字大小
     */
    public void setTitleTextSize(float size) {
        // TextView.setTextSize(float) interprets the value as sp, unlike the pixel sizes applied
        // on attach. The size is not stored in titleTextSize.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(String text) {
        // A null or empty title hides the title view. updateContentLayout then places the body
        // text beside the close icon.
        this.titleString = text;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (titleView != null) {
            if (TextUtils.isEmpty(text)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
            titleView.setText(text);
            titleString = text;
            updateContentLayout();
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(int resId) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (titleView != null) {
            // Emptiness is tested on the string resolved through resMapContext, while the TextView
            // loads resId through its own context.
            titleString = resMapContext.getString(resId);
            if (TextUtils.isEmpty(titleString)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
            titleView.setText(resId);
            updateContentLayout();
        }
    }

    /**
     * 设置内容文字颜色
     */
    public void setContentTextColor(int color) {
        // Stored even on an unsupported ROM, in the same way as the title color.
        contentColor = color;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * 设置内容文字大小
     */
    public void setContentTextSize(float size) {
        // The size is applied in sp and is not kept in contentTextSize.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentView != null) {
            contentView.setTextSize(size);
        }
    }

    /**
     * 设置内容文字
     */
    public void setContentText(String text) {
        // Unlike the title, empty body text does not hide contentView; it only relays out the
        // content.
        contentString = text;
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentView == null) {
            return;
        }
        contentString = text;
        contentView.setText(text);
        updateContentLayout();
    }

    /**
     * 设置内容文字
     */
    public void setContentText(int resId) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // Resolved through the view's own resources, not through resMapContext.
        contentString = getResources().getString(resId);
        contentView.setText(contentString);
        updateContentLayout();
    }

    /**
     * 设置主按钮
     */
    public final void setMainButtonText(String text, View.OnClickListener listener) {
        // Re-setting the current body text reruns updateContentLayout with the container already
        // shown. Empty text does not show the container here, but creating a new button shows it
        // anyway.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (!TextUtils.isEmpty(text) && containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        setContentText(contentString);
        // The returned button must be kept in this field so the next call updates it instead of
        // adding a second one.
        mainButton = addButton(mainButton, text, listener);
    }

    /**
     * 设置次按钮
     */
    public final void setSecondaryButtonText(String text, View.OnClickListener listener) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (!TextUtils.isEmpty(text) && containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        setContentText(contentString);
        // Same flow as the main button; the returned instance is kept in secondaryButton.
        secondaryButton = addButton(secondaryButton, text, listener);
    }

    /**
     * 设置主按钮颜色
     */
    public void setMainButton(int color) {
        // Has no effect until the button exists. The stored color wins in setBottomColor unless a
        // global theme applies.
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (mainButton != null) {
            mainButtonColor = color;
            mainButton.setTextColor(color);
        }
    }

    /**
     * 设置次按钮颜色
     */
    public void setSecondaryButton(int color) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (secondaryButton != null) {
            secondaryButtonColor = color;
            secondaryButton.setTextColor(color);
        }
    }

    /**
     * 设置是否跟随系统主题色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "follow = " + followSystemColor);
        }
        // Stored only after the ROM check, then pushed to both buttons and to the overseas
        // system-color path.
        this.followSystemColor = followSystemColor;
        if (mainButton != null) {
            mainButton.setFollowColor(followSystemColor);
        }
        if (secondaryButton != null) {
            secondaryButton.setFollowColor(this.followSystemColor);
        }
        applySystemColor();
    }

    /**
     * Does nothing outside overseas builds. Otherwise a TipsCardThemer wrapping this card receives
     * the OS4 system-color callback.
     */
    public final void applySystemColor() {
        if (!VRomVersionUtils.isOverSeas()) {
            return;
        }
        TipsCardThemer tipsCardThemer = new TipsCardThemer(this);
        VThemeIconUtils.setSystemColorOS4(resMapContext, followSystemColor, tipsCardThemer);
    }

    /**
     * For an existing button, this updates text, auto-adjust flags and listener and leaves its
     * layout params alone. Otherwise it creates, styles and adds a new button to the container and
     * shows the container. The caller must keep the returned instance.
     */
    public final VButton addButton(VButton button, String text, View.OnClickListener listener) {
        if (button != null) {
            button.setText(text);
            button.setAutoAdjustRow(true);
            button.setAutoAdjustMultiLine(true);
            button.setOnClickListener(listener);
        } else {
            // The count rises before the margin logic runs, so the second created button sees 2.
            buttonCount++;
            button = new VButton(resMapContext, null);
            button.setAutoAdjustRow(true);
            button.setAutoAdjustMultiLine(true);
            button.f(0, resMapContext.getResources().getDimensionPixelSize(isPad ? R.dimen.torviria_tip_card_learn_more_size_pad_vos7_0 : R.dimen.torviria_tip_card_learn_more_size_rom16_0));
            // Overseas builds use a custom text weight of 600; others use the weight-60 helper.
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(button.getButtonTextView(), 600);
            } else {
                VTextWeightUtils.setTextWeight60(button.getButtonTextView());
            }
            button.setAnimType(2);
            button.setDrawType(1);
            button.setFollowColor(followSystemColor);
            button.setText(text);
            button.setMaxLines(2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // In a row, each new button gets an end margin. When main is created first and
            // secondary second, the count reaches 2 and main's end margin is replaced. If
            // secondary comes first, mainButton is still null when main is built at count 2, so no
            // adjustment happens.
            if (orientation == LinearLayout.HORIZONTAL) {
                if (buttonCount == 2) {
                    if (mainButton != null && mainButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainButton.getLayoutParams();
                        mainParams.setMarginEnd(resMapContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_know_marginend));
                    }
                }
                params.setMarginEnd(resMapContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_horizontal_padding_rom_15_0));
            } else {
                // In a column, only a bottom margin separates the buttons.
                params.bottomMargin = resMapContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_know_marginbottom);
            }
            // Weight 1 splits the container's free space equally among the buttons.
            params.weight = 1;
            button.setLayoutParams(params);
            button.setOnClickListener(listener);
            if (containerView != null) {
                containerView.addView(button);
                containerView.setVisibility(View.VISIBLE);
            }
        }
        return button;
    }

    /**
     * 设置底部按钮颜色
     */
    private void setBottomColor(int mainColor) {
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (mainButton != null) {
            int mainTextColor = (mainButtonColor != 0 && !isGlobalTheme) ? mainButtonColor : mainColor;
            mainButton.setTextColor(mainTextColor);
        }
        if (secondaryButton != null) {
            // mainColor still holds the default colour passed in here. If secondaryButtonColor is 0
            // or a global theme applies, the secondary button takes that default colour.
            mainColor = (secondaryButtonColor != 0 && !isGlobalTheme) ? secondaryButtonColor : mainColor;
            secondaryButton.setTextColor(mainColor);
        }
    }

    /**
     * Builds fresh params on each call, so earlier rules are dropped. With isOnly, the icon is
     * vertically centred at the end with no top margin; otherwise it is top-aligned with a small
     * top margin. closeView must be non-null.
     */
    private void setCloseRule(boolean isOnly) {
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The variable first holds the dimension id for the current style and is then replaced by
        // its pixel size.
        int paddingEnd = isOs4Style ? R.dimen.torviria_tip_card_horizontal_paddingend : (VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_horizontal_paddingstart : R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0);
        paddingEnd = resMapContext.getResources().getDimensionPixelSize(paddingEnd);
        if (isOnly) {
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            closeParams.topMargin = 0;
            closeParams.setMarginEnd(paddingEnd);
        } else {
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            closeParams.topMargin = resMapContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_margin_2dp);
            closeParams.setMarginEnd(paddingEnd);
        }
        closeView.setLayoutParams(closeParams);
    }

    /**
     * Picks the close color resource by style, then applies an accessibility override and a
     * global-theme override, tints the icon, and finally reloads the icon as a symbol icon or as a
     * plain resource.
     */
    public final void updateCloseButtonColor() {
        closeColorRes = isOs4Style ? R.color.torviria_vtipscard_close_button_color : (VRomVersionUtils.isDomesticStyle16(resMapContext) ? R.color.torviria_vtipscard_close_button_color_rom16_0 : R.color.torviria_vtipscard_close_button_color_rom15_0);
        // The accessibility color applies only on overseas builds newer than 6.0 with
        // accessibility enabled.
        if (VAccessibilityUtils.isAccessibilityEnabled(resMapContext) && VRomVersionUtils.isOverSeas() && VRomVersionUtils.isGreaterThanVos6_0(resMapContext)) {
            closeColorRes = R.color.torviria_vtipscard_close_button_accessibility_color_rom16_0;
        }
        if (isGlobalTheme) {
            // When the theme background resolves to 0, the close color comes from a global
            // identifier lookup that falls back to the current closeColorRes; otherwise a fixed
            // resource is used.
            if (VResUtils.getColor(resMapContext, backgroundColorRes) == 0) {
                closeColorRes = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, closeColorRes
                       , isGlobalTheme, "vigour_title_horizontal_line_color_light");
            } else {
                closeColorRes = R.color.torviria_vtipscard_close_button_color_rom_15_0;
            }
        }
        int closeTintColor = VResUtils.getColor(resMapContext, closeColorRes);
        if (closeView != null) {
            // SRC_IN keeps the icon's alpha and replaces its colors with the tint.
            closeView.clearColorFilter();
            closeView.setColorFilter(closeTintColor, PorterDuff.Mode.SRC_IN);
        }
        // closeIconHolder is set only by a loadIcon call on an earlier run, so the first run skips
        // this block.
        if (closeIconHolder != null) {
            ColorTintUtils colorTintUtils = ColorTintUtils.getInstance();
            if (colorTintUtils.isSymbolIcon(closeIconHolder) || colorTintUtils.getSymbolVersion() <= 1) {
                ColorTintUtils.getInstance().applyColor(0, closeTintColor, closeIconHolder);
            }
        }
        // Domestic style 16 without a global theme loads a symbol icon with closeIconRes as
        // fallback and keeps the holder for later retinting. Any other case reapplies the resource
        // through setCloseButton.
        if (closeView != null && closeIconRes != 0) {
            if (VRomVersionUtils.isDomesticStyle16(resMapContext) && !isGlobalTheme) {
                VViewUtils.setClickAnimByTouchListenerNoConsume(closeView);
                ColorTintUtils colorTintUtils = ColorTintUtils.getInstance();
                ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
                iconParams.symbolType = SymbolType.VBANNERTIP_CLOSE;
                iconParams.iconSize = 1060978;
                iconParams.colorType = ColorType.ICON_G6;
                iconParams.tintEnabled = true;
                iconParams.mode = 3;
                iconParams.fallbackRes = closeIconRes;
                closeIconHolder = colorTintUtils.loadIcon(closeView, iconParams);
            } else {
                setCloseButton(closeIconRes);
            }
        }
    }

    /**
     * Relays out the body text and the close icon. With an empty title, the text sits to the start
     * of the close icon, and the icon is centred only when the buttons are GONE. With a title, the
     * text spans to the padding edge and the icon is top-aligned.
     */
    public final void updateContentLayout() {
        if (contentView == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "mContentView is null");
            }
            return;
        }
        // Edits the existing params in place, so contentView must sit inside a RelativeLayout.
        // Setting them back triggers a new layout.
        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (TextUtils.isEmpty(titleString)) {
            contentViewParams.addRule(RelativeLayout.START_OF, R.id.iv_close);
            contentViewParams.setMarginEnd(resMapContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_content_marginend));
            contentView.setLayoutParams(contentViewParams);
            // This branch dereferences containerView, so the container must exist whenever the
            // title is empty.
            setCloseRule(containerView.getVisibility() == View.GONE);
        } else {
            // Removing START_OF lets the text run under the close icon, since the title row
            // already leaves room for it.
            contentViewParams.removeRule(RelativeLayout.START_OF);
            int pEnd = isOs4Style ? R.dimen.torviria_tip_card_horizontal_paddingstart : (VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_horizontal_paddingstart : R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0);
            contentViewParams.setMarginEnd(resMapContext.getResources().getDimensionPixelSize(pEnd));
            contentView.setLayoutParams(contentViewParams);
            setCloseRule(false);
        }
    }

    /**
     * Handle returned by ColorTintUtils.loadIcon for the close icon. It is null until the first
     * symbol load.
     */
    public Object closeIconHolder;

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "onVisibilityChanged VISIBLE");
            }
            // Overseas builds below merged version 7 ignore the system fillet and keep 12dp.
            boolean isNewOSFxxx = VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(resMapContext) < 7;
            if (followSystemFillet && !isNewOSFxxx) {
                int SystemFillet = VThemeIconUtils.getSystemFilletLevel();
                // Fillet level 0 gives 4dp, 2 gives 17dp and 3 gives 24dp; level 1 and any other
                // value give 12dp.
                switch (SystemFillet) {
                    case 0:
                        cornerRadius = VPixelUtils.dp2Px(4f);
                        break;
                    case 2:
                        cornerRadius = VPixelUtils.dp2Px(17f);
                        break;
                    case 3:
                        cornerRadius = VPixelUtils.dp2Px(24f);
                        break;
                    default:
                        cornerRadius = VPixelUtils.dp2Px(12f);
                        break;
                }
            } else {
                cornerRadius = VPixelUtils.dp2Px(12f);
            }
            if (contentWrap != null) {
                int strokeId = isOs4Style ? R.color.torviria_vtipscard_bg_stroke_color : R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
                int strokeWidth = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_tip_card_bg_stroke_width);
                int cardContentColor = isOs4Style ? R.color.torviria_vtipscard_horizontal_content_color : R.color.torviria_vtipscard_horizontal_content_color_rom15_0;
                int globalLearnMoreColor = R.color.torviria_vtipscard_learn_more_color_rom_15_0;
                int learnMoreColor = isOs4Style ? R.color.torviria_vtipscard_learn_more_color : R.color.torviria_vtipscard_learn_more_color_rom_15_0;
                // The first visible pass creates the drawable with the current radius and colors.
                // Later passes reuse it and change only stroke, fill and radius.
                if (backgroundDrawable == null) {
                    backgroundDrawable = new VRoundedCornerDrawable(cornerRadius,
                            VResUtils.getColor(resMapContext, backgroundColorRes),
                            VResUtils.getColor(resMapContext, strokeId), strokeWidth);
                }
                // Under a global theme, a theme card color of 0 means the color is derived from
                // the system gray value and the text gray. A non-zero color is used directly with
                // fixed text colors.
                if (isGlobalTheme) {
                    backgroundColorRes = R.color.torviria_vtipscard_global_theme_bg_color;
                    int cardColor = VResUtils.getColor(resMapContext, R.color.torviria_vtipscard_global_theme_bg_color);
                    if (cardColor == 0) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "OS4.0 theme");
                        }
                        int textColor = VResUtils.getColor(resMapContext, VGlobalThemeUtils.getGlobalIdentifier(
                                resMapContext, "vigour_text_color_primary_light", "color", "vivo"));
                        // Stays -1 when the setting is missing or reading it throws, which lands
                        // in the default color band.
                        int windowBgDrawableGray = -1;
                        try {
                            windowBgDrawableGray = Settings.System.getInt(resMapContext.getContentResolver(), "theme_gray_value", -1);
                        } catch (Exception e) {
                            if (VLogUtils.sIsDebugOn) {
                                androidx.activity.result.TextLogHelpers.appendAndLogWarning(e, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
                            }
                        }
                        // A text gray above 215 selects the light card variant in every band.
                        int titleColorGray = (int) VColorUtils.getColorGray(textColor);
                        // The gray value picks a band: 190 to 255, 140 to 189, or anything else.
                        // For example, gray 200 with text gray 230 selects the 190–255 light
                        // color.
                        if (windowBgDrawableGray >= 190 && windowBgDrawableGray <= 255) {
                            cardColor = titleColorGray > 215 ? VResUtils.getColor(resMapContext, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0) : VResUtils.getColor(resMapContext, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
                        } else if (windowBgDrawableGray >= 140 && windowBgDrawableGray < 190) {
                            cardColor = titleColorGray > 215 ? VResUtils.getColor(resMapContext, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0) : VResUtils.getColor(resMapContext, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
                        } else {
                            cardColor = titleColorGray > 215 ? VResUtils.getColor(resMapContext, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0) : VResUtils.getColor(resMapContext, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
                        }
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(cardColor));
                        }

                        titleColor = textColor;
                        setTitleTextColor(titleColor);
                        contentColor = VResUtils.getColor(resMapContext, VGlobalThemeUtils.getGlobalIdentifier(resMapContext,
                                cardContentColor, isGlobalTheme, "preference_summary_text_color"));
                        setContentTextColor(contentColor);
                        globalLearnMoreColor = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, learnMoreColor
                                , isGlobalTheme, "title_btn_text_defualt_normal_light");
                        // In this branch the stroke and the fill both use cardColor.
                        backgroundDrawable.setStroke(strokeWidth, cardColor);
                    } else {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "OS5.0 theme");
                        }
                        // Swapping the close icon here also records it in closeIconRes, so
                        // updateCloseButtonColor reloads this icon.
                        setCloseButton(R.drawable.torviria_vtipscard_apply_global_help_guide_close);
                        titleColor = VResUtils.getColor(resMapContext,
                                isPad ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color);
                        setTitleTextColor(titleColor);
                        contentColor = VResUtils.getColor(resMapContext, R.color.torviria_vtipscard_horizontal_content_color);
                        setContentTextColor(contentColor);
                        backgroundDrawable.setStroke(strokeWidth, VResUtils.getColor(resMapContext, R.color.torviria_vtipscard_bg_stroke_color_rom_15_0));
                    }
                    // cardColor is either the non-zero theme color or the one derived from the
                    // gray bands above.
                    backgroundDrawable.setColor(cardColor);
                    // The OS5 branch leaves globalLearnMoreColor at its initial resource, so the
                    // buttons use that.
                    learnMoreColor = globalLearnMoreColor;
                } else {
                    // Without a global theme, the style's background resource is restored along
                    // with the stroke and fill colors.
                    backgroundColorRes = isOs4Style ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
                    backgroundDrawable.setStroke(strokeWidth, VResUtils.getColor(resMapContext, strokeId));
                    backgroundDrawable.setColor(VResUtils.getColor(resMapContext, backgroundColorRes));
                }
                setBottomColor(VResUtils.getColor(resMapContext, learnMoreColor));
                // The radius is reapplied on every pass because cornerRadius may have changed
                // since the drawable was created.
                backgroundDrawable.setRadius(cornerRadius);
                contentWrap.setBackground(backgroundDrawable);
                // Runs after backgroundColorRes is final, because the close color choice reads it.
                updateCloseButtonColor();
            }
            // Runs even when contentWrap is null.
            applySystemColor();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getGridRule() != null) {
            gridContainer.onConfigurationChanged(newConfig);
        }
        if (!isSupportedRom(resMapContext)) {
            return;
        }
        if (!isGlobalTheme) {
            titleColor = VResUtils.getColor(resMapContext,
                    isPad ? R.color.torviria_vtipscard_title_color_pad_vos7_0 : R.color.torviria_vtipscard_title_color);
            setTitleTextColor(titleColor);
            contentColor = VResUtils.getColor(resMapContext,
                    isOs4Style ? R.color.torviria_vtipscard_horizontal_content_color : R.color.torviria_vtipscard_horizontal_content_color_rom15_0);
            setContentTextColor(contentColor);
            backgroundColorRes = isOs4Style ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
            int backgroundColor = VResUtils.getColor(resMapContext, backgroundColorRes);
            int strokeId = isOs4Style ? R.color.torviria_vtipscard_bg_stroke_color : R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
            int strokeWidth = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_tip_card_bg_stroke_width);
            // The background is restyled only when it is still a VRoundedCornerDrawable. A custom
            // background set through the setters is left unchanged.
            Drawable drawable = contentWrap.getBackground();
            if (drawable instanceof VRoundedCornerDrawable) {
                VRoundedCornerDrawable customDrawable = (VRoundedCornerDrawable) drawable;
                customDrawable.setStroke(strokeWidth, VResUtils.getColor(resMapContext, strokeId));
                customDrawable.setColor(backgroundColor);
                // Setting the same drawable back applies the updated stroke and fill.
                contentWrap.setBackground(customDrawable);
            }
            setBottomColor(VResUtils.getColor(resMapContext,
                    isOs4Style ? R.color.torviria_vtipscard_learn_more_color : R.color.torviria_vtipscard_learn_more_color_rom_15_0));
            // The symbol close icon is retinted only after it has been loaded, and only when the
            // color type has a resource.
            if (closeIconHolder != null) {
                ColorTintUtils colorTintUtils = ColorTintUtils.getInstance();
                ColorType colorType = ColorType.ICON_G6;
                if (colorType.getColorRes() != 0) {
                    colorTintUtils.applyColor(0, resMapContext.getResources().getColor(colorType.getColorRes()), closeIconHolder);
                }
            }
        }
        // These run regardless of global theme, so the close icon is re-tinted and possibly
        // reloaded on every configuration change.
        applySystemColor();
        updateCloseButtonColor();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && isComponentRule) {
            filterBreakPoint(-2, null, null, null);
        }
    }

    @Override
    public IndentController getGridContainer() {
        return gridContainer;
    }

    /**
     * Set only by bindGridRule, from the rule's scope.
     */
    public boolean isComponentRule;

    @Override
    public final void bindGridRule(GridRule rule) {
        if (getGridContainer() != null) {
            rule.setBreakPointListener(getBreakPointChangeListener());
            gridContainer.bindGridRule(rule);
            isComponentRule = TextUtils.equals(rule.scope, "component");
        }
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        // Margin rule per level, applied to both start and end: level 2 uses the column margin,
        // level 4 adds one column and one gutter, and level 8 adds two columns and two gutters.
        // Levels 1 and 16 keep 0. For example, with cardMargin 48px, cardItemWidth 100px and gutter
        // 24px, level 4 gives 48+100+24 = 172px and level 8 gives 48+200+48 = 296px.
        BreakPoint breakPoint = gridOp.breakPoint;
        int cardType = breakPoint.level;
        int cardMargin = breakPoint.columnValue;
        int cardGridWidth = gridOp.gridLayout.cardItemWidth;
        int gutter = breakPoint.gutter;
        // columnValue and gutter are stored in dp, so they are converted here. cardItemWidth comes
        // from the grid layout and is added unconverted.
        cardMargin = VPixelUtils.dp2Px(cardMargin);
        gutter = VPixelUtils.dp2Px(gutter);
        // Levels other than 2, 4 and 8, such as 1 and 16, leave the margin at 0.
        int wrapViewMargin = 0;
        if (cardType == 2) {
            wrapViewMargin = cardMargin;
        }
        if (cardType == 4) {
            wrapViewMargin = cardMargin + cardGridWidth + gutter;
        }
        if (cardType == 8) {
            wrapViewMargin = cardMargin + cardGridWidth * 2 + gutter * 2;
        }
        // The debug log records the level, the inputs and the resulting margin.
        if (VLogUtils.sIsDebugOn) {
            StringBuilder builder = TextBuildersStartListener.builderOf5(cardType, cardMargin, "level=", ",cardMargin=", ",cardGridWidth=");
            androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.appendFour(builder, cardGridWidth, ",gutter=", gutter,
                    ",wrapViewMarginStartEnd=");
            SearchItemTextHelpers.appendAndLog(wrapViewMargin, TAG, builder);
        }
        // The margins go on contentWrap, not on this card. Equal start and end values keep the
        // content centred, and the cast needs margin-capable params.
        ViewGroup.MarginLayoutParams markLayoutParams = (MarginLayoutParams) contentWrap.getLayoutParams();
        markLayoutParams.setMarginStart(wrapViewMargin);
        markLayoutParams.setMarginEnd(wrapViewMargin);
        contentWrap.setLayoutParams(markLayoutParams);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The setup below runs only on the first attach. Re-attaching does not reapply attribute
        // values, and the flag is set only after all of them are applied. On an unsupported ROM
        // nothing was inflated, so the setup is skipped.
        if (!hasInitAttached && isSupportedRom(resMapContext)) {
            // Overseas builds use custom weight 500 for the title and body; others use the ROM-14
            // weight helper at 50.
            if (VRomVersionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(titleView, 500);
            } else {
                VTextWeightUtils.setTextWeightRom14(titleView, 50);
            }
            if (VRomVersionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(contentView, 500);
            } else {
                VTextWeightUtils.setTextWeightRom14(contentView, 50);
            }
            VReflectionUtils.setNightMode(closeView, 0);
            try {
                // getIdentifier returns 0 when the platform string is missing, and getString(0)
                // then throws the NotFoundException caught below.
                String resolvedTranslation = getContext().getString(getContext().getResources().getIdentifier("close_button_text", "string", "android"));
                closeView.setContentDescription(resolvedTranslation);
            } catch (Resources.NotFoundException e) {
                VLogUtils.e(TAG, "closeDescription: NotFoundException");
            }
            // Applies the attribute text, which also sets title visibility and relays out the
            // content, before the color and pixel size.
            setTitleText(titleString);
            setTitleTextColor(titleColor);
            // text sizes from attributes are in pixels
            if (isSupportedRom(resMapContext)) {
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                }
            }
            setContentText(contentString);
            setContentTextColor(contentColor);
            if (isSupportedRom(resMapContext)) {
                if (contentView != null) {
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
                }
            }
            // Pushes the stored orientation into the container, which the constructor did not do.
            setOrientation(orientation);
            // Applies the attribute background; 0 only logs.
            setCardBackgroundRes(cardBackgroundRes);
            // Merged-style padding replaces start, top and bottom while keeping the current end
            // padding.
            if (useMergedRomStyle) {
                int padding = resMapContext.getResources().getDimensionPixelOffset(
                        VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_horizontal_padding_start_pad_vos7_0 :
                                R.dimen.torviria_tip_card_horizontal_padding_start_rom15_0);
                int paddingtop = resMapContext.getResources().getDimensionPixelOffset(
                        VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_horizontal_padding_top_pad_vos7_0 :
                                R.dimen.torviria_tip_card_horizontal_padding_top_rom15_0);
                int paddingbottom = resMapContext.getResources().getDimensionPixelSize(
                        VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_horizontal_padding_bottom_pad_vos7_0 :
                                R.dimen.torviria_tip_card_horizontal_padding_bottom_rom15_0);
                contentWrap.setPaddingRelative(padding, paddingtop, contentWrap.getPaddingEnd(), paddingbottom);
                int buttontopMargin = resMapContext.getResources().getDimensionPixelSize(
                        VDeviceUtils.isPad() ? R.dimen.torviria_tip_card_button_top_margin_pad_vos7_0 :
                                R.dimen.torviria_tip_card_button_top_margin_rom15_0);
                ((RelativeLayout.LayoutParams) containerView.getLayoutParams()).topMargin = buttontopMargin;
            }
            applySystemColor();
            // Set last, so an exception earlier in this block lets the next attach retry the
            // setup.
            hasInitAttached = true;
        }
    }

    /**
     * Guards the first-attach setup in onAttachedToWindow.
     */
    public boolean hasInitAttached = false;

    /**
     * Every non-overseas build counts as supported. Overseas builds count only above merged
     * version 6.0: 6.0 gives false and 6.5 gives true.
     */
    public final boolean isSupportedRom(Context context) {
        return !VReflectionUtils.isOverSeas() || VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f;
    }
}
