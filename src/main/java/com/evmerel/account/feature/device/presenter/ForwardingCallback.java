/*
 * Adapts one target object to several callback interfaces, each method casting target to the
 * single type it serves, so a call that does not match the target's type throws
 * ClassCastException. Activity results set the login fragment's region code, backup results are
 * posted to the main handler as a DeferredTask, frames fade an outer-grow effect in, and updates
 * fade a panel shader out.
 */
package com.evmerel.account.feature.device.presenter;

import android.graphics.Canvas;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evmerel.account.base.utils.CompatUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;

import ambient.node.AnimationShaderUniforms;

import app.cloud.backup.CloudBackupManager;
import app.lighteffect.animation.LightAnimation;

import shaders.ArcShader;

import border.BorderEffect;

public final class ForwardingCallback implements CloudBackupManager.ResultCallback, ActivityResultCallback, LightAnimation.FrameListener, BorderEffect.SizeChangedListener, LightAnimation.UpdateListener {

    public final Object target;

    public ForwardingCallback(final Object target) {
        this.target = target;
    }

    @Override
    public final void draw(final Canvas canvas) {
        final var effect = (FullFlowOuterGrowPathEffect) this.target;
        CompatUtils.clipOutPath(canvas, effect.innerPath);
    }

    @Override
    public final void onActivityResult(final Object value) {
        final var result = (ActivityResult) value;
        // Only RESULT_OK (-1) is handled; a missing extra leaves code null, and it is still passed
        // on.
        if (result.getResultCode() == -1) {
            final var data = SecureIntent.wrap(result.getData());
            final var code = data.getStringExtra("regionPhoneCode");

            final var presenter = (PopupLoginPwdFragment) this.target;

            if (presenter.accountInput != null) {
                // 填入区号至手机号输入框前缀
                presenter.accountInput.updateCountryPrefix(code);
            }

            // The region code is set even when there is no account input to update.
            presenter.setRegionCode(code);
        }
    }

    @Override
    public final void onResult(final Object value) {
        final Integer mode = (Integer) value;
        final var presenter = (DeviceInfoPresenter) this.target;
        presenter.getClass();
        // DeferredTask kind 0 applies the mode to the device info view, using 2 when it is null.
        MainHandlerHolder.getMainHandler().post(new DeferredTask(0, presenter, mode));
    }

    @Override
    public final void onFrame(final int time) {
        final var effect = (FullFlowOuterGrowEffect) this.target;
        // Fades in by time/350 per frame, capped at 1: alpha 0.2 with time 70 gives 0.4.
        // ActionCallback kind 3 fades the same field out.
        float a = effect.alpha + (time / 350.0f);

        float alpha = Math.min(1.0f, a);
        effect.alpha = alpha;
        effect.setFlowAlpha(alpha);
        effect.invalidateEffect();
    }

    @Override
    public final void onUpdate(final float a) {
        final var effect = (WavesNoBoundScanLightEffect) this.target;

        // Progress is capped at 1 so alpha bottoms out at 0: with a at 0.25 and fadeThreshold 0.8
        // the alpha is 0.75 × 0.8 = 0.6.
        float value = Math.min(1, a);
        ArcShader shader = effect.arcShader;
        if (shader != null) {
            float alpha = (1 - value) * effect.fadeThreshold;
            AnimationShaderUniforms.setFinalAlpha(shader, alpha);
        }
    }
}
