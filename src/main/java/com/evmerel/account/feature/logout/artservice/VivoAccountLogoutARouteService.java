/*
 * Exposes the account logout service through an ARouter path and forwards each interface call to a
 * task or manager, adding no logic of its own. logoutWithCallback goes to
 * AccountDeletionManager.deleteAccount3. clearLocalLogin configures and runs a
 * DeviceDeletedLogoutTask. backgroundLogout starts a LogoutBackgroundTask at its precheck step.
 */
package com.evmerel.account.feature.logout.artservice;

import com.alibaba.android.arouter.facade.annotation.Route;
import account.AccountDeletionManager;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.feature.logout.task.DeviceDeletedLogoutTask;
import com.evmerel.account.feature.logout.task.LogoutBackgroundTask;

@Route(path = "/feature_logout/VivoAccountLogoutARouteService")
public class VivoAccountLogoutARouteService implements IAccountLogoutInterface {

    public VivoAccountLogoutARouteService() {
    }

    @Override
    public final void logoutWithCallback(String action, boolean isCareAccount, ResultCallback callback) {
        AccountDeletionManager.deleteAccount3(action, isCareAccount, callback);
    }

    @Override
    public final void clearLocalLogin(String deviceId, boolean canWipeData) {
        DeviceDeletedLogoutTask task = new DeviceDeletedLogoutTask();
        // canWipeData and deviceId are static, so they must be set before deleteLocalAccount runs,
        // and every task instance shares them.
        DeviceDeletedLogoutTask.canWipeData = canWipeData;
        DeviceDeletedLogoutTask.deviceId = deviceId;
        task.deleteLocalAccount();
    }

    @Override
    public final void backgroundLogout(String str, ProgressCallback callback) {
        LogoutBackgroundTask task = new LogoutBackgroundTask();
        task.precheck(str, callback);
    }
}
