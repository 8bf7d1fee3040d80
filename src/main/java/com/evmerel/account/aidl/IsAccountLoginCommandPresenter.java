/*
 * Answers whether an account is logged in by always replying stat 200 with the isLogin flag to the
 * single caller, without package-name interception.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;

import com.evmerel.account.base.account.AccountManager2;

public class IsAccountLoginCommandPresenter extends AbsCommandPresenter {

    @Override
    protected boolean shouldInterceptPackageName(){
        return false;
    }

    @Override
    void doWork() {
        Bundle callBackBundle = new Bundle();
        callBackBundle.putInt("stat", 200);
        callBackBundle.putBoolean("isLogin", AccountManager2.getInstance().isLogin());
        callBackResultSingle(callBackBundle);
    }
}
