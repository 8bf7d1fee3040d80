/*
 * Shows one ambient layer by id. It first hands the effect to a consumer on the drawable's bound
 * view, then goes on only when the system realtime blur setting reads 1; otherwise it just logs.
 * For a layer that is found, it updates and attaches the layer's render state and sets HDR
 * brightness on the layer paint from the node's ratio. Zero duration redraws at once. Otherwise
 * progress resets to 0, the show animation starts in the layer's group, the hide animation is
 * stopped and removed from the layer's frame state, and the group plays.
 */
package lighteffect.drawable;

import android.content.Context;
import android.graphics.Paint;
import android.os.Trace;
import android.provider.Settings;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.node.AmbientEffectNode;
import ambient.node.MutablePair;
import app.lighteffect.animation.AnimationManager;
import app.lighteffect.animation.FrameState;
import app.lighteffect.animation.LightAnimation;
import border.BorderEffect;
import logging.AppLog;

import java.util.function.Consumer;

/**
 * Consumer<AmbientLightEffect> 显示环境光，开启动画。
 */
public final class ShowAmbientConsumer implements Consumer<AmbientLightEffect> {
    public final AmbientLightDrawable drawable;
    public final int effectId;

    public ShowAmbientConsumer(AmbientLightDrawable drawable, int effectId) {
        this.drawable = drawable;
        this.effectId = effectId;
    }

    @Override
    public void accept(AmbientLightEffect effect) {
        // Runs before the blur check, so the view consumer receives the effect even when ambient
        // light is unsupported.
        drawable.runOnView(new AmbientEffectViewConsumer(effect));
        Context context = effect.context;
        // 仅在系统实时模糊开启时支持环境光
        boolean supported = context != null
                && Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1;
        if (!supported) {
            AppLog.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
        } else {
            AppLog.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
            Trace.beginSection("AmbientLightEffect.showAmbientEffect");
            AmbientEffectNode node = effect.layers.get(effectId);
            if (node != null) {
                BorderEffect.BorderState layer = node.renderer;
                effect.updateLayer(layer);
                effect.attachLayer(layer);
                float scale = node.hdrRadio;
                Paint paint = node.paint;
                // A ratio of exactly 1.0 turns HDR off at 1.0; any other value, such as 1.5, turns
                // it on with that ratio.
                if (scale == 1.0F) {
                    SecurityWrapHelpers.setPaintHdrBrightness(paint, false, scale);
                } else {
                    SecurityWrapHelpers.setPaintHdrBrightness(paint, true, scale);
                }
                if (node.duration == 0) {
                    effect.invalidateEffect();
                } else {
                    node.lastProgress = 0.0F;
                    node.effectPair = new MutablePair(effect, node);
                    LightAnimation appearAnimation = node.showAnimation;
                    appearAnimation.running = true;
                    effect.addEffectToGroup(node.effectId, appearAnimation);
                    AppLog.debug("AmbientLightEffect",
                            "effectId:" + node.effectId + " startAppearAnimation remove hideAnimation:" + node.getHideAnimation().hashCode());
                    node.getHideAnimation().running = false;
                    // 从动画管理中移除关闭动画
                    int nodeId = node.effectId;
                    LightAnimation hideAnimation = node.getHideAnimation();
                    AnimationManager manager = effect.effectManager;
                    if (hideAnimation != null) {
                        // Frame states are keyed by layer id; a layer with no state has nothing to
                        // remove.
                        FrameState state = manager.frames.get(nodeId);
                        if (state != null) {
                            state.animations.remove(hideAnimation);
                        }
                    }
                    effect.playTogether(node.effectId);
                }
            }
            // Closed only on the supported path, matching the begin call inside the same branch.
            Trace.endSection();
        }
    }
}
