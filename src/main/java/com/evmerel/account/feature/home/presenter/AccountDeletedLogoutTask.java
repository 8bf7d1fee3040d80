/*
 * Runs the local logout of the main screen after the account was found deleted, inside
 * SafeRunnable's safeRun. While the presenter still holds its page, a non-empty device name is
 * shown with result code 0. The E2ee layer is then told of the exit, the changed device name is
 * restored, and the logout service found through ARouter logs out the page's openId.
 */
package com.evmerel.account.feature.home.presenter;

import android.app.Activity;
import android.content.Context;

import com.vivo.ic.BaseLib;
import android.text.TextUtils;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.SafeRunnable;

import com.alibaba.android.arouter.launcher.ARouter;

public final class AccountDeletedLogoutTask extends SafeRunnable {
    public final AccountMainPresenter presenter;
    public final String deviceName;
    public final Activity activity;

    public AccountDeletedLogoutTask(AccountMainPresenter presenter, String deviceName, Activity activity) {
        super();
        this.presenter = presenter;
        this.deviceName = deviceName;
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        // A null page means the main screen is gone, so nothing is done, not even the logout.
        if (this.presenter.activity == null) {
            return;
        }
        String name = this.deviceName;
        if (!TextUtils.isEmpty(name)) {
            this.presenter.activity.showResultCode(0, name);
        }
        E2eeWrapper.notifyAccountExit2(BaseLib.getContext());
        UploadDeviceNameTask.restoreChangeDeviceName(this.presenter.activity);
        IAccountLogoutInterface iAccountLogoutInterface = ARouter.getInstance().navigation(IAccountLogoutInterface.class);
        if (iAccountLogoutInterface != null) {
            // The launching activity gets the logout result only when it implements
            // ResultCallback; otherwise null is passed.
            iAccountLogoutInterface.logoutWithCallback(this.presenter.activity.openId, false, this.activity instanceof IAccountLogoutInterface.ResultCallback ? (IAccountLogoutInterface.ResultCallback) this.activity : null);
        }
    }
}
