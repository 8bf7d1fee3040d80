/*
 * Contract for an indexed sequence of frames served as Android bitmaps.
 */
package com.vivo.avatar.core.video;

public interface FrameSource<Bitmap> {
    int size();

    void setIndex(int index);

    android.graphics.Bitmap getBitmap(int i);

    void onSuccess();

    void recycle();
}
