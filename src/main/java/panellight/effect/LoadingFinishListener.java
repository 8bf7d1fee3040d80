/*
 * Does exactly what LoadingEndResetListener does: on end it sets the shared progress back to 0 and
 * passes 2000 to notifyAnimationEnd, matching the start listener's 2000.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

public final class LoadingFinishListener implements LightAnimation.EndListener {
    public final LoadingDiffusionEffect loading;
    public final LoadingLightEffect lightEffect;

    public LoadingFinishListener(LoadingDiffusionEffect loading, LoadingLightEffect lightEffect) {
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
