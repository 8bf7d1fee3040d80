// Stand-in for the vendor UI toolkit's VBottomNavigationViewInternal (a bottom navigation bar the
// vendor ships in the material package; not available here).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.VNavigationBarViewInternal;

public class VBottomNavigationViewInternal extends VNavigationBarViewInternal {

    public VBottomNavigationViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
