/*
 * Exit scene that also performs logout. It keeps the parent's code, texts and dialog hooks, and
 * overrides handleLogout to notify E2eeWrapper and start logout through a service found with
 * ARouter.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.vivo.ic.BaseLib;

import com.alibaba.android.arouter.launcher.ARouter;
import app.verify.dialog.BaseVerifyMethodDialog;

public final class LogoutVerifyScene extends ExitVerifyScene {
    public LogoutVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/common/verifyPwdForSafeNotLogin";
    }

    @Override
    public final boolean handleLogout() {
        // handleLogout returns true on every path, even with no host, dialog or logout service.
        // The E2eeWrapper notice is sent whenever host and activity exist.
        if (host != null && host.activity != null) {
            String fromContext = host.activity.getIntent().getStringExtra("fromcontext");
            BaseVerifyMethodDialog dialog = host.getVerifyUi();
            E2eeWrapper.notifyAccountExit2(BaseLib.getContext());
            if (dialog != null) {
                // The logout service is looked up only when the verify dialog exists, because that
                // dialog is passed to logoutWithCallback.
                IAccountLogoutInterface logoutInterface = ARouter.getInstance().navigation(IAccountLogoutInterface.class);
                if (logoutInterface == null) {
                    return true;
                }
                logoutInterface.logoutWithCallback(fromContext, true, dialog);
            }
        }
        return true;
    }
}
