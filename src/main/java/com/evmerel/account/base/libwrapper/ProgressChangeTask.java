package com.evmerel.account.base.libwrapper;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.logout.service.ZenroNexService;
import app.switchui.CommonUtils;

import java.util.HashSet;

/**
 * Applies one progress update: the totals go onto the card listener and the shared service
 * progress, and then every progress listener is notified.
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
        ZenroNexService.ZenroNexCardListener listener = owner.listener;
        CommonUtils.logByMode("ZenroNexService",
                String.format("onProgressChange: current - %d; total - %d", current, total));
        listener.total = total;
        ZenroNexService service = listener.service;
        // 更新保存的进度，并通知所有进度监听者
        WalletCardManagerWrapper.CardProgress progress = service.progress;
        // Progress is stored before the loop, so a listener that reads service.progress sees the
        // same current/total values it is passed.
        progress.current = current;
        progress.total = total;
        for (ZenroNexService.ProgressListener progressListener
                : (HashSet<ZenroNexService.ProgressListener>) service.progressListeners) {
            progressListener.onProgressChange(current, total);
        }
    }
}
