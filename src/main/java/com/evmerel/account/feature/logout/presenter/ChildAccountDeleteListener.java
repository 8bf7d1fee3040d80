/*
 * Receives the child-account login-state update from doFinalLogOut and only logs, with the same
 * text whatever isSuccess is.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import logging.LogUtils;

public final class ChildAccountDeleteListener implements ChildAccountOperator.OnChildAccountInfoUpdateListener {
    @Override
    public final void onUpdateResult(boolean isSuccess) {
        LogUtils.logByMode("AccountExitInfoPresenter", "delete child account login state success");
    }
}
