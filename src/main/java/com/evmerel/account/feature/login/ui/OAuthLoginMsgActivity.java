/*
 * Runs the SMS-code phone login step of an OAuth flow on top of LoginMsgVerifyBaseActivity, and
 * changes its text, visibility and request parameters by page type. The static launch helpers
 * refuse an empty random number and pass fromType, authRandomNum and authAppType as extras, which
 * onBeforeToolbarSetup reads back into pageType. When an SDK result arrives, code 10152 opens
 * LoginReplayAccountActivity and code 10153 shows a new-device dialog whose confirm button opens
 * AuthenticationWebActivity. Both screens use request code 1001, and onActivityResult then retries
 * a fast login with the random number they return. The fields authToken and reportCode carry
 * values from onSdkResult to the dialog's confirm handler.
 */
package com.evmerel.account.feature.login.ui;

import account.login.LoginMsgVerifyBaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.switchui.CommonUtils;
import logging.LogUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class OAuthLoginMsgActivity extends LoginMsgVerifyBaseActivity {
    private static final String TAG = "OAuthLoginMsgActivity";

    public static final int defaultFromType = 0;
    /**
     * Set in onSdkResult and read when the new-device dialog is confirmed, so it holds the token
     * from the latest SDK result.
     */
    public String authToken = "";
    /**
     * Chosen in onSdkResult: BC0115 by default, BC0126 for page type 18. It is then passed to
     * whichever screen handles the replay.
     */
    public String reportCode;
    public RelativeLayout contentContainer;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_oauth_login_msg;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        contentContainer  = findViewById(R.id.content_container);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The default of -1 marks a missing extra, and the page closes at once in that
                // case.
                int fromType = intent.getIntExtra("fromType", -1);
                if (fromType == -1) {
                    VLog.e(TAG, "fromType is INTENT_FROM_TYPE_ERROR");
                    finish();
                    return;
                }
                // A fromType of 1 hides the password-login entry.
                if (fromType == 1) {
                    mPwdLoginView.setVisibility(View.GONE);
                }
                // An empty inherited authRandomNum also finishes the page. There is no return
                // after it, so the rest of setup still runs.
                if (TextUtils.isEmpty(authRandomNum)) {
                    VLog.e(TAG, "mAuthRandomNum is null");
                    finish();
                }
                // A missing authAppType gives 0, and pageType then drives getLoginMode,
                // getCommonParams and the report code.
                pageType = intent.getIntExtra("authAppType", 0);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        TextView bindTitle = findViewById(R.id.tv_bind_title);
        bindTitle.setText(R.string.oauth_bind_title_new);
        FontFamilyUtils.applyDefaultTextStyle(bindTitle);
        isRegisterFlow = true;
        FontSizeUtils.limitFontSize(this, findViewById(R.id.tv_region_phone_code), 6);
        TextView tvBindTips = findViewById(R.id.tv_bind_tips);
        // Page type 18 gets its own tip text and has no password-login entry.
        if (pageType == 18) {
            tvBindTips.setText(R.string.net_id_bind_tips);
            mPwdLoginView.setVisibility(View.GONE);
        }
    }
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        isRegisterFlow = true;
        // The rapid-click guard stops a double tap from opening two password-login pages. The
        // authenticator response is forwarded so the next page can answer the same caller.
        mPwdLoginView.setOnClickListener(view -> {
            if (FunctionUtils.isNotRapidClick()) {
                mPresenter.reportPwdLoginSimClick();
                Intent intent = new Intent(OAuthLoginMsgActivity.this, OAuthLoginActivity.class);
                intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                startActivity(intent);
            }
        });
        FontFamilyUtils.applyDefaultTextStyle(findViewById(R.id.tv_bind_title));
    }
    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = super.getCommonParams();
        // Only page type 18 adds sceneType 7 and isOAuthLogin 2. Other types send the base
        // parameters unchanged.
        if (18 == pageType) {
            params.put("sceneType", "7");
            params.put("isOAuthLogin", "2");
        }
        return params;

    }

    /**
     * Always opens the page with page type 15.
     */
    public static void startFromType(int fromType, Activity activity, String randomNum) {
        LogUtils.d("OAuthLoginMsgActivity", "startActivity");
        launch(activity, randomNum, fromType, 15);
    }

    public static void launch(Activity activity, String randomNum, int fromType, int pageType) {
        LogUtils.d("OAuthLoginMsgActivity", "startActivity");
        // With an empty random number nothing is started and the caller gets no signal apart from
        // the log.
        if (TextUtils.isEmpty(randomNum)) {
            VLog.e("OAuthLoginMsgActivity", "authRandomNum is empty");
            return ;
        }
        Intent intent = new Intent(activity, OAuthLoginMsgActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("authRandomNum", randomNum);
        intent.putExtra("authAppType", pageType);
        activity.startActivity(intent);
    }

    @Override
    public final int getLoginMode() {
        return pageType;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("OAuthLoginMsgActivity", "requestCode"+ requestCode + "resultCode"+ resultCode);
        // Only a successful result from request 1001 (the replay or authentication page) leads to
        // a new login attempt.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (resultCode == RESULT_OK
                    && data != null) {
                String randomNum = data.getStringExtra("randomNum");
                // Spaces are removed from the phone text, for example "138 0000 0000" becomes
                // "13800000000". The region code goes through stripPlusPrefix, and the random
                // number from the returned screen is sent with the page's own authRandomNum.
                mPresenter.requestFastLogin(mPhoneEditView.getText().replace(" ", ""),
                        apk.zip.CommonUtils.stripPlusPrefix(String.valueOf(mRegionCodeView.getText())),
                        "",
                        randomNum,
                        authRandomNum);
            }

        }
    }

    @Override
    public final void onSdkResult(int rsp, String authToken, String loginStat, boolean isCoolingOff,
                                  String showAccountValueType, String showValue, String usedLastTime,
                                  String showCurrentTime, String appId) {
        VLog.i(TAG, "login stat = " + loginStat + ", showAccountValueType = " + showAccountValueType + showValue
                + usedLastTime + showCurrentTime);
        this.authToken = authToken;
        reportCode = "BC0115";
        if (pageType == 18) {
            reportCode = "BC0126";
        }
        // Any rsp other than 10152 or 10153 is only logged here.
        if (rsp == 10152) {
            Intent intent = LoginReplayAccountActivity.createIntent(this, 1,
                    mPhoneEditView.getText(), authToken, showAccountValueType, showValue, usedLastTime, showCurrentTime,
                    isCoolingOff, reportCode, appId);
            startActivityForResult(intent, 1001);
        } else if (rsp == 10153) {
            hideSoftInput();
            LogUtils.d(TAG, "showWeChatReplayConfirmDialog");
            String title = getResources().getString(R.string.identify_title);
            String message = String.format(getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
            String confirm = getResources().getString(R.string.new_device_verify_positive_tips);
            String cancle = getResources().getString(R.string.cancle);
            // The tag must match the one tested in onCommonPositiveClick. Setting callback to this
            // sends the dialog's button clicks back to this activity.
            DialogHelper.showAlertDialog(this, getDialogFragmentManager(),
                    TAG + "_REPLAY_ConfirmDialog", title, message, confirm, cancle, true)
                    .callback = this;
            if (mPresenter != null) {
                mPresenter.reportNewDeviceDialogShow();
            }
        }
    }

    @Override
    public final void initViews2() {
        // Saves the phone and region to login history type 3, but only when a region code is
        // present.
        String currentRegionCode = mRegionCodeView.getText().toString();
        if (!TextUtils.isEmpty(currentRegionCode)) {
            LoginHistoryManager.getInstance().addHistoryByType(3,
                    new AccountHistoryBean(mPhoneEditView.getText(), currentRegionCode));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentContainer == null) {
            return;
        }
        // In multi-window mode the padding is always the normal one. Otherwise the big padding is
        // used when isScreenNotLargeLayout holds, and the normal one when it does not.
        int smallMargin = getResources().getDimensionPixelSize(R.dimen.os2_account_page_content_padding_normal);
        int largeMargin = getResources().getDimensionPixelSize(R.dimen.os2_account_page_content_padding_big);
        if (isInMultiWindowMode()) {
            contentContainer.setPadding(smallMargin, 0, smallMargin, 0);
        } else {
            if (FunctionUtils.isScreenNotLargeLayout((getBaseContext()))) {
                contentContainer.setPadding(largeMargin, 0, largeMargin, 0);
            } else {
                contentContainer.setPadding(smallMargin, 0, smallMargin, 0);
            }
        }

    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.i(TAG, "onCommonPositiveClick,tag:" + tag);
        // Confirming the new-device dialog opens web authentication with the token and report code
        // stored by onSdkResult. That page's result returns to onActivityResult under 1001.
        if ((TAG + "_REPLAY_ConfirmDialog").equals(tag)) {
            if (mPresenter != null) {
                mPresenter.reportNewDeviceDialogClick();
            }
            Intent intent = AuthenticationWebActivity.createIntent(this, authToken, reportCode);
            startActivityForResult(intent, 1001);

        } else if (("logoutCoolingOffDialog").equals(tag)) {
            mPresenter.loginByType(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        if (("logoutCoolingOffDialog").equals(tag)) {
            mPresenter.loginWithCoolingOff(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onLoginRequest(String phoneNumber, String verifyInput, HashMap params) {
        // A login request is answered by showing the logout cooling-off dialog. Its buttons then
        // pick the presenter call in the click handlers above.
        showLogoutCoolingOffDialog(phoneNumber, verifyInput, params, mPresenter);
    }
}
