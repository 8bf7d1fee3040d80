/*
 * Pushes one set of light parameters onto the layer of an ambient light effect that effectId
 * selects, then invalidates the effect; an unknown effectId leaves everything unchanged.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 设置指定特效的透明度、渐变半径、强度、方向与模糊半径
 * (arguments in LightEffectApi.setLightParams order)
 */
public final class AmbientParamsConsumer implements Consumer<AmbientLightEffect> {
    public final int effectId;
    public final float alpha;
    public final float size;
    public final float strength;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final float endCornerRadius;

    public AmbientParamsConsumer(int effectId, float alpha, float size, float strength, float startX,
                                 float startY, float endX, float endY, float endCornerRadius) {
        this.effectId = effectId;
        this.alpha = alpha;
        this.size = size;
        this.strength = strength;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.endCornerRadius = endCornerRadius;
    }

    /**
     * Each value goes to the layer in turn, and invalidateEffect comes last so one redraw shows
     * all of them; alpha is clamped before scaling, so 0.5 becomes round(127.5) = 128 and 1.4
     * becomes 255.
     */
    @Override
    public void accept(AmbientLightEffect effect) {
        AmbientEffectNode node = effect.layers.get(effectId);
        if (node == null) {
            return;
        }
        // alpha is 0..1 and the node keeps 0..255.
        node.alpha = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        node.setGradientRadius(size);
        node.setHdrRadio(strength);
        node.updateDirection(startX, startY, endX, endY);
        // endCornerRadius is passed on as the blur radius, not as a corner radius.
        node.setBlurRadius(endCornerRadius);
        effect.invalidateEffect();
    }
}
