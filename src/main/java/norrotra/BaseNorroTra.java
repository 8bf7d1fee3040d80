/*
 * A border effect that keeps its light animations in an AnimationManager, grouped by an integer
 * id; group 0 is the default. The playback methods do not act right away. They post runnables to
 * the dispatcher's handler, so the work runs later, in the order posted. A group id with no frame
 * state is ignored. Stopping either targets one group's state or passes the whole manager.
 */
package norrotra;

import android.content.Context;

import androidx.appcompat.widget.RequestTextHelpers;

import app.lighteffect.animation.AnimationDispatcher;
import app.lighteffect.animation.AnimationManager;
import app.lighteffect.animation.FrameCallback;
import app.lighteffect.animation.FrameState;
import app.lighteffect.animation.LightAnimation;

import border.BorderEffect;

import com.torviria.widget.timepicker.DispatchRunnable;
import com.vivo.wallet.service.h5.utils.CallbackRunnable;

import logging.AppLog;

public class BaseNorroTra extends BorderEffect {
    public final AnimationManager effectManager = new AnimationManager();

    public BaseNorroTra(Context context) {
        super(context);
    }

    /**
     * Adds to group 0, the same group as addEffectToGroup(0, ...).
     */
    public final void addEffect(LightAnimation lightAnimation) {
        this.effectManager.addAnimation(0, lightAnimation);
    }

    public final void addEffectToGroup(int groupId, LightAnimation lightAnimation) {
        this.effectManager.addAnimation(groupId, lightAnimation);
    }

    /**
     * Posts the same runnable stopGroup posts for this group, then a frame callback. The queue
     * therefore handles the group's current state before the new playback.
     */
    public final void playTogether(int groupId) {
        AppLog.logDebug("BaseNorroTra", RequestTextHelpers.builderOf3(groupId, "playTogether groupId:", " id:").append(this.id).toString());
        AnimationManager animationManager = this.effectManager;
        FrameState frameState = animationManager.frames.get(groupId);
        if (frameState != null) {
            AnimationDispatcher animationDispatcher = animationManager.dispatcher;
            animationDispatcher.handler.post(new DispatchRunnable(2, animationDispatcher, frameState));
            // The new state gets its own list holding the group's animations at this moment.
            // Animations added to the group afterwards are not in it. The parent link points back
            // to the group's state.
            FrameState frameState2 = new FrameState(frameState.owner);
            frameState2.animations.addAll(frameState.animations);
            frameState2.parent = frameState;
            animationDispatcher.handler.post(new FrameCallback(animationDispatcher, frameState2));
        }
    }

    /**
     * Posts for the whole manager, with no group lookup, so it also runs when no group exists.
     */
    public final void stop() {
        AppLog.logDebug("BaseNorroTra", "stop id:" + this.id);
        AnimationManager animationManager = this.effectManager;
        AnimationDispatcher animationDispatcher = animationManager.dispatcher;
        animationDispatcher.handler.post(new CallbackRunnable(1, animationDispatcher, animationManager));
    }

    public final void stopGroup(int groupId) {
        AppLog.logDebug("BaseNorroTra", RequestTextHelpers.builderOf3(groupId, "stop groupId:", " id:").append(this.id).toString());
        AnimationManager animationManager = this.effectManager;
        FrameState frameState = animationManager.frames.get(groupId);
        if (frameState != null) {
            AnimationDispatcher animationDispatcher = animationManager.dispatcher;
            animationDispatcher.handler.post(new DispatchRunnable(2, animationDispatcher, frameState));
        }
    }
}
