/*
 * Shows a password login screen for an account whose name, region code, avatar and random number
 * arrive as intent extras. initContent sets the layout and finds the views. applyNavigationIcon
 * then reads the extras, builds the presenter with registerType and originType, and wires the
 * buttons. The next button sends the typed password through one of two presenter calls, chosen by
 * the unfamiliar-device flag. The presenter replies through onPwdLoginSuccess, onPasswordError,
 * toForceBindPhone or onLoginSuccAndBind. The typed password is kept in a field so that whichever
 * success path completes can save it together with the returned token.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.history.AccountHistoryManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.IRegisterPwdLoginPresenter;
import com.evmerel.account.contract.IRegisterPwdLoginView;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.manager.AccountSyncHelper;
import com.evmerel.account.presenter.RegisterPwdLoginPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class RegisterPwdLoginActivity extends BaseLoginActivity implements IRegisterPwdLoginView {
    private CustomEditView passwordView;
    private VButton nextButton;
    private TextView nameView;
    private CircleImageView avatarView;
    private ViewGroup accountInfoLayout;
    private TextView forgetPasswordView;
    private LinearLayout rootLayout;
    private IRegisterPwdLoginPresenter presenter;
    String accountName;
    String regionPhoneCode;
    /**
     * Holds the last typed password from the next-button tap; onPwdLoginSuccess saves it,
     * including after a forced binding returns.
     */
    String password;
    int registerType;
    String photoUrl;
    String accountShowName;
    /**
     * Defaults to 1 when the extra is absent and goes to the presenter's constructor with
     * registerType.
     */
    int originType;
    String randomNum;
    /**
     * Defaults to false, hiding the forget-password link unless the caller asked for it.
     */
    boolean showForgetPassword;
    String unfamiliarDevice;


    /**
     * Needs findViews to have run, as every view field here is used without a null check. The
     * presenter is built only after the extras are read, so it gets their values.
     */
    private void setupViews() {
        passwordView.setPwdEditView(true);
        passwordView.v(true);
        passwordView.setHintText(getString(R.string.vivo_account_input_password));


        try {
            Intent intent = getIntent();
            if (null != intent) {
                // An exception while reading extras is logged and leaves the later fields unset.
                // If no intent is present at all, registerType and originType stay 0 rather than
                // 1.
                registerType = intent.getIntExtra("registerType", 1);
                accountName = intent.getStringExtra("accountName");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                randomNum = intent.getStringExtra("randomNum");
                photoUrl = intent.getStringExtra("photoUrl");
                accountShowName = intent.getStringExtra("accountShowName");
                originType = intent.getIntExtra("originType", 1);
                showForgetPassword = intent.getBooleanExtra("showForgetPassword", false);
                unfamiliarDevice = intent.getStringExtra("unfamiliarDevice"); // 是否是新设备 1是新设备
            }
        } catch (Exception e) {
            VLog.e("RegisterPwdLoginActivity", "", e);
        }

        forgetPasswordView.setVisibility(showForgetPassword ? View.VISIBLE : View.GONE);

        presenter = new RegisterPwdLoginPresenter(this, registerType, originType);

        if (!TextUtils.isEmpty(accountShowName)) {
            // Unlike the fast-login screen, the show name is displayed and announced as given,
            // without formatting.
            nameView.setText(accountShowName);
            accountInfoLayout.setContentDescription(getString(R.string.vivo_account_desc) + "," + accountShowName);
        }

        // Glide loads a bitmap without animation, keeping the current avatar as placeholder until
        // the photo arrives.
        if (!TextUtils.isEmpty(photoUrl)) {
            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(photoUrl);
            requestBuilder = (com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)requestBuilder.dontAnimate()).placeholder(avatarView.getDrawable());
            requestBuilder.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is captured before any check, so an empty entry still overwrites
                // the stored field.
                password = passwordView.getText();
                // An empty password only shows a toast; canLogin is not consulted and no request
                // is sent.
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.vivo_account_input_password, Toast.LENGTH_SHORT);
                    return;
                }
                if (!canLogin()) {
                    return;
                }
                // Only the exact value "1" selects the unfamiliar-device call; both calls get the
                // same account, formatted region code, password and random number.
                if (!TextUtils.isEmpty(unfamiliarDevice) && unfamiliarDevice.equals("1")) {
                    presenter.loginOnUnfamiliarDevice(accountName, AreaCodeUtils.formatRegionCode(regionPhoneCode), password, randomNum);
                } else {
                    presenter.loginWithPassword(accountName, AreaCodeUtils.formatRegionCode(regionPhoneCode), password, randomNum);
                }
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link passes "2" to FindPasswordActivity, whereas the error dialog's button
                // passes "1".
                FindPasswordActivity.startWithAccount(RegisterPwdLoginActivity.this, "2", accountName, regionPhoneCode);
            }
        });
    }

    private void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        passwordView = (CustomEditView) findViewById(R.id.register_pwd_edit);
        nextButton = (VButton) findViewById(R.id.button);
        nameView = (TextView) findViewById(R.id.account_name_text);
        avatarView = (CircleImageView) findViewById(R.id.image_photo);
        accountInfoLayout = (ViewGroup) findViewById(R.id.account_info_layout);
        forgetPasswordView = (TextView) findViewById(R.id.forgetPassword);
        TextView messageHintText = (TextView) findViewById(R.id.pwd_message_text);
        // Unlike the fast-login screen, this hint view is not null-checked, so the layout must
        // contain pwd_message_text.
        messageHintText.setText(String.format(getResources().getString(R.string.vivo_regiser_hint_message), DeviceUtils.getDeviceName()));
        FunctionUtils.applyViewStyle(avatarView, 0);
        FunctionUtils.applyViewStyle(findViewById(R.id.title_layout), 0);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.vivo_layout_register_pwd_login);

        findViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setupViews();

        // The presenter is told through onAllPermissionGranted2(), which also handles a grant
        // reported later.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        if (presenter != null) {
            presenter.onPermissionGranted();
        }
    }

    /**
     * Closes the loading dialog before showing the error, so the two are never on screen together.
     */
    @Override
    public void onPasswordError(String message) {
        dismissLoadingDialog();
        showErrorDialog(message);
    }

    public void showErrorDialog(String messageStr) {
        com.torviria.widget.dialog.i dialog = new com.torviria.widget.dialog.i(this, -2);
        dialog.C(R.string.account_password_error);
        // A null or empty message is replaced with an empty string before it is handed to the
        // dialog.
        if (TextUtils.isEmpty(messageStr)) {
            messageStr = "";
        }
        dialog.r(messageStr);
        dialog.s(R.string.all_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.x(R.string.vivo_account_forget_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FindPasswordActivity.startWithAccount(RegisterPwdLoginActivity.this, "1", accountName, regionPhoneCode);
            }
        });

        try {
            // The dialog is shown only while the activity is not finishing, and any exception from
            // showing it is swallowed.
            if (!isFinishing()) {
                dialog.H();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void toForceBindPhone(String randomNum, String openid) {
        Intent intent = new Intent(RegisterPwdLoginActivity.this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        // Request code 2 is what onActivityResult matches to finish login after a forced binding.
        startActivityForResult(intent, 2);
    }


    @Override
    public void onLoginSuccAndBind(int code, String msg, AccountInfoEx accountInfo) {
        VLog.i("RegisterPwdLoginActivity", "loginSuccAndBind() , code = " + code + " , msg = " + msg);
        // Null account info ends the step with no sync, no saved login and no binding screen.
        if (accountInfo == null) {
            return;
        }
        AccountSyncHelper.syncLoginState(mFromType, mFromPkgName);
        onPwdLoginSuccess(accountInfo);
        // The binding screen is opened after login is saved, with forcebind false and without a
        // result, so its outcome does not return here.
        openBindPhone(accountInfo);
    }

    private void openBindPhone(AccountInfoEx info) {
        VLog.i("RegisterPwdLoginActivity", "onBindPhoneEmail() enter");
        if (info == null) {
            VLog.e("RegisterPwdLoginActivity", "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phoneNum = info.getPhoneNum();
        String email = info.getEmail();
        String randomNum = info.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", info.getRegionCode());
        startActivity(intent);
    }

    @Override
    protected void onNavigateBack() {
        super.onNavigateBack();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 is handled; a missing "resultCode" extra reads as 0
        // and counts as success when bindResult is present.
        if (resultCode == RESULT_OK && requestCode == 2) {
            AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("bindResult");
            int code = data.getIntExtra("resultCode", 0);
            VLog.d("RegisterPwdLoginActivity", "onActivityResult(),code=" + code);
            if (info != null && code == 0) {
                onPwdLoginSuccess(info);
            }
        }
    }

    @Override
    public void onPwdLoginSuccess(AccountInfoEx accountInfo) {
        AccountInfoUtils.saveAccountInfo(accountInfo);
        // The token comes from the account info just saved, and password is whatever the last
        // next-button tap captured.
        AccountManagerHelper.getInstance().savePassword(password, accountInfo.getVivotoken());
        AccountManagerHelper.getInstance().onLoginSuccess(RegisterPwdLoginActivity.class.getSimpleName(), -1, accountInfo, mLoginFrom, mFromType, mFromPkgName, false);
        // History is recorded only for a non-empty account name, with its region code under type
        // 3.
        if (!TextUtils.isEmpty(accountName)) {
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountName, regionPhoneCode));
        }
        presenter.reportLoginResult(true, null);
        // Announced last, after the result has been reported to the presenter.
        AccountSessionManager.getInstance().notifyLoginFinished();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null == rootLayout) {
            return;
        }
        // dp26 starts as the wide-screen padding; on a screen that is not wide it takes the second
        // dimension instead. Either way only left and right padding are set, and top and bottom
        // become 0.
        int dp26 = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.js_dialog_padding_lr);
        int dp34 = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.js_dialog_padding_lr_0);
        if (!FunctionUtils.isWideScreen(getBaseContext())) {
            dp26 = dp34;
        }
        rootLayout.setPadding(dp26, 0, dp26, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view so the presenter stops calling back into a destroyed screen.
        presenter.detachView(this);
    }

    /**
     * Writes every extra that setupViews reads, including the unfamiliar-device flag.
     */
    public static void start(BaseDialogActivity activity, int registerType, String accountName, String regionPhoneCode, String randomNum, String photoUrl, String accountShowName, String unfamiliarDevice, int originType, boolean forgetPassword) {
        Intent intent = new Intent(activity, RegisterPwdLoginActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("originType", originType);
        intent.putExtra("unfamiliarDevice", unfamiliarDevice);
        intent.putExtra("showForgetPassword", forgetPassword);
        activity.startActivity(intent);
    }

    /**
     * Puts no unfamiliarDevice extra, so the screen it starts reads null and always uses
     * loginWithPassword.
     */
    public static void startForResult(BaseDialogActivity activity, int registerType, String accountName, String regionPhoneCode, String randomNum, String photoUrl, String accountShowName, int originType, boolean forgetPassword, int requestCode) {
        Intent intent = new Intent(activity, RegisterPwdLoginActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("originType", originType);
        intent.putExtra("showForgetPassword", forgetPassword);
        activity.startActivityForResult(intent, requestCode);
    }
}
