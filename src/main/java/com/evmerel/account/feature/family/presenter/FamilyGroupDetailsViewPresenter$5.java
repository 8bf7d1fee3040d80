/*
 * Handles a string reply to a family details request for a FamilyGroupDetailsViewPresenter. Both
 * callbacks return at once when the presenter's page is null. A non-null reply is parsed as JSON,
 * and with code 0 the showCloseChild flag is looked up inside its data object.
 */
package com.evmerel.account.feature.family.presenter;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class FamilyGroupDetailsViewPresenter$5 extends CallBack<String> {

    public FamilyGroupDetailsViewPresenter$5(FamilyGroupDetailsViewPresenter presenter) {
        this.presenter = presenter;
    }

    public final FamilyGroupDetailsViewPresenter presenter;

    @Override
    public void onFailure(Call call, Exception e) {
        if(this.presenter.page == null) {
            return;
        } else {
            VLog.e("FamilyMemberDetailsPresenter", "startRequest failure", e);
        }
    }

    @Override
    public void onResponse(Response response, String resp, final String result) {
        if(this.presenter.page == null) {
            return;
        } else if(result == null) {
            return;
        } else {
            CommonUtils.logByMode("FamilyMemberDetailsPresenter", "startRequest response");

            // Malformed JSON or a missing field throws inside this block, and the catch logs it
            // instead of letting it escape the callback.
            try {
                JSONObject jsonObject = new JSONObject(result);
                int errorCode = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
                if(errorCode == 0) {
                    AccountVerifyDialogFactory.getJsonBoolean("showCloseChild",
                            AccountVerifyDialogFactory.getJsonObject("data", jsonObject));
                }
            } catch (Exception ex) {
                VLog.e("FamilyMemberDetailsPresenter", "", ex);
            }
        }
    }
}
