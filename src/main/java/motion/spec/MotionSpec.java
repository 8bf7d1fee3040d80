/*
 * Turns an animator resource into per-property timing and value tables, both keyed by property
 * name. loadSpec inflates the resource and hands its animators to fromAnimators. fromAnimators
 * requires each animator to be an ObjectAnimator and swaps common platform interpolators for the
 * shared curves in MotionUtils. Equality and hashing consider only the timings.
 */
package motion.spec;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
  public final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();
  public final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>();

  /**
   * Returns null when inflation yields nothing or anything throws, including the
   * IllegalArgumentException from fromAnimators. The warning prints the id in hex, so 255 appears
   * as #0xff.
   */
  public static MotionSpec loadSpec(final Context context, final int id) {
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, id);
      if (animator instanceof AnimatorSet) {
        // Only the set's direct children are used; a nested set is not an ObjectAnimator, so
        // fromAnimators throws on it.
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      } else {
        return null;
      }
    } catch (Exception e) {
      Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
      return null;
    }
  }

  public static MotionSpec fromAnimators(final ArrayList<Animator> animators) {
    MotionSpec spec = new MotionSpec();
    int count = animators.size();
    for (int i = 0; i < count; i++) {
      Animator animator = animators.get(i);
      if (!(animator instanceof ObjectAnimator)) {
        throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
      }
      ObjectAnimator objectAnimator = (ObjectAnimator) animator;
      // Because both tables are keyed by property name, a later animator for the same property
      // replaces an earlier one.
      spec.propertyValues.put(objectAnimator.getPropertyName(), objectAnimator.getValues());
      String propertyName = objectAnimator.getPropertyName();
      long startDelay = objectAnimator.getStartDelay();
      long duration = objectAnimator.getDuration();
      // Null and AccelerateDecelerate map to the shared accelerateDecelerateInterpolator,
      // Accelerate and Decelerate map to their shared counterparts, and any other interpolator is
      // kept as it is.
      TimeInterpolator interpolator = objectAnimator.getInterpolator();
      // Swap platform interpolators for the shared curve instances
      if (!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
        if (interpolator instanceof AccelerateInterpolator) {
          interpolator = MotionUtils.accelerateInterpolator;
        } else if (interpolator instanceof DecelerateInterpolator) {
          interpolator = MotionUtils.decelerateInterpolator;
        }
      } else {
        interpolator = MotionUtils.accelerateDecelerateInterpolator;
      }
      MotionTiming timing = new MotionTiming();
      timing.repeatCount = 0;
      timing.repeatMode = 1;
      timing.delay = startDelay;
      timing.duration = duration;
      timing.interpolator = interpolator;
      // The animator's own repeat settings override the defaults assigned just above.
      timing.repeatCount = objectAnimator.getRepeatCount();
      timing.repeatMode = objectAnimator.getRepeatMode();
      spec.timings.put(propertyName, timing);
    }
    return spec;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MotionSpec)) {
      return false;
    }

    MotionSpec that = (MotionSpec) other;
    // propertyValues is not compared, so specs that differ only in animated values are equal.
    return timings.equals(that.timings);
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @Override
  public String toString() {
    // The identity hash in hex tells instances apart in logs.
    return "\n"
        + MotionSpec.class.getName()
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}\n";
  }
}
