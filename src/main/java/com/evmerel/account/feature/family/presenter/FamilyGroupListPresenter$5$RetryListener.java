/*
 * Retry hook handed to onNetworkCheck when the first list load fails; onRetry reruns
 * requestFamilyList on the same presenter with the HasFamilyGroup of the failed call.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class FamilyGroupListPresenter$5$RetryListener implements NetUtil.OnRetryListener {
    public final FamilyGroupListPresenter$5 this$1;

    public FamilyGroupListPresenter$5$RetryListener(FamilyGroupListPresenter$5 callback) {
        this$1 = callback;
    }

    @Override
    public final void onRetry() {
        FamilyGroupListPresenter$5 callback = this$1;
        callback.this$0.requestFamilyList(callback.val$group);
    }
}
