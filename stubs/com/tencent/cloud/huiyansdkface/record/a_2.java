/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the frame encoder of a recording (log tag WeMediaCodec), under the name its
 * callers use. Holds the state its callers read and write; the codec is set by whoever starts one.
 */
package com.tencent.cloud.huiyansdkface.record;

import android.media.MediaCodec;

import java.io.ByteArrayOutputStream;

import app.ui.listeners.DispatchCallback;

public class a_2 {
    /** Frames encoded so far, shared by every encoder. */
    public static int q;

    /** The codec. */
    public MediaCodec c;
    /** Told when the recording has taken its last frame. */
    public DispatchCallback d;
    /** Whether the recording is over. */
    public boolean e;
    /** Sizes handed to the frame conversion. */
    public int f;
    public int g;
    public int n;
    public int o;
    /** Most frames to encode. */
    public int h;
    /** The last SPS unit, put in front of each IDR frame. */
    public byte[] i;
    /** Turns a preview frame into the codec's colour format. */
    public FrameConverter j = new FrameConverter();
    /** Further settings handed to the frame conversion. */
    public int k;
    public int l;
    /** The converted frame. */
    public byte[] m;
    /** Where the encoded video goes. */
    public ByteArrayOutputStream p = new ByteArrayOutputStream();

    /** Converts an NV21 preview frame for the encoder. */
    public static class FrameConverter {
        /** Copies the frame into out, as much as fits (the bytes as they are, no colour change). */
        public void a(byte[] in, byte[] out, int f, int g, int n, int o, int k, int l) {
            if (in != null && out != null) {
                System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
            }
        }
    }
}
