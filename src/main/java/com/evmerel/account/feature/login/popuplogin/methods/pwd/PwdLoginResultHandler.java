/*
 * Shared callback that plays three roles, depending on which interface method is called. As an
 * activity-result callback, it finishes a password login with the token and const ID returned from
 * another screen. As animation listeners, it ramps or resets shader uniforms on several light
 * effects. onActivityResult ignores kind, while onEnd and onFrame each use it to pick the effect
 * class that target is cast to.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import ambient.node.AnimationShaderUniforms;
import ambient.node.BallShaderUniforms;
import ambient.node.DiffusionShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.TextureShaderFactory;
import app.lighteffect.animation.LightAnimation;
import shaders.ArcShader;
import shaders.HorizontalShaderParams;
import shaders.IndentShaderParams;
import shaders.LengthShaderParams;
import logging.AppLog;

public final class PwdLoginResultHandler implements ActivityResultCallback, LightAnimation.FrameListener, LightAnimation.EndListener {
    // Selects which target type this shared listener serves.
    public final int kind;
    /**
     * Cast per callback: to the password fragment for results, and to a light effect chosen by
     * kind for animation events.
     */
    public final Object target;

    public PwdLoginResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        int resultCode = activityResult.getResultCode();
        PopupLoginPwdFragment popupLoginPwdFragment = (PopupLoginPwdFragment) this.target;
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code skips both branches
        // and only clears the fields.
        if (resultCode == -1) {
            SecureIntent secureIntent = SecureIntent.wrap(activityResult.getData());
            // constId and token (the login's constID and ticket) must be stored before submitLogin
            // runs, because they are reset to empty as soon as this method finishes.
            popupLoginPwdFragment.extraParam2 = secureIntent.getStringExtra("constId");
            popupLoginPwdFragment.extraParam1 = secureIntent.getStringExtra("token");
            Bundle arguments = popupLoginPwdFragment.getArguments();
            // Passes the picture-verify random number stored in the arguments, or null when the
            // fragment has no arguments.
            popupLoginPwdFragment.submitLogin(arguments != null ? arguments.getString("picVerifyRandomNum") : null);
        } else if (resultCode == 0) {
            OAuthLoginPresenterBase oAuthLoginPresenterBase = popupLoginPwdFragment.presenter;
            if (oAuthLoginPresenterBase != null) {
                // A cancelled result is reported with "1" and false, and no login is submitted.
                oAuthLoginPresenterBase.reportLoginResult("1", false);
            }
        }
        // Clearing runs after every branch, so the fields hold the returned values only while the
        // submitLogin call above runs.
        popupLoginPwdFragment.extraParam1 = "";
        popupLoginPwdFragment.extraParam2 = "";
    }

    @Override
    public final void onEnd() {
        Object obj = this.target;
        // Kind 2 only performs the cast and getClass. Every other kind is treated as the panel
        // effect and faded out.
        switch (this.kind) {
            case 2:
                int[] gradientColors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
                ((FullFlowOuterGrowGradientEffect) obj).getClass();
                return;
            default:
                PanelSurfaceLightEffect panelSurfaceLightEffect = (PanelSurfaceLightEffect) obj;
                panelSurfaceLightEffect.getClass();
                AppLog.log("PanelSurfaceLightEffect", "alpha animation end.");
                // The uniform reset is skipped when there is no arc shader, but applyProgress(0)
                // still runs.
                ArcShader arcShader = panelSurfaceLightEffect.arcShader;
                if (arcShader != null) {
                    // Multiplying by 0 zeroes the uniforms while the stored maxAlpha and
                    // downGradientFactor fields stay unchanged.
                    AnimationShaderUniforms.setFinalAlpha(arcShader, panelSurfaceLightEffect.maxAlpha * 0.0f);
                    ArcShader arcShader2 = panelSurfaceLightEffect.arcShader;
                    float downGradientFactor = panelSurfaceLightEffect.downGradientFactor * 0.0f;
                    arcShader2.getClass();
                    DiffusionShaderUniforms.setDownGradientFactor(arcShader2, downGradientFactor);
                }
                // Progress 0 is applied last, after the uniforms have been zeroed.
                panelSurfaceLightEffect.applyProgress(0.0f);
                return;
        }
    }

    @Override
    public final void onFrame(int elapsed) {
        // Kind 1 advances the inner-glow flow. Every other kind fades in and moves the outer-grow
        // trail.
        switch (this.kind) {
            case 1:
                TrailFlowInnerGlowEffect trailFlowInnerGlowEffect = (TrailFlowInnerGlowEffect) this.target;
                float flowPos = trailFlowInnerGlowEffect.flowOffset;
                // Elapsed is in milliseconds and the position moves one unit per flowDuration, so
                // 16 ms of a 1200 ms flow adds 0.0133. The position is never wrapped.
                float newFlowPos = trailFlowInnerGlowEffect.flowOffset = elapsed / trailFlowInnerGlowEffect.flowDuration + flowPos;
                HorizontalShaderParams horizontalShaderParams = trailFlowInnerGlowEffect.flowShader;
                horizontalShaderParams.getClass();
                // This branch only updates the flow shader's position.
                FlowShaderUniforms.setPos(horizontalShaderParams, newFlowPos);
                return;
            default:
                TrailFlowOuterGrowEffect trailFlowOuterGrowEffect = (TrailFlowOuterGrowEffect) this.target;
                float glowAlpha = trailFlowOuterGrowEffect.progress;
                float elapsedMs = elapsed;
                // Alpha ramps by elapsed/500 from the stored progress and is clamped at 1, so a
                // fade from 0 takes 500 ms. Example: progress 0.2 plus 100 ms gives 0.4.
                float newGlowAlpha = trailFlowOuterGrowEffect.progress = Math.min(1.0f, elapsedMs / 500.0f + glowAlpha);
                IndentShaderParams indentShaderParams = trailFlowOuterGrowEffect.gradientShader;
                indentShaderParams.getClass();
                com.torviria.core.utils.Steps8Uniforms.setAlpha(indentShaderParams, newGlowAlpha);
                LengthShaderParams lengthShaderParams = trailFlowOuterGrowEffect.trailShader;
                float currentAlpha = trailFlowOuterGrowEffect.progress;
                lengthShaderParams.getClass();
                // The trail shader reads the progress just stored, so both shaders get the same
                // alpha.
                BallShaderUniforms.setAlpha(lengthShaderParams, currentAlpha);
                float trailPos = trailFlowOuterGrowEffect.offset;
                // The trail position advances like the flow position, one unit per duration, without
                // wrapping.
                float newTrailPos = trailFlowOuterGrowEffect.offset = elapsedMs / trailFlowOuterGrowEffect.duration + trailPos;
                IndentShaderParams indentShaderParams2 = trailFlowOuterGrowEffect.gradientShader;
                indentShaderParams2.getClass();
                // Both shaders receive the same new offset, the gradient shader first and then the
                // trail shader.
                com.torviria.core.utils.Colors7Uniforms.setPos(indentShaderParams2, newTrailPos);
                LengthShaderParams lengthShaderParams2 = trailFlowOuterGrowEffect.trailShader;
                float currentPos = trailFlowOuterGrowEffect.offset;
                lengthShaderParams2.getClass();
                TextureShaderFactory.setPos(lengthShaderParams2, currentPos);
                // The redraw is requested last, after both shaders hold the new alpha and
                // position.
                trailFlowOuterGrowEffect.invalidateEffect();
                return;
        }
    }
}
