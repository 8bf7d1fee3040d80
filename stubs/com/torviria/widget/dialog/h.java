package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.button.VButton;

/** Stand-in for the widget library's dialog of the older screens (short name h): an i_2 dialog. */
public class h extends i_2 {
    public h(Context context, c_2.b_2 params) {
        super(context, params);
    }

    /** Returns the button of the given kind (DialogInterface.BUTTON_POSITIVE ...). */
    public VButton d(int which) {
        return g(which);
    }

    /** Sets whether the dialog can be cancelled. */
    public void n(boolean cancelable) {
        setCancelable(cancelable);
    }
}
