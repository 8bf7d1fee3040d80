/*
 * Passes the stored width and height unchanged to the effect's updateShape, with no range checks;
 * any redraw is up to that method.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class BorderSizeConsumer implements Consumer<BorderHighLightEffect> {
    public final int width;
    public final int height;

    public BorderSizeConsumer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void accept(BorderHighLightEffect effect) {
        effect.updateShape(width, height);
    }
}
