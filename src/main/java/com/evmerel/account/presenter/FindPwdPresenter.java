/*
 * Handles the server's two answers when a password is found by security questions. The first
 * answer is the question fetch: its account and questions are stored through AccountPrefs, then
 * dialog 5 shows. The second is the answer check: its stat, whole JSON and code go to the view.
 * Each callback reads the screen and context from the FindPwdPresenter given to its constructor
 * and dismisses loading first. A failed request, or a body that is not JSON with an integer
 * "stat", ends in dialog 100.
 */
package com.evmerel.account.presenter;

import android.content.Context;

import com.evmerel.account.contract.FindPwdContract;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finding the password by security questions: the screen sends the requests, these callbacks
 * handle the answers.
 */
public class FindPwdPresenter {
    public final Context context;
    public final FindPwdContract.FindPwdView view;

    public FindPwdPresenter(Context context, FindPwdContract.FindPwdView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Answer of the question fetch: stores the account's questions ("data": "account" and the
     * "questions" list of objects with "question") and shows the
     * first one to answer.
     */
    public static class GetQuestionCallback extends HttpCallback {
        private final FindPwdPresenter presenter;

        public GetQuestionCallback(FindPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            FindPwdContract.FindPwdView view = presenter.view;
            view.dismissLoading();
            try {
                JSONObject jo = new JSONObject((String) result);
                // Any stat other than 200 shows the server's message as a toast and stores
                // nothing; a missing "stat" throws and so ends in dialog 100.
                if (jo.getInt("stat") != 200) {
                    view.showToast(jo.optString("msg"));
                    return;
                }
                JSONObject data = jo.optJSONObject("data");
                // Without a "data" object the account and questions are still passed on, as empty
                // text and null, and dialog 5 still shows.
                String account = data == null ? "" : data.optString("account");
                new AccountPrefs(presenter.context).putQuestions(account,
                        data == null ? null : data.optJSONArray("questions"));
                view.showDialog(5, account);
            } catch (JSONException e) {
                view.showDialog(100, null);
            }
        }

        /**
         * A network failure shows the same dialog 100 as an unreadable body.
         */
        @Override
        public void onFailure(RequestError error) {
            presenter.view.dismissLoading();
            presenter.view.showDialog(100, null);
        }
    }

    /** Answer of the answer check: status, message and the code for the set-password step ("data": "code"). */
    public static class VerifyQuestionCallback extends HttpCallback {
        private final FindPwdPresenter presenter;

        public VerifyQuestionCallback(FindPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            FindPwdContract.FindPwdView view = presenter.view;
            view.dismissLoading();
            try {
                JSONObject jo = new JSONObject((String) result);
                int stat = jo.getInt("stat");
                JSONObject data = jo.optJSONObject("data");
                // onVerifyComplete gets the whole answer before onVerifyResult runs, and both run
                // whatever the stat, so the view decides what counts as success; code is null only
                // when "data" is missing.
                view.onVerifyComplete(stat, jo);
                view.onVerifyResult(stat, jo.optString("msg"), data == null ? null : data.optString("code"));
            } catch (JSONException e) {
                view.showDialog(100, null);
            }
        }

        @Override
        public void onFailure(RequestError error) {
            presenter.view.dismissLoading();
            presenter.view.showDialog(100, null);
        }
    }
}
