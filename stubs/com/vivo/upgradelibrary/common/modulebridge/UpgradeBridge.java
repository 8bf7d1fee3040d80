// Stand-in for the self-upgrade SDK's bridge to its upgrade module (com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge):
// the upgrade in progress. No upgrade service is set up, so there is none.
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeMode;

public final class UpgradeBridge {
    /** The one upgrade bridge. */
    public static final UpgradeBridge INSTANCE = new UpgradeBridge();

    /** The upgrade in progress, or null. */
    public UpgradeMode upgradeMode;
}
