/*
 * On animation end, zeroes the shared progress so that a later crossfade scales from 0. It then
 * passes 2000 to notifyAnimationEnd, the same value LoadingStartListener passes to
 * notifyAnimationStart.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

public final class LoadingEndResetListener implements LightAnimation.EndListener {
    public final LoadingDiffusionEffect loading;
    public final LoadingLightEffect lightEffect;

    public LoadingEndResetListener(LoadingDiffusionEffect loading, LoadingLightEffect lightEffect) {
        this.loading = loading;
        this.lightEffect = lightEffect;
    }

    @Override // app.lighteffect.animation.LightAnimation.EndListener
    public final void onEnd() {
        LoadingDiffusionEffect loadingDiffusionEffect = this.loading;
        loadingDiffusionEffect.progress = 0.0f;
        this.lightEffect.notifyAnimationEnd(2000);
    }
}
