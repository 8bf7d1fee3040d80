/*
 * Handles the profile query response: it reads the small and big avatar urls from the "data"
 * object and passes them to the presenter's download check, while a network failure is ignored.
 */
package com.evmerel.account.base.helper;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;

import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Response;

import org.json.JSONObject;

class AvatarHelper$2 extends CallBack<String> {
    public final AvatarPresenter presenter;

    public AvatarHelper$2(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Response call, String requestTag, String response) {
        try {
            VLog.i("AvatarPresenter", "response=" + call);
            // Any parse problem, including a body that is not a JSON object, lands in the catch
            // below and is only logged.
            JSONObject jSONObject = new JSONObject(response);
            jSONObject = AccountVerifyDialogFactory.getJsonObject("data", jSONObject);
            String jsonString = AccountVerifyDialogFactory.getJsonString("smallAvatar", jSONObject);
            String jsonString2 = AccountVerifyDialogFactory.getJsonString("bigAvatar", jSONObject);
            // Only a non-empty small avatar url triggers the check; the big url may be empty and
            // is then passed on unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                this.presenter.checkAndDownloadAvatar(jsonString, jsonString2);
            }
        } catch (Exception e) {
            VLog.e("AvatarPresenter", "querySmallAvatar error ", e);
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
    }
}
