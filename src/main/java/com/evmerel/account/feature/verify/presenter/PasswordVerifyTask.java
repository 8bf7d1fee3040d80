/*
 * Sends a password verification request in two main-thread steps. The first step sets the scene's
 * loading text on the view. 100 ms later, the second step builds the scene's params and adds the
 * common password fields and a new hyphen-free UUID, which is also stored on the presenter as
 * secretUuid. It then passes the map through the view's buildRequest. The request is posted to the
 * scene's verify URL, its Future is kept in pendingCall, and PasswordVerifyDialogCallback receives
 * the reply along with the password.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;
import java.util.UUID;

public final class PasswordVerifyTask extends SafeRunnable {
    public final PasswordVerifyDialogPresenter presenter;
    public final HashMap verifyParams;
    public final String password;

    public PasswordVerifyTask(PasswordVerifyDialogPresenter presenter, HashMap verifyParams, String str) {
        this.presenter = presenter;
        this.verifyParams = verifyParams;
        this.password = str;
    }

    @Override
    public final void safeRun() {
        BaseVerifyPresenter presenter = this.presenter;
        AbstractVerifyView view = presenter.view;
        // The loading text is set before the delayed request is built, so the view update is
        // queued first.
        if (view != null) {
            String loadingText = presenter.scene.getLoadingText();
            view.setAccountName(loadingText);
        }

        // This second 100 ms delay comes on top of the one in verify2, so the request is built
        // after the loading text has been applied.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // 密码验证共参字段
                PasswordVerifyDialogPresenter presenter = PasswordVerifyTask.this.presenter;
                HashMap verifyParams = PasswordVerifyTask.this.verifyParams;
                BaseVerifyScene scene = presenter.scene;
                HashMap params = scene.buildParams(verifyParams);
                HashMap passwordParams = new HashMap(params);
                String password = PasswordVerifyTask.this.password;
                CommonParamsPassWordImpl commonParamsPassWord = CommonParamsPassWordImpl.getInstance();
                commonParamsPassWord.addCommonParams(password, passwordParams);
                // Example: a 36-character UUID loses its four hyphens and becomes 32 hex
                // characters, sent as secretUUID and stored on the presenter.
                String uuidWithoutHyphen = UUID.randomUUID().toString().replace("-", "");
                presenter.secretUuid = uuidWithoutHyphen;
                passwordParams.put("secretUUID", uuidWithoutHyphen);

                AbstractVerifyView view = presenter.view;
                final HashMap finalVerifyParams;
                // Without a view the map is sent as built; with one, whatever buildRequest returns
                // is sent instead.
                if (view != null) {
                    finalVerifyParams = (HashMap) view.buildRequest(passwordParams);
                } else {
                    finalVerifyParams = passwordParams;
                }

                String pwConfirmUrl = scene.getVerifyUrl();
                // Keeping the Future lets initViewIfPresent cancel this request.
                presenter.pendingCall = OkHttpManager.getInstance().submitAsync(
                        Method.POST, pwConfirmUrl, finalVerifyParams,
                        new PasswordVerifyDialogCallback(presenter, PasswordVerifyTask.this.password), false);
            }
        }, 100L);
    }
}
