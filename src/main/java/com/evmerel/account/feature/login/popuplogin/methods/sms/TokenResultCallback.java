/*
 * Acts as the result callback for a screen that returns token and constId extras to the SMS phone
 * fragment, and also as a frame and end listener for light effects. On an OK result it gathers the
 * token, the constId, the account text and the displayed region code. It asks the presenter for an
 * SMS verification code only when the token, constId and account are all non-empty. The animation
 * methods reset a panel's scan scale on end, and on each frame they either fade a bubble effect or
 * redraw a path effect, with type choosing which.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.lighteffect.animation.LightAnimation;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.evmerel.account.feature.login.popuplogin.PopupLoginViewModel;
import com.vivo.systemlighteffect.edgelight.outergrow.BubbleAmbientLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import app.switchui.CommonUtils;
import border.BorderEffect;
import ambient.node.WaveShaderUniforms;


public final class TokenResultCallback implements ActivityResultCallback, LightAnimation.FrameListener, LightAnimation.EndListener {
    public final int type;
    public final Object target;

    public TokenResultCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object any) {
        ActivityResult result = (ActivityResult) any;
        if (result.getResultCode() == -1) {
            // Declared as CharSequence because it holds the TextView's text. It stays null when
            // the region view is missing, and String.valueOf then passes the text "null" on.
            CharSequence regionCode = null;
            Intent data = result.getData();
            String token;
            String constId;
            if (data != null) {
                token = data.getStringExtra("token");
            } else {
                token = null;
            }

            if (data != null) {
                constId = data.getStringExtra("constId");
            } else {
                constId = null;
            }

            PopupLoginSmsPhoneFragment fragment = (PopupLoginSmsPhoneFragment) this.target;
            SpinnerEditView accountInput = fragment.accountInput;
            String account;
            if (accountInput != null) {
                account = accountInput.getText();
            } else {
                account = null;
            }

            // A masked account falls back to the stored token, then to the stored account
            if (account != null && account.length() != 0 && account.contains("*")) {
                PopupLoginViewModel viewModel = fragment.viewModel;
                if (viewModel == null || (account = viewModel.loginToken) == null) {
                    if (viewModel != null) {
                        account = viewModel.loginAccount;
                    } else {
                        account = null;
                    }
                }
            }

            TextView regionCodeText = fragment.regionCodeText;
            if (regionCodeText != null) {
                regionCode = regionCodeText.getText();
            }

            // These three are the only requirements; a missing region code does not stop the
            // request.
            if (token != null && token.length() > 0 && constId != null && constId.length() > 0
                    && account != null && account.length() > 0) {
                ErrorTipsLayout errorTipsLayout = fragment.errorTipsLayout;
                if (errorTipsLayout != null) {
                    // Clears any earlier error text before the new request is sent.
                    errorTipsLayout.setErrorTipsText("");
                }
                AuthLoginPresenterBase presenter = fragment.presenter;
                if (presenter != null) {
                    // smsLoginType is whatever the fragment currently holds, for example "1" after
                    // AgreementStateHandler has set it.
                    presenter.requestVerifyCode(account, apk.zip.CommonUtils.stripPlusPrefix(String.valueOf(regionCode)), token, constId, fragment.smsLoginType);
                }
            }
        }

    }

    @Override
    public void onEnd() {
        PanelSurfaceLightEffect effect = (PanelSurfaceLightEffect) this.target;
        BorderEffect.ScanNodeController scanEffect = effect.scanEffect;
        if (scanEffect != null) {
            // Multiplying scanScale by 0 always gives 1.0, which matches the t=0 value of the
            // update formula in RegionResultCallback.
            float position = effect.scanScale * 0.0F + 1.0F;
            scanEffect.scale = position;
        }
    }

    @Override
    public void onFrame(int deltaTime) {
        switch (this.type) {
            case 1:
                BubbleAmbientLightEffect effect = (BubbleAmbientLightEffect) this.target;
                // Fades out at two units per second down to 0, the reverse of the fade-in in
                // RegionResultCallback. For example, 1.0 with a 100 ms frame becomes 0.8.
                effect.ambientProgress = Math.max(0f, effect.ambientProgress - deltaTime / 500f);
                WaveShaderUniforms.setAlpha(effect.ambientShader, effect.ambientProgress);
                effect.invalidateEffect();
                break;
            default:
                FullFlowOuterGrowPathEffect effect2 = (FullFlowOuterGrowPathEffect) this.target;
                // Any type other than 1 only requests a redraw and changes no progress value.
                effect2.invalidateEffect();
                break;
        }
    }
}
