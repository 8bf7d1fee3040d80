package com.evmerel.account.manager;

import android.app.Activity;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.BBKAccountManager;
import com.vivo.ic.VLog;

/**
 * Ties the old sign-in screens of one flow together: the screen that began the flow, the typed
 * password, and the end of the flow.
 */
public class LoginEventManager {
    private static final String TAG = "LoginEventManager";
    private static final LoginEventManager INSTANCE = new LoginEventManager();

    /** The sign-in screen that began the flow; closed when a later screen signs in. */
    private Activity loginActivity;
    /** The password typed in this flow. */
    private String password;
    /** The last state told to the caller of the flow (0 not signed in). */
    public int loginState = -1;

    private LoginEventManager() {
    }

    /** Returns the one instance. */
    public static LoginEventManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the sign-in screen that began the flow. */
    public void setLoginActivity(Activity activity) {
        loginActivity = activity;
    }

    /** Forgets the screen if it is the one remembered. */
    public void removeActivity(Activity activity) {
        if (loginActivity == activity) {
            loginActivity = null;
        }
    }

    /** Remembers the password typed in this flow. */
    public void setPassword(String password) {
        this.password = password;
    }

    /** The password typed in this flow. */
    public String getPassword() {
        return password;
    }

    /**
     * Ends the flow with stat -1 (signed in; the account is already stored) or another stat
     * (skipped, cancelled). On sign-in the other screens are told the account changed, and the
     * screen that began the flow is closed unless it is the caller.
     */
    public void notifyLoginResult(String className, int stat, AccountInfoEx accountInfo, String callingId,
                                  String callingPackage, String callingSource, boolean needGuide) {
        VLog.i(TAG, "notifyLoginResult " + className + " stat=" + stat + " guide=" + needGuide);
        if (stat == -1) {
            BBKAccountManager.getInstance().notifyLoginSuccess();
            AccountStateManager.getInstance().setFinishFlag();
            loginState = 1;
        }
        Activity starter = loginActivity;
        if (starter != null && !starter.getClass().getSimpleName().equals(className) && !starter.isFinishing()) {
            starter.finish();
        }
        loginActivity = null;
        password = null;
    }

    /** Records the state told to the caller with the given id (0 not signed in). */
    public void notifyLoginState(int state, String callingId) {
        VLog.i(TAG, "notifyLoginState " + state + " id=" + callingId);
        loginState = state;
    }
}
