/*
 * Sets the duration of one ambient layer, looked up by effectId, to zero, then replaces it with a
 * stored preference when the debug preference equals 1. A missing layer leaves everything
 * unchanged.
 */
package lighteffect.drawable;

import android.content.Context;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;
import logging.AppLog;
import com.evmerel.account.base.data.prefs.PreferenceUtils;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 更新特效动画时长
 */
public final class AnimationDurationConsumer implements Consumer<AmbientLightEffect> {
    public final int effectId;

    public AnimationDurationConsumer(int effectId) {
        this.effectId = effectId;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        AppLog.debug("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = 0");
        AmbientEffectNode node = effect.layers.get(effectId);
        if (node != null) {
            node.setDuration(0);
        }
        Context context = effect.context;
        // 调试模式下使用调试时长
        if (node != null && PreferenceUtils.getInt(context, "ambient_debug_key", 0) == 1) {
            node.setDuration(PreferenceUtils.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
        }
    }
}
