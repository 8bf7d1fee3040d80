/*
 * Dispatches callbacks from activity results, cloud backup, light animations and border size
 * changes to one stored target. Each method casts target to the one type it serves, so a call that
 * does not match the target's type throws ClassCastException. kind matters only in onFrame, where
 * 3 fades an outer-grow effect out and any other value just redraws a path effect.
 */
package com.evmerel.account.feature.device.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.vivo.ic.VLog;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;

import ambient.node.AnimationShaderUniforms;

import app.cloud.backup.CloudBackupManager;
import app.lighteffect.animation.LightAnimation;

import device.support.SystemEffectDebug;

import shaders.ArcShader;

import border.BorderEffect;

public final class ActionCallback implements CloudBackupManager.ResultCallback, ActivityResultCallback, BorderEffect.EffectListener, LightAnimation.FrameListener, LightAnimation.EndListener {

    public final Object target;
    public final int kind;

    public ActionCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(final Object value) {
        final var result = (ActivityResult) value;
        // -1 is Activity.RESULT_OK; any other result code is ignored entirely.
        if (result.getResultCode() == -1) {
            final var data = SecureIntent.wrap(result.getData());
            final var id = data.getIntExtra("resultCodeType", 0);
            final var presenter = (PopupLoginPwdFragment) this.target;
            // A resultCodeType of 2 resubmits the login with an empty string and skips the bind
            // result; a missing extra reads as 0 and takes the else path.
            if (2 == id) {
                presenter.submitLogin("");
            } else {
                final var info = data.getSerializableExtra("bindResult");
                final var accountInfo = info instanceof AccountInfoEx ? (AccountInfoEx) info : null;
                // A missing or non-AccountInfoEx bindResult leaves the fragment's earlier account
                // info in place, and the check below may still pass it on.
                if (accountInfo != null) {
                    presenter.setAccountInfo(accountInfo);
                }

                final var code = data.getIntExtra("resultCode", 0);
                presenter.getClass();
                VLog.i("PopupLoginPwdFragment", "checkTurnLoginSuccess() , code=" + code);
                // Notifies only when some account info is present and resultCode is 0, which is
                // also the value read when the extra is absent.
                if (presenter.getAccountInfo() != null && code == 0) {
                    AccountInfoEx account = presenter.getAccountInfo();
                    var oAuthLoginPresenterBase = presenter.presenter;
                    if (oAuthLoginPresenterBase != null) {
                        oAuthLoginPresenterBase.notifyAccountInfo(account);
                    }
                }
            }
        }
    }

    @Override
    public final void onEnd() {
        final var effect = (WavesNoBoundScanLightEffect) this.target;

        // value is fixed at 0, so the shader's final alpha is set to 0 when the animation ends,
        // the same value ForwardingCallback.onUpdate reaches at progress 1.
        float value = 0;
        ArcShader shader = effect.arcShader;
        if (shader != null) {
            float alpha = value * effect.fadeThreshold;
            AnimationShaderUniforms.setFinalAlpha(shader, alpha);
        }
    }

    @Override
    public final void onResult(final Object value) {
        final String target = (String) value;
        final var presenter = (DeviceInfoPresenter) this.target;
        presenter.getClass();
        // The string goes into a ViewUpdateTask posted on the main handler, so the view update
        // runs on that handler's thread rather than the callback's.
        MainHandlerHolder.getMainHandler().post(new ViewUpdateTask(presenter, target, 0));
    }

    @Override
    public final void onFrame(int time) {
        switch (kind) {
            case 3: {
                final var effect = (FullFlowOuterGrowEffect) this.target;
                // Fades out by time/1000 per frame: alpha 0.5 with time 200 gives 0.3, and the max
                // with 0 keeps alpha from going negative.
                float a = effect.alpha - (time / 1000.0f);

                float alpha = Math.max(0f, a);
                effect.alpha = alpha;
                effect.setFlowAlpha(alpha);
                effect.invalidateEffect();
                break;
            }
            default: {
                final var effect = (FullFlowOuterGrowPathEffect) this.target;
                effect.invalidateEffect();
                break;
            }
        }
    }

    @Override
    public final void onSizeChanged(final int width, final int height) {
        final var effect = (BaseLightEffect) this.target;

        effect.dirty = true;
        // The WindowManager is fetched from the context once and cached on the effect; with no
        // context the screen size stays unchanged.
        if (effect.windowManager == null) {
            Context context = effect.context;
            if (context != null) {
                effect.windowManager = (WindowManager) context.getSystemService("window");
            }
        }
        WindowManager manager = effect.windowManager;
        if (manager != null) {
            // Screen size comes from the current window bounds; the width and height passed in are
            // used only in the debug text.
            Rect bounds = manager.getCurrentWindowMetrics().getBounds();
            effect.screenWidth = bounds.width();
            effect.screenHeight = bounds.height();
        }

        if (SystemEffectDebug.isDebugTextEnabled()) {
            final String name = effect.effectName;
            // Both branches write the same text and differ only in position: (0,0) for names
            // containing OuterGrow, (100,100) otherwise. effectName must be non-null here.
            if (name.contains("OuterGrow")) {
                effect.debugText = "SizeChanged w:" + width + " h:" + height + " view:" + name;
                effect.debugTextX = 0.0f;
                effect.debugTextY = 0.0f;
            } else {
                effect.debugText = "SizeChanged w:" + width + " h:" + height + " view:" + name;
                effect.debugTextX = 100.0f;
                effect.debugTextY = 100.0f;
            }
        }
    }
}
