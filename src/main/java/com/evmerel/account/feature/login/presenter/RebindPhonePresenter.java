/*
 * Sends the unbind-and-rebind login request with the random code and type, letting the attached
 * activity add its request fields first, and handles the reply in RebindPhoneCallback. The
 * activity field is cleared in initViewIfPresent, after which the callback no longer updates the
 * screen.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;

import java.util.HashMap;

import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

/**
 * 解绑重绑接口调用
 */
public final class RebindPhonePresenter extends BasePresenter {

    public RebindPhoneActivity activity;

    public ReportHelper presenter;


    public void doUnbindAndBind(int type, String randomCode) {
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("randomNum", randomCode);
        params.put("type", String.valueOf(type));
        // Without an activity the request goes out with only randomNum and type.
        if (activity != null) {
            activity.buildRequest(params);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/pcenter/doUnbindAndBindLogin", params, new RebindPhoneCallback(this), false);
    }

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
    }
}
