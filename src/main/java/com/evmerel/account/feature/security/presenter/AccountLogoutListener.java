/*
 * Logout result callback that finishes every activity held by ActivityStack, whatever boolean
 * result it receives.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.utils.ActivityStack;

public final class AccountLogoutListener implements IAccountLogoutInterface.ResultCallback {
    @Override
    public final void onResult(boolean z) {
        ActivityStack.getInstance().finishAll();
    }
}
