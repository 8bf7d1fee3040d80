/*
 * Turns each animator value into one collapse frame by passing it through four separate curves:
 * height, margins, alpha and upward shift. Each curve's result scales a start value captured at
 * construction (height, topMargin, bottomMargin), so frames never compound on the current layout.
 * EndListener restores the view once the last frame is done.
 */
package app.lighteffect.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * One frame of the collapse of a view: its height and margins shrink to zero, it fades out and
 * moves up by at most the given distance. Each part follows its own curve.
 */
public final class FrameListener implements ValueAnimator.AnimatorUpdateListener {
    public final float distance;
    public final Interpolator heightCurve;
    public final Interpolator alphaCurve;
    public final View view;
    public final Interpolator moveCurve;
    public final int height;
    public final ViewGroup.LayoutParams params;
    public final ViewGroup.MarginLayoutParams marginParams;
    public final Interpolator marginCurve;
    public final int bottomMargin;
    public final int topMargin;

    public FrameListener(float distance, Interpolator heightCurve, Interpolator alphaCurve, View view,
                         Interpolator moveCurve, int height, ViewGroup.LayoutParams params,
                         ViewGroup.MarginLayoutParams marginParams, Interpolator marginCurve,
                         int bottomMargin, int topMargin) {
        this.distance = distance;
        this.heightCurve = heightCurve;
        this.alphaCurve = alphaCurve;
        this.view = view;
        this.moveCurve = moveCurve;
        this.height = height;
        this.params = params;
        this.marginParams = marginParams;
        this.marginCurve = marginCurve;
        this.bottomMargin = bottomMargin;
        this.topMargin = topMargin;
    }

    /** Applies the state at the animator's fraction (0 shown, 1 collapsed). */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float fraction = (Float) animation.getAnimatedValue();
        float left = 1.0f - heightCurve.getInterpolation(fraction);
        // The remaining share of the height scales the start height. For example, height 201 with
        // a curve at 0.5 gives 100.5, which rounds to 101.
        params.height = Math.round(height * left);
        // Margins animate only when the params carry margins; otherwise they stay unchanged.
        if (marginParams != null) {
            float marginLeft = 1.0f - marginCurve.getInterpolation(fraction);
            marginParams.topMargin = Math.round(topMargin * marginLeft);
            marginParams.bottomMargin = Math.round(bottomMargin * marginLeft);
        }
        view.setAlpha(1.0f - alphaCurve.getInterpolation(fraction));
        // Negative because the view moves up. With distance 40, it ends at -40.
        view.setTranslationY(-distance * moveCurve.getInterpolation(fraction));
        // Reassigning the params triggers a new layout; changing their fields alone does not.
        view.setLayoutParams(params);
    }
}
