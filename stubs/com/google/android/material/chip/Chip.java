// Stand-in for com.google.android.material:material Chip (served only as an AAR): a check box
// drawn as a chip. v carries the name its callers use.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class Chip extends AppCompatCheckBox {
    /** The chip's drawable, or null. */
    public ChipDrawable v;

    public Chip(Context context) {
        super(context);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
