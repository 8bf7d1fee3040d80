package com.evmerel.account.base.widget.textview;

import androidx.emoji2.text.l_2;

enum BBKAccountWordWrapTextView$WordWrapMode {
    NORMAL,
    TITLE;

    /**
     * Maps a stored ordinal back to its mode: 0 is NORMAL, 1 is TITLE, and any other value throws.
     */
    public static BBKAccountWordWrapTextView$WordWrapMode fromOrdinal(int ordinal) {
        BBKAccountWordWrapTextView$WordWrapMode[] values = values();
        for (BBKAccountWordWrapTextView$WordWrapMode mode : values) {
            if (mode.ordinal() == ordinal) {
                return mode;
            }
        }
        throw new IllegalArgumentException(l_2.c(ordinal, "the mode is not exist : "));
    }
}
