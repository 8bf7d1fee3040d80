/*
 * Dispatches config, activity-result and animation callbacks to a target object. onConfigResult
 * and onActivityResult ignore kind, while onFrame and onUpdate pick a light effect by kind and
 * cast target to it. Per frame, kind 4 raises an inner glow, kind 5 redraws, and any other kind
 * fades a trail glow. Per update, kind 3 advances a music rhythm, kind 7 thins a border stroke,
 * and any other kind fades a panel arc. An unlisted kind falls into the else branch, so target
 * must then be of that branch's type.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import ambient.node.DiffusionShaderUniforms
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.switchui.CommonUtils
import app.lighteffect.animation.LightAnimation
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.feature.login.popuplogin.methods.sms.PopupLoginSmsCodeFragment
import com.torviria.core.utils.ShaderUtils
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect
import border.BorderEffect
import ambient.node.AnimationShaderUniforms
import ambient.node.BallShaderUniforms
import ambient.node.ColorCountUniforms

class PopupCallbackDispatcher(private val kind: Int, private val target: Any) : AccountConfig.OnConfigGetResultListener, ActivityResultCallback<ActivityResult>, LightAnimation.UpdateListener, LightAnimation.FrameListener {

    override fun onConfigResult(result: String?) {
        val target = target as PopupLoginOneKeyPresenter
        CommonUtils.logByMode("PopupLoginOneKeyPresenter", "one key timeout config: $result")
        if (!TextUtils.isEmpty(result)) {
            try {
                val context = target.mContext
                // A non-numeric value throws inside the try and is only logged, so nothing is
                // stored; null or empty results skip parsing.
                val oneKeyTimeout = result!!.toInt()
                val key = "login.popup.onekey.timeout.sec"
                // Saves the parsed number under the popup one-key timeout key.
                AccountPreferencesHelper.putInt(context, oneKeyTimeout, key)
            } catch (e: Exception) {
                CommonUtils.logByModeWithThrowable("PopupLoginOneKeyPresenter", "requestConfig exception", e)
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent: Intent? = result.data
            val token: String? = intent?.getStringExtra("token")
            val constId: String? = intent?.getStringExtra("constId")
            // Both extras must be non-null and non-empty, and so must the fragment's phone number,
            // or the result is dropped.
            if (token != null && token.length > 0 && constId != null && constId.length > 0) {
                val target = target as PopupLoginSmsCodeFragment
                val phoneNum = target.phoneNum
                if (phoneNum != null && phoneNum.length > 0) {
                    // The old code input is cleared before a new verify code is requested.
                    target.verificationCodeInput?.clearText()
                    val presenter = target.presenter
                    if (presenter != null) {
                        // The region code goes through stripPlusPrefix, and acceptFlg is always an
                        // empty string.
                        val areaCode = apk.zip.CommonUtils.stripPlusPrefix(target.phoneRegionCode)
                        val acceptFlg = ""
                        presenter.requestVerifyCode(target.phoneNum, areaCode, token, constId, acceptFlg)
                    }
                }
            }
        }
    }

    override fun onFrame(i: Int) {
        when (kind) {
            4 -> {
                val target = target as TrailFlowInnerGlowEffect
                // Frame i adds i/500 to the glow, capped at glowAlpha. For example, i = 16 adds
                // 0.032, and with glowAlpha 0.8 the value stops at 0.8.
                target.glowProgress += (i / 500.0f)
                target.glowProgress = Math.min(target.glowAlpha, target.glowProgress)
                val tempProgress = target.glowProgress
                val flowShader = target.flowShader

                ColorCountUniforms.setAlpha(flowShader, tempProgress)
                return
            }
            5 -> {
                (target as FullFlowOuterGrowGradientEffect).invalidateEffect()
                return
            }
            else -> {
                val target = target as TrailFlowOuterGrowEffect
                // Fades the other way, floored at zero: progress 0.5 with i = 100 becomes 0.3.
                // Both shaders get the same value before the redraw.
                target.progress = Math.max(0.0f, target.progress - (i / 500.0f))
                val tempProgress = target.progress
                val gradientShader = target.gradientShader

                ShaderUtils.setProgress(gradientShader, tempProgress)
                val trailShader = target.trailShader
                val p = target.progress

                BallShaderUniforms.setAlpha(trailShader, p)
                target.invalidateEffect()
            }
        }
    }

    override fun onUpdate(p: Float) {
        when (kind) {
            3 -> {
                MusicRhythmCardAmbientEffect.advanceRhythm(target as MusicRhythmCardAmbientEffect, p)
                return
            }
            7 -> {
                (target as BorderEffect.GradientStroke).paint.strokeWidth = 30f - p * 30f
                return
            }
            else -> {
                val target = target as PanelSurfaceLightEffect
                val arcShader = target.arcShader
                // With an arc shader, both the final alpha and the down gradient factor scale by 1
                // - p; for example, maxAlpha 0.8 and p 0.25 give 0.6. Without one, nothing
                // changes.
                if (arcShader != null) {
                    val alpha = 1f - p
                    val maxAlpha = target.maxAlpha * alpha
                    AnimationShaderUniforms.setFinalAlpha(arcShader, maxAlpha)
                    val arcShader2 = target.arcShader
                    val gradientFactor = target.downGradientFactor * alpha
                    DiffusionShaderUniforms.setDownGradientFactor(arcShader2, gradientFactor)
                }
            }
        }
    }
}
