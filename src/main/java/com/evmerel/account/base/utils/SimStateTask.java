/*
 * A Runnable that builds the SIM state for one slot through SimInfoHelper.buildSimState and passes
 * it to the callback. Below Android P it skips the lookup and reports null, and with a null
 * callback the result is simply dropped.
 */
package com.evmerel.account.base.utils;

import android.os.Build;

import com.evmerel.account.base.bean.SimStateBean;

public final class SimStateTask implements Runnable {

    public final SimInfoHelper manager;
    public final int simSlot;
    public final SimInfoHelper.SimStateCallback listener;

    public SimStateTask(SimInfoHelper manager, int simSlot, SimInfoHelper.SimStateCallback listener) {
        this.manager = manager;
        this.simSlot = simSlot;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SimStateBean state = manager.buildSimState(simSlot);
            // The callback runs on whichever thread executes this task.
            if (listener != null) listener.onSimStateReady(state);
        } else {
            // Receivers must handle a null state on releases before API 28.
            if (listener != null) listener.onSimStateReady(null);
        }
    }
}
