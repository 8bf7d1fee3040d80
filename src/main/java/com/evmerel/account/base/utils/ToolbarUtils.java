package com.evmerel.account.base.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility helpers for toolbars and rows: descriptions, switch states and text that a
 * screen reader reads character by character.
 */
public final class ToolbarUtils {

    private static volatile ToolbarUtils instance;

    private ToolbarUtils() {
    }

    public static ToolbarUtils getInstance() {
        if (instance == null) {
            synchronized (ToolbarUtils.class) {
                if (instance == null) {
                    instance = new ToolbarUtils();
                }
            }
        }
        return instance;
    }

    /** Tells accessibility services that the toolbar's content (its title) changed. */
    public void updateToolbar(View toolbar) {
        if (toolbar != null) {
            toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    /** Sets the text a screen reader speaks for view. */
    public void setAccessibilityDescription(View view, String description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /** Describes view as a checkable switch named label, currently checked or not. */
    public void setAccessibilityState(View view, final boolean checked, String label) {
        if (view == null) {
            return;
        }
        view.setContentDescription(label);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(checked);
            }
        });
    }

    /**
     * Puts a space between the characters, so a screen reader reads an account name, id or phone
     * number one character at a time instead of as a word or a large number. Null gives "".
     */
    public String toSpeakableText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }
}
