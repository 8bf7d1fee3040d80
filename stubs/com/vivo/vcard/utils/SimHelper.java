// Stand-in for the data-card (free traffic) SDK's SIM state cache (com.vivo.vcard.utils.SimHelper): whether the
// SIM is a data card and its activation state, kept for the process.
package com.vivo.vcard.utils;

public final class SimHelper {

    private static volatile boolean isVcard;
    private static volatile int vcardState;

    private SimHelper() {
    }

    /** Forgets everything cached about the SIM. */
    public static void clearVcardCache() {
        isVcard = false;
        vcardState = 0;
    }

    public static boolean getIsVcard() {
        return isVcard;
    }

    public static void setIsVcard(boolean value) {
        isVcard = value;
    }

    public static void setVcardState(int state) {
        vcardState = state;
    }
}
