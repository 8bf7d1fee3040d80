/*
 * Retry handler for a network error: each retry reloads the follow-me tab's list through the
 * presenter's loadFollowList.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class FollowMeTabNetCallback implements NetUtil.OnRetryListener {
    public final FollowMeTabFragmentPresenter presenter;

    public FollowMeTabNetCallback(FollowMeTabFragmentPresenter followMeTabFragmentPresenter) {
        this.presenter = followMeTabFragmentPresenter;
    }

    @Override
    public final void onRetry() {
        this.presenter.loadFollowList();
    }
}
