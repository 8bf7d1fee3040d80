package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the widget library's dialog builder with the AlertDialog.Builder names: builds a VDialog. */
public class VDialogBuilder {
    private final Context context;
    private final c_2.b_2 params;

    public VDialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.params = new c_2.b_2(context);
    }

    /** Sets the title from a resource. */
    public VDialogBuilder setTitle(int titleId) {
        params.b = context.getText(titleId);
        return this;
    }

    /** Sets the title. */
    public VDialogBuilder setTitle(CharSequence title) {
        params.b = title;
        return this;
    }

    /** Sets the message. */
    public VDialogBuilder setMessage(CharSequence message) {
        params.c = message;
        return this;
    }

    /** Sets the custom view. */
    public VDialogBuilder setView(View view) {
        params.e = view;
        return this;
    }

    /** Sets the positive button. */
    public VDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.f = context.getText(textId);
        params.g = listener;
        return this;
    }

    /** Sets the negative button. */
    public VDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.h = context.getText(textId);
        params.i = listener;
        return this;
    }

    /** Builds the dialog. */
    public VDialog create() {
        return new VDialog(context, params);
    }
}
