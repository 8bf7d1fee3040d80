package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the widget library's dialog builder of the older screens (short name i): sets
 * title, message, view, items and buttons and builds an h dialog. The short method names are the
 * ones its callers use.
 */
public class i {
    private final Context context;
    private final c_2.b_2 params;

    public i(Context context, int themeResId) {
        this.context = context;
        this.params = new c_2.b_2(context);
    }

    /** Sets the title from a resource. */
    public i C(int titleId) {
        params.b = context.getText(titleId);
        return this;
    }

    /** Sets the title. */
    public i D(String title) {
        params.b = title;
        return this;
    }

    /** Sets the custom view. */
    public i E(View view) {
        params.e = view;
        return this;
    }

    /** Sets the message from a resource. */
    public i q(int messageId) {
        params.c = context.getText(messageId);
        return this;
    }

    /** Sets the message. */
    public i r(String message) {
        params.c = message;
        return this;
    }

    /** Sets the positive button. */
    public i s(int textId, DialogInterface.OnClickListener listener) {
        return t(String.valueOf(context.getText(textId)), listener);
    }

    /** Sets the positive button. */
    public i t(String text, DialogInterface.OnClickListener listener) {
        params.f = text;
        params.g = listener;
        return this;
    }

    /** Sets the negative button. */
    public i x(int textId, DialogInterface.OnClickListener listener) {
        return y(String.valueOf(context.getText(textId)), listener);
    }

    /** Sets the negative button. */
    public i y(String text, DialogInterface.OnClickListener listener) {
        params.h = text;
        params.i = listener;
        return this;
    }

    /** Sets single-choice items, the checked one and their listener. */
    public i A(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        params.q = items;
        params.w = checked;
        params.v = true;
        params.s = listener;
        return this;
    }

    /** Sets the dismiss listener. */
    public i w(DialogInterface.OnDismissListener listener) {
        params.o = listener;
        return this;
    }

    /** Sets the cancel listener. */
    public i v(DialogInterface.OnCancelListener listener) {
        params.n = listener;
        return this;
    }

    /** Builds the dialog. */
    public h m() {
        return new h(context, params);
    }

    /** Builds and shows the dialog; returns it. */
    public h H() {
        h dialog = m();
        dialog.show();
        return dialog;
    }
}
