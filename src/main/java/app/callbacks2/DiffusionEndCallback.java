/*
 * Wraps an end listener for a light effect's diffusion-in animation. When the animation ends, it
 * logs the effect id, sets the shared frame dispatcher to a 30 fps interval, and then forwards to
 * the wrapped listener.
 */
package app.callbacks2;

import app.lighteffect.animation.LightAnimation;

import logging.AppLog;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class DiffusionEndCallback implements LightAnimation.EndListener {
    public final BaseSurfaceLightEffect effect;
    public final LightAnimation.EndListener listener;

    public DiffusionEndCallback(BaseSurfaceLightEffect effect, LightAnimation.EndListener listener) {
        this.effect = effect;
        this.listener = listener;
    }

    @Override // app.lighteffect.animation.LightAnimation.EndListener
    public final void onEnd() {
        BaseSurfaceLightEffect exception = this.effect;
        AppLog.log("BaseSurfaceLightEffect", "diffusion in animation end; id:" + exception.id);
        // Frame interval in milliseconds at 30 fps
        exception.effectManager.dispatcher.frameInterval = (float) Math.floor(1000.0F / 30);
        // The interval set above works out to 1000/30 = 33.33, floored to 33.0; only after that is
        // the wrapped listener notified, and it may be null.
        LightAnimation.EndListener runnable = this.listener;
        if (runnable != null) {
            runnable.onEnd();
        }
    }
}
