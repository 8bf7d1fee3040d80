/*
 * Runs one of several unrelated actions, chosen by type, with target cast to the class that type
 * expects. The actions are a full scroll of a NestedScrollView, a CloudCoreSdk callback, an error
 * report to an encoder's bitmap provider, a failure report to a FaceServiceCallback, or a redraw
 * of the view behind an ambient-light or border-highlight drawable.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import androidx.core.widget.NestedScrollView
import com.evmerel.cloud.coresdk.CloudCoreSdk
import com.evmerel.cloud.coresdk.interf.Callback
import com.vivo.avatar.core.video.AvatarVideoEncoder
import com.vivo.wallet.service.h5.FaceServiceCallback
import lighteffect.drawable.AmbientLightDrawable
import lighteffect.drawable.BorderHighLightDrawable

class DispatchRunnable(val type: Int, val target: Any) : Runnable {

    override fun run() {
        // 5 and any other unlisted value fall to the BorderHighLightDrawable branch; a type paired
        // with the wrong target throws ClassCastException.
        when (type) {
            0 -> {
                val scrollView = target as NestedScrollView
                scrollView.fullScroll(130)
            }
            1 -> CloudCoreSdk.runCallback(target as Callback<*>)
            2 -> {
                val encoder = target as AvatarVideoEncoder
                val provider = encoder.bitmapProvider
                IllegalArgumentException("reached end of stream unexpectedly")
                provider.onError()
            }
            3 -> {
                val callback = target as FaceServiceCallback
                // The failure FaceManager.faceVerify posts when its auth request fails.
                callback.onFail(30007, "鉴权网络请求失败", null)
            }
            4 -> {
                val drawable = target as AmbientLightDrawable
                // viewRef is read with get(), so a view that has been collected is skipped.
                // postInvalidate queues the redraw for the UI thread, so this branch works from
                // any thread.
                drawable.viewRef.get()?.postInvalidate()
            }
            else -> {
                val drawable = target as BorderHighLightDrawable
                drawable.viewRef.get()?.postInvalidate()
            }
        }
    }
}
