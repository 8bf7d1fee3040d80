/*
 * An image view that clips its drawing to a horizontal band set by setImageBitmapWithSize, with
 * the band chosen by the layout direction.
 */
package com.evmerel.account.feature.info.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    /**
     * Read at construction; onDraw checks its layout direction on every draw.
     */
    public final Configuration configuration;
    public int clipLeft;
    public int clipRight;
    public int clipBottom;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configuration = getResources().getConfiguration();
        // -1 until setImageBitmapWithSize sets the clip.
        clipLeft = -1;
    }

    /**
     * clipLeft starts at 0, so in LTR the band 0..clipLeft is empty and nothing is drawn until
     * clipLeft grows; in RTL the band is clipLeft..width.
     */
    public final void setImageBitmapWithSize(Bitmap bitmap, int width, int height) {
        super.setImageBitmap(bitmap);
        this.clipLeft = 0;
        this.clipRight = width;
        this.clipBottom = height;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.clipRect(clipLeft, 0, clipRight, clipBottom);
        } else {
            canvas.clipRect(0, 0, clipLeft, clipBottom);
        }
        super.onDraw(canvas);
    }
}
