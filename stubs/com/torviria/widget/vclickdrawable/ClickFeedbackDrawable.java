package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Stand-in for the widget library's click feedback drawable: fills its bounds with the colour of the current (pressed) state. */
public class ClickFeedbackDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList colors;

    public ClickFeedbackDrawable(Context context) {
        this(context, 0x1A000000);
    }

    public ClickFeedbackDrawable(Context context, int pressedColor) {
        colors = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, 0});
    }

    /** Sets the colours by state. */
    public void setColorStateList(ColorStateList colors) {
        if (colors != null) {
            this.colors = colors;
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int color = colors.getColorForState(getState(), 0);
        if (color != 0) {
            paint.setColor(color);
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
