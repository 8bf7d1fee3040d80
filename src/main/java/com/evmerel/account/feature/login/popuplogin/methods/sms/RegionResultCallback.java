/*
 * The type of target depends on which interface is called. Window insets relayout a View, and an
 * activity result applies the chosen region code to the SMS phone fragment. Animation frames fade
 * in a bubble effect, an end call finishes a path stroke, and updates scale a panel's scan effect.
 * Each method casts target itself, so only the interface that matches the target's actual type may
 * be used.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.lighteffect.animation.LightAnimation;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.vivo.systemlighteffect.edgelight.outergrow.BubbleAmbientLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import border.BorderEffect;
import ambient.node.WaveShaderUniforms;

public final class RegionResultCallback implements ActivityResultCallback, LightAnimation.FrameListener, LightAnimation.EndListener, LightAnimation.UpdateListener, OnApplyWindowInsetsListener {

    public final Object target;
    public RegionResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ((View) this.target).requestLayout();
        // The insets are returned unconsumed.
        return insets;
    }

    @Override
    public void onActivityResult(Object any) {
        ActivityResult result = (ActivityResult) any;
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String regionCode = null;
            if (data != null) {
                regionCode = data.getStringExtra("regionPhoneCode");
            }

            // String.valueOf turns a missing code into the text "null", which the fragment
            // receives. The prefix update below gets the raw value, which may be null.
            String regionCodeText = String.valueOf(regionCode);
            PopupLoginSmsPhoneFragment fragment = (PopupLoginSmsPhoneFragment) this.target;
            fragment.setRegionCode(regionCodeText);

            SpinnerEditView accountInput = fragment.accountInput;
            if (accountInput != null) {
                accountInput.updateCountryPrefix(regionCode);
            }
        }


    }

    @Override
    public void onEnd() {
        ((FullFlowOuterGrowPathEffect) this.target).finishStroke();
    }

    @Override
    public void onFrame(int deltaTime) {
        BubbleAmbientLightEffect effect = (BubbleAmbientLightEffect) this.target;
        // Fades in at two units per second, capped at 1. For example, 0.2 plus a 100 ms frame
        // gives 0.4.
        effect.ambientProgress = Math.min(1.0f, effect.ambientProgress + deltaTime / 500f);
        WaveShaderUniforms.setAlpha(effect.ambientShader, effect.ambientProgress);
        effect.invalidateEffect();
    }

    @Override
    public void onUpdate(float t) {
        PanelSurfaceLightEffect target = (PanelSurfaceLightEffect) this.target;
        BorderEffect.ScanNodeController scanEffect = target.scanEffect;
        if (scanEffect != null) {
            float scanScale = target.scanScale;
            // The scale grows linearly from 1 at t=0 to 1 + scanScale at t=1. For example,
            // scanScale 0.5 and t 0.4 give 1.2.
            float position = scanScale * t + 1;
            scanEffect.scale = position;
        }
    }
}
