package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;

/**
 * Password login presenter contract (LoginPresenter): the login, fast login, account notice and
 * report steps that the password pages call. It holds no state or behaviour of its own.
 */
public abstract class OAuthLoginPresenterBase extends BaseAuthLoginContract.IBaseAuthLoginPresenter {
    public OAuthLoginPresenterBase(ExtendedLoginView extendedLoginView) {
        super(extendedLoginView);
    }

    public abstract void notifyAccountInfo(AccountInfoEx accountInfoEx);

    public abstract void reportPwdLoginBtnClick();

    public abstract void reportPwdLoginClick();

    public abstract void reportPwdLoginPageIn();

    public abstract void loginWithAccount(String str, String str2, String str3, String str4, String str5, String str6);

    public abstract void reportPrivacyPosClick();

    public abstract void reportPrivacyShow();

    public abstract void reportPwdToOneKeyClick();

    public abstract void reportMsgLogBtnClick();

    public abstract void reportPageIn(String str, String str2, String str3, String str4, String str5);

    public abstract void fastLogin(String str);

    public abstract void reportHistoryPwdItemClick(boolean z);

    public abstract void reportHistoryPwdItemDelete(boolean z);

    public abstract void reportHistoryPwdClick(boolean z);

    public abstract void reportLoginResult(String str, boolean z);
}
