/*
 * Drives a SpringModel step by step as an Interpolator, turning the change in fraction between
 * calls into elapsed milliseconds and returning the stepped position. A call that starts a run, or
 * that reverses the fraction's direction, seeds springState and the model's start position from
 * endValue. Inner fractions then advance the model, while fractions at or beyond 0 and 1 return
 * exact endpoints and reset the run state. springState, lastFraction and the direction flags carry
 * over between calls, so results depend on the order of calls.
 */
package app.spring;

import android.util.Log;
import android.view.animation.Interpolator;

import anim.SpringModel;
import anim.vanimation.VAnimationLog;

public final class SpringInterpolator implements Interpolator {

    /**
     * Milliseconds; computed once while zero and then kept for later runs of this instance.
     */
    public float estimatedDuration;
    public boolean directionChanged;
    public boolean lastReverse;

    /**
     * Lower clamp for stepped positions; with the upper clamp at Float.MAX_VALUE, infinite results
     * become ±Float.MAX_VALUE.
     */
    public final float minValue = -Float.MAX_VALUE;
    public float startValue;
    public float endValue;
    public float pendingStartValue; // start value applied halfway through the next step after a direction change

    public boolean initialized;
    public float valueRange;
    public float lastFraction;

    public SpringModel springModel;

    /**
     * Current position and velocity, replaced by the object each step call returns.
     */
    public SpringModel.SpringState springState = new SpringModel.SpringState();

    public SpringInterpolator(final float damping, final float stiffness) {
        springModel = new SpringModel();
        springModel.configure(damping, stiffness);

        endValue = 1f;
        valueRange = -1f;
        lastFraction = 0f;
        estimatedDuration = 0f;
        startValue = Float.MAX_VALUE;
        // Float.MAX_VALUE marks that no start value is pending.
        pendingStartValue = Float.MAX_VALUE;
        directionChanged = false;
        lastReverse = false;

        initialized = false;
        estimatedDuration = 0f;
    }

    public void resetPosition() {
        // Returns to the model's start position with zero velocity: endValue on a forward run, 0
        // on a reverse one.
        springState.position = (float) springModel.startPosition;
        springState.velocity = 0f;
        VAnimationLog.debug("SpringInterpolator-Heavy", "resetPosition");
    }

    // Settle time of the spring model in milliseconds, 0 if it cannot be estimated.
    private float estimateDuration() {
        float duration;
        if (springModel != null) {
            float dampingRatio = (float) springModel.dampingRatio;
            float naturalFrequency = (float) springModel.naturalFrequency;
            if (dampingRatio <= 0 || naturalFrequency <= 0) {
                VAnimationLog.error("SpringInterpolator", "Uninitialized spring model");
                return 0f;
            }
            if (dampingRatio < 1) {
                // For ζ = 0.5 and ω ≈ 38.73: ln(1154.7) / 19.365 × 1000 ≈ 364 ms.
                duration = (float) (Math.log(1000f / (float) Math.sqrt(1 - dampingRatio * dampingRatio))
                        / (dampingRatio * naturalFrequency)) * 1000f;
            } else if (dampingRatio != 1) {
                duration = 0f;
            } else {
                // For ω = 38.73: 9.232803 / 38.73 × 1000 ≈ 238 ms.
                duration = 9.232803f / naturalFrequency * 1000f;
            }
        } else {
            duration = 0f;
        }
        String message = "estimateDuration is :" + duration;
        if (VAnimationLog.logEnabled) {
            Log.i("VAnimation-SpringInterpolator", message);
        }
        return duration;
    }


    @Override
    public float getInterpolation(float t) {
        final boolean isBoundary = (t <= 0.0F) || (t >= 1.0F);
        // A fraction smaller than the previous one inside (0, 1) counts as reverse; boundary
        // fractions never do.
        final boolean reverse = !isBoundary && (t < lastFraction);
        // True on the first reverse call and on the first forward call after one, which forces
        // reinitialization.
        directionChanged = reverse != lastReverse;
        lastReverse = reverse;
        VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation t: " + t + ", isBoundary: " + isBoundary +
                ", reverse: " + reverse + ", mDirectionChanged: " + directionChanged + ", mLastReverse: " + lastReverse + ", this: " + this);
        if (!initialized || directionChanged) {
            if (endValue == 0f) {
                throw new IllegalArgumentException("Spring start value and end value are disable.");
            }
            VAnimationLog.debug("SpringInterpolator", "initInterpolation, mStartValue:" + 0f + ", mEndValue:" + endValue +
                    ", mStartVelocity:" + 0f + ", mLastReverse:" + lastReverse +
                    ", mDirectionChanged:" + directionChanged);
            // reverse
            springState.velocity = 0;
            // Forward runs put the state at 0 and the model's start position at endValue; reverse
            // runs swap the two.
            if (reverse) {
                springState.position = endValue;
                startValue = 0f;
            } else {  // positive
                springState.position = 0;
                startValue = endValue;
            }
            if (directionChanged) {
                pendingStartValue = startValue;
            }
            springModel.hasStartPosition = true;
            springModel.startPosition = startValue;
            springModel.initialized = false;
            springState.velocity = (float) springModel.velocityFor(0f, 0f);
            valueRange = endValue - 0f;
            // Setting lastFraction to t makes the first step of a run cover 0 ms.
            lastFraction = t;
            if (estimatedDuration == 0) {
                estimatedDuration = estimateDuration();
            }
            if (valueRange != 0) {
                valueRange = 1 / valueRange;
            }
            initialized = true;
        }
        // Time elapsed since the last frame, in milliseconds
        long t_ms = (long)(Math.abs(t - lastFraction) * estimatedDuration);
        VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, deltaTime: " + t_ms);
        if (t <= 0 && lastFraction > 0) {
            VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, the animation reaches its end");
            resetPosition();
        } else if (t >= 1 && lastFraction < 1) {
            VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, the reverse animation reaches its end");
            resetPosition();
        }
        lastFraction = t;
        if (isBoundary) {
            // If fraction is at zero, the value is 0, otherwise it has reached the end value.
            initialized = false;
            float actualValue;
            if (reverse) {
                actualValue = t >= 1.0F ? endValue : 0;
            } else {
                actualValue = t <= 0.0F ? 0 : endValue;
            }
            VAnimationLog.debug("SpringInterpolator", "fraction: " + t + ", Endpoints actual value =" + actualValue + ", this: " + this);
            // Clearing lastFraction and both flags makes the next call start a fresh forward run.
            lastFraction = 0f;
            directionChanged = false;
            lastReverse = false;
            return actualValue; // return end position of animation
        } else {
            // If fraction is not at Zero or One, dispatch it to the spring model to estimate the value.
            if (springModel.isSettled(springState.position, springState.velocity)) {
                // A settled spring jumps to the start position with zero velocity instead of
                // stepping.
                resetPosition();
            } else if (pendingStartValue != Float.MAX_VALUE) {
                // After a direction change the step is split into two integer halves, e.g. 18 ms
                // into 9 and 9, with the start position replaced by pendingStartValue between
                // them; the marker is then cleared, so only one step is split.
                springState = springModel.step(springState.position, springState.velocity, t_ms / 2);
                springModel.startPosition = pendingStartValue;
                pendingStartValue = Float.MAX_VALUE;
                springState = springModel.step(springState.position, springState.velocity, t_ms / 2);
                springState.position = Math.min(springState.position, Float.MAX_VALUE);
                springState.position = Math.max(springState.position, minValue);
            } else {
                springState = springModel.step(springState.position, springState.velocity, t_ms);
                springState.position = Math.min(springState.position, Float.MAX_VALUE);
                springState.position = Math.max(springState.position, minValue);
            }
            float estimateValue = springState.position;
            VAnimationLog.debug("SpringInterpolator", "fraction: " + t + ", actual value =" + estimateValue + ", velocity: " + springState.velocity + ", this: " + this);
            return estimateValue;
        }
    }

}
