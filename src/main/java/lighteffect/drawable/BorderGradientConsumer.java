/*
 * Applies a border gradient only when colors and positions are both non-null and exactly nine long
 * each; anything else, such as eight colors with nine positions, is ignored without a log.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * BorderHighLightEffect 调整内边框渐变色
 */
public final class BorderGradientConsumer implements Consumer<BorderHighLightEffect> {
    public final int[] colors;
    public final float[] pos;

    public BorderGradientConsumer(int[] colors, float[] pos) {
        this.colors = colors;
        this.pos = pos;
    }

    @Override
    public void accept(BorderHighLightEffect effect) {
        // 颜色与位置数量一致且为 9 个时才生效
        if (colors != null && pos != null && colors.length == pos.length && colors.length == 9) {
            effect.isUpdateEdgePos = true;
            // The arrays are assigned as they are, not copied.
            effect.gradientColors = colors;
            effect.gradientPositions = pos;
        }
    }
}
