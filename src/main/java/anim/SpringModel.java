package anim;

import anim.vanimation.SpringUtils;

/**
 * A damped spring of unit mass moving toward startPosition, stepped by elapsed milliseconds. It is
 * configured from a settle duration and a bounce, as the light effects give them.
 */
public class SpringModel {
    private static final double DISPLACEMENT_THRESHOLD = 0.00075;
    private static final double VELOCITY_THRESHOLD = 0.046875;

    /** A position and velocity of the spring. */
    public static class SpringState {
        public float position;
        public float velocity;
    }

    public double dampingRatio;
    public double naturalFrequency;
    /** The position the spring comes to rest at. */
    public double startPosition;
    public boolean hasStartPosition;
    public boolean initialized;

    /** Sets the spring from its settle duration in seconds and its bounce (0 for none). */
    public void configure(float duration, float bounce) {
        dampingRatio = 1.0 - bounce;
        naturalFrequency = SpringUtils.calculateNaturalFrequency(duration, (float) dampingRatio);
        initialized = false;
    }

    /** Returns the velocity the spring starts with from the given position and velocity. */
    public double velocityFor(float position, float velocity) {
        return velocity;
    }

    /** Whether the spring rests at startPosition. */
    public boolean isSettled(float position, float velocity) {
        return Math.abs(velocity) < VELOCITY_THRESHOLD && Math.abs(position - startPosition) < DISPLACEMENT_THRESHOLD;
    }

    /** Returns the position and velocity after the given milliseconds from the given ones. */
    public SpringState step(float position, float velocity, long millis) {
        initialized = true;
        double x = position;
        double v = velocity;
        double dt = millis / 1000.0;
        double k = naturalFrequency * naturalFrequency;
        double c = 2 * dampingRatio * naturalFrequency;
        int steps = Math.max(1, (int) Math.ceil(dt / 0.002));
        double h = dt / steps;
        for (int i = 0; i < steps && dt > 0; i++) {
            double a = -k * (x - startPosition) - c * v;
            v += a * h;
            x += v * h;
        }
        SpringState state = new SpringState();
        state.position = (float) x;
        state.velocity = (float) v;
        return state;
    }
}
