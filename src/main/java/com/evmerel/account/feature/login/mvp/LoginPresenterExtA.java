/*
 * Empty abstract presenter type on BasePresenter. It adds no members, so subclasses get only
 * BasePresenter's behaviour.
 */
package com.evmerel.account.feature.login.mvp;

import app.ui.listeners.BasePresenter;

public abstract class LoginPresenterExtA extends BasePresenter {
}
