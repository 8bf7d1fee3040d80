package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;

public final class FamilyGroupListCallback implements CommonDialog.CommonDialogCallback {
    public final FamilyGroupListActivity activity;

    public FamilyGroupListCallback(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(String str) {
        // Confirm goes straight to the presenter, with no delay.
        this.activity.presenter.onDialogConfirmed();
    }

    @Override
    public final void onCancel() {
        // Cancel refreshes the content 200 ms later on the main thread.
        MainHandlerHolder.getMainHandler().postDelayed(new FamilyGroupRefreshRunnable(this), 200L);
    }
}
