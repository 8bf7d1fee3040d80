/*
 * Runnable that switches on kind: 0 casts target to AvatarVideoEncoder and releases its
 * bitmapProvider; every other value treats target as a weak Activity reference and shows a short
 * Toast of the payload text, but only when AvatarUtils.isActivityAlive accepts that reference.
 */
package com.vivo.avatar.core.video

import android.app.Activity
import android.widget.Toast
import avatar2.AvatarUtils
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Kind 0 needs an AvatarVideoEncoder target. Any other kind needs a WeakReference<Activity> target
 * and a String payload.
 */
class VideoDispatchRunnable(val target: Any?, val payload: Serializable?, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            // target.let does not skip a null target, so a null target makes the cast throw.
            0 -> target.let {
                (it as AvatarVideoEncoder).bitmapProvider.release()
            }
            else -> target.let {
                val contextRef = it as WeakReference<Activity>
                if (AvatarUtils.isActivityAlive(contextRef)) {
                    val toast =
                        Toast.makeText(contextRef.get(), payload as String, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }
}
