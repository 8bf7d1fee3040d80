package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.info.presenter.BraroVoPresenter;

import app.ui.listeners.BasePresenter;

/**
 * Result target of SaveBitmapTask for the avatar effects page: SaveImageResultTask reads the
 * effects presenter back from target and shows the outcome on its page.
 */
public final class SaveImageCallback extends BasePresenter {
    public SaveImageCallback(BraroVoPresenter presenter) {
        super(presenter);
    }
}
