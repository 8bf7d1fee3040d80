// Stand-in for androidx.core:core OnApplyWindowInsetsListener (served only as an AAR).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {

    /** Called when the view receives window insets; returns the insets left over. */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
