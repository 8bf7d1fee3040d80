/*
 * Maps animation progress to a spring-driven or eased value. In mode 0, a SpringSolver set up by
 * configure with the tension and friction stored in spring gives a position at the elapsed time,
 * normalized by the solver's start-to-end distance. Mode 1 rescales easeOut so that input 1 lands
 * on 1. Any other mode returns the input unchanged.
 */
package ui.spring;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import spring.SpringParams;
import sybenix.SybeNixLog;
import springsolver.SpringSolver;

public final class SpringInterpolator implements Interpolator {
    public static final float scaleFactor;
    public static final float offset;
    public final SpringParams spring;
    public int mode;
    /**
     * Animation length; getInterpolation divides it by 1000 to get the time passed to the solver.
     */
    public float duration;
    public final SpringSolver solver;
    public float outputValue;

    public SpringInterpolator() {
        this.spring = new SpringParams(90.0, 20.0);
        this.mode = 0;
        this.solver = new SpringSolver(null);
        this.configure(1000.0F, 0, 90.0, 20.0);
    }

    /**
     * Tension and friction are written into the shared SpringParams before setup, so the solver is
     * built with them. duration then becomes the solver's estimate plus 20; an estimate of 480
     * gives 500.
     */
    public void configure(float duration, int mode, double tension, double friction) {
        this.spring.tension = tension;
        this.spring.friction = friction;
        SybeNixLog.logVerbose("VPInterpolator2", "tension=" + tension + " , friction=" + friction);
        this.solver.setup(0.0F, duration, mode, spring, 1.0F, 10.0F);
        this.duration = this.solver.getEstimatedDuration() + 20.0F;
    }

    @Override
    public float getInterpolation(float input) {
        float output;

        switch (this.mode) {
            case 0:
                // An input of exactly 1 returns 1, so the end value is reached wherever the spring
                // stands.
                if (Float.compare(input, 1.0F) != 0) {
                    // Input is scaled to solver time: with duration 500 and input 0.5 this gives
                    // 0.25.
                    float time = this.duration * input / 1000.0F;

                    output = this.solver.getPosition(time);
                    float sampleTime = time;
                    if (sampleTime < 0.0F) {
                        sampleTime = SystemClock.elapsedRealtime() - this.solver.startTime / 1000.0F;
                    }

                    float distanceT = this.solver.getPosition(sampleTime);

                    // position has reached the rest value within tolerance
                    if (distanceT > this.solver.endValue - this.solver.valueThreshold
                            && distanceT < this.solver.endValue + this.solver.valueThreshold) {
                        if (sampleTime < 0.0F) {
                            sampleTime = (float) ((SystemClock.elapsedRealtime() - this.solver.startTime) / 1000.0);
                        }
                        float vel = 0.0F;
                        if (this.solver.springModel != null) {
                            vel = this.solver.springModel.getVelocity(sampleTime);
                        }
                        // velocity has settled as well
                        if (vel > 0.0F - this.solver.valueThreshold && vel < this.solver.valueThreshold + 0.0F) {
                            SybeNixLog.logVerbose("VPInterpolator2", "equilibrium at" + time);
                        }
                    }

                    float current = 0.0F;
                    if (this.solver.springModel != null) {
                        current = Math.abs(this.solver.springModel.getAmplitude());
                    }

                    // The raw position is divided by the start-to-end distance to give a fraction.
                    // When that distance is below 1e-5, the amplitude magnitude plus the distance
                    // becomes the divisor, and the position is shifted by the same amount first.
                    distanceT = this.solver.endValue - this.solver.startValue;
                    float travelDist = current + distanceT;
                    if (Math.abs(distanceT) < 1.0E-5F) {
                        output = (output + travelDist) / travelDist;
                    } else {
                        this.outputValue = output / distanceT;
                        output = this.outputValue;
                        SybeNixLog.logVerbose("VPInterpolator2",
                                "getInterpolation mValue=" + this.outputValue);
                    }
                } else {
                    output = 1.0F;
                }
                break;
            case 1:
                input = easeOut(input);
                // Positive results get offset added. At input 1 the value is scaleFactor times
                // easeOut(1), which is 1.
                float scaleInputToFit = scaleFactor * input;

                output = scaleInputToFit;
                if (scaleInputToFit > 0.0F) {
                    output = scaleInputToFit + offset;
                }
                break;
            default:
                output = input;
                break;
        }
        return output;
    }

    /**
     * easeOut stretches t by 8. Below 1 the result is ts minus (1 - e^-ts), so t 0.1 gives 0.8 -
     * 0.5507 = 0.2493, and t 0 gives 0.
     */
    public static float easeOut(float t) {
        float ts = 8.0F * t;
        if (ts < 1.0F) {
            ts -= 1.0F - (float) Math.exp((double) (-ts));
        } else {
            ts = InterpolationLogHelpers.scaleDifferenceAndAdd(1.0F, (float) Math.exp((double) (1.0F - ts)),
                    0.63212055F, 0.36787945F);
        }
        return ts;
    }

    static {
        // scaleFactor makes easeOut(1) map to 1, which leaves offset at 1 - 1, zero up to
        // rounding.
        scaleFactor = 1.0F / easeOut(1.0F);
        offset = 1.0F - scaleFactor * easeOut(1.0F);
    }
}
