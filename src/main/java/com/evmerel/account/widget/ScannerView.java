/*
 * Draws a scanner overlay around the rectangle given to setFraming: with no frame bitmap it fills
 * the four areas outside the rectangle with scan_bg_color, leaving the rectangle clear. Nothing is
 * drawn until setFraming supplies a non-null Rect, and each draw schedules another one 100 ms
 * later, so the view keeps redrawing about ten times a second.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;

import java.util.HashMap;

public class ScannerView extends View {
    private Rect framing;
    private Paint paint;
    private Bitmap frameBitmap;
    private HashMap<String, Bitmap> cacheBitmap = new HashMap<>(16);


    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The four rectangles tile the view without overlap: top and bottom span the full width, and
     * left and right cover only the band from rect.top to rect.bottom. For a 100x200 view and rect
     * (20,50,80,150) they are (0,0,100,50), (0,50,20,150), (80,50,100,150) and (0,150,100,200).
     */
    private void drawMask(Canvas canvas, Rect rect, int width, int height) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.scan_bg_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        //绘制上方
        canvas.drawRect(0, 0, width, rect.top, paint);
        //绘制左侧
        canvas.drawRect(0, rect.top, rect.left, rect.bottom,
                paint);
        //绘制右侧
        canvas.drawRect(rect.right, rect.top, width, rect.bottom,
                paint);
        //绘制下方
        canvas.drawRect(0, rect.bottom, width, height, paint);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (framing == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, framing, paint);
        }
        else {
            drawMask(canvas ,framing,width ,height);
        }

        postInvalidateDelayed(100);
    }

    /**
     * Keeps the given Rect object itself; invalidate requests the first draw, and later draws come
     * from the delayed redraw in onDraw.
     */
    public void setFraming(Rect framing) {
        this.framing = framing;
        invalidate();
    }

}
