package com.evmerel.account.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's visible height and tells its listener when the soft keyboard opens or
 * closes. The keyboard counts as open while the visible part is at most 75% of the window.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told when the keyboard opens or closes, with the keyboard's height. */
    public interface KeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);

        void onSoftKeyVisible(int softKeyHeight, boolean showing);
    }

    private final View rootView;
    private KeyboardListener listener;
    private boolean listening;
    private boolean showing;
    private boolean reportAlways;

    private KeyboardWatcher(Activity activity, KeyboardListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    /** Makes a watcher for the activity's window; it listens once startListening is called. */
    public static KeyboardWatcher create(Activity activity, KeyboardListener listener) {
        return new KeyboardWatcher(activity, listener);
    }

    /** Starts following layout changes of the window. */
    public void startListening() {
        if (!listening) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            listening = true;
        }
    }

    /** Tells the listener the keyboard's present state again, as after a restart. */
    public void resumeListening() {
        reportAlways = true;
        onGlobalLayout();
        reportAlways = false;
    }

    /** Stops following the window. */
    public void release() {
        if (listening) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            listening = false;
        }
    }

    /** The height of the part of the window that the keyboard leaves visible. */
    public int getVisibleHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    @Override
    public void onGlobalLayout() {
        if (listener == null) {
            return;
        }
        int total = rootView.getHeight();
        if (total <= 0) {
            return;
        }
        int visible = getVisibleHeight();
        boolean open = visible * 1.0f / total <= 0.75f;
        if (open != showing || reportAlways) {
            showing = open;
            int keyboardHeight = total - visible;
            listener.onSoftKeyVisible(keyboardHeight, open);
            if (open) {
                listener.onKeyboardShow(keyboardHeight);
            } else {
                listener.onKeyboardHide(keyboardHeight);
            }
        }
    }
}
