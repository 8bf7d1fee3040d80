/*
 * Runs the screen where a user binds a phone number during an OAuth authorization. It reads the
 * client id from the launching Intent and wires the region, send-code and commit buttons to
 * listener classes that get this activity. Sending codes and reporting results are handed to
 * AuthorizeBindPhonePresenter. Send outcomes come back through handleVerifyResult, which starts a
 * countdown and an SMS observer or opens a captcha popup. Bind outcomes come through
 * handleBindResult, which finishes with RESULT_OK, opens a rebind page, or shows the error.
 * Picker, token and rebind results arrive in onActivityResult, and leaving always goes through a
 * confirm dialog.
 */
package com.evmerel.account.feature.oauth.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;

import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.oauth.presenter.AuthorizeBindPhonePresenter;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;
import sms2.SmsObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps the views, the selected area code, the client id and the live SmsObserver as fields, so
 * listener classes built with this activity can reach them.
 */
public class AuthorizeBindPhoneActivity extends BaseLoginActivity {

    private static final String TAG = "AuthorizeBindPhoneActivity";
    public CustomEditView verifyCodeInput = null;
    public CustomEditView phoneNumberInput = null;
    public VerifyCodeTimerTextView getVerifyCodeButton = null;
    public TextView regionCodeText;
    public ImageView downArrowView;
    public TextView verifyCodeLabel;
    public LinearLayout contentContainer;
    public VButton commitButton;

    /**
     * Replaced on every successful code send and unregistered in onDestroy, so at most one
     * observer stays registered.
     */
    public SmsObserver smsObserver;
    /**
     * Set from the region picker result under request code 10000 and passed unchanged to
     * sendVerifyCode.
     */
    public String areaCode;

    public com.torviria.widget.dialog.i_2 backDialog;
    /**
     * Sent as app_id in the page-in, commit and send-code reports and passed to sendVerifyCode; it
     * stays null if reading the extras throws before it is set.
     */
    public String clientId;

    /**
     * Created in onBeforeToolbarSetup with its activity pointing back here; the report blocks read
     * presenter.activity and skip reporting when it is null.
     */
    public AuthorizeBindPhonePresenter presenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "------------------onCreate-------------------");

        //先设置layout
        setContentView(R.layout.activity_authrize_bind_phone_activity);

        //解析Intent
        Intent intent = getIntent();
        // Extras are read inside a try so a failure only logs, and setup continues with whatever
        // clientId holds.
        try {
            String  scope = intent.getStringExtra("scope");
            String  scopeType1 = intent.getStringExtra("scopeType1");
            String  scopeType2 = intent.getStringExtra("scopeType2");
            String  scopeId1 = intent.getStringExtra("scopeId1");
            String  scopeId2 = intent.getStringExtra("scopeId2");
            clientId = intent.getStringExtra("client_id");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        //初始化presenter
        presenter = new AuthorizeBindPhonePresenter();
        // Report code in this class reads this field back as a BaseView to get the report
        // parameters.
        presenter.activity = this;
        presenter.reporter = new ReportHelper();

        //初始化
        phoneNumberInput = findViewById(R.id.bind_phone_number_input);
        phoneNumberInput.setHintText(getResources().getString(R.string.msg_login_phone_hint));
        verifyCodeInput = findViewById(R.id.bind_verify_code_input);
        verifyCodeInput.setHintText(getResources().getString(R.string.register_account_verify_input));

        getVerifyCodeButton = findViewById(R.id.bind_get_verify_code_btn);
        verifyCodeLabel = findViewById(R.id.verify_code_input_label);
        regionCodeText = findViewById(R.id.bind_region_phone_code_text);
        downArrowView = findViewById(R.id.bind_down_arrow);
        commitButton = findViewById(R.id.bind_commit_verify_code_btn);
        contentContainer = findViewById(R.id.content_container);

        //顶部提示
        TextView tipsView = findViewById(R.id.tv_bind_tips);
        // The tips string is a format pattern filled with the device brand name.
        String tipsFormat = getString(R.string.bind_phone_tips);
        String brandName = DeviceInfo.brand;
        tipsView.setText(String.format(tipsFormat, brandName));

        //限制验证码按钮和区号文字的字体大小
        FontSizeUtils.limitFontSizes(this, new ArrayList() {
            {
                add(getVerifyCodeButton);
                add(regionCodeText);
            }
        }, 6);

        AccountConfig.getInstance().fetchRegionModeWithListener(new RegionModeListener(this));

        regionCodeText.setOnClickListener(new ChooseRegionClickListener(this));  //打开选择国家区号页面
        downArrowView.setOnClickListener(new ChooseRegionButtonListener(this));
        getVerifyCodeButton.setOnClickListener(new SendPhoneCodeClickListener(this));    //发送验证码
        commitButton.setOnClickListener(new VerifyCodeClickListener(this));     //提交绑定

        // The page-in event is sent through onCancel2 here only when every permission is already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // verifyCodeInput is assigned in onBeforeToolbarSetup, so this must run after it or the
        // assignment throws a NullPointerException.
        verifyCodeInput.focusListener = new EditFocusChangeListener(this);
    }

    @Override
    public final void onCancel2() {
        //页面初始化操作上报
        super.onCancel2();

        // Reports only when the presenter exists and still holds its view; widget_state is fixed
        // to 1 and app_id carries clientId.
        if (presenter != null) {
            BaseView view = presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getReportParams();
                params.put("widget_state", "1");
                params.put("app_id", clientId);
                app.report.ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_BIND_PHONE_PAGE_IN, params);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Request code 17 is the rebind page opened from handleBindResult. resultCodeType 1
            // clears both inputs and restarts the countdown, and 2 ends this page with RESULT_OK.
            // Any other value, including a missing extra read as 0, does nothing.
            case 17:
                int resultCodeType = data.getIntExtra("resultCodeType", 0);
                if (1 == resultCodeType) {
                    phoneNumberInput.setText("");
                    verifyCodeInput.setText("");
                    getVerifyCodeButton.restartCountdown();
                } else if (2 == resultCodeType) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 1:
                // The returned token and constId are forwarded with the trimmed phone number, the
                // current areaCode and clientId.
                String token = data.getStringExtra("token");
                String constId = data.getStringExtra("constId");
                presenter.sendVerifyCode(phoneNumberInput.getText().trim(), areaCode, token, constId, clientId);
                break;
            case 10000:
                // The picked code replaces areaCode and is shown in the region text, so later
                // sends use it.
                areaCode = data.getStringExtra("regionPhoneCode");
                StringBuilder builder = new StringBuilder("onActivityResult() , mAreaCode=");
                androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(areaCode, TAG, builder);
                regionCodeText.setText(areaCode);
                break;
            default:
                break;
        }
    }

    /**
     * Back never closes the page directly; it opens the confirm dialog.
     */
    @Override
    public final void onBackPressed() {
        showBackDialog();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is adjusted while the container is null; otherwise both side margins are reset
        // to the same page padding dimension.
        if (contentContainer == null) {
            return;
        }
        FunctionUtils.setLeftRightMargin(getBaseContext(), contentContainer,
                R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding);
    }


    @Override
    public final void onRestoreInstanceState(Bundle r) {
        super.onRestoreInstanceState(r);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (r != null) {
            // The inputs are refilled after a 100 ms post on the main handler. They use the
            // account and code keys written by onSaveInstanceState.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneNumberInput.setText(r.getString("account"));
                    verifyCodeInput.setText(r.getString("code"));
                }
            }, 100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putString("account", phoneNumberInput.getText());
        outState.putString("code", verifyCodeInput.getText());
    }

    /**
     * Built fresh on each back press or navigation click. The listener paired with the
     * positive-button string only reports and leaves the page open. The close-button listener sets
     * RESULT_CANCELED and finishes.
     */
    public final void showBackDialog() {
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(this, -2);
        builder.B(R.string.bind_phone_dialog_message);
        builder.F(R.string.bind_phone_dialog_positive_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseView view = presenter.activity;
                if (view != null) {
                    HashMap<String, String> params = view.getReportParams();
                    app.report.ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_BIND_BACK_DIALOG_POSITIVE_CLICK, params);
                }
            }
        });
        builder.D(R.string.bind_phone_dialog_close_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AuthorizeBindPhoneActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        backDialog = builder.a();
        backDialog.setCanceledOnTouchOutside(false);
        // Showing is skipped while finishing, and any exception from show is swallowed. The show
        // event below is still reported in both cases.
        try {
            if (!this.isFinishing()) {
                backDialog.show();
            }
        } catch (Exception e) {
        }
        BaseView view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_BIND_BACK_DIALOG_SHOW, params);
        }
    }

    /**
     * Handles the bind outcome, where code 0 means success. The commit report is sent first, then
     * one of three branches runs.
     */
    public final void handleBindResult(int code, AccountInfoEx acc, String errorDesc) {
        RequestTextHelpers.logErrorCode("code=", ",msg=", errorDesc, code, TAG);
        showDialog();
        String reason = String.valueOf(code);
        BaseView view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("widget_state", "1");
            // Worked example: code 10136 gives issuc 2 and reason "10136", while code 0 gives
            // issuc 1 and reason "null".
            params.put("issuc", code == 0 ? "1" : "2");
            params.put("app_id", clientId);
            if (code != 0 && !TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_BIND_PHONE_COMMIT_BTN_CLICK, params);
        }

        // On success the account's phone is pushed to BBKAccountManager under phonenum only when
        // it is non-empty, then the page closes with RESULT_OK.
        if (code == 0) {
            //成功，告知上一个页面
            String phoneFromAccountInfo = acc.getAccount();
            if (!TextUtils.isEmpty(phoneFromAccountInfo)) {
                BBKAccountManager.getInstance().updateAndNotifyAccountInfo("phonenum", phoneFromAccountInfo);
            }
            showResultCode(0, errorDesc);
            setResult(RESULT_OK);
            finish();
        } else if (10136 == code) { // 10136表示需要换绑手机号，跳转到RebindPhoneActivity
            // The rebind page gets profile fields from acc and pageType 2, and its result returns
            // as request code 17; with a null acc this branch does nothing visible.
            if (acc != null) {
                ARouterWrapper.buildPostcard(this, "/feature_login/RebindPhoneActivity")
                        .withString("avatar", acc.getSmallAvatar())
                        .withString("registerTime", acc.getRegisterDate())
                        .withString("realName", acc.getRealNameInfo())
                        .withString("randomNum", acc.getRandomNum())
                        .withString("nickname", acc.getNickname())
                        .withInt("pageType", 2)
                        .navigation(this, 17);
            }
        } else {
            showResultCode(0, errorDesc);
        }
    }

    /**
     * Handles the outcome of a send-code request. After the switch the result is always reported,
     * with success true only for errorCode 0, even for 10104 after finish has been called.
     */
    public final void handleVerifyResult(String errorDesc, JSONObject result, int errorCode) {
        showDialog();

        switch (errorCode) {
            case 0:
                //成功
                showResultCode(0, errorDesc);
                // The countdown starts before the SMS observer is set up to auto-fill the code
                // through AutoFillCodeListener.
                getVerifyCodeButton.startCountdown();
                AutoFillCodeListener smsObserverListener = new AutoFillCodeListener(this);
                // The observer is created fresh on every successful send; the earlier one is
                // unregistered first.
                if (smsObserver != null) {
                    smsObserver.unregister();
                }
                smsObserver = new SmsObserver(smsObserverListener, new VerifyHelper());
                smsObserver.register(this);
                break;
            case 10104:
                // 10104 shows the message and closes the page.
                showResultCode(0, errorDesc);
                this.finish();
                break;
            case 10110:
                //弹出验证
                if (result != null) {
                    // picUrl holds a JSON string that is parsed twice, once for sdkUrl and once
                    // for sdkParams. Both go to the captcha popup with request code 12. An empty
                    // picUrl or a parse failure opens nothing.
                    String verifyDialogSdkInfo = result.optString("picUrl");
                    if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("picUrl=", verifyDialogSdkInfo, TAG, verifyDialogSdkInfo)) {
                        try {
                            String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(verifyDialogSdkInfo));
                            String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(verifyDialogSdkInfo));
                            CommonUtils.logByMode(TAG, "sdkUrl=" + sdkUrl);
                            CommonUtils.logByMode(TAG, "sdkParams=" + sdkParams);
                            VerifyPopupActivity.startPopup(this, 12, sdkUrl, sdkParams, 1);
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                }
                break;
            case 10117:
                // 10117 shows the message and restarts the countdown instead of starting it.
                showResultCode(0, errorDesc);
                getVerifyCodeButton.restartCountdown();
                break;
            default:
                //发送失败
                showResultCode(0, errorDesc);
                break;
        }
        boolean success = (0 == errorCode);
        presenter.reportSendCodeResult(String.valueOf(errorCode), clientId, success);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the observer from outliving the page.
        if (smsObserver != null) {
            smsObserver.unregister();
        }
    }

    @Override
    public final void onNavigationClick()
    {
        // The toolbar navigation uses the same confirm dialog as the back key, so the user cannot
        // close the page without going through it.
        showBackDialog();
    }
}
