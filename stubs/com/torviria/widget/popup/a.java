package com.torviria.widget.popup;

import android.view.View;

/**
 * Stand-in for one drop-down item of the widget library's popup list (short name a): its text, its
 * bound view, and the binder that fills the view.
 */
public class a {
    /** Fills an item's view when it is bound (short name a_2). */
    public interface a_2 {
        void a(a item);
    }

    private final String text;
    private View view;
    private a_2 binder;

    public a(String text) {
        this.text = text;
    }

    /** Returns the bound view, null before binding. */
    public View a() {
        return view;
    }

    /** Returns the item's text. */
    public String b() {
        return text;
    }

    /** Sets the binder. */
    public void l(a_2 binder) {
        this.binder = binder;
    }

    /** Binds the item to its view and runs the binder. */
    public void bind(View itemView) {
        this.view = itemView;
        if (binder != null) {
            binder.a(this);
        }
    }
}
