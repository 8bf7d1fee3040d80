/*
 * Two word-wrap modes; fromOrdinal finds the constant by scanning values(), so 0 gives NORMAL, 1
 * gives TITLE and any other number throws IllegalArgumentException.
 */
package com.evmerel.account.base.widget.textview;

import androidx.emoji2.text.InflateTextHelpers;

enum BBKAccountWordWrapTextView$WordWrapMode {
    NORMAL,
    TITLE;

    public static BBKAccountWordWrapTextView$WordWrapMode fromOrdinal(int ordinal) {
        BBKAccountWordWrapTextView$WordWrapMode[] values = values();
        for (BBKAccountWordWrapTextView$WordWrapMode mode : values) {
            if (mode.ordinal() == ordinal) {
                return mode;
            }
        }
        throw new IllegalArgumentException(InflateTextHelpers.concatTextValue(ordinal, "the mode is not exist : "));
    }
}
