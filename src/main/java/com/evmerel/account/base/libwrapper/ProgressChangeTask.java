package com.evmerel.account.base.libwrapper;

import com.evmerel.account.base.utils.SafeRunnable;
import app.switchui.CommonUtils;

/**
 * Hands one progress update of the wallet SDK to the card listener, which stores it and notifies
 * the task's observers.
 */
public final class ProgressChangeTask extends SafeRunnable {

    public final NfcCardCallback owner;
    public final int current;
    public final int total;

    public ProgressChangeTask(NfcCardCallback owner, int current, int total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void safeRun() {
        CommonUtils.logByMode("ZenroNexService",
                String.format("onProgressChange: current - %d; total - %d", current, total));
        owner.listener.onProgressChange(current, total);
    }
}
