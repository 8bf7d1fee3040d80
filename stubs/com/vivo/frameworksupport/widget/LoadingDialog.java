// Stand-in for the vendor framework-support loading dialog (com.vivo.frameworksupport.widget.LoadingDialog): a
// spinning progress dialog with a message. The older screens also set it up as a two-button tips dialog
// (title, message, button texts and listeners, then create and show) through the short names below.
package com.vivo.frameworksupport.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoadingDialog extends ProgressDialog {
    private CharSequence negativeText;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }

    /** Sets the title. */
    public void a(String title) {
        setTitle(title);
    }

    /** Sets the title from a string resource. */
    public void a(int titleRes) {
        setTitle(titleRes);
    }

    /** Sets the message. */
    public void b(String message) {
        setMessage(message);
    }

    /** Sets the negative button's text. */
    public void c(String text) {
        negativeText = text;
    }

    /** Sets the positive button's text. */
    public void d(String text) {
        positiveText = text;
    }

    /** Sets the negative button's listener. */
    public void a(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    /** Sets the positive button's listener. */
    public void b(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    /** Sets the positive button's text and listener. */
    public void a(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    /** Sets the negative button's text and listener. */
    public void b(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** Adds the buttons set so far and creates the dialog. */
    public void c() {
        if (negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        create();
    }

    /** Shows the dialog. */
    public void d() {
        show();
    }

    /** Whether the dialog is showing. */
    public boolean e() {
        return isShowing();
    }

    /** Closes the dialog. */
    public void f() {
        dismiss();
    }
}
