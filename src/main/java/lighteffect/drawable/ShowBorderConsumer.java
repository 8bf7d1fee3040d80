/*
 * Shows the border by setting its visible flag and invalidating it; an already visible border is
 * left alone, so no extra redraw happens.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import border.BorderEffect;

import java.util.function.Consumer;

/**
 * Consumer<BorderHighLightEffect> 内边框发光显示
 */
public final class ShowBorderConsumer implements Consumer<BorderHighLightEffect> {
    @Override
    public void accept(BorderHighLightEffect effect) {
        BorderEffect border = effect;
        if (!border.visible) {
            border.visible = true;
            border.invalidateEffect();
        }
    }
}
