/*
 * Hands the page's getWalletBankCard request off the calling thread: each call queues a new
 * BankCardCountTask carrying its callback id on the shared cached executor.
 */
package com.evmerel.account.feature.home.web;

import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.webview.CallBack;

public final class BankCardCallBack implements CallBack {
    public final PropertyPayActivity activity;

    public BankCardCallBack(PropertyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String param, String callbackId) {
        ThreadPools.getCachedExecutor().execute(new BankCardCountTask(this, callbackId));
    }
}
