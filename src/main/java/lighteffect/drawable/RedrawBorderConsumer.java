package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Consumer<BorderHighLightEffect> 内边框发光刷新
 */
public final class RedrawBorderConsumer implements Consumer<BorderHighLightEffect> {
    @Override
    public void accept(BorderHighLightEffect effect) {
        // Redraws regardless of the visible flag.
        effect.invalidateEffect();
    }
}
