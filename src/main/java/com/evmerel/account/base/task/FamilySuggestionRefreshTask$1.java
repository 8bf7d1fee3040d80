/*
 * Posts a request with no parameters for the user's family configuration and stores its
 * showFamilyCard flag in the user preference is_show_family_card. Failures and bad responses are
 * only logged and leave the stored flag unchanged.
 */
package com.evmerel.account.base.task;

import android.text.TextUtils;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class FamilySuggestionRefreshTask$1 extends SafeRunnable {
    @Override
    public final void safeRun() {
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://auth.example/usrprd/v5/family/userCfg", null, new CallBack<Object>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("FamilySuggestionRefreshTask", "onFailure", e);
            }

            @Override
            public void onResponse(Response response, String origin, Object obj) {
                try {
                    if (!TextUtils.isEmpty(origin)) {
                        JSONObject jsonRsp = new JSONObject(origin);
                        int code = jsonRsp.getInt("code");
                        if (code != 0) {
                            VLog.i("FamilySuggestionRefreshTask", "do not handle response, code is : " + code);
                        } else {
                            // A missing data object or showFamilyCard field throws, and the catch
                            // below logs it, so nothing is written.
                            AccountPreferencesHelper.putUserBoolean("is_show_family_card", jsonRsp.getJSONObject("data").getBoolean("showFamilyCard"));
                        }
                    }
                } catch (Exception e) {
                    VLog.e("FamilySuggestionRefreshTask", "handle response error", e);
                }
            }
        }, false);
    }
}
