/*
 * Forwards the stored x and y offsets, in that order, to the effect as its two corner radii; no
 * validation or redraw happens here.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class BorderOffsetConsumer implements Consumer<BorderHighLightEffect> {
    public final float offsetX;
    public final float offsetY;

    public BorderOffsetConsumer(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void accept(BorderHighLightEffect effect) {
        effect.setCornerRadii(offsetX, offsetY);
    }
}
