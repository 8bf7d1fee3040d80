package kotlinx.coroutines.android;

import android.view.Choreographer;

import app.lighteffect.animation.AnimationDispatcher;
import app.lighteffect.animation.FrameUpdater;

/**
 * Frame callback of the light-effect animations (kind 1, target an AnimationDispatcher): each frame advances
 * every running FrameState, drops the finished ones, and posts itself again while any is left; when none is
 * left the dispatcher's finish listener is told.
 */
public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public AnimationFrameCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        AnimationDispatcher dispatcher = (AnimationDispatcher) target;
        dispatcher.posted = false;
        dispatcher.lastTime = frameTimeNanos;
        dispatcher.frames.removeIf(new FrameUpdater(frameTimeNanos));
        if (!dispatcher.frames.isEmpty()) {
            dispatcher.posted = true;
            Choreographer.getInstance().postFrameCallback(this);
        } else if (dispatcher.finishListener != null) {
            dispatcher.finishListener.onFinish();
        }
    }
}
