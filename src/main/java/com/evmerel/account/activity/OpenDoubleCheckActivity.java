/*
 * A password re-entry screen: it shows the account passed in by the launcher, takes a password and
 * hands it to a presenter that takes this activity as its view. The confirm button is enabled only
 * while the field is non-empty, and a click checks the network before calling
 * presenter.verifyPassword. The presenter can call showTipDialog, which shows an optional button
 * that opens FindPasswordActivity. The forgot-password link shows a loading dialog and asks the
 * presenter for find-password info. A result for request 2007 with RESULT_OK tells the presenter
 * the account was verified, and the typed text is saved and put back when the activity is
 * recreated.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.IOpenDoubleCheckView;
import com.evmerel.account.presenter.OpenDoubleCheckPresenter;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class OpenDoubleCheckActivity extends BaseWhiteActivity implements IOpenDoubleCheckView {

    private static final String TAG = "OpenDoubleCheckActivity";

    private TextView tipView;

    private CustomEditView editPassword;

    private OpenDoubleCheckPresenter presenter;

    /**
     * Comes from the launch intent's "account" extra, and stays null if the extra is missing or
     * reading it throws.
     */
    private String account;

    private VButton confirmButton;

    private TextView forgetPasswordView;

    /**
     * Holds the dialog from the most recent showTipDialog call, whichever of its two forms was
     * shown.
     */
    private CommonDialog tipDialog;

    /**
     * Must run before initViews, because the tip text is built from account; any exception is only
     * logged.
     */
    private void readAccountExtra() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            account = intent.getStringExtra("account");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        tipView = findViewById(R.id.tip);
        forgetPasswordView = findViewById(R.id.forget_pwd);
        // With a null or empty account the tip keeps the text from the layout.
        if (!TextUtils.isEmpty(account)) {
            tipView.setText(String.format(getString(R.string.open_device_double_check_tip),
                    FunctionUtils.formatAccount(this, account)));
        }
        editPassword = findViewById(R.id.edit_pwd);
        editPassword.setPwdEditView(true);
        // Focus is requested here while the window's soft input mode is always visible, so the
        // keyboard opens on this field.
        editPassword.requestFocus();
        editPassword.setFocusable(true);
        editPassword.setFocusableInTouchMode(true);
        editPassword.setSwitchPwdVisible(true);
        editPassword.setHintText(getString(R.string.new_password_label));
        // Created before the click listeners below, which call into it.
        presenter = new OpenDoubleCheckPresenter(this);
        confirmButton = findViewById(R.id.confirm);
        // Starts disabled; onAfterText enables it once text is present, e.g. typing "a" enables it
        // and deleting it disables it again.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        editPassword.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Makes the field's selected state follow its focus.
                editPassword.setSelected(hasFocus);
            }
        });
        editPassword.setPwdVisibilityListener(new CustomEditView.OnPwdVisibilityListener() {
            @Override
            public void onPwdVisibilityChanged(boolean isVisible) {
                editPassword.setPwdVisible(isVisible);
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog has an empty message, and the click is reported before the
                // find-password info is requested.
                showLoadingDialog("");
                presenter.reportForgetPasswordClick();
                presenter.requestFindPasswordInfo();
            }
        });
        editPassword.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onAfterText(String string) {
                confirmButton.setEnabled(!TextUtils.isEmpty(string));
            }
        });
    }

    /**
     * Returns silently when checkNetworkConnected fails; otherwise the raw, untrimmed text goes to
     * the presenter.
     */
    private void submitPassword() {
        if (!checkNetworkConnected()) {
            return;
        }
        String pwd = editPassword.getText().toString();
        presenter.verifyPassword(pwd);
    }

    /**
     * Builds the intent with the "account" extra that readAccountExtra reads back.
     */
    public static void launch(Activity activity, String account) {
        Intent intent = new Intent(activity, OpenDoubleCheckActivity.class);
        intent.putExtra("account", account);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Applied before setContentView, so it is set before any content is shown.
        FunctionUtils.setSecureFlag(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_open_double_check);
        // The account is read first because initViews uses it, and initViews creates the presenter
        // that onAllPermissionGranted2 needs.
        readAccountExtra();
        initViews();
        // presenter.loadData runs from here only if every permission is already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }


    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        // Opens the find-password screen with page-from value "3"; the listener is registered only
        // in the second branch of showTipDialog.
        FindPasswordActivity.startWithPageFrom(this, "3");
    }

    @Override
    public void onDialogNegativeClick(String tag) {

    }

    @Override
    public void onDialogCancel(String tag) {

    }

    /**
     * A null or empty tip shows nothing.
     */
    @Override
    public void showTipDialog(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        if (!FunctionUtils.isFindPasswordSupported(BaseLib.getContext())) {
            String title = getString(R.string.dlg_title_tip);
            String posBtn = getString(R.string.i_konw);
            tipDialog = DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "TipDialog",
                    title, tip, posBtn, "");
        } else {
            String title = getString(R.string.dlg_title_tip);
            String negBtn = getString(R.string.cancel);
            String posBtn = getString(R.string.forget_account_password);
            // Here the negative button cancels and the positive one leads to
            // onDialogPositiveClick.
            tipDialog = DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "TipDialog",
                    title, tip, negBtn, posBtn);
            tipDialog.setOnDialogClickListener(this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode="
                + resultCode);
        // Only request 2007 returning RESULT_OK is acted on; every other result is only logged.
        if (requestCode == 2007 && resultCode == RESULT_OK) {
            presenter.onAccountVerified();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is assigned in initViews and may not exist yet.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.e(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // Setting the text is posted with a 100 ms delay on the main handler, so it runs after
            // the current restore pass rather than during it.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editPassword.setText(savedInstanceState.getString("newpwd"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.e(TAG, "-----------onSaveInstanceState----------------");
        // Stored under "newpwd", the same key onRestoreInstanceState reads.
        outState.putString("newpwd", editPassword.getText().toString());
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Loading starts after the base class has handled the grant.
        presenter.loadData();
    }
}
