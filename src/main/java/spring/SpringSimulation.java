package spring;

/**
 * A damped spring moving a value from its start value toward its end value; update advances it to
 * a time counted from the start.
 */
public class SpringSimulation {
    private static final double REST_THRESHOLD = 0.5;
    private static final double STEP = 0.002;

    /** The spring's value and velocity. */
    public static class State {
        public double value;
        public double velocity;
    }

    public SpringParams springParams;
    public final State currentState = new State();
    public double endValue;
    private double elapsed;

    /** Sets the value the spring starts from. */
    public void setStartValue(double value) {
        currentState.value = value;
        elapsed = 0;
    }

    /** Sets the value the spring moves toward. */
    public void setEndValue(double value) {
        endValue = value;
    }

    /** Sets the velocity the spring starts with. */
    public void setStartVelocity(double velocity) {
        currentState.velocity = velocity;
    }

    /** Advances the spring to the given seconds since its start. */
    public void update(float seconds) {
        if (springParams == null || seconds <= elapsed) {
            return;
        }
        double k = springParams.tension;
        double c = springParams.friction;
        int steps = Math.max(1, (int) Math.ceil((seconds - elapsed) / STEP));
        double h = (seconds - elapsed) / steps;
        for (int i = 0; i < steps; i++) {
            double a = -k * (currentState.value - endValue) - c * currentState.velocity;
            currentState.velocity += a * h;
            currentState.value += currentState.velocity * h;
        }
        elapsed = seconds;
        if (isAtEquilibrium()) {
            currentState.value = endValue;
            currentState.velocity = 0;
        }
    }

    /** Whether the spring rests at its end value. */
    public boolean isAtEquilibrium() {
        return Math.abs(currentState.value - endValue) < REST_THRESHOLD && Math.abs(currentState.velocity) < REST_THRESHOLD;
    }

    /** Stops the spring where it is. */
    public void cancel() {
        endValue = currentState.value;
        currentState.velocity = 0;
    }
}
