/*
 * Hides the border by clearing its visible flag and invalidating it; an already hidden border is
 * left alone, so repeated calls cost no redraw.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import border.BorderEffect;

import java.util.function.Consumer;

/**
 * Consumer<BorderHighLightEffect> 内边框发光隐藏
 */
public final class HideBorderConsumer implements Consumer<BorderHighLightEffect> {
    @Override
    public void accept(BorderHighLightEffect effect) {
        BorderEffect border = effect;
        if (border.visible) {
            border.visible = false;
            border.invalidateEffect();
        }
    }
}
