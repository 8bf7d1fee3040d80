/*
 * Cleans up after a node's hide animation ends: it detaches the node's renderer from the ambient
 * effect and drops the finished animation from the frame state stored under the node's effect id.
 * The four references are fixed at construction, and the owner is held but not used here.
 */
package ambient.node;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import app.lighteffect.animation.FrameState;
import app.lighteffect.animation.LightAnimation;
import lighteffect.drawable.AmbientEffectCapture;
import logging.AppLog;

public final class HideAnimationListener {

    public final AmbientLightEffect effect;
    public final AmbientEffectCapture owner;
    public final AmbientEffectNode node;
    public final LightAnimation hideAnimation;

    public HideAnimationListener(AmbientLightEffect effect, AmbientEffectCapture owner, AmbientEffectNode node, LightAnimation hideAnimation) {
        this.effect = effect;
        this.owner = owner;
        this.node = node;
        this.hideAnimation = hideAnimation;
    }

    public final void onHideAnimationEnd() {
        this.effect.removeRenderer(this.node.renderer);
        AppLog.info("AmbientLightEffect", "effectId:" + this.node.effectId + " hideAnimation onAnimationEnd remove hideAnimation:" + this.hideAnimation.hashCode());
        // With no frame state for this id there is nothing to remove, but the renderer has already
        // been detached above.
        FrameState frameState = effect.effectManager.frames.get(this.node.effectId);
        if (frameState != null) {
            frameState.animations.remove(this.hideAnimation);
        }
    }
}
