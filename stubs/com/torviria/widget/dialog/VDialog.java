package com.torviria.widget.dialog;

import android.content.Context;

/** Stand-in for the widget library's dialog: an i_2 dialog built from a VDialogBuilder. */
public class VDialog extends i_2 {
    public VDialog(Context context, c_2.b_2 params) {
        super(context, params);
    }

    /** Builds the dialog's views before it shows. */
    public void initDialog() {
        build();
    }
}
