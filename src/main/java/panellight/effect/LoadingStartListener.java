/*
 * When a loading step starts, passes 2000 to the light effect's notifyAnimationStart, pairing with
 * the 2000 the end listeners pass to notifyAnimationEnd. The stored LoadingDiffusionEffect is not
 * touched.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

public final class LoadingStartListener implements LightAnimation.StartListener {
    public final LoadingDiffusionEffect loading;
    public final LoadingLightEffect lightEffect;

    public LoadingStartListener(LoadingDiffusionEffect loading, LoadingLightEffect lightEffect) {
        this.loading = loading;
        this.lightEffect = lightEffect;
    }

    @Override // app.lighteffect.animation.LightAnimation.StartListener
    public final void onStart() {
        this.lightEffect.notifyAnimationStart(2000);
    }
}
