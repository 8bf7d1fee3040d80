/*
 * Shows a verification-code dialog that checks the logged-in account's identity.
 * onBeforeToolbarSetup reads the scene type, wires an AccountIdentifyVerifyPresenter and calls
 * showVerifyDialog2, which builds the dialog once and reuses it for later shows, reattaching
 * listeners each time. The timer view asks the presenter to send a code, the SMS callback fills
 * the input, and the positive button passes the typed code to the presenter for checking.
 * Cancelling the dialog, a retry, or a logout noticed on resume finishes the activity.
 */
package com.evmerel.account.feature.device.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import datamatrix.VerifyHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.device.presenter.AccountIdentifyVerifyPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class AccountIdentifyVerifyActivity extends BaseLoginActivity implements SmsCodeCallback {
    public static final int DEFAULT_POSITION = 0;
    private static final String TAG = "AccountIdentifyVerifyActivity";
    public EditText codeInput;
    public com.torviria.widget.dialog.i_2 identifyDialog;
    public AccountIdentifyVerifyPresenter presenter;
    /**
     * Read from the useSceneType extra, 1 when the extra is absent; passed unchanged to both
     * presenter calls.
     */
    public int sceneType;
    public VerifyCodeTimerTextView timerView;
    /**
     * Last code read from the input; it survives between shows because only a positive button
     * click with an empty field clears it.
     */
    public String verifyCode;
    public TextWatcher codeWatcher;
    /**
     * Main-thread handler whose message 0 re-shows the dialog; resetObserver is built on it, so
     * its onChange callbacks also arrive here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                CommonUtils.logByMode("AccountIdentifyVerifyActivity", "-----showVerifyIdentifyDialog------");
                AccountIdentifyVerifyActivity.this.showVerifyDialog2();
            }
        }
    };
    // Recreates the dialog when the observed night mode setting changes
    public final ContentObserver resetObserver = new ContentObserver(this.handler) {
        @Override // android.database.ContentObserver
        public void onChange(boolean z) {
            super.onChange(z);
            CommonUtils.logByMode("AccountIdentifyVerifyActivity", "ContentObserver reset dialog");
            // Only a showing dialog is recreated; dismissing it fires the dismiss listener, which
            // unregisters this observer, and showVerifyDialog2 registers it again when message 0
            // arrives 300 ms later.
            if (AccountIdentifyVerifyActivity.this.identifyDialog != null && AccountIdentifyVerifyActivity.this.identifyDialog.isShowing()) {
                AccountIdentifyVerifyActivity.this.identifyDialog.dismiss();
                AccountIdentifyVerifyActivity.this.handler.sendEmptyMessageDelayed(0, 300L);
            }
        }
    };

    @Override
    public void onCodeReceived(String code) {
        EditText editText;
        // Empty codes are ignored, as are codes that arrive before the input exists or while the
        // dialog is hidden; setting the text fires codeWatcher, which updates the positive button.
        if (TextUtils.isEmpty(code) || (editText = this.codeInput) == null || !this.identifyDialog.isShowing()) {
            return;
        }
        editText.setText(code);
    }

    @Override
    public void onRetry() {
        // When the SMS callback asks for a retry, the activity finishes instead.
        finish();
    }

    /**
     * Called after every show of the dialog, so the click, cancel and dismiss listeners are
     * replaced with fresh ones bound to the current fields.
     */
    public void setDialogListeners() {
        CommonUtils.logByMode(TAG, "setVerDialogListener() enter");
        this.timerView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Without a network connection the code request is not sent and an error tip is
                // shown instead.
                if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                    AccountIdentifyVerifyActivity.this.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                    return;
                }
                AccountIdentifyVerifyActivity.this.presenter.sendIdentifyCode(AccountIdentifyVerifyActivity.this.sceneType);
            }
        });
        final VButton positiveButton = this.identifyDialog.g(-1);
        // All confirm button setup is skipped when g(-1) returns null.
        if (positiveButton != null) {
            EditText editText = this.codeInput;
            // The starting state comes from the current input, or from the previous verifyCode
            // when the input is empty; for example a kept code of 123456 starts the button
            // enabled.
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                this.verifyCode = this.codeInput.getText().toString();
            }
            updateButtonState(positiveButton, this.verifyCode);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The code is reread on each click, so an emptied field clears verifyCode and
                    // shows the input prompt instead of calling the presenter.
                    if (AccountIdentifyVerifyActivity.this.codeInput != null && !TextUtils.isEmpty(AccountIdentifyVerifyActivity.this.codeInput.getText())) {
                        AccountIdentifyVerifyActivity accountIdentifyVerifyActivity = AccountIdentifyVerifyActivity.this;
                        accountIdentifyVerifyActivity.verifyCode = accountIdentifyVerifyActivity.codeInput.getText().toString();
                    } else {
                        AccountIdentifyVerifyActivity.this.verifyCode = null;
                    }
                    if (TextUtils.isEmpty(AccountIdentifyVerifyActivity.this.verifyCode)) {
                        AccountIdentifyVerifyActivity.this.setLayoutMode(R.string.register_account_verify_input, 0);
                    } else {
                        AccountIdentifyVerifyActivity.this.presenter.verifyIdentifyCode(AccountIdentifyVerifyActivity.this.sceneType, AccountIdentifyVerifyActivity.this.verifyCode);
                    }
                }
            });
            // The dialog and its button are reused, so one watcher serves every show.
            if (this.codeWatcher == null) {
                this.codeWatcher = new TextWatcher() {
                    @Override // android.text.TextWatcher
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable)) {
                            AccountIdentifyVerifyActivity.updateButtonState(positiveButton, editable.toString());
                        } else {
                            // Empty input is passed as an empty string, which disables the button.
                            AccountIdentifyVerifyActivity.updateButtonState(positiveButton, "");
                        }
                    }

                    @Override // android.text.TextWatcher
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override // android.text.TextWatcher
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }
                };
                this.codeInput.addTextChangedListener(this.codeWatcher);
            }
        }
        // Cancelling, including through the cancel button's CancelClickListener, finishes the
        // activity.
        this.identifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialogInterface) {
                CommonUtils.logByMode("AccountIdentifyVerifyActivity", "onCancel");
                AccountIdentifyVerifyActivity.this.finish();
            }
        });
        // Every dismissal drops the night-mode observer, so it stays registered only while the
        // dialog is up.
        this.identifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                CommonUtils.logByMode("AccountIdentifyVerifyActivity", "----- setOnDismissListener----");
                AccountIdentifyVerifyActivity.this.getApplication().getContentResolver().unregisterContentObserver(AccountIdentifyVerifyActivity.this.resetObserver);
            }
        });
    }

    // Enables the button only for input longer than five characters
    public static void updateButtonState(VButton vButton, String str) {
        try {
            // The background is cleared on each call; any exception from the button is logged, not
            // thrown.
            vButton.setBackground(null);
            // For example 12345 leaves the button disabled, 123456 enables it, and null or empty
            // input disables it.
            if (!TextUtils.isEmpty(str) && str.length() > 5) {
                vButton.setEnabled(true);
            } else {
                vButton.setEnabled(false);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void applyTheme() {
        // The transparent theme is set after the base theme so it takes precedence.
        super.applyTheme();
        setTheme(R.style.Theme_Account_Transparent);
    }

    @Override
    public void dismissLoading() {
        if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
            setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            showVerifyDialog2();
        } else {
            super.dismissLoading();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBeforeToolbarSetup(Bundle bundle) {
        CommonUtils.logByMode(TAG, "onCreate() enter ");
        try {
            Intent intent = getIntent();
            // With a null intent sceneType stays at the field default of 0 rather than 1.
            if (intent == null) {
                VLog.w(TAG, "getIntent() is null,do nothing...");
            } else {
                this.sceneType = intent.getIntExtra("useSceneType", 1);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        FunctionUtils.clearDimBehind(this);
        // The presenter is wired with this activity, an SMS observer and a reporter before the
        // dialog that calls it is shown.
        AccountIdentifyVerifyPresenter accountIdentifyVerifyPresenter = new AccountIdentifyVerifyPresenter();
        accountIdentifyVerifyPresenter.activity = this;
        accountIdentifyVerifyPresenter.smsObserver = new SmsObserver(accountIdentifyVerifyPresenter.activity, new VerifyHelper());
        accountIdentifyVerifyPresenter.reporter = new ReportHelper();
        this.presenter = accountIdentifyVerifyPresenter;
        showVerifyDialog2();
        // When all permissions are already granted, the page-show event is reported through
        // onCancel2.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here also unregisters the night-mode observer through the
        // dismiss listener; the timer's countdown is then reset.
        com.torviria.widget.dialog.i_2 dialog = this.identifyDialog;
        if (dialog != null && dialog.isShowing()) {
            this.identifyDialog.dismiss();
        }
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.timerView;
        if (verifyCodeTimerTextView != null) {
            verifyCodeTimerTextView.resetCountdown();
        }
        this.presenter.initViewIfPresent(this);
    }

    @Override
    public void onResume() {
        // If the user logged out while away, the dialog is dismissed when one exists, and the
        // activity finishes.
        super.onResume();
        if (!BBKAccountManager.getInstance().isLogin()) {
            getWindow().setFlags(1024, 1024);
            com.torviria.widget.dialog.i_2 dialog = this.identifyDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        }
    }

    public final void showVerifyDialog2() {
        CommonUtils.logByMode(TAG, "showVerifyDialog() enter");
        // A finishing activity never shows the dialog, and this check also stops the delayed
        // re-show from resetObserver.
        if (isFinishing()) {
            VLog.e(TAG, "show password dialog, but activity is finish");
            return;
        }
        // The dialog and its views are built only on the first call; later calls reuse them, so
        // codeInput and timerView keep their state between shows.
        if (this.identifyDialog == null) {
            com.torviria.widget.dialog.k_2 dialogBuilder = new com.torviria.widget.dialog.k_2(this, -2);
            View contentView = getLayoutInflater().inflate(R.layout.account_verify_identify_dialog_layout_os2, null);
            TextView textView = (TextView) contentView.findViewById(R.id.account_identify_dialog_content);
            this.codeInput = (EditText) contentView.findViewById(R.id.account_identify_dialog_code);
            if (FunctionUtils.isIqooRom11()) {
                this.codeInput.setBackground(getResources().getDrawable(R.drawable.dialog_edit_bg_iqoo));
            }
            this.timerView = (VerifyCodeTimerTextView) contentView.findViewById(R.id.tv_get_verification_code);
            // The prompt text embeds the account's display phone number, passed through
            // wrapBidiText.
            String string = getString(R.string.verify_device_sms_code, FunctionUtils.wrapBidiText(this, BBKAccountManager.getInstance().getPhoneForDisplay()));
            textView.setText(string);
            this.codeInput.setTextAlignment(5);
            dialogBuilder.H(R.string.identify_title);
            dialogBuilder.J(contentView);
            dialogBuilder.F(R.string.os_identify, new ConfirmClickListener());
            dialogBuilder.D(R.string.cancle, new CancelClickListener());
            this.identifyDialog = dialogBuilder.a();
            // Touches outside the dialog neither cancel it nor finish the activity.
            this.identifyDialog.setCanceledOnTouchOutside(false);
        }
        try {
            Window window = this.identifyDialog.getWindow();
            // Window setup runs before show() and is skipped when the dialog has no window.
            if (window != null) {
                this.identifyDialog.k();
                DialogHelper.adjustSoftInputMode(window);
            }
            this.codeInput.requestFocus();
            this.identifyDialog.show();
            // Registered on every show and unregistered by the dismiss listener; a show while the
            // dialog is already showing keeps a single registration. Any failure while showing is
            // logged, not thrown.
            getApplication().getContentResolver().unregisterContentObserver(this.resetObserver);
            getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor("vivo_nightmode_used"), true, this.resetObserver);
            // Listeners are attached after show() on every call, rebinding them to the reused
            // dialog.
            setDialogListeners();
        } catch (Throwable th) {
            VLog.e(TAG, "", th);
        }
    }

    @Override
    public void onCancel2() {
        AccountIdentifyVerifyPresenter accountIdentifyVerifyPresenter = this.presenter;
        BaseDialogActivity baseDialogActivity = accountIdentifyVerifyPresenter.activity;
        // The page-show trace event is sent with the activity's common params and skipped when the
        // presenter has no activity.
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.ACCOUNT_IDENTIFY_VERIFY_PAGE_SHOW;
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }
}
