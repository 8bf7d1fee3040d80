/*
 * Bundles an OAuth callback and three light-animation listeners into one adapter. Each method
 * casts target to the type it expects, and only onEnd looks at kind. onResult passes the auth code
 * from an AuthInfo to the bind task's callback. onStart resets a scan effect, and onFrame raises a
 * surface effect's alpha as time elapses.
 */
package com.evmerel.account.feature.device.ui

import android.text.TextUtils
import auth.wrapper.AuthInfo
import auth.wrapper.OAuthCallback
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.vivo.ic.VLog
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
import ambient.node.AmbientEffectNode
import app.lighteffect.animation.LightAnimation

internal class ProxyCallback(
    val kind: Int,
    val target: Any,
) : OAuthCallback, LightAnimation.StartListener, LightAnimation.EndListener, LightAnimation.FrameListener {
    override fun onResult(info: AuthInfo) {
        VLog.i("BindWeChatTask", "doOAuth(), onResult=$info")
        VLog.i("BindWeChatTask", "doOAuth(), oAuthCode=" + info.message)
        val task = target as BindWeChatTask
        // Code 0 with a non-empty message forwards the message; every other result forwards null.
        if (info.code == 0 && !TextUtils.isEmpty(info.message)) {
            task.wechatAuthCallback?.onAuthCode(info.message)
        } else {
            task.wechatAuthCallback?.onAuthCode(null)
        }
    }

    override fun onStart() {
        val scanLayer = target as WavesNoBoundScanLightEffect
        // Each scan starts from fresh wave parameters at zero strength.
        scanLayer.initWaveParams()
        scanLayer.applyProgress(0f)
    }

    override fun onEnd() {
        when (kind) {
            // Kind 1 notifies the node's hide listener, if there is one.
            1 -> (target as AmbientEffectNode).hideAnimationListener?.onHideAnimationEnd()
            else -> target as FullFlowOuterGrowVibrancyEffect
        }
    }

    override fun onFrame(elapsedMs: Int) {
        val effect = target as BaseSurfaceLightEffect
        // Compute the dynamic alpha scale based on the elapsed time.
        val baseAlpha = effect.alphaScale
        // The gain adds to the stored alphaScale on every frame, so it builds up. For example,
        // base 0.2, strokeScale 1 and 175 ms give 0.7, and paint alpha 178.
        val strokeAdjusted = elapsedMs / 350f * effect.strokeScale
        // Clamped so that alpha never passes 1.0, which is 255 on the paint.
        val newAlpha = Math.min(1.0f, strokeAdjusted + baseAlpha)
        // Store the newly computed alpha scale.
        effect.alphaScale = newAlpha
        effect.paint?.alpha = (newAlpha * 255f).toInt()
    }
}
