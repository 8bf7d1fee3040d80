/*
 * Passes the view and shared AccountVerifyPresenter to BaseVerifyPresenter and adds no members of
 * its own.
 */
package com.evmerel.account.feature.verify.presenter;

import app.verify.view.AbstractVerifyView;

public final class DefaultVerifyDialogPresenter extends BaseVerifyPresenter {
    public DefaultVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }
}
