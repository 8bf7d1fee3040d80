/*
 * A Predicate run once per frame for a FrameState group. It advances the group's elapsed
 * milliseconds from the frame timestamp and computes each running animation's progress. That
 * progress goes to the update listener, or the frame listener gets the delta. It returns true only
 * when no running animation is still in progress. The first call for a group only records the
 * timestamp, so elapsed starts counting from the second frame.
 */
package app.lighteffect.animation;

import java.util.function.Predicate;

public final class FrameUpdater implements Predicate<FrameState> {
    public final long frameTime;

    public FrameUpdater(long frameTime) {
        this.frameTime = frameTime;
    }

    public boolean test(FrameState frameState) {
        FrameState frame = frameState;
        boolean allAnimEnd = true;
        int deltaTime = 0;

        if (frame.lastFrame != 0) {
            // frameTime and lastFrame are in nanoseconds, and dividing by 1e6 truncates to whole
            // milliseconds. For example, 16,666,667 ns apart gives a deltaTime of 16.
            deltaTime = (int) ((frameTime - frame.lastFrame) / 1e6);
            frame.elapsed += deltaTime;
        }
        frame.lastFrame = frameTime;

        // while iter all animation
        for (LightAnimation anim : frame.animations) {
            if (anim.running) {
                float progress = 0;
                // if should wait for start delay
                if (frame.elapsed < anim.startDelay) {
                    progress = 0f;
                } else {
                    // Progress is the time past the start delay divided by the duration, and it
                    // can exceed 1 for repeating animations. For example, elapsed 1500, delay 500
                    // and duration 400 give 2.5.
                    progress = 1.0f * (frame.elapsed - anim.startDelay) / anim.duration;
                }

                if (anim.updateListener != null) {
                    anim.updateListener.onUpdate(anim.interpolator.getInterpolation(FrameState.repeatProgress(anim, progress)));
                } else if (anim.frameListener != null) {
                    anim.interpolator.getInterpolation(FrameState.repeatProgress(anim, progress));
                    // Frame listeners get the millisecond delta instead of progress.
                    anim.frameListener.onFrame(deltaTime);
                }

                // if current animation in not end
                // in order to wait for all animation's end, we must wait for the slowest one's end
                if (progress < 1) {
                    allAnimEnd = false;
                } else if (anim.repeatCount <= 0 && anim.repeatCount != -1) {
                    anim.running = false;
                    if (anim.endListener != null) {
                        anim.endListener.onEnd();
                    }
                } else if (anim.repeatCount > 0 && progress >= anim.repeatCount + 1) {
                    anim.running = false;
                    if (anim.endListener != null) {
                        anim.endListener.onEnd();
                    }
                } else {
                    allAnimEnd = false;
                }
            }
        }
        return allAnimEnd;
    }
}
