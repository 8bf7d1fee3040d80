/*
 * Applies one gradient update to the layer of an ambient light effect that effectId selects, then
 * rebuilds that layer's shader and invalidates the effect so the next draw shows the change.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 设置指定特效的渐变颜色、位置与偏移，并重建 Shader
 */
public final class AmbientGradientConsumer implements Consumer<AmbientLightEffect> {
    public final int effectId;
    public final int[] colors;
    public final float[] pos;
    public final float[] offsets;

    public AmbientGradientConsumer(int effectId, int[] colors, float[] pos, float[] offsets) {
        this.effectId = effectId;
        this.colors = colors;
        this.pos = pos;
        this.offsets = offsets;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        AmbientEffectNode node = effect.layers.get(effectId);
        // An unknown effectId does nothing.
        if (node == null) {
            return;
        }
        // Colours and positions change only together and only when their lengths match; otherwise
        // the layer keeps both of its old arrays.
        if (colors != null && pos != null && colors.length == pos.length) {
            node.gradientColors = colors;
            node.gradientPositions = pos;
        }
        // Only the first two offsets are read, as x then y; extra values are ignored.
        if (offsets != null && offsets.length >= 2) {
            node.offsetX = offsets[0];
            node.offsetY = offsets[1];
        }
        node.initShader();
        effect.invalidateEffect();
    }
}
