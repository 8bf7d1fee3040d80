/*
 * Computes a closed-form damped spring response as an Interpolator, mapping an animation fraction
 * to a position that moves from 0 toward targetValue. The first call of a run derives the roots or
 * damped frequency from dampingRatio and naturalFrequency, fills a zero duration through
 * estimateDuration, snapshots those values into the saved fields and normalizes the initial
 * velocity. Each later fraction is scaled by duration into a time, evaluated with the overdamped,
 * critically damped or underdamped formula, and cached by fraction. A fraction at or beyond 0 or 1
 * ends the run, so the next call initializes again.
 */
package app.spring;

import android.util.Log;
import android.view.animation.Interpolator;

import anim.vanimation.VAnimationLog;

import java.util.HashMap;

public final class SpringFormulaInterpolator implements Interpolator {

    public float targetValue;//终值
    public float initialVelocity;//初速度
    public float position;//当前位置
    public float velocity;//当前的速度
    public float displacement;//位移量
    public float duration;//当前动画的执行时长
    public boolean velocityNormalized;//初速度是否归一化
    public boolean initialized;//当前动画是否已经初始化

    public float naturalFrequency;// sqrt(stiffness)
    public float dampingRatio;// damping/(2*sqrt(k*m))

    public float firstRoot;//过阻尼状态下第一根
    public float secondRoot;//过阻尼状态下第二根
    public float dampedFrequency;//欠阻尼状态下的阻尼频率

    public float threshold;
    public float displacementThreshold;
    public float velocityThreshold;

    /**
     * Copies taken at initialization; the time formulas read these, so the coefficients stay tied
     * to the roots computed for the current run.
     */
    public float savedNaturalFrequency;// sqrt(stiffness)
    public float savedDampingRatio;// damping/(2*sqrt(k*m))

    public float savedFirstRoot;
    public float savedSecondRoot;
    public float savedDampedFrequency;


    public float settleTimeConstant;

    /**
     * Positions keyed by exact fraction, filled only for fractions strictly between 0 and 1, and
     * emptied at each initialization and at each boundary fraction.
     */
    public HashMap<Float, Float> valueCache;

    /**
     * True when both are NaN, when they are equal (which also matches equal infinities), or when
     * they differ by less than 1e-6; it is used to detect an unset duration.
     */
    public static boolean nearlyEqual(float a, float b) {
        return (Float.isNaN(a) && Float.isNaN(b))
                || a == b || Math.abs(a - b) < Math.abs((float) 1e-6);
    }

    public SpringFormulaInterpolator() {
        this.threshold = 0.001f;
        // Defaults give a natural frequency of sqrt(1500) ≈ 38.73 and a damping ratio of 0.5, an
        // underdamped spring.
        this.naturalFrequency = (float) Math.sqrt(1500);
        this.dampingRatio = 0.5f;
        // Derived tolerances: 0.001 × 0.75 = 0.00075 for displacement and 0.00075 × 62.5 =
        // 0.046875 for velocity.
        this.displacementThreshold = threshold * 0.75f;
        this.velocityThreshold = displacementThreshold * 62.5f;
        this.targetValue = 1;
        this.displacement = Float.MAX_VALUE;
        this.initialVelocity = 0;
        this.velocityNormalized = true;
        this.position = Float.MAX_VALUE;
        // A velocity of Float.MAX_VALUE makes the first settle check fail, so the first inner
        // fraction is always evaluated.
        this.velocity = Float.MAX_VALUE;
        this.initialized = false;

        this.initialized = false;
        this.duration = 0;
        // Critically damped duration is 9.232803 / naturalFrequency, about 0.238 for the default
        // frequency.
        this.settleTimeConstant = 9.232803f;
        this.valueCache = new HashMap<>();
    }

    @Override
    public float getInterpolation(float fraction) {
        float t = fraction;

        if (!initialized) {
            // The int constructor leaves valueCache null, which disables caching, hence the null
            // checks.
            if (valueCache != null) {
                valueCache.clear();
            }
            // A ratio of exactly 1 computes nothing here; for the defaults the damped frequency is
            // 38.73 × √0.75 ≈ 33.54.
            if (dampingRatio > 1) {//过阻尼
                // Overdamped.
                float r = dampingRatio * (naturalFrequency);
                double s = (naturalFrequency) *
                        Math.sqrt(dampingRatio * dampingRatio - 1);
                firstRoot = (float) (-r + s);
                secondRoot = (float) (-r - s);
            } else if (dampingRatio >= 0 && dampingRatio < 1) { //欠阻尼
                // Underdamped.
                dampedFrequency =
                        (float) ((naturalFrequency) *
                                Math.sqrt(1 - dampingRatio * dampingRatio));
            }

            // The run always starts at 0, so displacement equals targetValue and each formula
            // below yields position 0 at time 0.
            displacement = targetValue - 0;
            position = 0;

            // A duration set by the caller is kept; only a zero duration is estimated, about 0.364
            // for the defaults.
            if (nearlyEqual(duration, 0f)) {//未初始化
                duration = estimateDuration();
            }

            savedNaturalFrequency = naturalFrequency;
            savedDampingRatio = dampingRatio;

            savedFirstRoot = firstRoot;
            savedSecondRoot = secondRoot;
            savedDampedFrequency = dampedFrequency;

            // An unnormalized velocity is scaled once by the displacement and then flagged, e.g.
            // targetValue 2 and initialVelocity 3 become 6.
            if (initialVelocity != 0) {
                // If initial velocity is non-zero, the displacement must be non-zero
                // for re-calculating initial velocity to take effect.
                if (displacement == 0) {
                    if (VAnimationLog.logEnabled) {
                        Log.w("VAnimation-SpringFormulaInterpol", "The displacement is 0, Please check the parameters!");
                    }
                } else if (!velocityNormalized) {
                    //速度未归一化，需要被处理为归一化
                    initialVelocity = initialVelocity * displacement;
                    velocityNormalized = true;
                }
            }

            initialized = true;
        }
        //从Cache中取出动画参数，快速渲染
        if (valueCache != null && valueCache.containsKey(fraction)) {
            float cacheValue = valueCache.get(fraction);
            VAnimationLog.debug("SpringFormulaInterpol", "fraction: " + fraction + ", cache value ="+cacheValue);
            return cacheValue;
        }

        // Uses state from the previous call: once speed is under 0.046875 and position is within
        // 0.00075 of the target, velocity is zeroed and the last position is returned, so later
        // fractions of the run stay at that value.
        if (Math.abs(velocity) < velocityThreshold && Math.abs(targetValue - position) < displacementThreshold) {
            velocity = 0;
        } else  {
            // With the defaults, fraction 0.5 becomes time 0.5 × 0.364 ≈ 0.182.
            float currentTime = t * duration;
            if (dampingRatio > 1) {
                // Overdamped.
                float coeffRoot1 = savedSecondRoot * displacement - initialVelocity;
                coeffRoot1 /= (savedSecondRoot - savedFirstRoot);
                float coeffRoot2 = displacement - coeffRoot1;
                double position1 = coeffRoot1 * Math.pow(Math.E, savedFirstRoot * currentTime);
                double position2 = coeffRoot2 * Math.pow(Math.E, savedSecondRoot * currentTime);
                position = (float) (targetValue - position2 - position1);
                velocity = (float) (savedSecondRoot * coeffRoot2 * Math.pow(Math.E, savedSecondRoot * currentTime)
                        + savedFirstRoot * coeffRoot1 * Math.pow(Math.E, savedFirstRoot * currentTime));
            } else if (dampingRatio == 1) {
                // Critically damped.
                float distance = (float) Math.pow(Math.E, -savedNaturalFrequency * currentTime);
                // Position is target − (D + coeff·t)·e^(−ωt), where coeff folds in the initial
                // velocity.
                float coeff = savedNaturalFrequency * displacement + initialVelocity;
                float position2 = (currentTime * coeff + displacement) * distance;
                position = targetValue - position2;
                velocity = coeff * distance + position2 * -savedNaturalFrequency;
            } else {
                // Underdamped.
                float distance = (float) Math.pow(Math.E, -savedDampingRatio * savedNaturalFrequency * currentTime);
                float cosValue = (float) Math.cos(savedDampedFrequency * currentTime);
                float sinValue = (float) Math.sin(savedDampedFrequency * currentTime);
                // sinCoeff is (ζω·D + v0)/ωd; with zero initial velocity and the defaults it is
                // 19.365 / 33.54 ≈ 0.577 of the displacement.
                float cosCoeff = displacement;
                float sinCoeff = (savedDampingRatio * savedNaturalFrequency * cosCoeff + initialVelocity)
                        * (1 / savedDampedFrequency);
                position = targetValue - (sinCoeff * sinValue + cosCoeff * cosValue) * distance;
                velocity = (savedDampedFrequency * sinCoeff * cosValue + -savedDampedFrequency * cosCoeff * sinValue) * distance
                        + -savedNaturalFrequency * savedDampingRatio * (sinCoeff * sinValue + cosCoeff * cosValue) * distance;
            }
        }
        VAnimationLog.debug("SpringFormulaInterpol", "getInterpolation: " + fraction + ", value: " + position + ", velocity " + velocity);

        //动画到达终点
        if (fraction <= 0 || fraction >= 1) {
            //清除已有参数，便于下一轮动画执行正确的初始化
            initialized = false;
            if (valueCache != null) {
                valueCache.clear();
            }
            // Boundaries return exact endpoints, 0 at or below 0 and targetValue at or above 1,
            // rather than the computed position, and are never cached.
            float actualValue = targetValue;
            if (fraction <= 0) {
                actualValue = 0;
            }
            VAnimationLog.debug("SpringFormulaInterpol", "fraction: " + fraction + ", actual value ="+actualValue);
            return actualValue;
        }
        if (valueCache != null) {
            valueCache.put(fraction, position);
        }
        return position;
    }

    public float  estimateDuration() {
        // A zero result leaves duration at 0, so the next initialization estimates again.
        if (dampingRatio <= 0 || naturalFrequency <= 0) {
            VAnimationLog.error("SpringFormulaInterpol", "Uninitialized spring model");
            return 0;
        }
        float d = 0;
        if (dampingRatio < 1) {
            // d = ln(1000 / √(1 − ζ²)) / (ζω); for the defaults ln(1154.7) / 19.365 ≈ 0.364.
            d = (float) (Math.log(1000f / (float) Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency));
        } else if (dampingRatio == 1) {
            float k = settleTimeConstant / naturalFrequency;
            d = k;
        } else {
            // Overdamped springs get no estimate and return 0.
            VAnimationLog.error("SpringFormulaInterpol", "error, estimateDuration is 0");
        }
        return d;
    }

    // Leaves every field at its default value.
    public SpringFormulaInterpolator(int ignored) {
    }

}
