/*
 * Delivers a family deal-message result to the main activity. run passes the key and response bean
 * to refreshFamilyGroupItem.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

public final class DealMsgRunnable implements Runnable {
    public final AccountMainPresenter presenter;
    public final String dealMsgKey;
    public final FamilyDealMsgRspBean dealMsg;

    public DealMsgRunnable(AccountMainPresenter presenter, String dealMsgKey, FamilyDealMsgRspBean dealMsg) {
        this.presenter = presenter;
        this.dealMsgKey = dealMsgKey;
        this.dealMsg = dealMsg;
    }

    @Override
    public final void run() {
        // The activity is read when run executes, not at construction, so a presenter without an
        // activity at that moment skips the update.
        AccountMainActivity activity = this.presenter.activity;
        if (activity != null) {
            activity.refreshFamilyGroupItem(this.dealMsgKey, this.dealMsg);
        }
    }
}
