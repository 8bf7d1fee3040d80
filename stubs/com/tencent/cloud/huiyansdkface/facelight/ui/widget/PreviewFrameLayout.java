/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the frame of the camera preview, kept at the preview's aspect ratio.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewFrameLayout extends FrameLayout {
    /** Preview width and height in pixels. */
    public int u;
    public int v;
    /** Signs the check in to the face service once the preview is done. */
    public facelogin.LoginHelper y = new facelogin.LoginHelper();
    private double aspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets height / width of the preview and lays the frame out again. */
    public void setAspectRatio(double ratio) {
        if (ratio > 0 && ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
