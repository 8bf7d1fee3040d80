/*
 * Handles the reply to the security confirm request from CdGuardMsgPresenter.handleSelection: the
 * server code goes to the caller's ResultCallback, and a non-zero code shows the server message
 * through the activity's showResultCode instead of a dialog.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.net.CallBack;

import callback.ResultCallback;
import familyitem.GuardMsgItem;
import app.switchui.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class SecurityConfirmCallback extends CallBack<String> {
    private final CdGuardMsgPresenter presenter;
    private final ResultCallback callback;

    /**
     * guardMsgItem is accepted but not stored.
     */
    SecurityConfirmCallback(CdGuardMsgPresenter presenter, ResultCallback cb, GuardMsgItem guardMsgItem) {
        this.presenter = presenter;
        this.callback = cb;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        CommonUtils.logByMode("CdGuardMsgPresenter", "handleRequest net err");
        if (callback != null) {
            callback.onResult(-1);
        }
    }

    @Override
    public void onResponse(Response response, String responseStr, String respData) {
        ResultCallback cb = callback;
        CdGuardMsgPresenter view = presenter;
        // A null view drops the reply without calling cb.
        if (view.view == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(respData);

            // A missing code reads as 0 and counts as success; a parse failure gives cb -1.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("msg");

            if (cb != null) {
                cb.onResult(code);
            }

            if (code != 0) {
                view.view.showResultCode(0, message);
            }
        } catch (Exception e) {
            if (cb != null) {
                cb.onResult(-1);
            }
        }
    }
}
