/*
 * Draws a themed check box whose box is either a set of recolored vector drawables chosen by a
 * style type, or a drawable looked up in system resources when an older system version, a compat
 * setting or a global theme calls for it. Construction turns the attributes into a type, a compat
 * mode, base colors and this choice of path. The color callbacks then write the applied colors and
 * call refreshDrawables, which paints the vectors and packs them into an
 * AnimatedStateListDrawable. Check and uncheck animations are added later, in setChecked, once the
 * window has focus. onMeasure and onDraw resize and place the box, and for vertically centered
 * text they lay out and draw the text themselves.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.util.ArrayList;
import java.util.HashMap;

import checkbox.CheckBoxStyleProvider;
import checkbox.LatestCheckBoxStyle;
import checkbox.LegacyCheckBoxStyle;
import checkbox.OnCheckMultiStatusChangeListener;
import checkbox.VCheckBoxStyleable;

public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Values accepted for compatMode, read from attribute index 4; initFromAttributes uses them to
     * decide between the system drawable and the vector style.
     */
    public static final int COMPAT_LATEST = 10;
    public static final int COMPAT_TO_ROM11 = 20;
    public static final int COMPAT_DEFAULT = -1;
    private static final String TAG = "vcheckbox_6.0.2.2";
    /**
     * Copied once from VLogUtils.sIsDebugOn in the static block; it gates every verbose log in
     * this class.
     */
    public static final boolean debugOn;
    public final ContextBridge contextBridge;

    /**
     * Cached text layout shared by onMeasure and onDraw; createTextLayout rebuilds it only when it
     * is null or the requested width differs from layoutWidth.
     */
    public StaticLayout textLayout;
    /**
     * Measured width stored by onMeasure in wrap-content mode, and compared by createTextLayout to
     * decide whether the cached layout can be reused.
     */
    public int layoutWidth;
    /**
     * Resource IDs of app-supplied colors, or 0 when the library default was used;
     * resetDefaultColor re-resolves non-zero IDs after a configuration change.
     */
    public int backgroundColorResId;
    public int frameColorResId;
    public int tickColorResId;

    /**
     * Disabled copies of the two state vectors, made by loadVectorDrawables and repainted with
     * them in refreshDrawables.
     */
    public Drawable checkedDisabledDrawable = null;
    public Drawable uncheckedDisabledDrawable = null;
    /**
     * Transition animations, left null until loadAnimResources loads them; setTypeId clears them
     * so they are reloaded for the new type.
     */
    public AnimatedVectorDrawable checkAnimDrawable = null;
    public AnimatedVectorDrawable uncheckAnimDrawable = null;
    public VectorDrawable checkedVectorDrawable = null;
    public VectorDrawable uncheckedVectorDrawable = null;

    public OnCheckMultiStatusChangeListener multiStatusListener;
    /**
     * Set by setVBackgroundDrawable and setVButtonDrawable; a custom background is kept by
     * refreshDrawables, and a custom button stops recoloring on configuration and visibility
     * changes and stops the size changes in onMeasure.
     */
    public boolean hasVBackgroundDrawable;
    public boolean hasVButtonDrawable;
    /**
     * Holds 10, 20 or 30 once setChecked has run after construction; -1 means no state has been
     * computed yet.
     */
    public int checkMultiStatus = -1;
    /**
     * Last button drawable this class installed, on either path; onMeasure reads its intrinsic
     * size.
     */
    public Drawable buttonDrawableCache;
    /**
     * Once a listener is registered, toggle no longer changes the checked state.
     */
    public boolean hasMultiStatusListener;
    public int typeId = 0;// 默认普通样式
    /**
     * Base colors resolved from attributes, the theme or the setters; the defaultCheck* fields
     * below hold the colors actually painted into the drawables, which logColorState labels as
     * current.
     */
    public int checkBackgroundColor;
    public int checkFrameColor;
    public int checkTickColor;
    public int defaultCheckBackgroundColor;
    public int defaultCheckFrameColor;
    public int defaultCheckTickColor;
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Set by onMeasure when neither layout dimension is a fixed size; onDraw then scales the box
     * with limitFontSize.
     */
    public boolean wrapContentMode = false;
    public int styleId;
    /**
     * Chosen once in initFromAttributes; when true, styleProvider stays null and the vector and
     * color methods do nothing.
     */
    public boolean useSystemCheckBox = false;

    public int compatMode = COMPAT_DEFAULT;
    public boolean applyGlobalTheme = false;

    /**
     * When false, onConfigurationChanged keeps the current base colors instead of re-reading them.
     */
    public boolean shouldRefreshDefaultRes = true;
    /**
     * Passed to VFontSizeLimitUtils by limitFontSize.
     */
    public int fontLimit = 7;
    public CheckBoxStyleProvider styleProvider;

    static {
        debugOn = VLogUtils.sIsDebugOn;
    }

    /**
     * Reads the style type from attribute index 7, defaulting to 0, and resolves everything else
     * in initFromAttributes.
     */
    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.VCheckBox_Default);
        this.contextBridge = ResMapManager.byRomVer(context);
        TypedArray typedArray = ResMapManager.obtainTypedArray(contextBridge, attrs, VCheckBoxStyleable.styleableAttrs, 0, R.style.VCheckBox_Default);
        int typedValue = typedArray.getInt(7, 0);
        initFromAttributes(typedValue, typedArray);
    }

    /**
     * Builds the view in code with a given style type; attributes come only from the default
     * style.
     */
    public VCheckBox(Context context, int typeId) {
        super(context, null, 0, R.style.VCheckBox_Default);
        this.contextBridge = ResMapManager.byRomVer(context);
        TypedArray typedArray = ResMapManager.obtainTypedArray(contextBridge, null, VCheckBoxStyleable.styleableAttrs, 0, R.style.VCheckBox_Default);
        compatMode = COMPAT_DEFAULT;
        initFromAttributes(typeId, typedArray);
    }

    /**
     * Resolves the style type, compat mode and path, then either sets up the painted vector
     * drawables or installs the system drawable. The typed array is recycled on both paths and
     * must not be read after that.
     */
    public final void initFromAttributes(int typedValue, TypedArray typedArray) {
        styleId = R.style.VCheckBox_Default;
        if (VDeviceUtils.isAarOverSeas()) {
            // On overseas builds, type 6 falls back to 0 unless the system version is newer than
            // Vos6_0.
            typeId = (typedValue == 6 && !VRomVersionUtils.isGreaterThanVos6_0(contextBridge)) ? 0 : typedValue;
        } else {
            typeId = typedValue;
        }
        // typedValue没有这个值，系统默认值为COMPAT_DEFAULT
        if (typedArray.hasValue(4)) {
            compatMode = typedArray.getInt(4, COMPAT_DEFAULT);
        }
        // 默认值为false
        boolean isSystemValue = typedArray.hasValue(5) ? typedArray.getBoolean(5, false) : false;
        applyGlobalTheme = !isSystemValue && VGlobalThemeUtils.isApplyGlobalTheme(contextBridge);
        // Order of precedence: overseas builds never use the system drawable; a global theme
        // always does; COMPAT_LATEST never does; COMPAT_TO_ROM11 does only when the current ROM
        // version is below 13; otherwise the merged ROM version below 13 decides.
        if (VDeviceUtils.isAarOverSeas()) {
            useSystemCheckBox = false;
        } else if (applyGlobalTheme) {
            VLogUtils.d(TAG, "user has set GlobalTheme flag");
            useSystemCheckBox = true;
        } else if (compatMode == COMPAT_TO_ROM11 || compatMode == COMPAT_LATEST) {
            if (compatMode == COMPAT_LATEST) {
                VLogUtils.d(TAG, "user set COMPAT_LATEST");
                useSystemCheckBox = false;
            } else {
                // 等于COMPAT_TO_ROM11
                boolean isMthChannel = VRomVersionUtils.getCurrentRomVersion() < 13;
                useSystemCheckBox = isMthChannel;
                if (isMthChannel) {
                    VLogUtils.d(TAG, "user set COMPAT_TO_ROM11");
                }
            }
        } else {
            boolean isLowRom = VRomVersionUtils.getMergedRomVersion(contextBridge) < 13;
            useSystemCheckBox = isLowRom;
            if (isLowRom) {
                VLogUtils.d(TAG, "compat to mergedRom");
            }
        }
        if (!useSystemCheckBox) {
            VLogUtils.d(TAG, "show VCheckBox_" + TAG);
            // rom14及之后或COMPAT_LATEST使用新样式
            if (VRomVersionUtils.getMergedRomVersion(contextBridge) >= 14 || compatMode == COMPAT_LATEST) {
                styleProvider = new LatestCheckBoxStyle();
            } else {
                styleProvider = new LegacyCheckBoxStyle();
            }

            // Attribute index 6 overrides the default taken from
            // VThemeIconUtils.getFollowSystemColor().
            if (typedArray.hasValue(6)) {
                followSystemColor = typedArray.getBoolean(6, followSystemColor);
            }
            int resolvedBackground = VResUtils.getColor(contextBridge, R.color.torviria_selection_checkbox_background_color_rom13_5);
            if (typedArray.hasValue(1)) {
                checkBackgroundColor = typedArray.getColor(1, resolvedBackground);
            }
            // A color equal to the library's default resource color is replaced by the theme color
            // and no resource ID is kept. Any other color keeps its resource ID so
            // resetDefaultColor can resolve it again after a configuration change.
            if (checkBackgroundColor == resolvedBackground) {
                checkBackgroundColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(contextBridge));
            } else {
                backgroundColorResId = typedArray.getResourceId(1, 0);
            }
            // The applied colors start equal to the base colors, so refreshDrawables has values to
            // paint before any color callback runs.
            defaultCheckBackgroundColor = checkBackgroundColor;
            int defaultFrame = VResUtils.getColor(contextBridge, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            if (typedArray.hasValue(2)) {
                checkFrameColor = typedArray.getColor(2, defaultFrame);
            }
            if (checkFrameColor == defaultFrame) {
                checkFrameColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.frame_color", defaultFrame);
            } else {
                frameColorResId = typedArray.getResourceId(2, 0);
            }
            defaultCheckFrameColor = checkFrameColor;
            int defaultTick = VResUtils.getColor(contextBridge, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            if (typedArray.hasValue(3)) {
                checkTickColor = typedArray.getColor(3, defaultTick);
            }
            if (checkTickColor == defaultTick) {
                checkTickColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.tick_color", defaultTick);
            } else {
                tickColorResId = typedArray.getResourceId(3, 0);
            }
            defaultCheckTickColor = checkTickColor;
            //如果上面没有手动设置padding，则读取默认的padding
            if (!typedArray.hasValue(0) && !TextUtils.isEmpty(getText())) {
                setPaddingRelative(VResUtils.getDimensionPixelSize(contextBridge, VDeviceUtils.isPad() ? R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 : R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
            typedArray.recycle();

            // The vectors must be loaded before refreshDrawables paints and packs them;
            // setSystemColorOS4 then passes this view, which implements the color callbacks below,
            // so the applied colors can be recomputed.
            loadVectorDrawables();
            refreshDrawables();
            VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
            logColorState("after initOrFillCheckBoxDrawable");
        } else {
            VLogUtils.d(TAG, "ShowSysCheckBox_" + TAG);
            typedArray.recycle();
            // A null lookup leaves the button drawable from the CheckBox style in place, but the
            // cache still records null.
            Drawable buttonDrawable = getSysCheckDrawable();
            if (buttonDrawable != null) {
                setButtonDrawable(buttonDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            buttonDrawableCache = buttonDrawable;
        }
        //daynight适配
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.2");
    }

    /**
     * Installs an app-supplied button drawable and records whether one is set, which turns off
     * automatic recoloring and the size changes in onMeasure.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        hasVButtonDrawable = drawable != null;
    }

    /**
     * A non-null drawable here is kept by refreshDrawables instead of being cleared.
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        hasVBackgroundDrawable = drawable != null;
    }

    /**
     * Row typeId of the provider's resource table gives the checked vector at [0] and the
     * unchecked vector at [1]; [2] and [3] are read later by loadAnimResources. If the table has
     * no such row, the fields keep their previous values.
     */
    public final void loadVectorDrawables() {
        if (styleProvider != null && styleProvider.getResIds().length > typeId) {
            int[] resIds = styleProvider.getResIds()[typeId];
            checkedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(contextBridge, styleId, resIds[0]);
            checkedDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(checkedVectorDrawable, 77);
            uncheckedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(contextBridge, styleId, resIds[1]);
            uncheckedDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(uncheckedVectorDrawable, 77);
        } else {
            VLogUtils.i(TAG, "readDrawable failed.");
        }
    }

    /**
     * Changing the type on the vector path reloads the vectors and drops the animations, so the
     * next focused setChecked loads the ones for the new type. The system path fetches the
     * matching system drawable again. Passing the current type does nothing.
     */
    public final void setTypeId(int id) {
        if (!useSystemCheckBox) {
            if (VDeviceUtils.isAarOverSeas()) {
                id = (id == 6 && !VRomVersionUtils.isGreaterThanVos6_0(contextBridge)) ? 0 : id;
            }
            if (typeId != id) {
                typeId = id;
                loadVectorDrawables();
                checkAnimDrawable = null;
                uncheckAnimDrawable = null;
                refreshDrawables();
            }
        } else {
            if (typeId != id) {
                typeId = id;
                Drawable buttonDrawable = getSysCheckDrawable();
                if (buttonDrawable != null) {
                    setButtonDrawable(buttonDrawable);
                }
                buttonDrawableCache = buttonDrawable;
            }
        }
    }

    /**
     * The state is logged before the change; on the system path the call is ignored.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.logColorState("setFollowSystemColor");
        if (!useSystemCheckBox) {
            this.followSystemColor = followSystemColor;
            VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        }
    }

    @Override
    public final void setMyDynamicColor() {
        int alpha2Type = VThemeIconUtils.MY_INDEX_40;
        int primaryType = VThemeIconUtils.MY_INDEX_100;
        int alpha4Type = VThemeIconUtils.MY_INDEX_70;
        int newCheckBackgroundColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, alpha2Type);
        int primaryMonet = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, primaryType);
        int myNeutralColor70 = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, alpha4Type);
        int newCheckFrameColor = VViewUtils.colorReplaceAlpha(myNeutralColor70, 0.4f);
        if (defaultCheckBackgroundColor != newCheckBackgroundColor || defaultCheckFrameColor != newCheckFrameColor || primaryMonet != defaultCheckTickColor) {
            defaultCheckBackgroundColor = newCheckBackgroundColor;
            defaultCheckFrameColor = adjustFrameColor(newCheckFrameColor);
            defaultCheckTickColor = primaryMonet;
            refreshDrawables();
        }
        logColorState("setMyDynamicColor");
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        int alpha2Type = VThemeIconUtils.MY_INDEX_80;
        int primaryType = VThemeIconUtils.MY_INDEX_20;
        int alpha4Type = VThemeIconUtils.MY_INDEX_60;
        int newCheckBackgroundColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, alpha2Type);
        int primaryMonet = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_PRIMARY, primaryType);
        int myNeutralColor60 = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, alpha4Type);
        int newCheckFrameColor = VViewUtils.colorReplaceAlpha(myNeutralColor60, 0.4f);
        if (defaultCheckBackgroundColor != newCheckBackgroundColor || defaultCheckFrameColor != newCheckFrameColor || primaryMonet != defaultCheckTickColor) {
            defaultCheckBackgroundColor = newCheckBackgroundColor;
            defaultCheckFrameColor = adjustFrameColor(newCheckFrameColor);
            defaultCheckTickColor = primaryMonet;
            refreshDrawables();
        }
        logColorState("setMyDynamicColorNightMode");
    }

    @Override
    public final void setViewDefaultColor() {
        if (defaultCheckBackgroundColor != checkBackgroundColor || defaultCheckFrameColor != checkFrameColor || defaultCheckTickColor != checkTickColor) {
            defaultCheckBackgroundColor = checkBackgroundColor;
            defaultCheckFrameColor = adjustFrameColor(checkFrameColor);
            defaultCheckTickColor = checkTickColor;
            refreshDrawables();
        }
        logColorState("setViewDefaultColor");
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        int newCheckBackgroundColor = VThemeIconUtils.getSystemPrimaryColor();
        if (defaultCheckBackgroundColor != newCheckBackgroundColor) {
            defaultCheckBackgroundColor = newCheckBackgroundColor;
            defaultCheckFrameColor = adjustFrameColor(checkFrameColor);
            refreshDrawables();
        }
        logColorState("setSystemColorRom13AndLess");
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colorArr) {
        int newCheckBackgroundColor = colorArr[2];
        if (defaultCheckBackgroundColor != newCheckBackgroundColor) {
            defaultCheckBackgroundColor = newCheckBackgroundColor;
            int adjusted = adjustFrameColor(-1);
            if (adjusted != -1) {
                defaultCheckFrameColor = adjusted;
            } else {
                defaultCheckFrameColor = checkFrameColor;
            }
            refreshDrawables();
        }
        logColorState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorArr) {
        int primaryColor = colorArr[2];
        int primaryDeepColor = VThemeIconUtils.overlayColorWhite(primaryColor);
        if (defaultCheckBackgroundColor != primaryDeepColor) {
            defaultCheckBackgroundColor = primaryDeepColor;
            int adjusted = adjustFrameColor(-1);
            if (adjusted != -1) {
                defaultCheckFrameColor = adjusted;
            } else {
                defaultCheckFrameColor = checkFrameColor;
            }
            refreshDrawables();
        }
        logColorState("setSystemColorNightModeRom14");
    }

    /**
     * Paints the applied colors into every drawable, then rebuilds the button drawable from the
     * four state vectors plus the transitions if both are loaded. typeId must index each array the
     * provider returns. Nothing is installed unless all four vectors exist.
     */
    public final void refreshDrawables() {
        if (!useSystemCheckBox) {
            boolean[] checkFill = styleProvider.getCheckVectorFillColors()[typeId];
            boolean[] uncheckFill = styleProvider.getUncheckVectorFillColors()[typeId];
            if (checkFill != null && checkedVectorDrawable != null) {
                fillVectorColors(checkedVectorDrawable, checkFill);
                fillVectorColors(checkedDisabledDrawable, checkFill);
            }
            if (uncheckFill != null && uncheckedVectorDrawable != null) {
                fillVectorColors(uncheckedVectorDrawable, uncheckFill);
                fillVectorColors(uncheckedDisabledDrawable, uncheckFill);
            }
            applyAnimFillColors(styleProvider.getCheckAnimFillColors()[typeId], styleProvider.getCheckAnimTargetFillColors()[typeId], styleProvider.getUncheckAnimFillColors()[typeId], styleProvider.getUncheckAnimTargetFillColors()[typeId]);
            ArrayList<Drawable> stateDrawables = new ArrayList<>();
            ArrayList<Drawable> transitionDrawables = new ArrayList<>();
            if (uncheckAnimDrawable != null && checkAnimDrawable != null) {
                // The order matters: buildStateDrawable uses index 0 for the checked-to-unchecked
                // transition and index 1 for the reverse.
                transitionDrawables.add(uncheckAnimDrawable);
                transitionDrawables.add(checkAnimDrawable);
            }
            AnimatedStateListDrawable buttonDrawableCopy = null;
            if (checkedVectorDrawable != null && uncheckedVectorDrawable != null && checkedDisabledDrawable != null && uncheckedDisabledDrawable != null) {
                stateDrawables.add(checkedVectorDrawable);
                stateDrawables.add(uncheckedVectorDrawable);
                stateDrawables.add(checkedDisabledDrawable);
                stateDrawables.add(uncheckedDisabledDrawable);
                buttonDrawableCopy = transitionDrawables.isEmpty() ? buildStateDrawable(stateDrawables, null) : buildStateDrawable(stateDrawables, transitionDrawables);
            }
            if (buttonDrawableCopy != null) {
                setButtonDrawable(buttonDrawableCopy);
                setButtonTintList(null);
                if (!hasVBackgroundDrawable) {
                    setBackground(null);
                }
                buttonDrawableCache = buttonDrawableCopy;
            }
            stateDrawables.clear();
            transitionDrawables.clear();
        }
    }

    /**
     * Each of the four flag arrays may be null, and each animation may not be loaded yet; either
     * case skips that fill.
     */
    public final void applyAnimFillColors(boolean[] checkFill, boolean[] checkTarget, boolean[] uncheckFill, boolean[] uncheckTarget) {
        if (checkFill != null && checkAnimDrawable != null) {
            fillAnimColors(checkAnimDrawable, checkFill);
        }
        if (checkTarget != null && checkAnimDrawable != null) {
            fillAnimTargetColors(checkAnimDrawable, checkTarget);
        }
        if (uncheckFill != null && uncheckAnimDrawable != null) {
            fillAnimColors(uncheckAnimDrawable, uncheckFill);
        }
        if (uncheckTarget != null && uncheckAnimDrawable != null) {
            fillAnimTargetColors(uncheckAnimDrawable, uncheckTarget);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recolors only when this class owns the drawables and follows the system color.
        // resetDefaultColor already calls setSystemColorOS4, so with refresh enabled it runs
        // twice.
        if (!useSystemCheckBox && followSystemColor && !hasVButtonDrawable) {
            if (shouldRefreshDefaultRes) {
                resetDefaultColor(contextBridge);
            }
            VThemeIconUtils.setSystemColorOS4(contextBridge, true, this);
        }
    }

    /**
     * Re-reads the three base colors for the new configuration: a stored resource ID is resolved
     * again, otherwise the theme color is used. It also replaces any text color set by the app
     * with the library's text color. The context argument is used only for the debug log.
     */
    public final void resetDefaultColor(Context context) {
        if (debugOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (backgroundColorResId != 0) {
            checkBackgroundColor = VResUtils.getColor(contextBridge, backgroundColorResId);
        } else {
            checkBackgroundColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(contextBridge));
        }
        if (frameColorResId != 0) {
            checkFrameColor = VResUtils.getColor(contextBridge, frameColorResId);
        } else {
            checkFrameColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.frame_color", VResUtils.getColor(contextBridge, R.color.torviria_selection_checkbox_frame_color_rom13_5));
        }
        if (tickColorResId != 0) {
            checkTickColor = VResUtils.getColor(contextBridge, tickColorResId);
        } else {
            checkTickColor = VThemeIconUtils.getThemeColor(contextBridge, "torviria.checkbox.tick_color", VResUtils.getColor(contextBridge, R.color.torviria_selection_checkbox_tick_color_rom13_5));
        }
        setTextColor(VResUtils.getColor(contextBridge, R.color.torviria_selection_text_color_rom13_5));
        VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
    }

    /**
     * Pass false to keep colors set through the setters across configuration changes.
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        shouldRefreshDefaultRes = shouldRefresh;
    }

    /**
     * Each color setter stores the base color and re-runs the color selection; on the system path
     * it does nothing.
     */
    public void setCheckBackgroundColor(int checkBackGroundColor) {
        logColorState("setCheckBackgroundColor");
        if (!useSystemCheckBox) {
            this.checkBackgroundColor = checkBackGroundColor;
            VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        }
    }

    public void setCheckTickColor(int checkTickColor) {
        if (!useSystemCheckBox) {
            this.checkTickColor = checkTickColor;
            VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        }
    }

    public void setCheckFrameColor(int checkFrameColor) {
        if (!useSystemCheckBox) {
            this.checkFrameColor = checkFrameColor;
            VThemeIconUtils.setSystemColorOS4(contextBridge, followSystemColor, this);
        }
    }

    /**
     * A null listener still sets the flag, so clicks stay suppressed either way.
     */
    public void setCheckMultiStatusChangeListener(OnCheckMultiStatusChangeListener listener){
        hasMultiStatusListener = true;
        multiStatusListener = listener;
    }

    /**
     * Maps SVG path names to applied colors by flags 0 to 2; arr needs at least four entries. Flag
     * 3 paints the frame-stroke path with the frame color on non-domestic styles, and the second
     * tick path with the tick color on domestic styles.
     */
    public final void fillVectorColors(Drawable drawable, boolean[] arr) {
        HashMap<String, Integer> colorMapping = new HashMap<>();
        if (arr[0]) {
            colorMapping.put("CHECK_BOX_BACKGROUND", defaultCheckBackgroundColor);
        }
        if (arr[1]) {
            colorMapping.put("CHECK_BOX_FRAME", defaultCheckFrameColor);
        }
        if (arr[2]) {
            colorMapping.put("CHECK_BOX_TICK", defaultCheckTickColor);
        }
        if (!VRomVersionUtils.isDomesticStyle(contextBridge)) {
            if (arr[3]) {
                colorMapping.put("CHECK_BOX_FRAME_STROKE", defaultCheckFrameColor);
            }
        } else if (arr[3]) {
            colorMapping.put("CHECK_BOX_TICK_1", defaultCheckTickColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, colorMapping);
        colorMapping.clear();
    }

    /**
     * Maps types 0 to 5 to named drawables in the system resource package. Type 6 builds a bitmap
     * drawable from the global theme and, on any exception, logs it and falls through.
     * getIdentifier returns 0 for a missing name, so two fallback names are tried in turn. Returns
     * null if none is found.
     */
    private Drawable getSysCheckDrawable() {
        Drawable sysDrawable = null;
        int resId = 0;
        switch (typeId) {
            case 0:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case 1:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case 2:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case 3:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case 4:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case 5:
                resId = contextBridge.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case 6:
                if (applyGlobalTheme && typeId == 6) {
                    try {
                        return createGlobalThemeDrawable();
                    } catch (Exception e) {
                        VLogUtils.e(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }
                break;
        }
        if (resId == 0) {
            resId = contextBridge.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (resId == 0) {
            resId = contextBridge.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        if (resId > 0) {
            sysDrawable = contextBridge.getDrawable(resId);
        }
        return sysDrawable;
    }

    /**
     * The four bitmaps are added in the order buildStateDrawable expects: checked enabled,
     * unchecked enabled, checked disabled, unchecked disabled. No transitions are added.
     * Exceptions propagate to getSysCheckDrawable.
     */
    public final AnimatedStateListDrawable createGlobalThemeDrawable() {
        int drawableCheckedEnableId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, "vigour_btn_check_on_normal_light", "drawable", "vivo");
        BitmapDrawable checkedEnableDrawable = loadScaledBitmapDrawable(drawableCheckedEnableId);
        int drawableUncheckedEnableId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, "vigour_btn_check_off_normal_light", "drawable", "vivo");
        BitmapDrawable uncheckedEnableDrawable = loadScaledBitmapDrawable(drawableUncheckedEnableId);
        int drawableCheckedDisableId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, "vigour_btn_check_on_disable_light", "drawable", "vivo");
        BitmapDrawable checkedDisableDrawable = loadScaledBitmapDrawable(drawableCheckedDisableId);
        int drawableUncheckedDisableId = VGlobalThemeUtils.getGlobalIdentifier(contextBridge, "vigour_btn_check_off_disable_light", "drawable", "vivo");
        BitmapDrawable uncheckedDisableDrawable = loadScaledBitmapDrawable(drawableUncheckedDisableId);
        ArrayList<Drawable> stateDrawables = new ArrayList<>();
        stateDrawables.add(checkedEnableDrawable);
        stateDrawables.add(uncheckedEnableDrawable);
        stateDrawables.add(checkedDisableDrawable);
        stateDrawables.add(uncheckedDisableDrawable);
        return buildStateDrawable(stateDrawables, null);
    }

    /**
     * Stretches the bitmap to a 24dp square without keeping its aspect ratio. Example: a 96x48
     * bitmap with a target of 72px scales by 0.75 horizontally and 1.5 vertically.
     * BitmapFactory.decodeResource returns null for an undecodable resource, which makes the size
     * calls throw.
     */
    public final BitmapDrawable loadScaledBitmapDrawable(int drawableId) {
        int targetSize = VPixelUtils.dp2Px(24.0F);
        Bitmap originalBitmap = BitmapFactory.decodeResource(contextBridge.getResources(), drawableId);
        Matrix scaleMatrix = new Matrix();
        float scaleX = (float) targetSize / (float) originalBitmap.getWidth();
        float scaleY = (float) targetSize / (float) originalBitmap.getHeight();
        scaleMatrix.postScale(scaleX, scaleY);
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), scaleMatrix, true);
        return new BitmapDrawable(contextBridge.getResources(), scaledBitmap);
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable buildStateDrawable(ArrayList<Drawable> stateDrawables, ArrayList<Drawable> transitionDrawables) {
        AnimatedStateListDrawable dynamicLightStateListDrawable = new AnimatedStateListDrawable();
        if (!stateDrawables.isEmpty()) {
            dynamicLightStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(0), 1);
            dynamicLightStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(1), 2);
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(2));
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(3));
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(2));
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(3));
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(3));
            dynamicLightStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(2));
        }
        if (transitionDrawables != null && !transitionDrawables.isEmpty()) {
            // Checked (1) to unchecked (2) plays the first transition drawable, and the reverse
            // plays the second.
            dynamicLightStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) transitionDrawables.get(0), false);
            dynamicLightStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) transitionDrawables.get(1), false);
        }
        return dynamicLightStateListDrawable;
    }

    @Override
    public void setChecked(boolean checked) {
        if (!(!isEnabled() || contextBridge == null || styleId == 0)) {
            if (super.hasWindowFocus()) {
                loadAnimResources();
            }
        }
        // 10：选中，20：部分选中，30：未选中
        checkMultiStatus = 30;
        // Types not listed here keep 30.
        switch (typeId) {
            case 0:
            case 3:
            case 6:
                if (checked) {
                    checkMultiStatus = 10;
                } else {
                    checkMultiStatus = 30;
                }
                break;
            case 1:
            case 4:
                if (checked) {
                    checkMultiStatus = 10;
                } else {
                    checkMultiStatus = 20;
                }
                break;
            case 2:
            case 5:
                if (checked) {
                    checkMultiStatus = 20;
                } else {
                    checkMultiStatus = 30;
                }
                break;
        }
        updateStateDescription(checkMultiStatus);
        if (debugOn) {
            VLogUtils.i(TAG, "setChecked:" + checked + " type:" + this.typeId + " text:" + getText() + " hasWindowFocus():" + super.hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + false + " mCurrentCheckFrameColor:" + Integer.toHexString(defaultCheckFrameColor) + "  mDefaultCheckFrameColor:" + Integer.toHexString(checkFrameColor));
        }
        super.setChecked(checked);
    }

    //更新无障碍播报
    public final void updateStateDescription(int checkState) {
        // setStateDescription exists from API 30. Checked and unchecked use the platform strings,
        // partial uses the library string, and any other value leaves the description unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int stringId;
            if (checkState == 10) {
                stringId = VResUtils.getIdentifier(contextBridge, "checked", "string", "android");
            } else if (checkState == 20) {
                stringId = R.string.torviria_checkbox_accessibility_part_rom13_0;
            } else if (checkState == 30) {
                stringId = VResUtils.getIdentifier(contextBridge, "not_checked", "string", "android");
            } else {
                stringId = -1;
            }
            // setChecked runs from CompoundButton's constructor, before contextBridge is set
            if (stringId != -1 && contextBridge != null) {
                String description = contextBridge.getResources().getString(stringId);
                setStateDescription(description);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logColorState("onVisibilityChanged visibility:" + visibility);
        if (!useSystemCheckBox && visibility == View.VISIBLE && followSystemColor && !hasVButtonDrawable) {
            VThemeIconUtils.setSystemColorOS4(contextBridge, true, this);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // A partial state adds a click action labelled with the platform's select-all string. A
        // full state on API 30 and later replaces the state description with the library's
        // all-selected string.
        super.onInitializeAccessibilityNodeInfo(info);
        if (checkMultiStatus == 20) {
            int labelId = VResUtils.getIdentifier(contextBridge, "selectAll", "string", "android");
            String label = VResUtils.getString(contextBridge, labelId);
            AccessibilityNodeInfo.AccessibilityAction action = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, label);
            info.addAction(action);
        } else if (checkMultiStatus == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.setStateDescription(VResUtils.getString(contextBridge, R.string.torviria_checkbox_accessibility_all_selected_rom13_0));
        }
    }

    /**
     * Text width is the view width minus both paddings and the box width, clamped at 0. Example:
     * 300 - 16 - 16 - 48 = 220. From API 28 the builder also copies break, hyphenation,
     * justification and max-lines settings from the view.
     */
    public final StaticLayout createTextLayout(int viewWidth, int checkDrawableWidth) {
        if (textLayout == null || layoutWidth != viewWidth) {
            TextPaint textPaint = getPaint();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                textLayout = new StaticLayout(getText(), textPaint, Math.max(viewWidth - this.getPaddingStart() - this.getPaddingEnd() - checkDrawableWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(viewWidth - this.getPaddingStart() - this.getPaddingEnd() - checkDrawableWidth, 0))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .setJustificationMode(getJustificationMode())
                    .setMaxLines(getMaxLines())
                    .build();
            }
        }
        return textLayout;
    }

    /**
     * With CENTER gravity, the box is placed so that box and single-line text together are
     * centered. Example: width 300, box 48, text 152 gives left (300-48-152)/2 = 50 and right 98.
     * Otherwise the box sits at the start edge, which is the right edge in RTL. A negative top is
     * clamped to 0.
     */
    public final void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int drawableBoundsHeight, int drawableBoundsWidth, int drawableTopTemp) {
        int drawableLeft = 0;
        int drawableRight;
        int drawableTop = Math.max(drawableTopTemp, 0);
        int drawableBottom = drawableTop + drawableBoundsHeight;

        if (getGravity() == Gravity.CENTER) {
            drawableLeft = (int) (getWidth() - drawableBoundsWidth - getPaint().measureText(getText().toString())) / 2;
            drawableRight = drawableLeft + drawableBoundsWidth;
        } else {
            int layoutDirection = this.getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                drawableLeft = getWidth() - drawableBoundsWidth;
            }
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                drawableRight = getWidth();
            } else {
                drawableRight = drawableBoundsWidth;
            }
        }
        buttonDrawable.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        buttonDrawable.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Returns without drawing anything when there is no button drawable.
        VReflectionUtils.setCanvasNightMode(canvas, 0);

        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int drawableBoundsHeight;
        int drawableBoundsWidth;
        if (wrapContentMode && VRomVersionUtils.isDomesticStyle16(contextBridge)) {
            drawableBoundsHeight = limitFontSize(buttonDrawable.getIntrinsicHeight());
            drawableBoundsWidth = limitFontSize(buttonDrawable.getIntrinsicWidth());
        } else {
            drawableBoundsHeight = buttonDrawable.getIntrinsicHeight();
            drawableBoundsWidth = buttonDrawable.getIntrinsicWidth();
        }
        float drawableTop = 0;
        // With centered gravity and text, this method draws both the box and the text and returns
        // without calling super.onDraw, so the text is drawn only once.
        if (verticalGravity == Gravity.CENTER_VERTICAL) {
            if (!TextUtils.isEmpty(getText())) {
                Paint textPaint = getPaint();
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Offset of the text's visual center below the line top. Example: top -30, ascent
                // -28, descent 7 gives (7-28)/2 + 30 = 19.5.
                float baseline = (fontMetrics.descent + fontMetrics.ascent) / 2 - fontMetrics.top;
                if (textLayout == null) {
                    textLayout = createTextLayout(getMeasuredWidth(), drawableBoundsWidth);
                }
                // 选框顶部位置与文字绘制偏移分别计算
                float checkTop;
                float textTop;
                // A single line centers the box in the view and shifts the text so its center
                // meets the box center. Example: height 60 and box 24 give checkTop 18 and textTop
                // 12 + 18 - 19.5 = 10.5. Multiple lines align the box with the first line instead,
                // keeping the box at or below the top padding.
                if (textLayout != null && textLayout.getLineCount() <= 1) {
                    checkTop = (getHeight() - drawableBoundsHeight) / 2f;
                    textTop = (drawableBoundsHeight / 2f) + checkTop - baseline;
                } else {
                    float paddingTop = getPaddingTop();
                    float halfHeight = drawableBoundsHeight / 2f;
                    if (baseline >= paddingTop + halfHeight) {
                        checkTop = baseline - halfHeight - getPaddingTop();
                        textTop = 0;
                    } else {
                        checkTop = getPaddingTop();
                        textTop = halfHeight + checkTop - baseline;
                    }
                }

                int checkTopPx = Math.round(checkTop);
                String languageKey = contextBridge.getResources().getConfiguration().locale.getLanguage();
                int offsetY;
                // Overseas builds with a zh locale raise the text by textSize/14.
                if (VDeviceUtils.isAarOverSeas() && TextUtils.equals(languageKey, "zh")) {
                    // 海外版本中文环境单独适配
                    offsetY = Math.round(textTop - getTextSize() / 14f);
                } else {
                    offsetY = Math.round(textTop);
                }
                drawButtonDrawable(canvas, buttonDrawable, drawableBoundsHeight, drawableBoundsWidth, checkTopPx);

                if (textLayout != null) {
                    // Text that would overflow the measured height is moved up so that its bottom
                    // meets the measured height.
                    if (textLayout.getHeight() + offsetY > getMeasuredHeight()) {
                        offsetY = getMeasuredHeight() - textLayout.getHeight();
                    }
                    textPaint.setColor(getCurrentTextColor());
                    textPaint.setTextSize(getTextSize());

                    int offsetX;
                    // The text starts after the box and the start padding in LTR; in RTL the box
                    // is on the right, so the text starts at the end padding.
                    if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        offsetX = this.getPaddingEnd();
                    } else {
                        offsetX = drawableBoundsWidth + this.getPaddingStart();
                    }
                    canvas.save();
                    canvas.translate(offsetX, offsetY);
                    textLayout.draw(canvas);
                    canvas.restore();
                }
                return;
            }
            // Without text, the box is vertically centered; with BOTTOM gravity it sits at the
            // bottom, and otherwise at the top. With text, super.onDraw draws both box and text.
            drawableTop = (getHeight() - drawableBoundsHeight) / 2f;
        } else if (verticalGravity == Gravity.BOTTOM) {
            drawableTop = getHeight() - drawableBoundsHeight;
        }
        if (!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
            return;
        }
        drawButtonDrawable(canvas, buttonDrawable, drawableBoundsHeight, drawableBoundsWidth, Math.round(drawableTop));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unbounded or zero-sized specs become Integer.MAX_VALUE, so the Math.min caps below do
        // not limit the size.
        if (parentWidth <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            parentWidth = Integer.MAX_VALUE; // 若父布局没有指定宽度，设置最大宽度
        }
        if (parentHeight <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
            parentHeight = Integer.MAX_VALUE; // 若父布局没有指定高度，设置最大高度
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams parentParams = getLayoutParams();

        // 宽高均非固定尺寸且未设置自定义按钮图时，按选框图片尺寸调整测量结果
        if ((parentParams != null && parentParams.width <= 0 && parentParams.height <= 0) && !hasVButtonDrawable) {

            // Without text or background, the view shrinks to the box size, but only when it
            // measured taller than the drawable. With text on domestic style 16, the height is
            // raised to the drawable height if needed. Otherwise the width grows by the difference
            // between the scaled and intrinsic box widths.
            if (buttonDrawableCache != null) {
                int drawableHeight = buttonDrawableCache.getIntrinsicHeight();
                int onlyDrawableWidth;
                int onlyDrawableHeight;
                boolean isDomesticStyle16 = false;
                if (VRomVersionUtils.isDomesticStyle16(contextBridge)) {
                    onlyDrawableWidth = limitFontSize((buttonDrawableCache.getIntrinsicWidth()));
                    onlyDrawableHeight = limitFontSize((buttonDrawableCache.getIntrinsicHeight()));
                    isDomesticStyle16 = true;
                } else {
                    onlyDrawableWidth = buttonDrawableCache.getIntrinsicWidth();
                    onlyDrawableHeight = buttonDrawableCache.getIntrinsicHeight();
                }

                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    // 没有文字、背景的测量处理
                    if (getMeasuredHeight() > drawableHeight) {
                        setMeasuredDimension(onlyDrawableWidth, onlyDrawableHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && isDomesticStyle16) {
                    // 有文字、中文模式下，图片大小发生变化，需要增大控件整体高度、宽度
                    if (getMeasuredHeight() < drawableHeight) {
                        setMeasuredDimension(getMeasuredWidth(), drawableHeight);
                    } else {
                        // 为了增大内容宽度，高度也需要跟随调整，否则会导致测量高度不够
                        int startPos = getMeasuredWidth();
                        // Example: measured width 200, intrinsic box 48, scaled 56 gives 208, then
                        // capped by the parent width; a parent of 180 gives 180.
                        int targetWidth = Math.abs(onlyDrawableWidth - buttonDrawableCache.getIntrinsicWidth()) + startPos;
                        int finalWidth = Math.min(targetWidth, parentWidth);
                        // 增加宽度，可能需要增加文本行数，刷新height
                        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                            createTextLayout(finalWidth, onlyDrawableWidth);
                        }
                        int finalHeight;
                        if (textLayout == null) {
                            finalHeight = onlyDrawableHeight + getPaddingTop();
                            finalHeight = finalHeight + getPaddingBottom();
                            finalHeight = Math.min(finalHeight, parentHeight);
                        } else {
                            // Height is the taller of the box and the text layout, plus vertical
                            // padding, capped by the parent height.
                            finalHeight = Math.max(onlyDrawableHeight, textLayout.getHeight());
                            finalHeight = finalHeight + getPaddingTop();
                            finalHeight = finalHeight + getPaddingBottom();
                            finalHeight = Math.min(finalHeight, parentHeight);
                        }
                        setMeasuredDimension(finalWidth, finalHeight);
                    }
                }
            }
            // Set even when there is no cached drawable, so onDraw scales the box whenever neither
            // dimension is fixed.
            wrapContentMode = true;
            layoutWidth = getMeasuredWidth();
        } else {
            wrapContentMode = false;
        }
    }

    /**
     * Scales only when the symbol font version is above 1; otherwise the size is returned
     * unchanged.
     */
    public final int limitFontSize(int drawableValue) {
        if (VViewUtils.getSymbolFontVersion() > 1) {
            return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), drawableValue, fontLimit);
        }
        return drawableValue;
    }

    public void setFontLimit(int limit) {
        fontLimit = limit;
    }

    @Override
    public final void toggle() {
        //点击事件交给外部消费，去除默认点击变更选择框状态行为
        if (!hasMultiStatusListener) {
            super.toggle();
        }
    }

    /**
     * Like fillVectorColors, but flag 3 on non-domestic styles paints the tick-stroke path with
     * the tick color. A null flag array does nothing.
     */
    public final void fillAnimColors(final AnimatedVectorDrawable animatedVector, boolean[] animFill) {
        if (animFill == null) {
            return;
        }
        HashMap<String, Integer> fillAnimColorMap = new HashMap<String, Integer>();
        if (animFill[0]) {
            fillAnimColorMap.put("CHECK_BOX_BACKGROUND", defaultCheckBackgroundColor);
        }
        if (animFill[1]) {
            fillAnimColorMap.put("CHECK_BOX_FRAME", defaultCheckFrameColor);
        }
        if (animFill[2]) {
            fillAnimColorMap.put("CHECK_BOX_TICK", defaultCheckTickColor);
        }
        if (!VRomVersionUtils.isDomesticStyle(contextBridge)) {
            if (animFill[3]) {
                fillAnimColorMap.put("CHECK_BOX_TICK_STROKE", defaultCheckTickColor);
            }
        } else {
            if (animFill[3]) {
                fillAnimColorMap.put("CHECK_BOX_TICK_1", defaultCheckTickColor);
            }
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(animatedVector, fillAnimColorMap);
        fillAnimColorMap.clear();
    }

    /**
     * Only flags 0 to 2 are read, and animFill must not be null. Background is paired with the
     * frame color, frame with the background color, and the tick gets its own color twice.
     */
    public final void fillAnimTargetColors(final AnimatedVectorDrawable animatedVector, boolean[] animFill) {
        HashMap<String, Pair<Integer, Integer>> fillAnimTargetColorMap = new HashMap<String, Pair<Integer, Integer>>();
        if (animFill[0]) {
            Pair<Integer, Integer> pair_animColor = new Pair<Integer, Integer>(defaultCheckBackgroundColor, defaultCheckFrameColor);
            fillAnimTargetColorMap.put("CHECK_BOX_BACKGROUND", pair_animColor);
        }
        if (animFill[1]) {
            Pair<Integer, Integer> pair_animColor = new Pair<Integer, Integer>(defaultCheckFrameColor, defaultCheckBackgroundColor);
            fillAnimTargetColorMap.put("CHECK_BOX_FRAME", pair_animColor);
        }
        if (animFill[2]) {
            Pair<Integer, Integer> pair_animColor = new Pair<Integer, Integer>(defaultCheckTickColor, defaultCheckTickColor);
            fillAnimTargetColorMap.put("CHECK_BOX_TICK", pair_animColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(animatedVector, fillAnimTargetColorMap);
        fillAnimTargetColorMap.clear();
    }

    /**
     * Adds the transitions to the installed button drawable the first time, using rows [2] and [3]
     * of the resource table. The keyframe IDs 1 and 2 match those set by buildStateDrawable. Later
     * calls skip loading while checkAnimDrawable is non-null.
     */
    public final void loadAnimResources() {
        if (!useSystemCheckBox) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (checkAnimDrawable == null) {
                    int[] resIds = styleProvider.getResIds()[typeId];
                    checkAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(contextBridge, styleId, resIds[2]);
                    uncheckAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(contextBridge, styleId, resIds[3]);
                    applyAnimFillColors(styleProvider.getCheckAnimFillColors()[typeId], styleProvider.getCheckAnimTargetFillColors()[typeId], styleProvider.getUncheckAnimFillColors()[typeId], styleProvider.getUncheckAnimTargetFillColors()[typeId]);
                    animatedStateListDrawable.addTransition(2, 1, checkAnimDrawable, false);
                    animatedStateListDrawable.addTransition(1, 2, uncheckAnimDrawable, false);
                }
            }
            if (debugOn)
                VLogUtils.i(TAG, "loadAnimRes end type id:" + typeId);
        }
    }

    /**
     * Hook applied to the frame color before it is painted; the base implementation returns the
     * color unchanged.
     */
    public int adjustFrameColor(int color) {
        return color;
    }

    public int getCurrentCheckMultiStatus() {
        return checkMultiStatus;
    }

    /**
     * Returns -1 on the system path, whatever type is stored.
     */
    public int getCurrentTypeId() {
        return useSystemCheckBox ? -1 : typeId;
    }

    /**
     * Builds the message only when debugOn is set; the labels call the applied colors current and
     * the base colors default.
     */
    public final void logColorState(String callfunction) {
        if (debugOn) {
            StringBuilder loginfo = new StringBuilder(callfunction);
            loginfo.append(" mCurrentCheckBackgroundColor:").append(Integer.toHexString(defaultCheckBackgroundColor))
                    .append(" mDefaultCheckBackgroundColor:").append(Integer.toHexString(checkBackgroundColor))
                    .append(" mCurrentCheckFrameColor:").append(Integer.toHexString(defaultCheckFrameColor))
                    .append(" mDefaultCheckFrameColor:").append(Integer.toHexString(checkFrameColor))
                    .append(" mCurrentCheckTickColor:").append(Integer.toHexString(defaultCheckTickColor))
                    .append(" mDefaultCheckTickColor:").append(Integer.toHexString(checkTickColor))
                    .append(" mFollowSystemColor:").append(followSystemColor)
                    .append(" text:").append(getText())
                    .append(" hash:").append(hashCode())
                    .append(" typeId:").append(typeId);
            VLogUtils.i(TAG, loginfo.toString());
        }
    }
}
