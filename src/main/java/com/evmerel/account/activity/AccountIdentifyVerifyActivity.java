/*
 * Shows a verification-code dialog over this activity and passes the user's actions to a
 * VerifyPresenter. On creation, the scene type is read from the launching intent, the presenter is
 * built, the dialog is shown, and the presenter is started once all permissions are held. The
 * result code of a send request starts or stops the countdown view. A verified code ends the
 * activity with RESULT_OK, while cancelling the dialog finishes it with no result set. The dialog
 * is built once and shown again when needed, for example after the night-mode setting changes.
 */
package com.evmerel.account.activity;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.callback.AccountInputCallback;
import com.evmerel.account.contract.VerifyPresenter;
import com.evmerel.account.contract.VerifyView;
import com.evmerel.account.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 身份验证界面
 */
public class AccountIdentifyVerifyActivity extends BaseWhiteActivity implements VerifyView, AccountInputCallback {
    /**
     * Built on the first showVerifyDialog2 call and reused on every later show.
     */
    private com.torviria.widget.dialog.h verifyDialog;
    /**
     * Set together with the dialog in showVerifyDialog2, so it stays null until the first show;
     * callbacks check it for that reason.
     */
    private EditText codeEditText;
    private VerifyCodeTimerTextView sendCodeTimerView;
    /**
     * Kept so the watcher is added to the edit text only once, even though setDialogListeners runs
     * on every show.
     */
    private TextWatcher codeTextWatcher;
    //校验码
    private String verifyCode;

    //验证器
    private VerifyPresenter presenter;
    //使用场景
    private int useSceneType;

    //处理线程
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled. nightModeObserver posts it 300 ms after
            // dismissing the dialog, so the dialog is shown again on the main thread.
            if (msg.what == 0) {
                VLog.d("AccountIdentifyVerifyActivity", "-----showVerifyIdentifyDialog------");
                showVerifyDialog2();
            }
        }

    };

    /**
     * 夜间模式变化时重新显示弹框
     */
    private final ContentObserver nightModeObserver = new ContentObserver(this.handler) {
        @Override
        public void onChange(boolean onChange) {
            super.onChange(onChange);
            VLog.d("AccountIdentifyVerifyActivity", "ContentObserver reset dialog");
            // Only a dialog that is showing is restarted. Dismissing it fires the dismiss
            // listener, which unregisters this observer; the delayed show then registers the
            // observer again.
            if (verifyDialog != null && verifyDialog.isShowing()) {
                verifyDialog.dismiss();
                handler.sendEmptyMessageDelayed(0, 300L);
            }
        }
    };

    /**
     * The scene type defaults to 1 when the extra is absent. With a null intent, useSceneType
     * keeps its field default of 0. Any exception is logged and swallowed.
     */
    private void readSceneTypeFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                VLog.w("AccountIdentifyVerifyActivity", "getIntent() is null,do nothing...");
                return;
            }
            useSceneType = intent.getIntExtra("useSceneType", 1);

        } catch (Exception e) {
            VLog.e("AccountIdentifyVerifyActivity", "", e);
        }
    }

    /**
     * 更新确定btn状态
     */
    private void updateConfirmButton(VButton button, String code) {
        try {
            button.setBackground(null);
            // Codes of five characters or fewer keep the button disabled. For example, "12345"
            // disables it and "123456" enables it. The text colour is only set on the disabled
            // path.
            if (TextUtils.isEmpty(code) || code.length() <= 5) {
                button.setTextColor(getResources().getColor(R.color.dialog_unable_button));
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        } catch (Exception e) {
            VLog.e("AccountIdentifyVerifyActivity", "", e);
        }
    }
    //dialog 监听
    private void setDialogListeners() {
        VLog.d("AccountIdentifyVerifyActivity", "setVerDialogListener() enter");
        //请求发送验证码
        sendCodeTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked first, so an offline tap only shows a toast and never reaches
                // the presenter.
                if (NetUtil.isNetworkAvailable(BaseLib.getContext())) {
                    //请求验证码
                    presenter.requestVerifyCode(useSceneType);
                } else {
                    showToast(R.string.no_available_network, 0);
                }
            }
        });

        // When this lookup gives null, no confirm handling and no text watcher are installed.
        final VButton confirmButton = verifyDialog.d(DialogInterface.BUTTON_POSITIVE);
        if (confirmButton != null) {
            // Text already in the field, such as text kept from an earlier show of the reused
            // dialog, sets the button's starting state.
            if (codeEditText != null && !TextUtils.isEmpty(codeEditText.getText())) {
                verifyCode = codeEditText.getText().toString();
            }
            //根据已输入内容设置初始状态
            updateConfirmButton(confirmButton, verifyCode);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The field is read fresh on each tap. An empty field clears verifyCode and
                    // only shows a toast; otherwise the code is submitted with the current scene
                    // type.
                    if (codeEditText != null && !TextUtils.isEmpty(codeEditText.getText())) {
                        verifyCode = codeEditText.getText().toString();
                    } else {
                        verifyCode = null;
                    }

                    if (TextUtils.isEmpty(verifyCode)) {
                        showToast(R.string.verify_code_no_empty, 0);

                    } else {
                        //下一步请求验证code
                        presenter.submitVerifyCode(useSceneType, verifyCode);
                    }
                }
            });
            //监听verify输入
            if (codeTextWatcher == null) {
            // The watcher keeps the confirmButton from the call that created it. It maps empty
            // text to "", which updateConfirmButton treats as disabled.
            codeTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!TextUtils.isEmpty(s)) {
                        updateConfirmButton(confirmButton, s.toString());
                    } else {
                        updateConfirmButton(confirmButton, "");
                    }
                }
            };
            // The null check above keeps repeated shows from stacking several watchers on the same
            // field.
            codeEditText.addTextChangedListener(codeTextWatcher);
            }
        }

        // 取消弹框时关闭页面
        verifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Both dialog buttons built in showVerifyDialog2 call cancel, so they end here too and
            // finish the activity with no result set.
            @Override
            public void onCancel(DialogInterface dialog) {
                VLog.d("AccountIdentifyVerifyActivity", "onCancel");
                finish();
            }
        });

        // Every dismissal, including the one made by nightModeObserver, unregisters the observer;
        // the next showVerifyDialog2 registers it again.
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VLog.d("AccountIdentifyVerifyActivity", "----- setOnDismissListener----");
                getApplication().getContentResolver().unregisterContentObserver(nightModeObserver);
            }
        });
    }

    /**
     * Returns at once when this activity is already on top, so repeated calls do not stack
     * instances. The scene type travels in the "useSceneType" extra.
     */
    @Deprecated
    public static void startForResult(Activity activity, int requestCode, int sceneType) {

        if (AccountIdentifyVerifyActivity.class.getName().equals(AppManager.getInstance().getTopActivityName())) {
            return;
        }

        Intent intent = new Intent(activity, AccountIdentifyVerifyActivity.class);
        intent.putExtra("useSceneType", sceneType);
        activity.startActivityForResult(intent, requestCode);
        //去掉打开、关闭时的动画
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Must run before showVerifyDialog2 and presenter.start in initContent, because the dialog
     * listeners and the permission callback use presenter.
     */
    private void initPresenter() {
        FunctionUtils.initActivity(this);
        presenter = new IdentifyVerifyPresenter(this);
    }

    @Override
    public void onSendCodeResult(int retCode) {
        // Code 0 starts the resend countdown and 10117 stops it. Any other code leaves the view
        // unchanged.
        switch (retCode) {
            case 0: {
                if (sendCodeTimerView != null) {
                    sendCodeTimerView.startCountDown();
                }
                break;
            }
            case 10117: {
                if (sendCodeTimerView != null) {
                    sendCodeTimerView.stopCountDown();
                }
                break;
            }
        }
    }

    @Override
    public void onNetworkError() {
        if (NetUtil.isNetworkAvailable(BaseLib.getContext())) {
            showToast(R.string.no_available_network, 0);
            showVerifyDialog2();
        } else {
            super.onNetworkError();
        }
    }


    @Override
    public void onVerifySuccess() {
        // This is the only place that sets RESULT_OK, so a caller of startForResult sees success
        // only after the presenter reports it.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void dismissVerifyDialog() {
        // Called from onResume when the user is logged out. The activity finishes directly only if
        // the dialog was never built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        } else {
            finish();
        }
    }

    public void showVerifyDialog2() {
        VLog.d("AccountIdentifyVerifyActivity", "showVerifyDialog() enter");
        // A finishing activity cannot host the dialog, so showing is skipped.
        if (isFinishing()) {
            VLog.e("AccountIdentifyVerifyActivity", "show password dialog, but activity is finish");
            return;
        }

        // The dialog is built only once. Later calls reuse the same views, which keeps any text
        // the user entered.
        if (verifyDialog == null) {
            com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, -2);
            View view = getLayoutInflater().inflate(R.layout.dialog_verify_code_view, null);
            TextView verifyTitleView = (TextView) view.findViewById(R.id.vericode_title);
            codeEditText = (EditText) view.findViewById(R.id.vericode_edit);

            if (FunctionUtils.isNightModeUsed()) {
                codeEditText.setBackground(getResources().getDrawable(R.drawable.bbk_edit_text_night));
            }

            sendCodeTimerView = (VerifyCodeTimerTextView) view.findViewById(R.id.timerTextView);
            //设置验证描述
            verifyTitleView.setText(getString(R.string.vericode_title, FunctionUtils.formatAccountName(this, AccountManager2.getInstance().getAccountName(true))));
            codeEditText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            builder.C(R.string.forget_account_1);
            builder.E(view);
            // The back button cancels the dialog, and the cancel listener then finishes the
            // activity.
            builder.x(R.string.dialog_back,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.s(R.string.sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            verifyDialog = builder.m();
            verifyDialog.setCanceledOnTouchOutside(false);
        }

        // Any Throwable while showing is logged and swallowed.
        try {
            Window dialogWindow = verifyDialog.getWindow();
            if (dialogWindow != null) {
                verifyDialog.n(true);
                DialogFactory.applyWindowStyle(dialogWindow);
            }
            codeEditText.requestFocus();
            verifyDialog.show();
            // Unregistering first keeps the observer registered at most once, however many times
            // the dialog is shown.
            getApplication().getContentResolver().unregisterContentObserver(nightModeObserver);
            getApplication().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("vivo_nightmode_used"), true, nightModeObserver);
            // Listeners are set again on every show. The watcher guard makes this repeat harmless.
            setDialogListeners();
        } catch (Throwable e) {
            VLog.e("AccountIdentifyVerifyActivity", "", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d("AccountIdentifyVerifyActivity", "onCreate() enter ");
        readSceneTypeFromIntent();
        initPresenter();
        showVerifyDialog2();
        // Without all permissions, presenter.start waits until onAllPermissionGranted2 is called.
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the closing animation, matching the zero transition used in startForResult.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setVerifyCodeText(String veriCode) {
        //输入框填充验证码
        if (!TextUtils.isEmpty(veriCode) && codeEditText != null && verifyDialog.isShowing()) {
            codeEditText.setText(veriCode);
        }
    }

    @Override
    public void onVerifyCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        //取消定时器
        if (sendCodeTimerView != null) {
            // Stops the countdown so it does not keep running after the activity is destroyed.
            sendCodeTimerView.cancelCountDown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere closes the dialog or the activity.
        if (!AccountManager2.getInstance().isLogin()) {
            dismissVerifyDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onAllPermissionGranted2() {
        // Starts the presenter for the scene type read from the intent. It is reached directly
        // from initContent or later, once permissions are granted.
        presenter.start(useSceneType);
    }
}
