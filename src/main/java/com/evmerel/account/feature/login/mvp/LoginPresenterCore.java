package com.evmerel.account.feature.login.mvp;

/**
 * Common base of the one-key and register login presenters, on top of the cooling-off handling in
 * LoginPresenterBase. It holds no state.
 */
public abstract class LoginPresenterCore extends LoginPresenterBase {
    public LoginPresenterCore(LoginCallbacks loginCallbacks) {
        super(loginCallbacks);
    }
}
