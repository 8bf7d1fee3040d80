package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;
import com.evmerel.account.base.data.prefs.PreferenceUtils;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 调试模式下用调试时长初始化各特效节点
 */
public final class AmbientInitConsumer implements Consumer<AmbientLightEffect> {

    @Override
    public void accept(AmbientLightEffect effect) {
        // The same debug key AnimationDurationConsumer reads; nodes keep 200 when it is unset.
        for (AmbientEffectNode node : effect.layers.values()) {
            node.setDuration(PreferenceUtils.getInt(effect.context, "ambient_debug_animation_duration_radius_key", 200));
        }
    }
}
