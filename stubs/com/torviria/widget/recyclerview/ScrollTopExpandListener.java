package com.torviria.widget.recyclerview;

/** Stand-in for the widget library recycler view's listener of the scroll-to-top expansion (the recycler view only keeps it). */
public interface ScrollTopExpandListener {
}
