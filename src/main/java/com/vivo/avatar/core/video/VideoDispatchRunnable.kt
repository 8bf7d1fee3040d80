package com.vivo.avatar.core.video

import android.content.Context
import android.widget.Toast
import avatar2.AvatarStatusReporter
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Kind 0 needs an AvatarVideoEncoder target. Any other kind needs a WeakReference<Context> target
 * and a String payload.
 */
class VideoDispatchRunnable(val target: Any?, val payload: Serializable?, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> target.let {
                (it as AvatarVideoEncoder).bitmapProvider.release()
            }
            else -> target.let {
                val contextRef = it as WeakReference<Context>
                // Skip the toast once the activity has gone.
                if (AvatarStatusReporter.isActivityAlive(contextRef)) {
                    val toast =
                        Toast.makeText(contextRef.get(), payload as String, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }
}
