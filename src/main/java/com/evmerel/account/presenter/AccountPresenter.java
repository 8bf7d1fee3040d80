package com.evmerel.account.presenter;

import android.content.Context;

import com.evmerel.account.contract.AccountRequestContract;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account requests of the older appeal screens: the screen sends the request, the callback hands
 * the answer back to it.
 */
public class AccountPresenter {
    public final Context context;
    public final AccountRequestContract.RequestListener listener;

    public AccountPresenter(Context context, AccountRequestContract.RequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Answer of a submission: the server's stat and message go to onResult. */
    public static class SubmitCallback extends HttpCallback {
        private final AccountPresenter presenter;

        public SubmitCallback(AccountPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            try {
                JSONObject jo = new JSONObject((String) result);
                presenter.listener.onResult(jo.getInt("stat"), jo.optString("msg"));
            } catch (JSONException e) {
                presenter.listener.dismissLoading();
                presenter.listener.showDialogByType(100);
            }
        }

        @Override
        public void onFailure(RequestError error) {
            presenter.listener.dismissLoading();
            presenter.listener.showDialogByType(100);
        }
    }
}
