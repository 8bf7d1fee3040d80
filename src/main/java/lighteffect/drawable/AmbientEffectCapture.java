/*
 * Wraps an ambient light effect so the HideAnimationListener created in HideAmbientConsumer can
 * reach it later.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

/**
 * 包装信息类，关闭动画回调时使用
 */
public final class AmbientEffectCapture {
    public final AmbientLightEffect effect;

    public AmbientEffectCapture(AmbientLightDrawable drawable, AmbientLightEffect effect) {
        this.effect = effect;
    }
}
