/*
 * Sets the diffusion gradient width rather than alpha. It computes the width with
 * scaleDifferenceAndAdd from finalWidth (400), middleWidth (200) and the progress.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import shaders.DiffusionParams;

import ambient.node.DiffusionShaderUniforms;

public final class DiffusionAlphaListener implements LightAnimation.UpdateListener {
    public final DiffusionEffect diffusion;

    public DiffusionAlphaListener(DiffusionEffect diffusion) {
        this.diffusion = diffusion;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        // Progress 0 writes nothing, so a zero update leaves in place the width
        // DiffusionRadiusListener last wrote.
        if (f > 0.0f) {
            DiffusionEffect diffusionEffect = this.diffusion;
            float finalWidth = diffusionEffect.finalWidth;
            float middleWidth = diffusionEffect.middleWidth;
            float width = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(finalWidth, middleWidth, f, middleWidth);
            DiffusionParams diffusionParams = diffusionEffect.shader;
            DiffusionShaderUniforms.setDiffusionInGradientWidth(diffusionParams, width);
        }
    }
}
