/*
 * Handles the answer to the code request on the main thread, reading stat, msg and data from the
 * response text, then routing it to the presenter's view. It shares the presenter's view and
 * countDownTimer. Any answer other than stat 200, and any network failure, cancels the countdown
 * and resets it on screen so that a new code can be asked for. A captcha stat goes to
 * onNeedCaptcha, and every other parsed stat goes to onGetCodeResult.
 */
package com.evmerel.account.presenter;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.RequestError;

import org.json.JSONObject;

/**
 * Answer of the register code request (register/p1): a code was sent, a captcha is needed, or the
 * request failed.
 */
public class RegisterPresenter$1 extends HttpCallback {
    /** The stat by which the server asks for a captcha (10110, as in the main version's requests). */
    private static final int STAT_NEED_CAPTCHA = 10110;

    private final RegisterPresenter presenter;

    public RegisterPresenter$1(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final Object result) {
        // The callback may run off the main thread, so all view work is posted to the main
        // handler.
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
                    presenter.countDownTimer.cancel();
                    presenter.view.resetCountdown();
                    presenter.view.onErrorMessage(msg);
                    return;
                }
                // randomNum stays empty when the answer has no data object.
                String randomNum = data == null ? "" : data.optString("randomNum");
                // Every stat but 200 stops the countdown, including the captcha stat.
                if (stat != 200) {
                    presenter.countDownTimer.cancel();
                    presenter.view.resetCountdown();
                }
                // For example, stat 10110 opens the captcha with data's jsurl, while stat 200 or
                // an error stat goes to onGetCodeResult with msg and randomNum.
                if (stat == STAT_NEED_CAPTCHA) {
                    presenter.view.onNeedCaptcha(data == null ? "" : data.optString("jsurl"), randomNum);
                } else {
                    presenter.view.onGetCodeResult(stat, msg, randomNum);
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
                presenter.countDownTimer.cancel();
                presenter.view.resetCountdown();
                presenter.view.showLoading(100);
            }
        });
    }
}
