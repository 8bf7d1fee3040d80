/*
 * Lets a user bind a phone number with an SMS code during fingerprint login. Setup reads phonenum,
 * bioRandomNum and openid extras, builds a FingerprintForceBindPresenter, and hands this activity
 * to each click listener and to the region-mode fetch. onGetCodeResult and onBindResult take
 * server result codes. Each routes on the code (countdown, SMS auto-fill, closing, rebinding) and
 * then reports a trace event with issuc, openid, reason and login_type "3". onActivityResult
 * applies a picked region code (request 10000) or a reset/close outcome (request 17). The phone
 * and code text survive recreation through the saved-state bundle.
 */
package com.evmerel.account.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.ui.BaseDialogActivity;
import account.login.BaseLoginActivity;
import app.report.ReportHelper;
import app.ui.listeners.ChoseRegionClickListener;
import app.ui.listeners.FingerPrintRegionModeListener;
import app.ui.listeners.ForceBindCancelClickListener;
import app.ui.listeners.ForceBindChoseRegionClickListener;
import app.ui.listeners.ForceBindNextClickListener;
import app.ui.listeners.ForceBindVerifyClickListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.login.presenter.FingerprintForceBindPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;

import java.util.HashMap;

import sms2.SmsCodeCallback;
import sms2.SmsObserver;

/**
 * 指纹登录时的强绑手机号页面
 */
public class FingerPrintForceBindPhoneActivity extends BaseLoginActivity {
    private static final String TAG = "FingerPrintForceBindPhoneActivity";

    /**
     * Filled only from the region picker result; the label text mirrors it.
     */
    public String regionPhoneCode;
    // 签名得到的随机数
    public String bioRandomNum;
    // 用户手机号
    public String phoneNumber;
    // 验证码输入框
    public CustomEditView verifyCodeInput = null;
    // 手机号输入框
    public CustomEditView phoneInput = null;
    // 验证码获取按钮
    public VerifyCodeTimerTextView verifyCodeTimer = null;
    // 地区码
    public TextView regionCodeText;
    // 地区码右箭头
    public ImageView downArrow;
    // 下一步按钮
    public VButton commitButton;
    // 取消
    public VButton cancelButton;
    // 内容容器
    public LinearLayout contentContainer;
    // 短信验证码自动填充监听
    public SmsObserver verifyHelper;

    /**
     * The presenter's activity field is read back in onCancel2 and the result callbacks to obtain
     * report parameters.
     */
    public FingerprintForceBindPresenter presenter;
    /**
     * Used as the report openid in onGetCodeResult; onBindResult uses the returned account's
     * openid instead.
     */
    public String openId;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "***********************onCreate");
        setContentView(R.layout.activity_bind_phone_layout);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                phoneNumber = intent.getStringExtra("phonenum");
                bioRandomNum = intent.getStringExtra("bioRandomNum");
                openId = intent.getStringExtra("openid");
                // finish() only schedules closing. The rest of this method still runs and binds
                // the views.
                if (FunctionUtils.isInSetupWizard(loginPkgName)) {
                    VLog.e(TAG,"is not force bind and  from setupwizard ,finish  activity!!!");
                    finish();
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // The presenter is wired by field assignment, so activity and reporter must be set before
        // any callback reads them.
        presenter = new FingerprintForceBindPresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();

        phoneInput = findViewById(R.id.bind_phone_number_input);
        phoneInput.setHintText(getResources().getString(R.string.msg_login_phone_hint));

        verifyCodeInput = findViewById(R.id.bind_verify_code_input);
        verifyCodeInput.setHintText(getResources().getString(R.string.register_account_verify_input));

        verifyCodeTimer = findViewById(R.id.bind_get_verify_code_btn);
        regionCodeText = findViewById(R.id.bind_region_phone_code_text);
        downArrow = findViewById(R.id.bind_down_arrow);

        TextView bindTips = findViewById(R.id.tv_bind_tips);
        String tips = getResources().getString(R.string.bind_phone_tips);
        bindTips.setText(String.format(tips, DeviceInfo.brand));

        commitButton = findViewById(R.id.bind_commit_verify_code_btn);
        cancelButton = findViewById(R.id.bind_cancel_btn);
        contentContainer = findViewById(R.id.content_container);
        // Prefills a passed-in number and moves the cursor to its end.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            phoneInput.getEditText().setSelection(phoneNumber.length());
        }
        // The cancel button stays hidden, though it still gets a listener below.
        cancelButton.setVisibility(android.view.View.GONE);
        LayoutUtils.setMarginBottom(commitButton, getResources().getDimensionPixelSize(R.dimen.page_button_bottom));
        FontSizeUtils.limitFontSize(this, regionCodeText, 6);
        AccountConfig.getInstance().fetchRegionModeWithListener(new FingerPrintRegionModeListener(FingerPrintForceBindPhoneActivity.this));
        regionCodeText.setOnClickListener(new ChoseRegionClickListener(this));
        downArrow.setOnClickListener(new ForceBindChoseRegionClickListener(this));
        verifyCodeTimer.setOnClickListener(new ForceBindNextClickListener(this));
        commitButton.setOnClickListener(new ForceBindVerifyClickListener(this));
        cancelButton.setOnClickListener(new ForceBindCancelClickListener(this));

        // The page-entry report is sent from here only when all permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * 上报进入页面
     */
    @Override
    public final void onCancel2() {
        // Adds login_type "3" to the activity's report parameters before sending the page-entry
        // event.
        super.onCancel2();
        if (presenter != null) {
            BaseDialogActivity activity = presenter.activity;
            if (activity != null) {
                HashMap<String, String> params = activity.getReportParams();
                params.put("login_type", "3");
                app.report.ReportHelper.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_PAGE_IN, params);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored for every request code, including OK results.
        if (null == data) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // 10000 is the region picker: its returned code is stored and shown next to the phone
            // field.
            if (requestCode == 10000) {
                regionPhoneCode = data.getStringExtra("regionPhoneCode");
                regionCodeText.setText(regionPhoneCode);
            } else if (requestCode == 17) {
                int resultCodeType = data.getIntExtra("resultCodeType", 0);
                // Type 1 clears both inputs and restarts the code timer so the user can enter a
                // new number.
                if (1 == resultCodeType) {
                    phoneInput.setText("");
                    verifyCodeInput.setText("");
                    verifyCodeTimer.restartCountdown();
                } else if (2 == resultCodeType) {
                    Intent intent = new Intent();
                    intent.putExtra("resultCodeType", resultCodeType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 转屏页面刷新，两侧留白
        if (null == contentContainer) {
            return;
        }
        FunctionUtils.setLeftRightMargin(getBaseContext(),contentContainer,R.dimen.os2_account_page_content_padding,
                R.dimen.os2_account_page_content_padding);
    }

    /**
     * Detaches the presenter, resets the code timer and stops the SMS observer.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
        if (null != verifyCodeTimer) {
            verifyCodeTimer.resetCountdown();
        }
        if (null != verifyHelper) {
            verifyHelper.unregister();
        }
    }

    /**
     * 系统状态的恢复
     *
     * @param savedInstanceState 储存变量
     */
    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Keys match those written in onSaveInstanceState. The text is applied 100 ms later on the
        // main handler rather than at once.
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (null != savedInstanceState) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // A missing key gives null from getString, which is passed straight to
                    // setText.
                    phoneInput.setText(savedInstanceState.getString("account"));
                    verifyCodeInput.setText(savedInstanceState.getString("code"));
                }
            }, 100);
        }
    }

    /**
     * 系统状态的储存
     * @param outState 要存储的类
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Saves the current text under "account" and "code", read back in onRestoreInstanceState.
        outState.putString("account", phoneInput.getText());
        outState.putString("code", verifyCodeInput.getText());
    }

    /**
     * 绑定手机号结果回调
     *
     * @param resultCode  后端返回状态码
     * @param accountInfo 用户账号信息
     * @param resultData  结果数据
     */
    public final void onBindResult(final int resultCode, final AccountInfoEx accountInfo, final String resultData) {
        boolean isSuccess = resultCode == 0 || resultCode == 10111;
        if (isSuccess) {
            showResultCode(0, resultData);
            Intent data = new Intent();
            data.putExtra("bindResult", accountInfo);
            data.putExtra("resultCode",resultCode);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (10104 == resultCode) {
            showResultCode(0, resultData);
            finish();
        } else if (10136 == resultCode) {
            RebindPhoneActivity.launch(this, accountInfo);
        } else {
            showResultCode(0, resultData);
        }
        String openid = null;
        if (accountInfo != null) {
            openid = accountInfo.getOpenid();
        }
        // String.valueOf never yields an empty string, so a failure always reports its numeric
        // code, such as "10136", and a success reports "null".
        String reason = String.valueOf(resultCode);
        // Reporting happens after routing, so it also runs when finish() was just called above.
        BaseDialogActivity activity = presenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getReportParams();
            params.put("issuc", isSuccess ? "1" : "2");
            if (!TextUtils.isEmpty(openid)) {
                params.put("openid", openid);
            } else {
                params.put("openid", "null");
            }
            if (!isSuccess && !TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            params.put("login_type", "3");
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_COMMIT_BTN_CLICK, params);
        }
    }

    /**
     * 获取绑定手机短信验证码后的结果回调
     */
    public final void onGetCodeResult(final int resultCode, final String resultData) {
        // The message from resultData is shown for every result code before routing.
        showResultCode(0, resultData);
        if (resultCode == 0) {
            verifyCodeTimer.startCountdown();
            // 自动填充短信验证码
            if (!phoneInput.getText().contains("@")) {
                // A second request replaces the observer of the first, which stops here.
                if (null != verifyHelper) {
                    verifyHelper.unregister();
                }
                // The observer fills the code field on the first non-empty code, then unregisters
                // itself, so only one code is applied per request.
                verifyHelper = new SmsObserver(new SmsCodeCallback() {
                    @Override
                    public final void onCodeReceived(String code) {
                        if (!TextUtils.isEmpty(code)) {
                            verifyCodeInput.setText(code);
                            verifyCodeInput.getEditText().setSelection(code.length());
                        }
                        if (null != verifyHelper) {
                            verifyHelper.unregister();
                        }
                    }
                }, new VerifyHelper());
                verifyHelper.register(this);
            }
            // The code button is disabled after the countdown starts, which blocks repeat requests
            // while it runs.
            verifyCodeTimer.setEnabled(false);
        } else if (resultCode == 10104) {
            finish();
        } else if (resultCode == 10117) {
            verifyCodeTimer.restartCountdown();
        }

        // Only 0 is success here, unlike onBindResult, which also accepts 10111. A failing 10117
        // reports issuc "2" with reason "10117".
        boolean isSuccess = resultCode == 0;
        String reason = String.valueOf(resultCode);
        BaseDialogActivity activity = presenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getReportParams();
            params.put("issuc", isSuccess ? "1" : "2");
            if (!TextUtils.isEmpty(openId)) {
                params.put("openid", openId);
            } else {
                params.put("openid", "null");
            }
            if (!isSuccess && !TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            params.put("login_type", "3");
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_GET_CODE_BTN_CLICK, params);
        }
    }
}
