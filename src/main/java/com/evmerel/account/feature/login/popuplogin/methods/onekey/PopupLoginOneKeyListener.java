/*
 * Shared callback object used by the one-key and password login screens and by several
 * light-effect classes; each interface method casts target to the one type it serves. A launched
 * activity's result feeds a random-number login on the one-key presenter, and area changes toggle
 * the password fragment's region layout. Verify results are forwarded to a verify service.
 * Animation frames and updates write alpha, size, position and radius values into effect objects
 * and their shaders, and drawEffect paints a controller's nodes. Only onFrame reads kind and the
 * other methods ignore it, so a listener must be registered only for callbacks that match its
 * target.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RuntimeShader;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.feature.login.onekeyverify.strategy.OneKeyStrategy;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;

import ambient.node.AmbientEffectNode;
import ambient.node.ShaderEffects;
import ambient.node.WaveShaderUniforms;
import diagnostics.CommonUtils;
import border.BorderEffect;
import app.lighteffect.animation.LightAnimation;
import logging.AppLog;
import onekey.verify.BaseOneKeyVerifyService;

public final class PopupLoginOneKeyListener implements ActivityResultCallback, BBKAccountEditTextView.OnAreaChangeListener, LightAnimation.UpdateListener, LightAnimation.FrameListener, OneKeyStrategy.VerifyCallback, LightAnimation.StartListener {
    // Selects which target type this shared listener serves.
    public final int kind;
    /**
     * Cast to a different class in each callback, so calling a method whose type does not match
     * throws ClassCastException.
     */
    public final Object target;

    public PopupLoginOneKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // -1 is Activity.RESULT_OK; cancelled or any other result codes do nothing here.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            SecureIntent secureIntent = SecureIntent.wrap(intent);
            PopupLoginOneKeyFragment popupLoginOneKeyFragment = (PopupLoginOneKeyFragment) this.target;
            PopupLoginOneKeyPresenter loginPresenterCore = popupLoginOneKeyFragment.presenter;
            if (loginPresenterCore != null) {
                // Falls back to an empty phone number when the fragment has no arguments or the
                // key is absent.
                String phoneNumber = "";
                Bundle arguments = popupLoginOneKeyFragment.getArguments();
                if (arguments != null) {
                    String storedPhoneNumber = arguments.getString("authenticationPhoneNumber");
                    if (storedPhoneNumber != null) {
                        phoneNumber = storedPhoneNumber;
                    }
                }
                // The random number comes from the returned intent, while the phone number and the
                // extra bundle come from the fragment's own arguments.
                String stringExtra = secureIntent.getStringExtra("randomNum");
                Bundle arguments2 = popupLoginOneKeyFragment.getArguments();
                Bundle bundle;
                // Uses the stored login-result bundle when present and otherwise a new empty
                // Bundle, so the presenter never receives a null bundle from this call.
                if (arguments2 == null || (bundle = arguments2.getBundle("loginResultExtraBundle")) == null) {
                    bundle = new Bundle();
                }
                loginPresenterCore.loginWithRandomNum(phoneNumber, stringExtra, bundle);
            }
        }
    }

    @Override
    public final void onAreaChange(boolean visible) {
        View view = ((PopupLoginPwdFragment) this.target).regionPhoneLayout;
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so hiding removes the layout from the layout
            // pass instead of leaving a blank gap.
            view.setVisibility(visible ? 0 : 8);
        }
    }

    @Override
    public final void onFrame(int elapsed) {
        // Kind 3 only asks the effect to redraw. Every other kind is treated as the vibrancy
        // effect and ramps its stroke alpha.
        switch (this.kind) {
            case 3:
                ((FullFlowOuterGrowEffect) this.target).invalidateEffect();
                return;
            default:
                FullFlowOuterGrowVibrancyEffect fullFlowOuterGrowVibrancyEffect = (FullFlowOuterGrowVibrancyEffect) this.target;
                // Alpha ramps from the stored progress by elapsed/350, so a fade from 0 reaches
                // full after 350 ms in total and is clamped at 1. Example: progress 0.9 plus 50 ms
                // gives 0.9 + 0.143 = 1.043, clamped to 1.
                float alpha = Math.min(1.0f, elapsed / 350.0f + fullFlowOuterGrowVibrancyEffect.progress);
                fullFlowOuterGrowVibrancyEffect.progress = alpha;
                // Paint alpha is the ramp fraction of maxAlpha, truncated to an int; with maxAlpha
                // 200 and progress 0.5 it is 100.
                fullFlowOuterGrowVibrancyEffect.strokeHolder.paint.setAlpha((int) (alpha * fullFlowOuterGrowVibrancyEffect.maxAlpha));
                return;
        }
    }

    /**
     * Only the cast and getClass run, so a null target throws and a mistyped one fails the cast;
     * no other start work happens here.
     */
    @Override
    public final void onStart() {
        ((WavesNoBoundScanLightEffect) this.target).getClass();
    }

    @Override
    public final void onUpdate(float progress) {
        AmbientEffectNode node = (AmbientEffectNode) this.target;
        // Non-positive progress ends the update without touching alpha or geometry, so the node
        // keeps its last drawn state.
        if (progress <= 0.0f) {
            node.getClass();
            return;
        }
        // Logs every positive update with the effect id and the hash of the show animation.
        AppLog.log("AmbientEffectNode", "doAppearAnimation effectId: " + node.effectId + "; t = " + progress + "; appearAnimation:" + node.showAnimation.hashCode());
        if (progress == 0.0f) {
            return;
        }
        // Paint alpha follows progress linearly: 0.5 gives (int) 127.5 = 127.
        node.lastProgress = progress;
        node.paint.setAlpha((int) (progress * 255.0f));
        int effectType = node.effectType;
        // Types 1 and 4 only animate the radius. Type 1 needs a ShapeStroke border and type 4 a
        // GlowStroke, otherwise the cast fails.
        if (effectType == 1 || effectType == 4) {
            // The radius is computed once from gradientRadius, startRadius and progress, then
            // given to whichever border class the effect type calls for.
            float targetRadius = node.gradientRadius;
            float startRadius = node.startRadius;
            float radius = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(targetRadius, startRadius, progress, startRadius);
            BorderEffect.BorderState border = node.renderer;
            if (effectType == 1) {
                ((BorderEffect.ShapeStroke) border).setRadius(radius);
            } else if (effectType == 4) {
                ((BorderEffect.GlowStroke) border).radius = radius;
            }
            return;
        }
        // Types other than 1 and 4 share this border reference, but its concrete class differs
        // between type 2 and the final branch.
        BorderEffect.BorderState border = node.renderer;
        // Type 2 grows along one axis chosen by edgeDirection. Directions 0 and 2 change the first
        // size argument, and 1 and 3 change the second. Directions 2 and 3 also move the position
        // as progress changes. Any other direction (5: none) leaves the shader and border untouched.
        if (effectType == 2) {
            // The shader alpha follows progress only when the shader is a runtime shader.
            if (ShaderEffects.isRuntimeShader(node.shader)) {
                ShaderEffects.setAlpha(WaveShaderUniforms.castToRuntimeShader(node.shader), progress);
            }
            int direction = node.edgeDirection;
            if (direction == 0) {
                float width = node.effectWidth;
                float height = node.effectHeight;
                // Shader resolution and border size come from the same effectWidth, effectHeight
                // and progress inputs, so they stay matched. The position stays at the fixed
                // offsets.
                com.torviria.core.utils.Steps6Uniforms.setResolution(WaveShaderUniforms.castToRuntimeShader(node.shader), androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(width, height, progress, height), height);
                float width2 = node.effectWidth;
                float height2 = node.effectHeight;
                border.setSize(androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(width2, height2, progress, height2), height2);
                border.setPosition(node.offsetX, node.offsetY);
                return;
            }
            // Same as direction 0 with the arguments swapped, so the second size argument changes
            // and the first stays at effectWidth.
            if (direction == 1) {
                float height = node.effectHeight;
                float width = node.effectWidth;
                com.torviria.core.utils.Steps6Uniforms.setResolution(WaveShaderUniforms.castToRuntimeShader(node.shader), width, androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(height, width, progress, width));
                float height2 = node.effectHeight;
                float width2 = node.effectWidth;
                border.setSize(width2, androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(height2, width2, progress, width2));
                border.setPosition(node.offsetX, node.offsetY);
                return;
            }
            if (direction == 2) {
                float width = node.effectWidth;
                float height = node.effectHeight;
                com.torviria.core.utils.Steps6Uniforms.setResolution(WaveShaderUniforms.castToRuntimeShader(node.shader), androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(width, height, progress, height), height);
                float width2 = node.effectWidth;
                float height2 = node.effectHeight;
                border.setSize(androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(width2, height2, progress, height2), height2);
                // Besides the size, the x position is recomputed from progress and effectWidth
                // minus effectHeight, while y stays at offsetY.
                border.setPosition(androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(1.0f, progress, node.effectWidth - node.effectHeight, node.offsetX), node.offsetY);
                return;
            }
            if (direction != 3) {
                return;
            }
            float height = node.effectHeight;
            float width = node.effectWidth;
            com.torviria.core.utils.Steps6Uniforms.setResolution(WaveShaderUniforms.castToRuntimeShader(node.shader), width, androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(height, width, progress, width));
            float height2 = node.effectHeight;
            float width2 = node.effectWidth;
            border.setSize(width2, androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(height2, width2, progress, width2));
            // Mirrors direction 2 on the other axis: y is recomputed from progress and
            // effectHeight minus effectWidth, while x stays at offsetX.
            border.setPosition(node.offsetX, androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(1.0f, progress, node.effectHeight - node.effectWidth, node.offsetY));
            return;
        }
        // Every remaining type, including 3 and any unknown value, lands here. It changes only
        // when the shader is a runtime shader, and the border must then be a GradientStroke.
        if (ShaderEffects.isRuntimeShader(node.shader)) {
            ShaderEffects.setAlpha(WaveShaderUniforms.castToRuntimeShader(node.shader), progress);
            RuntimeShader runtimeShader = WaveShaderUniforms.castToRuntimeShader(node.shader);
            float startSize = node.startRadius * 2.0f;
            // Size grows linearly from the start diameter to effectWidth: startRadius 20 and
            // effectWidth 200 give 40 at progress 0, 120 at 0.5 and 200 at 1. The border size
            // below repeats the same formula.
            float shaderSize = (node.effectWidth - startSize) * progress + startSize;
            com.torviria.core.utils.Steps6Uniforms.setResolution(runtimeShader, shaderSize, shaderSize);
            float startSize2 = node.startRadius * 2.0f;
            float borderSize = (node.effectWidth - startSize2) * progress + startSize2;
            border.setSize(borderSize, borderSize);
            BorderEffect.GradientStroke gradientStroke = (BorderEffect.GradientStroke) border;
            // Gradient bounds scale from 0 up to their targets, so at progress 0.25 a target end
            // of 80 gives 20.
            float gradientStart = node.targetGradientStart * progress;
            float gradientEnd = node.targetGradientEnd * progress;
            gradientStroke.gradientStart = gradientStart;
            gradientStroke.gradientEnd = gradientEnd;
            float left = node.offsetX;
            // Keeps the growing border centred while its size moves towards the full width.
            float offset = (1.0f - progress) * (node.effectWidth / 2.0f - node.startRadius);
            // With the numbers above at progress 0.5, the offset is 0.5 × (100 − 20) = 40. The
            // 120-wide border then spans 40 to 160 around the centre at 100, shifted by offsetX
            // and offsetY.
            border.setPosition(left + offset, offset + node.offsetY);
        }
    }

    /**
     * Passes the one-key verify result to the target service unchanged.
     */
    @Override
    public final void onVerifyResult(String text, String extraText, AccountInfoEx accountInfoEx, Bundle bundle) {
        ((BaseOneKeyVerifyService) this.target).onVerifyResult(text, extraText, accountInfoEx, bundle);
    }

    /**
     * Draws each node of the controller in list order after shrinking the canvas by 1/scale, so a
     * scale of 2 draws at half size. Each draw is wrapped in a trace section named by the node's
     * label.
     */
    public final void drawEffect(Canvas canvas) {
        BorderEffect.ScanNodeController scanNodeController = (BorderEffect.ScanNodeController) this.target;
        float inverseScale = 1.0f / scanNodeController.scale;
        canvas.scale(inverseScale, inverseScale);
        for (BorderEffect.BorderState borderState : scanNodeController.nodes) {
            CommonUtils.beginTrace(borderState.getLabel());
            borderState.draw(canvas);
            CommonUtils.endTrace();
        }
    }
}
