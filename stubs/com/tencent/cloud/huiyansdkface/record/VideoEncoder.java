/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the state of the encoder that records the check's video (frame size, codec,
 * color format, output stream).
 */
package com.tencent.cloud.huiyansdkface.record;

import android.media.MediaCodec;

import java.io.ByteArrayOutputStream;

public class VideoEncoder {
    /** Frame width and height of every encoder. */
    public static int n;
    public static int o;
    /** The codec. */
    public MediaCodec b;
    /** Whether the encoder is set up. */
    public boolean f;
    /** Whether encoding has started. */
    public boolean i;
    /** Color format configured and the one the codec reported. */
    public int j;
    public int k;
    /** Where the encoded video goes. */
    public ByteArrayOutputStream m;

    /** Stops the encoding and releases the codec. */
    public void b() {
        if (b != null) {
            try {
                b.stop();
            } catch (IllegalStateException ignored) {
                // the codec was not started
            }
            b.release();
            b = null;
        }
        i = false;
    }
}
