/*
 * Deferred UI update that hands a value to a presenter's view, choosing the presenter kind by
 * mode. Mode 0 treats the target as a DeviceInfoPresenter and the argument as a last-backup-time
 * string; any other mode treats the target as an AccountExitInfoPresenter and the argument as a
 * SafeRunnable to run after loading is hidden. Nothing happens when the presenter has no view.
 */
package com.evmerel.account.feature.device.presenter;

import app.contract2.DeviceManagerView;
import app.logout.LogoutView;
import app.ui.listeners.BasePresenter;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.device.ui.BaseDeviceInfoFragment;
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter;

public final class ViewUpdateTask extends SafeRunnable {
    /**
     * Either a String or a SafeRunnable, depending on mode.
     */
    public final Object argument;
    public final int mode;
    public final BasePresenter target;

    public ViewUpdateTask(BasePresenter presenter, Object argument, int mode) {
        this.mode = mode;
        this.target = presenter;
        this.argument = argument;
    }

    @Override
    public final void safeRun() {
        // The target and argument must match the types this mode expects, or the casts throw
        // ClassCastException.
        switch (this.mode) {
            case 0:
                // Passes the string result on to the device info view
                DeviceInfoPresenter deviceInfoPresenter = (DeviceInfoPresenter) this.target;
                BaseDeviceInfoFragment baseDeviceInfoFragment = deviceInfoPresenter.view;
                if (baseDeviceInfoFragment != null) {
                    ((DeviceManagerView) baseDeviceInfoFragment).setLastBackupTime((String) this.argument);
                    return;
                }
                return;
            default:
                // Hides the loading state, then runs the pending task
                AccountExitInfoPresenter accountExitInfoPresenter = (AccountExitInfoPresenter) this.target;
                LogoutView logoutView = accountExitInfoPresenter.view;
                if (logoutView != null) {
                    logoutView.dismissLoading();
                    SafeRunnable runnable = (SafeRunnable) this.argument;
                    runnable.run();
                    // Cleared only after the pending task runs; when the view is null, both the
                    // task and this reset are skipped.
                    accountExitInfoPresenter.loadingStartTime = 0L;
                    return;
                }
                return;
        }
    }
}
