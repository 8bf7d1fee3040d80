/*
 * On any dismissal of the dialog it is attached to, posts a FamilyGroupListRefreshTask for the
 * activity to the main handler with a 200 ms delay; the dismissed dialog itself is not inspected.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

import com.evmerel.account.base.utils.MainHandlerHolder;

public final class FamilyGroupListDismissListener implements DialogInterface.OnDismissListener {
    public final FamilyGroupListActivity activity;

    public FamilyGroupListDismissListener(FamilyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainHandlerHolder.getMainHandler().postDelayed(new FamilyGroupListRefreshTask(activity), 200L);
    }
}
