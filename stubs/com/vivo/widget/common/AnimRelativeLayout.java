// Stand-in for the vendor widget library's pressable layout (com.vivo.widget.common.AnimRelativeLayout): a
// RelativeLayout that shrinks a little while pressed and draws its outline in the stroke colour once one is set.
package com.vivo.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AnimRelativeLayout extends RelativeLayout {

    private static final float PRESS_SCALE = 0.95f;
    private static final int DURATION = 250;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean strokeEnabled;

    public AnimRelativeLayout(Context context) {
        this(context, null);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the colour of the outline and turns the outline on. */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        strokeEnabled = true;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(DURATION).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(DURATION).start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokeEnabled) {
            float inset = strokePaint.getStrokeWidth() / 2;
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, strokePaint);
        }
    }
}
