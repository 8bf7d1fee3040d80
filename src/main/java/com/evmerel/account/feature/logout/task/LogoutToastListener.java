/*
 * Runs after a local account deletion. On success it shows the toast text stored in
 * DeviceDeletedLogoutTask, if enabled and non-empty, and then finishes every activity. A failed
 * deletion leaves the screens as they are.
 */
package com.evmerel.account.feature.logout.task;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.utils.ActivityStack;
import com.vivo.ic.BaseLib;

public final class LogoutToastListener implements IAccountLogoutInterface.ResultCallback {

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            if (DeviceDeletedLogoutTask.showToast && !TextUtils.isEmpty(DeviceDeletedLogoutTask.toastText)) {
                Toast.makeText(BaseLib.getContext(), DeviceDeletedLogoutTask.toastText, Toast.LENGTH_SHORT).show();
            }
            ActivityStack.getInstance().finishAll();
        }
    }
}
