package com.evmerel.account.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account values the older screens read and write, kept in the app's account preferences.
 */
public class AccountPrefs {
    private final Context context;

    public AccountPrefs(Context context) {
        this.context = context;
    }

    /** Returns the stored value of key. */
    public String getString(String key) {
        return AccountPreferencesHelper.getString2(context, key);
    }

    /** Stores value under key. */
    public void putString(String key, String value) {
        AccountPreferencesHelper.putString(context, key, value);
    }

    /** Stores the account's security questions (objects with "question"), numbered from 1. */
    public void putQuestions(String account, JSONArray questions) {
        int count = questions == null ? 0 : questions.length();
        for (int i = 0; i < count; i++) {
            JSONObject item = questions.optJSONObject(i);
            putString("question_" + account + "_" + (i + 1), item == null ? null : item.optString("question"));
        }
        putString("question_count_" + account, String.valueOf(count));
    }

    /** Returns the account's question number index (from 1), or null when none is stored. */
    public String getQuestion(int index, String account) {
        return getString("question_" + account + "_" + index);
    }

    /** Returns how many questions are stored for the account. */
    public int getQuestionCount(String account) {
        try {
            return Integer.parseInt(getString("question_count_" + account));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether an account is signed in on the device. */
    public boolean isLogin() {
        return BBKAccountManager.getInstance().isLogin();
    }

    /** The signed-in account's name, or null. */
    public String getAccountName() {
        return BBKAccountManager.getInstance().getAccountName();
    }

    /** The signed-in account's stored password (kept as its validateToken). */
    public String getPassword() {
        return getUserData("validateToken");
    }

    /** The signed-in account's token of the given type, or null. */
    public String getAuthToken(String tokenType) {
        Account account = BBKAccountManager.getInstance().getSystemAccount();
        return account == null ? null : AccountManager.get(context).peekAuthToken(account, tokenType);
    }

    /** Stores the signed-in account's token of the given type. */
    public void setAuthToken(String tokenType, String token) {
        Account account = BBKAccountManager.getInstance().getSystemAccount();
        if (account != null) {
            AccountManager.get(context).setAuthToken(account, tokenType, token);
        }
    }

    /** The signed-in account's value of key. */
    public String getUserData(String key) {
        return BBKAccountManager.getInstance().getUserData(key);
    }

    /** Stores the signed-in account's value of key. */
    public void setUserData(String key, String value) {
        BBKAccountManager.getInstance().updateInfoInAccountManager(key, value);
    }

    /** Drops the cached account values before a new sign-in (what the reset covers). */
    public void resetLoginState() {
        BBKAccountManager.getInstance().syncAccountInfo();
    }
}
