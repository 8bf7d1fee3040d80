package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the controller of the widget library's dialog (short name c_2): holds the views of
 * a built dialog; its nested b_2 holds what a builder has set.
 */
public class c_2 {
    /** The view that takes accessibility focus first (the title, else the message). */
    public View u;
    /** The rounded panel holding the dialog's content. */
    public VCustomRoundRectLayout F;
    /** The scroll view holding the message and custom view. */
    public VCustomScrollView H;
    /** The subtitle (description) view. */
    public android.widget.TextView v;
    /** The panel height at the last layout, -1 before the first. */
    public int N = -1;

    /** Re-lays the panel out when its height changed since the last layout. */
    public static void a(c_2 controller) {
        if (controller.F != null) {
            controller.N = controller.F.getMeasuredHeight();
            controller.F.requestLayout();
        }
    }

    /** What a builder has set (title, message, buttons, items ...). */
    public static class b_2 {
        /** The context. */
        public Context a;
        /** Title. */
        public CharSequence b;
        /** Message. */
        public CharSequence c;
        /** Subtitle. */
        public CharSequence d;
        /** Custom view. */
        public View e;
        /** Positive button text and listener. */
        public CharSequence f;
        public DialogInterface.OnClickListener g;
        /** Negative button text and listener. */
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        /** Neutral button text and listener. */
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        /** Whether the dialog can be cancelled. */
        public boolean m = true;
        /** Cancel and dismiss listeners. */
        public DialogInterface.OnCancelListener n;
        public DialogInterface.OnDismissListener o;
        /** Key listener. */
        public DialogInterface.OnKeyListener p;
        /** List items and their listener. */
        public CharSequence[] q;
        public DialogInterface.OnClickListener s;
        /** Whether the items are a single choice, and the checked one. */
        public boolean v;
        public int w = -1;

        public b_2(Context context) {
            this.a = context;
        }
    }
}
