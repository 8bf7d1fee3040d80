package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * OAuth presenter that only declares the OAuth steps, from start to timeout. It holds no state or
 * behaviour of its own.
 */
public abstract class OAuthLoginPresenterBase extends BaseAuthLoginContract.IBaseAuthLoginPresenter {
    public OAuthLoginPresenterBase(ExtendedLoginView extendedLoginView) {
        super(extendedLoginView);
    }

    public abstract void onOAuthAccountLoaded(AccountInfoEx accountInfoEx);

    public abstract void onOAuthBack();

    public abstract void onOAuthCancel();

    public abstract void onOAuthFinish();

    public abstract void onOAuthLogin(String str, String str2, String str3, String str4, String str5, String str6);

    public abstract void onOAuthRetry();

    public abstract void onOAuthStart();

    public abstract void onOAuthSuccess();

    public abstract void onOAuthTimeout();

    public abstract void onOAuthUserInfo(String str, String str2, String str3, String str4, String str5);

    public abstract void openAuthPage(String str);

    public abstract void setOAuthEnabled(boolean z);

    public abstract void setOAuthVisible(boolean z);

    public abstract void setPrivacyChecked(boolean z);

    public abstract void showOAuthTip(String str, boolean z);
}
