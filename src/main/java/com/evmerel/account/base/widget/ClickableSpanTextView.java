/*
 * Makes ClickableSpan links in the text clickable and tints them. setSpanColor lays a
 * ForegroundColorSpan over every ClickableSpan, and configuration or visibility changes apply it
 * again. On a finger-down, onTouchEvent finds the span under the finger and runs a 200 ms alpha
 * animation toward 0.3; on up or cancel, a 250 ms animation returns it to 1.0. Each animation
 * starts from wherever the other stopped, and pressedSpans carries the span found on down to the
 * later up or cancel.
 */
package com.evmerel.account.base.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 控制 TextView 上 ClickableSpan 颜色及按压动画
 */

public class ClickableSpanTextView extends TextView {

    public final Context context;

    public ClickableSpan[] pressedSpans;

    public ValueAnimator pressInAnimator;
    public ValueAnimator pressOutAnimator;
    public final PathInterpolator pressInInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public final PathInterpolator pressOutInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * defaultColor is the source colour; spanColor is the value derived from it that setSpanColor
     * applied last and that the press animations use.
     */
    public int defaultColor;

    public int spanColor;

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // LinkMovementMethod lets ClickableSpans respond to taps, and the transparent highlight
        // hides the default press tint so that only the animated colour shows.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // The theme's main colour is the starting link colour.
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        spanColor = defaultColor;
        setSpanColor(spanColor);
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    /**
     * Scales only the alpha byte: 0xFF123456 with alpha 0.3 gives 255 × 0.3 = 76 (0x4C), so
     * 0x4C123456, with the RGB bits kept.
     */
    public static int applyAlphaToColor(float alpha, final int color) {
        int alphaColor = (int) (Color.alpha(color) * alpha);
        return (alphaColor << 24) | (0x00ffffff & color);
    }

    private int getsystemcolor() {
        return spanColor;
    }

    /** Lets the links in the text take clicks. */
    public final void enableLinkClick() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colours the link spans with the theme's main colour.
     */
    public final void applyThemeColor() {
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        setSpanColor(defaultColor);
    }

    /**
     * 使用主题的主文本颜色作为链接颜色
     */
    public final void applyPrimaryTextColor() {
        int colorRes = FunctionUtils.getThemeAttrResId(getContext(), R.attr.accountPrimaryTextColor);
        // The theme attribute resolves to a colour resource id, which is then read as a colour.
        defaultColor = context.getColor(colorRes);
        setSpanColor(defaultColor);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the tint after a configuration change; setSpanColor recomputes spanColor from
        // defaultColor.
        int systemcolor = getsystemcolor();
        setSpanColor(systemcolor);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        int systemcolor = getsystemcolor();
        setSpanColor(systemcolor);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The movement method handles the click itself; the rest of this method only adds the
        // press colour animation.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        // Text without spans gets the default handling only.
        if (!(getText() instanceof Spannable)) {
            return ret;
        }
        Spannable spannable = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int totalPaddingLeft = getTotalPaddingLeft();
            int totalPaddingTop = getTotalPaddingTop();

            // Converts the touch into layout coordinates by removing the padding and adding the
            // scroll, then finds the line and the character offset under it.
            x -= totalPaddingLeft;
            y -= totalPaddingTop;

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // An offset at the text end can mean the touch lies right of the last character. If
            // moving one text size to the left gives the same offset, the touch is past the text
            // and no span counts as pressed.
            if (off >= getText().length()) {
                final float currentX = x - getTextSize();
                int tempOffset = layout.getOffsetForHorizontal(line, currentX);
                if (off == tempOffset) {
                    pressedSpans = null;
                    return ret;
                }
            }
            // A zero-width query returns the spans covering the offset. The result stays set until
            // the next down, so up and cancel animate the same span.
            pressedSpans = spannable.getSpans(off, off, ClickableSpan.class);
        }

        // Move events are left to the default handling.
        if (action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_DOWN
                && action != MotionEvent.ACTION_CANCEL) {
            return ret;
        }
        if (pressedSpans != null && pressedSpans.length > 0) {
            ClickableSpan touchedSpan = pressedSpans[0];
            int start = spannable.getSpanStart(touchedSpan);
            int end = spannable.getSpanEnd(touchedSpan);
            if (action == MotionEvent.ACTION_DOWN) {
                ForegroundColorSpan spanForeground = new ForegroundColorSpan(applyAlphaToColor(0.3f, spanColor));
                //动画
                if (pressInAnimator != null) {
                    pressInAnimator.removeAllUpdateListeners();
                    pressInAnimator.addUpdateListener(new ClickableSpanColorUpdater(this, spannable, start, end));
                } else {
                    pressInAnimator = new ValueAnimator();
                    pressInAnimator.setDuration(200);
                    pressInAnimator.setInterpolator(pressInInterpolator);
                    pressInAnimator.removeAllUpdateListeners();
                    pressInAnimator.addUpdateListener(new ClickableSpanColorListener(this, spannable, start, end));
                }

                // If the release animation is still running, the press starts from its current
                // alpha instead of 1.0, so a quick re-press does not jump.
                float startAlpha = 1.0f;
                if (pressOutAnimator != null && pressOutAnimator.isRunning()) {
                    startAlpha = (float) pressOutAnimator.getAnimatedValue("alpha");
                    pressOutAnimator.cancel();
                }
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
                pressInAnimator.setValues(holder);
                pressInAnimator.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ForegroundColorSpan spanForeground = new ForegroundColorSpan(spanColor);
                //动画
                if (pressOutAnimator != null) {
                    pressOutAnimator.removeAllUpdateListeners();
                    pressOutAnimator.addUpdateListener(new SpanColorAnimator(this, spannable, start, end));
                } else {
                    pressOutAnimator = new ValueAnimator();
                    pressOutAnimator.setDuration(250);
                    pressOutAnimator.setInterpolator(pressOutInterpolator);
                    pressOutAnimator.removeAllUpdateListeners();
                    pressOutAnimator.addUpdateListener(new ClickableSpanColorAnimListener(this, spannable, start, end));
                }

                // The same applies on release: lifting while the press animation is at 0.6
                // animates from 0.6 to 1.0 over 250 ms.
                float startAlpha = 0.3f;
                if (pressInAnimator != null && pressInAnimator.isRunning()) {
                    startAlpha = (float) pressInAnimator.getAnimatedValue("alpha");
                    pressInAnimator.cancel();
                }
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0f);
                pressOutAnimator.setValues(holder);
                pressOutAnimator.start();

            }
        }
        // Returning false on a down outside any span means this view receives no further events of
        // that gesture.
        return pressedSpans != null && pressedSpans.length != 0;
    }

    public void setSpanColor(int color) {
        // spanColor is derived from defaultColor through
        // TransformerAdaptationUtils.getSystemPropertyColor.
        spanColor = TransformerAdaptationUtils.getSystemPropertyColor(defaultColor);
        ForegroundColorSpan spanForeground = new ForegroundColorSpan(spanColor);
        // The cast expects the current text to be a SpannableString.
        SpannableString content = (SpannableString) this.getText();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int end = content.length();
        ClickableSpan[] spans = content.getSpans(0, end, ClickableSpan.class);
        // Each link gets a new ForegroundColorSpan over its range; SPAN_INCLUSIVE_INCLUSIVE makes
        // the span grow with text inserted at either edge.
        for (ClickableSpan span : spans) {
            int start = content.getSpanStart(span);
            end = content.getSpanEnd(span);
            content.setSpan(new ForegroundColorSpan(spanColor), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

}
