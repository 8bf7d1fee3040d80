// Stand-in for the self-upgrade SDK's bridge to its UI module (com.vivo.upgradelibrary.common.modulebridge.UiBridge):
// the dialog settings waiting to be applied and the UI module's resources.
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.moduleui.res.UiResources;

public class UiBridge {
    /** Dialog settings waiting for the shown dialog to take them, or null. */
    public DialogInfo pendingDialogInfo;
    /** The UI module's resources. */
    public Object resourceProvider = new UiResources();
}
