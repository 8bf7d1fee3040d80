/*
 * Shows a password dialog over a transparent theme and passes the verification outcome back to the
 * activity that started it. startVerifyActivity launches it with a verify type and an origin.
 * onBeforeToolbarSetup reads those extras, builds a FingerCommonPwdVerifyPresenter from them,
 * shows the dialog and, when every permission is granted, reports the dialog-show event and asks
 * the presenter for a token. handleVerifyResult turns a result code into one of three outcomes:
 * set a result and finish, log the local account out, or rebuild the dialog for another try. A
 * change between day and night mode finishes the activity instead of restyling the dialog.
 */
package com.evmerel.account.feature.security.ui;


import com.evmerel.account.base.data.DataLog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.security.presenter.AccountLogoutListener;
import com.evmerel.account.feature.security.presenter.FingerCommonPwdVerifyPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.report.ReportHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

public class FingerCommonPwdVerifyActivity extends BaseLoginActivity {
    private static final String TAG = "FingerCommonPwdVerifyActivity";

    /**
     * Picks the dialog text in showVerifyDialog: 2, 3 and 4 have their own branches, and any other
     * value uses the default branch. It is also copied into the presenter and reported as "type".
     */
    public int verifyType = 1;
    /**
     * Copied into presenter.widgetState, which onCancel2 reports as "widget_state".
     */
    public int verifyFrom = 1;
    /**
     * The dialog now on screen. showVerifyDialog replaces it on each call, and onDestroy clears it
     * only while it is showing.
     */
    public i_2 dialog3;
    public CustomEditView passwordEdit;
    public boolean dialogRequested = true;
    public TextView contentView;
    public String password;
    /**
     * An empty string keeps the button labels set when the dialog is built. Only verifyType 2
     * fills these fields, and nothing resets them, so they carry over to later rebuilds.
     */
    public String positiveText = "";
    public String negativeText = "";
    public FingerCommonPwdVerifyPresenter presenter;
    public TextView findPwdView;
    /**
     * Captured once during setup so that onConfigurationChanged can detect a switch.
     */
    public boolean nightMode = false;

    /**
     * 启动验证页面，注意startActivityForResult
     *
     * @param activity
     *            启动者
     * @param requestCode
     * @param verifyType
     *            验证类型
     */
    public static void startVerifyActivity(MoreSecuritySettingActivity activity,
                                           int requestCode, int verifyType) {
        // Skips the launch when this activity is already on top, so no second copy is stacked. In
        // that case no result arrives for requestCode.
        if(!FingerCommonPwdVerifyActivity.class.getName().equals(ActivityStack.getInstance().getTopActivityClassName())) {
            final Intent intent = new Intent(activity, FingerCommonPwdVerifyActivity.class);
            intent.putExtra("pwdVerifyType", verifyType);
            // This entry point always marks the origin as 1.
            intent.putExtra("pwdVerifyFrom", 1);
            activity.startActivityForResult(intent, requestCode);
            //去掉切换页面效果
            activity.overridePendingTransition(0,0);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        CommonUtils.logByMode(TAG, "onCreate() enter ");
        // Must run before the presenter is built, because verifyType and verifyFrom are copied
        // into it below.
        getDataFromIntent();
        FunctionUtils.clearDimBehind(this);
        nightMode = FunctionUtils.isNightModeUsed();
        CommonUtils.logByMode(TAG, "------init(), mIsNightMode=" + nightMode);
        FingerCommonPwdVerifyPresenter verifyPresenter = new FingerCommonPwdVerifyPresenter();
        verifyPresenter.activity = this;
        verifyPresenter.accountManager = BBKAccountManager.getInstance();
        verifyPresenter.reporter = new ReportHelper();
        verifyPresenter.verifyType = verifyType;
        verifyPresenter.widgetState = verifyFrom;
        // fromContext is stored as cachedValue and later passed to the logout call in
        // handleVerifyResult.
        verifyPresenter.cachedValue = fromContext;
        verifyPresenter.url = "https://accounts.example/usrprd/v5/verifyPwd";
        presenter = verifyPresenter;
        // The dialog is shown whether or not the permission check below passes.
        showVerifyDialog();
        // With all permissions granted, onCancel2 reports the show event and starts the token
        // fetch.
        if(isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Called after super.applyTheme so the transparent theme replaces whatever theme the base
        // class set.
        setTheme(R.style.Theme_Account_Transparent);
    }

    private void getDataFromIntent() {
        CommonUtils.logByMode(TAG, "getDataFromIntent() enter");
        // A failure while reading extras is only logged, and the defaults of 1 stay in place.
        try {
            final Intent intent = getIntent();
            if (null == intent) {
                VLog.w(TAG, "getIntent() is null,do nothing...");
                return;
            }
            verifyType = intent.getIntExtra("pwdVerifyType", 1);
            verifyFrom = intent.getIntExtra("pwdVerifyFrom", 1);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        VLog.i(TAG, " mVerifyType=" + verifyType + ",mVerifyFrom=" + verifyFrom);
    }

    @Override
    public final void finish() {
        super.finish();
        //去掉切换页面效果
        overridePendingTransition(0,0);
    }

    @Override
    public final void dismissLoading() {
        if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
            setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            showVerifyDialog();
        } else {
            super.dismissLoading();
        }
    }

    @Override
    public final void onRetry() {
        // Retrying does not repeat the verification; it closes the activity, which returns
        // RESULT_CANCELED unless a result was already set.
        finish();
    }

    @Override
    public final void onCancel2() {
        FingerCommonPwdVerifyPresenter verifyPresenter = presenter;
        // The report is sent only when the presenter holds an activity. The token fetch below runs
        // either way.
        BaseDialogActivity view = verifyPresenter.activity;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            map.put("type", String.valueOf(verifyPresenter.verifyType));
            androidx.fragment.app.BuilderParamLogHelpers.putString(verifyPresenter.widgetState, "widget_state", map);
            ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_PWD_VERIFY_DIALOG_SHOW, map);
        }
        presenter.fetchVivoToken();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        boolean newNightMode = FunctionUtils.isNightModeUsed();
        StringBuilder builder = androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG,
                "-----------onConfigurationChanged()----------", "mIsNightMode=").append(nightMode)
                .append(",curNightMode=").append(newNightMode).append(",mVerifyType=");
        DataLog.logWithIndex(verifyType, TAG, builder);
        // Any day/night switch closes the activity rather than restyling the open dialog.
        if (nightMode != newNightMode) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode(TAG, "*****onDestroy");
        // A dialog that is no longer showing is left as it is and not set to null.
        if (null != dialog3 && dialog3.isShowing()) {
            dialog3.dismiss();
            dialog3 = null;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (null == savedInstanceState) {
            return;
        }
        String saveStr = savedInstanceState.getString("pwd");
        // Relies on passwordEdit having been assigned by showVerifyDialog. Empty or missing text
        // leaves the field unchanged, and onSaveInstanceState never stores "pwd".
        if (!TextUtils.isEmpty(saveStr)) {
            passwordEdit.setText(saveStr);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        // The typed password stays out of the saved state; a recreated activity asks for it again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logByMode(TAG, "*****onStop");
    }

    /**
     * 设置对话框监听事件
     */
    public final void setVerDialogListener() {
        CommonUtils.logByMode(TAG, "setVerDialogListener() enter");
        // Each listener receives this activity so it can act on the current dialog fields.
        findPwdView.setOnClickListener(new FingerCommonPwdForgetClickListener(this));
        VButton positiveButton = dialog3.g(DialogInterface.BUTTON_POSITIVE);
        if(!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        VButton negativeButton = dialog3.g(DialogInterface.BUTTON_NEGATIVE);
        if(!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        // Click listeners are attached only to buttons that were actually returned.
        if (null != positiveButton) {
            positiveButton.setOnClickListener(new FingerCommonPwdConfirmClickListener(this));
        }
        if (null != negativeButton) {
            negativeButton.setOnClickListener(new FingerCommonPwdCancelClickListener(this));
        }
        // Set on each new dialog, so dismissing a dialog (including the old one during a rebuild)
        // runs this listener.
        dialog3.setOnDismissListener(new FingerCommonPwdVerifyDismissListener(this));

    }

    /**
     * 显示对话框
     */
    public final void showVerifyDialog() {
        CommonUtils.logByMode(TAG, "showVerifyDialog() enter");
        // On a finishing activity no new dialog is built, and the fields keep their previous
        // views.
        if (isFinishing()) {
            VLog.e(TAG, "show password dialog, but activity is finish");
            return;
        }

        // Only one dialog stays on screen. Dismissing the old one also fires its dismiss listener.
        if (null != dialog3 && dialog3.isShowing()) {
            dialog3.dismiss();
        }
        dialogRequested = true;
        k_2 builder = new k_2(this, -2);
        // Each rebuild inflates a fresh layout, so text typed in the previous dialog is lost.
        View dialogView = getLayoutInflater().inflate(R.layout.finger_verify_dialog_layout_os2, null);
        contentView = dialogView.findViewById(R.id.dialog_content);
        passwordEdit = dialogView.findViewById(R.id.dialog_pwd);
        // Together with the always-visible soft-input mode set at the end, this opens the keyboard
        // on the password field.
        passwordEdit.requestFocus();
        passwordEdit.setPwdEditView(true);
        if (FunctionUtils.isIqooRom11()) {
            passwordEdit.setBackground(getResources().getDrawable(R.drawable.dialog_edit_bg_iqoo));
        }
        findPwdView = dialogView.findViewById(R.id.find_pwd);
        builder.J(dialogView);
        builder.F(R.string.ok_label, null);
        builder.D(R.string.cancle, null);
        String title = "";
        String contentViewText = "";
        String pwdHintText = "";
        // Java matches the cases regardless of source order. For example, verifyType 1 or 5 uses
        // the default branch with finger_open_dialog_text, while 2 uses close_finger_change_tips
        // and also sets both button labels.
        switch (verifyType) {
            default:
                title = String.format(getString(R.string.account_verify_dialog_title), DeviceInfo.brand);
                contentViewText = getString(R.string.finger_open_dialog_text);
                pwdHintText = getString(R.string.account_password_hint);
                break;
            case 2:
                title = String.format(getString(R.string.account_verify_dialog_title), DeviceInfo.brand);
                contentViewText = getString(R.string.close_finger_change_tips);
                pwdHintText = getString(R.string.account_password_hint);
                positiveText = getString(R.string.finger_verify_again);
                negativeText = getString(R.string.cancle);
                break;
            case 3:
                title = String.format(getString(R.string.account_verify_dialog_title), DeviceInfo.brand);
                contentViewText = getString(R.string.finger_close_dialog_pwd_error);
                pwdHintText = getString(R.string.account_password_hint);
                break;
            case 4:
                title = String.format(getString(R.string.account_verify_dialog_title), DeviceInfo.brand);
                contentViewText = getString(R.string.finger_out_time_content);
                pwdHintText = getString(R.string.account_password_hint);
                break;
        }
        builder.I(title);
        // The message view is hidden when the chosen text is empty, and shown otherwise.
        if (!TextUtils.isEmpty(contentViewText)) {
            contentView.setText(contentViewText);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pwdHintText)) {
            passwordEdit.setHintText(pwdHintText);
        }
        dialog3 = builder.a();
        // Touching outside the dialog does not cancel it; only the buttons or a dismiss close it.
        dialog3.setCanceledOnTouchOutside(false);
        // If show throws, the error is only logged and the button and dismiss listeners are never
        // attached.
        try {
            dialog3.show();
            setVerDialogListener();
        } catch (Throwable e) {
            VLog.e(TAG, "", e);
        }

        Window window = dialog3.getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Code 0 returns RESULT_OK with "verifyresult" and "password". Code 10115 clears the account
     * data, logs out and returns RESULT_OK with only "password". Any other code shows resultMsg
     * and rebuilds the dialog so the user can try again.
     */
    public final void handleVerifyResult(int resultCode, String resultMsg) {
        if (resultCode == 0) {
            Intent data = new Intent();
            data.putExtra("verifyresult", resultMsg);
            data.putExtra("password", password);
            setResult(RESULT_OK, data);
            finish();
        } else if(resultCode == 10115) {
            // 账户不存在则去注销本地账号
            VLog.e("AccountVerifyPresenter", "!!!ERROR!!!,this account not exist");
            // Local account data is cleared before the logout is requested.
            E2eeWrapper.clearAccountData(BaseLib.getContext());
            IAccountLogoutInterface logoutInterface =
                    ARouter.getInstance().navigation(IAccountLogoutInterface.class);
            // The logout runs only when ARouter resolves an IAccountLogoutInterface; the result is
            // set and the activity finishes either way.
            if (logoutInterface != null) {
                logoutInterface.logoutWithCallback(presenter.cachedValue, false, new AccountLogoutListener());
            }
            Intent data = new Intent();
            data.putExtra("password", password);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // The activity stays open and a fresh dialog replaces the failed one.
            showResultCode(0, resultMsg);
            showVerifyDialog();
        }
    }
}
