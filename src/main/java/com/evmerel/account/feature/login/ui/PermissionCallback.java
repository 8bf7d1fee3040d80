/*
 * Adapts a permission result callback so that the stored LoginMsgCodeRunnable runs whether or not
 * the permission was granted.
 */
package com.evmerel.account.feature.login.ui;

import app.ui.listeners.LoginMsgCodeRunnable;

import com.evmerel.account.base.helper.PermissionsHelper;

public class PermissionCallback implements PermissionsHelper.ResultCallback {
    private final LoginMsgCodeRunnable runnable;

    public PermissionCallback(LoginMsgCodeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult3(boolean granted) {
        runnable.run();
    }
}
