package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.data.AccountSyncManager;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.utils.DeviceUtils;
import com.evmerel.account.utils.SpUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class LoginActivityOverSeas extends LoginBaseActivity {
    private LinearLayout loginExplanationLayout;
    private LinearLayout googleOauthButton;

    @Override
    protected void initViews() {
        super.initTitleView();
        setTitleText(String.format(getResources().getString(R.string.app_name), DeviceUtils.getBrandName()));
        setTitleMode(0);
        // FLAG_SECURE keeps the login screen out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        AccountSyncManager.getInstance().sync(null);
        // The flag is cleared before finishing so it acts only once. Views are still refreshed and
        // the Google helper resumed on the way out.
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
        refreshLoginViews();
        googleLoginHelper.resume();
    }

    @Override
    public void initLayoutViews() {
        super.initLayoutViews();
        loginExplanationLayout = (LinearLayout) findViewById(R.id.iqoo_explanation_layout);
        if (SpUtils.isIqoo()) {
            loginExplanationLayout.setVisibility(View.VISIBLE);
        }
        googleOauthButton = findViewById(R.id.iv_google_oauth_btn);
        boolean isShowGoogleBtn = SpUtils.isGoogleLoginSupported(BaseLib.getContext());
        if (!isShowGoogleBtn) {
            googleOauthButton.setVisibility(View.GONE);
        }
        googleOauthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is saved on every tap, even when canLogin() then refuses the sign-in.
                saveAccountHistory();
                if (canLogin()) {
                    googleLoginHelper.startSignIn((Activity) LoginActivityOverSeas.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d("LoginActivityOverSeas", "onActivityResult()," + "requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // 100 is the Google sign-in result. 101 is the set-password screen from onSetPassword,
            // which returns the account under "accountinfo".
            case 100:
                googleLoginHelper.handleSignInResult(resultCode, data);
                break;
            case 101:
                if (data != null) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra(
                            "accountinfo");
                    VLog.d("LoginActivityOverSeas", "onActivityResult(), simAccountInfo= " + simAccountInfo);
                    if (simAccountInfo != null) {
                        onLoginSuccess(simAccountInfo);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onSetPassword(String userName, String nickName) {
        // 101 must match the request code handled in onActivityResult.
        OAuthSetPwdActivity.startForResult(this, 101, userName, nickName);
    }

    @Override
    public void setGoogleButtonVisible(boolean isVisible) {
        // Requests are ignored when Google login is unsupported, so the button stays hidden as set
        // in initLayoutViews.
        boolean isShowGoogleBtn = SpUtils.isGoogleLoginSupported(this);
        if (isShowGoogleBtn) {
            googleOauthButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        releaseOnPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout_ovs;
    }
}
