/*
 * Callback for a bio key update request that ignores a successful response and only logs the
 * exception when the request fails.
 */
package com.evmerel.account.base.helper;

import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Response;

class PhoneRootPresenter$2 extends CallBack<String> {
    public PhoneRootPresenter$2() {
    }

    @Override
    public void onResponse(Response call, String requestTag, String response) {
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        VLog.e("PhoneRootPresenter", "updateBioKey onFailure : ", exception);
    }
}
