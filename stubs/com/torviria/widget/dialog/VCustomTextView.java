package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the text view of the widget library's dialogs: a framework TextView. */
public class VCustomTextView extends TextView {
    public VCustomTextView(Context context) {
        super(context);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
