// Stand-in for the upgrade SDK's holder of its module bridge (com.vivo.upgradelibrary.common.modulebridge.BridgeHolder).
package com.vivo.upgradelibrary.common.modulebridge;

public final class BridgeHolder {

    public static final VFastScrollViewDelegate instance = new VFastScrollViewDelegate();

    private BridgeHolder() {
    }
}
