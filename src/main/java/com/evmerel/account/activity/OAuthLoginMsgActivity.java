/*
 * Runs the SMS-code login step of a third-party authorization flow. It builds on
 * LoginMsgVerifyBaseActivity, which supplies the form fields, the presenter and the code countdown
 * used here. startWithAuthNum refuses an empty authorization number and passes the number along
 * with a fromType. initContent closes the screen when fromType is missing or the number is empty,
 * and hides the tip link when fromType is 1. The tip link switches to OAuthLoginActivity, and a
 * finished login stores the account and its region code in the history.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.history.AccountHistoryManager;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

public class OAuthLoginMsgActivity extends LoginMsgVerifyBaseActivity {

    private RelativeLayout rootLayout;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        rootLayout = findViewById(R.id.container_layout);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // -1 is the default for a missing extra, so a launch without fromType closes at
                // once.
                int fromType = intent.getIntExtra("fromType", -1);
                if(fromType == -1){
                    VLog.e("OAuthLoginMsgActivity","fromType is INTENT_FROM_TYPE_ERROR");
                    finish();
                    return;
                }
                if(fromType == 1){
                    tipText.setVisibility(View.GONE);
                }
                // authRandomNum is a base-class field read after super.initContent. An empty value
                // closes the screen.
                if (TextUtils.isEmpty(authRandomNum)) {
                    VLog.e("OAuthLoginMsgActivity","mAuthRandomNum is null");
                    finish();
                }
            }
        }catch (Exception e){
            VLog.e("OAuthLoginMsgActivity","",e);
        }
        TextView tipSubTitle = findViewById(R.id.subtitle_welcome);
        tipSubTitle.setText(String.format(getString(R.string.sub_title_hint_verify_device_new),
                DeviceUtils.getDeviceName()));

        // Marks the base flow as a registration flow. applyNavigationIcon sets the same flag as
        // well.
        isRegisterFlow = true;

        ViewUtils.setupPrivacyTerms(this, (TextView) findViewById(R.id.user_privacy_terms), 6);
    }

    @Override
    protected void onLoginFinished() {
        super.onLoginFinished();
        String countryCodeText = regionCodeText.getText().toString();
        // History is written only when a region code is shown. It uses history type 3 and pairs
        // the typed account with that code.
        if(!TextUtils.isEmpty(countryCodeText)){
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountEdit.getText(),
                    countryCodeText));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        isRegisterFlow = true;
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped. The code countdown is cancelled before switching
                // to the password login screen, which receives the same authenticator response.
                if (FunctionUtils.isNotRapidClick()) {
                    presenter.cancelCountDown();
                    Intent intent = new Intent(OAuthLoginMsgActivity.this, OAuthLoginActivity.class);
                    intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                    startActivity(intent);
                }
            }
        });
        TextView subTitleHintTV = findViewById(R.id.subtitle_welcome);
        FunctionUtils.limitTextSize(subTitleHintTV, 60);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before initContent has found the layout, and then
        // nothing is adjusted.
        if (rootLayout == null) {
            return;
        }
        if (FunctionUtils.isLandscape(getBaseContext())) {
            FunctionUtils.setHorizontalMargin(getBaseContext(), rootLayout, R.dimen.page_margin_landscape,
                    R.dimen.page_margin_landscape);
        } else {
            FunctionUtils.setHorizontalMargin(getBaseContext(), rootLayout, R.dimen.page_margin,
                    R.dimen.page_margin);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_msg_verify;
    }

    public static void startWithAuthNum(Activity activity, String authNum, int fromType) {
        VLog.d("OAuthLoginMsgActivity", "startActivity");
        // With no number nothing is launched; only an error line is logged.
        if (TextUtils.isEmpty(authNum)) {
            VLog.e("OAuthLoginMsgActivity", "authRandomNum is empty");
            return;
        }
        Intent intent = new Intent(activity, OAuthLoginMsgActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("authRandomNum", authNum);
        activity.startActivity(intent);
    }
}
