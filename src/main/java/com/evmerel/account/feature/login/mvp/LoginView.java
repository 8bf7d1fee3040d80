/*
 * Extends AccountView with one required, argument-free hook, onLoginViewReady, that every
 * implementer must provide.
 */
package com.evmerel.account.feature.login.mvp;

import app.account.view.AccountView;

public interface LoginView extends AccountView {
    void onLoginViewReady();
}
