package motion.spec;

import android.animation.TimeInterpolator;

/** Timing of one animated property: delay, duration, interpolator and repetition. */
public final class MotionTiming {
  public long delay;
  public long duration;
  public TimeInterpolator interpolator;
  public int repeatCount;
  public int repeatMode;

  /** Equal when every timing value matches and the interpolators are of the same class. */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MotionTiming)) {
      return false;
    }
    MotionTiming that = (MotionTiming) other;
    return delay == that.delay
        && duration == that.duration
        && repeatCount == that.repeatCount
        && repeatMode == that.repeatMode
        && (interpolator == null ? that.interpolator == null
            : that.interpolator != null && interpolator.getClass() == that.interpolator.getClass());
  }

  @Override
  public int hashCode() {
    int result = (int) (delay ^ (delay >>> 32));
    result = 31 * result + (int) (duration ^ (duration >>> 32));
    result = 31 * result + (interpolator == null ? 0 : interpolator.getClass().hashCode());
    result = 31 * result + repeatCount;
    return 31 * result + repeatMode;
  }
}
