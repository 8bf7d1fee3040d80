/*
 * Draws its bitmap clipped to one side of a vertical edge at clipOffset. In left-to-right layouts
 * the visible part runs from 0 to the offset; in right-to-left layouts it runs from the offset to
 * imageWidth. setClipBitmap resets the offset to 0, which shows nothing in left-to-right and the
 * whole width in right-to-left, and setClipOffset then moves the edge.
 */
package com.evmerel.account.avatar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    private int clipOffset = -1;
    /**
     * Captured once when the view is constructed, so a later layout-direction change is not seen
     * by onDraw.
     */
    private Configuration configuration = getResources().getConfiguration();
    int imageWidth, imageHeight;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipOffset(int offset) {
        // Clamped to the range 0..imageWidth; with a width of 800, an offset of 900 becomes 800.
        // An unchanged value skips the redraw.
        if (offset < 0) {
            offset = 0;
        } else if (offset > imageWidth) {
            offset = imageWidth;
        }
        if (clipOffset == offset) {
            return;
        }
        clipOffset = offset;
        invalidate();
    }

    public void setClipBitmap(Bitmap bitmap, int imageWidth, int imageHeight) {
        super.setImageBitmap(bitmap);
        clipOffset = 0;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.clipRect(clipOffset, 0, imageWidth, imageHeight);
        } else {
            canvas.clipRect(0, 0, clipOffset, imageHeight);
        }
        super.onDraw(canvas);
    }
}
