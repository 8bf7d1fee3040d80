/*
 * Retry listener that reloads the whole page by calling loadData; PersonalDataPresenter passes it
 * from onStart, before each batch is sent.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.utils.NetUtil;

public final class PersonalDataReloadListener implements NetUtil.OnRetryListener {

    private final PersonalDataPresenter presenter;

    public PersonalDataReloadListener(PersonalDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRetry() {
        presenter.loadData();
    }
}
