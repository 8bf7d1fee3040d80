/*
 * ARouter provider for logout: logging out with a boolean result callback, logging out in the
 * background with progress updates, and clearing local login state by auth token. init does
 * nothing by default.
 */
package com.evmerel.account.base.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountLogoutInterface extends IProvider {
    void logoutWithCallback(String packageName, boolean isSync, ResultCallback callback);

    void backgroundLogout(String packageName, ProgressCallback callback);

    void clearLocalLogin(String authToken, boolean intercept);

    @Override
    default void init(Context context) {
    }

    interface ResultCallback {
        void onResult(boolean success);
    }

    interface ProgressCallback {
        void onProgress(int progress);
    }
}
