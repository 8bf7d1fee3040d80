/*
 * Reuses the AuthenticationWebActivity flow for a different page; its launcher sets only
 * randomNum, so the other three extras read as null and getUrl leaves them out.
 */
package com.evmerel.account.feature.login.web;

import android.content.Intent;

import account.login.BaseLoginActivity;

public class AuthenticationForPwdHighRiskActivity extends AuthenticationWebActivity {

    public static final int REQUEST_CODE2 = 0;

    public static void startForResult(BaseLoginActivity loginActivity, int requestCode, String randomNum) {
        Intent intent = new Intent(loginActivity, AuthenticationForPwdHighRiskActivity.class);
        intent.putExtra("randomNum", randomNum);
        loginActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final String getWebUrl() {
        return "https://accounts.example/#/loginSubPhoneVerify";
    }
}
