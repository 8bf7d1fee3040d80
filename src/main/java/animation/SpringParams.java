package animation;

/**
 * A damped spring toward a final position: its natural frequency (square root of the stiffness)
 * and damping ratio.
 */
public class SpringParams {
    public double naturalFrequency = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;
    public double finalPosition;
    public boolean initialized;

    public SpringParams(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** Returns the new value and velocity after dt seconds from the given ones. */
    double[] step(double value, double velocity, double dt) {
        double k = naturalFrequency * naturalFrequency;
        double c = 2 * dampingRatio * naturalFrequency;
        int steps = Math.max(1, (int) Math.ceil(dt / 0.002));
        double h = dt / steps;
        for (int i = 0; i < steps; i++) {
            double a = -k * (value - finalPosition) - c * velocity;
            velocity += a * h;
            value += velocity * h;
        }
        return new double[]{value, velocity};
    }
}
