/*
 * Groups LightAnimation objects into FrameState entries keyed by an integer index, and each entry
 * records this manager as its owner. Each manager creates its own AnimationDispatcher rather than
 * sharing one.
 */
package app.lighteffect.animation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AnimationManager is used to manage LightAnimation group
 */
public final class AnimationManager {
    public final AnimationDispatcher dispatcher;
    public final HashMap<Integer, FrameState> frames;

    public AnimationManager() {
        this.dispatcher = new AnimationDispatcher();
        this.frames = new HashMap();
    }

    /**
     * A null animation is ignored. The FrameState for an index is created on first use. An
     * animation already in that group is not added again, so repeating the call with the same pair
     * changes nothing.
     */
    public void addAnimation(int index, LightAnimation animation) {
        if (animation != null) {
            HashMap<Integer, FrameState> frames = this.frames;
            FrameState frame = frames.get(index);
            if (frame == null) {
                frame = new FrameState(this);
                frames.put(index, frame);
            }
            ArrayList<LightAnimation> animations = frame.animations;
            if (!animations.contains(animation)) {
                animations.add(animation);
            }
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
