/*
 * Passes the end event on to a wrapped listener and does nothing when that listener is null, so
 * DiffusionEffect.startAnimation can accept a null end callback.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class ChainedEndListener implements LightAnimation.EndListener {
    public final LightAnimation.EndListener next;

    public ChainedEndListener(LightAnimation.EndListener next) {
        this.next = next;
    }

    @Override // app.lighteffect.animation.LightAnimation.EndListener
    public final void onEnd() {
        LightAnimation.EndListener endListener = this.next;
        if (endListener != null) {
            endListener.onEnd();
        }
    }
}
