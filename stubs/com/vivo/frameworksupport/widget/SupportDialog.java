// Stand-in for the vendor framework-support dialog (com.vivo.frameworksupport.widget.SupportDialog): an alert
// dialog set up step by step, then created and shown.
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class SupportDialog {

    protected final Context context;
    protected final AlertDialog.Builder builder;
    protected AlertDialog dialog;

    public SupportDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    /** Sets the title. */
    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    /** Sets the title from a string resource. */
    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    /** Sets the message. */
    public void setMessage(CharSequence message) {
        builder.setMessage(message);
    }

    /** Sets the message from a string resource. */
    public void setMessage(int messageId) {
        builder.setMessage(messageId);
    }

    /** Sets the content view. */
    public void setView(View view) {
        builder.setView(view);
    }

    /** Sets the positive button's text; its click only closes the dialog unless a listener is set on the button. */
    public void setPositiveButton(int textId) {
        builder.setPositiveButton(textId, null);
    }

    /** Sets the positive button. */
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
    }

    /** Sets the negative button's text. */
    public void setNegativeButton(int textId) {
        builder.setNegativeButton(textId, null);
    }

    /** Sets the negative button. */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
    }

    /** Sets whether back closes the dialog. */
    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Builds the dialog from the settings so far. */
    public AlertDialog create() {
        dialog = builder.create();
        return dialog;
    }

    /** Shows the dialog, building it first when needed. */
    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
    }

    /** Closes the dialog. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Tells whether the dialog is on screen. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Returns the button of the given DialogInterface.BUTTON_* kind, once the dialog is shown. */
    public Button getButton(int which) {
        return dialog == null ? null : dialog.getButton(which);
    }
}
