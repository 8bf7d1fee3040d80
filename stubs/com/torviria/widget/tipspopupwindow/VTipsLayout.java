package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.torviria.core.utils.VPixelUtils;

/**
 * Stand-in for the bubble layout of the widget library's tips popup: a FrameLayout drawn as a
 * rounded bubble with an arrow on the side given by its arrow gravity, outlined in its stroke colour.
 */
public class VTipsLayout extends FrameLayout {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arrowGravity = Gravity.TOP;
    private int arrowOffset;
    private int radius;
    private final int arrowWidth;
    private final int arrowHeight;

    public VTipsLayout(Context context) {
        this(context, null);
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        fill.setColor(0xFF456FFF);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(0xFF456FFF);
        radius = VPixelUtils.dp2Px(context, 12f);
        arrowWidth = VPixelUtils.dp2Px(context, 16f);
        arrowHeight = VPixelUtils.dp2Px(context, 8f);
        applyPadding();
    }

    private void applyPadding() {
        int pad = VPixelUtils.dp2Px(getContext(), 12f);
        setPadding(pad + ((arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? arrowHeight : 0),
                pad + ((arrowGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? arrowHeight : 0),
                pad + ((arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? arrowHeight : 0),
                pad + ((arrowGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? arrowHeight : 0));
    }

    /** Sets the bubble and outline colour. */
    public void setStrokeColor(int color) {
        fill.setColor(color);
        stroke.setColor(color);
        invalidate();
    }

    /** Sets the corner radius. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Sets the side of the arrow (Gravity flags). */
    public void setArrowGravity(int gravity) {
        this.arrowGravity = gravity;
        applyPadding();
        invalidate();
    }

    /** Returns the side of the arrow. */
    public int getArrowGravity() {
        return arrowGravity;
    }

    /** Sets the arrow's offset along its side. */
    public void setArrowOffset(int offset) {
        this.arrowOffset = offset;
        invalidate();
    }

    /** Returns the arrow width. */
    public int getArrowWidth() {
        return arrowWidth;
    }

    /** Returns the arrow height. */
    public int getArrowHeight() {
        return arrowHeight;
    }

    /** Returns the arrow tip in view coordinates. */
    public PointF getArrowTopPoint() {
        int v = arrowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int h = arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (v == Gravity.TOP) {
            return new PointF(getWidth() / 2f + arrowOffset, 0);
        } else if (v == Gravity.BOTTOM) {
            return new PointF(getWidth() / 2f + arrowOffset, getHeight());
        } else if (h == Gravity.LEFT) {
            return new PointF(0, getHeight() / 2f + arrowOffset);
        }
        return new PointF(getWidth(), getHeight() / 2f + arrowOffset);
    }

    /** Returns the size of the content in pixels. */
    public Size getContentSize() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return new Size(getMeasuredWidth(), getMeasuredHeight());
    }

    /** Redraws the bubble. */
    public void a() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF body = new RectF(getPaddingLeft() - VPixelUtils.dp2Px(getContext(), 12f) + 0f, 0, getWidth(), getHeight());
        int v = arrowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        body.set(0, v == Gravity.TOP ? arrowHeight : 0, getWidth(), getHeight() - (v == Gravity.BOTTOM ? arrowHeight : 0));
        Path path = new Path();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        PointF tip = getArrowTopPoint();
        Path arrow = new Path();
        if (v == Gravity.TOP) {
            arrow.moveTo(tip.x - arrowWidth / 2f, arrowHeight);
            arrow.lineTo(tip.x, 0);
            arrow.lineTo(tip.x + arrowWidth / 2f, arrowHeight);
        } else if (v == Gravity.BOTTOM) {
            arrow.moveTo(tip.x - arrowWidth / 2f, getHeight() - arrowHeight);
            arrow.lineTo(tip.x, getHeight());
            arrow.lineTo(tip.x + arrowWidth / 2f, getHeight() - arrowHeight);
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fill);
        canvas.drawPath(path, stroke);
        super.onDraw(canvas);
    }
}
