package com.evmerel.account.feature.login.mvp;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the login flow hooks on top of the cooling-off handling in LoginPresenterBase. It declares
 * steps only and holds no state.
 */
public abstract class LoginPresenterCore extends LoginPresenterBase {
    public LoginPresenterCore(LoginCallbacks loginCallbacks) {
        super(loginCallbacks);
    }

    public abstract void bindOneKeyFragment(PopupLoginOneKeyFragment popupLoginOneKeyFragment);

    /**
     * Takes the same five arguments as handleLoginResult.
     */
    public abstract boolean canHandleLogin(int i, HashMap hashMap, HashMap hashMap2, Map map, boolean z);

    public abstract void handleLoginResult(int i, HashMap hashMap, HashMap hashMap2, Map map, boolean z);

    public abstract void hideLoginLoading();

    public abstract void onAccountLogin(AccountInfoEx accountInfoEx, int i);

    public abstract void onAccountSelected(String str);

    public abstract void onForgotPassword();

    public abstract void onLoginBack();

    public abstract void onLoginCancel();

    public abstract void onLoginFailed();

    public abstract void onLoginRetry();

    public abstract void onLoginStart();

    public abstract void onLoginSuccess();

    public abstract void onRegister();

    public abstract void onSwitchAccount();

    public abstract void restoreState(Bundle bundle);

    public abstract void setLoginEnabled(boolean z);

    public abstract void showLoginLoading();

    public abstract void startLogin(String str, String str2, Bundle bundle);

    public abstract void startLoginWithType(String str, String str2, Bundle bundle);
}
