/*
 * A text view that shows its text either in its own starting color or in a theme color, and fades
 * its alpha while it is pressed. The constructor reads the pass-through and follow-origin flags,
 * records the starting color and applies the chosen color through updateTextColor, which runs
 * again on configuration and visibility changes. Touch down runs pressAnimator on an "alpha" value
 * toward 0.3, and up or cancel runs releaseAnimator back to 1.0. Each animator starts from the
 * other's current value if that one is still running. setTextColor and both animators share
 * originColor: it is updated only by color writes made while neither animator runs.
 */
package com.evmerel.account.base.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.torviria.core.utils.VThemeIconUtils;
import styleable.StyleableAttrs;

public class ClickableTextView extends TextView {

    /**
     * Read from styleable index 1. When true, onTouchEvent skips the fade and returns false, so
     * this view never consumes touches.
     */
    public final boolean touchPassThrough;
    /**
     * When set, updateTextColor leaves the color alone and touches get no fade.
     */
    public boolean followColor;
    public boolean followOriginColor;
    /**
     * Set through setGetVerifyCodeClickFollowColor; it only suppresses the touch fade and plays no
     * part in choosing the color.
     */
    public boolean followVerifyCodeColor;
    /**
     * Resolved once from the accountPrimaryTextColor theme attribute. Each updateTextColor call
     * passes it through getSystemPropertyColor again.
     */
    public final int themeColor;
    public int originColor;
    public int currentColor;

    /**
     * Press and release use the same curve; only their durations differ, 200 ms and 250 ms.
     */
    public final PathInterpolator pressInterpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public final PathInterpolator releaseInterpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CLICKABLE_TEXT_VIEW);
        touchPassThrough = typedArray.getBoolean(1, false);
        followOriginColor = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // LinkMovementMethod lets clickable spans in the text receive taps, and the transparent
        // highlight keeps a tapped span from getting a colored background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor((Color.TRANSPARENT));

        // Every setTextColor call made while no press or release animation is running replaces
        // originColor, including the one inside updateTextColor. Once a theme color has been
        // applied, originColor holds that color.
        originColor = super.getCurrentTextColor();
        currentColor = followOriginColor
                ? originColor : VThemeIconUtils.getThemeMainColor(getContext());
        themeColor = context.getColor(FunctionUtils.getThemeAttrResId(getContext(), R.attr.accountPrimaryTextColor));
        updateTextColor();
        setAccessibilityDelegate(new ButtonAccessibilityDelegate());
    }

    public void setFollowOriginColor(boolean followOriginColor) {
        this.followOriginColor = followOriginColor;
    }

    /**
     * Runs from the constructor and on every configuration or visibility change, so a color that
     * getSystemPropertyColor now returns differently reaches the text without outside calls.
     */
    public final void updateTextColor() {
        if (followColor) {
            return;
        }
        currentColor = this.followOriginColor
                ? originColor
                : TransformerAdaptationUtils.getSystemPropertyColor(themeColor);
        setTextColor(currentColor);
    }

    public void setGetVerifyCodeClickFollowColor(boolean followColor) {
       this.followVerifyCodeColor = followColor;
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
    }

    @Override
    public void setTextColor(int color) {
        // A color written while either animator runs is shown but not recorded, so originColor
        // keeps the resting color across a press.
        if ((pressAnimator == null || !pressAnimator.isRunning())
                && (releaseAnimator == null || !releaseAnimator.isRunning())) {
            originColor = color;
        }
        super.setTextColor(color);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextColor();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateTextColor();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The fade runs only when none of the three flags is set. Other actions such as MOVE fall
        // into the empty branch and change nothing.
        if (!followColor && !touchPassThrough && !followVerifyCodeColor) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN &&
                    action != MotionEvent.ACTION_CANCEL) {
            } else if (action == MotionEvent.ACTION_DOWN) {
                // Built on the first DOWN and reused afterwards; each later DOWN swaps in a new
                // update listener before the restart.
                if (pressAnimator == null) {
                    pressAnimator = new ValueAnimator();
                    pressAnimator.setDuration(200L);
                    pressAnimator.setInterpolator(pressInterpolator);
                    pressAnimator.removeAllUpdateListeners();
                    pressAnimator.addUpdateListener(new ClickableTextColorListener(this));
                } else {
                    pressAnimator.removeAllUpdateListeners();
                    pressAnimator.addUpdateListener(new ClickableTextAlphaListener(this));
                }

                // Starting from the release animator's current value keeps the fade continuous:
                // pressing again while a release is at 0.7 animates 0.7 to 0.3 instead of jumping
                // back to 1.0.
                float startAlpha = 1.0f;
                if (releaseAnimator != null && releaseAnimator.isRunning()) {
                    startAlpha = (Float) releaseAnimator.getAnimatedValue("alpha");
                    releaseAnimator.cancel();
                }

                pressAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f));
                pressAnimator.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (releaseAnimator == null) {
                    releaseAnimator = new ValueAnimator();
                    releaseAnimator.setDuration(250L);
                    releaseAnimator.setInterpolator(releaseInterpolator);
                    releaseAnimator.removeAllUpdateListeners();
                    releaseAnimator.addUpdateListener(new ClickableTextFadeListener(this));
                } else {
                    releaseAnimator.removeAllUpdateListeners();
                    releaseAnimator.addUpdateListener(new ClickableTextTintListener(this));
                }

                // Example: if the press is still running at alpha 0.5 when the finger lifts, that
                // value is read, the press is cancelled and the release fades 0.5 to 1.0 over 250
                // ms.
                float startAlpha = 0.3f; // 默认按压效果的透明度
                if (pressAnimator != null && pressAnimator.isRunning()) {
                    startAlpha = (Float) pressAnimator.getAnimatedValue("alpha");
                    pressAnimator.cancel();
                }

                releaseAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0F));
                releaseAnimator.start();
            }
        }
        // Pass-through returns false without calling super, so no click or link tap is handled by
        // this view.
        return touchPassThrough ? false : super.onTouchEvent(event);
    }

    /**
     * Keeps the RGB bits and scales only the alpha byte. For example, 0xFF336699 with factor 0.3
     * gives alpha 76 (0x4C), so the result is 0x4C336699. factor must stay within 0 to 1, because
     * an alpha above 255 spills past the top byte.
     */
    public static int scaleAlpha(ClickableTextView view, int color, float factor) {
        int baseColor = color & 0xFFFFFF;
        int alpha = (int) (Color.alpha(color) * factor);
        return baseColor | (alpha << 24);
    }
}
