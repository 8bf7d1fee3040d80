package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the title bar view of the widget library's toolbar (short name a_2): a FrameLayout
 * with a left button (x), title (z), subtitle (A) and right button (L).
 */
public class a_2 extends FrameLayout {
    public View x;
    public View z;
    public View A;
    public View L;

    public a_2(Context context) {
        super(context);
    }

    /** Clears the focus of the bar's children before one of them takes accessibility focus. */
    public static void a(a_2 bar) {
        View focused = bar.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** Returns the left button. */
    public View getLeftButton() {
        return x;
    }

    /** Returns the right button. */
    public View getRightButton() {
        return L;
    }
}
