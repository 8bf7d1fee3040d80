/*
 * Requests an email verification code for the current scene. When run, it builds a fresh map with
 * bizCode, sendType "2" and the scene's sourceTag as randomNum. It then lets the view add its
 * fields and posts the map asynchronously to the code-sending endpoint with an EmailSendCallBack
 * bound to the presenter.
 */
package com.evmerel.account.feature.verify.presenter;

import app.verify.view.AbstractVerifyView;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import java.util.HashMap;

/**
 * 邮箱验证时，获取邮箱验证码的任务
 */
public final class SendEmailCodeTask extends SafeRunnable {
    public final EmailVerifyDialogPresenter presenter;

    public SendEmailCodeTask(EmailVerifyDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void safeRun() {
        EmailVerifyDialogPresenter presenter = this.presenter;

        HashMap<String, String> paramsMap = new HashMap<>();

        BaseVerifyScene scene = presenter.scene;

        paramsMap.put("bizCode", scene.getBizCode());
        paramsMap.put("sendType", "2");

        String randomNum = scene.sourceTag;
        androidx.viewpager2.adapter.LogHelpers.logValue("randomNum=", randomNum, "EmailVerifyDialogPresenter");
        UrlHelpers.putParamIfAbsent("randomNum", randomNum, paramsMap);
        AbstractVerifyView view = presenter.view;
        // Without a view the request is still sent, only without the view's fields.
        if (view != null) {
            view.buildRequest(paramsMap);
        }

        String url = "https://usrsys.example/usrprd/v5/common/getCodeNotLoginForSafe";

        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // The Future returned by submitAsync is not kept, so this request is not cancelled from
        // here.
        okHttpManager.submitAsync(Method.POST, url, paramsMap, new EmailSendCallBack(presenter), false);
    }
}
