/*
 * A ScrollView that takes over the touch stream from its children once the finger moves beyond the
 * system touch slop, on either axis, from where it went down. For smaller moves and other actions,
 * ScrollView's own interception logic decides.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ClickScrollView extends ScrollView {

    private float downX;
    private float downY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; both constructors set it.
     */
    private int touchSlop;

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ClickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is remembered; later MOVE events are measured against it.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop // x方向移动距离大于最小的滑动距离
                        || Math.abs(ev.getY() - downY) > touchSlop) { // y方向移动距离大于最小的滑动距离
                    // Returning true intercepts the gesture: children receive ACTION_CANCEL and
                    // this view's onTouchEvent gets the rest. Horizontal movement also triggers
                    // this.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public ClickScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }
}
