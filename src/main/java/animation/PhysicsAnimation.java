package animation;

import android.view.Choreographer;

import java.util.ArrayList;

/**
 * A frame-by-frame physics animation of one value: each frame it moves the value and tells the
 * update listeners; when it settles it tells the end listeners.
 */
public abstract class PhysicsAnimation implements Choreographer.FrameCallback {
    /** Told the value on each frame. */
    public interface OnTranslatedListener {
        void onTranslated(float value);
    }

    /** Told when the animation has settled. */
    public interface OnSettledListener {
        void onSettled();
    }

    public final ArrayList<OnTranslatedListener> updateListeners = new ArrayList<>();
    public final ArrayList<OnSettledListener> endListeners = new ArrayList<>();
    public float value;
    public float velocity;
    public boolean startValueIsSet;
    public boolean running;
    private long lastFrameNanos;

    /** Starts the animation from the current value. */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueIsSet) {
            value = readValue();
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops the animation; when asked, the value jumps to its end first. */
    public void endAnimation(boolean skipToEnd) {
        if (!running) {
            return;
        }
        if (skipToEnd) {
            value = finalValue();
            applyValue(value);
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        for (OnSettledListener l : new ArrayList<>(endListeners)) {
            l.onSettled();
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        double dt = lastFrameNanos == 0 ? 0.016 : Math.min(0.05, (frameTimeNanos - lastFrameNanos) / 1e9);
        lastFrameNanos = frameTimeNanos;
        boolean settled = advance(dt);
        applyValue(value);
        for (OnTranslatedListener l : new ArrayList<>(updateListeners)) {
            l.onTranslated(value);
        }
        if (settled) {
            endAnimation(true);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /** Moves the value by dt seconds; returns whether it has settled. */
    protected abstract boolean advance(double dt);

    /** Returns where the value ends. */
    protected abstract float finalValue();

    /** Reads the animated property. */
    protected abstract float readValue();

    /** Writes the animated property. */
    protected abstract void applyValue(float value);
}
