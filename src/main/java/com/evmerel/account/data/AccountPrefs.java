package com.evmerel.account.data;

import android.content.Context;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;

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
}
