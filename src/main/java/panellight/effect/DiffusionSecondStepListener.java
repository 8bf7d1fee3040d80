package panellight.effect;

import app.lighteffect.animation.LightAnimation;

public final class DiffusionSecondStepListener implements LightAnimation.UpdateListener {
    public final DiffusionEffect diffusion;

    public DiffusionSecondStepListener(DiffusionEffect diffusion) {
        this.diffusion = diffusion;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        // Progress 0 writes nothing. Above it, alpha and scale map onto 0.5 to 1, picking up where
        // the first step stops.
        if (f > 0.0f) {
            float f2 = (f * 0.5f) + 0.5f;
            DiffusionEffect diffusionEffect = this.diffusion;
            diffusionEffect.setAlpha(f2);
            diffusionEffect.setScale(f2);
        }
    }
}
