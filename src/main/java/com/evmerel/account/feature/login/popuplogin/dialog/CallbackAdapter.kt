/*
 * Routes callbacks from several listener interfaces to one target object, casting the target to
 * whatever type each callback needs. The creator must pair each instance with a target that
 * matches the callbacks it will receive, or the cast throws ClassCastException. A draw callback
 * fires an effect's end listener once per dirty flag. Other callbacks send a successful activity
 * result's "randomNum" to a fast login, pass a privacy answer to a Boolean function, resize a scan
 * effect, and turn verify statuses into either a direct report or an MNO fallback.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.feature.login.onekeyverify.method.OneKeyMethod
import com.evmerel.account.feature.login.onekeyverify.strategy.UpSms2MnoStrategy
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment
import com.vivo.systemlighteffect.base.BaseLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect

import app.lighteffect.animation.LightAnimation
import logging.AppLog
import border.BorderEffect

import kotlin.jvm.functions.Function1

/**
 * The kind value only matters in onEnd; every other callback depends on the target's type alone.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?
) : FragmentResultListener,
    ActivityResultCallback<Any?>,
    BorderEffect.OnDrawListener,
    LightAnimation.EndListener,
    BorderEffect.EffectListener,
    OneKeyMethod.Callback2 {

    override fun onDraw(canvas: Canvas?) {
        val effect = target as BaseLightEffect
        if (effect.dirty) {
            val endListener = effect.endListener
            if (endListener != null) {
                endListener.onFinish()
                // Dirty is cleared only after onFinish runs, so the listener fires once per dirty
                // mark; with no end listener, dirty stays set and is checked again on the next
                // draw.
                effect.dirty = false
            }
        }
    }

    override fun onEnd() {
        when (kind) {
            // Only kind 3 reacts when the animation ends.
            3 -> (target as FullFlowOuterGrowEffect).onAnimationEnd()
            // The path effect needs no work when it ends.
            else -> {}
        }
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        // Any other result code, such as a cancel, does nothing.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val intent = SecureIntent.wrap(activityResult.data)
            val presenter = (target as PopupLoginPwdFragment).presenter
            if (presenter != null) {
                presenter.fastLogin(intent.getStringExtra("randomNum"))
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "privacy_dialog_request") {
            // A missing "agreed" extra reads as false, so it counts as a decline.
            val agreed = result.getBoolean("agreed", false)
            (target as Function1<Boolean, Unit>).invoke(agreed)
        }
    }
    override fun onSizeChanged(width: Int, height: Int) {
        val effect = target as WavesNoBoundScanLightEffect
        AppLog.debug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:${width}, h:${height}")
        effect.width = width
        effect.height = height
        val scanLight = effect.scanLine
        if (scanLight != null) {
            scanLight.width = width.toFloat()
            scanLight.height = height.toFloat()
            scanLight.offsetX = 0.0f
            scanLight.offsetY = 0.0f
        }
        val region = effect.meshHolder
        if (region != null) {
            // The mesh is placed at the effect's current left and top and given the width and
            // height just stored.
            region.setPosition(effect.left, effect.top)
            region.setSize(effect.width.toFloat(), effect.height.toFloat())
        }
        // This runs after every size field has been updated.
        effect.initWaveParams()
    }

    override fun onVerifyResult(
        status: String?,
        message: String?,
        info: AccountInfoEx?,
        extraBundle: Bundle
    ) {
        val strategy = target as UpSms2MnoStrategy
        // Set before any branch, so even the "-10003" early return counts as reported.
        strategy.resultReported = true
        if (status != null) {
            // Listed codes go straight to the strategy, "-10003" stops here, and any other status,
            // null included, reaches the fallback check below.
            when (status) {
                "0", "10117", "10120", "10152", "10153", "15044", "15206", "15207", "15211",
                "-10001", "-10002" -> {
                    strategy.onVerifyResult(status, message!!, info, extraBundle)
                    return
                }
                "-10003" -> return
            }
        }
        // Example: status "999" with no prior degrade and MNO supported stores login_degrade "2"
        // and degrade_reason "999", then calls fallbackToMno("999"); a null status stores a null
        // reason and passes "".
        if (!strategy.degradeTriggered && strategy.mnoSupported) {
            strategy.params.putString("login_degrade", "2")
            strategy.params.putString("degrade_reason", status)
            strategy.fallbackToMno(status.orEmpty())
        } else {
            strategy.onVerifyResult(status.orEmpty(), message!!, info, extraBundle)
        }
    }
}
