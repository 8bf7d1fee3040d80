// Stand-in for the vendor UI toolkit's VBottomNavigationViewInternal (a bottom navigation bar the
// vendor ships in the material package; not available here).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.google.android.material.navigation.VNavigationBarViewInternal;

public class VBottomNavigationViewInternal extends VNavigationBarViewInternal {

    /** Listener asked whether a tapped item becomes the selected one. */
    public interface b_2 {
        boolean a(MenuItem item);
    }

    public b_2 selectedListener;

    public VBottomNavigationViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnItemSelectedListener(b_2 listener) {
        selectedListener = listener;
    }

    @Override
    protected boolean onItemSelected(MenuItem item) {
        return selectedListener == null || selectedListener.a(item);
    }
}
