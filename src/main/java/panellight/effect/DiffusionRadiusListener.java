/*
 * Writes the diffusion gradient width on every update, including progress 0, computed by
 * scaleDifferenceAndAdd from middleWidth, initialWidth and the progress. DiffusionAlphaListener
 * sets the same uniform, so whichever listener updated last decides the width.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import shaders.DiffusionParams;

import ambient.node.DiffusionShaderUniforms;

public final class DiffusionRadiusListener implements LightAnimation.UpdateListener {
    public final DiffusionEffect diffusion;

    public DiffusionRadiusListener(DiffusionEffect diffusion) {
        this.diffusion = diffusion;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        DiffusionEffect diffusionEffect = this.diffusion;
        float middleWidth = diffusionEffect.middleWidth;
        float initialWidth = diffusionEffect.initialWidth;
        float width = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(middleWidth, initialWidth, f, initialWidth);
        DiffusionParams diffusionParams = diffusionEffect.shader;
        DiffusionShaderUniforms.setDiffusionInGradientWidth(diffusionParams, width);
    }
}
