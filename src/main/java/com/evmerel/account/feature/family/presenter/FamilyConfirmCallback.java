/*
 * Handles the reply to the family confirm request sent by CdGuardMsgPresenter.handleSelection: it
 * passes the server code to the caller's ResultCallback and, for a non-zero code, shows an error
 * dialog on the presenter's activity.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;

import callback.ResultCallback;
import familyitem.GuardMsgItem;
import app.switchui.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles the family confirm response. guardMsgItem is accepted but not stored. A network failure
 * gives cb -1.
 */
class FamilyConfirmCallback extends CallBack<String> {
    /**
     * Read at response time for its view field.
     */
    private final CdGuardMsgPresenter presenter;
    private final ResultCallback callback;

    FamilyConfirmCallback(CdGuardMsgPresenter presenter, ResultCallback cb, GuardMsgItem guardMsgItem) {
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
        // With no view the reply is dropped and cb is never called.
        if (view.view == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(respData);

            // optInt returns 0 for a missing code, so a reply without one counts as success and
            // shows no dialog.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("msg");

            if (cb != null) {
                // cb gets the server code before any dialog is shown, e.g. code 30001 gives cb
                // 30001 and then the error dialog.
                cb.onResult(code);
            }

            if (code != 0) {
                CdGuardRequestMsgCenterActivity activity = view.view;
                CommonUtils.logByMode("CdGuardRequestMsgCenterActivity", "showHandleErrDialog");
                String buttonText = activity.getResources().getString(R.string.globalization_dialog_button_text);
                DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "HandelErrorDialog", "",
                        message, buttonText, "", true).callback = activity;
            }
        } catch (Exception e) {
            // A body that is not JSON gives cb -1, the same as a network failure.
            if (cb != null) {
                cb.onResult(-1);
            }
        }
    }
}
