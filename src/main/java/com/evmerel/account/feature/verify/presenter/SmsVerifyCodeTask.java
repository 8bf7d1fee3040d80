/*
 * Sends the entered SMS code for checking in two main-thread steps. First it clears the account
 * name on the view. 100 ms later it copies the given params, adds the biz code, send type 1 and
 * the presenter's randomNum, and passes the map through the view's buildRequest. It then posts the
 * map, with VerifyMsgCodeCallback handling the reply.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

public final class SmsVerifyCodeTask extends SafeRunnable {
    public final SmsVerifyDialogPresenter presenter;
    public final HashMap verifyParams;

    public SmsVerifyCodeTask(SmsVerifyDialogPresenter presenter, HashMap verifyParams) {
        this.presenter = presenter;
        this.verifyParams = verifyParams;
    }

    @Override
    public final void safeRun() {
        AbstractVerifyView view = this.presenter.view;
        // Without a view the first step does nothing, but the request is still scheduled.
        if (view != null) {
            view.setAccountName("");
        }
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                SmsVerifyDialogPresenter presenter = SmsVerifyCodeTask.this.presenter;
                // verifyParams must not be null, since isEmpty is called on it.
                HashMap verifyParams = SmsVerifyCodeTask.this.verifyParams;
                HashMap paramsAll = new HashMap();
                // The params are copied into a new map, so the added fields stay out of the
                // caller's map.
                if (!verifyParams.isEmpty()) {
                    paramsAll.putAll(verifyParams);
                }
                // bizCode and sendType are put after the copy, so they replace any values the
                // caller passed.
                paramsAll.put("bizCode", presenter.scene.getBizCode());
                paramsAll.put("sendType", "1");
                UrlHelpers.putParamIfAbsent("randomNum", presenter.randomNum, paramsAll);
                AbstractVerifyView view = presenter.view;
                if (view != null) {
                    view.buildRequest(paramsAll);
                }
                OkHttpManager.getInstance().submitAsync(Method.POST,
                        "https://usrsys.example/usrprd/v5/common/verifyCodeNotLoginForSafe",
                        paramsAll, new VerifyMsgCodeCallback(presenter), false);
            }
        }, 100L);
    }
}
