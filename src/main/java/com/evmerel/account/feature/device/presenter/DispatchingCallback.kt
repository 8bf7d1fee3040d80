/*
 * Routes callbacks from several listener interfaces (light animations, effect finish, frame, size
 * change, backup result, phone permission, focus switch) to the one object in target. Each
 * callback casts target to the type that callback works on and writes into its state, so a target
 * of another type fails with ClassCastException. kind picks between two behaviours only in onEnd
 * and onSizeChanged; the other callbacks ignore it. The class keeps no state beyond kind and
 * target, and each callback runs whenever its source fires it.
 */
package com.evmerel.account.feature.device.presenter

import ambient.node.WaveShaderUniforms
import ambient.node.ShaderEffects
import ambient.node.HumpShaderUniforms
import ambient.node.GradientShaderUniforms
import ambient.node.FlowShaderUniforms
import ambient.node.ColorCountUniforms
import ambient.node.BlurShaderUniforms
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SecurityWrapHelpers
import app.lighteffect.animation.LightAnimation
import app.cloud.backup.CloudBackupManager
import border.BorderEffect
import com.evmerel.account.R
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.widget.SpinnerEditView
import com.evmerel.account.feature.family.ui.SecurityEventGuideActivity
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect
import com.vivo.systemlighteffect.base.BaseLightEffect
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
import app.drawing.RectListener
import ambient.node.AmbientEffectNode
import logging.AppLog
import app.navigation.ScanQrNavigator
import apk.zip.CommonUtils
import kotlin.text.isNullOrBlank
import kotlin.text.replace

/**
 * Shared callback; which behaviour runs depends on [kind] and on the type of [target].
 */
class DispatchingCallback(
    val kind: Int,
    val target: Any?,
) : CloudBackupManager.ResultCallback<Int>,
    PermissionsHelper.PhoneCallback,
    SpinnerEditView.SwitchStateListener,
    LightAnimation.EndListener,
    BaseLightEffect.OnFinishListener,
    LightAnimation.FrameListener,
    BorderEffect.EffectListener,
    LightAnimation.UpdateListener {

    /**
     * With kind 3, target's effectPair holds the node first and the ambient effect second. A null
     * pair makes the callback do nothing.
     */
    override fun onEnd() {
        when (kind) {
            3 -> {
                val pair = (target as AmbientEffectNode).effectPair
                if (pair != null) {
                    val first = pair.first as AmbientEffectNode
                    AppLog.log(
                        "AmbientLightEffect",
                        "startAppearAnimation onAnimationEnd effectId:" + first.effectId + "; hdrRatio = " + first.hdrRadio,
                    )

                    val hdrRatio = first.hdrRadio
                    val second = pair.second as AmbientLightEffect

                    // Only a ratio above 1.0 resets the paint's HDR brightness to 1.0, for example
                    // 1.5; a ratio of exactly 1.0 leaves the paint as it is. The reset happens
                    // before second is told that its appear animation ended.
                    if (hdrRatio > 1.0f) {
                        SecurityWrapHelpers.setPaintHdrBrightness(first.paint, false, 1.0f)
                    }

                    second.onAppearAnimationEnd()
                }
            }

            else -> {
                target as FullFlowOuterGrowEffect
            }
        }
    }

    /**
     * Lays out the surface effect with a glow margin on every side: the origin moves up and left
     * by glowSize and each size grows by twice glowSize. Example: left 100, top 50, width 300,
     * height 200 and glowSize 20 give position (80, 30) and size 340 x 240 for the mesh, the
     * drawable and the shader.
     */
    override fun onFinish() {
        val effect = target as BaseSurfaceLightEffect

        effect.meshHolder.setPosition(effect.left - effect.glowSize, effect.top - effect.glowSize)
        effect.meshHolder.setSize(
            effect.width + 2.0f * effect.glowSize,
            effect.height + 2.0f * effect.glowSize,
        )

        effect.shaderPaintDrawable.width = effect.width + 2.0f * effect.glowSize
        effect.shaderPaintDrawable.height = effect.height + 2.0f * effect.glowSize

        BlurShaderUniforms.setViewSize(effect.shader, effect.width + 2.0f * effect.glowSize, effect.height + 2.0f * effect.glowSize)

        effect.shader.setScreenSize(effect.screenWidth, effect.screenHeight)
        // refresh() runs only after both the view size and the screen size are set.
        effect.shader.refresh()

        // pathCache is handed to buildPath only after the mesh, drawable and shader sizes above
        // are updated.
        effect.buildPath(effect.pathCache, 0.0f)

        // Listeners get the bounds without the glow margin: left, top, width and height as stored,
        // not the padded values.
        val listeners = effect.pendingAnimations
        for (listener in listeners as ArrayList<RectListener>) {
            listener.onBounds(effect.left, effect.top, effect.width, effect.height)
        }

        // A present grow effect also takes the unpadded rect, with its diffusion position at (0,
        // 0) and its diffusion size equal to the effect's width and height.
        val growEffect = effect.growEffect
        if (growEffect != null) {
            WaveShaderUniforms.setDiffusionPos(growEffect.shader, 0.0f, 0.0f)
            BlurShaderUniforms.setDiffusionSize(growEffect.shader, effect.width, effect.height)
            growEffect.x = effect.left
            growEffect.y = effect.top
            growEffect.width = effect.width
            growEffect.height = effect.height
        }
    }

    /**
     * Progress drops by the elapsed time in seconds and is clamped at 0, and alpha is progress
     * times maxAlpha, truncated. Example: progress 0.5, 200 ms and maxAlpha 255 give 0.3 and alpha
     * 76; 800 ms from 0.5 gives 0 and alpha 0.
     */
    override fun onFrame(elapsedMillis: Int) {
        val effect = target as FullFlowOuterGrowVibrancyEffect
        val progress = Math.max(0.0f, effect.progress - elapsedMillis / 1000.0f)
        effect.progress = progress
        effect.strokeHolder.paint.setAlpha((progress * effect.maxAlpha).toInt())
    }

    /**
     * A null value throws at the non-null assertion before the presenter is touched. Otherwise the
     * result becomes the presenter's sortIndex.
     */
    override fun onResult(value: Int?) {
        val result = value!!
        val presenter = target as DeviceManagerPresenter
        presenter.sortIndex = result
    }

    /**
     * When permission is granted, the QR scanner opens with the activity's own codeReceiver to
     * take the result.
     */
    override fun onPermissionResult(granted: Boolean) {
        val activity = target as SecurityEventGuideActivity
        if (granted) {
            ScanQrNavigator.openScanQrCode(activity, activity.codeReceiver)
        } else {
            val defaultFlag = SecurityEventGuideActivity.DEFAULT_FLAG
        }
    }

    /**
     * All work happens on focus loss only. Account text that is digits, ignoring spaces, switches
     * the fragment to phone login.
     */
    override fun onSwitchChanged(focused: Boolean) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("account input is focused --- ", "PopupLoginPwdFragment", focused)
        if (!focused) {
            val fragment = target as PopupLoginPwdFragment
            val view = fragment.accountInput
            val accountValue = view?.text
            if (CommonUtils.isDigitsIgnoringSpaces(accountValue)) {
                fragment.isPhoneLogin = true
                val regionCode = fragment.regionCodeView
                val regionEmpty = regionCode?.text.isNullOrBlank()
                val input = fragment.accountInput
                if (input != null) {
                    // The two flags are always opposite; both come from whether the region code
                    // text is null or blank.
                    input.editText?.updateFormatSwitch(regionEmpty, !regionEmpty)
                }
            } else {
                fragment.isPhoneLogin = false
            }
            val regionPhoneLayout = fragment.regionPhoneLayout
            // The region and phone layout shows only for phone login. GONE hides it without
            // keeping its space.
            regionPhoneLayout?.visibility = if (fragment.isPhoneLogin) View.VISIBLE else View.GONE

            // Null account text becomes an empty string, so the isEmpty check sends it to the
            // branch that clears the tips.
            val text = fragment.accountInput?.text ?: ""
            if (!TextUtils.isEmpty(text) && CommonUtils.isDigitsIgnoringSpaces(text)) {
                val region = fragment.regionCodeView
                if (region?.text.isNullOrBlank()) {
                    val context = fragment.context
                    if (context != null) {
                        // Spaces are removed before the mobile check, so "12 34" is checked as
                        // "1234". The error tips show only when the region code is blank, and the
                        // flag is true when the number is not in mobile format.
                        val isNonMobile = !CommonUtils.isMobileNumber(text.replace(" ", ""))
                        val tips = context.getString(R.string.popup_pwd_account_input_error_tips)
                        fragment.showErrorTips(tips, isNonMobile)
                    }
                } else {
                    // Empty tips with false clear any earlier error once a region code is present.
                    fragment.showErrorTips("", false)
                }
            } else {
                // Empty or non-digit input also clears the tips.
                fragment.showErrorTips("", false)
            }
        }
    }

    /**
     * With kind 7, the border state covers the whole new size, starting at the origin.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        when (kind) {
            7 -> {
                val borderState = (target as MeshWarpingEffect).borderState
                borderState.x = 0.0f
                borderState.y = 0.0f
                borderState.width = width.toFloat()
                borderState.height = height.toFloat()
            }

            else -> {
                // In every other case, target is an arc scan effect.
                val effect = target as ArcScanLightEffect
                AppLog.log("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + width + ", h:" + height)
                val holder = effect.mArcRenderNode
                // The shader is set up only when both the render node and the shader are non-null,
                // so a missing node also skips every shader update. Each arc field is passed to
                // the setter shown next to it.
                if (holder != null) {
                    val fWidth = width.toFloat()
                    val fHeight = height.toFloat()
                    holder.width = fWidth
                    holder.height = fHeight
                    holder.offsetX = 0.0f
                    holder.offsetY = 0.0f

                    val shader = effect.mArcShader
                    if (shader != null) {
                        GradientShaderUniforms.setResolution(shader, fWidth, fHeight)
                        val colorShader = effect.mArcShader!!
                        HumpShaderUniforms.setColor(colorShader, effect.mArcColor)
                        val outerRadiusShader = effect.mArcShader!!
                        ShaderEffects.setOuterRadius(outerRadiusShader, effect.mArcSweepAngle)
                        val insideRadiusShader = effect.mArcShader!!
                        ColorCountUniforms.setInsideRadius(insideRadiusShader, effect.mArcFadeScale)
                        val displacementShader = effect.mArcShader!!
                        FlowShaderUniforms.setDisplacementSpeed(displacementShader, effect.mArcAlphaScale)
                    }
                }
                return
            }
        }
    }

    /**
     * applyProgress runs first, and the HDR brightness then follows the formula below. Progress 0
     * gives 1 + amplitudeScale, and progress 1 gives 1.0. For example, progress 0.25 with
     * amplitudeScale 2 gives 2.5.
     */
    override fun onUpdate(progress: Float) {
        val effect = target as WavesNoBoundScanLightEffect
        effect.applyProgress(progress)
        val amplitude = (1.0f - progress) * effect.amplitudeScale + 1.0f
        val paint = effect.arcPaint
        // Without an arc paint, only the progress is applied.
        if (paint != null) {
            SecurityWrapHelpers.setPaintHdrBrightness(paint, true, amplitude)
        }
    }
}
