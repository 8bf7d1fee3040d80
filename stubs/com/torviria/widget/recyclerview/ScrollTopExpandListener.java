package com.torviria.widget.recyclerview;

/** Stand-in for the widget library recycler view's listener of the scroll-to-top expansion. */
public interface ScrollTopExpandListener {
    /** Called with the expansion offset. */
    void onScrollTopExpand(int offset);
}
