package com.evmerel.account.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The full-width action button of the older result and form pages.
 */
public class OS2AnimButton extends Button {

    public OS2AnimButton(Context context) {
        super(context);
    }

    public OS2AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OS2AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
