/*
 * Marks a border effect's edge light as open by setting its flag to true; nothing here clears it
 * or redraws.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Consumer<BorderHighLightEffect> 内边框发光标记
 */
public final class BorderFlagConsumer implements Consumer<BorderHighLightEffect> {
    @Override
    public void accept(BorderHighLightEffect effect) {
        effect.isEdgeLightOpen = true;
    }
}
