/*
 * Packs one deferred action, chosen by kind, into a Runnable for posting: kind 0 refreshes a
 * scroll view's fast-scroll helper, kind 1 shows the soft keyboard for a view, and any other kind
 * reads a ListOwner's callback.
 */
package app.dialog.helper;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.fastscroll.FastScrollHelper;

import com.torviria.widget.dialog.VCustomScrollView;

import java.util.ArrayList;

import listing.ListOwner;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Always builds the ListOwner case (kind 2), keeping only the owner.
     */
    public DeferredRunnable(ListOwner owner, int index, ArrayList sources, ArrayList targets, String str) {
        this.kind = 2;
        this.target = owner;
    }

    public DeferredRunnable(int kind, View view) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The scroll view's r field holds the ScrollDialogHelper; when it or its scroll
                // helper is null, the refresh is skipped.
                ScrollDialogHelper scrollDialogHelper = (ScrollDialogHelper) ((VCustomScrollView) this.target).r;
                if (scrollDialogHelper != null) {
                    FastScrollHelper fastScrollHelper = scrollDialogHelper.scrollHelper;
                    if (fastScrollHelper != null) {
                        fastScrollHelper.refresh();
                    }
                }
                return;
            case 1:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            default:
                ((ListOwner) this.target).callback.getClass();
                return;
        }
    }
}
