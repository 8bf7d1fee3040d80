/*
 * Retry listener that reloads the whole page by calling loadData; PersonalDataPresenter uses it
 * for nonzero, non-special status codes.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class PersonalDataRefreshListener implements NetUtil.OnRetryListener {

    private final PersonalDataPresenter presenter;

    public PersonalDataRefreshListener(PersonalDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRetry() {
        presenter.loadData();
    }
}
