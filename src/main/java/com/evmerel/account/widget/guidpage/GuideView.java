package com.evmerel.account.widget.guidpage;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer that holds a guide's views over the screen.
 */
public class GuideView extends FrameLayout {

    public GuideView(Context context) {
        super(context);
    }
}
