/*
 * Binds a phone number by SMS code during an OAuth login, on top of LoginMsgVerifyBaseActivity,
 * with the password-login entry hidden. launchWithRandomNum refuses an empty random number and
 * passes randomNum, authAppType and origin, which onBeforeToolbarSetup reads back. Taps on the
 * code button and the submit button go to separate listener objects. Results come back through
 * onActivityResult: request 1 brings a token and constId used to send a merge code, request 6
 * brings a region phone code, and request 8 resets the form. When the presenter reports that a
 * merge must be verified, onMergeVerifyRequired copies the AccountInfoEx fields into an
 * AccountMergeActivity intent.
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

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.ui.listeners.OauthBindPhoneLoginClickListener;
import app.ui.listeners.OauthBindPhoneSubmitListener;

import app.account.view.AccountView;

import app.switchui.CommonUtils;
import logging.LogUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class OauthBindPhoneActivity extends LoginMsgVerifyBaseActivity {
    private final static String TAG = "OauthBindPhoneActivity";

    public static final int defaultSource = 0;
    /**
     * getStringExtra returns null for a missing extra, so the "" start value of randomNum and
     * origin can be replaced by null. origin is later passed to sendMergeCode.
     */
    public String randomNum = "";
    public String origin = "";
    public int authAppType ;
    public RelativeLayout contentContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_oauth_bind_phone;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        contentContainer  = findViewById(R.id.content_container);
        TextView tvBindTips = findViewById(R.id.tv_bind_tips);
        // The device brand is formatted into the bind tip string.
        String  tips = String.format(getString(R.string.oauth_bind_phone_tips), DeviceInfo.brand);
        tvBindTips.setText(tips);
        mChooseRegionLayout = findViewById(R.id.region_phone_layout);
        FontFamilyUtils.applyDefaultTextStyle((TextView) findViewById(R.id.tv_bind_title));
        // Tapping the region row opens ChoseRegionActivity, and the chosen code comes back under
        // request 6.
        mChooseRegionLayout.setOnClickListener(v -> ChoseRegionActivity.startForResult(this, 1, 6));
        isRegisterFlow = true;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                randomNum = intent.getStringExtra("randomNum");
                authAppType = intent.getIntExtra("authAppType", 0);
                origin = intent.getStringExtra("origin");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        FontSizeUtils.limitFontSize(this, findViewById(R.id.tv_region_phone_code), 6);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // This page never offers password login.
        mPwdLoginView.setVisibility(View.GONE);
        isRegisterFlow = true;
    }

    public static void launchWithRandomNum(Activity activity, String randomNum, int pageType, String origin) {
        // An empty random number returns without starting anything.
        if (TextUtils.isEmpty(randomNum)) {
            return;
        }
        Intent intent = new Intent(activity, OauthBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("authAppType", pageType);
        intent.putExtra("origin", origin);
        activity.startActivity(intent);
    }

    @Override
    public final void showCaptchaPopup(String token, String origin) {
        VerifyPopupActivity.startPopup(this, 5, token, origin, 1);
    }

    @Override
    public final void onMergeVerifyRequired(AccountInfoEx accountInfoEx, String phoneNumber, String sid, String origin) {
        // The code field is cleared before the checks, so it is empty even when the merge page is
        // not opened.
        mVerifyEditView.setText("");
        LogUtils.d("AccountMergeActivity", "startActivityForResult");
        if (accountInfoEx == null) {
            VLog.e("AccountMergeActivity", "AccountInfoEx is empty");
            return ;
        }
        if (TextUtils.isEmpty(accountInfoEx.getRandomNum())) {
            VLog.e("AccountMergeActivity", "randomNum is empty");
            return ;
        }
        // The merge page's result comes back under request code 8.
        Intent intent = new Intent(this, AccountMergeActivity.class);
        intent.putExtra("mergeTitleOne", accountInfoEx.getTitleOne());
        intent.putExtra("mergeTitleTwo", accountInfoEx.getTitleTwo());
        intent.putStringArrayListExtra("mergeContentOne", accountInfoEx.getContentOne());
        intent.putStringArrayListExtra("mergeContentTwo", accountInfoEx.getContentTwo());
        intent.putExtra("authRandomNum", accountInfoEx.getRandomNum());
        intent.putExtra("weChatAvatar", accountInfoEx.getWechatAvatar());
        intent.putExtra("weChatNickName", accountInfoEx.getWechatNickName());
        intent.putExtra("vivoAvatar", accountInfoEx.getVivoAvatar());
        intent.putExtra("vivoNickName", accountInfoEx.getVivoNickName());
        intent.putExtra("linkUrl", accountInfoEx.getLinkUrl());
        intent.putExtra("originNickName", accountInfoEx.getOriginNickName());
        intent.putExtra("toast", accountInfoEx.getToast());
        intent.putExtra("phoneNum", phoneNumber);
        intent.putExtra("authType", sid);
        intent.putExtra("origin", origin);
        startActivityForResult(intent, 8);
    }

    public final void reportPageShow() {
        AccountView accountView = mPresenter.view;
        // The page-show event is reported only while the presenter still has a view, and it uses
        // that view's common parameters.
        if (accountView != null) {
            HashMap<String, String> params = accountView.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants event = ReportConstants.OAUTH_BIND_PHONE_PAGE_SHOW;
            ReportHelper.reportTraceEvent(true, event, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String token = data.getStringExtra("token");
                    String constId = data.getStringExtra("constId");
                    String phoneNumber = mPhoneEditView.getText();
                    String region = mRegionCodeView.getText().toString();
                    // A merge code is sent only when the token, phone and constId are all
                    // non-empty. The region may be empty and is passed through stripPlusPrefix.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(constId)) {
                        setAccountName(null);
                        mPresenter.sendMergeCode(phoneNumber, apk.zip.CommonUtils.stripPlusPrefix(region), "", token, this.origin, constId);
                    }
                    break;
                }
                    case 6:
                        if (data != null) {
                            String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                            // An empty region code leaves both the region label and the phone
                            // field's region unchanged.
                            if (!TextUtils.isEmpty(regionPhoneCode)) {
                                mRegionCodeView.setText(regionPhoneCode);
                                mPhoneEditView.setRegionCode(regionPhoneCode);
                            }
                        }
                        break;
                    case 8: {
                        // After a merge the phone field, the verify error and the code countdown
                        // are all reset so the user can start again.
                        mPhoneEditView.setText("");
                        showVerifyError("", false);
                        mVerifyCodeTimer.resetCountdown();
                    }
                    default:
                        break;
                }
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentContainer == null) {
            return;
        }
        // The big margins apply only when isScreenNotLargeLayout holds and the window is not
        // split. Any other case gets the normal margins.
        if (FunctionUtils.isScreenNotLargeLayout(getBaseContext()) && !FunctionUtils.isInSplitMode(this)) {
            FunctionUtils.setLeftRightMargin(getBaseContext(), contentContainer, R.dimen.os2_account_page_content_padding_big, R.dimen.os2_account_page_content_padding_big);
        } else {
            FunctionUtils.setLeftRightMargin(getBaseContext(), contentContainer, R.dimen.os2_account_page_content_padding_normal, R.dimen.os2_account_page_content_padding_normal);
        }

    }

    @Override
    public final void initViews2() {
        // Adds the entry to login history type 3 only when a region code is present.
        String currentRegionCode = mRegionCodeView.getText().toString();
        if (!TextUtils.isEmpty(currentRegionCode)) {
            LoginHistoryManager.getInstance().addHistoryByType(3,
                    new AccountHistoryBean(mPhoneEditView.getText(), currentRegionCode));
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        mPhoneEditView.setHintText(getString(R.string.bind_phone_hint_tips));
        // Code-button and submit clicks go to listener objects built with this activity instead of
        // the base class handlers.
        mVerifyCodeTimer.setOnClickListener(new OauthBindPhoneLoginClickListener(this));
        mLoginButton.setOnClickListener(new OauthBindPhoneSubmitListener(this));
    }

    @Override
    public final void requestVerifyCode() {
        // This override only reports a bind commit through the presenter, with an empty string and
        // true.
        mPresenter.reportOAuthBindCommit("", true);
    }
}
