/*
 * Callback for a child account info update that only logs the success flag; it changes no state
 * and shows nothing to the user.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;

public final class ChildAccountUpdateListener implements ChildAccountOperator.OnChildAccountInfoUpdateListener {

    @Override
    public final void onUpdateResult(boolean success) {
        androidx.fragment.app.BuilderParamLogHelpers.logValue("updateChildAccountPhone result:", "FamilyGroupDetailsPresenter", success);
    }
}
