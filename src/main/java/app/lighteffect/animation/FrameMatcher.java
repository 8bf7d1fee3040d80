/*
 * A Predicate that matches FrameState entries whose parent is the given frame, compared by
 * reference.
 */
package app.lighteffect.animation;

import java.util.function.Predicate;

public final class FrameMatcher implements Predicate<FrameState> {
    public final FrameState frame;

    public FrameMatcher(FrameState frameState) {
        this.frame = frameState;
    }

    @Override
    public boolean test(FrameState frameState) {
        return frameState.parent == this.frame;
    }
}
