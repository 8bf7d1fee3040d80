/*
 * Stand-in for the vendor framework-support two-button dialog (com.vivo.frameworksupport.widget.b,
 * named as its callers name it; the library is not served here): an alert dialog set up step by
 * step (title, message, button texts and listeners), then created and shown.
 */
package com.vivo.frameworksupport.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {
    private final Context context;
    private CharSequence title;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private boolean cancelOnOutside = true;
    private boolean cancelable = true;
    private AlertDialog dialog;
    /** The message. */
    public CharSequence d;
    /** Listener of the positive button. */
    public DialogInterface.OnClickListener f_3;
    /** Listener of the negative button. */
    public DialogInterface.OnClickListener g;
    /** A custom content view. */
    public android.view.View e;

    public b(Context context) {
        this.context = context;
    }

    /** Sets the title. */
    public void a(CharSequence text) {
        title = text;
    }

    /** Sets the title from a string resource. */
    public void a(int textRes) {
        title = context.getText(textRes);
    }

    /** Sets the positive button's text from a string resource. */
    public void c(int textRes) {
        positiveText = context.getText(textRes);
    }

    /** Sets the positive button's text. */
    public void b(CharSequence text) {
        positiveText = text;
    }

    /** Sets the negative button's text. */
    public void c(CharSequence text) {
        negativeText = text;
    }

    /** Adds the negative button with the platform's "Cancel" text. */
    public void a() {
        negativeText = context.getText(android.R.string.cancel);
    }

    /** Adds the neutral button with the host app's "next_step" text (none when the app has no such string). */
    public void b() {
        int res = context.getResources().getIdentifier("next_step", "string", context.getPackageName());
        neutralText = res == 0 ? null : context.getText(res);
    }

    /** Creates the dialog from the settings. */
    public void c() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(d);
        if (e != null) {
            builder.setView(e);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, f_3);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, g);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, null);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnOutside);
        dialog.setCancelable(cancelable);
    }

    /** Shows the dialog (created first when needed). */
    public void d() {
        if (dialog == null) {
            c();
        }
        dialog.show();
    }

    /** A button of the shown dialog (DialogInterface.BUTTON_*), or null. */
    public android.widget.Button d(int which) {
        return dialog == null ? null : dialog.getButton(which);
    }

    /** Dismisses the dialog. */
    public void e() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** A touch outside no longer cancels the dialog. */
    public void f() {
        cancelOnOutside = false;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /** The back key no longer cancels the dialog. */
    public void g() {
        cancelable = false;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }
}
