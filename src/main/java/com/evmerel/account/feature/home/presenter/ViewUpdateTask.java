package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.home.data.AccountMainData;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

/**
 * Main-thread update after the family group answer (type 0, the only type used): the family item
 * is redrawn from the presenter's data.
 */
public final class ViewUpdateTask implements Runnable {
    public final int type;
    public final AccountMainPresenter presenter;
    public final AccountMainData data;

    public ViewUpdateTask(int type, AccountMainPresenter presenter, AccountMainData data) {
        this.type = type;
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = presenter.activity;
        if (activity != null && data != null) {
            activity.refreshFamilyGroupItem(data.getRegionCode(), data.getFamilyDealMsgRspBean());
        }
    }
}
