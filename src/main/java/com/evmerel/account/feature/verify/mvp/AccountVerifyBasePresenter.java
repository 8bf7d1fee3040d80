/*
 * Abstract subclass of BasePresenter that declares no members of its own.
 */
package com.evmerel.account.feature.verify.mvp;

import app.ui.listeners.BasePresenter;

public abstract class AccountVerifyBasePresenter extends BasePresenter {
}
