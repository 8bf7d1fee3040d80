/*
 * Tells a caller whether an account is signed in. Package checking is turned off for this command,
 * and the reply always carries stat 200 with an "isLogin" flag.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import com.evmerel.account.base.data.BBKAccountManager;

import account.command.dispatch.CommandTask;

public final class LoginStatusPresenter extends CommandTask {
    @Override
    public final boolean shouldCheckPackage() {
        return false;
    }

    @Override
    public final void execute2() {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", 200);
        bundle.putBoolean("isLogin", BBKAccountManager.getInstance().isLogin());
        callBackResult(bundle);
    }


}
