// Stand-in for the vendor framework-support common dialog (com.vivo.frameworksupport.widget.CommonDialog): the
// support dialog with text buttons and cancel settings.
package com.vivo.frameworksupport.widget;

import android.content.Context;

public class CommonDialog extends SupportDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** Sets the positive button's text. */
    public void setPositiveText(CharSequence text) {
        builder.setPositiveButton(text, null);
    }

    /** Sets the negative button's text. */
    public void setNegativeText(CharSequence text) {
        builder.setNegativeButton(text, null);
    }

    /** Keeps a touch outside the dialog from closing it. */
    public void disableOutsideCancel() {
        if (dialog == null) {
            create();
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    /** Keeps back from closing the dialog. */
    public void disableBackCancel() {
        setCancelable(false);
    }

    /** Uses the default look; the platform dialog already has it. */
    public void applyDefaultStyle() {
    }
}
