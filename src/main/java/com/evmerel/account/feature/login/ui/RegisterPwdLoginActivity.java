/*
 * Shows a password sign-in page for an account already tied to a phone number. The two launchers
 * pack the account details into intent extras. applyStatusBarStyle reads them back into fields,
 * which needs the views bound in onBeforeToolbarSetup to exist already. It then fills in the name
 * and avatar, builds the presenter from the registration type, origin type and report params, and
 * wires the login and forgot-password views to listener classes. onLoginSuccess, reached directly
 * or from a successful bind result under request code 2, publishes the account, stores it in login
 * history, reports success and starts the follow-up activities.
 */
package com.evmerel.account.feature.login.ui;


import com.evmerel.account.base.data.config.ConfigLogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.ui.BaseDialogActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.presenter.RegisterPwdLoginPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import image.GlideTargetListener;

import app.ui.listeners.EmptyDialogClickListener;
import app.ui.listeners.RegisterPwdDialogListener;
import app.ui.listeners.RegisterPwdLoginClickListener;
import app.ui.listeners.RegisterPwdSkipClickListener;

import account.login2.LoginStateManager;
import account.login.BaseLoginActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public class RegisterPwdLoginActivity extends BaseLoginActivity implements LoginCallbacks {
    public static final int DEFAULT_VALUE = 0;
    public String accountName;
    public String regionPhoneCode;
    public String randomNum;
    /**
     * Copied to presenter.regType and sent as the "regtype" report value; it is 1 when the extra
     * is absent.
     */
    public int registerType;
    public String photoUrl;
    public String accountShowName;
    /**
     * Passed together with the new token to updatePassword when sign-in succeeds.
     */
    public String accountId;
    public CircleImageView photoView;
    public ViewGroup photoNameArea;
    public RegisterPwdLoginPresenter presenter;
    /**
     * Copied to presenter.loginType, where 2 picks the replay page-in report and any other value
     * picks the regular one with regtype. Both launchers here end up with 1: start through the
     * read default, launch explicitly.
     */
    public int originType;
    public TextView accountShowNameView;
    public TextView forgetPasswordView;
    public VButton loginButton;
    public CustomEditView passwordEdit;
    /**
     * Only launch sets this to true; start leaves the extra absent, so the forgot-password link
     * stays hidden.
     */
    public boolean showForgetPassword;
    public String unfamiliarDevice;
    public LinearLayout contentContainer;

    /** Opens password sign-in to the number's existing account; its result comes back under requestCode. */
    public static void start(Activity activity, int registerType, String accountName, String regionPhoneCode,
            String randomNum, String photoUrl, String accountShowName, int requestCode) {
        Intent intent = new Intent(activity, RegisterPwdLoginActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without waiting for a result, fixes registerType and originType to 1 and shows the
     * forgot-password link; unlike start, it also passes unfamiliarDevice.
     */
    public static void launch(BaseDialogActivity activity, String accountName, String regionPhoneCode,
            String randomNum, String photoUrl, String accountShowName, String unfamiliarDevice) {
        Intent intent = new Intent(activity, RegisterPwdLoginActivity.class);
        intent.putExtra("registerType", 1);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("originType", 1);
        intent.putExtra("unfamiliarDevice", unfamiliarDevice);
        intent.putExtra("showForgetPassword", true);
        activity.startActivity(intent);
    }

    /**
     * Toolbar navigation takes the same exit as the back key, so both paths end with
     * RESULT_CANCELED.
     */
    @Override
    public final void onNavigationClick() {
        onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.account_register_pwd_login_page_activity);
        contentContainer = findViewById(R.id.content_container);
        passwordEdit = findViewById(R.id.cet_password);
        loginButton = findViewById(R.id.btn_pwd_login);
        accountShowNameView = findViewById(R.id.tv_account_show_name);
        photoView = findViewById(R.id.iv_personal_photo);
        photoNameArea = findViewById(R.id.photo_name_area);
        forgetPasswordView = findViewById(R.id.account_findpassword);
        TextView pwdLoginTips = findViewById(R.id.tv_account_reg_pwd_tips);
        Resources resources = getResources();
        String newPwdTips = resources.getString(R.string.register_account_pwd_login);
        // The tip resource is used as a String.format pattern and filled with the device brand; a
        // pattern without a specifier is shown unchanged.
        newPwdTips = String.format(newPwdTips, DeviceInfo.brand);
        pwdLoginTips.setText(newPwdTips);
        FunctionUtils.setNightMode(0, photoView);
        FunctionUtils.setNightMode(0, findViewById(R.id.vdivider));
        FunctionUtils.setupButtonLayout(this, loginButton);
        FunctionUtils.setupViewLayout(contentContainer);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        passwordEdit.setPwdEditView(true);
        passwordEdit.setSwitchPwdBtnLayoutVisibility(true);
        passwordEdit.setHintText(getString(R.string.toast_input_password));
        try {
            Intent intent = getIntent();
            if (null != intent) {
                // Defaults when an extra is missing: registerType 1, originType 1,
                // showForgetPassword false; missing strings stay null.
                registerType = intent.getIntExtra("registerType", 1);
                accountName = intent.getStringExtra("accountName");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                randomNum = intent.getStringExtra("randomNum");
                photoUrl = intent.getStringExtra("photoUrl");
                accountShowName = intent.getStringExtra("accountShowName");
                originType = intent.getIntExtra("originType", 1);
                showForgetPassword = intent.getBooleanExtra("showForgetPassword", false);
                unfamiliarDevice = intent.getStringExtra("unfamiliarDevice");
            }
        } catch (Exception e) {
            // A failure while reading extras is only logged, and setup continues with whatever
            // fields were already filled.
            VLog.e("RegisterPwdLoginActivity", "", e);
        }
        // Visibility is decided after the read, so an absent extra or a failed read leaves the
        // link hidden.
        forgetPasswordView.setVisibility(showForgetPassword ? View.VISIBLE : View.GONE);

        // The presenter receives this activity both as a constructor argument and as registerView,
        // plus a fresh ReportHelper. All of this is set before the click listeners below are
        // attached.
        presenter = new RegisterPwdLoginPresenter(this);
        presenter.registerView = this;
        presenter.reportParams = getCommonParams();
        presenter.regType = registerType;
        presenter.loginType = originType;
        presenter.reportManager = new ReportHelper();

        // With no display name, the layout's own text and content description are left as they
        // are.
        if (!TextUtils.isEmpty(accountShowName)) {
            accountShowNameView.setText(accountShowName);
            String accountNumLabel = getString(R.string.account_num_label);
            // Screen readers get the label and the name as one phrase; for example, label
            // "Account" and name "138****" are read as "Account,138****".
            photoNameArea.setContentDescription(accountNumLabel + "," + accountShowName);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(photoUrl);
            // dontAnimate turns off Glide's fade, and the view's current drawable serves as the
            // placeholder, so the existing picture stays until the download arrives.
            RequestBuilder placeholderBuilder = (RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).placeholder(photoView.getDrawable());
            placeholderBuilder.into(new GlideTargetListener(photoView));
        }

        // Both click handlers are separate listener classes that take this activity.
        loginButton.setOnClickListener(new RegisterPwdLoginClickListener(this));
        forgetPasswordView.setOnClickListener(new RegisterPwdSkipClickListener(this));
        // The page-in event is reported only when all permissions are granted. The params are
        // copied so the extra "regtype" key does not end up in presenter.reportParams.
        if (isAllPermissionGranted()) {
            super.onCancel2();
            HashMap<String, String> params = new HashMap<>(presenter.reportParams);
            if (presenter.loginType == 2) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PWD_LOGIN, params);
            } else {
                androidx.fragment.app.BuilderParamLogHelpers.putString(presenter.regType, "regtype", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_PWD_LOGIN, params);
            }
        }
    }

    /**
     * Runs in a fixed order: account notification, token stored against accountId, login state
     * update, history entry, success report, and then the follow-up activities. The literal
     * arguments -1, 4001 and 3 are passed on as they stand, and the report gets a null error
     * because this is the success path.
     */
    public final void onLoginSuccess(AccountInfoEx accountInfoEx) {
        NotificationHelper.notifyAccountInfo(accountInfoEx);
        LoginStateManager.getInstance().updatePassword(accountId, accountInfoEx.getVivotoken());
        LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, fromContext, loginPkgName, fromDetail,
                false, 4001, accountName);
        // A history entry is written only when an account name exists, because the entry is built
        // from that name and its region code.
        if (!TextUtils.isEmpty(accountName)) {
            AccountHistoryBean accountHistoryBean = new AccountHistoryBean(accountName, regionPhoneCode);
            LoginHistoryManager.getInstance().addHistoryByType(3, accountHistoryBean);
        }
        presenter.reportPwdLoginResult(null, true);
        // 登录成功，开始登录流程中后续操作
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    public final void showAccountLockedDialog(String message) {
        // The soft keyboard is hidden before the dialog is built.
        hideSoftInput();
        k_2 builder = new k_2(this, -2);
        builder.H(R.string.account_have_locked);
        // A null or empty message is turned into an empty string, so null never reaches the
        // builder.
        if (TextUtils.isEmpty(message)) {
            builder.C("");
        } else {
            builder.C(message);
        }
        builder.D(R.string.cancle, new EmptyDialogClickListener());
        builder.F(R.string.account_findpassword, new RegisterPwdDialogListener(this));
        try {
            // Nothing is shown once the activity is finishing, and any exception while building,
            // showing or styling is swallowed, so the page stays usable.
            if (!isFinishing()) {
                com.torviria.widget.dialog.i_2 alertDialog = builder.a();
                alertDialog.show();
                VButton button = alertDialog.g(-1);
                GeneralUtils.applyButtonStyle(button);
            }
        } catch (Exception e) {
            // dialog 弹出失败，不处理
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled, and its code is always logged. It counts
        // as success only with a non-null bindResult and a code of 0. For example, code 0 with an
        // account runs onLoginSuccess, while code 0 without one, or any non-zero code, is only
        // logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            AccountInfoEx accountInfoEx = (AccountInfoEx) data.getSerializableExtra("bindResult");
            int code = data.getIntExtra("resultCode", 0);
            ConfigLogUtils.logInt(code, "onActivityResult(),code=", "RegisterPwdLoginActivity");
            if (accountInfoEx != null && code == 0) {
                onLoginSuccess(accountInfoEx);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Marks the exit as canceled for a caller waiting on the result through start.
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relies on the presenter created in applyStatusBarStyle and passes this activity to it
        // after the base teardown.
        presenter.initViewIfPresent(this);
    }
}
