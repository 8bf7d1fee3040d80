/*
 * Runs a fingerprint login screen that shows the remembered account's avatar and name and verifies
 * the user through a FingerprintPresenter. initContent shows the privacy dialog, builds the views
 * (presenter first, then the inflated fingerprint view) and starts listening if consent and
 * permissions are already in place. Lifecycle methods drive the sensor: onResume resets the prompt
 * and restarts verification, while onPause and onStop stop listening, and leaving is forced when
 * fingerprint support is lost. Outcomes come back through onFingerprintFailed, onLoginFailed2,
 * setAccountInfo and the result of the force-bind-phone screen, ending in handleLoginSuccess.
 * callbackState ensures a cancel is reported only when no other result was.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.account.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.report.StatisticsManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.LoginFingerprintView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.FingerprintPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 显示指纹图标的界面
 */
public class LoginFingerprintActivity extends BaseLoginActivity implements LoginFingerprintView {
    protected FingerprintPresenter presenter;
    protected RelativeLayout contentLayout;
    protected View fingerprintView;
    /**
     * 0 means nothing reported yet, 1 means success reported, and 3 means the back press sent a
     * cancel; onDestroy reports a cancel only while it is 0.
     */
    protected int callbackState = 0;
    protected TextView statusTextView;
    protected TextView errorTextView;//没有识别到指纹错误提示
    protected RelativeLayout bottomLayout;
    /** 指纹图标 */
    protected ImageView fingerprintIcon;
    /** 切换到其他登录方式 */
    protected TextView switchLoginTextView;
    private TextView nameTextView;
    private CircleImageView avatarImage;
    protected boolean isDarkTheme = false;
    protected boolean statusBarDark = false;
    protected AccountInfoEx accountInfoEx;
    /**
     * Stays -1 until the first onFingerprintStateChanged. It is replayed to the presenter when the
     * bind-phone screen returns result type 2.
     */
    private int fingerprintType = -1;

    /**
     * The presenter must exist before initFingerprintView, which calls presenter.initFingerprint,
     * and avatarImage is assigned there before its click listener is set below. statusTextView is
     * looked up with the same id as errorTextView, so both fields refer to one view.
     */
    public void initViews() {
        presenter = new FingerprintPresenter(this, callerPackage, accountType);
        contentLayout = findViewById(R.id.fingerprint_content_layout);
        isDarkTheme = FunctionUtils.isDarkTheme();
        initFingerprintView();
        statusBarDark = true;
        errorTextView = findViewById(R.id.fingerprint_error_view);
        switchLoginTextView = findViewById(R.id.tv_switch_login);
        fingerprintIcon = findViewById(R.id.fingerprint_icon_iv);
        statusTextView = findViewById(R.id.fingerprint_error_view);
        bottomLayout = findViewById(R.id.bottom_tip_layout);

        // Tapping the icon resets verification before starting it again.
        fingerprintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportPackage(callerPackage);
                presenter.resetVerify();
                presenter.startFingerprint();
            }
        });
        switchLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportPackage(callerPackage);
                presenter.jumpToOtherLogin(false);
                presenter.switchToOtherLogin();
            }
        });
        // For this particular caller package, launched from it, a video background is used and the
        // status bar switches to light icons.
        if ("com.kaixinkan.ugc.video".equals(callerPackage)
                && StatisticsManager.getInstance().isLaunchedFromUgc()) {
            setVideoBackground(bottomLayout, fingerprintIcon);
            statusBarDark = false;
        }
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAvatarClick();
            }
        });
    }

    /**
     * The inflated view replaces whatever contentLayout held. The name and avatar views are looked
     * up only after it has been added, because they live in the inflated layout.
     */
    public void initFingerprintView() {
        fingerprintView = LayoutInflater.from(this).inflate(2131492895, contentLayout, false);
        contentLayout.removeAllViews();
        contentLayout.addView(fingerprintView);

        nameTextView = findViewById(R.id.tv_name);
        avatarImage = findViewById(R.id.iv_avatar);
        ViewUtils.setTextFont(this, nameTextView, 6);
        presenter.initFingerprint();
        if (isDarkTheme) {
            avatarImage.setImageResource(2131232094);
            nameTextView.setTextColor(ContextCompat.getColor(this, 2131100287));
        }
    }

    /**
     * Only a support code of 0 counts as supported; any other value sends the user to other login
     * methods from onResume or closes the screen in onPause.
     */
    public boolean isFingerprintSupported() {
        int supportState = AreaCodeUtils.checkFingerprintSupport(callerPackage);
        VLog.d("LoginFingerprintActivity", "isSupportFingerprintLogin(),isSupport=" + supportState);
        return supportState == 0;
    }

    @Override
    public void onFingerprintStateChanged(int fingerprintState) {
        fingerprintType = fingerprintState;
        presenter.handleFingerprintState(fingerprintState);
    }

    public void restartFingerprintVerify() {
        backFingerprintStartVerify();
    }

    @Override
    public void onFingerprintFailed() {
        presenter.showFailMessage(false, "1");
        backFingerprintStartVerify();
        errorTextView.setText(2131821161);
        errorTextView.setTextColor(getResources().getColor(2131100948));
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.i("LoginFingerprintActivity", "-----------onAllPermissionGranted----------");
        presenter.startListening();
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().updateConfig(null);
        }

        if (AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().logout();
            finish();
        }
    }

    private void backFingerprintStartVerify() {
        StatisticsManager.getInstance().reportPackage(callerPackage);
        VLog.i("LoginFingerprintActivity", "-------backFingerprintStartVerify()---------");

        // Verification is reset only while the device is unlocked. During it the icon is made
        // unclickable and shows the in-progress image.
        if (!DeviceUtils.isDeviceLocked()) {
            errorTextView.setText(2131821159);
            fingerprintIcon.setClickable(false);
            fingerprintIcon.setImageResource(2131231947);
            presenter.resetVerify();
        }
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        backFingerprintStartVerify();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // statusBarDark is set in initViews, so this depends on initViews having run. The toolbar
        // background is then made fully transparent.
        if (statusBarDark) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
            }
            StatusBarCompatibilityHelper.setDarkStatusBarIcons(LoginFingerprintActivity.this);
        } else {
            if (toolbar != null) {
                toolbar.setNavigationIcon(2131231762);
            }
            StatusBarCompatibilityHelper.setLightStatusBarIcons(LoginFingerprintActivity.this);
        }
        if (null != toolbar) {
            toolbar.getBackground().setAlpha(0);
        }
        setTitleText(getString(2131821274), 0);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i("LoginFingerprintActivity", "-----------onActivityCreate----------");
        setContentView(getLayoutId());
        FunctionUtils.adjustForNotch(this);
        AreaCodeUtils.init();

        showPrivacyPolicyDialogNow();

        initViews();
        if (isAllPermissionGranted() && isPrivacyAgreed()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onRightButtonClick2() {
        presenter.onForgotPassword();
        QuestionForLoginActivity.startFromActivity(this, "5");
    }

    /**
     * Public, so a subclass can supply a different layout, which initContent passes to
     * setContentView.
     */
    public int getLayoutId() {
        return 2131493006;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d("LoginFingerprintActivity", "------------onBackPressed---------");
        callbackState = 3;
        AccountManagerHelper.getInstance().notifyCallback(RESULT_CANCELED, resultCallback);
    }

    @Override
    public void openForceBindPhone(String bioRandomNum, String openid) {
        Intent intent = new Intent(this, FingerPrintForceBindPhoneActivity.class);
        intent.putExtra("bioRandomNum", bioRandomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        startActivityForResult(intent, 1001);
    }

    @Override
    public void updateAccountName(String nickName, String userName, String phone) {
        VLog.d("LoginFingerprintActivity", "updateHisAccountName(),nickName=" + nickName);
        if (nameTextView != null) {
            if (TextUtils.isEmpty(nickName)) {
                if (!TextUtils.isEmpty(userName)) {
                    nickName = userName;
                } else if (!TextUtils.isEmpty(phone)) {
                    nickName = phone;
                } else {
                    nickName = "";
                }
            }
            VLog.d("LoginFingerprintActivity", "showName=" + nickName);
            if (!nickName.equals(nameTextView.getText().toString())) {
                nameTextView.setText(nickName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            final int result = data.getIntExtra("resultCodeType", 0);
            if (result == 2) {
                presenter.handleFingerprintState(fingerprintType);
            } else {
                accountInfoEx = (AccountInfoEx) data.getSerializableExtra("bindResult");
                data.getIntExtra("resultCode", 0);
                handleLoginSuccess();
            }
        }
    }

    @Override
    public void onCompleteUserInfo(boolean isFemale, int isMan, int isOnlyJumpLocation, int type) {
        if (isFemale) {
            CompleteUserInfoActivity.start(this, isMan, isOnlyJumpLocation, type);
        }
        AccountSessionManager.getInstance().clearSession();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i("LoginFingerprintActivity", "onConfigurationChanged()");
        if (newConfig == null) {
            return;
        }
        // Landscape puts a top margin of 360 on the icon and portrait puts 470; any other
        // orientation leaves the margins as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横向
                FunctionUtils.setMargins(fingerprintIcon, 0, 360, 0, 0);
                break;
            case Configuration.ORIENTATION_PORTRAIT: //竖向
                FunctionUtils.setMargins(fingerprintIcon, 0, 470, 0, 0);
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i("LoginFingerprintActivity", "-----onDestroy()--------");
        VLog.d("LoginFingerprintActivity", "mCallbackState=" + callbackState);
        // Reports a cancel only when neither a success nor a back-press cancel was sent.
        if (callbackState == 0) {
            AccountManagerHelper.getInstance().notifyCallback(RESULT_CANCELED, resultCallback);
        }
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.i("LoginFingerprintActivity", "------onPause-------------");
        // Listening is stopped only while the device is unlocked. Losing fingerprint support while
        // paused closes the screen.
        if (!DeviceUtils.isDeviceLocked()) {
            if (presenter != null) {
                presenter.stopListening();
            }
        }
        if (!isFingerprintSupported()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i("LoginFingerprintActivity", "-------onResume()---------");
        // Without fingerprint support the presenter jumps to another login method and the prompt
        // reset below is skipped.
        if (!isFingerprintSupported()) {
            VLog.d("LoginFingerprintActivity", "-------no fingerprint ,jump to other login activity---------");
            presenter.jumpToOtherLogin(true);
            return;
        }
        // 初始化状态
        statusTextView.setText(2131821159);
        statusTextView.setTextColor(getResources().getColor(2131099827));
        statusTextView.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        boolean agree = isPrivacyAgreed();
        if (agree) {
            backFingerprintStartVerify(); // 若用户同意了隐私政策，开启指纹识别
        }
        presenter.resumeVerify(); // 恢复验证状态
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.i("LoginFingerprintActivity", "------onStop-------------");
        if (presenter != null) {
            presenter.stopListening();
        }
    }

    @Override
    public void setAccountInfo(AccountInfoEx accountInfo) {
        VLog.d("LoginFingerprintActivity", "turnLoginSuccess() enter ");
        // A null result is ignored and keeps the previous accountInfoEx, unlike the entry screen,
        // which passes null on.
        if (accountInfo == null) {
            return;
        }
        accountInfoEx = accountInfo;
        handleLoginSuccess();
    }

    protected void handleLoginSuccess() {
        VLog.i("LoginFingerprintActivity", "turnLoginSuccess() enter");
        if (accountInfoEx == null) {
            VLog.e("LoginFingerprintActivity", "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        // The presenter is told first, then the account and token are saved. callbackState becomes
        // 1 before the success notification so onDestroy won't also send a cancel.
        presenter.onLoginSuccess(accountInfoEx);
        //账户信息存储
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        callbackState = 1;
        AccountManagerHelper.getInstance().saveToken("", accountInfoEx.getVivotoken());
        AccountManagerHelper.getInstance().notifyLoginSuccess(getClass().getSimpleName(),
                RESULT_OK, accountInfoEx, resultCallback, callerPackage, accountType, false);
        presenter.onLoginFinished(accountInfoEx);
        presenter.finishLogin();
    }

    @Override
    public void showAvatar(String avatarPath, String avatarUrl) {
        VLog.d("LoginFingerprintActivity", "showAvatarFromPath() enter ");
        if (null != avatarImage) {
            // A non-empty local path is loaded without animation. Otherwise the default avatar is
            // set, and in dark theme it is replaced by the dark variant.
            if (!TextUtils.isEmpty(avatarPath)) {
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarPath).dontAnimate()).into(avatarImage);
            } else {
                avatarImage.setImageResource(2131232037);
                if (isDarkTheme) {
                    avatarImage.setImageResource(2131232094);
                }
            }
        }
    }

    @Override
    public void onLoginFailed2(int retCode, String retMsg) {
        VLog.i("LoginFingerprintActivity", "onLoginFailed(), stat=" + retCode + ",msg=" + retMsg);
        // Code 10120 shows the hold dialog, 10125 shows the failure dialog with the server
        // message, and any other code shows the message as a toast.
        switch (retCode) {
            case 10120: {
                showHoldDialog();
                break;
            }
            case 10125: {
                showFailedDialog(retMsg);
                break;
            }
            default: {
                showToastText(retMsg, 0);
                break;
            }
        }
        // Listening is stopped and verification reset only while the device is unlocked, matching
        // the lock check in backFingerprintStartVerify.
        if (!DeviceUtils.isDeviceLocked()) {
            presenter.stopListening();
            presenter.resetVerify();
        }
    }
}
