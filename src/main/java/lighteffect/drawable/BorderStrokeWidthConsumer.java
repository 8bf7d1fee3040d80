/*
 * Sets the border stroke to twice the given width, so 3 becomes 6, and stores it both on the
 * effect and on the edge paint when that paint exists.
 */
package lighteffect.drawable;

import android.graphics.Paint;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class BorderStrokeWidthConsumer implements Consumer<BorderHighLightEffect> {
    public final float strokeWidth;

    public BorderStrokeWidthConsumer(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void accept(BorderHighLightEffect effect) {
        float width = effect.strokeWidth = strokeWidth * 2.0F;
        Paint paint = effect.edgePaint;
        // A null paint skips only the paint update; the effect's field has already changed.
        if (paint != null) {
            paint.setStrokeWidth(width);
        }
    }
}
