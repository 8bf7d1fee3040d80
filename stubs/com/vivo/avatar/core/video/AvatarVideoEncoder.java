// Stand-in for the avatar SDK's video encoder (com.vivo.avatar.core.video.AvatarVideoEncoder): the frames it
// encodes come from its bitmap provider, which hears the end of the encoding.
package com.vivo.avatar.core.video;

import android.graphics.Bitmap;

public class AvatarVideoEncoder {

    /** Gives the encoder its frames and hears how the encoding ended. */
    public interface BitmapProvider extends FrameSource<Bitmap> {

        /** Frees the frames. */
        void release();

        /** The encoding failed. */
        void onError();
    }

    public final BitmapProvider bitmapProvider;

    public AvatarVideoEncoder(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }
}
