/*
 * Halves the progress and applies it to both alpha and scale, so 0.6 gives 0.3 and 1 gives 0.5,
 * the value the second step continues from.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class DiffusionFirstStepListener implements LightAnimation.UpdateListener {
    public final DiffusionEffect diffusion;

    public DiffusionFirstStepListener(DiffusionEffect diffusion) {
        this.diffusion = diffusion;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float progress) {
        float value = progress * 0.5f;
        DiffusionEffect diffusionEffect = this.diffusion;
        diffusionEffect.setAlpha(value);
        diffusionEffect.setScale(value);
    }
}
