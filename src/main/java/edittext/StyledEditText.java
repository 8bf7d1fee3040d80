/*
 * An EditText that styles itself from a styleable array at construction, swapping default color
 * and dimension resources by ROM version, pad devices, overseas merge ROMs and global theme. The
 * resolved resource ids live in the shared EditTextBackgroundHelper: its StyleBase slots keep the
 * text, hint, highlight, cursor and keyboard-focus-view values, and its BackgroundStyle keeps the
 * background drawable settings. Public setters set a slot's suspended flag, while the Internal
 * setters and the theme paths write through super without touching those flags. Theme callbacks
 * from ISystemColorRom14, dynamic-color hooks and setViewDefaultColor all end in
 * applyTintAndHighlight for the cursor, highlight and handle tints. The keyboard focus view
 * overrides report an ancestor's bounds so the input method keeps that ancestor on screen.
 */
package edittext;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import grid.GridManager;
import gridrule.GridRule;
import com.torviria.widget.recyclerview.GridRuleProvider;
import account.login.helper.LoginUtils;
import java.util.ArrayList;

public class StyledEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, GridRuleProvider {
    /**
     * Default color of the last cursor tint applied by setEditTextCursorDrawableTint. It is -1
     * after a null tint and lets repeated calls with the same color skip re-tinting.
     */
    public int cursorTintColor;
    /**
     * Set only by setEditTextCursorTint. When non-null, setViewDefaultColor uses it instead of a
     * theme-derived cursor color.
     */
    public ColorStateList cursorTintList;
    public ColorStateList highlightTintList;
    public ColorStateList handleTintList;
    /**
     * Ancestor found by getKeyBoardFocusView, possibly this view itself. It stays null until a
     * view with the configured id is found.
     */
    public View cachedFocusView;
    /**
     * This is initialised only after the EditText super constructor returns. Overrides that the
     * super constructor can call (setBackgroundDrawable, setTextColor, setHighlightColor,
     * setTextCursorDrawable) therefore check it for null.
     */
    public final EditTextBackgroundHelper styleHelper = new EditTextBackgroundHelper(this);
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Null until isGlobalThemeApplied first queries VGlobalThemeUtils, then reused for the life of
     * the view.
     */
    public Boolean globalThemeCache = null;
    /**
     * Turned off by setKeyBoardFocusedViewEnabled, which makes the keyboard focus overrides fall
     * back to this view's own geometry in most cases.
     */
    public boolean keyboardFocusViewEnabled = true;
    /**
     * Assigned right after super, so it is not available to callbacks made from inside the super
     * constructor.
     */
    public final ContextBridge contextBridge;

    public void setOnCursorVisibleChangeListener(CursorVisibleChangeListener listener) {
    }

    public interface CursorVisibleChangeListener {
    }

    /**
     * Delegates with defStyleAttr 0, so inflation from XML goes through the three-argument
     * constructor.
     */
    public StyledEditText(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Picks the default style from the primary locale (index 0 of the configuration's locale
     * list). High-ascender languages get the _my variant. A null context gets the ordinary bold
     * bottom-line style.
     */
    private static int resolveStyleRes(Context context) {
        boolean isMyLang = context != null && VTextUtils.isHighAscenderLanguage(context.getResources().getConfiguration().getLocales().get(0));
        return isMyLang ? R.style.VEditText_Default_BottomLine_Bold_my : R.style.VEditText_Default_BottomLine_Bold;
    }

    public StyledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style must be computed inside the super call because Java allows no statement before
        // super. The next line resolves it again for later use.
        super(context, attrs, 0, resolveStyleRes(context));
        int styleRes = resolveStyleRes(context);
        this.contextBridge = ResMapManager.byRomVer(context);
        int nightMode = getResources().getConfiguration().uiMode;
        VReflectionUtils.setNightMode(this, 0);
        // Reads the attributes with styleRes as the default style, so values set in the layout XML
        // override the style. The numeric indices used below are positions in
        // EditTextStyleable.ATTRS.
        TypedArray array = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(contextBridge), attrs, EditTextStyleable.ATTRS, 0, styleRes);
        // errorState.backgroundResId holds the keyboard focus view id that getKeyBoardFocusView
        // and getKeyboardFocusViewResId read. It is -1 when the attribute is absent.
        styleHelper.errorState.backgroundResId = array.getResourceId(19, -1);
        float romVersion = getRomVersion();
        boolean isGlobalTheme = isGlobalThemeApplied();
        // hoverState is reused here to hold the resolved text color resource. Later text color
        // refreshes read it back from that slot.
        StyleBase hoverState = styleHelper.hoverState;
        int textColor = array.getResourceId(1, -1);
        ContextBridge contextBridge2 = contextBridge;
        // Only the two library default text colors are remapped, and any other color from XML is
        // kept as is. The checks run in priority order: overseas merge ROM, then pad, then global
        // theme, then ROM below OS 5.0, and otherwise the rom15_0 color. For example, a non-pad
        // phone with no global theme on a non-merged ROM at or above OS 5.0 ends with
        // torviria_vedittext_textcolor_rom15_0.
        if (textColor == R.color.torviria_vedittext_textcolor_rom13_5 || textColor == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                contextBridge2 = contextBridge;
                textColor = R.color.torviria_vedittext_textcolor_rom13_5;
            } else if (VDeviceUtils.isPad()) {
                contextBridge2 = contextBridge;
                textColor = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
            } else if (isGlobalTheme) {
                // With a global theme, asks VGlobalThemeUtils for the theme's named color
                // identifier, passing the default round text color resource along with it.
                textColor = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, R.color.torviria_vedittext_round_textcolor_rom13_5, true, "text_menu_color", "color", "vivo");
                contextBridge2 = contextBridge;
            } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                contextBridge2 = contextBridge;
                textColor = R.color.torviria_vedittext_textcolor_rom13_5;
            } else {
                contextBridge2 = contextBridge;
                textColor = R.color.torviria_vedittext_textcolor_rom15_0;
            }
        }
        hoverState.backgroundResId = textColor;
        // pressedState is reused to hold the resolved hint color resource. It is resolved by the
        // same ladder as the text color, using its own default ids.
        StyleBase pressedState = styleHelper.pressedState;
        float romVersion2 = getRomVersion();
        boolean isGlobalTheme2 = isGlobalThemeApplied();
        int hintTextColor = array.getResourceId(3, -1);
        if (hintTextColor == R.color.torviria_vedittext_hintcolor_rom13_5 || hintTextColor == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion2)) {
                hintTextColor = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else if (VDeviceUtils.isPad()) {
                hintTextColor = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
            } else if (isGlobalTheme2) {
                hintTextColor = VGlobalThemeUtils.getGlobalIdentifier(styleHelper.context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, true, "vigour_title_horizontal_line_color_light", "color", "vivo");
            } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion2)) {
                hintTextColor = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else {
                hintTextColor = R.color.torviria_vedittext_hintcolor_rom15_0;
            }
        }
        pressedState.backgroundResId = hintTextColor;
        // focusState's resource decides, inside applyTintAndHighlight, whether a highlight is
        // applied when the light-background flag is passed.
        styleHelper.focusState.backgroundResId = array.getResourceId(2, -1);
        styleHelper.disabledState.backgroundResId = array.getResourceId(5, -1);
        // A color is built only when the resolved id is a usable resource. Otherwise null is
        // passed, and text or hint color handling falls to VViewUtils and the platform.
        VViewUtils.setTextColor(this, VResUtils.isAvailableResId(hoverState.backgroundResId) ? LoginUtils.buildTextColorStateList(VResUtils.getColor(styleHelper.context, hoverState.backgroundResId)) : null);
        setHintTextColor(VResUtils.isAvailableResId(pressedState.backgroundResId) ? LoginUtils.buildTextColorStateList(VResUtils.getColor(styleHelper.context, pressedState.backgroundResId)) : null);
        // Defaults to true when the attribute is missing. It takes part in the pad-only minimum
        // height decision below.
        final boolean isSingleLine = array.getBoolean(7, true);
        float romVersion3 = getRomVersion();
        // The default text size resource is remapped except on overseas merge ROMs. Pads always
        // get the rom16_0 pad size, whatever their ROM version.
        int textSize = array.getResourceId(0, R.dimen.torviria_vedittext_text_size_rom13_5);
        if (textSize == R.dimen.torviria_vedittext_text_size_rom13_5 && !VDeviceUtils.isAarOverSeasMergeRom(romVersion3)) {
            if (VDeviceUtils.isPad()) {
                textSize = R.dimen.torviria_vedittext_pad_linear_input_text_size_rom16_0;
            } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion3)) {
                textSize = R.dimen.torviria_vedittext_text_size_rom13_5;
            } else {
                textSize = R.dimen.torviria_vedittext_text_size_rom15_0;
            }
        }
        if (VResUtils.isAvailableResId(textSize)) {
            VViewUtils.setTextSize(this, textSize);
        }
        // Pad-only tuning that follows the line mode.
        if (VDeviceUtils.isPad()) {
            ContextBridge contextBridge3 = contextBridge2;
            int maxLines = getMaxLines();
            boolean fontweight = array.getBoolean(8, false);
            if ((isSingleLine && maxLines == 1 && !fontweight) || (!isSingleLine && maxLines > 1)) {
                contextBridge3.getResources().getInteger(R.integer.torviria_vedittext_pad_text_fontweight_500_rom16_0);
            } else {
                contextBridge3.getResources().getInteger(R.integer.torviria_vedittext_pad_text_fontweight_400_rom16_0);
            }
            // Only single-line fields (singleLine true and maxLines 1) get the pad minimum height.
            // A later high-ascender adjustment in this constructor can replace it.
            if (isSingleLine && maxLines == 1) {
                setMinHeight(contextBridge3.getResources().getDimensionPixelSize(R.dimen.torviria_vedittext_pad_single_line_min_height_rom16_0));
            }
        }
        // The weight comes from attribute index 6 and defaults to 0. It is applied through
        // VTextWeightUtils rather than a typeface.
        int fontWeight = array.getInteger(6, 0);
        VTextWeightUtils.setTextWeightCustom(this, fontWeight);
        int bgResId = array.getResourceId(4, -1);
        BackgroundStyle style = styleHelper.style;
        // The background resource id is stored first, because hasBackground decides whether any of
        // the other background attributes are read at all.
        style.backgroundResId = bgResId;
        if (style.hasBackground()) {
            BackgroundStyle style2 = style;
            style2.validationState = array.getResourceId(20, 0);
            style2.useViewPadding = array.getBoolean(10, false);
            // strokeSides is a bitmask that setVbackgroundStrokeBoundHide decodes: 8 left, 4 top,
            // 2 right, 1 bottom.
            style2.strokeSides = array.getInt(16, 0);
            style2.topOffset = array.getDimensionPixelSize(12, 0);
            float romVersion4 = getRomVersion();
            int strokeBottomline = array.getResourceId(11, 0);
            array.getDimensionPixelSize(11, 0);
            if (VResUtils.isAvailableResId(strokeBottomline)) {
                if (strokeBottomline != R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
                    VResUtils.getDimensionPixelSize(contextBridge2, strokeBottomline);
                } else if (!VDeviceUtils.isAarOverSeasMergeRom(romVersion4)) {
                    if (VDeviceUtils.isPad()) {
                        strokeBottomline = VRomVersionUtils.isRomLessThanOS5_0(romVersion4) ? R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 : R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                    } else {
                        VRomVersionUtils.isRomLessThanOS5_0(romVersion4);
                    }
                    VResUtils.getDimensionPixelSize(contextBridge2, strokeBottomline);
                } else {
                    VResUtils.getDimensionPixelSize(contextBridge2, strokeBottomline);
                }
            }
            style2.cornerRadiusPx = array.getDimensionPixelSize(9, 0);
            // -1 marks a background height that was not given in the attributes.
            style2.height = array.getDimensionPixelSize(13, -1);
            float romVersion5 = getRomVersion();
            // Index 18 is read both as a resource id and as a pixel size. A literal dimension such
            // as 2dp in XML has no resource id, so the branch below falls back to its pixel value.
            // A reference to a library default dimen is remapped first and then converted to
            // pixels.
            int bgHeight = array.getResourceId(18, 0);
            int height = array.getDimensionPixelSize(18, 0);
            if (!VResUtils.isAvailableResId(bgHeight)) {
                bgHeight = height;
            } else if (VDeviceUtils.isAarOverSeasMergeRom(romVersion5)) {
                bgHeight = VResUtils.getDimensionPixelSize(contextBridge2, bgHeight);
            } else {
                // The round-field height depends only on whether the domestic 15 style applies.
                // The bottom-line height follows the pad, then ROM version, ladder.
                if (bgHeight == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                    if (VRomVersionUtils.isDomesticStyle15(contextBridge2)) {
                        bgHeight = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                    } else {
                        bgHeight = R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5;
                    }
                }
                if (bgHeight == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                    if (VDeviceUtils.isPad()) {
                        bgHeight = VRomVersionUtils.isRomLessThanOS5_0(romVersion5) ? R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 : R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                    } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion5)) {
                        bgHeight = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                    } else {
                        bgHeight = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                    }
                }
                bgHeight = VResUtils.getDimensionPixelSize(contextBridge2, bgHeight);
            }
            // Holds the final pixel value, whichever branch above produced it.
            style2.defaultStrokeWidth = bgHeight;
            float romVersion6 = getRomVersion();
            boolean isGlobalTheme3 = isGlobalThemeApplied();
            // Missing stroke color falls back to transparent. The ladder matches the text color
            // one but has no pad branch.
            int bgStrokeColor = array.getResourceId(17, android.R.color.transparent);
            if (bgStrokeColor == R.color.torviria_vedittext_bg_stroke_rom13_5 || bgStrokeColor == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
                if (VDeviceUtils.isAarOverSeasMergeRom(romVersion6)) {
                    bgStrokeColor = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else if (isGlobalTheme3) {
                    bgStrokeColor = VGlobalThemeUtils.getGlobalIdentifier(contextBridge2, R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, true, "title_btn_text_defualt_normal_light", "color", "vivo");
                } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion6)) {
                    bgStrokeColor = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else {
                    bgStrokeColor = R.color.torviria_vedittext_bg_stroke_rom15_0;
                }
            }
            style2.lineColorResId = bgStrokeColor;
            float romVersion7 = getRomVersion();
            boolean isGlobalTheme4 = isGlobalThemeApplied();
            // Fill color ladder. Under a global theme, the theme's divider color identifier
            // replaces the default.
            int bgColor = array.getResourceId(14, android.R.color.transparent);
            if (bgColor == R.color.torviria_vedittext_bg_solid_rom13_5 || bgColor == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
                if (VDeviceUtils.isAarOverSeasMergeRom(romVersion7)) {
                    bgColor = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else if (isGlobalTheme4) {
                    bgColor = VGlobalThemeUtils.getGlobalIdentifier(contextBridge2, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, true, "vigour_divider_horizontal_light", "color", "vivo");
                } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion7)) {
                    bgColor = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else {
                    bgColor = R.color.torviria_vedittext_bg_solid_rom15_0;
                }
            }
            style2.fillColorResId = bgColor;
            float romVersion8 = getRomVersion();
            boolean isGlobalTheme5 = isGlobalThemeApplied();
            // Disabled fill ladder. Under a global theme it takes the fixed disable resource
            // directly instead of a theme lookup.
            int solidDisableColor = array.getResourceId(15, android.R.color.transparent);
            if (solidDisableColor == R.color.torviria_vedittext_bg_solid_disenable_rom13_5 || solidDisableColor == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
                if (VDeviceUtils.isAarOverSeasMergeRom(romVersion8)) {
                    solidDisableColor = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else if (isGlobalTheme5) {
                    solidDisableColor = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion8)) {
                    solidDisableColor = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else {
                    solidDisableColor = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                }
            }
            style2.secondaryColorResId = solidDisableColor;
        }
        // Recycled only after the last attribute read. No read of array may be moved below this
        // line.
        array.recycle();
        // Runs only after every slot has its resource ids and before the first applyBackground, so
        // the background is built from the attribute values just read.
        StyleBase.clearSuspended(style, hoverState, pressedState, styleHelper.focusState, styleHelper.disabledState);
        styleHelper.applyBackground();
        style.refreshRadius(this);
        // Registers this view as the ISystemColorRom14 receiver with the current followSystemColor
        // choice. It runs after the background exists, so tint callbacks have a drawable to work
        // on.
        VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
        // Applies grid attributes from the same attribute set and style resource that were used
        // for styling.
        GridManager.getInstance().applyAttributes(getView(), attrs, 0, styleRes);
        // Runs last, so for high-ascender languages its minimum height replaces the pad
        // single-line one set earlier.
        setHighAscenderLanguageMinHeight(context);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The super constructor can call this before styleHelper is assigned, so the suspended
        // flag is only set once construction has reached this class.
        super.setBackgroundDrawable(drawable);
        if (styleHelper != null) {
            styleHelper.style.suspended = true;
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Re-runs the background style's padding logic after every padding change, so style
        // padding is recomputed from the new values.
        styleHelper.style.applyPadding(styleHelper.host);
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        styleHelper.style.applyPadding(styleHelper.host);
    }

    public void setVbackgroundStrokeColor(int colors) {
        // Index 0 is the current focused stroke color and index 1 is the requested one. Both
        // listeners get this pair.
        Integer[] strokeColors = {getVbackgroundStrokeColor(), colors};
        EditTextBackgroundHelper helper = styleHelper;
        // The animator is created lazily and reused. A duration of 0 makes the change take effect
        // at once rather than fade.
        if (helper.colorAnimator == null) {
            helper.colorAnimator = new ValueAnimator();
            helper.colorAnimator.setDuration(0L);
            helper.colorAnimator.setInterpolator(EditTextBackgroundHelper.interpolator);
        }
        // Old listeners are removed on each call, so only the newest color pair drives updates.
        helper.colorAnimator.removeAllListeners();
        helper.colorAnimator.removeAllUpdateListeners();
        helper.colorAnimator.addUpdateListener(new ColorAnimUpdateListener(helper, strokeColors));
        helper.colorAnimator.addListener(new ColorAnimListener(helper, strokeColors));
        // A running animation is cancelled before its values are replaced, so two color changes
        // never overlap.
        if (helper.colorAnimator.isRunning()) {
            helper.colorAnimator.cancel();
        }
        ArrayList<PropertyValuesHolder> values = new ArrayList<>();
        // Both holders run from 1 through 0 to -1. How those fractions map onto stroke and fill
        // colors is decided by ColorAnimUpdateListener.
        values.add(PropertyValuesHolder.ofFloat("strokeColor", 1.0f, 0.0f, -1.0f));
        values.add(PropertyValuesHolder.ofFloat("solidColor", 1.0f, 0.0f, -1.0f));
        helper.colorAnimator.setValues(VCollectionUtils.toArray(values, new PropertyValuesHolder[0]));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VEditTextStyleHelper",
                    ":setVbackgroundStrokeSolidColor: " + new StringBuffer()
                    .append(" strokeColor = \u3010"
                    + Integer.toHexString(VCollectionUtils.getItem(strokeColors, 0, Integer.valueOf(0)).intValue())
                    + "\uff0c"
                    + Integer.toHexString(VCollectionUtils.getItem(strokeColors, 1, Integer.valueOf(0)).intValue())
                    + "\u3011;"));
        }
        helper.colorAnimator.start();
    }

    public void setVbackgroundStrokeWidth(int stroke) {
        // The width is stored as an override, and the stroke is then rebuilt from
        // resolveStrokeWidth and resolveStrokeColors.
        Integer strokeWidth = stroke;
        BackgroundStyle style = styleHelper.style;
        style.strokeWidthOverride = strokeWidth;
        style.applyStroke(style.resolveStrokeWidth(), style.resolveStrokeColors());
    }

    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    public final boolean isGlobalThemeApplied() {
        // The global theme flag is computed on the first call and cached, so later theme changes
        // are not seen by this view.
        if (globalThemeCache == null) {
            globalThemeCache = VGlobalThemeUtils.isApplyGlobalTheme(getContext());
        }
        return VStringUtils.safeUnbox(globalThemeCache);
    }

    public final void applyTintColors(int cursorColor, int highlightColor, int handleColor) {
        applyTintAndHighlight(ColorStateList.valueOf(cursorColor), ColorStateList.valueOf(highlightColor), ColorStateList.valueOf(handleColor), false);
    }

    public final void applyTintAndHighlight(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handleColor, boolean applyHighlightForLightBackground) {
        setEditTextCursorDrawableTint(cursorColor);
        // Only the highlight's default color is compared. Alpha is ignored, because only the red,
        // green and blue channels enter the distance.
        int highlight = highlightColor.getDefaultColor();
        int textColor = getCurrentTextColor();
        int dr = Color.red(highlight);
        int dg = Color.green(highlight);
        int db = Color.blue(highlight);
        int tr = Color.red(textColor);
        int tg = Color.green(textColor);
        int tb = Color.blue(textColor);
        // Skip the highlight when it is too close to the text color to be told apart
        if (!(Math.sqrt(Math.pow(tr - dr, 2.0d) + Math.pow(tg - dg, 2.0d) + Math.pow(tb - db, 2.0d)) <= 50.0d) &&
                (!applyHighlightForLightBackground || styleHelper.focusState.hasBackground())) {
            // For example, highlight FF0000 against text E0000A differs by 31 in red and 10 in
            // blue, a distance of about 32.6, which is at most 50, so no highlight is set. super
            // is called so that focusState is not marked suspended by this class's override.
            super.setHighlightColor(highlightColor.getDefaultColor());
        }
        // Handles are tinted even when the highlight was skipped.
        setSelectHandleTint(handleColor);
    }

    @Override
    public final void setMyDynamicColor() {
        // Day palette: neutral tone 10 for text, 70 for hint, 95 for lines and fill, and primary
        // tone 40 for cursor and handles. The highlight is the primary color at 0.35 alpha.
        int textColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int hintColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        int lineColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        applyTintColors(primaryColor, VViewUtils.colorPlusAlpha(primaryColor, 0.35f), primaryColor);
        // Text and hint colors go through the Internal setters, so the hoverState and pressedState
        // suspended flags stay untouched. They are replaced only when those slots report no
        // configured color.
        if (!styleHelper.hoverState.hasBackground()) {
            setTextColorInternal(LoginUtils.buildTextColorStateList(textColor));
        }
        if (!styleHelper.pressedState.hasBackground()) {
            setHintTextColorInternal(LoginUtils.buildTextColorStateList(hintColor));
        }
        BackgroundStyle style = styleHelper.style;
        if (style.hasVisibleStroke()) {
            ColorStateList strokeColors = LoginUtils.getColorStateList(getRomVersion(), lineColor);
            style.applyStroke(style.resolveStrokeWidth(), strokeColors);
        }
        // The fill is recoloured only when a non-zero fill color resolves and a background exists.
        // mutate keeps the color change from reaching other drawables that share the same constant
        // state.
        if (VResUtils.getColor(style.context, style.fillColorResId) != 0 && style.hasBackground()) {
            DrawableWrapper wrapper = style.getActiveDrawable();
            VRoundedCornerDrawable drawable = null;
            if (wrapper != null) {
                Drawable inner = wrapper.getDrawable();
                if (inner instanceof VRoundedCornerDrawable) {
                    drawable = (VRoundedCornerDrawable) inner;
                }
            }
            if (drawable != null) {
                drawable.mutate();
                drawable.setColor(LoginUtils.buildTextColorStateList(lineColor));
            }
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night palette: neutral 90 for text, 50 for hint, and neutral 90 at 0.2 alpha for lines.
        // Primary tone 80 is used as the highlight at full strength.
        int textColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int hintColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        int lineColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        applyTintColors(primaryColor, primaryColor, primaryColor);
        if (!styleHelper.hoverState.hasBackground()) {
            setTextColorInternal(LoginUtils.buildTextColorStateList(textColor));
        }
        if (!styleHelper.pressedState.hasBackground()) {
            setHintTextColorInternal(LoginUtils.buildTextColorStateList(hintColor));
        }
        BackgroundStyle style = styleHelper.style;
        if (style.hasVisibleStroke()) {
            ColorStateList strokeColors = LoginUtils.getColorStateList(getRomVersion(), lineColor);
            style.applyStroke(style.resolveStrokeWidth(), strokeColors);
        }
        // On ROMs above VOS 6.0 the night path stops after the stroke, leaving the fill color as
        // it is.
        boolean isRomAbove6 = VRomVersionUtils.isGreaterThanVos6_0(contextBridge);
        if (isRomAbove6) {
            return;
        }
        if (!(VResUtils.getColor(style.context, style.fillColorResId) != 0 && style.hasBackground())) {
            return;
        }
        DrawableWrapper wrapper = style.getActiveDrawable();
        VRoundedCornerDrawable drawable = null;
        if (wrapper != null) {
            Drawable inner = wrapper.getDrawable();
            if (inner instanceof VRoundedCornerDrawable) {
                drawable = (VRoundedCornerDrawable) inner;
            }
        }
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(LoginUtils.buildTextColorStateList(lineColor));
        }
    }

    private void setSelectHandleTint(ColorStateList handleColor) {
        // The handle drawable getters and setters exist only from API 29, so older releases keep
        // their default handles. Each handle is tinted only if it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable left = getTextSelectHandleLeft();
            Drawable right = getTextSelectHandleRight();
            Drawable handle = getTextSelectHandle();
            if (left != null) {
                setTextSelectHandleLeft(VViewUtils.tintDrawableColor(left, handleColor, PorterDuff.Mode.SRC_IN));
            }
            if (right != null) {
                setTextSelectHandleRight(VViewUtils.tintDrawableColor(right, handleColor, PorterDuff.Mode.SRC_IN));
            }
            if (handle != null) {
                setTextSelectHandle(VViewUtils.tintDrawableColor(handle, handleColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public int getVbackgroundStrokeWidth() {
        return styleHelper.style.resolveStrokeWidth();
    }

    /**
     * Returns the stroke color for the focused state, falling back to the list's default. It
     * returns 0 when no stroke colors resolve, and setVbackgroundStrokeColor uses this value as
     * its start color.
     */
    public int getVbackgroundStrokeColor() {
        ColorStateList colorList = styleHelper.style.resolveStrokeColors();
        if (colorList == null) {
            return 0;
        }
        return colorList.getColorForState(new int[]{android.R.attr.state_focused}, colorList.getDefaultColor());
    }

    public int getVbackgroundSolidColor() {
        // Same focused-state lookup as the stroke color, but on the fill color list.
        ColorStateList colorList = styleHelper.style.resolveFillColor();
        if (colorList == null) {
            return 0;
        }
        return colorList.getColorForState(new int[]{android.R.attr.state_focused}, colorList.getDefaultColor());
    }

    public void setVbackgroundSolidColor(int color) {
        BackgroundStyle style = styleHelper.style;
        // The override is stored even when there is no drawable to recolour. The drawable is
        // recoloured only when it wraps a VRoundedCornerDrawable, and is mutated first so shared
        // state stays unchanged.
        style.fillColorOverride = color;
        DrawableWrapper wrapper = style.getActiveDrawable();
        VRoundedCornerDrawable drawable = null;
        if (wrapper != null) {
            Drawable inner = wrapper.getDrawable();
            if (inner instanceof VRoundedCornerDrawable) {
                drawable = (VRoundedCornerDrawable) inner;
            }
        }
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(LoginUtils.buildTextColorStateList(color));
        }
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return styleHelper.style.strokeSides;
    }

    public void setVbackgroundStrokeBoundHide(int flag) {
        BackgroundStyle style = styleHelper.style;
        RoundedInsetDrawable drawableRoundedInsetDrawable = style.getActiveDrawable();
        // With no active drawable the method returns before storing the flag, so
        // getVbackgroundStrokeBoundHideFlag keeps reporting the old mask.
        if (drawableRoundedInsetDrawable == null) {
            return;
        }
        style.strokeSides = flag;
        // Decodes the mask bit by bit. For example, flag 5 (4 | 1) hides the top and bottom
        // strokes and keeps the left and right ones.
        boolean hideLeft = (flag & 8) != 0;
        boolean hideTop = (flag & 4) != 0;
        boolean hideRight = (flag & 2) != 0;
        boolean hideBottom = (flag & 1) != 0;
        drawableRoundedInsetDrawable.strokeInsets.hideLeft = hideLeft;
        drawableRoundedInsetDrawable.strokeInsets.hideTop = hideTop;
        drawableRoundedInsetDrawable.strokeInsets.hideRight = hideRight;
        drawableRoundedInsetDrawable.strokeInsets.hideBottom = hideBottom;
        drawableRoundedInsetDrawable.updateBounds();
        drawableRoundedInsetDrawable.invalidateSelf();
        // Bounds are recomputed a second time after the stroke width is refreshed, so the insets
        // match both the hidden sides and the current width.
        int strokeWidth = style.resolveStrokeWidth();
        drawableRoundedInsetDrawable.strokeInsets.strokeWidth = strokeWidth;
        drawableRoundedInsetDrawable.updateBounds();
        drawableRoundedInsetDrawable.invalidateSelf();
    }

    public float getViewRadius() {
        float radius = 0.0f;
        if (styleHelper.style.hasBackground()) {
            RoundedInsetDrawable roundedInsetDrawable = styleHelper.style.getActiveDrawable();
            if (roundedInsetDrawable != null) {
                // Reports only the first entry of cornerRadii, so it assumes uniform corners. It
                // returns 0 when there is no background or drawable.
                radius = roundedInsetDrawable.cornerRadii[0];
            }
        }
        return radius;
    }

    public void setViewRadius(int radius) {
        styleHelper.style.applyCornerRadius(radius, styleHelper.host);
        // Clears followSystemFillet after the explicit radius is applied.
        styleHelper.style.followSystemFillet = false;
    }

    public View getView() {
        return this;
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 from getSystemPrimaryColor means no system color, so the current tints stay.
        if (systemPrimaryColor == -1) {
            return;
        }
        applyTintColors(systemPrimaryColor, VViewUtils.colorPlusAlpha(systemPrimaryColor, 0.35f), systemPrimaryColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] primaryColorValues) {
        // Only entry 2 of the supplied primary color values is used, for cursor, handles and a
        // 0.35-alpha highlight.
        int primaryColor = primaryColorValues[2];
        applyTintColors(primaryColor, VViewUtils.colorPlusAlpha(primaryColor, 0.35f), primaryColor);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] primaryColorValues) {
        // Night mode uses the same entry after overlayColorWhite.
        int primaryColor = VThemeIconUtils.overlayColorWhite(primaryColorValues[2]);
        applyTintColors(primaryColor, VViewUtils.colorPlusAlpha(primaryColor, 0.35f), primaryColor);
    }

    @Override
    public final void setViewDefaultColor() {
        int color;
        ContextBridge contextBridge2 = contextBridge;
        boolean isGlobalTheme = isGlobalThemeApplied();
        BackgroundStyle style = styleHelper.style;
        // A validationState of 2 switches the cursor to the error red. The highlight and handles
        // keep the normal color.
        int state = style.validationState;
        ColorStateList[] tintLists = {cursorTintList, highlightTintList, handleTintList};
        // A working copy, so explicit tints from setEditTextCursorTint take priority without the
        // fields being changed. Only null entries are filled in below.
        ColorStateList[] colorStateLists = {tintLists[0], tintLists[1], tintLists[2]};

        int error = VResUtils.getColor(contextBridge2, R.color.torviria_vedittext_line_color_red_rom13_5);
        // The global theme branch applies only when the theme supplies a usable color resource.
        // Otherwise the code falls through to the theme color keys with the theme main color as
        // the base.
        if (isGlobalTheme && VResUtils.isAvailableResId(color = VGlobalThemeUtils.getGlobalIdentifier(contextBridge2, "title_btn_text_defualt_normal_light", "color", "vivo"))) {
            int globalColor = VResUtils.getColor(contextBridge2, color);
            if (colorStateLists[0] == null) {
                colorStateLists[0] = ColorStateList.valueOf(state != 2 ? globalColor : error);
            }
            if (colorStateLists[1] == null) {
                colorStateLists[1] = ColorStateList.valueOf(VViewUtils.colorPlusAlpha(globalColor, 0.35f));
            }
            if (colorStateLists[2] == null) {
                colorStateLists[2] = ColorStateList.valueOf(globalColor);
            }
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(contextBridge2);
            // Each theme key has a fallback: the style color defaults to the main color, and the
            // cursor, highlight and handle keys default to that style color. The highlight's
            // default is the style color at 0.35 alpha.
            int globalColor2 = VThemeIconUtils.getThemeColor(contextBridge2, "torviria.vedittext.style_color", mainColor);
            if (colorStateLists[0] == null) {
                colorStateLists[0] = ColorStateList.valueOf(state != 2 ? VThemeIconUtils.getThemeColor(contextBridge2, "torviria.vedittext.style_color.cursor", globalColor2) : error);
            }
            if (colorStateLists[1] == null) {
                colorStateLists[1] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(contextBridge2, "torviria.vedittext.style_color.highlight", VViewUtils.colorPlusAlpha(globalColor2, 0.35f)));
            }
            if (colorStateLists[2] == null) {
                colorStateLists[2] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(contextBridge2, "torviria.vedittext.style_color.handle", globalColor2));
            }
        }
        // Passing true means the highlight is applied only when focusState has a configured value.
        applyTintAndHighlight(colorStateLists[0], colorStateLists[1], colorStateLists[2], true);
        StyledEditText editText = styleHelper.host;
        StyleBase hoverState = styleHelper.hoverState;
        // Text and hint colors are re-resolved from the stored resource ids through the Internal
        // setters, so the suspended flags stay as they are.
        if (hoverState.hasBackground()) {
            editText.setTextColorInternal(LoginUtils.buildTextColorStateList(VResUtils.getColor(editText.getContext(), hoverState.backgroundResId)));
        }
        StyleBase pressedState = styleHelper.pressedState;
        if (pressedState.hasBackground()) {
            editText.setHintTextColorInternal(LoginUtils.buildTextColorStateList(VResUtils.getColor(editText.getContext(), pressedState.backgroundResId)));
        }
        // Rebuilds the background after the color changes.
        styleHelper.applyBackground();
    }

    private void setHighAscenderLanguageMinHeight(Context context) {
        boolean isMyLang = context != null && VTextUtils.isHighAscenderLanguage(context.getResources().getConfiguration().getLocales().get(0));
        if (isMyLang) {
            float originalMinHeight = context.getResources().getDimension(R.dimen.torviria_vedittext_high_ascender_language_min_height_vos7_0);
            // Grow the minimum height with the font size level, never below the base value
            float adjustedMinHeight = (VFontSizeLimitUtils.getCurFontLevel(context) - 2) * 0.15f + 1.0f;
            setMinHeight((int) (Math.max(adjustedMinHeight, 1.0f) * originalMinHeight));
        }
    }

    public void setFollowSystemColor(boolean follow) {
        // Re-registers with VThemeIconUtils only when the value actually changes.
        if (followSystemColor != follow) {
            followSystemColor = follow;
            VThemeIconUtils.setSystemColorOS4(contextBridge, follow, this);
        }
    }

    public void setFollowSystemFillet(boolean apply) {
        BackgroundStyle style = styleHelper.style;
        // The radius is refreshed only on a real change, so repeated calls with the same value do
        // nothing.
        if (style.followSystemFillet != apply) {
            style.followSystemFillet = apply;
            style.refreshRadius(styleHelper.host);
        }
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        // The null check covers calls made from the super constructor. Every cursor tint set
        // through setEditTextCursorDrawableTint also passes through here and sets
        // disabledState.suspended.
        if (styleHelper != null) {
            styleHelper.disabledState.suspended = true;
        }
    }

    public void setEditTextCursorDrawableTint(ColorStateList cursorTint) {
        // Works only from API 29. It skips re-tinting when the new default color equals the last
        // one applied, while a null tint is always applied and records -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (cursorTint == null || cursorTint.getDefaultColor() != cursorTintColor)) {
            setTextCursorDrawable(VViewUtils.tintDrawableColor(getTextCursorDrawable(), cursorTint, PorterDuff.Mode.SRC_IN));
            cursorTintColor = cursorTint == null ? -1 : cursorTint.getDefaultColor();
        }
    }

    /**
     * Stores one list in all three tint fields, so setViewDefaultColor later uses it for cursor,
     * highlight and handles.
     */
    public void setEditTextCursorTint(ColorStateList color) {
        ColorStateList cursorTint = color;
        ColorStateList highlightTint = color;
        ColorStateList handleTint = color;
        cursorTintList = cursorTint;
        highlightTintList = highlightTint;
        handleTintList = handleTint;
        applyTintAndHighlight(cursorTint, highlightTint, handleTint, false);
    }

    public void setCustomHintTextColor(int hintTextColor) {
        // Sets pressedState.suspended and then writes the hint color through the Internal setter.
        styleHelper.pressedState.suspended = true;
        setHintTextColorInternal(ColorStateList.valueOf(hintTextColor));
    }

    public void setCustomHintTextColor(ColorStateList hintTextColor) {
        styleHelper.pressedState.suspended = true;
        setHintTextColorInternal(hintTextColor);
    }

    /**
     * The Internal setters call super directly, so theme refreshes can change colors without
     * setting the suspended flags that the public overrides set.
     */
    public void setTextColorInternal(int textColor) {
        super.setTextColor(textColor);
    }

    public void setTextColorInternal(ColorStateList textColor) {
        super.setTextColor(textColor);
    }

    public void setHintTextColorInternal(ColorStateList hintTextColor) {
        super.setHintTextColor(hintTextColor);
    }

    @Override
    public void setTextColor(int color) {
        // A public text color change sets hoverState.suspended. The null check covers calls from
        // the super constructor.
        setTextColorInternal(color);
        if (styleHelper != null) {
            styleHelper.hoverState.suspended = true;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        setTextColorInternal(colors);
        if (styleHelper != null) {
            styleHelper.hoverState.suspended = true;
        }
    }

    @Override
    public void setHighlightColor(int color) {
        // Only external highlight changes set focusState.suspended. applyTintAndHighlight calls
        // super.setHighlightColor and so bypasses this override.
        super.setHighlightColor(color);
        if (styleHelper != null) {
            styleHelper.focusState.suspended = true;
        }
    }

    public BackgroundStyle getBackgroundAttrInfo() {
        // This can return null if called from the super constructor, before styleHelper is
        // assigned.
        if (styleHelper == null) {
            return null;
        }
        return styleHelper.style;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change such as night mode or locale, text and hint colors are
        // re-read from their stored resource ids so the new configuration's values apply. The
        // background, radius, system color registration and high-ascender minimum height are then
        // refreshed in turn.
        int nightMode = getResources().getConfiguration().uiMode;
        StyledEditText editText = styleHelper.host;
        StyleBase hoverState = styleHelper.hoverState;
        if (hoverState.hasBackground()) {
            editText.setTextColorInternal(LoginUtils.buildTextColorStateList(VResUtils.getColor(editText.getContext(), hoverState.backgroundResId)));
        }
        StyleBase pressedState = styleHelper.pressedState;
        if (pressedState.hasBackground()) {
            editText.setHintTextColorInternal(LoginUtils.buildTextColorStateList(VResUtils.getColor(editText.getContext(), pressedState.backgroundResId)));
        }
        styleHelper.applyBackground();
        styleHelper.style.refreshRadius(editText);
        VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        // contextBridge is passed as the Context, so the locale and font level come from it.
        setHighAscenderLanguageMinHeight(contextBridge);
    }

    // Walks up the parent chain to find the view whose id matches the configured focus view id
    private View getKeyBoardFocusView() {
        // Only a missing cache triggers a search. Once a view is found it is reused for every
        // later call.
        if (this.cachedFocusView == null) {
            StyleBase errorState = styleHelper.errorState;
            // An id set through setKeyboardFocusViewResId (defaultResId, marked suspended) wins
            // over the styled attribute id.
            int focusViewId = errorState.suspended ? errorState.defaultResId : errorState.backgroundResId;
            if (VResUtils.isAvailableResId(focusViewId)) {
                View focusView = this;
                while (true) {
                    StyleBase currentErrorState = styleHelper.errorState;
                    // The walk starts at this view, so the view itself can be the match. It stops
                    // at the first ancestor that is not a View, returning null without caching, so
                    // the next call searches again.
                    if (focusView.getId() != (currentErrorState.suspended ? currentErrorState.defaultResId : currentErrorState.backgroundResId)) {
                        ViewParent parentL = focusView.getParent();
                        View parentV = null;
                        if (parentL instanceof View) {
                            parentV = (View) parentL;
                        }
                        focusView = parentV;
                        if (focusView == null) {
                            return this.cachedFocusView;
                        }
                    } else {
                        this.cachedFocusView = focusView;
                        return this.cachedFocusView;
                    }
                }
            }
        }
        return this.cachedFocusView;
    }

    public void setKeyboardFocusViewResId(int resId) {
        StyleBase errorState = styleHelper.errorState;
        errorState.defaultResId = resId;
        errorState.suspended = true;
    }

    public int getKeyboardFocusViewResId() {
        StyleBase errorState = styleHelper.errorState;
        return errorState.suspended ? errorState.defaultResId : errorState.backgroundResId;
    }

    @Override
    public final boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        View keyboardFocusView = getKeyBoardFocusView();
        // The focus view's rect is used when one was found, it is not this view itself, and the
        // feature is enabled.
        if (keyboardFocusView == null || !this.keyboardFocusViewEnabled || keyboardFocusView == this) {
            // The super path is also taken when the match is this view itself.
            return super.getGlobalVisibleRect(r, globalOffset);
        }
        return keyboardFocusView.getGlobalVisibleRect(r, globalOffset);
    }

    @Override
    public final void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        View keyboardFocusView = getKeyBoardFocusView();
        // When no focus view is found, the feature is off, or the match is this view, the
        // rectangle from super is left unchanged.
        if (keyboardFocusView == null || !this.keyboardFocusViewEnabled) {
            if (keyboardFocusView != this) {
                return;
            }
        }
        if (r == null || keyboardFocusView == this) {
            return;
        }
        Rect rect = new Rect();
        keyboardFocusView.getFocusedRect(rect);
        // Only the bottom edge is taken from the focus view, so the input method keeps the focus
        // view's lower part visible.
        r.bottom = rect.bottom;
    }

    @Override
    public final boolean requestRectangleOnScreen(Rect rectangle) {
        View keyboardFocusView = getKeyBoardFocusView();
        if ((keyboardFocusView == null || !this.keyboardFocusViewEnabled) && keyboardFocusView != this) {
            return super.requestRectangleOnScreen(rectangle);
        }
        if (rectangle == null || keyboardFocusView == this) {
            return super.requestRectangleOnScreen(rectangle);
        }
        // Grows the requested rectangle by the height the focus view has beyond this one. For
        // example, a 200 px focus view around this 120 px field adds 80 px to the bottom.
        int bottomHeight = keyboardFocusView.getHeight() - getHeight();
        int bottom1 = rectangle.bottom + bottomHeight;
        return super.requestRectangleOnScreen(new Rect(rectangle.left, rectangle.top, rectangle.right, bottom1));
    }

    public void setKeyBoardFocusedViewEnabled(boolean enabled) {
        this.keyboardFocusViewEnabled = enabled;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Fills the editor hint from getHint only when an input connection exists and the
        // framework left hintText empty.
        if (inputConnection != null && outAttrs.hintText == null) {
            outAttrs.hintText = getHint();
        }
        return inputConnection;
    }

    @Override
    public GridRule getGridRule() {
        // Asks GridManager for the rule of this view, the same view whose grid attributes were
        // applied in the constructor.
        return GridManager.getInstance().getRule(getView());
    }
}
