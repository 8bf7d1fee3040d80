/*
 * LinearLayout that animates on touch and can draw a rounded outline. The constructor reads press
 * and release timings, interpolators, scale, alpha, color and stroke settings from styled
 * attributes. On qualifying devices it may also take the corner radius from a system theme
 * setting. dispatchTouchEvent builds a press AnimatorSet on ACTION_DOWN and a release AnimatorSet
 * on up, cancel or outside, picking which property animations to include from the bits of animType
 * and cancelling any running set first. onDraw strokes a rounded rectangle inset by half the
 * stroke width whenever the stroke is enabled.
 */
package com.vivo.widget.common;

import app.helper.DisplayHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.vivo.framework.themeicon.ThemeIconManager;

import animlayout.AlphaUpdateListener;
import animlayout.AnimLayoutStyleable;
import animlayout.ColorUpdateListener;
import animlayout.ReleaseColorUpdateListener;
import animlayout.ReleaseStrokeUpdateListener;
import animlayout.ScaleXUpdateListener;
import animlayout.ScaleYUpdateListener;
import animlayout.StrokeWidthUpdateListener;

public class AnimLinearLayout extends LinearLayout {
    public static final int WHITE = Color.parseColor("#ffffff");
    /**
     * Touch animation runs only when animEnabled is true and at least one of the low four bits of
     * animType is set.
     */
    public boolean animEnabled;
    /**
     * Bit flags: 1 scale, 2 color, 4 alpha, 8 stroke width, so 15 enables all four.
     */
    public int animType;
    public ThemeIconManager mThemeIconManager;
    public AnimatorSet pressAnimator;
    public float pressAlpha;
    public float pressScaleX;
    public float pressScaleY;
    public final int pressedColor;
    public int cornerRadius;
    public AnimatorSet releaseAnimator;
    /**
     * startAlpha, startScaleX and startScaleY are where the release animation begins; it animates
     * from them back to 1.0.
     */
    public float startAlpha;
    public float startScaleX;
    public float startScaleY;
    /**
     * Elapsed time of the press animation at release, reused as the release duration so the
     * release lasts as long as the press ran.
     */
    public long currentPlayTime;
    public int releaseStartColor;
    public boolean strokeAnimEnabled;
    public int strokeAnimTarget;
    public int strokeColor;
    public boolean strokeEnabled;
    public Paint strokePaint;
    public int strokeWidth;
    /**
     * Current painted stroke width as a float, which the stroke animation changes; strokeWidth
     * stays the resting width used as the release target and the drawing inset.
     */
    public float strokeWidthPx;
    public final int pressDuration;
    public final PathInterpolator pressInterpolator;
    public final int releaseDuration;
    public final PathInterpolator releaseInterpolator;


    public AnimLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.AnimLayout);

        // These assignments give the defaults that the attribute reads below fall back to for
        // animType, the stroke flags, stroke color and corner radius.
        this.pressScaleX = 0.95f;
        this.pressScaleY = 0.95f;
        this.pressAlpha = 0.2f;
        this.strokeEnabled = false;
        this.strokeAnimEnabled = false;
        this.strokeColor = -11035400;
        this.strokeWidth = 9;
        this.strokeAnimTarget = 3;
        this.cornerRadius = 0;
        this.animType = 0;

        TypedArray array = context.obtainStyledAttributes(attrs, AnimLayoutStyleable.ATTRS, 0, R.style.AnimLayout);

        // Indices below refer to entries of AnimLayoutStyleable.ATTRS
        this.pressDuration = array.getInteger(4, 250);
        this.releaseDuration = array.getInteger(5, 250);
        this.pressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, array.getResourceId(8, R.anim.vigour_anim_layout_touch_down_interpolator));
        this.releaseInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, array.getResourceId(9, R.anim.vigour_anim_layout_touch_up_interpolator));
        this.pressScaleX = array.getFloat(10, 0.95f);
        this.pressScaleY = array.getFloat(11, 0.95f);
        this.animEnabled = array.getBoolean(6, false);
        this.pressAlpha = array.getFloat(0, 0.2f);
        this.pressedColor = array.getColor(12, Color.parseColor("#b2b2b2"));
        this.animType = array.getInt(1, this.animType);
        // The stroke width is read once and then serves as both the resting int width and the
        // animated float width.
        int dimensionPixelSize = array.getDimensionPixelSize(17, 9);
        this.strokeWidth = dimensionPixelSize;
        this.strokeAnimTarget = array.getDimensionPixelSize(16, 3);
        this.strokeEnabled = array.getBoolean(15, this.strokeEnabled);
        this.strokeAnimEnabled = array.getBoolean(13, this.strokeAnimEnabled);
        this.strokeWidthPx = dimensionPixelSize;
        this.cornerRadius = array.getDimensionPixelSize(3, this.cornerRadius);
        // useThemeRadius opts in to the theme radius, and customRadius is the radius applied when
        // the system fillet allows it.
        boolean useThemeRadius = array.getBoolean(7, false);
        int customRadius = array.getDimensionPixelSize(2, 0);
        this.strokeColor = array.getColor(14, this.strokeColor);
        array.recycle();

        // Requires a vivo device with ROM version 13 or later; getRomVersion returns 0 when the
        // lookup fails, which skips this block.
        if (DisplayHelper.isVivoDevice() && !(getRomVersion() < 13.0f)) {
            this.mThemeIconManager = ThemeIconManager.getInstance();
            if (useThemeRadius && this.mThemeIconManager != null) {
                int filletLevel = this.mThemeIconManager.getSystemFilletLevel();
                int systemFillet = this.mThemeIconManager.getSystemFillet();
                // Applies customRadius only when the fillet level is above 1 and the system fillet
                // is non-negative and smaller than customRadius. For example, level 2, system
                // fillet 8 and customRadius 12 give cornerRadius 12, while a system fillet of 16
                // keeps the attribute radius.
                if (filletLevel > 1 && systemFillet > -1 && systemFillet < customRadius) {
                    this.cornerRadius = customRadius;
                }
            }
        }
    }

    private float getRomVersion() {
        try {
            return FtBuild.getRomVersion();
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    /**
     * Cancels only a set that is running, so a new press or release starts without two sets
     * driving the same properties.
     */
    public final void cancelAnimators() {
        if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
            this.pressAnimator.cancel();
        }
        if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
            this.releaseAnimator.cancel();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // When the view is disabled or animation is off, events pass straight to the superclass
        // unchanged.
        if (isEnabled() && this.animEnabled && (this.animType & 15) != 0) {
            int action = ev.getAction();
            int defaultStrokeWidth = this.strokeWidth;
            int defaultAlpha = WHITE;
            // ACTION_DOWN starts the press, and up, cancel and outside start the release; other
            // actions such as move leave the running animation alone.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                    if (this.pressAnimator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // AnimatorSet.getCurrentPlayTime needs API 26; on earlier releases the
                            // fixed release duration is used instead.
                            this.currentPlayTime = this.pressAnimator.getCurrentPlayTime();
                        } else {
                            this.currentPlayTime = 0;
                        }
                    } else {
                        this.currentPlayTime = 0;
                    }
                    // The press play time is read above, before cancelAnimators runs, so the
                    // elapsed press time is captured first.
                    cancelAnimators();
                    this.releaseAnimator = new AnimatorSet();
                    // The release animates from the stored start values back to rest: color to
                    // WHITE, stroke to strokeWidth, and scale and alpha to 1.0.
                    ValueAnimator colorAnim = ValueAnimator.ofArgb(new int[]{this.releaseStartColor, defaultAlpha});
                    ValueAnimator strokeAnim = ValueAnimator.ofFloat(new float[]{this.strokeWidthPx, defaultStrokeWidth});
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{this.startScaleX, 1.0f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{this.startScaleY, 1.0f});
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{this.startAlpha, 1.0f});
                    if ((this.animType & 1) != 0) {
                        this.releaseAnimator.playTogether(new Animator[]{scaleX});
                        this.releaseAnimator.playTogether(new Animator[]{scaleY});
                    }
                    if ((this.animType & 4) != 0) {
                        this.releaseAnimator.playTogether(new Animator[]{alpha});
                    }
                    if ((this.animType & 2) != 0) {
                        this.releaseAnimator.playTogether(new Animator[]{colorAnim});
                    }
                    // The stroke animation needs stroke drawing and stroke animation both enabled,
                    // not just bit 8.
                    if ((this.animType & 8) != 0 && this.strokeEnabled && this.strokeAnimEnabled) {
                        this.releaseAnimator.playTogether(new Animator[]{strokeAnim});
                    }
                    // For example, a press released after 120 ms gives a 120 ms release; a play
                    // time of 0 falls back to releaseDuration, which defaults to 250.
                    if (this.currentPlayTime > 0) {
                        this.releaseAnimator.setDuration(this.currentPlayTime);
                    } else {
                        this.releaseAnimator.setDuration((long) this.releaseDuration);
                    }
                    this.releaseAnimator.setInterpolator(this.releaseInterpolator);
                    // Only the color and stroke animators get listeners here; scale and alpha are
                    // ObjectAnimators that set the view properties themselves.
                    colorAnim.addUpdateListener(new ReleaseColorUpdateListener(this));
                    strokeAnim.addUpdateListener(new ReleaseStrokeUpdateListener(this));
                    this.releaseAnimator.start();
                }
            } else {
                cancelAnimators();
                this.pressAnimator = new AnimatorSet();
                // The press runs from rest to the pressed values: WHITE to pressedColor,
                // strokeWidth to strokeAnimTarget, scale to pressScaleX and pressScaleY, and alpha
                // to pressAlpha.
                ValueAnimator colorAnim = ValueAnimator.ofArgb(new int[]{defaultAlpha, this.pressedColor});
                ValueAnimator strokeAnim = ValueAnimator.ofFloat(new float[]{(float) defaultStrokeWidth, (float) this.strokeAnimTarget});
                ValueAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, this.pressScaleX});
                ValueAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f, this.pressScaleY});
                ValueAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, this.pressAlpha});
                if ((this.animType & 1) != 0) {
                    this.pressAnimator.playTogether(new Animator[]{scaleX});
                    this.pressAnimator.playTogether(new Animator[]{scaleY});
                }
                if ((this.animType & 4) != 0) {
                    this.pressAnimator.playTogether(new Animator[]{alpha});
                }
                if ((this.animType & 2) != 0) {
                    this.pressAnimator.playTogether(new Animator[]{colorAnim});
                }
                if ((this.animType & 8) != 0 && this.strokeEnabled && this.strokeAnimEnabled) {
                    this.pressAnimator.playTogether(new Animator[]{strokeAnim});
                }
                this.pressAnimator.setDuration((long) this.pressDuration);
                this.pressAnimator.setInterpolator(this.pressInterpolator);
                // Listeners go on all five animators, including those that animType leaves out of
                // the set and that therefore never start.
                colorAnim.addUpdateListener(new ColorUpdateListener(this));
                strokeAnim.addUpdateListener(new StrokeWidthUpdateListener(this));
                scaleX.addUpdateListener(new ScaleXUpdateListener(this));
                scaleY.addUpdateListener(new ScaleYUpdateListener(this));
                alpha.addUpdateListener(new AlphaUpdateListener(this));
                this.pressAnimator.start();
            }
        }
        // The event is always passed on, so the animation does not consume touches.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.strokeEnabled) {
            if (this.strokePaint == null) {
                // Flag 3 is Paint.ANTI_ALIAS_FLAG combined with Paint.FILTER_BITMAP_FLAG.
                this.strokePaint = new Paint(3);
            }
            this.strokePaint.setStyle(Paint.Style.STROKE);
            Paint paint = this.strokePaint;
            int color;
            if (isEnabled()) {
                color = this.strokeColor;
            } else {
                // Disabled: keep the RGB, reduce alpha to 30%
                color = this.strokeColor;
                // Keeps the RGB bits and scales the alpha byte by 0.3, truncating the result:
                // alpha 255 becomes 76.
                color = (0xffffff & color) | (((int) (((float) Color.alpha(color)) * 0.3f)) << 24);
            }
            paint.setColor(color);
            this.strokePaint.setStrokeWidth(this.strokeWidthPx);
            // Insets by half of the int strokeWidth using integer division (9 gives 4), which
            // keeps the centered stroke within the view bounds.
            float w = (float) (this.strokeWidth / 2);
            float h = (float) (this.strokeWidth / 2);
            canvas.drawRoundRect(w, h, ((float) getWidth()) - w, ((float) getHeight()) - h, (float) this.cornerRadius, (float) this.cornerRadius, this.strokePaint);
        }
    }

    /**
     * The setters only change fields that the next touch or draw reads; none of them cancels a
     * running animation or requests a redraw.
     */
    public void setAnimEnable(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnabled) {
        this.strokeAnimEnabled = strokeAnimEnabled;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeEnable(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }
}
