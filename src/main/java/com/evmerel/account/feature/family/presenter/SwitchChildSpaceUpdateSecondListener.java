/*
 * Logs whether updating the stored child user id succeeded after a new child user was created;
 * nothing else reacts to the result.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;

public final class SwitchChildSpaceUpdateSecondListener implements
        ChildAccountOperator.OnChildAccountInfoUpdateListener {
    @Override
    public final void onUpdateResult(boolean success) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("onUpdateResult：", "SwitchChildSpacePresenter", success);
    }
}
