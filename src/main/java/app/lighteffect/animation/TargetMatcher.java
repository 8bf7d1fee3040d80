/*
 * A Predicate that matches every FrameState owned by the given AnimationManager, compared by
 * reference, so all of one manager's groups can be selected at once.
 */
package app.lighteffect.animation;

import java.util.function.Predicate;

public final class TargetMatcher implements Predicate<FrameState> {
    public final AnimationManager target;

    public TargetMatcher(AnimationManager animationManager) {
        this.target = animationManager;
    }

    @Override
    public boolean test(FrameState frameState) {
        return frameState.owner == this.target;
    }
}
