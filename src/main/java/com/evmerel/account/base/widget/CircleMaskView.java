/*
 * Draws a translucent white veil over the whole view, cuts a circle of radius out of its center
 * with xfermode, and then, outside night mode, draws a 2 px ring in borderColor around the hole.
 * paint, xfermode, radius and borderColor are read on every draw, so they must be set before the
 * view first draws.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

public final class CircleMaskView extends View {
    public Rect clipRect;
    public int radius;
    public Paint paint;
    public PorterDuffXfermode xfermode;
    public RectF bounds;
    public int borderColor;

    public CircleMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalPadding(int horizontalPadding) {

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip and layer rectangles are built from the view size on the first draw, and again
        // whenever bounds is null or empty.
        if (bounds == null || bounds.isEmpty()) {
            clipRect = new Rect(0, 0, getWidth(), getHeight());
            bounds = new RectF(clipRect);
        }
        // The offscreen layer keeps the circle's xfermode acting only on the veil drawn into this
        // layer, not on what lies under the view; restoring the layer composites the result.
        int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

        // 绘制背景遮罩（带透明度）
        paint.setColor(Color.parseColor("#4Dffffff")); // 约30%不透明度的白色

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(clipRect, paint);

        // 绘制圆形镂空（完全透明）
        paint.setXfermode(xfermode);
        paint.setColor(Color.WHITE); // 颜色无关，关键在Xfermode
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

        // 恢复画布并清除Xfermode
        canvas.restoreToCount(saveCount);
        // Cleared so that the border below, and the next draw's veil, are painted normally.
        paint.setXfermode(null);

        // 绘制边框（可选）
        if (!FunctionUtils.isNightModeUsed()) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(2f);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }

    }
}
