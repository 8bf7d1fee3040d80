/*
 * A vertical tab holding one TextView whose selected look is an underline plus a text color, both
 * driven by one progress value from 0 to 1. setUnderlineVisibility either snaps progress or
 * animates it with one of two lazily built animators, and each step recolors the text through
 * blendTextColor. onMeasure records the text's content width, which dispatchDraw uses as the full
 * underline length: while visible the line grows with progress at full opacity, while hidden it
 * stays full length and fades.
 */
package com.torviria.widget.timepicker;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;

public final class UnderlineTabView extends LinearLayout {
    /**
     * When false, setUnderlineVisibility jumps straight to the end state instead of animating.
     */
    public boolean animateUnderline;
    public final int animDuration = 300;
    public final Context context;
    public final boolean compactUnderline;
    /**
     * Text width plus its horizontal padding from the last measure pass; this is the underline's
     * full length.
     */
    public int contentWidth;
    public final float fullProgress = 1.0f;
    public ValueAnimator hideAnimator;
    public final Interpolator interpolator;
    public final int maxHeight;
    public int maxWidth;
    public final int minHeight;
    public final int minWidth;
    /**
     * Shared by both animators, blendTextColor and dispatchDraw; 1 is fully selected, 0 fully
     * unselected, and only blendTextColor clamps it.
     */
    public float progress = 0.0f;
    public int selectedColor;
    public final TextView textView;
    public ValueAnimator showAnimator;
    public int unselectedColor;
    public final Paint underlinePaint;
    public final int underlineHeight;
    /**
     * True means selected; starts true, and the accessibility delegate reads it to choose which
     * actions to offer.
     */
    public boolean underlineVisible;

    public UnderlineTabView(Context context) {
        super(context);
        this.interpolator = VPathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1.0f);
        this.underlinePaint = new Paint(1);
        this.underlineVisible = true;
        this.context = context;
        // Compact (4 dp) underline overseas or when the effective ROM version is 14 or higher,
        // which includes every non-vivo device; otherwise 6 dp.
        this.compactUnderline = VReflectionUtils.isOverSeas() || (!VReflectionUtils.isOverSeas() && TimePickerUtils.getEffectiveRomVersion(context) >= 14.0f);
        setOrientation(LinearLayout.VERTICAL);
        this.minHeight = VPixelUtils.dp2Px(context, 26.0f);
        this.minWidth = VPixelUtils.dp2Px(context, 58.0f);
        this.maxHeight = VPixelUtils.dp2Px(context, 50.0f);
        this.maxWidth = VPixelUtils.dp2Px(context, 100.0f);
        TextView textView = new TextView(context, null, R.attr.vTabSelectorStyle, R.style.Vigour_VTabSelector);
        this.textView = textView;
        // Both blend endpoints come from one color state list, resolved once for a state set and
        // once for its negation, with 0 as the fallback when nothing matches.
        this.unselectedColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{-16842913}, 0);
        this.selectedColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{16842913}, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        addView(textView);
        setMinimumWidth(this.minWidth);
        setMinimumHeight(this.minHeight);
        int dp2Px = VPixelUtils.dp2Px(context, this.compactUnderline ? 4.0f : 6.0f);
        this.underlineHeight = dp2Px;
        this.underlinePaint.setStrokeWidth(dp2Px);
        setAccessibilityDelegate(new TabAccessibilityDelegate(this, context));
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.1");
    }

    // Blends the text color channel by channel from the unselected to the selected color by progress.
    public final void blendTextColor() {
        float fraction = this.progress;
        int fromColor = this.unselectedColor;
        int toColor = this.selectedColor;
        // Clamping means a progress of -0.2 blends exactly like 0, and 1.3 like 1.
        if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        if (fraction > 1.0f) {
            fraction = 1.0f;
        }
        // Colors are packed ARGB ints; each channel is pulled out as 0..255 by shifting and
        // masking.
        float fromAlpha = (fromColor >> 24) & 255;
        float fromRed = (fromColor >> 16) & 255;
        float fromGreen = (fromColor >> 8) & 255;
        float fromBlue = fromColor & 255;
        float toRed = (toColor >> 16) & 255;
        float toGreen = (toColor >> 8) & 255;
        float toBlue = toColor & 255;
        float alpha = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd((toColor >> 24) & 255, fromAlpha, fraction, fromAlpha);
        float red = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(toRed, fromRed, fraction, fromRed);
        float green = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(toGreen, fromGreen, fraction, fromGreen);
        float blue = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(toBlue, fromBlue, fraction, fromBlue);
        // Rounded channels are packed back into ARGB; an alpha of 255 sets the sign bit, which is
        // still a valid color int.
        int argb = (Math.round(alpha) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8);
        this.textView.setTextColor(Math.round(blue) | argb);
        // Also redraws the underline, since dispatchDraw reads the same progress.
        invalidate();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Offsetting by half the stroke width puts the stroke's top edge at the text's bottom,
        // e.g. a 4 px stroke is centered 2 px below it.
        float bottom = this.textView.getBottom() + (this.underlineHeight / 2.0f);
        float left = this.textView.getLeft();
        // Visible: progress 0.5 with contentWidth 80 draws 40 px at full alpha. Hidden: the line
        // stays 80 px and alpha is progress times 255, so 0.5 gives 127.
        float lineLength = (this.underlineVisible ? this.progress : this.fullProgress) * this.contentWidth;
        this.underlinePaint.setAlpha(this.underlineVisible ? 255 : (int) (this.progress * 255.0f));
        canvas.drawLine(left, bottom, left + lineLength, bottom, this.underlinePaint);
    }

    public TextView getTextView() {
        return this.textView;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.textView.setSelected(true);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.textView.setSelected(false);
    }

    @Override // android.widget.LinearLayout
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the default pass the text is measured again with the parent's height spec and at
        // most maxWidth wide.
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, this.textView.getLayoutParams().height);
        this.textView.measure(View.MeasureSpec.makeMeasureSpec(this.maxWidth, Integer.MIN_VALUE), childMeasureSpec);
        this.contentWidth = this.textView.getPaddingRight() + this.textView.getPaddingLeft() + this.textView.getMeasuredWidth();
        // Width is the text width clamped to [minWidth, maxWidth]; height is text height plus
        // underlineHeight clamped to [minHeight, maxHeight], so at density 1, 18 px of text plus a
        // 4 px underline gives 22, raised to 26.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(Math.min(Math.max(this.textView.getMeasuredWidth(), this.minWidth), this.maxWidth), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Math.min(Math.max(this.textView.getMeasuredHeight() + this.underlineHeight, this.minHeight), this.maxHeight), View.MeasureSpec.EXACTLY));
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setEllipsize(truncateAt);
        }
    }

    @Override // android.widget.LinearLayout
    public void setGravity(int gravity) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public void setTabBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setText(String text) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(ColorStateList colorStateList) {
        // Replaces both blend endpoints and recolors at the current progress, so new colors also
        // apply mid-animation.
        this.unselectedColor = colorStateList.getColorForState(new int[]{-16842913}, 0);
        this.selectedColor = colorStateList.getColorForState(new int[]{16842913}, 0);
        blendTextColor();
    }

    /**
     * Sets the color directly without touching the endpoints, so the next blendTextColor call,
     * from an animation frame or a visibility change, overwrites it.
     */
    public void setTextColor(int color) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setUnderlineColor(int color) {
        this.underlinePaint.setColor(color);
        invalidate();
    }

    /**
     * Changes only the paint stroke; underlineHeight, used for measuring and for the line's
     * position, keeps its constructor value.
     */
    public void setUnderlineHeight(int height) {
        this.underlinePaint.setStrokeWidth(height);
        invalidate();
    }

    public void setUnderlineVisibility(int visibility) {
        // Only 0 counts as visible. The flag changes at once, so dispatchDraw switches between
        // growing and fading mode before any animation starts.
        this.underlineVisible = visibility == 0;
        if (!this.animateUnderline) {
            // Both animators are cancelled so a running one cannot overwrite the snapped progress
            // on its next frame.
            for (Animator animator : new Animator[]{this.showAnimator, this.hideAnimator}) {
                if (animator != null && (animator.isStarted() || animator.isRunning())) {
                    animator.cancel();
                }
            }
            this.progress = visibility == 0 ? 1.0f : 0.0f;
            blendTextColor();
            this.animateUnderline = false;
            return;
        }
        int duration = this.animDuration;
        Interpolator interpolator = this.interpolator;
        if (visibility == 0) {
            // Each animator is built once and reused; its listener copies the animated value into
            // progress and reblends the color.
            if (this.showAnimator == null) {
                ValueAnimator animator = new ValueAnimator();
                this.showAnimator = animator;
                animator.setInterpolator(interpolator);
                this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        UnderlineTabView.this.progress = ((Float) animation.getAnimatedValue("progress")).floatValue();
                        UnderlineTabView.this.blendTextColor();
                    }
                });
            }
            ValueAnimator runningHide = this.hideAnimator;
            // Cancelling the opposite animator keeps two animators from writing progress on the
            // same frame.
            if (runningHide != null && runningHide.isRunning()) {
                this.hideAnimator.cancel();
            }
            // Runs over the full range from 0 to 1 regardless of the current progress, over 300 ms
            // with the shared interpolator.
            this.showAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 0.0f, 1.0f));
            this.showAnimator.setDuration(duration);
            this.showAnimator.start();
            return;
        }
        if (this.hideAnimator == null) {
            ValueAnimator animator = new ValueAnimator();
            this.hideAnimator = animator;
            animator.setInterpolator(interpolator);
            this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public final void onAnimationUpdate(ValueAnimator animation) {
                    UnderlineTabView.this.progress = ((Float) animation.getAnimatedValue("progress")).floatValue();
                    UnderlineTabView.this.blendTextColor();
                }
            });
        }
        ValueAnimator runningShow = this.showAnimator;
        if (runningShow != null && runningShow.isRunning()) {
            this.showAnimator.cancel();
        }
        // Hiding runs the range from 1 to 0; in hidden mode dispatchDraw fades a full-length line
        // rather than shrinking it.
        this.hideAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 1.0f, 0.0f));
        this.hideAnimator.setDuration(duration);
        this.hideAnimator.start();
    }
}
