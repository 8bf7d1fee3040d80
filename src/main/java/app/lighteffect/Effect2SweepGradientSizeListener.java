/*
 * Recomputes a sweep-gradient border rectangle whenever the view is resized, storing its
 * half-width and half-height on the ImageLoadingEffect2 for the Effect2BlurStrokeUpdater listeners
 * to read and shrink during animation.
 */
package app.lighteffect;

import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.vivo.systemlighteffect.image.ImageLoadingEffect2;

import border.BorderEffect;

public final class Effect2SweepGradientSizeListener implements BorderEffect.EffectListener {

    public final ImageLoadingEffect2 effect;
    public final int[] colors;
    public final Paint paint;
    public final BorderEffect.GradientStroke state;


    public Effect2SweepGradientSizeListener(
            ImageLoadingEffect2 effect,
            int[] colors,
            Paint paint,
            BorderEffect.GradientStroke state
    ) {
        this.effect = effect;
        this.colors = colors;
        this.paint = paint;
        this.state = state;
    }

    @Override
    public final void onSizeChanged(
            final int inWidth,
            final int inHeight
    ) {
        // Inset the stroke rectangle by 200 horizontally and 140 vertically.
        final float outWidth = inWidth / 2.0F;
        // For a 1080 by 2340 view phase is 340 and progress 1030; a view under 400 wide or 280
        // high gives negative values and a negative rectangle size.
        effect.phase = outWidth - 200;

        final float outHeight = inHeight / 2.0F;
        effect.progress = outHeight - 140;

        // The centre works out to (200, 140), the rectangle's top-left corner, and the four stop
        // positions require colors to hold exactly four entries or SweepGradient throws.
        final SweepGradient sweepGradient1 = new SweepGradient(
                outWidth - effect.phase,
                outHeight - effect.progress,
                colors,
                new float[]{0f,0.33f, 0.66f, 1.0f});
        paint.setShader(sweepGradient1);

        // In the 1080 by 2340 example the rectangle sits at x 200, y 140 and is 680 wide, 2060
        // high, with radii equal to its half-extents.
        state.x = outWidth - effect.phase;
        state.y = outHeight - effect.progress;
        state.width = effect.phase * 2.0F;
        state.height = effect.progress * 2.0F;
        state.radiusX = effect.phase;
        state.radiusY = effect.progress;
    }
}
