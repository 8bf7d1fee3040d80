// Stand-in for the self-upgrade SDK's dialog settings (com.vivo.upgradelibrary.common.bean.DialogInfo):
// what an update of a shown upgrade dialog changes.
package com.vivo.upgradelibrary.common.bean;

public class DialogInfo {
    /** Whether the dialog may be cancelled. */
    public boolean cancelable;
}
