package com.evmerel.account.manager;

import android.content.Context;

import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.data.BBKAccountManager;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds who asked for the current sign-in or register flow, stores the account a flow signed in,
 * and tells the listening screens of the result.
 */
public class AccountCenter {
    private static final String TAG = "AccountCenter";
    private static AccountCenter instance;

    /** The caller's detail ("fromdetail" in reports). */
    public String fromDetail = "";
    /** The caller's package name. */
    public String packageName = "";
    /** The login type the old password screen was opened with. */
    public int loginType;
    /** The account name and password typed in the flow; the password is stored with the account. */
    public String userName;
    public String password;

    private final List<LoginListener> listeners = new ArrayList<LoginListener>();

    /** Told of each sign-in result: stat -1 signed in, other values failed or cancelled. */
    public interface LoginListener {
        void onUserLogin(String className, int stat, HashMap<String, String> accountInfo);
    }

    private AccountCenter() {
    }

    /** Returns the one instance. */
    public static synchronized AccountCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AccountCenter();
        }
        return instance;
    }

    /** Adds a listener of sign-in results. */
    public synchronized void addLoginListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener of sign-in results. */
    public synchronized void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports a flow's result. With stat -1 (signed in) the account fields are stored as the
     * device's account first; then every listener is told.
     */
    public void notifyLoginResult(String className, int stat, HashMap<String, String> accountInfo, String fromContext) {
        if (stat == -1 && accountInfo != null) {
            try {
                Gson gson = new Gson();
                AccountInfo info = gson.fromJson(gson.toJsonTree(accountInfo), AccountInfo.class);
                if (password != null) {
                    info.setAccountpwd(password);
                }
                BBKAccountManager.getInstance().saveAccount(info, className, 0, null);
            } catch (Exception e) {
                VLog.e(TAG, "notifyLoginResult save", e);
            }
        }
        List<LoginListener> copy;
        synchronized (this) {
            copy = new ArrayList<LoginListener>(listeners);
        }
        for (LoginListener listener : copy) {
            listener.onUserLogin(className, stat, accountInfo);
        }
    }
}
