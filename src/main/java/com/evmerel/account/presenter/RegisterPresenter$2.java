/*
 * Handles the answer to the code commit on the main thread. Every parsed answer is first handed
 * whole to onRegisterResult, and then it is branched on stat. Stat 200 stores the answer's reqType
 * in the shared presenter field and reports success. The account-exists stat offers a fast
 * sign-in, and any other stat shows msg. A network failure only changes the loading state.
 */
package com.evmerel.account.presenter;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of the register code commit (register/p2): the code was right, the number already has an
 * account, or an error.
 */
public class RegisterPresenter$2 extends HttpCallback {
    /** The stat by which the server says the number already has an account (the screen reports no failure for it). */
    private static final int STAT_ACCOUNT_EXISTS = 10300;

    private final RegisterPresenter presenter;

    public RegisterPresenter$2(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final Object result) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                presenter.view.hideLoading();
                String text = String.valueOf(result);
                int stat = 0;
                String msg = "";
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(text);
                    stat = json.optInt("stat");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                } catch (Exception e) {
                    // Only the constructor can throw, so msg is still its initial value here.
                    presenter.view.onErrorMessage(msg);
                    return;
                }
                // The raw text reaches the view before any branch, whatever the stat.
                presenter.view.onRegisterResult(stat, text);
                // An empty object stands in for a missing data field, so neither branch below
                // passes null and reqType becomes empty.
                if (data == null) {
                    data = new JSONObject();
                }
                if (stat == 200) {
                    // This is written only on stat 200, so a failed commit leaves the earlier
                    // value in place.
                    presenter.reqType = data.optString("reqType");
                    presenter.view.onCommitVerCodeSuccess(data);
                } else if (stat == STAT_ACCOUNT_EXISTS) {
                    presenter.view.onFastLoginPrompt(msg, data);
                } else {
                    presenter.view.onErrorMessage(msg);
                }
            }
        });
    }

    @Override
    public void onFailure(RequestError error) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                presenter.view.hideLoading();
                presenter.view.showLoading(100);
            }
        });
    }
}
