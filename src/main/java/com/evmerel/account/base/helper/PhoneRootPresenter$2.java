package com.evmerel.account.base.helper;

import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.y_2;

/**
 * Fire-and-forget callback for the bio-key update: success is ignored and failures are only
 * logged.
 */
class PhoneRootPresenter$2 extends CallBack<String> {
    public PhoneRootPresenter$2() {
    }

    @Override
    public void onResponse(y_2 call, String requestTag, String response) {
    }

    @Override
    public void onFailure(okhttp3.e_2 call, Exception exception) {
        VLog.e("PhoneRootPresenter", "updateBioKey onFailure : ", exception);
    }
}
