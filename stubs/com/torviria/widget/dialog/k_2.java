package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the widget library's dialog builder (short name k_2): sets title, message, view
 * and buttons in its params and builds an i_2 dialog. The short method names are the ones its
 * callers use.
 */
public class k_2 extends a_2 {
    /** The content text view of a loading dialog. */
    public VCustomTextView f;
    /** The progress bar of a loading dialog. */
    public app.loading.LoadingProgress e;

    public k_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Sets the title from a resource. */
    public k_2 H(int titleId) {
        o(titleId);
        return this;
    }

    /** Sets the title. */
    public k_2 I(String title) {
        p(title);
        return this;
    }

    /** Sets the custom view. */
    public k_2 J(View view) {
        q(view);
        return this;
    }

    /** Sets the message. */
    public k_2 C(String message) {
        u(message);
        return this;
    }

    /** Sets the message from a resource. */
    public k_2 B(int messageId) {
        u(String.valueOf(b.getText(messageId)));
        return this;
    }

    /** Sets the message. */
    public k_2 L(String message) {
        u(message);
        return this;
    }

    /** Sets the positive button. */
    public k_2 F(int textId, DialogInterface.OnClickListener listener) {
        l(textId, listener);
        return this;
    }

    /** Sets the positive button. */
    public k_2 G(String text, DialogInterface.OnClickListener listener) {
        m(text, listener);
        return this;
    }

    /** Sets the negative button. */
    public k_2 D(int textId, DialogInterface.OnClickListener listener) {
        g(textId, listener);
        return this;
    }

    /** Sets the negative button. */
    public k_2 E(String text, DialogInterface.OnClickListener listener) {
        h(text, listener);
        return this;
    }

    @Override
    public i_2 a() {
        return (i_2) super.a();
    }

    /** Builds and shows the dialog; returns it. */
    public i_2 M() {
        i_2 dialog = a();
        dialog.show();
        return dialog;
    }
}
