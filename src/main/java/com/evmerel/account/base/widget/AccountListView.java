/*
 * A ListView that feeds every touch event into a VelocityTracker and then hands the event to the
 * normal ListView handling. The tracker is obtained on the first event of a gesture and released
 * on up or cancel. A touch listener can be stored, but its interface declares no methods.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.vivo.ic.VLog;

public class AccountListView extends ListView {
    // Maximum fling velocity in pixels per second
    public final int mMaximumVelocity;
    public VelocityTracker mVelocityTracker;
    /**
     * 触摸事件监听
     */
    public OnTouchEventListener touchListener;

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        viewConfig.getScaledMinimumFlingVelocity();
        mMaximumVelocity = viewConfig.getScaledMaximumFlingVelocity();
        VLog.e("AccountMainActivity", "########### + mMaximumVelocity " + mMaximumVelocity);
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.touchListener = onTouchEventListener;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is created lazily, so each gesture after an up or cancel starts with a fresh
        // one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Units of 1000 give pixels per second, capped at mMaximumVelocity in either
            // direction.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int velocityY = (int) mVelocityTracker.getYVelocity();
            Math.abs(velocityY);
            if (mVelocityTracker != null) {
                // Recycling returns the tracker to the framework pool, and nulling it makes the
                // next event obtain a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
        // Every event still reaches ListView, so scrolling and item clicks behave as in a plain
        // list.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸事件监听
     */
    public interface OnTouchEventListener {
    }
}
