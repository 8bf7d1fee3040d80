/*
 * Runnable that, when run, calls onSuccess on the given encoder's bitmapProvider.
 */
package com.vivo.avatar.core.video

class EncoderSuccessRunnable(val encoder: AvatarVideoEncoder) : Runnable {
    override fun run() {
        encoder.bitmapProvider.onSuccess()
    }
}
