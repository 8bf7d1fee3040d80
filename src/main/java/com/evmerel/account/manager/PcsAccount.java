package com.evmerel.account.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;

/**
 * The personal cloud service (PCS) token of the signed-in account, which the old password screen
 * asks for when its caller wants it. The sign-in answer carries the token and the account store
 * keeps it under "PcsAuthToken"; no separate PCS service answers in this build.
 */
public class PcsAccount {
    /** Handler message: the token could not be had. */
    public static final int MSG_GET_PCSTOKEN_FAILED = 5;
    /** Handler message: the token is saved with the account. */
    public static final int MSG_SAVE_PCSTOKEN_SUCCESS = 14;
    private static final String PCS_TOKEN_TYPE = "PcsAuthToken";

    private final Context context;

    public PcsAccount(Context context) {
        this.context = context;
    }

    /** The device's account, or null when no one is signed in. */
    public Account getAccount() {
        return BBKAccountManager.getInstance().getSystemAccount();
    }

    /** Whether the signed-in account holds a PCS token. */
    public boolean hasPcsToken() {
        Account account = getAccount();
        return account != null
                && !TextUtils.isEmpty(AccountManager.get(context).peekAuthToken(account, PCS_TOKEN_TYPE));
    }

    /**
     * Asks for the PCS token with the account's auth token and tells the handler: saved when the
     * account holds the token, else failed.
     */
    public void requestPcsLogin(String authToken, Handler handler) {
        int what = hasPcsToken() ? MSG_SAVE_PCSTOKEN_SUCCESS : MSG_GET_PCSTOKEN_FAILED;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
