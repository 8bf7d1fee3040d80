/*
 * Handles the server's reply to the find-password code check, using the view held by the presenter
 * it is given. It closes the progress dialog and parses the JSON reply. It then reports stat and
 * the whole object to the view before choosing between navigation and a toast.
 */
package com.evmerel.account.presenter;

import com.evmerel.account.contract.VerifyContract;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the find-password code check: 200 opens the set-password step, anything else shows
 * the server's message.
 */
public class VerifyCodeRequestCallback extends HttpCallback {
    private final VerifyPhonePresenter presenter;

    public VerifyCodeRequestCallback(VerifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        VerifyContract.VerifyView view = presenter.view;
        view.dismissDialog();
        try {
            JSONObject jo = new JSONObject((String) result);
            // getInt throws when stat is missing, so such a reply reaches the catch like malformed
            // text.
            int stat = jo.getInt("stat");
            // optString gives "" for a missing msg, so the view never receives null here.
            String msg = jo.optString("msg");
            // Runs for every parsed reply, before the stat 200 branch.
            view.onVerifyResult(stat, jo);
            if (stat == 200) {
                view.goToSetPassword(msg);
            } else {
                view.showToast(msg);
            }
        } catch (JSONException e) {
            view.showDialogById(100);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        presenter.view.dismissDialog();
        // Shows the same dialog id as a parse failure.
        presenter.view.showDialogById(100);
    }
}
