package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the widget library's dialog builder base (short name a_2): keeps what is set in
 * its params x and builds an i_2 dialog from them; the message and views given by u() and s() go
 * into its content container (c and d), which q(c) hands on as the custom view. The short method
 * names are the ones its callers and subclasses use.
 */
public class a_2 {
    /** Flags of what has been set. */
    public int a;
    /** The builder's context. */
    public ContextWrapper b;
    /** The content view the builder made, null until d() runs. */
    public View c;
    /** The container of the content view. */
    public ViewGroup d;
    /** Listener called when the built dialog shows. */
    public DialogInterface.OnShowListener v;
    /** The params of the dialog to build. */
    public i_2.e_2 x;
    /** Holder told the built dialog (weakly); none is set in the stand-in. */
    public DialogRef s;
    /**
     * The views of the upgrade layout that x() and w() make (null until then): title m, message n,
     * tips o, custom area k, check box item p, progress item e, progress text f and the view that
     * reads the progress out h.
     */
    public android.widget.TextView m;
    public android.widget.TextView n;
    public android.widget.TextView o;
    public View k;
    public CheckItem p;
    public ProgressItem e;
    public android.widget.TextView f;
    public android.widget.TextView h;
    /** The upgrade layout holding those views, set as the custom view. */
    private android.widget.LinearLayout upgradeLayout;
    /** The message view that u() put into the content container (null until then). */
    private android.widget.TextView messageView;

    /** The check box row of the upgrade layout (short field a). */
    public static class CheckItem {
        public View a;
    }

    /** The progress row of the upgrade layout (short field r). */
    public static class ProgressItem {
        public View r;
    }

    /** Keeps a weak reference to a built dialog. */
    public static class DialogRef {
        public WeakReference<Dialog> z;
    }

    public a_2(Context context, int themeResId) {
        this.b = context instanceof ContextWrapper ? (ContextWrapper) context : new ContextWrapper(context);
        this.x = new i_2.e_2(context);
    }

    /** Returns the builder's context. */
    public ContextWrapper b() {
        return b;
    }

    /** Makes the content container (c and d), a vertical layout. */
    public void d() {
        android.widget.LinearLayout content = new android.widget.LinearLayout(b);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        this.c = content;
        this.d = content;
    }

    /** Sets the title from a resource; 0 (no resource) leaves it. */
    public a_2 o(int titleId) {
        if (titleId != 0) {
            x.a.b = b.getText(titleId);
        }
        return this;
    }

    /** Sets the title. */
    public a_2 p(String title) {
        x.a.b = title;
        return this;
    }

    /** Sets the subtitle. */
    public a_2 f(String description) {
        a |= 4;
        x.a.d = description;
        return this;
    }

    /** Sets the message: its text view goes into the content container, handed on through q(c); empty, it is hidden. */
    public a_2 u(String message) {
        if (c == null) {
            d();
        }
        if (messageView == null) {
            messageView = new android.widget.TextView(b);
            messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 15f);
            int pad = com.torviria.core.utils.VPixelUtils.dp2Px(b, 6f);
            messageView.setPadding(0, pad, 0, pad);
            d.addView(messageView);
        }
        messageView.setText(message);
        messageView.setVisibility(android.text.TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        q(c);
        return this;
    }

    /** Sets the custom view. */
    public a_2 q(View view) {
        x.a.e = view;
        return this;
    }

    /** Puts the view into the content container, handed on through q(c). */
    public a_2 s(View view) {
        if (c == null) {
            d();
        }
        d.addView(view);
        q(c);
        return this;
    }

    /** Sets the positive button. */
    public a_2 l(int textId, DialogInterface.OnClickListener listener) {
        return m(String.valueOf(b.getText(textId)), listener);
    }

    /** Sets the positive button. */
    public a_2 m(String text, DialogInterface.OnClickListener listener) {
        a |= 0x100000;
        x.a.f = text;
        x.a.g = listener;
        return this;
    }

    /** Sets the negative button. */
    public a_2 g(int textId, DialogInterface.OnClickListener listener) {
        return h(String.valueOf(b.getText(textId)), listener);
    }

    /** Sets the negative button. */
    public a_2 h(String text, DialogInterface.OnClickListener listener) {
        a |= 0x200000;
        x.a.h = text;
        x.a.i = listener;
        return this;
    }

    /** Sets the neutral button. */
    public a_2 i(int textId, DialogInterface.OnClickListener listener) {
        return j(String.valueOf(b.getText(textId)), listener);
    }

    /** Sets the neutral button. */
    public a_2 j(String text, DialogInterface.OnClickListener listener) {
        a |= 0x400000;
        x.a.k = text;
        x.a.l = listener;
        return this;
    }

    /** Makes the dialog not cancelable. */
    public a_2 e() {
        x.a.m = false;
        return this;
    }

    /** Sets the key listener. */
    public a_2 k(DialogInterface.OnKeyListener listener) {
        x.a.p = listener;
        return this;
    }

    /** Sets the listener called when the built dialog shows. */
    public a_2 k(DialogInterface.OnShowListener listener) {
        v = listener;
        return this;
    }

    /** Style switch of the dialog (no visible change here). */
    public a_2 n() {
        return this;
    }

    /** Style switch of the dialog (no visible change here). */
    public a_2 r() {
        return this;
    }

    /** Style switch of the dialog (no visible change here). */
    public a_2 t() {
        return this;
    }

    /** Style switch of the dialog (no visible change here). */
    public a_2 v() {
        return this;
    }

    /** Adds the progress row (bar e, text f and the read-out view h) to the upgrade layout. */
    public a_2 w() {
        x();
        if (e == null) {
            e = new ProgressItem();
            e.r = new com.torviria.widget.components.progress.VProgressBar(b, null,
                    android.R.attr.progressBarStyleHorizontal);
            f = new android.widget.TextView(b);
            h = new android.widget.TextView(b);
            upgradeLayout.addView(e.r);
            upgradeLayout.addView(f);
            upgradeLayout.addView(h);
        }
        return this;
    }

    /** Makes the upgrade layout (title, message, tips, custom area, check box) as the custom view. */
    public a_2 x() {
        if (upgradeLayout == null) {
            upgradeLayout = new android.widget.LinearLayout(b);
            upgradeLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
            m = new android.widget.TextView(b);
            n = new android.widget.TextView(b);
            o = new android.widget.TextView(b);
            k = new FrameLayout(b);
            p = new CheckItem();
            p.a = new com.torviria.widget.selection.VCheckBox(b, 0);
            upgradeLayout.addView(m);
            upgradeLayout.addView(n);
            upgradeLayout.addView(o);
            upgradeLayout.addView(k);
            upgradeLayout.addView(p.a);
            q(upgradeLayout);
        }
        return this;
    }

    /** Builds the dialog. */
    public Dialog a() {
        if (c != null && x.a.e == null) {
            x.a.e = c;
        }
        i_2 dialog = new i_2(b, x.a);
        y(dialog);
        dialog.setOnShowListener(v);
        return dialog;
    }

    /** Applies the builder's settings to a built dialog. */
    public void y(Dialog dialog) {
        dialog.setCancelable(x.a.m);
    }

    /** Applies the button colours to a shown dialog (the defaults here). */
    public void z(Dialog dialog) {
    }
}
