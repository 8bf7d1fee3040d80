/*
 * Runs the overseas login screen: on top of LoginBaseActivity it adds an optional Google sign-in
 * button, login-history saving and a password-setting round trip. initViews must run first,
 * because it creates the GoogleLoginPresenter that onCancel2 and onActivityResult use. A Google
 * login starts from the button click and returns in onActivityResult under request code 100.
 * toSetPassword starts OAuthSetPwdActivity under code 101, and the account info that screen
 * returns is passed to updateAccountInfo.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.presenter.GoogleLoginPresenter;
import com.evmerel.account.utils.SpUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class LoginActivityOverSeas extends LoginBaseActivity {
    private LinearLayout loginExplanationLayout;
    private LinearLayout googleOauthButton;
    private GoogleLoginPresenter googleLoginHelper;

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The app_name string is a format pattern filled with the device brand name.
        setToolbarTitle(String.format(getResources().getString(R.string.app_name), DeviceUtils.getBrandName()));
        setToolbarMode(0);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // Requests a remote config update with no callback; refreshLoginViews below reads
        // isPhoneBindEnabled from this same config.
        AccountConfig.getInstance().updateConfigByRemote(null);
        // The finish flag is cleared so it acts once; finish() only schedules the close, so the
        // views are still refreshed and a silent Google sign-in is still tried below.
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
        refreshLoginViews();
        googleLoginHelper.trySilentSignIn();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Created here and used by onCancel2 and onActivityResult, so those depend on initViews
        // having run.
        googleLoginHelper = new GoogleLoginPresenter(this);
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
                // History is saved on every click, before isLoginEnabled is checked.
                saveAccountHistory();
                if (isLoginEnabled()) {
                    googleLoginHelper.startGoogleLogin((Activity) LoginActivityOverSeas.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d("LoginActivityOverSeas", "onActivityResult()," + "requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // Code 100 hands the Google sign-in result to the presenter.
            case 100:
                googleLoginHelper.handleActivityResult(resultCode, data);
                break;
            // Code 101 is the one toSetPassword uses; a non-null result's accountinfo extra
            // updates the screen. With no break it runs on into default, which only breaks.
            case 101:
                if (data != null) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra(
                            "accountinfo");
                    VLog.d("LoginActivityOverSeas", "onActivityResult(), simAccountInfo= " + simAccountInfo);
                    if (simAccountInfo != null) {
                        updateAccountInfo(simAccountInfo);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void toSetPassword(String userName, String nickName) {
        OAuthSetPwdActivity.startForResult(this, 101, userName, nickName);
    }

    @Override
    public void setGoogleButtonVisible(boolean isVisible) {
        // Acts only when Google login is supported, so a button hidden in initViews for lack of
        // support stays GONE.
        boolean isShowGoogleBtn = SpUtils.isGoogleLoginSupported(this);
        if (isShowGoogleBtn) {
            googleOauthButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Login state is reset each time the screen leaves the foreground.
        resetLoginState();
    }

    /** Shows the phone or the email login, as the region now asks. */
    private void refreshLoginViews() {
        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            switchToPhoneMode();
        } else {
            switchToEmailMode();
        }
    }

    /**
     * Keeps the typed account in the login history: a phone under types 0 and 3 with its region
     * code (skipped without one), an email under type 1.
     */
    private void saveAccountHistory() {
        if (mPhoneLogin) {
            String regionCode = mRegionCodeText.getText().toString();
            if (!TextUtils.isEmpty(regionCode)) {
                LoginHistoryManager.getInstance().addHistoryByType(0, new AccountHistoryBean(mAccountEdit.getText(), regionCode));
                LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(mAccountEdit.getText(), regionCode));
            }
        } else {
            LoginHistoryManager.getInstance().addHistoryByType(1, new AccountHistoryBean(mAccountEdit.getText()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout_ovs;
    }
}
