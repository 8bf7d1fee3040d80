/*
 * A Runnable that starts one FrameState group. It registers the group in the dispatcher's frame
 * list, marks each of its animations running and fires their start listeners. It then posts the
 * dispatcher's Choreographer callback unless one is already posted.
 */
package app.lighteffect.animation;

import android.view.Choreographer;

import diagnostics.CommonUtils;

public final class FrameCallback implements Runnable {
    public final AnimationDispatcher dispatcher;
    public final FrameState frame;

    public FrameCallback(AnimationDispatcher dispatcher, FrameState frame) {
        this.dispatcher = dispatcher;
        this.frame = frame;
    }

    public void run() {
        AnimationDispatcher dispatcher = this.dispatcher;
        dispatcher.frames.add(frame);

        for (LightAnimation anim : frame.animations) {
            anim.running = true;
            if (anim.startListener != null) {
                anim.startListener.onStart();
            }
        }

        // Groups started while a callback is pending share that one post instead of each posting
        // their own. The trace section wraps only the post call.
        if (!dispatcher.posted) {
            dispatcher.posted = true;
            CommonUtils.beginTrace("[LightEffect]AnimationDispatcher#postFrameCallback");
            Choreographer.getInstance().postFrameCallback(dispatcher.frameCallback);
            CommonUtils.endTrace();
        }
    }
}
