// Stand-in for com.google.android.material:material MaterialToolbar (served only as an AAR): the
// framework's Toolbar.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class MaterialToolbar extends Toolbar {

    public MaterialToolbar(Context context) {
        super(context);
    }

    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
