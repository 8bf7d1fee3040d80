package springsolver;

import android.os.SystemClock;

import spring.SpringParams;

/**
 * Moves a value from a start value to an end value on a damped spring of unit mass (stiffness =
 * tension, damping = friction), in closed form: getPosition(t) gives the value t seconds after the
 * start.
 */
public class SpringSolver {
    /** The spring's displacement model; null until setup. */
    public Model springModel;
    public float startValue;
    public float endValue;
    /** Distance from the end value (and speed) under which the spring counts as settled. */
    public float valueThreshold;
    /** When setup ran (elapsed realtime, ms). */
    public long startTime;
    private SpringParams params;

    public SpringSolver(SpringParams params) {
        this.params = params;
    }

    /** Sets the spring up from startValue to endValue with the start velocity and the settle threshold; mode is kept for its caller. */
    public void setup(float startValue, float endValue, int mode, SpringParams params, float velocity, float valueThreshold) {
        if (params != null) {
            this.params = params;
        }
        this.startValue = startValue;
        this.endValue = endValue;
        this.valueThreshold = valueThreshold;
        this.startTime = SystemClock.elapsedRealtime();
        double tension = this.params != null ? this.params.tension : 0;
        double friction = this.params != null ? this.params.friction : 0;
        this.springModel = new Model(tension, friction, startValue - endValue, velocity);
    }

    /** Returns the value t seconds after the start. */
    public float getPosition(float t) {
        return springModel == null ? endValue : endValue + (float) springModel.displacement(t);
    }

    /** Returns the time in ms after which the spring stays within the threshold (10 s at most). */
    public float getEstimatedDuration() {
        if (springModel == null) {
            return 0f;
        }
        float settled = 0f;
        for (int ms = 0; ms <= 10000; ms++) {
            float t = ms / 1000f;
            boolean inside = Math.abs(springModel.displacement(t)) < valueThreshold && Math.abs(springModel.getVelocity(t)) < valueThreshold;
            if (!inside) {
                settled = ms + 1;
            }
        }
        return settled;
    }

    /** A damped harmonic displacement x(t) from the rest point, from x0 with velocity v0. */
    public static class Model {
        private final double omega;
        private final double zeta;
        private final double x0;
        private final double v0;

        public Model(double tension, double friction, double x0, double v0) {
            this.omega = Math.sqrt(Math.max(tension, 0));
            this.zeta = omega > 0 ? friction / (2 * omega) : 1;
            this.x0 = x0;
            this.v0 = v0;
        }

        /** Returns the displacement at t seconds. */
        public double displacement(double t) {
            if (omega == 0) {
                return x0 + v0 * t;
            }
            if (zeta < 1) {
                double wd = omega * Math.sqrt(1 - zeta * zeta);
                return Math.exp(-zeta * omega * t) * (x0 * Math.cos(wd * t) + (v0 + zeta * omega * x0) / wd * Math.sin(wd * t));
            }
            if (zeta == 1) {
                return (x0 + (v0 + omega * x0) * t) * Math.exp(-omega * t);
            }
            double root = Math.sqrt(zeta * zeta - 1);
            double r1 = -omega * (zeta - root);
            double r2 = -omega * (zeta + root);
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            return c1 * Math.exp(r1 * t) + (x0 - c1) * Math.exp(r2 * t);
        }

        /** Returns the velocity at t seconds. */
        public float getVelocity(float t) {
            double h = 1e-4;
            return (float) ((displacement(t + h) - displacement(Math.max(0, t - h))) / (t + h - Math.max(0, t - h)));
        }

        /** Returns the size of the swing: the start displacement, with the velocity's share when the spring oscillates. */
        public float getAmplitude() {
            if (zeta < 1 && omega > 0) {
                double wd = omega * Math.sqrt(1 - zeta * zeta);
                double b = (v0 + zeta * omega * x0) / wd;
                return (float) Math.sqrt(x0 * x0 + b * b);
            }
            return (float) Math.abs(x0);
        }
    }
}
