/*
 * Shared state for driving light animations on the main thread. FrameCallback appends started
 * FrameState groups to frames, and posted stops frameCallback from being handed to the
 * Choreographer again while one post is pending.
 */
package app.lighteffect.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class AnimationDispatcher {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<FrameState> frames = new ArrayList();
    public float scale = 0.0f;
    /** Frame interval in ms the effect asks for (33 after the diffusion-in animation). */
    public float frameInterval = 0.0f;
    public long lastTime = 0L;
    /**
     * Set by FrameCallback just before posting frameCallback.
     */
    public boolean posted = false;
    public AnimationManager.FinishListener finishListener = null;
    public final kotlinx.coroutines.android.AnimationFrameCallback frameCallback = new kotlinx.coroutines.android.AnimationFrameCallback(1, this);
}
