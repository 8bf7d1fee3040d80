package com.evmerel.account.feature.home.ui;

import com.evmerel.account.base.net.CallBack;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of the scan-login cancel request. The page has already closed, so neither the outcome nor
 * a failure is shown (as the older confirm page's cancel).
 */
public final class CancelLoginCallback extends CallBack<String> {
    public final ConfirmScanLoginActivity activity;

    public CancelLoginCallback(ConfirmScanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response, String rspString, String obj) {
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }
}
