/*
 * Runs a fingerprint login screen. It builds the fingerprint presenter and its verify dialog, lays
 * out the history account's avatar, name and privacy links, and starts or cancels fingerprint
 * verification as the activity resumes, pauses or stops, or when the privacy dialog is agreed. The
 * presenter and its listeners report back through setHisAccountNickName2, showAvatarFromPath2 and
 * onLoginFailed2. A result for request 1001 either hands off to another login screen or completes
 * the login in turnLoginSuccess4, which stores fingerprint data, notifies, records history and
 * requests the complete-info config. mCallbackState records how the screen ended, and onDestroy
 * posts login event 0 only while it is still 0.
 */
package com.evmerel.account.feature.login.ui;



import com.evmerel.account.base.data.DataLog;
import com.evmerel.account.base.data.MapUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.report.ReportSingleton;
import app.report.ReportHelper;

import app.ui.listeners.FingerprintOtherWayClickListener;
import app.ui.listeners.LoginFingerprintClickListener;
import app.ui.listeners.LoginFingerprintVerifyClickListener;

import app.channel.CallbackHandler;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.presenter.FingerprintLoginPresenter;
import com.evmerel.account.feature.login.presenter.HistoryOpenidListener;
import com.evmerel.account.feature.login.presenter.HistoryAccountQueryListener;
import com.evmerel.account.feature.login.presenter.AccountFingerprintSaver;
import com.evmerel.account.feature.login.presenter.CompleteInfoCallback;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.RequestBuilder;
import compat.ContextHelper;
import account.ui.dialog.AccountFreezeDialog;
import account.login2.LoginStateManager;
import account.history.OnekeyFingerHistoryManager;
import mvp.BaseView;
import account.login.BaseLoginActivity;
import fingerprint.AvatarConfig;
import fingerprint.FingerprintAccountManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * Activity whose fingerprint logic lives in mPresenter; the activity owns the views and lifecycle,
 * and the presenter calls back into it.
 */
public class LoginFingerprintActivity extends BaseLoginActivity {
    private static final String TAG = "LoginFingerprintActivity";

    public View mAvatarNicknameBg;
    public CircleImageView mUserAvatar;
    public TextView mAccountNameView; //用户名
    public TextView mFingerprintTips;
    public TextView mFingerprintTipsAlt;
    public TextView mOtherWayView;
    public ImageView mFingerLogo;
    public ClickableSpanTextView mPrivacyText;
    public RelativeLayout mBackgroundLayout;

    public FingerprintLoginPresenter mPresenter;
    /**
     * Starts at 0. onBackPressed sets it to 3 and turnLoginSuccess4 sets it to 1. onDestroy posts
     * login event 0 only when it is still 0, so each of those two paths avoids a second post.
     */
    public int mCallbackState = 0;

    /**
     * Taken from the night-mode check; when true, the account name is drawn in the dark minimal
     * colour.
     */
    public boolean isDefaultTheme = false;
    /**
     * Read by applyStatusBarStyle to choose between the light status bar with its icon and the
     * white back icon with the light status bar cleared.
     */
    public boolean mIsTitleLight = false;
    /**
     * Starts at -1 and is passed as-is to jumpToOtherLoginActivity2 when a 1001 result asks for
     * another login way.
     */
    public int mRequestCode = -1;
    /**
     * Filled from the "bindResult" extra of a successful 1001 result; turnLoginSuccess4 returns
     * early while it is null.
     */
    public AccountInfoEx mAccountInfoEx;

    /**
     * Sets up the screen in one pass: secure window, privacy dialog, presenter wiring, avatar and
     * name layout, privacy links and click listeners. It runs the page-in work of onCancel2 at
     * once only when permissions and privacy are both in place.
     */
    @Override
    public void onBeforeToolbarSetup(Bundle bundle) {
        super.onBeforeToolbarSetup(bundle);
        VLog.i(TAG, "-----------onActivityCreate----------");
        setContentView(R.layout.activity_login_fingerprint_test);
        FunctionUtils.setScreenSecure(this);
        showPrivacyPolicyDialog(false);
        String pkgName = loginPkgName;
        String detail = fromDetail;

        // presenter setup: fingerprint dialog texts, report helper and bio manager
        FingerprintLoginPresenter presenter = new FingerprintLoginPresenter();
        // Presenter fields are assigned directly. view must be set before the getString calls
        // below, because they cast it to Context.
        presenter.mVerifyState = 0;
        presenter.mStarted = false;
        presenter.view = this;
        FingerprintAccountManager controller = new FingerprintAccountManager();
        presenter.mDialogController = controller;
        AvatarConfig.FingerVerifyConfig params = new AvatarConfig.FingerVerifyConfig();
        params.title = ((Context) presenter.view).getString(R.string.finger_login);
        params.description = ((Context) presenter.view).getString(R.string.finger_dialog_tips);
        // The dialog receives its title and description texts before the presenter is registered
        // as its listener.
        controller.showDialog(params);
        controller.setListener(presenter);
        presenter.mLoginPkgName = pkgName;
        presenter.mFromDetail = detail;
        presenter.mReportHelper = new ReportHelper();
        presenter.mBioManager = new AccountBioManager();
        // The NavigateHelper gets this context and the presenter and registers its receiver at
        // once; onDestroy later passes this activity to the presenter's onDestroy.
        Context context = (Context) presenter.view;
        (presenter.mStateHelper = new NavigateHelper(context, presenter)).registerNavigateReceiver();
        mPresenter = presenter;

        mBackgroundLayout = (RelativeLayout) findViewById(R.id.account_login_bg_test);
        isDefaultTheme = FunctionUtils.isNightModeUsed();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching, then the container is cleared so the avatar and nickname
        // layout is its only child.
        mAvatarNicknameBg = inflater.inflate(R.layout.account_avatar_nickname_layout, mBackgroundLayout, false);
        mBackgroundLayout.removeAllViews();
        mBackgroundLayout.addView(mAvatarNicknameBg);
        // These lookups find views inside the layout just added, so they must come after addView.
        mAccountNameView = (TextView) findViewById(R.id.tv_account_name);
        mUserAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mUserAvatar.setContentDescription(this.getString(R.string.avatar) + this.getString(R.string.image));

        FontSizeUtils.limitFontSize(this, mAccountNameView, 5);  // 用户名
        // First history query; onResume runs another one with a HistoryAccountQueryListener to
        // refresh the avatar and name.
        FingerprintHelper.queryFirstOpenFingerprint(null, new HistoryOpenidListener(mPresenter));

        if (isDefaultTheme) {
            mAccountNameView.setTextColor(ContextHelper.ColorResolver.getColor(this, R.color.minimal_one_dark_color));
        }

        // Always true at this point, so applyStatusBarStyle takes the light branch whenever it
        // reads the flag after setup.
        mIsTitleLight = true;

        mFingerprintTips = (TextView) findViewById(R.id.fingerprint_tips);
        mOtherWayView = (TextView) findViewById(R.id.login_fingerprint_other_way);
        mFingerLogo = (ImageView) findViewById(R.id.iv_fingerprint_icon);
        mFingerprintTipsAlt = (TextView) findViewById(R.id.fingerprint_tips);
        RelativeLayout fingerLogoLayout = (RelativeLayout) findViewById(R.id.login_finger_test);
        mPrivacyText = (ClickableSpanTextView) findViewById(R.id.privacy_text);
        FontSizeUtils.limitFontSize(this, mOtherWayView, 5);
        FunctionUtils.setTextWeight(mPrivacyText, 50);
        FontSizeUtils.limitFontSize(this, mPrivacyText, 5);

        // The two policy URLs fill the two slots of the format string; the HTML result becomes
        // clickable links that call back into this activity through a CallbackHandler.
        String policyStr = String.format(getString(R.string.policy_os4),
                "https://policy.example/usrprd/v5/pro/regpro", "https://policy.example/protocal/v5/privacy");

        FunctionUtils.setLinkText(Html.fromHtml(policyStr), mPrivacyText, BaseLib.getContext(), new CallbackHandler(1, this));
        // A transparent highlight keeps a tapped link from showing a coloured background.
        mPrivacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mPrivacyText.applyThemeColor();

        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance();
        }

        // Three tap targets: the logo starts verification, the other-way text leaves fingerprint
        // login, and the avatar has its own listener.
        mFingerLogo.setOnClickListener(new LoginFingerprintVerifyClickListener(this));
        mOtherWayView.setOnClickListener(new FingerprintOtherWayClickListener(this));
        mUserAvatar.setOnClickListener(new LoginFingerprintClickListener(this));

        // In PC mode the security tip is shown with result code 0.
        if (FunctionUtils.isInPcMode(this)) {
            this.showResultCode(0, this.getString(R.string.security_tips));
        }

        // When either condition fails, onAgree runs onCancel2 later, after agreement, provided
        // permissions are granted.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            this.onCancel2();
        }
    }

    /**
     * The light title gets the light status bar and its navigation icon; otherwise the white back
     * icon is used and the light status bar is cleared. The toolbar background alpha is set to 0
     * so the toolbar shows through, and every toolbar access is null-checked.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (mIsTitleLight) {
            if (this.toolbar != null) {
                this.toolbar.setNavigationIcon(3859);
            }

            StatusBarCompatibilityHelper.setLightStatusBar(this);
        } else {
            if (this.toolbar != null) {
                this.toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
            }

            StatusBarCompatibilityHelper.clearLightStatusBar(this);
        }

        if (this.toolbar != null) {
            Drawable background = this.toolbar.getBackground();
            if (background != null) {
                background.setAlpha(0);
            }
        }

        setTitleWithColor(0, this.getString(R.string.help));
    }

    /**
     * Reports the help click with page_type "4", but only while the presenter still has a view.
     * The question page opens with "5" in either case.
     */
    @Override
    public final void onNavigationClick() {
        FingerprintLoginPresenter presenter = mPresenter;
        BaseLoginActivity view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            MapUtils.put("page_type", "4", map);
            ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, map);
        }
        QuestionForLoginActivity.launch(this, "5");
    }

    public final void onBackClick() {
        onBackPressed();
    }

    /**
     * Reports page-in, adding the cached "temp_finger_openid" only when it is non-empty, and
     * refreshes the remote config only after privacy is agreed. If an account is already logged
     * in, it is saved to the database and the screen closes.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        VLog.i("LoginFingerprintActivity", "-----------onAllPermissionGranted----------");
        // report the page-in event, with the cached openid when there is one
        FingerprintLoginPresenter presenter = mPresenter;
        BaseLoginActivity view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            String openid = AccountPreferencesHelper.getString2(BaseLib.getContext(), "temp_finger_openid");
            if (!TextUtils.isEmpty(openid)) {
                map.put("openid", openid);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_LOGIN_PAGE_IN, map);
        }
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }

    /**
     * Passes every result on to handleActivityResult after the base class has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the exit as back (state 3) and posts login event 0 here, so onDestroy does not post it
     * a second time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.logByMode(TAG, "------------onBackPressed---------");
        mCallbackState = 3;
        LoginStateManager.getInstance().postLoginEvent(0, fromContext);
    }

    /**
     * Returns true only for helper code 0; any other value counts as unsupported. The code is
     * logged in both cases.
     */
    public final boolean isFingerprintSupported() {
        int isSupport = FingerprintHelper.isSupportFingerLoginActivity2(loginPkgName);
        ByteArrayUtilsKt.logPrefixedInt(isSupport, "isSupportFingerprintLogin(),isSupport=", TAG);
        if (isSupport == 0) {
            return true;
        }
        return false;
    }

    /**
     * Code 10120 shows the freeze dialog, code 10125 puts msg in the nickname slot, and any other
     * code shows msg with result code 0. If fingerprint hardware is usable, verification is then
     * cancelled and created again, so the user can retry at once.
     */
    public final void onLoginFailed2(int stat, String msg) {
        VLog.i("LoginFingerprintActivity", "onLoginFailed(), stat=" + stat + ",msg=" + msg);

        switch (stat) {
            case 10120:
                AccountFreezeDialog.showFreezeDialog(this);
                break;
            case 10125:
                this.setNickname(msg);
                break;
            default:
                this.showResultCode(0, msg);
        }

        if (!DeviceInfo.isFingerprintUnavailable()) {
            mPresenter.cancelFingerprintLogin();
            mPresenter.onCreateFingerprintLogin();
        }

    }

    /**
     * When the device is foldable and already logged in, the screen goes to the launcher, cancels
     * verification and finishes. When fingerprint login is unsupported, it hands off to another
     * login screen. Otherwise it resets the tip and logo, starts verification once privacy is
     * agreed, and reloads the history account's avatar and name.
     */
    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "-------onResume()---------");
        if (FunctionUtils.isFoldable() && BBKAccountManager.getInstance().isLogin()) {
            ARouterWrapper.buildPostcard(LoginFingerprintActivity.this, "/app/LauncherActivity").navigation(LoginFingerprintActivity.this);
            VLog.i(TAG, "isLogin then to LauncherActivity cancel ");
            mPresenter.cancelFingerprintLogin();
            finish();
            return;
        }
        if (!isFingerprintSupported()) {
            CommonUtils.logByMode(TAG, "-------no fingerprint ,jump to other login activity---------");
            mPresenter.jumpToOtherLoginActivity(true);
            return;
        }
        mFingerprintTips.setText(R.string.finger_dialog_tips);
        mFingerprintTips.setTextColor(getResources().getColor(R.color.gray_selector_text_color));
        mFingerprintTips.setVisibility(View.VISIBLE);
        mFingerLogo.setVisibility(View.VISIBLE);

        if (PrivacyUtils.isPrivacyAgreed()) {
            startFingerprintVerify();
        }
        // reload the avatar and nickname of the history account
        FingerprintLoginPresenter presenter = mPresenter;
        CommonUtils.logByMode("FingerprintLoginPresenter", "getHisAccountAvatarNickName()");
        FingerprintHelper.queryFirstOpenFingerprint(null, new HistoryAccountQueryListener(presenter));
    }

    /**
     * Does nothing while fingerprint hardware is unavailable. Otherwise the logo is made
     * unclickable while the presenter runs verification.
     */
    public final void startFingerprintVerify() {
        VLog.i(TAG, "-------backFingerprintStartVerify()---------");
        if (!DeviceInfo.isFingerprintUnavailable()) {
            mFingerprintTips.setText(R.string.finger_dialog_tips);
            mFingerLogo.setClickable(false);
            mFingerLogo.setImageResource(R.drawable.finger_dialog_icon);
            mPresenter.onCreateFingerprintLogin();
        }
    }

    /**
     * Cancels any running verification whenever the screen is hidden; the null check covers a stop
     * before setup has assigned the presenter.
     */
    @Override
    public void onStop() {
        super.onStop();
        VLog.i(TAG, "------onStop-------------");
        if (mPresenter != null) {
            mPresenter.cancelFingerprintLogin();
        }
    }

    /**
     * Cancels verification only when the hardware is available. The screen is closed if
     * fingerprint login has become unsupported, matching the check in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "------onPause-------------");
        if (!DeviceInfo.isFingerprintUnavailable()) {
            if (mPresenter != null) {
                mPresenter.cancelFingerprintLogin();
            }
        }
        if (!isFingerprintSupported()) {
            finish();
        }
    }

    /**
     * A null Intent is ignored. Only request 1001 with RESULT_OK is acted on. For example,
     * resultCodeType 2 goes to another login way with mRequestCode, while 0 stores "bindResult"
     * and completes the login.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        DeviceCodeLogUtils.logInfo(requestCode, "handleActivityResult : requestCode = ", TAG);
        if (data == null) {
            return;
        }

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            int resultCodeType = data.getIntExtra("resultCodeType", 0);
            if (resultCodeType == 2) {
                mPresenter.jumpToOtherLoginActivity2(mRequestCode, null);
            } else {
                mAccountInfoEx = (AccountInfoEx) data.getSerializableExtra("bindResult");
                data.getIntExtra("resultCode", 0);
                this.turnLoginSuccess4();
            }
        }
    }

    // 关闭登录流程 设置通知栏及其它操作
    public final void turnLoginSuccess4() {
        // Completes a login from mAccountInfoEx in a fixed order: it stores fingerprint login
        // data, posts the account notification, sets state 1, updates the token, reports the user
        // login with code 1001, saves history and then requests the complete-info config.
        VLog.i(TAG, "turnLoginSuccess() enter");
        AccountInfoEx accountInfoEx = mAccountInfoEx;
        if (accountInfoEx == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        // store the fingerprint login data for this account
        FingerprintLoginPresenter presenter = this.mPresenter;
        VLog.i("FingerprintLoginPresenter", "------insertFingerLoginData() enter----");
        try {
            // The flag is set before the old fingerprint record for this openid is deleted, and
            // the saver receives the presenter and the account. Any exception is caught and
            // logged, so the remaining login steps still run.
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "from_finger_login", true);
            new FingerprintLoginOperator(BaseLib.getContext())
                    .deleteFingerprintInfo(accountInfoEx.getOpenid(), new AccountFingerprintSaver(presenter, accountInfoEx));
        } catch (Exception e) {
            VLog.e("FingerprintLoginPresenter", "insertFingerLoginData()", e);
        }
        NotificationHelper.notifyAccountInfo(mAccountInfoEx);

        // State 1 keeps onDestroy from posting login event 0 after a completed login.
        mCallbackState = 1;
        // The password argument is an empty string; only the account token from the result is
        // passed.
        LoginStateManager.getInstance().updatePassword("", mAccountInfoEx.getVivotoken());
        AccountInfo loginInfo = mAccountInfoEx;
        LoginStateManager.getInstance().onUserLogin(-1, loginInfo, fromContext, loginPkgName, fromDetail, false, 1001, loginInfo.getName());

        // save the account into the login history
        FingerprintLoginPresenter historyPresenter = this.mPresenter;
        AccountInfo historyInfo = mAccountInfoEx;
        // History is saved only when the account has a phone number. It is stored with login type
        // 2, history type 3 and the fixed code "+86". The modified-nickname flag comes from the last history
        // entry, and the nickname and avatar from the history account loaded earlier, each only
        // when present.
        if (historyInfo != null && !TextUtils.isEmpty(historyInfo.getPhoneNum())) {
            AccountHistoryData historyData = new AccountHistoryData();
            historyData.setEncryPhoneNum(historyInfo.getPhoneNumEncrypt());
            historyData.setPhoneNum(historyInfo.getPhoneNum());
            historyData.setOpenId(historyInfo.getOpenid());
            historyData.setLoginType(2);
            AccountHistoryData lastHistoryData = historyPresenter.historyBean;
            if (lastHistoryData != null) {
                historyData.setHasModifyNickname(lastHistoryData.getHasModifyNickname());
            }
            AccountInfoEx hisAccountInfo = historyPresenter.loginAccountInfo;
            if (hisAccountInfo != null) {
                historyData.setNickName(hisAccountInfo.getNickname());
                historyData.setSmallAvatarUrl(historyPresenter.loginAccountInfo.getSmallAvatar());
            }
            OnekeyFingerHistoryManager.getInstance().addHistory(historyData);
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(historyInfo.getPhoneNum(), "+86"));
        }

        // request the complete-info config
        FingerprintLoginPresenter configPresenter = this.mPresenter;
        VLog.i("FingerprintLoginPresenter", "-------getCompleteInfoConfig()-----");
        // The report params come from the presenter's view when it has one; otherwise the empty
        // map is sent as-is.
        HashMap map = new HashMap<>();
        BaseView view = configPresenter.view;
        HashMap params = view != null ? (HashMap) view.addReportParams(map) : map;
        new CompleteInfoHelper(new CompleteInfoCallback(configPresenter)).getCompleteInfoConfig2(params);
    }

    /**
     * 显示头像到view上
     */
    public final void showAvatarFromPath2(String imgPath, String imgUrl) {
        // A non-empty imgPath is loaded into the avatar through the built image request, and a
        // null or empty path shows the default avatar. Nothing happens before the avatar view is
        // bound.
        CommonUtils.logByMode(TAG, "showAvatarFromPath() enter ");
        if (mUserAvatar != null) {
            if (!TextUtils.isEmpty(imgPath)) {
                RequestBuilder defaultRequest = (RequestBuilder) DeviceCodeLogUtils.buildImageRequest(imgPath);
                defaultRequest.into(mUserAvatar);
            } else {
                this.mUserAvatar.setImageResource(R.drawable.account_default_avatar);
            }
        }
    }

    /**
     * Picks the first non-empty name in order: nickName, then alternativeName, then defaultName,
     * then "". For example, ("", "x", "y") shows "x". The text is set only when it differs from
     * what is already displayed.
     */
    public final void setHisAccountNickName2(String nickName, String alternativeName, String defaultName) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("updateHisAccountName(),nickName=", nickName, "LoginFingerprintActivity");
        String showName = nickName;
        if (mAccountNameView != null) {
            if (TextUtils.isEmpty(nickName)) {
                if (!TextUtils.isEmpty(alternativeName)) {
                    showName = alternativeName;
                } else if (!TextUtils.isEmpty(defaultName)) {
                    showName = defaultName;
                } else {
                    showName = "";
                }
            }

            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("showName=", showName, "LoginFingerprintActivity");
            if (!showName.equals(mAccountNameView.getText().toString())) {
                mAccountNameView.setText(showName);
            }
        }
    }

    /**
     * After agreement, verification starts. onCancel2 runs only when permissions are also granted,
     * which covers the case the setup code skipped.
     */
    @Override
    public void onAgree() {
        super.onAgree();
        startFingerprintVerify();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    // 处理 屏幕方向切换时，指纹图标的移动位置
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Moves the fingerprint logo for the new orientation, with a top margin of 360 dp in
        // landscape and 470 dp in portrait. Other orientations and a null config leave it
        // unchanged.
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged()");
        if (newConfig == null) {
            return;
        }
        final int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                FunctionUtils.setMarginsDp(mFingerLogo, 0, 360, 0, 0);
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                FunctionUtils.setMarginsDp(mFingerLogo, 0, 470, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Logs the final state, posts login event 0 only if neither back nor a completed login
        // changed the state, and lets the presenter release what it holds for this activity.
        StringBuilder builder = androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG, "-----onDestroy()--------", "mCallbackState=");
        DataLog.logWithIndex(mCallbackState, TAG, builder);
        if (mCallbackState == 0) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy(this);
        }
    }
}
