/*
 * Presenter extending BasePresenter that adds no members of its own.
 */
package com.evmerel.account.feature.login.presenter;

import app.ui.listeners.BasePresenter;

public final class OAuthSetPwdPresenter extends BasePresenter {

}
