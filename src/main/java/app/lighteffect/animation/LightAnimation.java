/*
 * Describes one timed animation. It holds a start delay and duration in milliseconds as
 * FrameUpdater uses them, an interpolator, repeat settings, a running flag and optional start,
 * update, frame and end listeners. Every constructor chains to one of three that set the fields,
 * and each of those sets repeatMode 1 and repeatCount 0. An animation therefore plays once unless
 * those public fields are changed afterwards. Supplying an update listener makes FrameUpdater
 * report progress. Otherwise a frame listener receives per-frame deltas.
 */
package app.lighteffect.animation;

import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class LightAnimation {
    public int duration;
    public int repeatMode;
    public int repeatCount;
    public boolean running;
    /**
     * startDelay is final, and the frame-listener constructors always set it to 0.
     */
    public final int startDelay;
    public Interpolator interpolator;
    public StartListener startListener;
    public UpdateListener updateListener;
    public final LightAnimation.EndListener endListener;
    public LightAnimation.FrameListener frameListener;

    /**
     * Sets both start and update listeners. frameListener stays null, so progress is reported
     * through onUpdate.
     */
    public LightAnimation(int startDelay, int duration, Interpolator interpolator, LightAnimation.StartListener startListener, LightAnimation.UpdateListener updateListener, LightAnimation.EndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    public LightAnimation(int startDelay, int duration, LightAnimation.UpdateListener updateListener) {
        // Resolves to the update-listener constructor below with a linear interpolator and no end
        // listener, so no start listener is set.
        this(startDelay, duration, new LinearInterpolator(), updateListener, (LightAnimation.EndListener)null);
    }

    public LightAnimation(int duration, LightAnimation.FrameListener frameListener) {
        // Resolves to the BaseInterpolator constructor with zero delay, linear timing and only a
        // frame listener.
        this(duration, new LinearInterpolator(), null, frameListener, (LightAnimation.EndListener)null);
    }

    public LightAnimation(int startDelay, int duration, LightAnimation.UpdateListener updateListener, LightAnimation.EndListener endListener) {
        this(startDelay, duration, new LinearInterpolator(), updateListener, endListener);
    }

    public LightAnimation(LightAnimation.FrameListener frameListener, LightAnimation.EndListener endListener) {
        // Uses a default duration of 1000 ms.
        this(1000, new LinearInterpolator(), null, frameListener, endListener);
    }

    /**
     * Leaves startListener and frameListener null.
     */
    public LightAnimation(int startDelay, int duration, Interpolator interpolator, LightAnimation.UpdateListener updateListener, LightAnimation.EndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    /**
     * Start delay is fixed at 0. Because updateListener stays null here, FrameUpdater calls
     * onFrame with the millisecond delta on each frame.
     */
    public LightAnimation(int duration, BaseInterpolator interpolator, LightAnimation.StartListener startListener, LightAnimation.FrameListener frameListener, LightAnimation.EndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startDelay = 0;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.frameListener = frameListener;
        this.endListener = endListener;
    }

    public LightAnimation(PathInterpolator interpolator, LightAnimation.FrameListener frameListener) {
        // Uses a fixed 350 ms duration with the given path curve and no end listener.
        this(350, interpolator, null, frameListener, (LightAnimation.EndListener)null);
    }

    public interface EndListener {
        void onEnd();
    }

    public interface FrameListener {
        /**
         * deltaTime is in whole milliseconds since the group's previous frame, and it is 0 on the
         * group's first frame.
         */
        void onFrame(int deltaTime);
    }

    public interface StartListener {
        void onStart();
    }

    public interface UpdateListener {
        /**
         * Receives the interpolated value after repeat handling, so for a reversing repeat it
         * falls back toward 0 on odd cycles.
         */
        void onUpdate(float progress);
    }
}
