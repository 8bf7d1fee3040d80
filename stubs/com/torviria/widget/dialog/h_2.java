package com.torviria.widget.dialog;

import android.content.Context;

/** Stand-in for the widget library's loading dialog (short name h_2): an i_2 dialog showing its message. */
public class h_2 extends i_2 {
    public h_2(Context context, c_2.b_2 params) {
        super(context, params);
    }
}
