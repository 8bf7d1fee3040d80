/*
 * Submits the entered email code in two delayed steps on the main handler. The task first clears
 * the account name on the view, then posts an inner runnable 100 ms later that builds the request
 * and posts it to the code-checking endpoint with EmailVerifyCallBack. Since verify2 already
 * delays this task by 100 ms, the request goes out roughly 200 ms after verify2.
 */
package com.evmerel.account.feature.verify.presenter;

import app.verify.view.AbstractVerifyView;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import java.util.HashMap;

public final class VerifyEmailCodeTask extends SafeRunnable {
    public final EmailVerifyDialogPresenter presenter;
    public final HashMap params;

    public VerifyEmailCodeTask(EmailVerifyDialogPresenter presenter, HashMap params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public final void safeRun() {
        EmailVerifyDialogPresenter presenter = this.presenter;

        AbstractVerifyView view = presenter.view;
        if (view != null) {
            view.setAccountName("");
        }

        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                VerifyEmailCodeTask task = VerifyEmailCodeTask.this;
                EmailVerifyDialogPresenter presenter = task.presenter;
                HashMap params = task.params;

                // The caller's params are copied first, so the bizCode and sendType put afterwards
                // replace any same-named keys from the caller.
                HashMap<String, String> paramsMap = new HashMap<>();
                if (!params.isEmpty()) {
                    paramsMap.putAll(params);
                }

                BaseVerifyScene scene = presenter.scene;

                paramsMap.put("bizCode", scene.getBizCode());
                paramsMap.put("sendType", "2");

                // randomNum here comes from the presenter's own field, not from the scene's
                // sourceTag as in SendEmailCodeTask.
                UrlHelpers.putParamIfAbsent("randomNum", presenter.randomNum, paramsMap);
                AbstractVerifyView view = presenter.view;
                if (view != null) {
                    view.buildRequest(paramsMap);
                }

                String url = "https://usrsys.example/usrprd/v5/common/verifyCodeNotLoginForSafe";

                OkHttpManager okHttpManager = OkHttpManager.getInstance();
                okHttpManager.submitAsync(Method.POST, url, paramsMap, new EmailVerifyCallBack(presenter), false);
            }
        }, 100);
    }
}
