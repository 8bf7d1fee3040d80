package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

/** Stand-in for the drag handle of the widget library's bottom sheet: a short rounded bar; a click on it expands or collapses the sheet. */
public class VSheetHandleBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VBottomSheetBehavior<?> behavior;
    private int state = VBottomSheetBehavior.STATE_COLLAPSED;

    public VSheetHandleBar(Context context) {
        this(context, null);
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setMinimumHeight(VPixelUtils.dp2Px(context, 16f));
        setOnClickListener(v -> {
            if (behavior != null) {
                behavior.setState(behavior.getState() == VBottomSheetBehavior.STATE_EXPANDED
                        ? VBottomSheetBehavior.STATE_COLLAPSED : VBottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /** Sets the behaviour the handle controls. */
    public void setBehavior(VBottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    /** Sets the sheet state the handle shows. */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** Measures the bar at its minimum height, as the library's handle does; the width follows the parent. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = VPixelUtils.dp2Px(getContext(), 24f);
        float h = VPixelUtils.dp2Px(getContext(), 4f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawRoundRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, h / 2, h / 2, paint);
    }
}
