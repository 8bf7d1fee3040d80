package com.torviria.widget.dialog;

import android.content.Context;

/** Stand-in for the widget library's alert dialog: a VBaseDialog. */
public class VAlertDialog extends VBaseDialog {
    public VAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VAlertDialog(Context context) {
        super(context);
    }
}
