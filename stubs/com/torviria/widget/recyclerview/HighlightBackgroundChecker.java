package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

/** Stand-in for the widget library recycler view's check of an item background before it is highlighted. */
public interface HighlightBackgroundChecker {
    /** Whether the background highlights itself, so the recycler view skips its own highlight. */
    boolean isHighlightBackground(Drawable background);
}
