package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.data.config.AccountConfig;

/**
 * Receives the "avatar.big.image.limit" config for the effects page: "true" makes the page refuse
 * effects for a picture of 5120 px or more on a side.
 */
public final class BigImageLimitCallback implements AccountConfig.OnConfigGetResultListener {
    public final BraroVoPresenter presenter;

    public BigImageLimitCallback(BraroVoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfigResult(String result) {
        presenter.bigImageLimit = Boolean.parseBoolean(result);
    }
}
