/*
 * Paints a view background made of a soft shadow with a filled shape on top, either a rounded
 * rectangle or a circle. applyShadow builds the drawable, sets up both paints and installs it on
 * the view. setBounds insets the shape by shadowRadius so the blur fits inside the bounds, and
 * draw paints the shadow first and the fill over it. A drawable made without applyShadow has no
 * paints, and draw needs setBounds to have run first.
 */
package com.evmerel.account.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.torviria.core.utils.G2CornerUtil;


public final class ShadowBackgroundDrawable extends Drawable {
    public int[] colors;
    public Paint fillPaint;
    public int cornerMode;
    public int cornerRadius;
    public RectF bounds;
    public Paint shadowPaint;
    public int shadowRadius;

    /**
     * shadowColor and shadowRadius feed the paint's shadow layer. cornerMode is fixed at 1, so
     * views styled here always get the rounded rectangle.
     */
    public static void applyShadow(View view,
                                   int color,
                                   int cornerRadius,
                                   int shadowColor,
                                   int shadowRadius) {
        int[] colors = {0};
        Color.parseColor("#4d000000");
        int shadowAlphaColor = 0; // 足够透明

        colors[0] = color;


        ShadowBackgroundDrawable background = new ShadowBackgroundDrawable();

        background.cornerMode = 1;
        background.colors = colors;
        background.cornerRadius = cornerRadius;
        background.shadowRadius = shadowRadius;

        background.shadowPaint = new Paint();
        background.shadowPaint.setColor(shadowAlphaColor);
        background.shadowPaint.setAntiAlias(true);

        // Zero offsets spread the shadow evenly on all sides.
        background.shadowPaint.setShadowLayer(
                shadowRadius,
                0,
                0,
                shadowColor
        );

        // 关键：去掉背景区域，只显示阴影
        background.shadowPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        );

        background.fillPaint = new Paint();
        background.fillPaint.setAntiAlias(true);

        // The software layer makes the shadow layer on shapes render, which hardware acceleration
        // skips on older platform versions.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, background);

    }

    @Override
    public void draw(Canvas canvas) {
        Paint activePaint = fillPaint;
        // With null colors, the fill paint keeps its current color.
        if (this.colors != null) {
            if (this.colors.length == 1) {
                activePaint.setColor(this.colors[0]);
            } else {
                // Both end points share one y value, so the gradient runs only from left to right
                // across the inset bounds; a new shader is created on every draw.
                activePaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2,
                        bounds.right, bounds.height() / 2,
                        this.colors,
                        null,
                        Shader.TileMode.CLAMP));
            }
        }

        // cornerMode 1 draws a rounded rectangle. Any other value draws a circle centered in the
        // inset bounds, with the shorter side as its diameter.
        if (this.cornerMode == 1) {
            G2CornerUtil.canvasDrawG2RoundRect(canvas,
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom,
                    cornerRadius,
                    cornerRadius,
                    shadowPaint);
            G2CornerUtil.canvasDrawG2RoundRect(canvas,
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom,
                    cornerRadius,
                    cornerRadius,
                    activePaint);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                    Math.min(bounds.width(), bounds.height()) / 2.0F,
                    shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                    Math.min(bounds.width(), bounds.height()) / 2.0F,
                    activePaint);
        }
    }

    /**
     * Only the shadow paint takes the alpha and the color filter; the fill is not affected.
     */
    @Override
    public void setAlpha(int i) {
        shadowPaint.setAlpha(i);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The bounds are inset by shadowRadius on every side; for example, 0,0,200,100 with radius
        // 10 give 10,10,190,90.
        bounds = new RectF(left + shadowRadius, top + shadowRadius, right - shadowRadius, bottom - shadowRadius);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
