/*
 * One callback type serves a sheet action and three light-animation hooks, and each hook casts the
 * stored target to the class it expects. onAction forwards a back press to the LoginSheetDialog's
 * login fragment, and onEnd ends a flow gradient effect. onFrame fades a random-flow effect, and
 * onUpdate, switched on kind, feeds progress to a shader or to a particle emitter. The caller must
 * pair the target with the hook it registers this object for, since a mismatched target throws
 * ClassCastException.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import app.lighteffect.animation.LightAnimation;

import com.torviria.core.utils.ShaderProgressUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect;
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingNorroTra;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import ambient.node.AnimationShaderUniforms;
import graphics.effects.ParticleEmitter;
import account.popuplogin.AbsPopupLoginFragment;
import shaders.WaveShaderParams;
import sheet.SheetActionListener;

public final class LightEffectCallback implements SheetActionListener, LightAnimation.EndListener, LightAnimation.FrameListener, LightAnimation.UpdateListener {

    /**
     * Selects the onUpdate branch, where only value 3 is singled out; the other hooks ignore it.
     */
    public final int kind;
    /**
     * Untyped receiver of every hook; its real class must match whichever hook fires.
     */
    public final Object target;

    public LightEffectCallback(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onAction(VBottomSheetDialog sheetDialog) {
        LoginSheetDialog.Companion companion = LoginSheetDialog.Companion;
        AbsPopupLoginFragment loginFragment = ((LoginSheetDialog) this.target).getLoginFragment();
        // With no login fragment attached, the sheet action does nothing.
        if (loginFragment != null) {
            loginFragment.handleBackPressed();
        }
    }

    @Override
    public void onEnd() {
        int[] gradientColors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
        ((FullFlowOuterGrowGradientEffect) this.target).onFlowAnimationEnd();
    }

    @Override
    public void onFrame(int elapsed) {
        FullRandomFlowOuterGrowEffect fullRandomFlowOuterGrowEffect = (FullRandomFlowOuterGrowEffect) this.target;
        // Lowers phase by elapsed/500 per frame and clamps it at zero, so phase 0.8 with elapsed
        // 16 becomes 0.768, and a full fade from 1 takes 500 units of elapsed.
        fullRandomFlowOuterGrowEffect.phase = Math.max(0.0f, fullRandomFlowOuterGrowEffect.phase - (elapsed / 500.0f));
        WaveShaderParams waveShaderParams = fullRandomFlowOuterGrowEffect.meshShader;
        float phase = fullRandomFlowOuterGrowEffect.phase;
        waveShaderParams.getClass();
        // The clamped phase becomes the mesh shader's alpha, and invalidateEffect then asks for a
        // redraw with it.
        AnimationShaderUniforms.setAlpha(waveShaderParams, phase);
        fullRandomFlowOuterGrowEffect.invalidateEffect();
    }

    @Override
    public void onUpdate(float fraction) {
        // Kind 3 drives the GlobalLightWithWarpingNorroTra shader. Every other kind expects a
        // PanelSurfaceLightEffect.
        switch (this.kind) {
            case 3:
                ShaderProgressUtils.setProgress(((GlobalLightWithWarpingNorroTra) this.target).runtimeShader, fraction);
                break;
            default:
                PanelSurfaceLightEffect panelSurfaceLightEffect = (PanelSurfaceLightEffect) this.target;
                ParticleEmitter particleEmitter = panelSurfaceLightEffect.particleEmitter;
                // Without an emitter the whole update is skipped.
                if (particleEmitter != null) {
                    int duration = panelSurfaceLightEffect.duration;
                    // Fraction is scaled to the effect's duration, e.g. 0.25 of 2000 advances the
                    // emitter to 500.
                    particleEmitter.update((long) (fraction * duration));
                    PanelSurfaceLightEffect panelSurfaceLightEffect2 = (PanelSurfaceLightEffect) this.target;
                    double fractionValue = fraction;
                    // swingX stays in [-1, 1], while swingY adds Math.random() in [0, 1) and so
                    // spans [-1, 2); for fraction 0.5 and duration 10, swingX = sin(0.314159 × 5)
                    // ≈ 1.
                    float swingX = ((float) Math.sin(0.3141592653589793d * fractionValue * duration)) / 1.0f;
                    float swingY = (((float) Math.sin(fractionValue * 0.6283185307179586d * duration)) / 1.0f) + ((float) Math.random());
                    ParticleEmitter particleEmitter2 = panelSurfaceLightEffect2.particleEmitter;
                    particleEmitter2.swingX = swingX;
                    particleEmitter2.swingY = swingY;
                    break;
                }
                break;
        }
    }
}
