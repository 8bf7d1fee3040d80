/*
 * Hides one ambient layer by id inside a trace section. A layer with zero duration is updated and
 * redrawn at once. Otherwise the show animation is stopped and removed from the layer's frame
 * state, the hide animation is started in the layer's group, and a HideAnimationListener holding
 * the capture is attached before the group plays. Afterwards HDR brightness on the layer's paint
 * is switched off when its ratio is above 1. An unknown id produces only the log and the trace.
 */
package lighteffect.drawable;

import android.os.Trace;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;
import ambient.node.HideAnimationListener;
import app.lighteffect.animation.FrameState;
import app.lighteffect.animation.LightAnimation;
import logging.AppLog;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 隐藏指定特效，并执行关闭动画
 */
public final class HideAmbientConsumer implements Consumer<AmbientLightEffect> {
    public final AmbientLightDrawable drawable;
    public final int effectId;

    public HideAmbientConsumer(AmbientLightDrawable drawable, int effectId) {
        this.drawable = drawable;
        this.effectId = effectId;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        // Built before the lookup so the listener attached below can still reach the effect after
        // this call returns.
        AmbientEffectCapture capture = new AmbientEffectCapture(drawable, effect);
        AppLog.debug("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode node = effect.layers.get(effectId);
        if (node != null) {
            if (node.duration == 0) {
                effect.updateLayer(node.renderer);
                effect.invalidateEffect();
            } else {
                LightAnimation hideAnimation = node.getHideAnimation();
                int nodeId = node.effectId;
                LightAnimation appearAnimation = node.showAnimation;
                AppLog.debug("AmbientLightEffect",
                        "effectId:" + nodeId + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
                // The show animation is flagged off and taken out of the frame list, so only the
                // hide animation stays scheduled for this layer.
                appearAnimation.running = false;
                // 从动画管理中移除显示动画
                FrameState state = effect.effectManager.frames.get(node.effectId);
                if (state != null) {
                    state.animations.remove(appearAnimation);
                }
                hideAnimation.running = true;
                effect.addEffectToGroup(node.effectId, hideAnimation);
                node.hideAnimationListener = new HideAnimationListener(effect, capture, node, hideAnimation);
                effect.playTogether(node.effectId);
            }
            if (node.hdrRadio > 1.0F) {
                SecurityWrapHelpers.setPaintHdrBrightness(node.paint, false, 1.0F);
            }
        }
        // Reached on every path that does not throw, so the trace section opened above is closed.
        Trace.endSection();
    }
}
