package com.evmerel.account.base.libwrapper;

import android.content.Context;

import com.vivo.identifier.IdentifierManager;

/**
 * The device's advertising and vendor identifiers (OAID, VAID, AAID) from the system identifier
 * service.
 */
public final class IdentifierHelper {

    private IdentifierHelper() {
    }

    /** Whether the identifier service is present on the device. */
    public static boolean isSupported(Context context) {
        return IdentifierManager.isSupported(context.getApplicationContext());
    }

    /** The open anonymous device id. */
    public static String getOaid(Context context) {
        return IdentifierManager.getOAID(context.getApplicationContext());
    }

    /** The vendor id of this app. */
    public static String getVaid(Context context) {
        return IdentifierManager.getVAID(context.getApplicationContext());
    }

    /** The application anonymous id. */
    public static String getAaid(Context context) {
        return IdentifierManager.getAAID(context.getApplicationContext());
    }
}
