// Stand-in for com.google.android.material:material BottomAppBar (served only as an AAR): the
// framework's Toolbar at the bottom of a screen. n0 carries the name its callers use.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class BottomAppBar extends Toolbar {
    /** The running mode animation, or null. */
    public Animator n0;

    public BottomAppBar(Context context) {
        super(context);
    }

    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
