/*
 * Drives each frame of the arc-scan ring shader. Head and tail positions advance by fixed steps
 * per update, fade and progress uniforms follow the animation progress, and HDR info stays on with
 * a factor that falls as progress rises.
 */
package panellight.effect;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;

import shaders.RingShaderParams;

import uniforms.FadeUniforms;
import uniforms.ProgressUniforms;
import ambient.node.ShaderEffects;
import uniforms.TailUniforms;

public final class ArcScanFrameListener implements LightAnimation.UpdateListener {
    public final ArcScanLightEffect effect;

    public ArcScanFrameListener(ArcScanLightEffect effect) {
        this.effect = effect;
    }

    @Override // app.lighteffect.animation.LightAnimation.UpdateListener
    public final void onUpdate(float f) {
        ArcScanLightEffect arcScanLightEffect = this.effect;
        // The first update, at progress 0, marks the arc as moving; ArcScanEndListener clears the
        // mark again.
        if (f == 0.0f) {
            ArcScanLightEffect.setArcMove(arcScanLightEffect, true);
        }
        // The steps are per update, not per unit of progress: each frame the head gains 0.01 and
        // the tail 0.005, so the gap between them widens by 0.005 per frame.
        float headOffset = arcScanLightEffect.mArcOffset += 0.01f;
        arcScanLightEffect.mArcPhases += 0.005f;
        RingShaderParams ringShaderParams = arcScanLightEffect.mArcShader;
        float head = arcScanLightEffect.headBase + headOffset;
        ShaderEffects.setHeadPosition(ringShaderParams, head);
        RingShaderParams ringShaderParams2 = arcScanLightEffect.mArcShader;
        float tail = arcScanLightEffect.tailBase + arcScanLightEffect.mArcPhases;
        TailUniforms.setTailPosition(ringShaderParams2, tail);
        RingShaderParams ringShaderParams3 = arcScanLightEffect.mArcShader;
        float fade = arcScanLightEffect.mArcFadeScale - f;
        FadeUniforms.setFade(ringShaderParams3, fade);
        RingShaderParams ringShaderParams4 = arcScanLightEffect.mArcShader;
        ProgressUniforms.setProgress(ringShaderParams4, f);
        // The factor is 6.0 at progress 0, 3.5 at 0.5 and 1.0 at 1, meeting the 1.0 the end
        // listener sets.
        ArcScanLightEffect.switchHdrInfo(arcScanLightEffect, true, 6.0f - f * 5.0f);
    }
}
