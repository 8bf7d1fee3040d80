/*
 * One class serves several roles, chosen by the interface called and by the type code. As an
 * activity result callback it reads the confirm choice returned to the SMS code fragment. Choice 1
 * starts fast login and choice 2 starts account unbinding through the presenter, and a non-OK
 * result clears the code input. As light-effect listeners it rebuilds a path effect's strokes,
 * fades trail and glow effects frame by frame, and drives a panel effect's sweep, scan start and
 * HDR fade. Each method casts target itself, so target must match the interface and type in use.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.graphics.Paint;
import android.graphics.Path;
import android.os.BaseBundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.lighteffect.animation.LightAnimation;
import logging.AppLog;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import app.switchui.CommonUtils;
import lighteffect.drawable.AmbientLightDrawable;
import graphics.effects.ParticleEmitter;
import ambient.node.BallShaderUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.TextureShaderFactory;

public final class SmsCodeDispatchCallback implements ActivityResultCallback, LightAnimation.UpdateListener, LightAnimation.FrameListener, BaseLightEffect.OnFinishListener {

    /**
     * onFinish reads this as 3 or other, onFrame as 2 or other, and onUpdate as 1 or other.
     * onActivityResult and onFinished ignore it.
     */
    public final int type;
    public final Object target;

    public SmsCodeDispatchCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object any) {
        ActivityResult result = (ActivityResult) any;
        PopupLoginSmsCodeFragment fragment = (PopupLoginSmsCodeFragment) target;
        if (result.getResultCode() == -1) {
            SecureIntent intent = SecureIntent.wrap(result.getData());
            // Any choice other than 1 or 2, including the default 0 when the extra is absent, does
            // nothing.
            int choice = intent.getIntExtra("confirmChoice", 0);
            String phoneNumber;
            AuthLoginPresenterBase presenter;
            if (choice != 1) {
                // Unbinding sends the phone number and region code stored in the fragment's
                // arguments, plus the randomNum returned by the confirm screen. The phone number
                // and region code are null when the fragment has no arguments bundle.
                if (choice == 2) {
                    presenter = fragment.presenter;
                    if (presenter != null) {
                        String regionCode = null;
                        BaseBundle arguments = fragment.getArguments();
                        if (arguments != null) {
                            phoneNumber = arguments.getString("authenticationPhoneNumber");
                        } else {
                            phoneNumber = null;
                        }

                        String randomNum = intent.getStringExtra("randomNum");
                        arguments = fragment.getArguments();
                        if (arguments != null) {
                            regionCode = arguments.getString("phoneRegionCode");
                        }

                        presenter.requestUnbindAccount(phoneNumber, randomNum, apk.zip.CommonUtils.stripPlusPrefix(regionCode));
                    }
                }
            } else {
                presenter = fragment.presenter;
                if (presenter != null) {
                    BaseBundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        phoneNumber = arguments.getString("authenticationPhoneNumber");
                    } else {
                        phoneNumber = null;
                    }

                    String regionCode = null;
                    arguments = fragment.getArguments();
                    if (arguments != null) {
                        regionCode = arguments.getString("phoneRegionCode");
                    }

                    // Fast login gets the same phone number and region code, an empty third
                    // argument, and the returned randomNum last.
                    presenter.onFastLogin(phoneNumber, apk.zip.CommonUtils.stripPlusPrefix(regionCode), "", intent.getStringExtra("randomNum"));
                }
            }
        } else {
            // Any non-OK result, such as a cancel, empties the verification code input.
            VerificationCodeInputEditView codeInput = fragment.verificationCodeInput;
            if (codeInput != null) {
                codeInput.clearText();
            }
        }

    }

    /** The path effect's end of growth: its strokes follow the rebuilt outer path. */
    public void onFinished() {
        FullFlowOuterGrowPathEffect effect = (FullFlowOuterGrowPathEffect) this.target;
        // Builds innerPath at full progress (1.0), then passes outerPath to buildInnerPath. All
        // three strokes are then given that single Path object, so any later change to it reaches
        // every stroke.
        effect.buildPath(effect.innerPath, 1.0F);
        Path path = effect.outerPath;
        effect.buildInnerPath(path);

        effect.innerStroke.path = path;
        effect.middleStroke.path = path;
        effect.outerStroke.path = path;

        // Geometry is refreshed only after all three strokes point at the rebuilt path.
        effect.updateGeometry();
    }


    @Override
    public void onFinish() {
        // Type 3 is the end listener of FullFlowOuterGrowPathEffect.
        if (this.type == 3) {
            onFinished();
            return;
        }
        AmbientLightDrawable drawable = (AmbientLightDrawable) this.target;
        // postInvalidate can be called from any thread; when the reference yields no view, no
        // redraw is requested.
        View view = drawable.viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }

    }

    @Override
    public void onFrame(int deltaTime) {
        switch (this.type) {
            case 2: {
                TrailFlowInnerGlowEffect effect = (TrailFlowInnerGlowEffect) this.target;
                // Fade the glow out over 500 ms
                float active = effect.glowProgress;
                float decayAmount = deltaTime / 500f;
                effect.glowProgress = Math.max(0f, active - decayAmount);
                ColorCountUniforms.setAlpha(effect.flowShader, effect.glowProgress);
                // The flow offset grows at glowRatio units per second with no limit. For example,
                // glowRatio 2 and a 16 ms frame add 0.032.
                float move = (deltaTime / 1000f) * effect.glowRatio;
                effect.flowOffset = effect.flowOffset + move;
                FlowShaderUniforms.setPos(effect.flowShader, effect.flowOffset);
                effect.invalidateEffect();
                break;
            }
            default: {
                TrailFlowOuterGrowEffect effect = (TrailFlowOuterGrowEffect) this.target;

                float active = effect.progress;
                float decayAmount = deltaTime / 500f;
                // Progress loses two units per second and stops at 0. For example, 1.0 reaches 0
                // after 500 ms of frames, and 0.6 after 300 ms.
                effect.progress = Math.max(0f, active - decayAmount);

                com.torviria.core.utils.Steps8Uniforms.setAlpha(effect.gradientShader, effect.progress);
                // Both shaders get the same alpha, so the gradient and the trail fade together.
                BallShaderUniforms.setAlpha(effect.trailShader, effect.progress);

                float move = (deltaTime / 1000f) * effect.fadeRatio;
                // The offset grows at fadeRatio units per second with no cap, and it sets the
                // position of both shaders.
                effect.offset = effect.offset + move;

                com.torviria.core.utils.Colors7Uniforms.setPos(effect.gradientShader, effect.offset);
                TextureShaderFactory.setPos(effect.trailShader, effect.offset);

                effect.invalidateEffect();
                break;
            }
        }
    }

    @Override
    public void onUpdate(float t) {
        switch (this.type) {
            case 1:
                // Type 1 only logs t and changes no effect state.
                AppLog.logDebug("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
                break;
            default:
                PanelSurfaceLightEffect target = (PanelSurfaceLightEffect) this.target;

                // Starts the scan animation once the sweep passes the panel height
                if (!target.scanRunning) {
                    int height = target.height;
                    if (height > 0) {
                        float heightValue = height;
                        // Starts the scan when height·1.15·t − 0.5·t ≥ height. For example, height
                        // 1000 meets this from t ≈ 0.87, since 1149.5·t ≥ 1000. A height of 0 or
                        // less never starts it.
                        if (heightValue * t * 1.15F - 0.5F * t >= heightValue) {
                            // The flag is set even without a particle emitter, so this test runs
                            // at most once until something clears scanRunning.
                            target.scanRunning = true;
                            ParticleEmitter emitter = target.particleEmitter;
                            if (emitter != null) {
                                emitter.maxCount = target.particleCount;
                                // 10000 is the group the panel registers its scan animation under.
                                target.playTogether(10000);
                            }
                        }
                    }
                }
                float clamped = t;
                // t is capped at 1 but not raised below 0, so a negative t is passed through
                // unchanged.
                target.applyProgress(clamped > 1.0f ? 1.0f : clamped);

                float fadeEnd = target.fadeAmount;
                // When fadeAmount is 0 or less, this is skipped and the arc paint's brightness is
                // left as it was.
                if (fadeEnd > 0f) {
                    float alpha = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(1.0F, t, fadeEnd, 1.0F);
                    Paint arcPaint = target.arcPaint;
                    if (arcPaint != null) {
                        androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(arcPaint, true, alpha);
                    }
                }
        }
    }
}
