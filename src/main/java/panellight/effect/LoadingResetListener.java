/*
 * An EndListener for a loading step whose onEnd does nothing; unlike LoadingEndResetListener, it
 * neither resets progress nor notifies the light effect.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class LoadingResetListener implements LightAnimation.EndListener {
    public final LoadingDiffusionEffect loading;

    public LoadingResetListener(LoadingDiffusionEffect loading) {
        this.loading = loading;
    }

    @Override // app.lighteffect.animation.LightAnimation.EndListener
    public final void onEnd() {
        // Nothing to do when this step ends.
    }
}
