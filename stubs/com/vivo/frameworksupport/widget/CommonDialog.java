// Stand-in for the vendor framework-support common dialog (com.vivo.frameworksupport.widget.CommonDialog): the
// support dialog with text buttons and cancel settings.
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog extends SupportDialog {

    /** Message and button listeners set as fields; create() applies them. */
    public CharSequence message;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    private CharSequence positiveText;
    private CharSequence negativeText;

    public CommonDialog(Context context) {
        super(context);
    }

    /** Sets the positive button's text. */
    public void setPositiveText(CharSequence text) {
        positiveText = text;
        builder.setPositiveButton(text, null);
    }

    /** Sets the negative button's text. */
    public void setNegativeText(CharSequence text) {
        negativeText = text;
        builder.setNegativeButton(text, null);
    }

    /** Builds the dialog, with the message and button listeners set as fields. */
    @Override
    public AlertDialog create() {
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return super.create();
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
