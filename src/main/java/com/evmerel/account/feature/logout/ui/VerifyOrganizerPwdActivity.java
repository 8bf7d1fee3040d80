/*
 * Transparent page that asks for the organizer password in a dialog and hands it to
 * VerifyOrganizerPwdPresenter, either to verify and log out (verifyType 1 or isLogout) or only to
 * verify. Setup reads intent extras, builds the presenter and asks it for tips. showError, called
 * with the account text, builds the dialog once and refreshes it on later calls. onStatusChanged
 * receives the outcome: cause 0 finishes with RESULT_OK and -999 finishes with RESULT_CANCELED.
 * The dialog's dismiss listener, onStop in logoutScene 1 and a close broadcast can also end the
 * page.
 */
package com.evmerel.account.feature.logout.ui;


import com.evmerel.account.base.data.MapUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.ReceiverCompat;
import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import app.logout.LogoutStatusView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.base.widget.BreakTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.logout.presenter.VerifyOrganizerPwdPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class VerifyOrganizerPwdActivity extends BaseLoginActivity implements LogoutStatusView {
    private static final String TAG = "VerifyOrganizerPwdActivity";
    public CustomEditView pwdEdit;
    public BreakTextView contentText;
    public VerifyOrganizerPwdPresenter presenter;
    /**
     * Built by the first showError call and reused after that; it stays null until then, which is
     * why onBackPressed, onDestroy and onStatusChanged check it.
     */
    public i_2 verifyDialog;
    public int verifyType;
    /**
     * Password restored from saved state, waiting for the next showError to put it into the field;
     * it is reset to empty once applied.
     */
    public String pendingPassword;
    public CloseDialogReceiver closeReceiver;
    public LinearLayout dialogContentLayout;
    public LoadingViewOS2 loadingView;
    public int findPhoneSwitch;
    /**
     * While true, a dismiss of the dialog finishes the page with RESULT_CANCELED and
     * hasVerifyClicked; onStatusChanged sets it false on success so that its RESULT_OK is not
     * replaced.
     */
    public boolean resultPending = true;
    public boolean isLogout;
    public static final int INITIAL_STATE;
    public int logoutScene;
    /**
     * Becomes true when the positive button is pressed, and is returned as the hasVerifyClicked
     * extra of each cancel result set by this class and its dismiss listeners.
     */
    public boolean hasVerifyClicked = false;
    public TextView findPwdView;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Intent defaults are verifyType 1, findPhoneSwitch 2, isLogout false and logoutScene 0; if
     * reading throws, the fields not yet read keep their Java defaults of 0 and false.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Dim amount 0 leaves whatever is behind this transparent page undimmed.
        getWindow().setDimAmount(0);
        FunctionUtils.setScreenSecure(this);
        CommonUtils.logByMode(TAG, "*****onActivityCreate*****");
        try {
            Intent intent = getIntent();
            verifyType = intent.getIntExtra("verifyType", 1);
            findPhoneSwitch = intent.getIntExtra("findPhoneSwitch", 2);
            isLogout = intent.getBooleanExtra("isLogout", false);
            logoutScene = intent.getIntExtra("logoutScene", 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // The presenter gets findPhoneSwitch from the intent; in logout mode the stored value read
        // next replaces only this activity's copy, which buildTipText uses.
        presenter = new VerifyOrganizerPwdPresenter(this, verifyType, findPhoneSwitch, logoutScene);
        if (isLogout) {
            findPhoneSwitch = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "findPhoneSwitch");
        }
        presenter.requestVerifyTips();
        // onCancel2 reports the page-in event, and it is called here only when
        // isAllPermissionGranted holds.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            closeReceiver = new CloseDialogReceiver();
            intentFilter.addAction("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL");
            // From TIRAMISU on, registration goes through ReceiverCompat; older versions register
            // directly and require the sender to hold the RECV_CLOSE_ORGANIZER_VERIFY permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.registerReceiver(this, closeReceiver, intentFilter);
            } else {
                registerReceiver(closeReceiver, intentFilter,
                    "com.evmerel.account.permission.RECV_CLOSE_ORGANIZER_VERIFY", null);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setTheme(R.style.Theme_Account_Transparent);
    }

    /**
     * Shows or refreshes the verify dialog for tipAccount. The first call builds the dialog and
     * keeps its views in fields; every call recomputes the tip text, switches between the loading
     * and content views, shows the dialog if it is hidden and attaches the button handlers.
     */
    @Override
    public void showError(String tipAccount) {
        CommonUtils.logByMode(TAG, "showVerifyDialog() enter");
        // Returns before any view is touched when the activity is finishing.
        if (isFinishing()) {
            VLog.e(TAG, "show password dialog, but activity is finish");
            return;
        }
        if (verifyDialog == null) {
            k_2 builder = new k_2(
                VerifyOrganizerPwdActivity.this, -3);
            builder.H(R.string.verify_organizer_pwd_title);
            LayoutInflater inflater = getLayoutInflater();
            View content = inflater.inflate(R.layout.verify_organizer_pwd_layout, null);
            loadingView = content.findViewById(R.id.loadding);
            dialogContentLayout = content.findViewById(R.id.dialog_content_lv);
            contentText = content.findViewById(R.id.dialog_content);
            pwdEdit = content.findViewById(R.id.dialog_pwd);
            findPwdView = content.findViewById(R.id.find_pwd);
            pwdEdit.setHintText(getResources().getString(R.string.account_verify_appstore_pas_title));
            pwdEdit.requestFocus();
            pwdEdit.setPwdEditView(true);
            pwdEdit.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
            String tipText = buildTipText(tipAccount);
            contentText.setEnableFlayout(false);
            // Setting the tip text waits for the next global layout, and the listener removes
            // itself so it runs once.
            contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentText.setAdaptiveText(tipText);
                    contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            contentText.setAutoSplit(true);
            builder.J(content);
            // Logout mode labels the positive button quit and plain verification labels it OK; the
            // builder gets no listener, since the click handler is attached to the button itself
            // further down.
            if (verifyType == 1 || isLogout) {
                builder.F(R.string.quit, null);
            } else {
                builder.F(R.string.ok_label, null);
            }
            // Cancel marks the result pending again, so a later dismiss finishes the page with
            // RESULT_CANCELED.
            builder.D(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resultPending = true;
                }
            });
            verifyDialog = builder.a();
            // A touch outside the dialog leaves it open.
            verifyDialog.setCanceledOnTouchOutside(false);
        }
        // Recomputed on every call, since tipAccount may differ from the value the dialog was
        // built with.
        String tipText = buildTipText(tipAccount);
        contentText.setEnableFlayout(false);
        // An empty tipAccount leaves the loading and content views as they are.
        if (!TextUtils.isEmpty(tipAccount)) {
            // the placeholder account shows the loading view until the real one arrives
            if (tipAccount.equals("000****0000")) {
                dialogContentLayout.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setLoadingText("");
                loadingView.showLoading();
            } else {
                // Only the switch back from the loading state fades the content in; another real
                // account while the content is visible changes no visibility.
                if (dialogContentLayout.getVisibility() == View.INVISIBLE) {
                    dialogContentLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    loadingView.hideLoading();
                    Animation mFadeInAnimation;
                    mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                    dialogContentLayout.startAnimation(mFadeInAnimation);
                }
            }
        }
        // Registered again on each call, so the refreshed tip text is set after the next layout
        // and focus then returns to the password field.
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentText.setAdaptiveText(tipText);
                contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (pwdEdit != null) {
                    pwdEdit.requestFocus();
                }
            }
        });
        if (!verifyDialog.isShowing()) {
            // A failure to show is logged, and the button and listener setup below still runs.
            try {
                verifyDialog.show();
                // At font size level 2 or lower, the dialog window lays out without limits and
                // keeps the soft keyboard visible.
                if (verifyDialog.getWindow() != null && FontSizeUtils.getFontSizeLevel(this) <= 2) {
                    verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        // May be null; then no enabled state or click handler is set on it.
        final VButton positiveButton = verifyDialog.g(Dialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            // Enabled only while the field holds a password; the text watcher keeps it so.
            positiveButton.setEnabled(!TextUtils.isEmpty(pwdEdit.getText()));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the presenter call, so any cancel result from here on carries
                    // true.
                    hasVerifyClicked = true;
                    if (verifyType == 1 || isLogout) {
                        presenter.verifyAndLogout(pwdEdit.getText());
                    } else {
                        presenter.verifyPwd(pwdEdit.getText());
                    }
                }
            });
        }
        pwdEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonUtils.logByMode(TAG, "afterTextChanged");
                // For example, typing the first character enables the positive button and deleting
                // the last one disables it again.
                if (TextUtils.isEmpty(pwdEdit.getText())) {
                    if (positiveButton != null) {
                        positiveButton.setEnabled(false);
                    }
                } else {
                    if (positiveButton != null) {
                        positiveButton.setEnabled(true);
                    }
                }
            }
        });
        // Reset to empty once applied so a later showError does not apply it again; while pwdEdit
        // is null it is kept for a later call.
        if (!TextUtils.isEmpty(pendingPassword)) {
            CustomEditView pwd = pwdEdit;
            if (pwd != null) {
                pwd.setText(pendingPassword);
                pendingPassword = "";
            }
        }
        // Set on each call; the dismiss listener finishes the page unless it is already finishing,
        // so a dismiss of this dialog ends the activity.
        verifyDialog.setOnDismissListener(new DialogDismissListener(this));
        findPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportFindPwdClick(verifyType);
                FindPasswordNavigator.openFindPassword(VerifyOrganizerPwdActivity.this, "4");
            }
        });
    }

    /**
     * Picks one of three strings with authDesc filled in: logout mode with findPhoneSwitch 1 gives
     * the find-phone-open tip, logout mode with any other value gives the find-phone-closed tip,
     * and plain verification gives the family tip. For example, verifyType 2 with isLogout false
     * gives the family tip whatever findPhoneSwitch holds.
     */
    public String buildTipText(String authDesc) {
        String result;
        if (verifyType == 1 || isLogout) {
            if (findPhoneSwitch == 1) {
                result = getString(R.string.organize_verify_pwd_logout_tips_findphone_open, authDesc);
            } else {
                result = getString(R.string.organize_verify_pwd_logout_tips_findphone_close, authDesc);
            }
        } else {
            result = getString(R.string.organize_verify_pwd_family_tips, authDesc);
        }
        return result;
    }

    /**
     * Reports the page-in event with page_type, window_type and logout_scene; scene 0 is sent as
     * the text "null" and scene 2 as "2". Nothing is reported when the presenter has no view.
     */
    @Override
    public void onCancel2() {
        super.onCancel2();
        VerifyOrganizerPwdPresenter pagePresenter = presenter;
        int pageType = verifyType;
        if (pagePresenter.view != null) {
            HashMap<String, String> params = pagePresenter.view.getCommonParams();
            params.put("page_type", String.valueOf(pageType));
            params.put("window_type", String.valueOf(pagePresenter.windowType));
            int scene = pagePresenter.logoutScene;
            MapUtils.put("logout_scene", scene == 0 ? "null" : String.valueOf(scene), params);
            ReportHelper.reportTraceEvent(true, ReportConstants.VERIFY_ORGANIZAE_PWD_PAGE_IN, params);
        }
    }

    /**
     * cause 0 is success. Any other cause is reported as a failure with the cause as text; only
     * -999 also closes the page, and other causes leave the dialog open for another try.
     */
    @Override
    public void onStatusChanged(int cause) {
        if (cause == 0) {
            // Cleared before the dismiss, so the dismiss listener does not replace RESULT_OK with
            // RESULT_CANCELED.
            resultPending = false;
            if (verifyDialog != null) {
                verifyDialog.dismiss();
            }
            presenter.reportBtnClick(verifyType, "", true);
            setResult(RESULT_OK);
            finish();
        } else {
            presenter.reportBtnClick(verifyType, String.valueOf(cause), false);
            if (cause == -999) {
                Intent intent = new Intent();
                intent.putExtra("hasVerifyClicked", hasVerifyClicked);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dismiss runs DialogDismissListener, which sets the cancel result while resultPending
        // holds.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        // The dialog is dismissed only if it is still showing, so one that is already closed is
        // not dismissed twice.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Only a non-empty saved password is kept; the next showError call applies it.
        String pwd = savedInstanceState.getString("pwd");
        if (!TextUtils.isEmpty(pwd)) {
            pendingPassword = pwd;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonUtils.logByMode(TAG, "onSaveInstanceState");
        // The typed password stays out of the saved state; a recreated activity asks for it again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // In logoutScene 1, leaving the foreground ends the page: the keyboard is hidden and the
        // activity finishes, unless it is already finishing.
        if (!isFinishing() && logoutScene == 1) {
            FunctionUtils.hideKeyboard(this);
            finish();
        }
    }

    /**
     * Finishes the page when the cancel broadcast arrives. It checks the action again through
     * SecureIntent, and ignores a null context or intent as well as an activity that is already
     * finishing.
     */
    public final class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.i(TAG, "CloseDialogBroadcastReceiver onReceive");
            if (context != null && intent != null) {
                SecureIntent secureIntent = new SecureIntent(intent);
                String action = secureIntent.getAction();
                if ("com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL".equals(action)) {
                    Activity activity = VerifyOrganizerPwdActivity.this;
                    if (!activity.isFinishing()) {
                        VLog.i(TAG, "close dialog");
                        FunctionUtils.hideKeyboard(activity);
                        activity.finish();
                    }
                }
            }
        }
    }
}
