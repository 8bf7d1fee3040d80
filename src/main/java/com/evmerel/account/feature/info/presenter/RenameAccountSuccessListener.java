/*
 * Once an account rename finishes, writes the new vivoNo into both the account_name and name
 * account fields through BBKAccountManager.updateAndNotifyAccountInfo; VivoIdChangePresenter
 * creates it after a successful ID change.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.data.BBKAccountManager;

public final class RenameAccountSuccessListener implements BBKAccountManager.OnRenameAccountListener {
    private final String vivoNo;

    public RenameAccountSuccessListener(String vivoNo) {
        this.vivoNo = vivoNo;
    }

    @Override // com.evmerel.account.base.data.BBKAccountManager.OnRenameAccountListener
    public final void onRenamed() {
        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("account_name", vivoNo);
        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("name", vivoNo);
    }
}
