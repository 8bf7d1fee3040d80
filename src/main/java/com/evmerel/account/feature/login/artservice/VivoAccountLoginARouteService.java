/*
 * Exposes the login entry points behind an ARouter route and hands each one off to
 * LoginStateManager or to a background password task. loginWithAccount passes the given account
 * straight to onUserLogin with empty extras. loginInBackground starts a new
 * PasswordBackgroundLoginTask for each call. loginWithCredentials restores a saved account from
 * the recovery store, but only for the main user and only when no account is already logged in.
 */
package com.evmerel.account.feature.login.artservice;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.login.IAccountLoginInterface;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.task.PasswordBackgroundLoginTask;
import com.vivo.ic.VLog;

import account.login2.LoginStateManager;

/**
 * The route path is the key other modules use to look this service up through ARouter, so changing
 * it breaks callers that find it by this path.
 */
@Route(path = "/feature_login/VivoAccountLoginARouteService")
public class VivoAccountLoginARouteService implements IAccountLoginInterface {

    @Override
    public final void loginWithAccount(String source, AccountInfo accountInfo) {
        // The source argument is ignored, and the three extras go in as empty strings; the
        // trailing false, 0 and null match the call in loginWithCredentials.
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, "", "", "", false, 0, null);
    }

    @Override
    public final void loginInBackground(String loginArg1, String loginArg2, String loginArg3, ResultCallback loginResultCallback) {
        // A new task object is made on every call, so no state carries over between background
        // logins; the arguments and callback are passed on in the same order.
        new PasswordBackgroundLoginTask().requestLogin(loginArg1, loginArg2, loginArg3, loginResultCallback);
    }

    @Override
    public final void loginWithCredentials(String source, String extra1, String extra2, String extra3) {
        LoginStateManager loginStateManager = LoginStateManager.getInstance();
        VLog.i("VivoAccountManager", "restoreAccountFromRecovery");
        // The checks run in order, non-main user first and then already logged in; either case
        // ends the method with only an info log and no login.
        if (!FunctionUtils.isMainUser()) {
            VLog.i("VivoAccountManager", "restoreAccountFromRecovery current user not host, skip restore account.");
        } else if (BBKAccountManager.getInstance().isLogin()) {
            VLog.i("VivoAccountManager", "restoreAccountFromRecovery account is login, skip restore account.");
        } else {
            // Restore only when a recovery record exists
            AccountInfo accountInfo = AccountRecoveryOperator.getInstance().getRestoreAccountInfo();
            // With no recovery record, nothing is restored and no warning is logged.
            if (accountInfo != null) {
                VLog.w("VivoAccountManager", "restoreAccountFromRecovery, check need restore. do restore.");
                // Same call shape as loginWithAccount, but it forwards the caller's three extras
                // instead of empty strings; source is still unused.
                loginStateManager.onUserLogin(-1, accountInfo, extra1, extra2, extra3, false, 0, null);
            }
        }
    }
}
