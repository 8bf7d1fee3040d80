/*
 * Draws a filled dot in its top-left corner in the current colour. The colour stays transparent
 * until setColor or setHighlight sets it. The radius and the highlight colours come from resources
 * chosen by FunctionUtils.isRom14OrAbove().
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class CircleIndicatorView extends View {

    public final Paint paint;
    public int color = Color.TRANSPARENT;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(color);
        float radius;

        // The radius is read from resources on every draw rather than cached.
        if (FunctionUtils.isRom14OrAbove()) {
            radius = getResources().getDimension(R.dimen.circle_indicator_radius_rom14);
        } else {
            radius = getResources().getDimension(R.dimen.circle_indicator_radius);
        }

        // The centre sits at (radius, radius), so the dot touches the top and left edges; the view
        // must be at least two radii wide and tall to show it whole.
        canvas.drawCircle(radius, radius, radius, paint);

    }

    public void setColor(final int color) {
        this.color = color;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        this.postInvalidate();
    }

    public void setHighlight(boolean highLight) {
        if (FunctionUtils.isRom14OrAbove()) {
            color = getResources().getColor(highLight ? R.color.indicator_high_light_rom14 : R.color.indicator_not_high_light_rom14);
        } else {
            color = getResources().getColor(highLight ? R.color.indicator_high_light : R.color.indicator_not_high_light);
        }
        this.postInvalidate();
    }
}
