package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** Stand-in for the radio item text of the widget library's dialogs: a framework CheckedTextView. */
public class VRadioButtonTextView extends CheckedTextView {
    public VRadioButtonTextView(Context context) {
        super(context);
    }

    public VRadioButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
