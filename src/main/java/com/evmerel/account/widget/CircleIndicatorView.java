/*
 * Draws a single filled dot in the view's top-left corner in a color set by the caller. setColor
 * accepts any color. setHighlight picks from one of two resource color pairs, chosen by
 * FunctionUtils.useSubIndicatorStyle(). Both go through postInvalidate, so they may be called off
 * the UI thread, and draw picks up the color on the next pass.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class CircleIndicatorView extends View {
    private Paint paint;
    private int color;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Transparent until setColor or setHighlight runs, so nothing shows at first.
        color = Color.TRANSPARENT;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        paint.setColor(color);
        // The same flag that picks the colors also picks the radius. Centering at (radius, radius)
        // puts the dot flush against the top and left edges.
        float radius = getResources().getDimension(
                FunctionUtils.useSubIndicatorStyle() ?
                R.dimen.viv_indicator_circular_point_sub_radius :
                R.dimen.viv_indicator_circular_radius);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public void setHighlight(boolean highlight) {
        if (FunctionUtils.useSubIndicatorStyle()) {
            color = getResources().getColor(highlight ? R.color.color_c8 : R.color.color_c10);
        } else {
            color = getResources().getColor(highlight ? R.color.color_c7 : R.color.color_c9);
        }
        postInvalidate();
    }
}
