/*
 * Extends AccountView with one required callback that receives an identity result as two strings.
 */
package com.evmerel.account.feature.login.mvp;

import app.account.view.AccountView;

public interface IdentityCallbacks extends AccountView {
    void onIdentityResult(String str, String str2);
}
