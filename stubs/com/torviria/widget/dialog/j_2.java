package com.torviria.widget.dialog;

import android.content.Context;

/** Stand-in for the widget library's loading dialog builder (short name j_2): a builder whose dialog shows a message. */
public class j_2 extends a_2 {
    public j_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Sets the loading message. */
    public j_2 p(String message) {
        x.a.c = message;
        return this;
    }

    @Override
    public h_2 a() {
        h_2 dialog = new h_2(b, x.a);
        y(dialog);
        dialog.setOnShowListener(v);
        return dialog;
    }
}
