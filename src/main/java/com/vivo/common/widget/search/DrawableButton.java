/*
 * A button that paints one optional drawable centred at its intrinsic size, on top of the button's
 * own text and background, since it is drawn after super.onDraw; setDrawable stores it and
 * invalidates so the next draw shows it, and null leaves a plain button.
 */
package com.vivo.common.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableButton extends AppCompatButton {
    private Drawable drawable;

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawable == null) {
            return;
        }
        final int drawableHeight = this.drawable.getIntrinsicHeight();
        final int drawableWidth= this.drawable.getIntrinsicWidth();
        // Centring example: a 100x48 view with a 24x24 drawable gives l = (100-24)/2 = 38 and t =
        // (48-24)/2 = 12, so the bounds are 38,12 to 62,36.
        final int l = (getWidth() - drawableWidth) / 2;
        final int t = (getHeight() - drawableHeight) / 2;
        this.drawable.setBounds(l, t, l + drawableWidth, t + drawableHeight);
        this.drawable.draw(canvas);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }
}
