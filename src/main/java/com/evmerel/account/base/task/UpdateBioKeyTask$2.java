/*
 * Handles the response of a bio key update request. A non-empty bioKey in the data object is
 * written to the account info through updateAndNotifyAccountInfo. After that, the current
 * account's stored fingerprint login info is deleted, and the new bio key and the captured
 * loginKey are passed to the delete listener. The response code is only logged; whether bioKey is
 * present alone decides if anything changes.
 */
package com.evmerel.account.base.task;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class UpdateBioKeyTask$2 extends CallBack<String> {
    public final String loginKey;

    public UpdateBioKeyTask$2(String loginKey) {
        this.loginKey = loginKey;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        CommonUtils.logByModeWithThrowable("UpdateBioKeyPresenter", "updateBioKey onFailure : ", e);
    }

    @Override
    public void onResponse(Response response, String origin, String bean) {
        // the raw response carries the bio key, so it is not logged
        CommonUtils.logByMode("UpdateBioKeyPresenter", "updateBioKey onResponse code : " + response.code());
        if (TextUtils.isEmpty(bean)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(bean);
            int code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
            String msg = AccountVerifyDialogFactory.getJsonString("msg", jsonObject);
            JSONObject jsonObjectData = AccountVerifyDialogFactory.getJsonObject("data", jsonObject);
            String bioKey = AccountVerifyDialogFactory.getJsonString("bioKey", jsonObjectData);
            // The key is logged as *** or as empty, so the log shows only whether one arrived.
            CommonUtils.logByMode("UpdateBioKeyPresenter", "bioKey=" + (TextUtils.isEmpty(bioKey) ? "" : "***") + ",code=" + code + ",msg=" + msg);
            if (!TextUtils.isEmpty(bioKey)) {
                BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioKey", bioKey);

                VLog.i("UpdateBioKeyPresenter", "----------insertFingerprintLoginDb()---------");
                // A separate catch keeps a database error from reaching the outer handler; the
                // account info update above has already happened.
                try {
                    FingerprintLoginOperator mOperator = new FingerprintLoginOperator(BaseLib.getContext());
                    mOperator.deleteFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), new FingerprintDeleteListener(bioKey, this.loginKey));
                } catch (Exception e) {
                    VLog.e("UpdateBioKeyPresenter", "insertFingerprintLoginDb()", e);
                }
            }
        } catch (Exception e) {
            VLog.e("UpdateBioKeyPresenter", "", e);
        }
    }
}
