/*
 * Handles the response to the indexed city-list download. A non-empty body is cached as raw text
 * under cache_city_list_with_index and is never parsed here. Failures are only logged.
 */
package com.evmerel.account.base.hardware;

import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class AccountLocationManager$5 extends CallBack<String> {
    public AccountLocationManager$5(AccountLocationManager manager) {
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountLocationManager", "", e);
    }

    @Override
    public void onResponse(Response response, String json, String social) {
        // An empty or null body leaves any cached copy in place.
        if (!TextUtils.isEmpty(social)) {
            AccountPreferencesHelper.putString(BaseLib.getContext(), "cache_city_list_with_index", social);
        }
    }
}
