package app.lighteffect.animation;

import java.util.ArrayList;

/**
 * A group of animations sharing one elapsed clock in ms. A lastFrame of 0 means no frame has been
 * seen yet.
 */
public final class FrameState {
    public final ArrayList<LightAnimation> animations = new ArrayList();
    public final AnimationManager owner;
    public long lastFrame = 0;
    public long elapsed = 0;
    public FrameState parent = null;

    public FrameState(AnimationManager animationManager) {
        this.owner = animationManager;
    }

    // repeatProgress is a helper method for proc animation's repeat strategy,
    // such as repeat count and repeat mode
    public static float repeatProgress(LightAnimation anim, float progress) {
        // For example, 2.3 gives 0.3 in mode 1. In reverse mode 2.3 gives 0.3 and 1.3 gives 0.7. A
        // non-repeating animation stays at 1.
        if (progress <= 1) {
            return progress;
        } else if (anim.repeatCount > 0 || anim.repeatCount == -1) {
            // a repeat count of -1 repeats forever; repeat mode 1 restarts each cycle,
            // any other mode plays odd cycles in reverse
            if (anim.repeatMode == 1) {
                return progress - (float)Math.floor((double)progress);
            } else if ((int)Math.floor((double)progress) % 2 != 0) {
                return 1 - (progress - (float)Math.floor((double) progress));
            } else {
                return progress - (float)Math.floor((double)progress);
            }
        } else {
            return 1;
        }
    }

}
