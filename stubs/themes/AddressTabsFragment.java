/*
 * Stand-in for the vendor framework-support library's theme helper (themes.AddressTabsFragment,
 * named as its caller names it): the resources of the vendor theme for framework widgets. No
 * vendor theme is installed here, so it names none and the platform defaults stay.
 */
package themes;

import android.content.Context;

public final class AddressTabsFragment {
    private static AddressTabsFragment instance;

    private AddressTabsFragment() {
    }

    /** Returns the helper of the app. */
    public static synchronized AddressTabsFragment getInstance(Context context) {
        if (instance == null) {
            instance = new AddressTabsFragment();
        }
        return instance;
    }

    /** Returns the check box button drawable of the vendor theme; 0, as none is installed. */
    public int getCheckBoxButtonDrawable() {
        return 0;
    }

    /** Returns the check box text colour of the vendor theme; 0, as none is installed. */
    public int getCheckBoxTextColor() {
        return 0;
    }
}
