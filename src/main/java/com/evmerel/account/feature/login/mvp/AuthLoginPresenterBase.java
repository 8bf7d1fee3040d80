/*
 * Abstract contract for the SMS and auth login presenters, built on IBaseAuthLoginPresenter. It
 * declares verify-code requests, login, unbind, captcha steps and a set of report hooks, and holds
 * no state or behaviour of its own.
 */
package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.helper.PermissionsHelper;

public abstract class AuthLoginPresenterBase extends BaseAuthLoginContract.IBaseAuthLoginPresenter {
    /**
     * The view is handed to the IBaseAuthLoginPresenter base, and this class keeps no reference of
     * its own.
     */
    public AuthLoginPresenterBase(ExtendedLoginView extendedLoginView) {
        super(extendedLoginView);
    }

    public abstract void onFastLogin(String phone, String acode, String code, String randomNum);

    /**
     * This takes constID and acceptFlg beyond what resendVerifyCode takes. Both are abstract, so
     * each subclass defines how a resend differs from a first request.
     */
    public abstract void requestVerifyCode(String phone, String areaCode, String refer, String constID, String acceptFlg);

    public abstract void resendVerifyCode(String phone, String areaCode, String refer);

    public abstract void requestLogin(String phone, String areaCode, String code, String randomNum, boolean isAuthLogin);

    public abstract void requestUnbindAccount(String phone, String randomNum, String areaCode);

    public abstract void closeCaptcha();

    public abstract void reportPageIn();

    public abstract void reportNewPageIn();

    /**
     * Apart from reportLoginResult, this is the only report hook here that takes an argument. The
     * rest take none, so subclasses gather their own report data.
     */
    public abstract void reportSmsPageIn(boolean hasSim);

    public abstract void reportAutoCodeClick();

    public abstract void reportHistoryAccountClick();

    public abstract void reportHistoryItemClick();

    public abstract void reportHistoryItemDelete();

    public abstract void reportLoginResult(String errorMsg, boolean success);

    public abstract void reportOneKeyLoginClick();

    public abstract void reportSmsLoginClick();

    public abstract void reportPwdLoginClick();

    public abstract void reportNewDeviceDialogShow();

    public abstract void reportNewDeviceDialogClick();

    public abstract void reportPrivacyShow();

    public abstract void reportPrivacyPosClick();

    public abstract void startCaptchaVerify(PermissionsHelper.ResultCallback callback);

    public abstract void markFromNewMsgLogin();

    public abstract void onAccountInfo(AccountInfoEx result);
}
