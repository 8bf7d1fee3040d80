/*
 * Shrinks the loading shader's progress uniform to zero, starting from the value
 * LoadingScaleListener last stored. It writes stored × (1 − f), so a stored 0.8 at f = 0.25 gives
 * 0.6. The stored field itself is not changed, so every update scales the same starting value.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import shaders.ColorShaderParams;

import ambient.node.GradientShaderUniforms;

public final class LoadingCrossfadeListener implements LightAnimation.UpdateListener {
    public final LoadingDiffusionEffect loading;

    public LoadingCrossfadeListener(LoadingDiffusionEffect loading) {
        this.loading = loading;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        LoadingDiffusionEffect loadingDiffusionEffect = this.loading;
        float f2 = loadingDiffusionEffect.progress;
        float f3 = 1.0f - f;
        ColorShaderParams colorShaderParams = loadingDiffusionEffect.shader;
        com.torviria.core.utils.Steps6Uniforms.setProgress(colorShaderParams, f2 * f3);
        GradientShaderUniforms.setAlpha(colorShaderParams, 0.0f * f3);
    }
}
