/*
 * Draws the overlay for cropping an avatar: a translucent white layer over the whole view with a
 * clear circular hole in the center, plus an optional thin ring around the hole. onDraw paints the
 * layer offscreen and cuts the hole with DST_OUT. It then clears the paint's xfermode before
 * stroking the ring with the same paint. The hole radius comes from avatar_clip_view_radius, the
 * same dimension ClipImageLayout uses to work out its padding.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class ClipImageBorderView extends View {

    /**
     * 边框颜色
     */
    private int borderColor = Color.parseColor("#F7F7F7");
    /**
     * 边框宽度 ,单位dp
     */
    private int borderWidth = 1;
    private Paint maskPaint;
    private RectF clipRectF;
    private Rect clipRect;
    /**
     * Radius of the hole in pixels.
     */
    private int radius;
    // 设置混合度
    private Xfermode xfermode;

    public void setHorizontalPadding(int horizontalPadding) {

    }

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Converts dp to px, and the cast truncates: 1dp at density 1.5 gives 1px.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        radius = getResources().getDimensionPixelOffset(R.dimen.avatar_clip_view_radius);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip rectangle is built from the current view size on the first draw, and rebuilt
        // only while it is empty.
        if (clipRectF == null || clipRectF.isEmpty()) {
            clipRect = new Rect(0, 0, getWidth(), getHeight());
            clipRectF = new RectF(clipRect);
        }
        // The offscreen layer makes DST_OUT erase only the mask drawn here, not whatever lies
        // beneath. restoreToCount composites the layer back onto the canvas.
        int sc = canvas.saveLayer(clipRectF, null, Canvas.ALL_SAVE_FLAG);
        maskPaint.setColor(Color.parseColor("#4Dffffff"));
        maskPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(clipRect, maskPaint);
        // With DST_OUT the circle removes the layer's alpha where it is drawn, which opens the
        // hole; its white color only supplies the alpha.
        maskPaint.setXfermode(xfermode);
        maskPaint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, maskPaint);
        canvas.restoreToCount(sc);

        //clear old xferMode
        maskPaint.setXfermode(null);
        if (!FunctionUtils.isClipBorderHidden()) {
            maskPaint.setColor(borderColor);
            // This stroke width is in raw pixels, not converted from dp.
            maskPaint.setStrokeWidth(2);
            maskPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, maskPaint);
        }
    }
}
