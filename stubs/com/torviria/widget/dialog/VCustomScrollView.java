package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Stand-in for the scroll view of the widget library's dialogs: a framework ScrollView that exposes its scroll measures. */
public class VCustomScrollView extends ScrollView {
    /** The helper its dialog attaches. */
    public Object r;
    private boolean springEffect = true;

    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the content is taller than the view. */
    public boolean canScroll() {
        return getChildCount() > 0 && getChildAt(0).getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    /** Returns the vertical scroll extent. */
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    /** Returns the vertical scroll offset. */
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    /** Returns the vertical scroll range. */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    /** Returns the horizontal scroll extent. */
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    /** Returns the horizontal scroll offset. */
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    /** Returns the horizontal scroll range. */
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    /** Sets the overscroll spring effect. */
    public void setSpringEffectEnable(boolean enable) {
        this.springEffect = enable;
        setOverScrollMode(enable ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }
}
