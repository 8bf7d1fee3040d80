/*
 * Fills the start-listener slot of a loading animation step with an empty onStart, holding the
 * LoadingDiffusionEffect it was constructed with.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class LoadingIdleListener implements LightAnimation.StartListener {
    public final LoadingDiffusionEffect loading;

    public LoadingIdleListener(LoadingDiffusionEffect loading) {
        this.loading = loading;
    }

    @Override // app.lighteffect.animation.LightAnimation.StartListener
    public final void onStart() {
        // Nothing to do when this step starts.
    }
}
