/*
 * Runs the screen where a user enters a verification code for a masked account during login and
 * hands the outcome back to the caller. onBeforeToolbarSetup reads the launch extras, wires the
 * views and listeners, and creates an IdentifyVerifyPresenter that points back at this activity.
 * handleVerifyResult reacts to a result code by starting the countdown, watching SMS, or posting
 * an IdentifyEvent on EventBus. The "ChooseDialog" list can open EmergencyContactIdentifyActivity
 * under request code 1, and onActivityResult turns its reply into this screen's own result.
 * finishWithResult delivers every result both through setResult and through an optional
 * ResultReceiver extra.
 */
package com.evmerel.account.feature.verify.ui;

import org.greenrobot.eventbus.EventBus;

import account.identify.IdentifyEvent;

import account.verify.listeners.EmptyFocusListener;
import account.verify.listeners.IdentifyAppealListener;
import account.verify.listeners.IdentifySendCodeListener;
import account.verify.listeners.IdentifySubmitListener;
import account.verify.listeners.IdentifyTextWatcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;

import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import app.ui.listeners.VerifyResultListener;
import common.CommonListDialog;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import json.JsonUtils;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.verify.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.feature.verify.web.EmergencyContactIdentifyActivity;
import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;

import sms.SmsBroadcastHelper;

import sms2.SmsObserverNew;


import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/feature_verify/IdentifyVerifyActivity")
public class IdentifyVerifyActivity extends BaseLoginActivity implements CommonDialog.DialogClickListener
{
    private static final String TAG = "IdentifyVerifyActivity";

    public static final int DEFAULT_CODE = 0;

    /** Opens the code check of a login; the result comes back under requestCode. */
    public static void start(Activity activity, String account, String encryptAccount, String randomNum,
                             String codeType, int requestCode, boolean isPhoneLogin) {
        Intent intent = new Intent(activity, IdentifyVerifyActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("encryptAccount", encryptAccount);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("codeType", codeType);
        intent.putExtra("isPhoneLogin", isPhoneLogin);
        intent.putExtra("from_type", "login");
        activity.startActivityForResult(intent, requestCode);
    }

    public String randomNum = "";

    /**
     * Masked account shown in the tip text. When it is empty, onBeforeToolbarSetup skips the tip,
     * the emergency-contact query and the text watcher. The report then sends stylename "null".
     */
    public String encryptAccount = "";

    /**
     * Overwritten by the from_type extra, which may be null. A null value makes the "login".equals
     * checks false.
     */
    public String fromType = "login";

    // 用哪个验证码类型去校验
    public String codeType = "107";

    public CustomEditView verifyInputView;

    public VButton commitButton;

    public LinearLayout contentContainer;

    public TextView verifyTipView;

    /**
     * Created lazily on the first code-0 result in handleVerifyResult and unregistered in
     * onDestroy.
     */
    public SmsObserverNew smsReader;

    public VerifyCodeTimerTextView verifyCodeTimerView;

    public VdividerLineView verifyDivider;

    public ErrorTipsLayout errorTipsLayout;

    public IdentifyVerifyPresenter presenter;

    public TextView noUsePhoneTip;

    public boolean isPhoneLogin;

    public boolean unusedFlag = false;

    public long startTime = 0L;

    public CommonListDialog dialogController;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.phone_email_verify_activity);
        try
        {
            // If reading an extra throws, the fields assigned before the failure keep their new
            // values and the rest keep their defaults.
            Intent intent = getIntent();
            if (intent != null)
            {
                randomNum = intent.getStringExtra("randomNum");
                intent.getStringExtra("account");
                encryptAccount = intent.getStringExtra("encryptAccount");
                fromType = intent.getStringExtra("from_type");
                isPhoneLogin = intent.getBooleanExtra("isPhoneLogin", false);
                String stringExtra = intent.getStringExtra("codeType");
                if (!TextUtils.isEmpty(stringExtra))
                {
                    codeType = stringExtra;
                }
            }
        } catch (Exception e)
        {
            VLog.e(TAG, "", e);
        }
        contentContainer = findViewById(R.id.content_container);
        verifyCodeTimerView = findViewById(R.id.get_verify_code);

        presenter = new IdentifyVerifyPresenter();
        // The presenter keeps this back-reference, and onCancel2 reads it through
        // presenter.activity to build its report parameters.
        presenter.activity = this;
        presenter.reporter = new ReportHelper();

        verifyInputView = findViewById(R.id.phone_num_verify_input);
        verifyInputView.setHintText(getString(R.string.register_account_verify_input));
        verifyInputView.setInputType(InputType.TYPE_CLASS_NUMBER);

        commitButton = findViewById(R.id.commit_verify_btn);
        verifyTipView = findViewById(R.id.verify_identify_tip);
        verifyDivider = findViewById(R.id.verify_code_divider);
        errorTipsLayout = findViewById(R.id.verify_code_error_tips);
        noUsePhoneTip = findViewById(R.id.tv_phone_no_use);

        FontSizeUtils.limitFontSize(this, verifyCodeTimerView, 6);
        FunctionUtils.setupButtonLayout(this, commitButton);
        FunctionUtils.setupViewLayout(contentContainer);

        // With talkback on during login inside the setup wizard, the tip is made INVISIBLE. It
        // keeps its space but cannot be seen.
        if (FunctionUtils.sMIsTalkbackEnable && "login".equals(fromType) && FunctionUtils.isInSetupWizard(loginPkgName))
        {
            noUsePhoneTip.setVisibility(View.INVISIBLE);
        }

        commitButton.setEnabled(false);
        // This check runs after the talkback one, so GONE wins for code type "106" or for a
        // non-phone login.
        if ("106".equals(codeType) || !isPhoneLogin)
        {
            if (noUsePhoneTip != null)
            {
                noUsePhoneTip.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(encryptAccount))
        {
            TextView tipView = verifyTipView;
            String tips;
            if ("106".equals(codeType))
            {
                tips = getResources().getString(R.string.verify_identify_num_label_tip);
            } else
            {
                tips = getResources().getString(R.string.verify_identify_tips);
            }
            String finalTip;
            // Span bounds: the inserted account starts where the first '%' of the template was.
            // Its wrapped length gives the end. For example, "Code sent to %s" with a wrapped
            // account of 8 chars gives a span from 13 to 21.
            int startLen = tips.indexOf("%");
            finalTip = String.format(tips, FunctionUtils.wrapBidiText(this, encryptAccount));
            int endLen = startLen + FunctionUtils.wrapBidiText(this, encryptAccount).length();
            SpannableStringBuilder msgBuilder = new SpannableStringBuilder(finalTip);
            // Colours only the account inside the tip black, leaving the rest of the message in
            // the view's own colour.
            ForegroundColorSpan msgSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            msgBuilder.setSpan(msgSpan, startLen, endLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(msgBuilder);

            // Code type "111" asks for the emergency-contact status. Every other type queries with
            // the cached randomNum.
            if (!"111".equals(codeType)) {
                presenter.queryEmergencyContactWithCache(randomNum);
            } else {
                presenter.queryEmergencyContactStatus();
            }

            verifyInputView.textChangeListener = new IdentifyTextWatcher(this);

            TextView identifyTitle = findViewById(R.id.identify_title);
            FontFamilyUtils.applyDefaultTextStyle(identifyTitle);

            // On tablets, the title and the tip are centred horizontally.
            if (FunctionUtils.isTablet()){
                if (identifyTitle != null && identifyTitle.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) identifyTitle.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    identifyTitle.setLayoutParams(layoutParams);
                }
                verifyTipView.setGravity(Gravity.CENTER);
            }
        }

        commitButton.setOnClickListener(new IdentifySubmitListener(this));
        verifyCodeTimerView.setOnClickListener(new IdentifySendCodeListener(this));
        verifyInputView.focusListener = new EmptyFocusListener();
        if (noUsePhoneTip != null)
        {
            noUsePhoneTip.setOnClickListener(new IdentifyAppealListener(this));
        }
        // When all permissions are already granted, this calls onCancel2 directly, which sends the
        // page-in report right away.
        if (isAllPermissionGranted())
        {
            onCancel2();
        }
    }


    public final void showTokenInvalidActivity()
    {
        CommonUtils.logByMode("AccountVerifyActivity", "----- showTokenInvalidActivity----- ");
        // Skips the launch when AccountVerifyActivity is already on top, so repeated calls do not
        // stack copies. CLEAR_TOP with SINGLE_TOP reuses an existing instance. The zero transition
        // turns off the animation.
        if (!AccountVerifyActivity.class.getName().equals(ActivityStack.getInstance().getTopActivityClassName()))
        {
            Intent intent = new Intent(this, AccountVerifyActivity.class);
            intent.putExtra("verifyType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 2);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onCancel2()
    {
        // Sends the page-in trace event. params comes from the view and gets stylename and the
        // page source from codeType before it is reported.
        super.onCancel2();
        BaseView view = presenter.activity;
        if (view != null)
        {
            HashMap<String, String> params = view.getReportParams();
            // "2" for an e-mail account, "1" for a phone number
            if (!TextUtils.isEmpty(encryptAccount))
            {
                params.put("stylename", encryptAccount.contains("@") ? "2" : "1");
            } else
            {
                // The literal string "null" is sent when there is no masked account, not a missing
                // value.
                params.put("stylename", "null");
            }
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.IDENTIFY_VERIFY_ACTIVITY_PAGE_IN;
            IdentifyVerifyPresenter.putPageFrom(codeType, params);
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here, which is the emergency-contact page started from
        // onDialogItemClick, and only when it succeeds with data.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null)
        {
            dialogController.dismissDialog();
            // For code type "111", the page returns just a new randomNum, which is passed straight
            // through to the caller.
            if ("111".equals(codeType))
            {
                String rand = data.getStringExtra("randomNum");
                Intent intent = new Intent();
                intent.putExtra("randomNum", rand);
                finishWithResult(intent);
                finish();
            } else
            {
                String resultStr = data.getStringExtra("resultJson");
                try
                {
                    JSONObject resultJson = new JSONObject(resultStr);

                    int resultCode2 = JsonUtils.getJsonInt("code", resultJson);
                    // The server message is shown for every code, before success is checked.
                    showResultCode(0, JsonUtils.getJsonString("msg", resultJson));

                    boolean isPass = false;
                    // Only code 0 ends the screen. The "data" object is mapped to AccountInfoEx
                    // and returned with the code. For example, {"code":0,"msg":"ok","data":{...}}
                    // finishes with verifyResult set.
                    if (resultCode2 == 0)
                    {
                        JSONObject dataJson = JsonUtils.getJsonObject("data", resultJson);
                        AccountInfoEx accountInfoEx = new Gson().fromJson(dataJson.toString(), AccountInfoEx.class);
                        Intent intent = new Intent();
                        intent.putExtra("verifyResult", accountInfoEx);
                        intent.putExtra("resultCode", resultCode2);
                        finishWithResult(intent);
                        finish();
                        isPass = true;
                    }
                    // finish() does not stop this method, so the event and the commit report still
                    // run after a success. They also run on failure, with isPass false.
                    EventBus.getDefault().post(new IdentifyEvent(resultCode2, isPass));
                    presenter.reportCommit(encryptAccount, codeType, String.valueOf(resultCode2), isPass);
                } catch (JSONException e)
                {
                    VLog.e(TAG, "updateCommitResult error", e);
                }
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        IdentifyVerifyPresenter identifyPresenter = presenter;
        if (identifyPresenter != null)
        {
            // Passes this activity to the presenter's initViewIfPresent during teardown.
            identifyPresenter.initViewIfPresent(this);
        }
        if (smsReader != null)
        {
            // Stops the SMS observer registered in handleVerifyResult so that it does not outlive
            // the activity.
            smsReader.unregister();
        }
    }

    public final void finishWithResult(Intent intent)
    {
        // Does not finish the activity, so callers call finish() themselves afterwards.
        setResult(RESULT_OK, intent);
        if (null != getIntent())
        {
            // A caller that supplied a ResultReceiver also gets the same extras through it, in
            // addition to onActivityResult.
            ResultReceiver mReceiver = getIntent().getParcelableExtra("resultReceiver");
            if (mReceiver != null)
            {
                mReceiver.send(RESULT_OK, intent.getExtras());
            }
        }
    }

    public final void handleVerifyResult(int code, String msg)
    {
        // Code 0 starts the resend countdown and broadcasts the stored phonenum. 10117 restarts
        // the countdown. Every code, including unlisted ones, still shows msg below.
        switch (code)
        {
            case 0:
                verifyCodeTimerView.startCountdown();
                SmsBroadcastHelper.sendReceivedSmsBroadcast(BBKAccountManager.getInstance().getUserData("phonenum"));
                break;
            case 10117:
                verifyCodeTimerView.restartCountdown();
                break;
        }
        showResultCode(0, msg);
        if (code == 0)
        {
            // SMS reading is set up only when a SIM is usable and READ_SMS is granted. The
            // observer is built once and registered again on each successful send.
            if (FunctionUtils.hasSimAndEnable(this))
            {
                if (PermissionsHelper.isPermissionGranted(Manifest.permission.READ_SMS))
                {
                    if (smsReader == null)
                    {
                        smsReader = new SmsObserverNew(new VerifyResultListener(this), new VerifyHelper());
                    }
                    smsReader.register(this);
                }
            }
        } else
        {
            // 10104 closes the screen. Every non-zero code, 10117 included, is posted as a failed
            // IdentifyEvent.
            if (code == 10104)
            {
                finish();
            }
            EventBus.getDefault().post(new IdentifyEvent(code, false));
        }
    }

    /**
     * 显示错误提示
     */
    public final void showErrorTips(String errorTips, boolean isShowTips)
    {
        if (errorTipsLayout == null)
        {
            return;
        }
        // An empty text keeps the previous error text but still applies isShowTips. With talkback
        // on, focus moves from the input to the tips, and the error is announced.
        if (!TextUtils.isEmpty(errorTips))
        {
            errorTipsLayout.setErrorTipsText(errorTips);
            if (FunctionUtils.sMIsTalkbackEnable)
            {
                verifyInputView.clearFocus();
                errorTipsLayout.requestFocus();
                errorTipsLayout.announceForAccessibility(BaseLib.getContext().getResources().getString(R.string.msg_code_error_des));
            }
        }
        errorTipsLayout.setErrorTipsVisible(isShowTips);
        // The divider turns red whenever the tips are shown and back when they are hidden.
        verifyDivider.setColorWhiteToRed(isShowTips);
    }

    @Override
    public final void onDialogItemClick(int index, String tag)
    {
        RequestTextHelpers.logErrorCode("onCommonListItemClick , index:", "tag", tag, index, TAG);
        // Only the "ChooseDialog" list is handled, and only indexes 0 and 1. Other tags and
        // indexes do nothing. isNotRapidClick drops repeated taps.
        if ("ChooseDialog".equals(tag))
        {
            if (index == 0)
            {
                if (FunctionUtils.isNotRapidClick())
                {
                    String rand = randomNum;
                    String type = codeType;
                    // authRandomNum is not declared in this class, so it is inherited from the
                    // superclass.
                    String authRand = authRandomNum;
                    int defaultCode = EmergencyContactIdentifyActivity.DEFAULT_CODE;
                    Intent intent = new Intent(this, EmergencyContactIdentifyActivity.class);
                    intent.putExtra("randomNum", rand);
                    intent.putExtra("codeType", type);
                    intent.putExtra("authAppRandomNum", authRand);
                    // Request code 1 ties this launch to the handling in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            } else if (index == 1)
            {
                if (FunctionUtils.isNotRapidClick())
                {
                    // The second entry opens the appeal page by route path rather than by class.
                    ARouterWrapper.buildPostcard(this, "/feature_security/AccountAppealActivity").navigation(this);
                }
            }
        }
    }
}
