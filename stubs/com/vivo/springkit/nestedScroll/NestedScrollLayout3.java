// Stand-in for the spring kit's pager spring layout (com.vivo.springkit.nestedScroll.NestedScrollLayout3): the
// spring layout set up for a horizontal pager.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;

public class NestedScrollLayout3 extends NestedScrollLayout {

    private PagerSnapHelper pagerSnapHelper;

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lets the over-scroll move the child (true) or keeps it in place (false). */
    public void setIsDisplacement(boolean displacement) {
        setTopOverScrollEnable(displacement);
        setBottomOverScrollEnable(displacement);
        setLeftOverScrollEnable(displacement);
        setRightOverScrollEnable(displacement);
    }

    /** Marks the child as a pager: horizontal drags are kept from the parents. */
    public void setIsViewPager(boolean viewPager) {
        setDisallowInterceptEnable(viewPager);
    }

    /** Keeps the snap helper that pages the child list. */
    public void setVivoPagerSnapHelper(PagerSnapHelper snapHelper) {
        pagerSnapHelper = snapHelper;
    }

    /** Returns the snap helper that pages the child list. */
    public PagerSnapHelper getVivoPagerSnapHelper() {
        return pagerSnapHelper;
    }
}
