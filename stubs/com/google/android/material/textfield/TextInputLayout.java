// Stand-in for com.google.android.material:material TextInputLayout (served only as an AAR): a
// vertical layout around a text field.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the error text under the field (null clears it); here it becomes the layout's description. */
    public void setError(CharSequence error) {
        setContentDescription(error);
    }
}
