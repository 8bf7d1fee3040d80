// Stand-in for the holder of the self-upgrade SDK's UI bridge (com.vivo.upgradelibrary.common.modulebridge.UiBridgeHolder).
package com.vivo.upgradelibrary.common.modulebridge;

public final class UiBridgeHolder {
    /** The one UI bridge. */
    public static final UiBridge INSTANCE = new UiBridge();

    private UiBridgeHolder() {
    }
}
