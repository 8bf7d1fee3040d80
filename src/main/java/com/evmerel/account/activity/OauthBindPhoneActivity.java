/*
 * Binds a phone number to an account during a third-party authorization flow, using the randomNum
 * handed in by startOauthBindPhone. initContent reads the extras. The verify-code timer then sends
 * presenter.bindPhone, and the next button sends presenter.loginWithCode once the account and code
 * checks pass. If a result comes back with a token and constId, onActivityResult repeats bindPhone
 * with those values instead of randomNum. After login, refreshAfterLogin fetches account info and
 * onLoginFinished stores the phone and region in account history.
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
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.manager.AccountHistoryManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.VLog;

public class OauthBindPhoneActivity extends LoginMsgVerifyBaseActivity {
    private RelativeLayout contentLayout;

    protected int authAppType;
    /**
     * Starts empty, but initContent overwrites it with the extra, which becomes null if the intent
     * lacks one; startOauthBindPhone itself never sends an empty value.
     */
    protected String randomNum = "";
    protected String origin = "";
    protected TextView subtitleView;

    /**
     * A null or empty randomNum returns before any intent is built, so the screen only opens with
     * one. It is started without a request code, so the caller gets no result back.
     */
    public static void startOauthBindPhone(Activity ctx, String randomNum, int authAppType, String origin)
    {
        if (TextUtils.isEmpty(randomNum)) return;
        Intent intent = new Intent(ctx, OauthBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("authAppType", authAppType);
        intent.putExtra("origin", origin);
        ctx.startActivity(intent);
    }

    @Override
    public void showAccountMerge(AccountInfoEx accountInfo, String firstParam, String secondParam, String thirdParam) {
        // The typed code is cleared before leaving. Request code 8 brings control back to the case
        // 8 branch of onActivityResult, which also clears the account field and the timer.
        codeEdit.setText("");
        AccountMergeActivity.start(this, accountInfo, firstParam, secondParam, thirdParam, 8);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        contentLayout = findViewById(R.id.content_layout);

        subtitleView = findViewById(R.id.subtitle);
        String subtitle = String.format(getString(R.string.oauth_binding_phone_subtitle), DeviceUtils.getDeviceModel());
        subtitleView.setText(subtitle);

        regionSelectLayout = findViewById(R.id.region_select_layout);
        regionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 6 is answered in onActivityResult, where the chosen regionPhoneCode
                // updates both the label and the input prefix.
                ChoseRegionActivity.start(OauthBindPhoneActivity.this, 1, 6);
            }
        });
        isRegisterFlow = true;

        // A failure while reading extras is only logged; the fields then keep their defaults of
        // empty strings and authAppType 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                randomNum = intent.getStringExtra("randomNum");
                authAppType = intent.getIntExtra("authAppType", 0);
                origin = intent.getStringExtra("origin");
            }
        } catch (Exception e) {
            VLog.e("OauthBindPhoneActivity", "", e);
        }

        TextView tvLoginAccount = findViewById(R.id.tv_login_account);
        ViewUtils.applyStyle(this, tvLoginAccount, 6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.oauth_bind_phone;
    }

    @Override
    protected void onLoginFinished()
    {
        super.onLoginFinished();
        // History is written only after the base handling and only when a region code is shown; an
        // empty label skips the entry rather than storing a phone with no region.
        String regionCode = regionCodeText.getText().toString();
        if (TextUtils.isEmpty(regionCode)) {
            return;
        }
        AccountHistoryManager.getInstance().add(3,
                new AccountHistoryBean(accountEdit.getText(), regionCode));
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        tipText.setVisibility(View.GONE);
        isRegisterFlow = true;
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();

        accountEdit.setHintText(getString(R.string.auth_remind_phone));

        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated before the dialog appears, so a bad input never leaves a
                // spinner. Token and constId are sent empty here; the case 1 branch of
                // onActivityResult sends them filled and randomNum empty.
                final String phoneNumber = accountEdit.getText();
                boolean isAccountOk = checkAccountInput();
                if (!isAccountOk) {
                    return;
                }
                showLoadingDialog(null);
                String regionCode = regionCodeText.getText().toString();
                presenter.bindPhone(phoneNumber, AreaCodeUtils.toPhoneNumber(regionCode), randomNum, "", origin, "");
            }
        });

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String phoneNumber = accountEdit.getText();
                        String verifyCode = codeEdit.getText();

                        // 检查账号
                        boolean isAccountOk = checkAccountInput();
                        if (!isAccountOk) {
                            return;
                        }

                        // 检查验证码
                        boolean isCodeOk = checkCodeInput();
                        if (!isCodeOk) {
                            return;
                        }

                        String regionCode = regionCodeText.getText().toString();
                        showLoadingDialog(null);
                        // Both checks run before the loading dialog. The region label is converted
                        // with AreaCodeUtils.toPhoneNumber as in bindPhone, and authAppType goes
                        // out as text, so the default 0 is sent as "0".
                        presenter.loginWithCode(phoneNumber, AreaCodeUtils.toPhoneNumber(regionCode), verifyCode,
                                String.valueOf(authAppType), origin);

                    }
                }
        );
    }

    @Override
    protected void refreshAfterLogin()
    {
        // Does not call super; a single presenter.fetchAccountInfo call is the whole refresh.
        presenter.fetchAccountInfo(true, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                {
                    String token = data.getStringExtra("token");
                    String constId = data.getStringExtra("constId");
                    String account = accountEdit.getText();
                    String regionCode = regionCodeText.getText().toString();
                    // All three values must be non-empty; otherwise nothing is sent and no loading
                    // dialog is shown.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(constId)) {
                        showLoadingDialog(null);
                        presenter.bindPhone(account, AreaCodeUtils.toPhoneNumber(regionCode),  "", token, origin, constId);
                    }
                }
                break;
                case 6:
                {
                    if (data != null) {
                        String code = data.getStringExtra("regionPhoneCode");
                        if (!TextUtils.isEmpty(code)) {
                            regionCodeText.setText(code);
                            accountEdit.setRegionPrefix(code);
                        }
                    }
                }
                break;
                // After the merge screen returns OK, the account text, the code error state and
                // the countdown timer are reset, so a new bind starts from scratch.
                case 8:
                    // back from account merge: reset the input
                    accountEdit.setText("");
                    setCodeErrorRes(false, 0);
                    verifyCodeTimer.reset();
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the margin change while contentLayout is still unassigned.
        if (contentLayout == null) {
            return;
        }
        // Landscape applies padding_content_land to both margins given, otherwise padding_content.
        if (FunctionUtils.isLandscape(getBaseContext())) {
            FunctionUtils.setMargins(getBaseContext(), contentLayout, R.dimen.padding_content_land, R.dimen.padding_content_land);
        } else {
            FunctionUtils.setMargins(getBaseContext(), contentLayout, R.dimen.padding_content, R.dimen.padding_content);
        }
    }

    @Override
    public void showVerifyPopup(String operateType, String methods) {
        VerifyPopupActivity.start(this, 5,
                operateType, methods, 1);
    }

    @Override
    public void onAllPermissionGranted2() {
        presenter.checkPermissions();
    }
}
