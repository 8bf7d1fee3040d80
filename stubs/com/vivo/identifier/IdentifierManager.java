// Stand-in for the device identifier SDK (com.vivo.identifier.IdentifierManager): the device has no identifier
// service, so it is unsupported and gives no ids.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {

    private IdentifierManager() {
    }

    /** Tells whether the identifier service is there; it is not. */
    public static boolean isSupported(Context context) {
        return false;
    }

    /** Returns the VAID; there is none. */
    public static String getVAID(Context context) {
        return null;
    }

    /** Returns the OAID; there is none. */
    public static String getOAID(Context context) {
        return null;
    }

    /** Returns the AAID; there is none. */
    public static String getAAID(Context context) {
        return null;
    }
}
