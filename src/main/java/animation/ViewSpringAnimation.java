/*
 * Springs a view's vertical translation toward a final position. start makes a default spring
 * (toward 0) when none is set, applies any pending position, then hands frames to
 * PhysicsAnimation, which calls advance each frame and writes the value back through applyValue.
 */
package animation;

import android.view.View;

/** A spring animation of a view's vertical translation toward the spring's final position. */
public class ViewSpringAnimation extends PhysicsAnimation {
    public final View view;
    public SpringParams spring;
    /** A final position to use on the next start; Float.MAX_VALUE for none. */
    public float pendingPosition = Float.MAX_VALUE;

    public ViewSpringAnimation(View view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (spring == null) {
            spring = new SpringParams(0f);
        }
        // A pending position takes effect only at the next start, so setting it while running
        // changes nothing until then.
        if (pendingPosition != Float.MAX_VALUE) {
            spring.finalPosition = pendingPosition;
            pendingPosition = Float.MAX_VALUE;
        }
        spring.initialized = true;
        super.start();
    }

    @Override
    protected boolean advance(double dt) {
        double[] next = spring.step(value, velocity, dt);
        value = (float) next[0];
        velocity = (float) next[1];
        // Settled within 0.5 of the target and below 1 unit per second; at 99.6 toward 100 moving
        // at 0.8 it settles, and endAnimation snaps to 100.
        return Math.abs(value - spring.finalPosition) < 0.5 && Math.abs(velocity) < 1.0;
    }

    @Override
    protected float finalValue() {
        // With no spring yet, the value stays where it is.
        return spring != null ? (float) spring.finalPosition : value;
    }

    @Override
    protected float readValue() {
        return view != null ? view.getTranslationY() : value;
    }

    @Override
    protected void applyValue(float value) {
        if (view != null) {
            view.setTranslationY(value);
        }
    }
}
