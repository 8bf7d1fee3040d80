package anim.spring;

import android.view.Choreographer;

import java.util.ArrayList;

/**
 * A value animated frame by frame on the Choreographer until it settles: tells its update
 * listeners each new value and its end listeners when it ends or is cancelled. Subclasses say how
 * one frame moves the value.
 */
public abstract class SelectorDrawable implements Choreographer.FrameCallback {
    /** Told each new value. */
    public interface UpdateListener {
        void onUpdate(float value);
    }

    /** Told when the animation ends; canceled when it was stopped before settling. */
    public interface EndListener {
        void onEnd(SelectorDrawable animation, boolean canceled);
    }

    public float velocity;
    public boolean running;
    public final ArrayList endListeners = new ArrayList();
    public final ArrayList updateListeners = new ArrayList();
    /** The value being animated. */
    public float value;
    private long lastFrameNanos;

    /** Starts the frames when not running yet. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops the frames and tells the end listeners that it was cancelled. */
    public void cancel() {
        if (running) {
            end(true);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        long millis = lastFrameNanos == 0 ? 16 : Math.max(1, (frameTimeNanos - lastFrameNanos) / 1000000);
        lastFrameNanos = frameTimeNanos;
        boolean settled = step(millis);
        for (Object listener : new ArrayList(updateListeners)) {
            ((UpdateListener) listener).onUpdate(value);
        }
        if (settled) {
            end(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /** Moves the value on by the milliseconds; returns whether it settled. */
    protected abstract boolean step(long millis);

    private void end(boolean canceled) {
        running = false;
        velocity = 0f;
        Choreographer.getInstance().removeFrameCallback(this);
        for (Object listener : new ArrayList(endListeners)) {
            ((EndListener) listener).onEnd(this, canceled);
        }
    }
}
