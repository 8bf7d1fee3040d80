/*
 * Shows a floating popup beside an index-bar thumb with the title or bitmap of the touched entry,
 * and places it either next to the touch point or at a fixed spot. Touch callbacks call
 * showOrUpdateToast, which builds the PopupWindow and its content on first use and works out x/y
 * offsets from cached scaled dimensions. It then does one of three things: shows the popup with an
 * enter animation, moves it directly while a touch is active or the toast is fixed, or slides it
 * from the last y over 250 ms. Theme and radius callbacks update the shared toastConfig caches.
 * After a show with no active touch, a delayed ToastDismissTask hides the popup; configuration
 * changes, detach and setActivePosition cancel that task and dismiss at once.
 */
package indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import datamatrix.VerifyHelper;

import java.util.Arrays;

public class ThumbToastView extends IndexBarThumbSelector {
    /**
     * Holds the colors and cached layout values read during placement. toastColorCache is the X
     * offset and lightTextColor the Y offset, both Integer.MAX_VALUE while unresolved.
     * bgColorCache is the toast width, themeMainColorCache the height, nightText the default
     * radius, nightIcon the corner radius and nightBackground the last radius style, each 0 while
     * unresolved.
     */
    public final ToastColorConfiguration toastConfig;

    @Deprecated
    public interface ToastShowListener {
    }
    /**
     * Owns the PopupWindow, its container, the content view and the animators; created once in the
     * constructor from toastConfig.
     */
    public final ToastPopup popupManager;
    /**
     * When true, the radius follows the system fillet level; otherwise radius style 1 is applied.
     */
    public boolean followRadius;
    /**
     * When true, the popup's y comes from calculateStartY() plus the Y offset instead of the
     * touch, and position changes are applied directly without the slide animation.
     */
    public boolean toastFixed = false;
    public boolean toastDelayEnabled = true;
    /**
     * Milliseconds before dismissTask hides the popup; kept even when the delay is later disabled.
     */
    public long toastDelayTime = 2000;
    /**
     * True from a down or move on a valid entry until release; while true, no dismissal is
     * scheduled and repositioning skips the animation.
     */
    public boolean touchActive = false;
    /**
     * On release, chooses the y source: alphabetCenterY when true, the event's y otherwise.
     */
    public boolean newAnimation = false;
    /**
     * Y offset of the last placement, used as the start value of the next slide.
     */
    public int lastToastY;
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the view.
     */
    public final Handler handler = new Handler();
    /**
     * A single instance, so removeCallbacks can always cancel the pending dismissal before a new
     * one is posted.
     */
    public final ToastDismissTask dismissTask = new ToastDismissTask();

    public ThumbToastView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ToastColorConfiguration config = new ToastColorConfiguration();
        config.nightMode = true;
        // MAX_VALUE marks both show offsets as unresolved, so the first placement reads them from
        // dimension resources.
        config.toastColorCache = Integer.MAX_VALUE;
        config.lightTextColor = Integer.MAX_VALUE;
        this.toastConfig = config;
        this.toastFixed = false;
        TypedArray array = ResMapManager.obtainTypedArray(this.contextBridge, attrs, ThumbAttrs.attrIds, 0, R.style.Vigour_Widget_VThumbSelector);
        float currentDensity = this.density;
        // Context and scale are set on the config before it is handed to ToastPopup on the next
        // line.
        initThumbToastConfiguration(this.contextBridge, this.toastConfig, currentDensity);
        this.popupManager = new ToastPopup(this.contextBridge, this.toastConfig);
        // Index 6 of the attribute set decides followRadius, defaulting to the system fillet
        // setting; the array is recycled only after this last read.
        this.followRadius = array.getBoolean(6, VThemeIconUtils.getFollowSystemFillet());
        array.recycle();
    }

    private void initThumbToastConfiguration(ContextBridge context, ToastColorConfiguration config, float density) {
        config.contextBridge = context;
        config.scale = density;
        // baseScale gets the merged ROM version; values of 13 or more later switch the toast text
        // to the weight-60 style.
        config.baseScale = VRomVersionUtils.getMergedRomVersion(context);
        this.toastFixed = false;
    }

    @Override
    public void setCurrentDensity(float density) {
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            // When the thumb's scale changes, the caches are kept and only a relayout is requested.
            if (!state.setScale(density)) {
                // Example: scale 2.0 set to 3.0 clears the width, height and default-radius caches
                // to 0 and the X/Y offsets to MAX_VALUE, so showOrUpdateToast reads them again at
                // the new scale; an unchanged scale returns with no relayout.
                boolean needUpdate = false;
                if (config.scale != density) {
                    config.scale = density;
                    needUpdate = true;
                }
                if (needUpdate) {
                    config.bgColorCache = 0;
                    config.themeMainColorCache = 0;
                    config.toastColorCache = Integer.MAX_VALUE;
                    config.lightTextColor = Integer.MAX_VALUE;
                    config.nightText = 0;
                }
                if (!needUpdate) {
                    return;
                }
            }
            requestLayout();
        }
    }

    public void setNewAnimation(boolean newAnimation) {
        this.newAnimation = newAnimation;
    }

    /**
     * Does nothing unless the flag actually changes. It then refreshes colors, takes the
     * global-theme text color when a global theme applies, sets white text, refreshes again,
     * resets the background state, and reapplies system colors before redrawing.
     */
    public void setAutoAdaptNightMode(boolean enable) {
        ToastColorConfiguration config = this.toastConfig;
        if (config != null && config.nightMode != enable) {
            config.nightMode = enable;
            config.updateColors();
            if (VGlobalThemeUtils.isApplyGlobalTheme(config.contextBridge)) {
                config.customTextColor = VResUtils.getColor(config.contextBridge, R.color.torviria_vindexbar_tmbtoast_text_color);
            }
            config.textColor = Color.parseColor("#FFFFFF");
            config.updateColors();
            config.setBackgroundColorState(0, false);
            applySystemColor();
            invalidate();
        }
    }

    @Override
    public void applyDayColors() {
        super.applyDayColors();
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            // Day mode takes primary tone 100 for text and tone 40 for the background state; a
            // redraw happens only if either changed and the view has been drawn.
            int currentTextColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100);
            int currentBgColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            boolean changed = false;
            if (currentTextColor != config.resolvedTextColor) {
                config.resolvedTextColor = currentTextColor;
                changed = true;
            }
            // The non-short-circuit | makes setTextColorState run even when the text color already
            // changed.
            boolean changed2 = changed | config.setTextColorState(currentBgColor);
            if (changed2 && drawn) {
                invalidate();
            }
        }
    }

    @Override
    public void applyNightColors() {
        super.applyNightColors();
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            // Night mode reads tones 80 and 20; tone 20 is compared with and stored in
            // resolvedTextColor, and tone 80 goes to setTextColorState.
            int currentTextColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            int currentBgColor = VThemeIconUtils.getMyDynamicColorByType(this.contextBridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
            boolean changed = false;
            if (currentBgColor != config.resolvedTextColor) {
                config.resolvedTextColor = currentBgColor;
                changed = true;
            }
            boolean changed2 = changed | config.setTextColorState(currentTextColor);
            if (changed2 && drawn) {
                invalidate();
            }
        }
    }

    @Override
    public void resetColors() {
        // Restores the base colors without invalidating: the global-theme text color when a global
        // theme applies, white text, and a reset background state.
        super.resetColors();
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            if (VGlobalThemeUtils.isApplyGlobalTheme(config.contextBridge)) {
                config.customTextColor = VResUtils.getColor(config.contextBridge, R.color.torviria_vindexbar_tmbtoast_text_color);
            }
            config.textColor = Color.parseColor("#FFFFFF");
            config.updateColors();
            config.setBackgroundColorState(0, false);
        }
    }

    public void setCustomToastView(View view) {
        // showOrUpdateToast pushes colors, radius, title and icon through IndexBarListener, so any
        // other view type is rejected here.
        if (!(view instanceof IndexBarListener)) {
            throw new IllegalArgumentException("The custom toast view must implement the interface OnToastShowListener");
        }
        this.popupManager.setContent(view);
    }

    @Deprecated
    public void setForceDisplay(boolean forceDisplay) {
    }

    @Deprecated
    public void setShowListener(ToastShowListener listener) {
    }

    public void setToastDelayedTime(long time) {
        // A positive time enables timed dismissal; zero or a negative value disables it, so a
        // release then dismisses the popup at once and no timer is posted.
        if (time > 0) {
            this.toastDelayEnabled = true;
            this.toastDelayTime = time;
        } else {
            this.toastDelayEnabled = false;
        }
    }

    public void setToastFixed(boolean toastFixed) {
        this.toastFixed = toastFixed;
    }

    @Deprecated
    public void setToastIconPadding(int iconPadding) {
    }

    public void setToastShowX(int position) {
        // Stored in toastColorCache; its sign is ignored because placement uses Math.abs, and
        // MAX_VALUE restores the dimension default.
        this.toastConfig.toastColorCache = position;
    }

    public void setToastShowY(int position) {
        // Stored in lightTextColor and added to calculateStartY() only in fixed mode; MAX_VALUE
        // restores the dimension default.
        this.toastConfig.lightTextColor = position;
    }

    public void setToastBgColor(int color) {
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            if (color != config.defaultBackgroundColor) {
                config.defaultBackgroundColor = color;
            }
            // The color is both remembered as the default and passed to setTextColorState;
            // applySystemColor runs even when there is no config.
            config.setTextColorState(color);
        }
        applySystemColor();
    }

    public int getToastBgColor() {
        ToastColorConfiguration config = this.toastConfig;
        if (config == null) {
            return 0;
        }
        // Returns 0 when there is no config, otherwise the config's resolved background color.
        return config.getResolvedBackgroundColor();
    }

    @Deprecated
    public int getToastIconPadding() {
        return 0;
    }

    @Override
    public final void onTouchPositionChanged(MotionEvent event, boolean preSelected, int position, int dataPosition, int airYPosition, float alphabetCenterY) {
        if (VLogUtils.sIsDebugOn) {
            StringBuilder sb = new StringBuilder();
            sb.append("onTouchEventDeal event=");
            sb.append(event.getAction());
            sb.append(" viewPos=");
            sb.append(position);
            sb.append(",dataPos=");
            InterpolationLogHelpers.appendFour(sb, dataPosition, ",realPos", airYPosition, ",alphabetCenterY=");
            RequestTextHelpers.appendAndLog(sb, alphabetCenterY, "vindexbar_6.1.0.2_VToastThumb");
        }
        // A negative dataPosition means no entry is under the touch, so down and move leave the
        // popup alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dataPosition >= 0) {
                    this.touchActive = true;
                    // On ACTION_DOWN the action is never ACTION_MOVE, so the toast is placed at
                    // alphabetCenterY.
                    showOrUpdateToast(event.getAction() == MotionEvent.ACTION_MOVE ? event.getY() : alphabetCenterY, dataPosition, preSelected);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // touchActive is cleared before showOrUpdateToast so that the call schedules the
                // delayed dismissal.
                this.touchActive = false;
                // With the delay enabled and a valid entry, the toast is updated and a dismissal
                // is scheduled. With the delay disabled, any pending task is cancelled and the
                // popup closes now. With the delay enabled and no entry, nothing changes and any
                // already scheduled task still runs.
                if (this.toastDelayEnabled && dataPosition >= 0) {
                    showOrUpdateToast(!this.newAnimation ? event.getY() : alphabetCenterY, dataPosition, preSelected);
                } else if (!this.toastDelayEnabled) {
                    this.handler.removeCallbacks(this.dismissTask);
                    ToastPopup popup = this.popupManager;
                    if (popup.isShowing()) {
                        popup.popupWindow.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dataPosition >= 0) {
                    this.touchActive = true;
                    // On ACTION_MOVE the toast follows the finger's y within this view.
                    showOrUpdateToast(event.getAction() == MotionEvent.ACTION_MOVE ? event.getY() : alphabetCenterY, dataPosition, preSelected);
                    break;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cancels the pending task and hides the popup, then reapplies the radius because the
        // system fillet level may differ under the new configuration.
        this.handler.removeCallbacks(this.dismissTask);
        ToastPopup popup = this.popupManager;
        if (popup.isShowing()) {
            popup.popupWindow.dismiss();
        }
        if (!this.followRadius) {
            setThumbRadius(1);
        } else {
            setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // System colors and the radius are applied each time the view is attached.
        applySystemColor();
        if (!this.followRadius) {
            setThumbRadius(1);
        } else {
            setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the task and dismisses before super.onDetachedFromWindow so no dismissal runs
        // against a detached view.
        this.handler.removeCallbacks(this.dismissTask);
        ToastPopup popup = this.popupManager;
        if (popup.isShowing()) {
            popup.popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setActivePosition(int index) {
        super.setActivePosition(index);
        // A programmatic selection change hides any toast still showing from an earlier touch.
        this.handler.removeCallbacks(this.dismissTask);
        ToastPopup popup = this.popupManager;
        if (popup.isShowing()) {
            popup.popupWindow.dismiss();
        }
    }

    @Override
    public void setThumbSystemColorByDayModeRom14(int[] colors) {
        super.setThumbSystemColorByDayModeRom14(colors);
        ToastColorConfiguration config = this.toastConfig;
        // Day mode uses colors[2] as the background; a redraw happens only if the state changed
        // and the view was drawn.
        if (config != null && config.setBackgroundColorState(colors[2], false) && drawn) {
            invalidate();
        }
    }

    @Override
    public void setThumbSystemColorNightModeRom14(int[] colors) {
        super.setThumbSystemColorNightModeRom14(colors);
        ToastColorConfiguration config = this.toastConfig;
        // Night mode overlays white on colors[2] and passes whether the system colors count as
        // black.
        if (config != null && config.setBackgroundColorState(VThemeIconUtils.overlayColorWhite(colors[2]), VThemeIconUtils.isBlackSystemColor(colors)) && drawn) {
            invalidate();
        }
    }

    @Override
    public void setThumbSystemColorRom13AndLess(float primaryColor) {
        super.setThumbSystemColorRom13AndLess(primaryColor);
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            int color = VThemeIconUtils.getSystemPrimaryColor();
            // A return of -1 leaves the toast colors untouched.
            if (color == -1) {
                return;
            }
            if (config.setBackgroundColorState(color, false) && drawn) {
                invalidate();
            }
        }
    }

    /**
     * Turns a radius style into a pixel radius in nightIcon and remembers the style in
     * nightBackground; a redraw follows only when the radius changes and the view has been drawn.
     */
    public void setThumbRadius(int style) {
        ToastColorConfiguration config = this.toastConfig;
        if (config != null) {
            boolean followSystemRadius = this.followRadius;
            // Runs only outside overseas builds or on overseas ROM versions above 6.0, and only
            // while nightBackground or nightIcon is still 0; once both are set, later calls change
            // nothing.
            if ((!VReflectionUtils.isOverSeas() || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(config.contextBridge) > 6.0f)) && (config.nightBackground == 0 || config.nightIcon == 0)) {
                int radius;
                if (VRomVersionUtils.isDomesticStyle15(config.contextBridge)) {
                    // Domestic style 15 ignores the style argument and asks for the fillet of
                    // level 100, honouring followRadius.
                    radius = VThemeIconUtils.getFilletByStyle(config.contextBridge, 100, followSystemRadius);
                } else if (style != config.nightBackground) {
                    config.nightBackground = style;
                    // Style 0 uses 4; style 1 and unknown styles use 13; styles 2 and 3 use 17.
                    // Each is passed with config.scale.
                    switch (style) {
                        case 0:
                            radius = VerifyHelper.dipToPixels(4.0f, config.scale);
                            break;
                        case 1:
                            radius = VerifyHelper.dipToPixels(13.0f, config.scale);
                            break;
                        case 2:
                        case 3:
                            radius = VerifyHelper.dipToPixels(17.0f, config.scale);
                            break;
                        default:
                            radius = VerifyHelper.dipToPixels(13.0f, config.scale);
                            break;
                    }
                } else {
                    // Repeating the current style yields -1, which the check below skips.
                    radius = -1;
                }
                if (radius >= 0 && radius != config.nightIcon) {
                    config.nightIcon = radius;
                    if (drawn) {
                        invalidate();
                    }
                }
            }
        }
    }

    public void setFollowRadius(boolean followRadius) {
        // Reapplies the radius only when the flag changes: style 1 when off, the system fillet
        // level when on.
        if (this.followRadius != followRadius) {
            this.followRadius = followRadius;
            if (!followRadius) {
                setThumbRadius(1);
            } else {
                setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
            }
        }
    }

    /**
     * selectedTop is the y inside this view to center the toast on, and position is the data
     * index. When preSelectTop is false, nothing is shown, but the dismissal scheduling at the end
     * still runs.
     */
    public final void showOrUpdateToast(float selectedTop, int position, boolean preSelectTop) {
        ToastPopup popup = this.popupManager;
        if (preSelectTop) {
            // result[0] may hold a CharSequence title, result[1] or result[2] a Bitmap, and
            // result[3] an Integer icon padding; if the first three are all null, the popup is
            // left unchanged.
            Object[] result = state.getItemContent(position);
            if (VLogUtils.sIsDebugOn) {
                StringBuilder sb = new StringBuilder();
                sb.append("showOrUpdateToast result=");
                sb.append(Arrays.toString(result));
                VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", sb.toString());
            }
            ToastColorConfiguration config = popup.params;
            if (result[0] != null || result[1] != null || result[2] != null) {
                PopupWindow popupWindow = popup.popupWindow;
                // The window is built once. The container is hidden from accessibility and the
                // window wraps its content with clipping disabled, so it may extend past the
                // screen edges.
                if (popupWindow == null && popupWindow == null) {
                    ContextBridge popupContext = popup.context;
                    FrameLayout frameLayout = new FrameLayout(popupContext);
                    popup.container = frameLayout;
                    frameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    FrameLayout popupView = popup.container;
                    popup.popupWindow = new PopupWindow((View) popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.popupWindow.setClippingEnabled(false);
                    popup.popupWindow.setWindowLayoutType(1000);
                    popup.popupWindow.setAnimationStyle(R.style.Vigour_Widget_VToastThumb_PopupAnimation);
                    // Without a custom view set by setCustomToastView, a ToastLayout is created
                    // with a rounded background whose radius falls back to the cached
                    // default-radius dimension.
                    if (popup.contentView == null) {
                        ToastLayout toastLayout = new ToastLayout(popupContext);
                        if (config.nightIcon == 0) {
                            if (config.nightText == 0) {
                                config.nightText = (int) config.getScaledDimension(R.dimen.vigour_tmbtoast_default_radius);
                            }
                            config.nightIcon = config.nightText;
                        }
                        toastLayout.setBackground(new VRoundedCornerDrawable(config.nightIcon, R.color.torviria_vindexbar_tmbtoast_bground_color));
                        VReflectionUtils.setNightMode(toastLayout, 0);
                        TextView textView = toastLayout.getTextView();
                        if (textView != null) {
                            // Overseas builds use Roboto at weight 500; otherwise a baseScale of
                            // 13 or more applies the weight-60 style.
                            if (VRomVersionUtils.isAarOverSeas()) {
                                textView.setTypeface(Typeface.create("Roboto", Typeface.NORMAL));
                                VTextWeightUtils.setTextWeightCustom(textView, 500);
                            } else if (config.baseScale >= 13.0f) {
                                VTextWeightUtils.setTextWeight60(textView);
                            }
                        }
                        popup.setContent(toastLayout);
                    } else {
                        popup.setContent(popup.contentView);
                    }
                    popup.popupWindow = popup.popupWindow;
                }
                // Offsets for showAsDropDown, measured from this view's bottom-left corner.
                int[] location = {0, 0};
                if (popup.container == null) {
                    VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", "transToastLocation.toastView = null");
                } else {
                    ToastColorConfiguration thumbConfig = this.toastConfig;
                    if (Integer.MAX_VALUE == thumbConfig.toastColorCache) {
                        thumbConfig.toastColorCache = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_show_x_rom16_0);
                    }
                    int showX = thumbConfig.toastColorCache;
                    // In RTL the toast sits abs(showX) to the right. In LTR it sits to the left by
                    // the offset plus the toast width, e.g. showX 20 and width 100 give x = -120.
                    if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        location[0] = Math.abs(showX);
                    } else {
                        int offsetX = -Math.abs(showX);
                        if (thumbConfig.bgColorCache == 0) {
                            thumbConfig.bgColorCache = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_width);
                        }
                        location[0] = offsetX - thumbConfig.bgColorCache;
                        if (VLogUtils.sIsDebugOn) {
                            StringBuilder sb = RequestTextHelpers.builderOf3(showX, "transToastLocation mToastShowX=", ",ToastWidth=");
                            if (thumbConfig.bgColorCache == 0) {
                                thumbConfig.bgColorCache = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_width);
                            }
                            SearchItemTextHelpers.appendAndLog(thumbConfig.bgColorCache, "vindexbar_6.1.0.2_VToastThumb", sb);
                        }
                    }
                    // showAsDropDown anchors below the view, so each y offset subtracts the view
                    // height to measure from the view's top instead.
                    float height = getMeasuredHeight();
                    if (Integer.MAX_VALUE == thumbConfig.lightTextColor) {
                        thumbConfig.lightTextColor = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_show_y_rom16_0);
                    }
                    int showY = thumbConfig.lightTextColor;
                    if (thumbConfig.themeMainColorCache == 0) {
                        thumbConfig.themeMainColorCache = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_height);
                    }
                    int toastHeight = thumbConfig.themeMainColorCache;
                    // Example for fixed mode: height 800, toastHeight 60 and startY+showY 900 give
                    // fixedY min(740, 900) = 740 and offset -60, keeping the toast's bottom inside
                    // the view.
                    if (this.toastFixed) {
                        float fixedY = Math.min(height - toastHeight, calculateStartY() + showY);
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", "transToastLocation MeasuredHeight=" + getMeasuredHeight() + ",mToastShowY=" + showY);
                        }
                        location[1] = (int) (-height + fixedY);
                    } else {
                        int[] thumbLocation = new int[2];
                        getLocationInWindow(thumbLocation);
                        // Centers the toast on selectedTop. For example, height 800, selectedTop
                        // 300 and toastHeight 60 give translateY 530, so the top sits at 270 and
                        // the center at 300.
                        float offsetY = Math.max(0.0f, height - selectedTop);
                        if (thumbConfig.themeMainColorCache == 0) {
                            thumbConfig.themeMainColorCache = (int) thumbConfig.getScaledDimension(R.dimen.vigour_tmbtoast_height);
                        }
                        float translateY = thumbConfig.themeMainColorCache / 2.0f + offsetY;
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", "transToastLocation translateY=" + translateY + ",height=" + height + ",thumbLocation=" + Arrays.toString(thumbLocation));
                        }
                        // Capping at the thumb's window y plus its height keeps the toast's top at
                        // or below the window top. minHeight is applied last and keeps its bottom
                        // above the screen height.
                        float maxHeight = thumbLocation[1] + height;
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", "transToastLocation translateY=" + translateY + ",maxHeight=" + maxHeight);
                        }
                        float limitedY = Math.min(translateY, maxHeight);
                        float minHeight = maxHeight - (VDeviceUtils.getScreenHeight(getContext()) - toastHeight);
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", "transToastLocation translateY=" + limitedY + ",minHeight=" + minHeight);
                        }
                        location[1] = (int) -Math.max(limitedY, minHeight);
                    }
                }
                if (VLogUtils.sIsDebugOn) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("showOrUpdateToast location=");
                    sb.append(Arrays.toString(location));
                    VLogUtils.d("vindexbar_6.1.0.2_VToastThumb", sb.toString());
                }
                // Any running slide is cancelled before the content is rebound and the popup
                // repositioned.
                ValueAnimator runningAnimator = popup.animator;
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                View view = popup.contentView;
                if (view != null && (view instanceof IndexBarListener)) {
                    IndexBarListener indexBarListener = (IndexBarListener) view;
                    // A resolvedTextColor of 0 falls back to the custom text color, or to
                    // textColor when that is 0 too.
                    if (config.resolvedTextColor == 0) {
                        int customColor = config.customTextColor;
                        config.resolvedTextColor = customColor == 0 ? config.textColor : customColor;
                    }
                    indexBarListener.setCurrentIndex(config.resolvedTextColor);
                    indexBarListener.setTextColor2(config.getResolvedBackgroundColor());
                    if (config.nightIcon == 0) {
                        if (config.nightText == 0) {
                            config.nightText = (int) config.getScaledDimension(R.dimen.vigour_tmbtoast_default_radius);
                        }
                        config.nightIcon = config.nightText;
                    }
                    indexBarListener.setCornerRadius(config.nightIcon);
                    // A title wins over a bitmap, and result[1] wins over result[2]. isDrawable
                    // reports whether result[1] was used, and result[3] must then hold an Integer.
                    if (result[0] != null && (result[0] instanceof CharSequence)) {
                        indexBarListener.setTitle((CharSequence) result[0]);
                    } else if ((result[1] != null && (result[1] instanceof Bitmap)) || (result[2] != null && (result[2] instanceof Bitmap))) {
                        boolean isDrawable = result[1] != null;
                        indexBarListener.setIcon((Bitmap) (isDrawable ? result[1] : result[2]), isDrawable, ((Integer) result[3]).intValue());
                    }
                }
                // A hidden popup is shown with the enter animation, loaded once and run on the
                // container.
                if (!popup.isShowing()) {
                    if (popup.popupWindow != null) {
                        popup.popupWindow.showAsDropDown(this, location[0], location[1]);
                        if (popup.container != null) {
                            if (popup.animation == null) {
                                popup.animation = AnimationUtils.loadAnimation(popup.context, R.anim.torviria_indexbar_popup_view_show_rom14_0);
                            }
                            popup.container.startAnimation(popup.animation);
                        }
                    }
                } else if (this.touchActive || this.toastFixed) {
                    if (popup.isShowing()) {
                        // While touching or fixed, the popup jumps straight to the new offsets; -1
                        // keeps its current width and height.
                        popup.popupWindow.update(this, location[0], location[1], -1, -1);
                    }
                } else {
                    // Otherwise it slides from lastToastY to the new y over 250 ms with the cached
                    // interpolator; PopupUpdateListener receives the location array.
                    float startY = this.lastToastY;
                    float endY = location[1];
                    ValueAnimator previousAnimator = popup.animator;
                    if (previousAnimator != null) {
                        previousAnimator.cancel();
                    }
                    if (popup.interpolator == null) {
                        popup.interpolator = (PathInterpolator) AnimationUtils.loadInterpolator(popup.context, R.anim.torviria_indexbar_popup_translate_interpolar_rom14_0);
                    }
                    popup.animator = ValueAnimator.ofFloat(new float[]{startY, endY});
                    popup.animator.setInterpolator(popup.interpolator);
                    popup.animator.setDuration(250L);
                    popup.animator.addUpdateListener(new PopupUpdateListener(popup, this, location));
                    popup.animator.start();
                }
                // Records the target y, not the animated one, so the next slide starts from where
                // this placement ends.
                this.lastToastY = location[1];
            }
        }
        // Each call without an active touch reposts the task, restarting the full delay; e.g. a
        // release with the default 2000 ms closes the popup 2 s later unless another update
        // arrives.
        if (!this.toastDelayEnabled || this.touchActive) {
            return;
        }
        this.handler.removeCallbacks(this.dismissTask);
        this.handler.postDelayed(this.dismissTask, this.toastDelayTime);
    }

    public final class ToastDismissTask implements Runnable {
        @Override
        public final void run() {
            // Checks the flag again when it runs, so turning the delay off after posting leaves
            // the popup open.
            if (ThumbToastView.this.toastDelayEnabled) {
                ToastPopup popup = ThumbToastView.this.popupManager;
                if (popup.isShowing()) {
                    popup.popupWindow.dismiss();
                }
            }
        }
    }
}
