/*
 * Sets the brightness strength of one layer of an ambient light effect, chosen by effectId, and
 * invalidates the effect so it is redrawn; an unknown effectId changes nothing.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 设置指定特效的亮度强度（HDR 比例）
 */
public final class AmbientStrengthConsumer implements Consumer<AmbientLightEffect> {
    public final float strength;
    public final int effectId;

    /**
     * The argument order is strength first, then effectId.
     */
    public AmbientStrengthConsumer(float strength, int effectId) {
        this.strength = strength;
        this.effectId = effectId;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        AmbientEffectNode node = effect.layers.get(effectId);
        if (node != null) {
            node.setHdrRadio(strength);
            effect.invalidateEffect();
        }
    }
}
