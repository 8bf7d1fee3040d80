/*
 * Receives the third-party OAuth result. On success it exchanges the returned code for account
 * data by posting it with the stored randomNum, and the reply goes to AuthLoginRequestCallback
 * with app type 15. Failures go to the presenter's onAuthError, and the generic failure also
 * switches the view to the failure layout.
 */
package com.evmerel.account.feature.login.mvp;

import android.content.Context;
import android.text.TextUtils;

import auth.wrapper.AuthInfo;
import auth.wrapper.OAuthCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

import app.account.view.AccountView;

public final class OAuthResultCallback implements OAuthCallback {
    public final BaseAuthLoginContract.IBaseAuthLoginPresenter presenter;
    /**
     * Taken at construction and sent unchanged with the request as randomNum.
     */
    public final String randomNum;

    public OAuthResultCallback(BaseAuthLoginContract.IBaseAuthLoginPresenter iBaseAuthLoginPresenter, String str) {
        this.presenter = iBaseAuthLoginPresenter;
        this.randomNum = str;
    }

    @Override
    public final void onResult(AuthInfo authInfo) {
        StringBuilder sb = new StringBuilder("result.getResultCode()=");
        CommonUtils.logWithIndex(authInfo.code, "IBaseAuthLoginPresenter", sb);
        int i = authInfo.code;
        BaseAuthLoginContract.IBaseAuthLoginPresenter iBaseAuthLoginPresenter = this.presenter;
        // Success needs code 0 and a non-empty message. Code 0 with an empty message falls to the
        // last branch and counts as failure "1".
        if (i == 0 && !TextUtils.isEmpty(authInfo.message)) {
            String str = authInfo.message;
            AccountView accountView = iBaseAuthLoginPresenter.view;
            if (accountView != null) {
                accountView.setAccountName(((Context) iBaseAuthLoginPresenter.target).getString(R.string.oauth_login_wait));
            }
            HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("authAppCode", str);
            // The message becomes authAppCode. authAppType 15 matches the type passed to the
            // callback below.
            map.put("authAppType", String.valueOf(15));
            map.put("randomNum", this.randomNum);
            map.put("handleCoolingOffType", "0");
            AccountView accountView2 = iBaseAuthLoginPresenter.view;
            if (accountView2 != null) {
                accountView2.buildRequest(map);
            }
            // Copied after buildRequest, so the callback holds the parameters as sent, including
            // any fields the view added.
            HashMap hashMap = new HashMap(map);
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrlg/thirdpartAuth/getUserInfoByCode", map, new BaseAuthLoginContract.IBaseAuthLoginPresenter.AuthLoginRequestCallback(iBaseAuthLoginPresenter, 15, hashMap), false);
        } else if (authInfo.code == -1) {
            iBaseAuthLoginPresenter.onAuthError("2");
        } else {
            iBaseAuthLoginPresenter.onAuthError("1");
            AccountView accountView3 = iBaseAuthLoginPresenter.view;
            if (accountView3 != null) {
                accountView3.setLayoutMode(R.string.oauth_failed, 0);
            }
        }
    }
}
