/*
 * Records the down position and, on each later move, takes over the gesture once the finger has
 * moved more than touchSlop on either axis; otherwise VFastScrollView decides. The indent and
 * layout setters pass their value to getIndentHelper() and do nothing when it returns null.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * 手指移动超过 touchSlop 时才拦截触摸事件的 ScrollView，避免误拦截内部的点击事件
 */
public class ClickScrollView extends VFastScrollView {
    public float downX;
    public float downY;
    public final int touchSlop;

    public ClickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop in pixels for this device's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                // Each axis is checked on its own. With touchSlop 24, a move of 10 px across and
                // 30 px down is intercepted, so the children receive a cancel and the view
                // scrolls.
                if (moveX > touchSlop || moveY > touchSlop) {
                    return true;
                }
        }
        // Down events and small moves fall through to the superclass, so taps can still reach the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setIndentType(int type) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(type);
        }
    }

    @Override
    public void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    @Override
    public void setCardStyle(boolean vprofileEnable) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(vprofileEnable);
        }
    }

    @Override
    public void setCustomDefaultIndent(int index) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(index);
        }
    }

    @Override
    public void setFoldPageMargin(int index) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(index);
        }
    }

    @Override
    public void setGridIndent(boolean indent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(indent);
        }
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(isLeftSplitScreen);
        }
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(isSplitScreen);
        }
    }
}
