package com.evmerel.account.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.evmerel.account.contract.LoginMsgVerifyContract;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the older SMS code login screen: the resend countdown and the answers of the
 * send-code (smsLogin/p1) and login (smsLogin/p2) requests the screen posts.
 */
public class LoginMsgVerifyPresenter {
    /** Seconds before the code can be requested again. */
    private static final int COUNTDOWN_SECONDS = 60;

    public final LoginMsgVerifyContract.IView view;
    public final Context context;
    public final CountDownTimer countDownTimer;

    public LoginMsgVerifyPresenter(LoginMsgVerifyContract.IView view, Context context) {
        this.view = view;
        this.context = context;
        this.countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                LoginMsgVerifyPresenter.this.view.onCountdown((int) (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                LoginMsgVerifyPresenter.this.view.onCountdownFinished();
            }
        };
    }

    /** Stops the countdown when the screen goes away. */
    public void release() {
        countDownTimer.cancel();
    }

    /** Answer of the send-code request. */
    public static class SendCodeCallback extends HttpCallback {
        private final LoginMsgVerifyPresenter presenter;

        public SendCodeCallback(LoginMsgVerifyPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            LoginMsgVerifyContract.IView view = presenter.view;
            view.hideProgress();
            try {
                JSONObject jo = new JSONObject((String) result);
                int stat = jo.optInt("stat");
                String msg = jo.optString("msg");
                JSONObject data = jo.optJSONObject("data");
                String randomNum = data != null ? data.optString("randomNum") : "";
                String jsUrl = data != null ? data.optString("jsurl") : "";
                // A captcha page in the answer means the code is sent only after it is passed.
                if (stat != 200 && jsUrl.length() > 0) {
                    view.showVerifyPopup(jsUrl, randomNum);
                } else {
                    view.onSendCodeResult(stat, msg, randomNum);
                }
            } catch (JSONException e) {
                view.onSendCodeResult(-1, null, "");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            presenter.view.hideProgress();
            presenter.view.showProgress(100);
        }
    }

    /** Answer of the login request. */
    public static class LoginCallback extends HttpCallback {
        private final LoginMsgVerifyPresenter presenter;

        public LoginCallback(LoginMsgVerifyPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            LoginMsgVerifyContract.IView view = presenter.view;
            view.hideProgress();
            String text = (String) result;
            try {
                JSONObject jo = new JSONObject(text);
                int stat = jo.optInt("stat");
                String msg = jo.optString("msg");
                JSONObject data = jo.optJSONObject("data");
                if (stat == 200) {
                    view.onLoginResult(stat, msg);
                    view.handleLoginData(msg, data);
                } else if (stat == 10300 && data != null) {
                    // 10300: the phone has no account (the screen reports no failure for it); registration goes on.
                    view.onLoginResult(stat, text);
                    view.openRegister(data);
                } else {
                    view.onLoginResult(stat, text);
                    view.showMessage(msg);
                }
            } catch (JSONException e) {
                view.onLoginResult(-1, null);
            }
        }

        @Override
        public void onFailure(RequestError error) {
            presenter.view.hideProgress();
            presenter.view.showProgress(100);
        }
    }
}
