/*
 * Writes the loading shader's alpha as (1 − f) × 0.0, which is zero for any finite progress.
 * Unlike the crossfade listener, it leaves the progress uniform alone.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import shaders.ColorShaderParams;

import ambient.node.GradientShaderUniforms;

public final class LoadingFadeListener implements LightAnimation.UpdateListener {
    public final LoadingDiffusionEffect loading;

    public LoadingFadeListener(LoadingDiffusionEffect loading) {
        this.loading = loading;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        LoadingDiffusionEffect loadingDiffusionEffect = this.loading;
        ColorShaderParams colorShaderParams = loadingDiffusionEffect.shader;
        GradientShaderUniforms.setAlpha(colorShaderParams, (1.0f - f) * 0.0f);
    }
}
