/*
 * Darkens everything outside a framing rectangle, leaving a clear window. While a frame is set, it
 * schedules a redraw 100 ms after each draw, so it keeps repainting.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;

import java.util.HashMap;

public class ScannerView extends View {

    public Rect framing;

    public Paint paint;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashMap<>(16);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Returning early also skips the delayed redraw, so the repaint loop stops until
        // setFraming is called again.
        if (framing == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The side strips span only frame.top to frame.bottom, while the top and bottom strips
        // take the full width, so the four never overlap. With a 1080px-wide view and a frame from
        // x 200 to 880, each side strip is 200px wide.
        Rect frame = framing;
        //初始化画笔
        paint = new Paint();
        // A new Paint is built on every frame.
        paint.setColor(getResources().getColor(R.color.scan_mask_background_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        //扫描框上方的阴影区域
        canvas.drawRect(0, 0, width, frame.top, paint);
        //扫描框左边的阴影区域
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        //扫描框右边的阴影区域
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        //扫描框下边的阴影区域
        canvas.drawRect(0, frame.bottom, width, height, paint);
        //更新区域
        postInvalidateDelayed(100);
    }

    /**
     * Passing null stops both the mask and the repaint loop.
     */
    public void setFraming(Rect framing) {
        this.framing = framing;
        invalidate();
    }

}
