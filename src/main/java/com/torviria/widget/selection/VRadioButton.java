/*
 * Draws a radio button that either shows a platform-supplied radio drawable or builds its own
 * AnimatedStateListDrawable from styled vector resources; initAttributes makes that choice from
 * global theme, compatMode and ROM version. On the custom path, requested colors live in the
 * mCurrent* fields and painted colors in the mDefault* fields. The color callbacks copy or replace
 * the painted colors and call rebuildButtonDrawable, which recolors the vectors and installs a new
 * state drawable. Check and uncheck animations are added later by loadAnimRes from setChecked.
 * onMeasure records wrap-content sizing and the constraint width, and onDraw reuses the cached
 * StaticLayout to place the button and text itself when gravity is vertically centered.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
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
import android.widget.RadioButton;

import androidx.fragment.app.BuilderParamLogHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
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

import style.BitmapProvider;
import style.VCheckBoxStyleable;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    public static final boolean DEBUG = VLogUtils.sIsDebugOn;
    /**
     * compatMode values read from attribute index 3: COMPAT_LATEST always keeps the custom
     * drawable, COMPAT_TO_ROM11 shows the system drawable only below ROM 13, and MODE_DEFAULT
     * falls through to the merged ROM version check.
     */
    public static final int COMPAT_LATEST = 10;
    public static final int COMPAT_TO_ROM11 = 20;
    public static final int MODE_DEFAULT = -1;
    /**
     * Tables of drawable indices and fill flags; created only on the custom path, so every method
     * that reads it first returns or branches on useSystemRadio.
     */
    public BitmapProvider res;
    public boolean shouldRefreshDefaultRes;
    /**
     * Maximum font level handed to VFontSizeLimitUtils by scaleFontSize; starts at 7 and only
     * changes through setFontLimit.
     */
    public int fontLimit;
    public int styleResIdRadioBtn;
    public VectorDrawable mRadioBackgroundVector;
    public VectorDrawable mRadioFrameVector;
    /**
     * Copies of the two vectors with alpha set to 77; createStateDrawable uses them for the
     * disabled checked and unchecked states.
     */
    public Drawable backgroundTinted;
    public Drawable frameTinted;
    /**
     * Stays null until loadAnimRes runs; once set, loadAnimRes does no more work and
     * rebuildButtonDrawable passes both animations to every new state drawable.
     */
    public AnimatedVectorDrawable checkAnimVector;
    public AnimatedVectorDrawable uncheckAnimVector;
    /**
     * Colors actually painted into the drawables; changing them has no visible effect until
     * rebuildButtonDrawable runs.
     */
    public int mDefaultRadioBackgroundColor;
    public int mDefaultRadioFrameColor;

    /**
     * Requested background color from attributes, theme or setRadioBackgroundColor;
     * setViewDefaultColor copies it into mDefaultRadioBackgroundColor.
     */
    public int mCurrentRadioBackgroundColor;
    /**
     * Nonzero only when the attribute color differed from the default resource color;
     * resetDefaultColor then re-reads this resource instead of the theme color.
     */
    public int mRadioBackgroundColorResId;
    public int mRadioFrameColorResId;
    public int mCurrentRadioFrameColor;

    public boolean mFollowSystemColor;

    /**
     * Cached text layout: onTextChanged clears it, and buildTextLayout rebuilds it when it is null
     * or when the width differs from mLastConstraintWidth, which onMeasure sets.
     */
    public StaticLayout mStaticLayout;
    public int mLastConstraintWidth;

    /**
     * True after a measure whose layout width and height are both non-positive and no custom
     * button drawable is set; onDraw then scales the drawable size.
     */
    public boolean mWrapContent;
    /**
     * Set by setVBackgroundDrawable; stops rebuildButtonDrawable from clearing the background.
     */
    public boolean customBackgroundSet;
    /**
     * Set by setVButtonDrawable; turns off wrap-content sizing and the system color refresh on
     * configuration and visibility changes.
     */
    public boolean customButtonDrawableSet;
    /**
     * Whichever button drawable this class installed, system or built; onMeasure uses it as the
     * size reference.
     */
    public Drawable mSysButtonDrawable;
    public int compatMode;

    /**
     * Decided in initAttributes; when true, the color setters, loadAnimRes and
     * rebuildButtonDrawable do nothing.
     */
    public boolean useSystemRadio;

    public final ContextBridge contextBridge;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        // setChecked can run from the superclass constructor before contextBridge and
        // styleResIdRadioBtn are assigned, which is why setChecked checks both before loading
        // animations.
        super(context, attrs, 0, R.style.VRadioButton_Default);
        this.mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
        this.mWrapContent = false;
        this.mRadioBackgroundVector = null;
        this.mRadioFrameVector = null;
        this.backgroundTinted = null;
        this.frameTinted = null;
        this.checkAnimVector = null;
        this.uncheckAnimVector = null;
        this.styleResIdRadioBtn = 0;
        this.useSystemRadio = false;
        this.compatMode = MODE_DEFAULT;
        this.shouldRefreshDefaultRes = true;
        this.fontLimit = 7;
        // contextBridge must exist before obtainTypedArray and initAttributes, because both
        // resolve resources through it.
        this.contextBridge = ResMapManager.byRomVer(context);
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.contextBridge, attrs, VCheckBoxStyleable.styleable, 0, R.style.VRadioButton_Default);
        // initAttributes reads compatMode and mFollowSystemColor as defaulted above, and it
        // recycles the typed array.
        initAttributes(typedArray);
    }

    // Drawables: checked, unchecked, disabled checked, disabled unchecked; animations: uncheck, check
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createStateDrawable(ArrayList<Drawable> stateDrawables, ArrayList<Drawable> animationDrawables) {
        // A non-empty stateDrawables list must hold at least four items, or get throws
        // IndexOutOfBoundsException. The enabled checked and unchecked states get ids 1 and 2 so
        // that transitions can target them. The disabled combinations for an unfocused window, for
        // focus, and the plain fallback all map to items 2 and 3. Entries match in the order they
        // were added, so the more specific disabled entries come before the plain ones.
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        if (!stateDrawables.isEmpty()) {
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(0), 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(1), 2);
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(2));
        }
        // Animation item 0 plays on the move from checked (1) to unchecked (2), and item 1 plays
        // on the reverse; with a null or empty list, states switch without animation.
        if (animationDrawables != null && !animationDrawables.isEmpty()) {
            animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animationDrawables.get(0), false);
            animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animationDrawables.get(1), false);
        }
        return animatedStateListDrawable;
    }

    /**
     * getIdentifier returns 0 when a name is missing, so the second name is tried as a fallback;
     * if neither exists the result is null and initAttributes keeps the existing button drawable.
     */
    private Drawable getSysRadioDrawable() {
        int sysRadioDrawableId = this.contextBridge.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (sysRadioDrawableId == 0) {
            sysRadioDrawableId = this.contextBridge.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        Drawable drawable = null;
        if (sysRadioDrawableId > 0) {
            drawable = this.contextBridge.getDrawable(sysRadioDrawableId);
        }
        return drawable;
    }

    /**
     * A negative buttonTop is clamped to 0, and the bottom is top plus height. For gravity other
     * than CENTER, the button sits at the left edge, or at the right edge in RTL (from getWidth
     * minus buttonWidth to getWidth).
     */
    public final void drawButton(Canvas canvas, Drawable buttonDrawable, int buttonHeight, int buttonWidth, int buttonTop) {
        int drawableLeft = 0;
        int drawableTop = Math.max(buttonTop, 0);
        int drawableBottom = buttonHeight + drawableTop;
        int drawableRight;
        if (getGravity() != Gravity.CENTER) {
            int layoutDirection = getLayoutDirection();
            int drawableLeft2 = drawableLeft;
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                drawableLeft2 = getWidth() - buttonWidth;
            }
            int drawableLeft3 = drawableLeft2;
            drawableRight = buttonWidth;
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                drawableRight = getWidth();
            }
            drawableLeft = drawableLeft3;
        } else {
            // For CENTER, the button and the measured text are centered as one group: width 300,
            // button 48 and text 120 leave 132 spare, giving left 66 and right 114.
            int spareWidth = (int) ((getWidth() - buttonWidth) - getPaint().measureText(getText().toString()));
            drawableLeft = spareWidth / 2;
            drawableRight = buttonWidth + drawableLeft;
        }
        buttonDrawable.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        buttonDrawable.draw(canvas);
    }

    /**
     * Scales only when the symbol font version is above 1; otherwise the intrinsic size is
     * returned unchanged.
     */
    public final int scaleFontSize(int originalSize) {
        if (VViewUtils.getSymbolFontVersion() > 1) {
            return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), originalSize, this.fontLimit);
        }
        return originalSize;
    }

    public final StaticLayout buildTextLayout(int constraintWidth, int drawableWidth) {
        // mLastConstraintWidth is the cache key, but this method does not update it; onMeasure
        // stores the measured width after its own call.
        if (this.mStaticLayout == null || this.mLastConstraintWidth != constraintWidth) {
            TextPaint paint = getPaint();
            int paddingStart = getPaddingStart();
            int paddingEnd = getPaddingEnd();
            int textWidth = (constraintWidth - paddingStart) - paddingEnd;
            // Text width excludes padding and the button: 400 wide with 16 padding on each side
            // and a 48 button leaves 320; negative results are floored at 0.
            int availableWidth = textWidth - drawableWidth;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                this.mStaticLayout = new StaticLayout(getText(), paint, Math.max(availableWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                // The builder path also carries break strategy, hyphenation, justification, max
                // lines and fallback line spacing; note that setLineSpacing takes the extra amount
                // first, then the multiplier.
                StaticLayout.Builder hyphenationFrequency = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(availableWidth, 0)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency());
                hyphenationFrequency.setJustificationMode(getJustificationMode());
                this.mStaticLayout = hyphenationFrequency.setMaxLines(getMaxLines()).build();
            }
        }
        return this.mStaticLayout;
    }

    public final void initAttributes(TypedArray typedArray) {
        boolean z;
        this.styleResIdRadioBtn = R.style.VRadioButton_Default;
        // Attribute index 3 holds the compat mode; it stays MODE_DEFAULT when absent.
        if (typedArray.hasValue(3)) {
            this.compatMode = typedArray.getInt(3, MODE_DEFAULT);
        }
        // Decide whether the system radio drawable is shown instead of the custom one
        if (!VDeviceUtils.isAarOverSeas()) {
            ContextBridge contextBridge = this.contextBridge;
            // An applied global theme forces the system drawable whatever compatMode says.
            if (VGlobalThemeUtils.isApplyGlobalTheme(contextBridge)) {
                VLogUtils.d("vcheckbox_6.0.2.2", "user has set GlobalTheme flag");
                z = true;
            } else {
                int compatMode = this.compatMode;
                if (compatMode == COMPAT_TO_ROM11 || compatMode == COMPAT_LATEST) {
                    if (compatMode == COMPAT_LATEST) {
                        VLogUtils.d("vcheckbox_6.0.2.2", "user set COMPAT_LATEST");
                        z = false;
                    } else if (VRomVersionUtils.getCurrentRomVersion() < 13.0f) {
                        VLogUtils.d("vcheckbox_6.0.2.2", "user set COMPAT_TO_ROM11");
                        z = true;
                    } else {
                        z = false;
                    }
                } else if (VRomVersionUtils.getMergedRomVersion(contextBridge) < 13.0f) {
                    VLogUtils.d("vcheckbox_6.0.2.2", "user set torviria.version.limit");
                    z = true;
                } else {
                    z = false;
                }
            }
        } else {
            // Builds flagged as overseas always use the custom drawable.
            z = false;
        }
        this.useSystemRadio = z;
        if (z) {
            VLogUtils.d("vcheckbox_6.0.2.2", "show SysRadioButton_vcheckbox_6.0.2.2");
            // No more attributes are read on this path, so the array is recycled first; tint and
            // background are cleared so the platform drawable shows unmodified.
            typedArray.recycle();
            Drawable sysRadio = getSysRadioDrawable();
            if (sysRadio != null) {
                setButtonDrawable(sysRadio);
            }
            setButtonTintList(null);
            setBackground(null);
            this.mSysButtonDrawable = sysRadio;
        } else {
            VLogUtils.d("vcheckbox_6.0.2.2", "show VRadioButton_vcheckbox_6.0.2.2");
            this.res = new BitmapProvider();
            if (typedArray.hasValue(4)) {
                this.mFollowSystemColor = typedArray.getBoolean(4, this.mFollowSystemColor);
            }
            int defaultBgColor = VResUtils.getColor(this.contextBridge, R.color.torviria_selection_radio_background_color_rom13_5);
            // Attribute index 1 is the background color. If it is absent or equals the default
            // resource color, the theme color is used, falling back to the theme main color; a
            // different explicit color keeps its resource id for resetDefaultColor.
            if (typedArray.hasValue(1)) {
                this.mCurrentRadioBackgroundColor = typedArray.getColor(1, defaultBgColor);
            }
            if (this.mCurrentRadioBackgroundColor == defaultBgColor) {
                this.mCurrentRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.contextBridge, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.contextBridge));
            } else {
                this.mRadioBackgroundColorResId = typedArray.getResourceId(1, 0);
            }
            this.mDefaultRadioBackgroundColor = this.mCurrentRadioBackgroundColor;
            int defalutFrameColor = VResUtils.getColor(this.contextBridge, R.color.torviria_selection_radio_frame_color_rom13_5);
            // Attribute index 2 is the frame color, handled the same way, except that the theme
            // lookup falls back to the default frame color.
            if (typedArray.hasValue(2)) {
                this.mCurrentRadioFrameColor = typedArray.getColor(2, defalutFrameColor);
            }
            if (this.mCurrentRadioFrameColor == defalutFrameColor) {
                this.mCurrentRadioFrameColor = VThemeIconUtils.getThemeColor(this.contextBridge, "torviria.radiobutton.frame_color", defalutFrameColor);
            } else {
                this.mRadioFrameColorResId = typedArray.getResourceId(2, 0);
            }
            // When attribute index 0 is absent and the button has text, a start padding is
            // applied, using a separate dimension on pads.
            if (!typedArray.hasValue(0) && !TextUtils.isEmpty(getText())) {
                setPaddingRelative(VResUtils.getDimensionPixelSize(this.contextBridge, VDeviceUtils.isPad() ? R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 : R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
            this.mDefaultRadioFrameColor = this.mCurrentRadioFrameColor;
            // Every typedArray read must stay above this recycle.
            typedArray.recycle();
            // Row 0 of drawableIndex gives the background and frame vectors at positions 0 and 1,
            // and the check and uncheck animations at 2 and 3, which loadAnimRes reads.
            int[] stateIndex = this.res.drawableIndex[0];
            this.mRadioBackgroundVector = VSvgColorUtils.getVectorDrawableByStyle(this.contextBridge, this.styleResIdRadioBtn, stateIndex[0]);
            this.backgroundTinted = VSvgColorUtils.copyDrawableAndSetAlpha(this.mRadioBackgroundVector, 77);
            this.mRadioFrameVector = VSvgColorUtils.getVectorDrawableByStyle(this.contextBridge, this.styleResIdRadioBtn, stateIndex[1]);
            this.frameTinted = VSvgColorUtils.copyDrawableAndSetAlpha(this.mRadioFrameVector, 77);
            // The drawable is built once with the starting colors; setSystemColorOS4 then receives
            // this view as its callback target, and the color setters below may rebuild it again.
            rebuildButtonDrawable();
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, this.mFollowSystemColor, this);
            logColors("initOrFillRadioBtnDrawable");
        }
        // Runs on both paths, after the button drawable is chosen.
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.2");
    }

    /**
     * Adds the animations once, and only while the current button drawable is an
     * AnimatedStateListDrawable, so a custom drawable set through setVButtonDrawable is left
     * alone. The animations are recolored with the painted colors before being attached. The ids 2
     * to 1 and 1 to 2 match the unchecked and checked ids from createStateDrawable.
     */
    public final void loadAnimRes() {
        if (this.useSystemRadio) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable drawableAnim = (AnimatedStateListDrawable) getButtonDrawable();
            if (this.checkAnimVector == null) {
                int[] stateIndex = this.res.drawableIndex[0];
                this.checkAnimVector = VSvgColorUtils.getAnimVectorDrawableByStyle(this.contextBridge, this.styleResIdRadioBtn, stateIndex[2]);
                this.uncheckAnimVector = VSvgColorUtils.getAnimVectorDrawableByStyle(this.contextBridge, this.styleResIdRadioBtn, stateIndex[3]);
                applyAnimColor(this.res.checkAnimPathFill[0], this.res.checkAnimTargetFill[0], this.res.uncheckAnimPathFill[0], this.res.uncheckAnimTargetFill[0]);
                drawableAnim.addTransition(2, 1, this.checkAnimVector, false);
                drawableAnim.addTransition(1, 2, this.uncheckAnimVector, false);
            }
        }
        if (DEBUG) {
            VLogUtils.i("vcheckbox_6.0.2.2", "loadAnimRes radio end");
        }
    }

    public final void logColors(String tag) {
        // Builds and writes the color dump only when DEBUG is on.
        if (DEBUG) {
            StringBuilder sb = AccountDialogUtils.concatStrings(tag, " mCurrentRadioBackgroundColor:");
            BuilderParamLogHelpers.appendTwo(this.mDefaultRadioBackgroundColor, " mDefaultRadioBackgroundColor:", sb);
            BuilderParamLogHelpers.appendTwo(this.mCurrentRadioBackgroundColor, " mCurrentRadioFrameColor:", sb);
            BuilderParamLogHelpers.appendTwo(this.mDefaultRadioFrameColor, " mDefaultRadioFrameColor:", sb);
            BuilderParamLogHelpers.appendTwo(this.mCurrentRadioFrameColor, " mFollowSystemColor:", sb);
            sb.append(this.mFollowSystemColor).append(" text:").append((Object) getText()).append(" hash:").append(hashCode());
            VLogUtils.i("vcheckbox_6.0.2.2", sb.toString());
        }
    }

    /**
     * Re-resolves the requested colors from the stored resource ids, or from the theme when no id
     * was kept. It resets the text color, then re-runs the system color callback; the painted
     * mDefault* colors change only through that callback.
     */
    public final void resetDefaultColor(Context context) {
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i("vcheckbox_6.0.2.2", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (this.mRadioBackgroundColorResId != 0) {
            this.mCurrentRadioBackgroundColor = VResUtils.getColor(this.contextBridge, this.mRadioBackgroundColorResId);
        } else {
            this.mCurrentRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.contextBridge, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.contextBridge));
        }
        if (this.mRadioFrameColorResId != 0) {
            this.mCurrentRadioFrameColor = VResUtils.getColor(this.contextBridge, this.mRadioFrameColorResId);
        } else {
            this.mCurrentRadioFrameColor = VThemeIconUtils.getThemeColor(this.contextBridge, "torviria.radiobutton.frame_color", VResUtils.getColor(this.contextBridge, R.color.torviria_selection_radio_frame_color_rom13_5));
        }
        setTextColor(VResUtils.getColor(this.contextBridge, R.color.torviria_selection_text_color_rom13_5));
        VThemeIconUtils.setSystemColorOS4(this.contextBridge, this.mFollowSystemColor, this);
    }

    /**
     * Each of the four flag arrays is optional; nothing happens for a null array or an animation
     * that loadAnimRes has not loaded yet.
     */
    public final void applyAnimColor(boolean[] lockFillPathName, boolean[] lockFillTarget, boolean[] unLockFillPathName, boolean[] unLockFillTarget) {
        if (lockFillPathName != null && this.checkAnimVector != null) {
            fillAnimColorByPathName(this.checkAnimVector, lockFillPathName);
        }
        if (lockFillTarget != null && this.checkAnimVector != null) {
            fillAnimColorByTargetName(this.checkAnimVector, lockFillTarget);
        }
        if (unLockFillPathName != null && this.uncheckAnimVector != null) {
            fillAnimColorByPathName(this.uncheckAnimVector, unLockFillPathName);
        }
        if (unLockFillTarget != null && this.uncheckAnimVector != null) {
            fillAnimColorByTargetName(this.uncheckAnimVector, unLockFillTarget);
        }
    }

    /**
     * Flag 0 recolors the path named for the background and flag 1 the path named for the frame,
     * so the array needs at least two entries; a new map is built on each call.
     */
    public final void fillAnimColorByPathName(AnimatedVectorDrawable lottieDrawable, boolean[] fillAttrArray) {
        if (fillAttrArray == null) {
            return;
        }
        HashMap<String, Integer> fillPathNameColorMap = new HashMap<>();
        if (fillAttrArray[0]) {
            fillPathNameColorMap.put("RADIO_BOX_BACKGROUND", this.mDefaultRadioBackgroundColor);
        }
        if (fillAttrArray[1]) {
            fillPathNameColorMap.put("RADIO_BOX_FRAME", this.mDefaultRadioFrameColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(lottieDrawable, fillPathNameColorMap);
        fillPathNameColorMap.clear();
    }

    /**
     * Same flags as fillAnimColorByPathName, but each target gets a pair of colors: the background
     * target gets (background, frame) and the frame target gets (frame, background).
     */
    public final void fillAnimColorByTargetName(AnimatedVectorDrawable lottieDrawable, boolean[] fillAttrArray) {
        HashMap<String, Pair<Integer, Integer>> fillTargetNameColorMap = new HashMap<>();
        if (fillAttrArray[0]) {
            fillTargetNameColorMap.put("RADIO_BOX_BACKGROUND", new Pair<>(this.mDefaultRadioBackgroundColor, this.mDefaultRadioFrameColor));
        }
        if (fillAttrArray[1]) {
            fillTargetNameColorMap.put("RADIO_BOX_FRAME", new Pair<>(this.mDefaultRadioFrameColor, this.mDefaultRadioBackgroundColor));
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(lottieDrawable, fillTargetNameColorMap);
        fillTargetNameColorMap.clear();
    }

    /**
     * Recolors a static vector by path name with the painted colors; flags 0 and 1 select the
     * background and frame paths.
     */
    public final void fillVectorColor(Drawable vectorDrawable, boolean[] fillArray) {
        HashMap<String, Integer> fillPathNameColorMap = new HashMap<>();
        if (fillArray[0]) {
            fillPathNameColorMap.put("RADIO_BOX_BACKGROUND", this.mDefaultRadioBackgroundColor);
        }
        if (fillArray[1]) {
            fillPathNameColorMap.put("RADIO_BOX_FRAME", this.mDefaultRadioFrameColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(vectorDrawable, fillPathNameColorMap);
        fillPathNameColorMap.clear();
    }

    /**
     * Recolors the four static vectors in place, then builds a new state drawable in the order
     * background, frame and their two alpha copies, matching the item order createStateDrawable
     * expects. If any of the four vectors is null, nothing is installed. The animation list goes
     * uncheck then check, so createStateDrawable maps them to the right transitions.
     */
    public final void rebuildButtonDrawable() {
        AnimatedStateListDrawable radio;
        if (!this.useSystemRadio) {
            boolean[] backgroundFillArr = this.res.backgroundFill[0];
            boolean[] frameFillArr = this.res.frameFill[0];
            if (backgroundFillArr != null && this.mRadioBackgroundVector != null) {
                fillVectorColor(this.mRadioBackgroundVector, backgroundFillArr);
                fillVectorColor(this.backgroundTinted, backgroundFillArr);
            }
            if (frameFillArr != null && this.mRadioFrameVector != null) {
                fillVectorColor(this.mRadioFrameVector, frameFillArr);
                fillVectorColor(this.frameTinted, frameFillArr);
            }
            applyAnimColor(this.res.checkAnimPathFill[0], this.res.checkAnimTargetFill[0], this.res.uncheckAnimPathFill[0], this.res.uncheckAnimTargetFill[0]);
            ArrayList<Drawable> radioDrawable = new ArrayList<>();
            ArrayList<Drawable> animRadioDrawable = new ArrayList<>();
            if (this.uncheckAnimVector != null && this.checkAnimVector != null) {
                animRadioDrawable.add(this.uncheckAnimVector);
                animRadioDrawable.add(this.checkAnimVector);
            }
            if (this.mRadioBackgroundVector != null && this.mRadioFrameVector != null && this.backgroundTinted != null && this.frameTinted != null) {
                radioDrawable.add(this.mRadioBackgroundVector);
                radioDrawable.add(this.mRadioFrameVector);
                radioDrawable.add(this.backgroundTinted);
                radioDrawable.add(this.frameTinted);
                if (animRadioDrawable.isEmpty()) {
                    radio = createStateDrawable(radioDrawable, null);
                } else {
                    radio = createStateDrawable(radioDrawable, animRadioDrawable);
                }
            } else {
                radio = null;
            }
            if (radio != null) {
                setButtonDrawable(radio);
                setButtonTintList(null);
                if (!this.customBackgroundSet) {
                    setBackground(null);
                }
                // Keeps onMeasure's size reference in step with the drawable just installed.
                this.mSysButtonDrawable = radio;
            }
            radioDrawable.clear();
            animRadioDrawable.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes colors only on the custom path, when following system color and no custom
        // button drawable is set. shouldRefreshDefaultRes controls whether requested colors are
        // re-read before the callback runs.
        if (!this.useSystemRadio && this.mFollowSystemColor && !this.customButtonDrawableSet) {
            if (this.shouldRefreshDefaultRes) {
                resetDefaultColor(this.contextBridge);
            }
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, true, this);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int drawableWidth;
        int drawableHeight;
        // Masking with 112 keeps only the vertical gravity bits, which are then compared with
        // CENTER_VERTICAL and BOTTOM.
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            int gravity = getGravity() & 112;
            // The scaled size is used only after onMeasure has flagged wrap content on domestic
            // style 16, so the drawn size matches the measured size.
            if (this.mWrapContent && VRomVersionUtils.isDomesticStyle16(this.contextBridge)) {
                drawableHeight = scaleFontSize(buttonDrawable.getIntrinsicHeight());
                drawableWidth = scaleFontSize(buttonDrawable.getIntrinsicWidth());
            } else {
                drawableHeight = buttonDrawable.getIntrinsicHeight();
                drawableWidth = buttonDrawable.getIntrinsicWidth();
            }
            float drawableTop = 0.0f;
            if (gravity != Gravity.CENTER_VERTICAL) {
                if (gravity == Gravity.BOTTOM) {
                    drawableTop = getHeight() - drawableHeight;
                }
            } else {
                if (!TextUtils.isEmpty(getText())) {
                    TextPaint textPaint = getPaint();
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    // This is the distance from the line top to the text's vertical middle: ascent
                    // -30, descent 8 and top -33 give (8 - 30) / 2 + 33 = 22.
                    float baseline = ((fm.descent + fm.ascent) / 2.0f) - fm.top;
                    if (this.mStaticLayout == null) {
                        // Built lazily from the measured width when onMeasure did not create the
                        // layout.
                        this.mStaticLayout = buildTextLayout(getMeasuredWidth(), drawableWidth);
                    }
                    float textTop;
                    if (this.mStaticLayout != null && this.mStaticLayout.getLineCount() <= 1) {
                        // Single line: the button is centered in the view and the text middle is
                        // aligned with it. Height 100 and button 48 give top 26, and with the
                        // baseline of 22 the text top is 24 + 26 - 22 = 28.
                        drawableTop = (getHeight() - drawableHeight) / 2.0f;
                        textTop = (drawableHeight / 2.0f) + drawableTop - baseline;
                    } else {
                        // Multi-line: the button centers on the first line's middle. When that
                        // middle lies below paddingTop plus half the button, the text starts at 0;
                        // otherwise the button is pinned to paddingTop and the text is shifted
                        // down.
                        float btnTop = getPaddingTop();
                        float btnHalf = drawableHeight / 2.0f;
                        if (baseline >= btnTop + btnHalf) {
                            drawableTop = baseline - btnHalf;
                            textTop = 0.0f;
                        } else {
                            drawableTop = getPaddingTop();
                            textTop = btnHalf + drawableTop - baseline;
                        }
                    }
                    int buttonTop = Math.round(drawableTop);
                    String language = this.contextBridge.getResources().getConfiguration().locale.getLanguage();
                    // Overseas builds in Chinese lift the text by a fourteenth of the text size:
                    // with a size of 28 it moves up 2 pixels.
                    int textY = VDeviceUtils.isAarOverSeas() && TextUtils.equals(language, "zh")
                            ? Math.round(textTop - getTextSize() / 14.0f) : Math.round(textTop);
                    drawButton(canvas, buttonDrawable, drawableHeight, drawableWidth, buttonTop);
                    if (this.mStaticLayout != null) {
                        // Keeps the layout inside the measured height: a 120 high layout at y 10
                        // in a 110 high view is moved to y -10.
                        if (this.mStaticLayout.getHeight() + textY > getMeasuredHeight()) {
                            textY = getMeasuredHeight() - this.mStaticLayout.getHeight();
                        }
                        textPaint.setColor(getCurrentTextColor());
                        textPaint.setTextSize(getTextSize());
                        // In LTR the text starts after the start padding and the button; in RTL it
                        // is offset only by the end padding.
                        int textX = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + drawableWidth;
                        canvas.save();
                        canvas.translate(textX, textY);
                        this.mStaticLayout.draw(canvas);
                        canvas.restore();
                    }
                    // The text was drawn by hand above, so super.onDraw is skipped to avoid
                    // drawing it twice.
                    return;
                }
                // Vertically centered with no text: the button is centered in the view height.
                drawableTop = (getHeight() - drawableHeight) / 2.0f;
            }
            // Other gravities with text fall back to the framework drawing; without text, only the
            // button is drawn at the computed top.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawButton(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(drawableTop));
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // An enabled, already checked radio is reported as neither clickable nor checkable, and
        // its click and select actions are removed.
        if (info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // A zero size or UNSPECIFIED mode is replaced by Integer.MAX_VALUE, so the size caps below
        // place no limit.
        if (width <= 0 || widthMode == 0) {
            width = Integer.MAX_VALUE;
        }
        if (height <= 0 || heightMode == 0) {
            height = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Wrap-content sizing applies only when layout params exist, neither dimension is a fixed
        // positive size, and no custom button drawable is set.
        if (layoutParams == null || layoutParams.width > 0 || layoutParams.height > 0 || this.customButtonDrawableSet) {
            this.mWrapContent = false;
        } else {
            if (this.mSysButtonDrawable != null) {
                int sysHeight = this.mSysButtonDrawable.getIntrinsicHeight();
                boolean shouldScaleFontSize = VRomVersionUtils.isDomesticStyle16(this.contextBridge);
                int sysWidth = shouldScaleFontSize ? scaleFontSize(this.mSysButtonDrawable.getIntrinsicWidth()) : this.mSysButtonDrawable.getIntrinsicWidth();
                int scaledSysHeight = shouldScaleFontSize ? scaleFontSize(this.mSysButtonDrawable.getIntrinsicHeight()) : this.mSysButtonDrawable.getIntrinsicHeight();
                // Without text or background, a measured height above the drawable's intrinsic
                // height shrinks the view to the drawable's (possibly scaled) size.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    if (getMeasuredHeight() > sysHeight) {
                        setMeasuredDimension(sysWidth, scaledSysHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && shouldScaleFontSize) {
                    if (getMeasuredHeight() < sysHeight) {
                        setMeasuredDimension(getMeasuredWidth(), sysHeight);
                    } else {
                        // With text on domestic style 16, the width grows by the scaling
                        // difference, capped by the spec width: a 48 button scaled to 54 adds 6 to
                        // the measured width.
                        int suggestedMinimumWidth = Math.min(Math.abs(sysWidth - this.mSysButtonDrawable.getIntrinsicWidth()) + getMeasuredWidth(), width);
                        // 16 is CENTER_VERTICAL; only that gravity needs the text layout for
                        // height, because onDraw lays out text itself in that case.
                        if ((getGravity() & 112) == 16) {
                            buildTextLayout(suggestedMinimumWidth, sysWidth);
                        }
                        // Height is the larger of the scaled button and the text layout, plus
                        // vertical padding, capped by the spec height.
                        int suggestedMinimumHeight = this.mStaticLayout != null ? Math.max(scaledSysHeight, this.mStaticLayout.getHeight()) + getPaddingTop() + getPaddingBottom() : scaledSysHeight + getPaddingTop() + getPaddingBottom();
                        if (suggestedMinimumHeight > height) {
                            suggestedMinimumHeight = height;
                        }
                        setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight);
                    }
                }
            }
            this.mWrapContent = true;
            // Becomes the cache key that buildTextLayout compares against.
            this.mLastConstraintWidth = getMeasuredWidth();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The cached layout holds the old text, so it is dropped and rebuilt on the next draw or
        // measure.
        this.mStaticLayout = null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logColors("onVisibilityChanged");
        // Visibility 0 is VISIBLE; colors are refreshed under the same conditions as
        // onConfigurationChanged, but without re-reading resources.
        if (!this.useSystemRadio && visibility == 0 && this.mFollowSystemColor && !this.customButtonDrawableSet) {
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, true, this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations are loaded only when the view is enabled and has window focus, and only after
        // construction has set contextBridge and the style id.
        if (!(this.contextBridge == null || this.styleResIdRadioBtn == 0 || !isEnabled() || !super.hasWindowFocus())) {
            loadAnimRes();
        }
        if (DEBUG) {
            VLogUtils.i("vcheckbox_6.0.2.2", "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + super.hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:false");
        }
        super.setChecked(checked);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Ignored on the system drawable path; otherwise the flag is stored and the color callback
        // runs again.
        if (!this.useSystemRadio) {
            this.mFollowSystemColor = followSystemColor;
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, followSystemColor, this);
        }
    }

    public void setFontLimit(int maxFontLevel) {
        // Used the next time scaleFontSize runs during measure or draw.
        this.fontLimit = maxFontLevel;
    }

    @Override
    public final void setMyDynamicColor() {
        // Picks the day dynamic palette: primary for the background and neutral variant, with
        // alpha replaced by 0.4, for the frame. The drawable is rebuilt only if either painted
        // color changes.
        int mSurfaceColorDefaultLightAlpha40 = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int mOutlineVariantColorLightAlpha40 = VViewUtils.colorReplaceAlpha(VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70), 0.4f);
        if (!(this.mDefaultRadioBackgroundColor == mSurfaceColorDefaultLightAlpha40 && this.mDefaultRadioFrameColor == mOutlineVariantColorLightAlpha40)) {
            this.mDefaultRadioBackgroundColor = mSurfaceColorDefaultLightAlpha40;
            this.mDefaultRadioFrameColor = mOutlineVariantColorLightAlpha40;
            rebuildButtonDrawable();
        }
        logColors("setMyDynamicColor");
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Night counterpart of setMyDynamicColor, with different palette indices; it also rebuilds
        // only on a change.
        int mSurfaceColorDefaultLightAlpha80 = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int mOutlineVariantColorLightAlpha60 = VViewUtils.colorReplaceAlpha(VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_60), 0.4f);
        if (!(this.mDefaultRadioBackgroundColor == mSurfaceColorDefaultLightAlpha80 && this.mDefaultRadioFrameColor == mOutlineVariantColorLightAlpha60)) {
            this.mDefaultRadioBackgroundColor = mSurfaceColorDefaultLightAlpha80;
            this.mDefaultRadioFrameColor = mOutlineVariantColorLightAlpha60;
            rebuildButtonDrawable();
        }
        logColors("setMyDynamicColorNightMode");
    }

    public void setRadioBackgroundColor(int radioColor) {
        logColors("setRadioBackgroundColor");
        if (!this.useSystemRadio) {
            // Stores the requested color, then lets the color callback decide what is painted.
            this.mCurrentRadioBackgroundColor = radioColor;
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, this.mFollowSystemColor, this);
        }
    }

    public void setRadioFrameColor(int lineColor) {
        if (!this.useSystemRadio) {
            // Stores the requested frame color; it reaches the drawable once a callback copies it
            // into mDefaultRadioFrameColor.
            this.mCurrentRadioFrameColor = lineColor;
            VThemeIconUtils.setSystemColorOS4(this.contextBridge, this.mFollowSystemColor, this);
        }
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        // Read by onConfigurationChanged to decide whether resetDefaultColor runs.
        this.shouldRefreshDefaultRes = shouldRefresh;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Only entry 2 of the array is used, and only the background color; the painted frame
        // color is left as it is.
        int colorDefaultLight = systemColor[2];
        logColors("setSystemColorByDayModeRom14");
        if (this.mDefaultRadioBackgroundColor != colorDefaultLight) {
            this.mDefaultRadioBackgroundColor = colorDefaultLight;
            rebuildButtonDrawable();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Night mode uses entry 1 for the background; it rebuilds only when that color changes.
        int colorDefaultDark = systemColor[1];
        if (this.mDefaultRadioBackgroundColor != colorDefaultDark) {
            this.mDefaultRadioBackgroundColor = colorDefaultDark;
            rebuildButtonDrawable();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        // Paints the background with the system primary color and the frame with the requested
        // frame color, rebuilding if either differs.
        int colorBasic = VThemeIconUtils.getSystemPrimaryColor();
        logColors("setSystemColorRom13AndLess");
        if (this.mDefaultRadioBackgroundColor != colorBasic || this.mDefaultRadioFrameColor != this.mCurrentRadioFrameColor) {
            this.mDefaultRadioBackgroundColor = colorBasic;
            this.mDefaultRadioFrameColor = this.mCurrentRadioFrameColor;
            rebuildButtonDrawable();
        }
    }

    public void setVBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        // A null drawable clears the flag, so rebuildButtonDrawable may clear the background
        // again.
        this.customBackgroundSet = d != null;
    }

    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        // A non-null drawable turns off wrap-content measuring and the automatic color refresh.
        this.customButtonDrawableSet = drawable != null;
    }

    @Override
    public final void setViewDefaultColor() {
        logColors("setViewDefaultColor");
        // Copies the requested colors into the painted ones and rebuilds only when at least one
        // differs.
        if (this.mDefaultRadioBackgroundColor != this.mCurrentRadioBackgroundColor || this.mDefaultRadioFrameColor != this.mCurrentRadioFrameColor) {
            this.mDefaultRadioBackgroundColor = this.mCurrentRadioBackgroundColor;
            this.mDefaultRadioFrameColor = this.mCurrentRadioFrameColor;
            rebuildButtonDrawable();
        }
    }
}
