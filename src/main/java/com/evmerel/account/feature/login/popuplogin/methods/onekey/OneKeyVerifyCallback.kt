/*
 * Routes several unrelated callbacks through one object. Each override casts the shared target to
 * the type it serves, so one instance answers only the callbacks that match the object it was
 * built with, and any other call fails with a ClassCastException. The handlers cover a one-key
 * verify result that may fall back to the SMS method, an authentication page result that logs in
 * or registers with the verified phone, and a birthday dialog result fed into a birth chain. They
 * also cover light-effect frame, finish and resize events that update paths, shader uniforms and
 * sizes.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import app.lighteffect.animation.LightAnimation
import logging.AppLog
import app.switchui.CommonUtils
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.designpattern.chain.BaseBirthChain
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod
import com.evmerel.account.feature.login.onekeyverify.strategy.UpSms2MnoStrategy
import com.vivo.systemlighteffect.base.BaseLightEffect
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
import border.BorderEffect
import ambient.node.BlurShaderUniforms
import ambient.node.WaveShaderUniforms

/**
 * Keeps no state of its own besides target, which must match the callback this object is
 * registered for.
 */
class OneKeyVerifyCallback(private val target: Any) :
    ActivityResultCallback<ActivityResult>,
    BorderEffect.SizeChangedListener,
    LightAnimation.FrameListener,
    BaseLightEffect.OnFinishListener,
    FragmentResultListener,
    BorderEffect.EffectListener,
    OneKeyMethod.Callback2 {

    override fun onVerifyResult(code: String?, message: String?, ex: AccountInfoEx?, extraBundle: Bundle) {
        // Codes in the first list go straight to the strategy. Any other code falls back to the
        // SMS method unless a result was already reported, in which case it is passed on too.
        val strategy = target as UpSms2MnoStrategy
        when (code) {
            "0", "10117", "10120", "10152", "10153", "15044",
            "15206", "15207", "15211", "-10001", "-10002" -> {
                strategy.onVerifyResult(code!!, message!!, ex, extraBundle)
            }
            else -> {
                if (!strategy.resultReported) {
                    CommonUtils.logByMode(
                        "OneKeyStrategyUpSms2Mno",
                        "trigger fallbackToUpSms, reason: ${code!!}"
                    )
                    // The order is: clear fallbackTriggered, resume the SMS method, then set it as
                    // currentMethod; nothing is reported to the strategy on this path.
                    strategy.fallbackTriggered = false
                    val upSmsMethod = strategy.upSmsMethod
                    upSmsMethod.resumeVerify()
                    strategy.currentMethod = upSmsMethod
                } else {
                    strategy.onVerifyResult(code!!, message!!, ex, extraBundle)
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Limits later drawing on this canvas to the effect's cached path.
        canvas.clipPath((target as BaseSurfaceLightEffect).pathCache)
    }

    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result
        var randomNum: String? = null
        // Results other than RESULT_OK are ignored without logging.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val resultIntent = SecureIntent.wrap(activityResult.data)
            // A missing confirmChoice defaults to 0 and lands in the error log branch; 1 logs in
            // and 2 registers, both with the same phone, random number and extras.
            val choice = resultIntent.getIntExtra("confirmChoice", 0)
            val frag = target as PopupLoginOneKeyFragment
            when (choice) {
                1 -> {
                    CommonUtils.logByMode(
                        "LoginOneKeyFragment",
                        "authenticationWebActivityLauncher verify success."
                    )
                    // Without a presenter nothing is sent; the phone defaults to an empty string
                    // if the arguments or the key are missing.
                    val presenter = frag.presenter ?: return
                    val arguments = frag.arguments
                    var phoneNumber = ""
                    if (arguments != null) {
                        val value = arguments.getString("authenticationPhoneNumber")
                        if (value != null) {
                            phoneNumber = value
                        }
                    }
                    // randomNum may be null if the result intent lacks it; it is passed on as is.
                    randomNum = resultIntent.getStringExtra("randomNum")
                    val resultExtras: Bundle
                    val args = frag.arguments
                    if (args == null) {
                        val localBundle = Bundle()
                        resultExtras = localBundle
                    } else {
                        // The extras fall back to a new empty Bundle when there are no arguments
                        // or no loginResultExtraBundle in them.
                        val candidate = args.getBundle("loginResultExtraBundle")
                        resultExtras = candidate ?: Bundle()
                    }
                    presenter.loginWithVerifiedPhone(phoneNumber, randomNum, resultExtras)
                }
                2 -> {
                    CommonUtils.logByMode("LoginOneKeyFragment", "authenticationWebActivityLauncher do register.")
                    // Same lookups as the login branch; only the presenter call differs.
                    val presenter = frag.presenter ?: return
                    var phoneNumber = ""
                    val arguments = frag.arguments
                    if (arguments != null) {
                        val value = arguments.getString("authenticationPhoneNumber")
                        if (value != null) {
                            phoneNumber = value
                        }
                    }
                    randomNum = resultIntent.getStringExtra("randomNum")
                    val resultExtras: Bundle
                    val args = frag.arguments
                    if (args == null) {
                        val localBundle = Bundle()
                        resultExtras = localBundle
                    } else {
                        val candidate = args.getBundle("loginResultExtraBundle")
                        resultExtras = candidate ?: Bundle()
                    }
                    presenter.registerWithPhone(phoneNumber, randomNum, resultExtras)
                }
                else -> CommonUtils.logByMode("LoginOneKeyFragment", "authenticationWebActivityLauncher choice error.")
            }
        }
    }

    override fun onFinish() {
        val effect = target as FullFlowOuterGrowVibrancyEffect
        // First builds the inner path at factor 1.0, then calls buildInnerPath with the outer path
        // and makes the outer path the stroke path, all before the glow is resized.
        effect.buildPath(effect.innerPath, 1.0f)
        val path = effect.outerPath
        effect.buildInnerPath(path)
        val strokeHolder2 = effect.strokeHolder
        strokeHolder2.path = path

        val growEffect = effect.growEffect
        // The glow is placed baseWidth up and left of the view and grown by glowSize. For example,
        // left 100, top 200, baseWidth 20, a 300 by 400 view and glowSize 40 give x 80, y 180 and
        // a 340 by 440 glow.
        if (growEffect != null) {
            val glowWidth = effect.baseWidth
            val shader2 = growEffect.shader
            // The diffusion position is (baseWidth, baseWidth), and the diffusion size is the
            // view's unexpanded width and height.
            WaveShaderUniforms.setDiffusionPos(shader2, glowWidth, glowWidth)
            val sizeEffect = effect.growEffect
            val width = effect.getWidth().toFloat()
            val tempHeight = effect.getHeight().toFloat()
            val shader = sizeEffect.shader
            BlurShaderUniforms.setDiffusionSize(shader, width, tempHeight)
            val boundsEffect = effect.growEffect
            val windowLeft: Float = effect.getLeft().toFloat()
            val windowLeftOffset = windowLeft - glowWidth
            val windowTop: Float = effect.getTop().toFloat()
            val windowTopOffset = windowTop - glowWidth
            boundsEffect.x = windowLeftOffset
            boundsEffect.y = windowTopOffset
            val sizedEffect = effect.growEffect
            val extendedWidth = effect.getWidth().toFloat()
            val glowExtent = effect.glowSize
            val extendedHeight = effect.getHeight().toFloat() + glowExtent
            sizedEffect.width = extendedWidth + glowExtent
            sizedEffect.height = extendedHeight
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Keys other than ChooseBirthdayDialog are ignored.
        when (requestKey) {
            "ChooseBirthdayDialog" -> {
                val success = result.getBoolean("resultSate")
                val target = target as BaseBirthChain
                // A false or missing resultSate flag counts as a cancel: it reports error 302 and
                // does not call proceed.
                if (!success) {
                    target.onError(302, "dialog cancel")
                } else {
                    val context = target.context as BaseBirthChain.BirthChainContext
                    val birthday = result.getString("birthday")
                    val birthdayLunar = result.getString("birthdayLunar")

                    // isLunar is always written, but each birthday string overwrites the context
                    // only when present, so an absent one keeps the earlier value; proceed runs
                    // after all three are handled.
                    val tempBoolean = result.getBoolean("isLunar")
                    context.lunar = tempBoolean

                    if (birthdayLunar != null) {
                        context.lunarBirthday = birthdayLunar
                    }
                    if (birthday != null) {
                        context.birthday = birthday
                    }
                    target.proceed()
                }
            }
        }
    }

    /**
     * The effect is redrawn on every frame, and the frame value is not used.
     */
    override fun onFrame(i: Int) {
        (target as FullFlowOuterGrowEffect).invalidateEffect()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val target = target as WavesNoBoundScanLightEffect
        AppLog.log("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:$width, h:$height")
        // Stores the new size first. The scan line and mesh then take that size, and
        // initWaveParams runs last, after all of them are updated.
        target.width = width
        target.height = height
        val scanLine = target.scanLine
        if (scanLine != null) {
            scanLine.width = width.toFloat()
            scanLine.height = height.toFloat()
            // The scan line always covers the whole effect from its origin.
            scanLine.offsetX = 0.0f
            scanLine.offsetY = 0.0f
        }
        val meshHolder = target.meshHolder
        if (meshHolder != null) {
            val x = target.getLeft()
            val y = target.getTop()
            // The mesh sits at the effect's left and top and is sized from the width and height
            // just stored.
            meshHolder.setPosition(x.toFloat(), y.toFloat())
            target.meshHolder.setSize(target.width.toFloat(), target.height.toFloat())
        }
        target.initWaveParams()
    }
}
