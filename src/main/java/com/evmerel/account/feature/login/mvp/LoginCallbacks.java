/*
 * Root view contract of the login flow. It extends AccountView with two optional hooks, login
 * completion and a login request carrying a parameter map, and both do nothing by default.
 */
package com.evmerel.account.feature.login.mvp;

import java.util.HashMap;

import app.account.view.AccountView;

public interface LoginCallbacks extends AccountView {
    default void onLoginComplete() {
    }

    default void onLoginRequest(String str, String str2, HashMap<String, String> hashMap) {
    }
}
