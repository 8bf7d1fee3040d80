// Stand-in for the self-upgrade SDK's settings builder (com.vivo.upgradelibrary.UpgradeModleBuilder): the look and
// notification settings the app gives the SDK. The app sets none, so the SDK's defaults apply.
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.NightMode;

public final class UpgradeModleBuilder {

    private static volatile NightMode sNightMode = NightMode.NOT_SUPPORT_NIGHT_MODE;
    private static volatile int sNotifyProgressGap = 1;

    private UpgradeModleBuilder() {
    }

    /** Told when the SDK builds its upgrade dialog, so the app may adjust it. */
    public interface DialogListener {
        void initDialog(Object dialog);
    }

    /** The app's dialog listener; the app sets none. */
    public static DialogListener getsDialogListener() {
        return null;
    }

    /** How the SDK's dialogs follow night mode; by default they don't. */
    public static NightMode getNightMode() {
        return sNightMode;
    }

    /** Progress step (percent) between download notification updates. */
    public static int getsNotifyProgressGap() {
        return sNotifyProgressGap;
    }
}
