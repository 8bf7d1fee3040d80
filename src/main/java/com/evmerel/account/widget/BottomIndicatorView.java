/*
 * Draws a horizontal row of filled dots with one dot highlighted. The constructor fixes the dot
 * count and the selected index once, based on FunctionUtils.useWideIndicator(), and builds the two
 * paints. draw reads the radius and spacing dimensions on every pass and places the dots left to
 * right along one row, each center one radius below the top.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;

public class BottomIndicatorView extends View {

    /**
     * Set only in the constructor: 9 or 8.
     */
    private int dotCount;
    /**
     * Index of the dot drawn with selectedPaint: 4 when there are 9 dots, 3 when there are 8.
     */
    private int selectedIndex;

    private Paint normalPaint;
    private Paint selectedPaint;

    public BottomIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float radius = getResources().getDimension(R.dimen.viv_indicator_circular_radius);
        // Distance between neighbouring centers is one diameter plus the spacing. For example,
        // radius 3px and spacing 4px give a step of 10, so the centers fall at x = 3, 13, 23 and
        // so on.
        float step = 2 * radius + getResources().getDimension(R.dimen.viv_indicator_circular_dotted_spacing);
        for (int i = 0; i < dotCount; i++) {
            float centerX = i * step + radius;
            // The y center equals the radius, so every dot touches the top edge; i ==
            // selectedIndex picks the paint.
            canvas.drawCircle(centerX, radius, radius, i == selectedIndex ? selectedPaint : normalPaint);
        }
    }

    public BottomIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);

        if (FunctionUtils.useWideIndicator()) {
            dotCount = 9;
            selectedIndex = 4;
        } else {
            dotCount = 8;
            selectedIndex = 3;
        }

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(getResources().getColor(R.color.color_c9));

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(getResources().getColor(R.color.color_c7));
    }

}
