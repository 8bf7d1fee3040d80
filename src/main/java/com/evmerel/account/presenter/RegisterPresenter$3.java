/*
 * Handles the fast sign-in answer on the main thread. Stat 200 passes msg and the data object, or
 * an empty object, to onSimplePwdCheck. Any other stat or unreadable text shows msg as an error,
 * and a network failure hides the loading view and then calls showLoading with 100.
 */
package com.evmerel.account.presenter;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of the fast sign-in to the number's existing account (fastLogin).
 */
public class RegisterPresenter$3 extends HttpCallback {
    private final RegisterPresenter presenter;

    public RegisterPresenter$3(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final Object result) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                presenter.view.hideLoading();
                int stat = 0;
                String msg = "";
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(String.valueOf(result));
                    stat = json.optInt("stat");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                } catch (Exception e) {
                    // Only the constructor can throw, so msg still holds its initial value.
                    presenter.view.onErrorMessage(msg);
                    return;
                }
                if (stat == 200) {
                    // A missing data object is replaced by an empty one, so the view never gets
                    // null.
                    presenter.view.onSimplePwdCheck(msg, data == null ? new JSONObject() : data);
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
