/*
 * Drawable that paints a filled G2 rounded rectangle with a border ring strokeWidth pixels wide,
 * using three passes over the bounds. Both colors are fixed into their Paints in the constructor,
 * and cornerRadius starts at 0 until the field is set directly.
 */
package lorvovio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

public final class BorderDrawable extends Drawable {
    public float cornerRadius;

    public final Paint fillPaint;

    public final Paint borderPaint;
    public int fillColor;
    public int strokeColor;
    public int strokeWidth = VResUtils.dp2Px(1);

    /**
     * Paint colors are taken from the arguments only here; later writes to fillColor or
     * strokeColor do not reach the paints.
     */
    public BorderDrawable(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setColor(this.fillColor);
        Paint paint2 = new Paint();
        this.borderPaint = paint2;
        paint2.setColor(this.strokeColor);
        paint.setAntiAlias(true);
        paint2.setAntiAlias(true);
    }

    /**
     * The new width is used from the next draw call on.
     */
    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Rect bounds = getBounds();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        float radius = this.cornerRadius;
        int stroke = this.strokeWidth;
        // The outer passes use radius plus stroke so the ring keeps an even width through the
        // corners; the border pass right after this paints over this same shape.
        G2CornerUtil.canvasDrawG2RoundRect(canvas, left, top, right, bottom, stroke + radius, radius + stroke, this.fillPaint);
        float borderLeft = bounds.left;
        float borderTop = bounds.top;
        float borderRight = bounds.right;
        float borderBottom = bounds.bottom;
        float borderRadius = this.cornerRadius;
        int borderStroke = this.strokeWidth;
        G2CornerUtil.canvasDrawG2RoundRect(canvas, borderLeft, borderTop, borderRight, borderBottom, borderStroke + borderRadius, borderRadius + borderStroke, this.borderPaint);
        int innerLeft = bounds.left;
        int inset = this.strokeWidth;
        float innerTop = bounds.top + inset;
        float innerRight = bounds.right - inset;
        float innerBottom = bounds.bottom - inset;
        float innerRadius = this.cornerRadius;
        // The inner fill, inset by strokeWidth, leaves only the ring in the border color. Example:
        // bounds 0..100, stroke 3 and radius 8 give an outer shape 0..100 with radius 11 and an
        // inner one 3..97 with radius 8.
        G2CornerUtil.canvasDrawG2RoundRect(canvas, innerLeft + inset, innerTop, innerRight, innerBottom, innerRadius, innerRadius, this.fillPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
