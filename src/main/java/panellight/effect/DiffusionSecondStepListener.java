/*
 * Maps progress p to 0.5 + p/2 for both alpha and scale, so 0.5 gives 0.75 and 1 gives 1.0,
 * carrying on from the first step's 0.5.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class DiffusionSecondStepListener implements LightAnimation.UpdateListener {
    public final DiffusionEffect diffusion;

    public DiffusionSecondStepListener(DiffusionEffect diffusion) {
        this.diffusion = diffusion;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float progress) {
        // At progress 0 nothing is written, so alpha and scale stay where the first step left
        // them.
        if (progress > 0.0f) {
            float value = (progress * 0.5f) + 0.5f;
            DiffusionEffect diffusionEffect = this.diffusion;
            diffusionEffect.setAlpha(value);
            diffusionEffect.setScale(value);
        }
    }
}
