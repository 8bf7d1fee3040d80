/*
 * Asks the user for a password in a dialog and reports the outcome to the launching activity
 * through setResult. initContent reads verifyType, findPhoneSwitch and isLogout from the intent,
 * creates the presenter with them and starts it. showVerifyDialog and onVerifyResult are this
 * activity's side of IVerifyOrganizerPwdView. The unbind case (verifyType 1 or isLogout) picks the
 * tip text, the confirm label and which presenter verify method gets the typed password. Every
 * dismissal of the dialog finishes the activity. sendResultOnDismiss decides whether that
 * dismissal also sets RESULT_CANCELED, and verifyClicked travels back in the hasVerifyClicked
 * extra.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.IVerifyOrganizerPwdPresenter;
import com.evmerel.account.contract.IVerifyOrganizerPwdView;
import com.evmerel.account.presenter.VerifyOrganizerPwdPresenter;
import com.evmerel.account.widget.BreakTextView;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.h;
import com.torviria.widget.dialog.i;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class VerifyOrganizerPwdActivity extends BaseWhiteActivity implements IVerifyOrganizerPwdView {
    private static final String TAG = "VerifyOrganizerPwdActivity";

    private CustomEditView pwdEditView;
    private h verifyDialog;
    private TextView forgetPwdView;
    private BreakTextView pwdHintView;
    //==========savedInstanceState==================
    private String savedPwd;
    //=========End=============
    private IVerifyOrganizerPwdPresenter presenter;
    /**
     * Defaults to 1 when the extra is absent; 1 selects the unbind path in the tip, the button
     * label and the verify call.
     */
    private int verifyType;//操作类型
    /**
     * Defaults to 2; only the value 1 selects the unbind_device_oppo_open tip.
     */
    private int findPhoneSwitch;
    /**
     * start() never puts this extra, so it stays false unless a caller builds its own intent.
     */
    private boolean isLogout;
    //判断是否按确认，true：操作过，false未操作确认
    private boolean verifyClicked = false;
    //弹窗消失时是否通知调用方
    private boolean sendResultOnDismiss = true;

    /**
     * Missing extras fall back to the defaults given here; any exception is logged, and the fields
     * keep their Java defaults.
     */
    private void readIntentExtras23() {
        try {
            Intent intent = getIntent();
            verifyType = intent.getIntExtra("verifyType", 1);
            findPhoneSwitch = intent.getIntExtra("findPhoneSwitch", 2);
            isLogout = intent.getBooleanExtra("isLogout", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initPresenter() {
        // The presenter receives the intent value of findPhoneSwitch; with isLogout the field is
        // then replaced by the stored preference, so getTipMessage uses the stored value.
        presenter = new VerifyOrganizerPwdPresenter(this, verifyType, findPhoneSwitch);
        if (isLogout) {
            findPhoneSwitch = PreferenceUtils.getInt(BaseLib.getContext(), "findPhoneSwitch");
        }
        presenter.start();
    }

    public static void start(Activity activity, int verifyType, int requestCode, int findPhoneSwitch) {
        VLog.d(TAG, "-------showOrganizerPwdVerifyActivity-------");
        // Nothing is launched when this activity is already on top according to AppManager, so
        // repeated calls do not stack instances; overridePendingTransition(0, 0) removes the open
        // animation.
        if (!(VerifyOrganizerPwdActivity.class.getName().equals(AppManager.getInstance().getTopActivityName()))) {
            Intent intent = new Intent(activity, VerifyOrganizerPwdActivity.class);
            intent.putExtra("verifyType", verifyType);
            intent.putExtra("findPhoneSwitch", findPhoneSwitch);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        }
    }

    public String getTipMessage(String deviceName) {
        String msg = "";
        // Example: verifyType 1 with findPhoneSwitch 1 gives unbind_device_oppo_open, and with 2
        // gives unbind_device_oppo. verifyType 2 with isLogout false gives modify_pwd_msg.
        if (verifyType == 1 || isLogout) {
            if (findPhoneSwitch == 1) {
                msg = getString(R.string.unbind_device_oppo_open, deviceName);
            } else {
                msg = getString(R.string.unbind_device_oppo, deviceName);
            }
        } else {
            msg = getString(R.string.modify_pwd_msg, deviceName);
        }
        return msg;
    }
    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        FunctionUtils.initWindowFlags(this);
        VLog.d(TAG, "*****onActivityCreate*****");
        readIntentExtras23();
        initPresenter();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onVerifyResult(int responseCode, boolean isClose) {
        // After finish the method keeps going, so the response code is still checked and reported
        // below.
        if (isClose) {
            Intent intent = new Intent();
            intent.putExtra("hasVerifyClicked", verifyClicked);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        // Code 0 is success: the flag is cleared before dismiss so the dismiss listener does not
        // replace RESULT_OK with RESULT_CANCELED. Any other code is only reported as a string, and
        // nothing here closes the dialog.
        if (responseCode == 0) {
            sendResultOnDismiss = false;
            if (verifyDialog != null) {
                verifyDialog.dismiss();
            }
            presenter.reportVerifyResult(verifyType, true, "");
            setResult(RESULT_OK);
            finish();
        } else {
            presenter.reportVerifyResult(verifyType, false, String.valueOf(responseCode));
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing the dialog triggers its dismiss listener, which sets the cancel result if the
        // flag is still true and finishes.
        super.onBackPressed();
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // A non-empty pwd entry is held in savedPwd until showVerifyDialog puts it into the edit
        // view.
        String pwd = savedInstanceState.getString("pwd");
        if (!TextUtils.isEmpty(pwd)) {
            savedPwd = pwd;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.d(TAG, "onSaveInstanceState");
        // The typed password stays out of the saved state; a recreated activity asks for it again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showVerifyDialog(String deviceName) {
        VLog.d(TAG, "showVerifyDialog() enter");
        // Once the activity is finishing, no dialog is built or shown.
        if (isFinishing()) {
            VLog.e(TAG, "show password dialog, but activity is finish");
            return;
        }
        // The dialog is built only once and then reused; the code after this block runs on every
        // call.
        if (verifyDialog == null) {
            i builder = new i(this, -3);
            builder.C(R.string.register_and_find_pwd);
            View view = getLayoutInflater().inflate(R.layout.find_phone_verify_pwd_dialog_layout, null);
            pwdHintView = view.findViewById(R.id.pwd_hint_view);
            pwdEditView = view.findViewById(R.id.view_pwd_edit);
            forgetPwdView = view.findViewById(R.id.forget_pwd_view);
            pwdEditView.setHintText(getResources().getString(R.string.enter_safety_pwd));
            pwdEditView.requestFocus();
            pwdEditView.setPwdEditView(true);
            pwdEditView.setSwitchPwdVisible(true);

            final String tip = getTipMessage(deviceName);
            // The adaptive tip is applied after the first global layout of the hint view, and the
            // listener removes itself so this runs once.
            pwdHintView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pwdHintView.setAdaptiveText(tip);
                    pwdHintView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            pwdHintView.setAutoSplit(true);
            builder.E(view);
            // The positive button gets no dialog listener here; its clicks are handled by the
            // OnClickListener set on the confirm button below.
            if (verifyType == 1 || isLogout) {
                builder.x(R.string.string_unbind, null);
            } else {
                builder.x(R.string.finish, null);
            }
            //左按钮
            builder.s(R.string.string_cancel,  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //用户手动点击取消
                    sendResultOnDismiss = true;
                    // sendResultOnDismiss is already true at this point, so the following
                    // dismissal sets RESULT_CANCELED with hasVerifyClicked.
                    FunctionUtils.hideSoftInput(getActivity(), pwdEditView);
                }
            });
            verifyDialog = builder.m();
            // Touching outside the dialog does not dismiss it, so it closes only through its
            // buttons, back or code.
            verifyDialog.setCanceledOnTouchOutside(false);
        }
        if (verifyDialog != null && !verifyDialog.isShowing()) {
            try {
                // A failure to show is logged and not rethrown; the remaining setup still runs.
                verifyDialog.show();
            } catch(Exception e){
                VLog.e(TAG, "", e);
            }
        }
        final h alertDialogInstance = (h) verifyDialog;
        //确定操作按钮
        final VButton confirmButton = alertDialogInstance.d(DialogInterface.BUTTON_POSITIVE);
        if (confirmButton != null) {
            // Confirm starts disabled; the TextWatcher below enables it only while the password
            // field is non-empty.
            confirmButton.setEnabled(false);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before verifying, so any later cancel result reports hasVerifyClicked
                    // true.
                    verifyClicked = true;
                    if (verifyType == 1 || isLogout) {
                        presenter.verifyPasswordForUnbind(pwdEditView.getText());
                    } else {
                        presenter.verifyPassword(pwdEditView.getText());
                    }
                }
            });
        }
        pwdEditView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                VLog.d(TAG, "afterTextChanged");
                // Empty text disables confirm, and any text enables it; the null checks cover a
                // dialog without a positive button.
                if (TextUtils.isEmpty(pwdEditView.getText())) {
                    if(confirmButton != null){
                        confirmButton.setEnabled(false);
                    }
                } else {
                    if(confirmButton != null){
                        confirmButton.setEnabled(true);
                    }
                }
            }
        });
        // The restored password is set after the watcher is attached, so confirm becomes enabled.
        // savedPwd is cleared so it is applied only once.
        if (!TextUtils.isEmpty(savedPwd)) {
            if (pwdEditView != null) {
                pwdEditView.setText(savedPwd);
                savedPwd = "";
            }
        }
        // The result is set only when the flag is true (back, cancel button); the success path in
        // onVerifyResult has already cleared it and set RESULT_OK.
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sendResultOnDismiss) {
                    Intent intent = new Intent();
                    intent.putExtra("hasVerifyClicked", verifyClicked);
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        });
        //忘记密码
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportForgetPwdClick(verifyType);
                // The click is reported before FindPasswordActivity is opened with the page-from
                // value "4"; this dialog is not dismissed here.
                FindPasswordActivity.startWithPageFrom(VerifyOrganizerPwdActivity.this, "4");
            }
        });
    }

    public Activity getActivity() {
        return VerifyOrganizerPwdActivity.this;
    }
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Reached from initContent when all permissions are already granted; the presenter gets
        // the current verifyType.
        presenter.onPermissionGranted(verifyType);
    }
}
