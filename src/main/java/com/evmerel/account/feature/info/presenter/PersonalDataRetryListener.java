/*
 * Retry listener that reloads the whole page by calling loadData; PersonalDataPresenter uses it
 * when a response came back null.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class PersonalDataRetryListener implements NetUtil.OnRetryListener {

    private final PersonalDataPresenter presenter;

    public PersonalDataRetryListener(PersonalDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRetry() {
        presenter.loadData();
    }
}
