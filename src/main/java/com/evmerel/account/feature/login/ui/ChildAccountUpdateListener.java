/*
 * Receives the result of a child-account info update and only logs it, tagged with the
 * child-account login screen's name and the updated flag.
 */
package com.evmerel.account.feature.login.ui;

import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;

public final class ChildAccountUpdateListener implements ChildAccountOperator.OnChildAccountInfoUpdateListener {

    @Override
    public final void onUpdateResult(boolean updated) {
        AccountDialogUtils.logInfoWithFlag("onUpdateResult:", "LoginChildAccountActivity", updated);
    }
}
