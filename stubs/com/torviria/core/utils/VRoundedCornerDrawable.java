package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the widget library's rounded-corner drawable: fills its bounds as a rectangle with
 * rounded corners (each corner can be square) in its solid colour and outlines it with its stroke.
 */
public class VRoundedCornerDrawable extends Drawable {
    /** Which stroke edges are hidden (bit flags). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrokeHideFlag {
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] radii = new float[4];
    private final boolean[] corners = {true, true, true, true};
    private ColorStateList solidColor = ColorStateList.valueOf(0);
    private ColorStateList strokeColor = ColorStateList.valueOf(0);
    private int strokeWidth;
    private int hideStrokeFlag;
    private int solidAlphaPlus;
    private float strokeAlphaPlus;
    private int width = -1;
    private int height = -1;
    private int alpha = 255;

    public VRoundedCornerDrawable() {
        this(0, 0);
    }

    public VRoundedCornerDrawable(float radius, int color) {
        setRadius(radius);
        setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public VRoundedCornerDrawable(float radius, int color, int strokeColor, int strokeWidth) {
        this(radius, color);
        setStroke(strokeWidth, strokeColor);
    }

    /** Sets one radius for all corners. */
    public void setRadius(float radius) {
        for (int i = 0; i < 4; i++) {
            radii[i] = radius;
        }
        invalidateSelf();
    }

    /** Sets one radius for all corners. */
    public void setRadius(int radius) {
        setRadius((float) radius);
    }

    /** Sets one radius for all corners. */
    public void setCornerRadius(float radius) {
        setRadius(radius);
    }

    /** Sets the radii of the four corners (top left, top right, bottom right, bottom left). */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        invalidateSelf();
    }

    /** Chooses which corners are rounded (top left, top right, bottom right, bottom left). */
    public void setCorner(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners[0] = topLeft;
        corners[1] = topRight;
        corners[2] = bottomRight;
        corners[3] = bottomLeft;
        invalidateSelf();
    }

    /** Uses the smooth-corner outline (drawn as plain rounded corners here). */
    public void setDrawG2RoundRectRadii(boolean g2) {
        invalidateSelf();
    }

    /** Sets the solid colour. */
    public void setColor(int color) {
        setColor(ColorStateList.valueOf(color));
    }

    /** Sets the solid colour. */
    public void setColor(Integer color) {
        setColor(color != null ? color : 0);
    }

    /** Sets the solid colours. */
    public void setColor(ColorStateList colors) {
        solidColor = colors != null ? colors : ColorStateList.valueOf(0);
        invalidateSelf();
    }

    /** Returns the solid colours. */
    public ColorStateList getSolidColor() {
        return solidColor;
    }

    /** Sets the stroke. */
    public void setStroke(int width, int color) {
        setStroke(width, ColorStateList.valueOf(color));
    }

    /** Sets the stroke. */
    public void setStroke(int width, ColorStateList colors) {
        strokeWidth = width;
        strokeColor = colors != null ? colors : ColorStateList.valueOf(0);
        invalidateSelf();
    }

    /** Returns the stroke width. */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Returns the stroke colours. */
    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    /** Hides stroke edges (bits 1 left, 2 top, 4 right, 8 bottom). */
    public void setHideStrokeFlag(int flag) {
        hideStrokeFlag = flag;
        invalidateSelf();
    }

    /** Returns the hidden stroke edges. */
    public int getHideStrokeFlag() {
        return hideStrokeFlag;
    }

    /** Adds to the solid colour's alpha (0-255). */
    public void setSolidAlphaPlus(int plus) {
        solidAlphaPlus = plus;
        invalidateSelf();
    }

    /** Adds to the stroke colour's alpha (fraction). */
    public void setStrokeAlphaPlus(float plus) {
        strokeAlphaPlus = plus;
        invalidateSelf();
    }

    /** Returns the added stroke alpha. */
    public float getStrokeAlphaPlus() {
        return strokeAlphaPlus;
    }

    /** Sets the intrinsic size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public boolean isStateful() {
        return solidColor.isStateful() || strokeColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF rect = new RectF(b);
        float[] r = new float[8];
        for (int i = 0; i < 4; i++) {
            float v = corners[i] ? radii[i] : 0f;
            r[i * 2] = v;
            r[i * 2 + 1] = v;
        }
        Path path = new Path();
        path.addRoundRect(rect, r, Path.Direction.CW);
        int solid = solidColor.getColorForState(getState(), solidColor.getDefaultColor());
        fillPaint.setColor(withAlpha(solid, (android.graphics.Color.alpha(solid) + solidAlphaPlus) * alpha / 255));
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0 && hideStrokeFlag != 15) {
            int stroke = strokeColor.getColorForState(getState(), strokeColor.getDefaultColor());
            int a = Math.round(android.graphics.Color.alpha(stroke) * (1f + strokeAlphaPlus));
            strokePaint.setColor(withAlpha(stroke, a * alpha / 255));
            strokePaint.setStrokeWidth(strokeWidth);
            RectF inset = new RectF(rect);
            inset.inset(strokeWidth / 2f, strokeWidth / 2f);
            Path strokePath = new Path();
            strokePath.addRoundRect(inset, r, Path.Direction.CW);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        fillPaint.setColorFilter(filter);
        strokePaint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
