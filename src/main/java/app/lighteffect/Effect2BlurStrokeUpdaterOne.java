/*
 * Per-frame animation listener for ImageLoadingEffect2 that shrinks a gradient border stroke from
 * the half-extents Effect2SweepGradientSizeListener stores in effect.phase and effect.progress, so
 * that sizing must happen first.
 */
package app.lighteffect;

import android.graphics.BlurMaskFilter;

import com.vivo.systemlighteffect.image.ImageLoadingEffect2;

import app.lighteffect.animation.LightAnimation;
import border.BorderEffect;

public final class Effect2BlurStrokeUpdaterOne implements LightAnimation.UpdateListener {

    public final ImageLoadingEffect2 effect;
    public final BorderEffect.GradientStroke state;

    public Effect2BlurStrokeUpdaterOne(ImageLoadingEffect2 effect, BorderEffect.GradientStroke state) {
        this.effect = effect;
        this.state = state;
    }

    @Override
    public final void onUpdate(final float fraction) {
        final float introPhase;
        final float introProgress;
        final float outroPhase;
        final float outroProgress;
        final BlurMaskFilter blurMaskFilter;
        // Shrink the corner radii, blur and stroke width as the fraction grows.
        introPhase = effect.phase;
        introProgress = effect.progress;
        // Results are written only to state, keeping effect's base values intact so each frame
        // scales from them; phase 340 at fraction 0.5 gives radiusX 170.
        outroPhase = (1 - fraction) * introPhase;
        outroProgress = (1 - fraction) * introProgress;
        state.radiusX = outroPhase;
        state.radiusY = outroProgress;
        // The blur radius falls from 33 at fraction 0 to 3 at fraction 1, while the stroke width
        // falls from 50 to 25.
        blurMaskFilter = new BlurMaskFilter(30 * (1.1F - fraction), BlurMaskFilter.Blur.NORMAL);
        state.paint.setMaskFilter(blurMaskFilter);
        state.paint.setStrokeWidth(50 * (1 - fraction * 0.5f));
    }
}
