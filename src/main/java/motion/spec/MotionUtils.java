/*
 * Holds shared interpolator instances and a lerp helper for motion code. MotionSpec substitutes
 * the three path curves below for platform interpolators, so all specs reuse the same curve
 * objects.
 */
package motion.spec;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

public final class MotionUtils {

  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

  // The standard fast-out-slow-in, fast-out-linear-in and linear-out-slow-in curves.
  public static final PathInterpolator accelerateDecelerateInterpolator =
      new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

  public static final PathInterpolator accelerateInterpolator =
      new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);

  public static final PathInterpolator decelerateInterpolator =
      new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);

  /**
   * This is the platform decelerate curve with its default factor, separate from the path-based
   * decelerateInterpolator.
   */
  public static final DecelerateInterpolator decelerateInterpolatorDefault =
      new DecelerateInterpolator();

  /**
   * The helper receives the end value first and the start value twice, so its argument order
   * differs from this method's.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    return InterpolationLogHelpers.scaleDifferenceAndAdd(endValue, startValue, fraction, startValue);
  }
}
