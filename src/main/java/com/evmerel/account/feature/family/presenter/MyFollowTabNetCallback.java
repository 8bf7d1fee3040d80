/*
 * Retry handler for a network error: each retry reloads the my-follow tab through the presenter's
 * loadAuthManageList.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class MyFollowTabNetCallback implements NetUtil.OnRetryListener {
    public final MyFollowTabFragmentPresenter presenter;

    public MyFollowTabNetCallback(MyFollowTabFragmentPresenter myFollowTabFragmentPresenter) {
        this.presenter = myFollowTabFragmentPresenter;
    }

    @Override
    public final void onRetry() {
        this.presenter.loadAuthManageList();
    }
}
