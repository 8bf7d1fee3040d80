package motion.spec;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.core.widgets.analyzer.e_2;

/**
 * Shared interpolator instances. MotionSpec puts these in place of platform accelerate, decelerate
 * and accelerate-decelerate curves, so every spec refers to the same objects.
 */
public final class MotionUtils {

  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

  public static final s0.b_2 accelerateDecelerateInterpolator =
      new s0.b_2(s0.b_2.c);

  public static final s0.a_2 accelerateInterpolator =
      new s0.a_2(s0.a_2.c);

  public static final s0.c_2 decelerateInterpolator =
      new s0.c_2(s0.c_2.c);

  public static final DecelerateInterpolator decelerateInterpolatorDefault =
      new DecelerateInterpolator();

  public static float lerp(float startValue, float endValue, float fraction) {
    return e_2.a(endValue, startValue, fraction, startValue);
  }
}
