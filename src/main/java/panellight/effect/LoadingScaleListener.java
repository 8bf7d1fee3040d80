/*
 * Records each progress value in the effect's shared progress field, for LoadingCrossfadeListener
 * to fade from later, and writes the same value to the shader's progress uniform. The alpha it
 * writes is 0 − 0 × f, which is zero for finite progress.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import shaders.ColorShaderParams;

import ambient.node.GradientShaderUniforms;

public final class LoadingScaleListener implements LightAnimation.UpdateListener {
    public final LoadingDiffusionEffect loading;

    public LoadingScaleListener(LoadingDiffusionEffect loading) {
        this.loading = loading;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        LoadingDiffusionEffect loadingDiffusionEffect = this.loading;
        loadingDiffusionEffect.progress = f;
        ColorShaderParams colorShaderParams = loadingDiffusionEffect.shader;
        GradientShaderUniforms.setAlpha(colorShaderParams, 0.0f - 0.0f * f);
        com.torviria.core.utils.Steps6Uniforms.setProgress(colorShaderParams, f);
    }
}
