/*
 * Runs a two-factor check as a dialog shown over a transparent activity, and reports the outcome
 * through setResult and an optional ResultReceiver extra. onBeforeToolbarSetup reads the extras
 * and wires a DoubleCheckDialogVerifyPresenter with this view, a reporter and verifyFrom, then
 * calls showVerifyDialog4 to build the dialog. verifyFrom selects the mode: 3 asks for the
 * password before closing double check, 4 and 5 ask for an SMS code with a countdown, and any
 * other value asks for the password. setVerDialogListener3 wires the listener classes onto the
 * dialog and its input. checkPosBtnState gates the confirm button, and handleVerifyError turns a
 * result code into success, a passed-back code or a rebuilt dialog. The countdown, randomNum and
 * the get-code flag survive activity recreation through the saved state.
 */
package com.evmerel.account.feature.verify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.presenter.DoubleCheckDialogVerifyPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;

import collection.CollectionUtils;

import app.switchui.CommonUtils;

import account.verify.listeners.DoubleCheckCancelListener;
import account.verify.listeners.DoubleCheckConfirmListener;
import account.verify.listeners.DoubleCheckDismissListener;
import account.verify.listeners.DoubleCheckForgetListener;
import account.verify.listeners.DoubleCheckNoMsgListener;
import account.verify.listeners.DoubleCheckSubmitListener;
import account.verify.listeners.DoubleCheckTextListener;

import app.navigation.FindPasswordNavigator;
import app.navigation.SecurityNavigator;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 双因子验证
 */
@Route(path = "/feature_verify/DoubleCheckVerifyDialogActivity")
public class DoubleCheckVerifyDialogActivity extends BaseLoginActivity {
    private static final String TAG = "DoubleCheckVerifyDialogActivity";
    public String encryptPhoneNum;
    public String randomNum;
    public String accountName;
    /**
     * Mode selector, and also the default when the extra is absent: 3 is the close-double-check
     * password mode, 4 and 5 are code modes, and anything else is the password mode.
     */
    public int verifyFrom = 4;
    public String areaCode;
    public String phoneNum;
    public String iccid;
    public TextView dialogContentText;
    public CustomEditView pwdEditView;
    public TextView findPwdText;
    public TextView notReceiveText;
    public VerifyCodeTimerTextView getCodeTimerText;
    /**
     * The dialog currently shown. Each showVerifyDialog4 replaces it, and onDestroy dismisses and
     * clears it.
     */
    public i_2 verifyDialog;
    public boolean needShowDialog = true;
    /**
     * Remaining countdown taken from getCodeTimerText.getCurTime(). When it is above 0, a rebuilt
     * dialog restarts the timer from this value.
     */
    public long curTime = 0;
    public DoubleCheckDialogVerifyPresenter presenter;
    /**
     * Read by checkPosBtnState: in modes 4 and 5, a code of 6 or more characters enables confirm
     * only while this is true. It is saved across recreation.
     */
    public boolean getCodeHasClick = false;
    public VButton positiveButton;
    public ScrollView contentScrollView;


    @Override
    public final void applyTheme() {
        super.applyTheme();
        setTheme(R.style.Theme_Account_Transparent);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before showVerifyDialog4 runs, so the rebuilt dialog continues the
            // countdown instead of resetting it.
            curTime = savedInstanceState.getLong("curTime");
        }

        CommonUtils.logByMode(TAG, "onCreate() enter ");
        FunctionUtils.setScreenSecure(this);
        getDataFromIntent();
        FunctionUtils.clearDimBehind(this);

        // The presenter must exist before showVerifyDialog4, which assigns presenter.timerView.
        presenter = new DoubleCheckDialogVerifyPresenter();
        presenter.view = this;
        BBKAccountManager.getInstance();
        presenter.reporter = new ReportHelper();
        // Copied after getDataFromIntent, so the presenter sees the mode from the intent rather
        // than the field default.
        presenter.verifyFrom = verifyFrom;

        showVerifyDialog4();
        if (isAllPermissionGranted()) {
            // Reports the dialog-show event, but only when all permissions are granted.
            onCancel2();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            getCodeHasClick = savedInstanceState.getBoolean("getCodeHasClick");
            CommonUtils.logByMode(TAG, "mGetCodeHasClick, " + getCodeHasClick);
            String pwd = savedInstanceState.getString("pwd");
            if (!TextUtils.isEmpty(pwd)) {
                pwdEditView.setText(pwd);
            }

            // An empty saved value leaves the presenter's current randomNum unchanged.
            String randonNumTemp = savedInstanceState.getString("randomNum");
            if (!TextUtils.isEmpty(randonNumTemp) && presenter != null) {
                presenter.randomNum = randonNumTemp;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        if (getCodeTimerText != null) {
            // Values under 1000 are saved as 0. For example, 800 becomes 0 and no countdown
            // restarts, while 45000 is kept as 45000.
            curTime = getCodeTimerText.getCurTime() < 1000 ? 0 : getCodeTimerText.getCurTime();
        }
        if (presenter != null) {
            outState.putString("randomNum", presenter.randomNum);
        }
        outState.putLong("curTime", curTime);
        outState.putBoolean("getCodeHasClick", getCodeHasClick);
        DeviceCodeLogUtils.logFlag(new StringBuilder("mGetCodeHasClick, "), getCodeHasClick, TAG);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logByMode(TAG, "*****onStop");
    }

    @Override
    public final void onAccountNameChanged(String accountName) {
        // do nothing
    }

    @Override
    public final void onRetry() {
        // A retry closes this screen instead of rebuilding the dialog.
        finish();
    }

    /**
     * 上报弹框展示
     */
    @Override
    public final void onCancel2() {
        // Sends DC_COMMON_DIALOG_SHOW with the presenter's report params, and only while the
        // presenter still holds a view.
        DoubleCheckDialogVerifyPresenter presenter = this.presenter;
        if (presenter.view != null) {
            HashMap<String, String> map = presenter.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.DC_COMMON_DIALOG_SHOW;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }

    @Override
    public final Map buildRequest(HashMap map) {
        // Adds popupLogin=1 only to a non-empty map and only when popupWinLogin is set.
        if (CollectionUtils.isNotEmpty(map) && popupWinLogin) {
            map.put("popupLogin", "1");
        }
        return super.buildRequest(map);
    }

    @Override
    public final void dismissLoading() {
        // With no network the loading is not dismissed here. A toast is shown and the dialog is
        // rebuilt, which clears the typed input; when connected, the superclass handles it.
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            showToast(R.string.account_vsb_network_error_tips, 0);
            showVerifyDialog4();
        } else {
            super.dismissLoading();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(requestCode, resultCode, "onActivityResult(), requestCode=", ",resultCode=",
                TAG);
        // Only a successful result for request code 2007 opens the security page. Page type 5 is
        // used with the presenter's inputAccount when codeSent is set, otherwise type 1 with no parameter.
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
            DoubleCheckDialogVerifyPresenter presenter = this.presenter;
            DoubleCheckVerifyDialogActivity target = presenter.view;
            if (target != null) {
                if (presenter.codeSent) {
                    SecurityNavigator.openDoubleCheckFromSecurity(target, 5, presenter.inputAccount,
                            BaseLib.getContext().getString(R.string.account_findpassword));
                } else {
                    SecurityNavigator.openDoubleCheckFromSecurity(target, 1, null,
                            BaseLib.getContext().getString(R.string.account_findpassword));
                }
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // ROM 12 or above slides in and out; older versions finish with no animation.
        if (FunctionUtils.isRom12OrAbove()) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode(TAG, "*****onDestroy");
        // Dismissing here keeps the dialog window from outliving its activity.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        CommonUtils.logByMode(TAG, "onCommonPositiveClick,tag:" + tag);
        // When no-login is supported, find-password opens with "1" before finishing. Both paths
        // then report RESULT_CANCELED.
        if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            finish();
        } else {
            FindPasswordNavigator.openFindPassword(this, "1");
            finish();
        }
        setResultAndNotify(new Intent(), Activity.RESULT_CANCELED);
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        CommonUtils.logByMode(TAG, "onCommonNegativeClick,tag:" + tag);
        // Cancel reports RESULT_CANCELED to both the caller and any ResultReceiver before closing.
        setResultAndNotify(new Intent(), Activity.RESULT_CANCELED);
        finish();
    }

    private void getDataFromIntent() {
        CommonUtils.logByMode(TAG, "getDataFromIntent() enter");
        try {
            Intent intent = getIntent();
            // With no intent, every field keeps its default, so verifyFrom stays 4.
            if (intent == null) {
                VLog.w(TAG, "getIntent() is null,do nothing...");
                return;
            }
            verifyFrom = intent.getIntExtra("verifyFrom", 4);
            encryptPhoneNum = intent.getStringExtra("encryptPhoneNum");
            randomNum = intent.getStringExtra("randomNum");
            areaCode = intent.getStringExtra("areaCode");
            phoneNum = intent.getStringExtra("phoneNum");
            iccid = intent.getStringExtra("iccid");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        VLog.i(TAG, "mVerifyFrom=" + verifyFrom);
    }

    /**
     * Each call builds a new dialog from a freshly inflated view. Typed input and view references
     * are therefore replaced, and the previous dialog is dismissed without its dismiss listener,
     * so the activity stays open for the new one.
     * This is also called after a verify error and after a network failure.
     */
    public final void showVerifyDialog4() {
        CommonUtils.logByMode(TAG, "showVerifyDialog() enter");
        if (isFinishing()) {
            VLog.e(TAG, "show password dialog, but activity is finish");
            return;
        }
        if (verifyDialog != null && verifyDialog.isShowing()) {
            CommonUtils.logByMode(TAG, "dialog is showing");
            verifyDialog.setOnDismissListener(null);
            verifyDialog.dismiss();
        }

        needShowDialog = true;
        k_2 verifyDialogBuilder = new k_2(DoubleCheckVerifyDialogActivity.this, -2);
        LayoutInflater mInflater = getLayoutInflater();
        // ROM 13 or above uses the os2 layout; older ROMs use the classic one.
        View view = mInflater.inflate(FunctionUtils.isRom13OrAbove() ?
                R.layout.double_check_dialog_layout_os2 : R.layout.double_check_dialog_layout, null);
        notReceiveText = (TextView) view.findViewById(R.id.tv_account_code_error);
        // The "not received" link is shown only in code modes 4 and 5.
        if (verifyFrom == 4 || verifyFrom == 5) {
            notReceiveText.setVisibility(View.VISIBLE);
            notReceiveText.setText(getString(R.string.msg_not_receive));
        } else {
            notReceiveText.setVisibility(View.GONE);
        }
        dialogContentText = (TextView) view.findViewById(R.id.dialog_content);
        getCodeTimerText = (VerifyCodeTimerTextView) view.findViewById(R.id.get_msg_code);
        contentScrollView = (ScrollView) view.findViewById(R.id.dialog_content_scrollview);
        if (curTime > 0) {
            getCodeTimerText.setTotalTime(curTime);
            getCodeTimerText.startCountdown();
        }
        // The presenter is pointed at the new timer view on every rebuild, because the old view is
        // dropped with the old dialog.
        presenter.timerView = getCodeTimerText;
        findPwdText = (TextView) view.findViewById(R.id.find_pwd);
        if (FunctionUtils.sMIsTalkbackEnable && FunctionUtils.isInSetupWizard(loginPkgName)) {
            //无障碍模式下隐藏忘记密码入口
            findPwdText.setVisibility(View.INVISIBLE);
        }
        pwdEditView = (CustomEditView) view.findViewById(R.id.dialog_pwd);
        pwdEditView.setEditLayoutMarginEnd(FunctionUtils.dp2px(8.0F));
        // Focus goes to the input unless the device is landscape on a large layout that is not a
        // tablet. In that case the content scrolls, with a scrollbar that never fades.
        if (FunctionUtils.isTablet() || FunctionUtils.isScreenNotLargeLayout(this) || !isLandscape()) {
            pwdEditView.requestFocus();
        } else {
            //横屏时内容区域可滚动
            contentScrollView.setScrollBarFadeDuration(Integer.MAX_VALUE);
            contentScrollView.setScrollbarFadingEnabled(false);
        }
        if (!FunctionUtils.isRom13OrAbove()) {
            // The extra 16dp start padding applies only to code modes on ROMs below 13.
            if (verifyFrom == 4 || verifyFrom == 5) {
                pwdEditView.setPadding(FunctionUtils.dp2px(16.0F), 0, 0, 0);
            }
        }
        //区分不同的场景显示不同的标题和内容
        if (verifyFrom == 3) {
            pwdEditView.setPwdEditView(true);
            pwdEditView.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
            pwdEditView.setHintText(getString(R.string.toast_input_password));

            // Mode 3 shows the brand in the title and the display account in the content. The
            // account is wrapped for bidirectional text.
            verifyDialogBuilder.I(String.format(getString(R.string.account_verify_dialog_title),
                    DeviceInfo.brand));
            dialogContentText.setText(String.format(getString(R.string.close_double_check_dialog_msg), DeviceInfo.brand,
                    FunctionUtils.wrapBidiText(this, BBKAccountManager.getInstance().getDisplayAccount())));
        } else {
            verifyDialogBuilder.I(String.format(getString(R.string.double_check_login_dialog_title),
                    DeviceInfo.brand));
            if (verifyFrom == 4 || verifyFrom == 5) {
                // Code mode hides the forgot-password link, shows the get-code timer and turns the
                // input into a plain field for the code.
                findPwdText.setVisibility(View.INVISIBLE);
                getCodeTimerText.setVisibility(View.VISIBLE);
                pwdEditView.setHintText(getString(R.string.register_account_verify_input));
                pwdEditView.setPwdEditView(false);
                dialogContentText.setText(String.format(getString(R.string.double_check_login_dialog_code), FunctionUtils.wrapBidiText(this, encryptPhoneNum)));
            } else {
                // Password mode shows the masked phone number and a password input. The
                // show-password switch is hidden for time-management roles.
                dialogContentText.setText(String.format(getString(R.string.double_check_login_dialog_msg), FunctionUtils.wrapBidiText(this, encryptPhoneNum)));
                pwdEditView.setHintText(getString(R.string.toast_input_password));
                pwdEditView.setPwdEditView(true);
                pwdEditView.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
            }
        }

        dialogContentText.setVisibility(View.VISIBLE);
        if (FunctionUtils.isIqooRom11()) {
            pwdEditView.setBackground(getResources().getDrawable(R.drawable.dialog_edit_bg_iqoo));
        }
        verifyDialogBuilder.J(view);
        // Both buttons are given null here; their click handling is attached in
        // setVerDialogListener3.
        verifyDialogBuilder.F(R.string.ok_label, null);
        verifyDialogBuilder.D(R.string.cancle, null);
        verifyDialog = verifyDialogBuilder.a();
        verifyDialog.k();
        verifyDialog.setCanceledOnTouchOutside(true);
        if (verifyDialog != null) {
            Window window = verifyDialog.getWindow();
            if (window != null) {
                // FLAG_SECURE keeps the dialog out of screenshots and recordings unless
                // inputSecurityClosed is set.
                if (!DeviceProperties.getInstance().inputSecurityClosed) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        try {
            // Listeners are attached only if show() succeeds. A Throwable is logged and leaves the
            // dialog without them.
            verifyDialog.show();
            setVerDialogListener3();
        } catch (Throwable e) {
            VLog.e(TAG, "", e);
        }
        Window window = verifyDialog.getWindow();
        if (window != null) {
            DialogHelper.adjustSoftInputMode(window);
            // For popup login the soft input mode is then forced to ADJUST_PAN, replacing what
            // DialogHelper set.
            if (popupWinLogin) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * Needs verifyDialog and the view fields from the current showVerifyDialog4. The dismiss
     * listener set here is the one showVerifyDialog4 removes before replacing the dialog.
     */
    public final void setVerDialogListener3() {
        CommonUtils.logByMode(TAG, "setVerDialogListener() enter");
        getCodeTimerText.setOnClickListener(new DoubleCheckConfirmListener(this));
        findPwdText.setOnClickListener(new DoubleCheckForgetListener(this));
        notReceiveText.setOnClickListener(new DoubleCheckNoMsgListener(this));
        positiveButton = verifyDialog.g(-1);
        positiveButton.setText(getString(R.string.os_identify));
        VButton negativeButton = verifyDialog.g(-2);
        negativeButton.setText(getString(R.string.cancle));
        // Confirm starts disabled until checkPosBtnState enables it for valid input.
        positiveButton.setEnabled(false);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new DoubleCheckSubmitListener(this));
        }

        negativeButton.setOnClickListener(new DoubleCheckCancelListener(this));
        verifyDialog.setOnDismissListener(new DoubleCheckDismissListener(this));
        // Each new pwdEditView gets a fresh text listener, because the previous view is discarded.
        pwdEditView.textChangeListener = new DoubleCheckTextListener(this);
    }

    public final void setResultAndNotify(Intent data, int resultCode) {
        // Sets the activity result first. If the starting intent carries a "resultReceiver", the
        // same code and extras are also sent there; null data sends an empty Bundle.
        setResult(resultCode, data);
        Intent intent = getIntent();
        if (intent != null) {
            ResultReceiver resultReceiver = intent.getParcelableExtra("resultReceiver");
            if (resultReceiver != null) {
                Bundle b = (data == null ? new Bundle() : data.getExtras());
                resultReceiver.send(resultCode, b);
            }
        }
    }

    /**
     * Code 0 succeeds and finishes. Code 20002 is passed back as the result code when verifyFrom
     * is 3. Any other code, and 20002 in other modes, shows the message and rebuilds the dialog,
     * which clears the input.
     */
    public final void handleVerifyError(int errorCode, String sdkErrorMsg) {
        if (errorCode == 0) {
            setResultAndNotify(null, Activity.RESULT_OK);
            finish();
        } else if (errorCode == 20002 && verifyFrom == 3) {
            setResultAndNotify(null, 20002);
            finish();
        } else {
            // The message is shown and the dialog is rebuilt, so the user retries from an empty
            // input.
            showResultCode(0, sdkErrorMsg);
            showVerifyDialog4();
        }
    }

    /**
     * In code modes, "12345" disables confirm. "1234567" enables it only if get code was clicked,
     * and is then cut to "123456". A code of 6 or more characters without that click leaves the
     * button as it was. In other modes any non-empty input enables confirm.
     */
    public static void checkPosBtnState(DoubleCheckVerifyDialogActivity activity, String pwd) {
        DeviceCodeLogUtils.logFlag(new StringBuilder("checkPosBtnState, mVerifyFrom, ").append(activity.verifyFrom)
                .append(" mGetCodeHasClick, "), activity.getCodeHasClick, TAG);
        VButton button = activity.positiveButton;
        if (button != null) {
            int verifyFrom = activity.verifyFrom;
            if (verifyFrom == 4 || verifyFrom == 5) {
                if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                    if (activity.getCodeHasClick) {
                        activity.positiveButton.setEnabled(true);
                    }
                    //验证码最多6位
                    if (pwd.length() > 6) {
                        // Verification codes are at most 6 characters, so extra characters are cut
                        // from the field.
                        activity.pwdEditView.setText(pwd.substring(0, 6));
                    }
                } else {
                    activity.positiveButton.setEnabled(false);
                }
            } else {
                button.setEnabled(!TextUtils.isEmpty(pwd));
            }
        }
    }


}
