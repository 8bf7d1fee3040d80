package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.helper.PermissionsHelper;

/**
 * Auth presenter that only declares the auth flow, including permission handling and dialog
 * control. Subclasses supply every step, and the constructor just passes the view to the base.
 */
public abstract class AuthLoginPresenterBase extends BaseAuthLoginContract.IBaseAuthLoginPresenter {
    public AuthLoginPresenterBase(ExtendedLoginView extendedLoginView) {
        super(extendedLoginView);
    }

    public abstract void bindAuthAccount(String str, String str2, String str3);

    public abstract void checkAuthSupport();

    public abstract void clearAuthData();

    public abstract void dismissAuthDialog();

    public abstract void loadAuthList();

    public abstract void onAuthAccountLoaded(AccountInfoEx accountInfoEx);

    public abstract void onAuthBack();

    public abstract void onAuthCancel();

    public abstract void onAuthCompleted(String str, String str2, String str3, String str4, String str5);

    public abstract void onAuthFailed(String str, String str2, String str3);

    public abstract void onAuthFinish();

    public abstract void onAuthRequest(String str, String str2, String str3, String str4);

    public abstract void onAuthRetry();

    public abstract void onAuthStart();

    public abstract void onAuthSuccess();

    public abstract void onAuthTimeout();

    public abstract void refreshAuthState();

    public abstract void requestAuthPermissions();

    public abstract void resetAuthState();

    public abstract void setAuthEnabled(String str, boolean z);

    public abstract void setAuthVisible(boolean z);

    public abstract void setPermissionCallback(PermissionsHelper.ResultCallback resultCallback);

    public abstract void showAuthDialog();

    public abstract void verifyAuthCode(String str, String str2, String str3, String str4, boolean z);
}
