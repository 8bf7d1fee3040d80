/*
 * Hands the page's getNFCTotalCard request off the calling thread: each call queues a new
 * NfcCardCountTask carrying its callback id on the shared cached executor.
 */
package com.evmerel.account.feature.home.web;

import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.webview.CallBack;

public final class NfcCardCountCallBack implements CallBack {
    public final PropertyPayActivity activity;

    public NfcCardCountCallBack(PropertyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String param, String callbackId) {
        ThreadPools.getCachedExecutor().execute(new NfcCardCountTask(this, callbackId));
    }
}
