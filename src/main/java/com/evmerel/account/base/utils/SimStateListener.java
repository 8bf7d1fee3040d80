/*
 * Hands a SIM state from a callback to a waiting thread. onSimStateReady stores the bean in the
 * shared AtomicReference and then counts down the shared latch, so a thread that returns from
 * await sees the stored value.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.bean.SimStateBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class SimStateListener implements SimInfoHelper.SimStateCallback {
    public final AtomicReference<SimStateBean> result;
    public final CountDownLatch latch;

    public SimStateListener(AtomicReference<SimStateBean> atomicReference, CountDownLatch countDownLatch) {
        this.result = atomicReference;
        this.latch = countDownLatch;
    }

    @Override // com.evmerel.account.base.utils.SimInfoHelper.SimStateCallback
    public final void onSimStateReady(SimStateBean state) {
        // The value is set before countDown, so it is already in place when a waiter resumes;
        // countDown happens-before a returning await.
        this.result.set(state);
        this.latch.countDown();
    }
}
