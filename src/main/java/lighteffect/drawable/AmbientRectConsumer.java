/*
 * Moves and resizes the layer of an ambient light effect that effectId selects, using a left, top,
 * right, bottom rectangle; an unknown effectId does nothing.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 设置指定特效的位置与尺寸
 */
public final class AmbientRectConsumer implements Consumer<AmbientLightEffect> {
    public final int effectId;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public AmbientRectConsumer(int effectId, float left, float top, float right, float bottom) {
        this.effectId = effectId;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        AmbientEffectNode node = effect.layers.get(effectId);
        if (node != null) {
            // The size comes from the edges, so left 10, top 20, right 110, bottom 70 gives a 100
            // by 50 layer placed at (10, 20).
            node.setSize(right - left, bottom - top);
            node.renderer.setPosition(left, top);
            effect.invalidateEffect();
        }
    }
}
