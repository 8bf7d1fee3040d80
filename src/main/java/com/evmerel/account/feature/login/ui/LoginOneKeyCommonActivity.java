/*
 * Runs the one-key (SIM-based) login screen. It wires the views and listeners, reads the inserted
 * SIM cards to pick a card and a login type, and hands the login itself to a LoginOneKeyPresenter
 * that can outlive one activity instance. Several paths can start or resume work: privacy
 * agreement, permission grant, resume, and a queued pendingSim. Each may refresh SIM state,
 * pre-request an up-SMS number, restore a running login's countdown, or start a login. Results
 * arrive through onActivityResult and handleAccountResult, which write login history, notify
 * LoginStateManager and may open a set-password page. callbackState records how the screen ended,
 * so onDestroy and onBackPressed know whether to post a cancel login event.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.report.ReportSingleton;

import app.ui.listeners.BasePresenter;
import app.ui.listeners.OneKeyMsgLoginClickListener;
import app.ui.listeners.OneKeyAccountLoginClickListener;
import app.ui.listeners.SimSwitchClickListener;
import app.ui.listeners.OneKeyLoginClickListener;

import account.login.BaseLoginActivity;
import account.login.helper.LoginUtils;
import account.login2.LoginStateManager;

import app.helper.SystemUtils2;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.presenter.LoginOneKeyPresenter;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * The activity owns the views and the lifecycle. The presenter owns login progress, the timer and
 * the login type, and reads back into this activity through presenter.activity. Because of that,
 * most UI updates from the presenter go through the public methods below.
 */
public class LoginOneKeyCommonActivity extends BaseLoginActivity implements LoginCallbacks {

    private static final String TAG = "LoginOneKeyCommonActivity";

    public static final int PLACEHOLDER_UNUSED = 0;

    public VButton oneKeyLoginButton;
    public LinearLayout switchSimLayout;

    /**
     * Captured once at creation. onConfigurationChanged finishes the activity when the current
     * night mode differs from this value, rather than restyling it.
     */
    public boolean isNightMode = false;
    /**
     * Filled from the "login_type" extra, so it can become null when the extra is absent. The
     * checks use TextUtils.isEmpty, so null and "" both count as the default type, as "10001"
     * does, when deciding to post a cancel login event.
     */
    public String loginTypeCode = "";
    public TextView loginByMsgText;
    public TextView loginByAccount;
    public TextView accountNameText;
    public TextView tipsText;
    public ImageView switchSimButton;
    public ClickableSpanTextView privacyText;
    public CircleImageView avatarView;

    public String phoneNum;

    public int simCount;
    /**
     * Stays -1 until refreshSimState picks a card. The up-SMS pre-request runs only for 0 or 1, so
     * -1 skips it.
     */
    public int currentSimId = -1;
    /**
     * The card chosen in refreshSimState: the running login's card first, then a queued
     * pendingSim, then the default card.
     */
    public int selectedSimId;
    public boolean isStarted;
    /**
     * 0 means no outcome yet, and onDestroy then posts a cancel event. 1 means login succeeded, 2
     * means the account load returned -3, 3 means the back key was pressed, and 4 means the page
     * handed over to SMS login.
     */
    public int callbackState = 0;
    /**
     * onBackPressed turns this into the report code: 1 gives "7" and any other value gives "5".
     * onLeftButtonClick sets it to 0.
     */
    public int cancelReportType = 1; // 1 back key, 0 return button
    public AccountInfoEx accountInfoEx;
    public String simLabel = "";
    /**
     * Stays 0 until refreshSimState runs. It is reported as widget_group in getCommonParams.
     */
    public int loginMode = 0; // 1: single card 2: double card
    public LoginOneKeyPresenter presenter;
    /**
     * Recorded only on the first refreshSimState that reaches card selection, and reported plus
     * one. Card 0 is sent as "1", and a value still at -1 is sent as "0".
     */
    public int firstExposeSim = -1;
    /**
     * Set when the confirm page (request code 5) returns OK. It is then passed on to the
     * set-password page in handleAccountResult.
     */
    public boolean isConfirmed = false;
    /**
     * A login queued for a card. startPendingLogin consumes it, and onPause and onDisagree drop
     * it. While it is set, onCancel2 skips the up-SMS pre-request and refreshSimState prefers its
     * simId.
     */
    public PendingSim pendingSim;
    /**
     * Held between showNewDeviceVerifyDialog and the dialog's positive click, which passes it to
     * the authentication page.
     */
    public String pendingRandomNum;
    /**
     * Lets the multi-window font limit run once, whether onBeforeToolbarSetup or
     * onConfigurationChanged reaches it first.
     */
    public boolean needsMultiWindowUpdate = true;
    public boolean isPaused = false;
    /**
     * pendingSimId and pendingLoginSource are replayed into handleAccountResult when request code
     * 3 returns.
     */
    public int pendingSimId;
    public String pendingLoginSource;
    /**
     * Identifies one login attempt for the presenter and for result reports. startOneKeyFlow sets
     * it, reusing the pre-request's uuid when that request matches.
     */
    public String oneKeyLoginUuid;
    /** Set when the server asks for the register privacy pop; the SMS login page shows it too. */
    public boolean showPrivacyPop;

    /**
     * Holds just the card index of a queued login.
     */
    public final class PendingSim {
        public int simId;
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);

        VLog.i(TAG, "--------onActivityCreate---------");

        setContentView(R.layout.account_one_key_login_common_activity);
        // reuse the last presenter while its login is still running
        String detail = fromDetail;
        String pkgName = loginPkgName;
        VLog.i("LoginOneKeyPresenter", "last call presenter : " + LoginOneKeyPresenter.LastPresenterHolder.currentPresenter);
        LoginOneKeyPresenter lastPresenter = LoginOneKeyPresenter.LastPresenterHolder.currentPresenter;
        // The previous presenter is reused only when it is still logging in and its old activity
        // is gone or finishing. It is rebound to this activity with the new entry point and scene,
        // and presenterCount goes up, so the running login reports to this screen. In every other
        // case a fresh presenter is built.
        if (lastPresenter != null && lastPresenter.isDoingLogin()
                && (lastPresenter.activity == null || lastPresenter.activity.isFinishing())) {
            lastPresenter.presenterCount++;
            lastPresenter.activity = this;
            lastPresenter.entryPoint = detail;
            lastPresenter.loginScene = pkgName;
        } else {
            lastPresenter = new LoginOneKeyPresenter(this, detail, pkgName);
        }
        presenter = lastPresenter;
        // Called here with false. startOneKeyFlow calls it with true when the user tries to log in
        // before agreeing.
        showPrivacyPolicyDialog(false);

        isNightMode = FunctionUtils.isNightModeUsed();

        RelativeLayout layout = findViewById(R.id.content_container);
        accountNameText = findViewById(R.id.tv_account_name);
        FontSizeUtils.limitFontSize(this, accountNameText, 5);
        avatarView = findViewById(R.id.iv_avatar);
        if (isNightMode) {
            accountNameText.setTextColor(
                    compat.ContextHelper.ColorResolver.getColor(this, R.color.minimal_one_dark_color));
        }
        RelativeLayout loginOneKey = findViewById(R.id.login_one_key);
        oneKeyLoginButton = findViewById(R.id.account_sim_login_btn);
        switchSimLayout = findViewById(R.id.switch_sim_layout);
        switchSimButton = findViewById(R.id.switch_sim_btn);
        privacyText = findViewById(R.id.privacy_text);
        loginByMsgText = findViewById(R.id.login_by_msg);
        loginByAccount = findViewById(R.id.login_by_account);
        tipsText = findViewById(R.id.login_one_key_tips);
        // The same one-time block appears in onConfigurationChanged. The flag is cleared first so
        // the message and account links are limited once.
        if (isInMultiWindowMode() && needsMultiWindowUpdate) {
            needsMultiWindowUpdate = false;
            FontSizeUtils.limitFontSize(this, loginByMsgText, 5);
            FontSizeUtils.limitFontSize(this, loginByAccount, 5);
        }
        TextView loginTitle = findViewById(R.id.login_title);
        FunctionUtils.setTextWeight(loginTitle, 70);
        FontSizeUtils.limitFontSize(this, loginTitle, 5);

        // A failure reading the extra is logged and loginTypeCode keeps its previous value.
        try {
            Intent messageIntent = getIntent();
            if (messageIntent != null) {
                loginTypeCode = messageIntent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // set privacy text.
        FunctionUtils.setTextWeight(privacyText, 50);
        FontSizeUtils.limitFontSize(this, privacyText, 5);
        // The policy string is formatted with two link targets, parsed as HTML, and then turned
        // into clickable spans by setLinkText.
        Spanned spanned =
                Html.fromHtml(
                        String.format(
                                getString(R.string.policy_os4),
                                "https://accounts.example/usrprd/v5/pro/regpro",
                                "https://accounts.example/protocal/v5/privacy"));
        FunctionUtils.setLinkText(spanned, privacyText, BaseLib.getContext(),
                new BasePresenter(this));
        // A transparent highlight hides the tap background on the links.
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyText.applyThemeColor();

        // set widgets click listener.
        oneKeyLoginButton.setOnClickListener(new OneKeyClickListener(this));
        loginByMsgText.setOnClickListener(new OneKeyMsgLoginClickListener(this));
        loginByAccount.setOnClickListener(new OneKeyAccountLoginClickListener(this));
        switchSimLayout.setOnClickListener(new SimSwitchClickListener(this));
        // The avatar uses the same listener class as a one-key tap.
        avatarView.setOnClickListener(new OneKeyLoginClickListener(this));
        updateAvatarSize();

    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // phoneNum is filled by refreshSimState. If that has not run yet, this fetch gets whatever
        // phoneNum holds, and the onCancel2 call below fetches again after the refresh.
        presenter.getHisAccAvatarNickName2(phoneNum);
        setTitleWithColor(0, getString(R.string.help));

        // Only for this one caller package, the wrapper singleton is created early.
        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance();
        }

        // Above 154 percent font scale in landscape, the tips text is cut to one line.
        if (FontSizeUtils.getFontScalePercent(this) > 154
                && FunctionUtils.isLandscape(this)) {
            tipsText.setMaxLines(1);
        }
        // When permissions and privacy consent are already in place, the grant path runs at once.
        // That covers the SIM refresh, the pre-request and restoring progress.
        if (isAllPermissionGranted()
                && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2();
        }
        // The page-in event is reported with the caller package of the presenter's bound activity.
        if (presenter.activity != null) {
            presenter.reportHelper.reportVCodeEvent(ReportVCodeConstants.ONE_KEY_LOGIN_PAGE_IN,
                    presenter.activity.loginPkgName, null);
        }
        // 小窗的情况下，分屏和导航状态下，隐藏导航按钮
        if (FunctionUtils.isInSplitMode(this)
                    && FunctionUtils.isScreenNotLargeLayout(this) && "com.android.settings".equals(loginPkgName)) {
            toolbar.setNavigationIcon(0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. SecureIntent wraps the reads
        // from data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(data);
        switch (requestCode) {
            // The account page returns an account, which finishes login with the card and source
            // saved before launch.
            case 3:
                handleAccountResult(pendingSimId, (AccountInfoEx) secureIntent.getSerializableExtra("accountInfo"), pendingLoginSource);
                break;
            // The confirm page: choice 1 requests fast login and choice 2 requests
            // register-unbind, both with the returned random number. Any other choice still sets
            // isConfirmed but starts nothing.
            case 5:
                isConfirmed = true;
                int choice = secureIntent.getIntExtra("confirmChoice", 0);
                if (choice == 1) {
                    presenter.requestFastLogin(secureIntent.getStringExtra("randomNum"));
                } else if (choice == 2) {
                    presenter.requestRegUnbind(secureIntent.getStringExtra("randomNum"));
                }
                break;
            // The authentication page, opened by the ConfirmDialog positive click, returns the
            // random number used for fast login.
            case 6:
                presenter.requestFastLogin(secureIntent.getStringExtra("randomNum"));
                break;
            default:
                break;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back key (1) gives "7" and the return button (0) gives "5".
        String exitType = cancelReportType != 1 ? "5" : "7";
        logging.LogUtils.d(TAG, "cancelLogin() enter, reportCode: " + exitType);
        // A login result is reported only while a login is running. Otherwise the exit is just
        // logged.
        if (!presenter.isDoingLogin()) {
            VLog.i("LoginOneKeyPresenter", "log in not trigged, don't report");
        } else {
            presenter.reportLoginResult(exitType, 3, selectedSimId, oneKeyLoginUuid, false, "");
        }
        // Setting 3 keeps onDestroy from posting the cancel event a second time.
        callbackState = 3;
        LoginStateManager.getInstance().removeLoginStateListener(this);
        // The cancel event (0) goes out only for the default login type, whether empty, null or
        // "10001".
        if (TextUtils.isEmpty(loginTypeCode) || "10001".equals(loginTypeCode)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
        finish();
    }

    @Override
    public final void onAccountInfoLoaded(int code, AccountInfo account) {
        // accountInfoEx is created lazily, and only the token and id are copied from account. A
        // null account still updates the state.
        if (accountInfoEx == null) {
            accountInfoEx = new AccountInfoEx();
        }
        if (account != null) {
            accountInfoEx.setAuthtoken(account.getAuthtoken());
            accountInfoEx.setId(account.getId());
        }
        // -1 marks success (state 1). -3 sets state 2 and closes the page. Other codes change only
        // the copied fields.
        if (code == -1) {
            callbackState = 1;
        } else if (code == -3) {
            callbackState = 2;
            finish();
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        isPaused = false;
        // In the Ewarranty flow, the login restarts on each resume unless one is already running.
        // A queued login is started after that.
        if (isEwarrantyFlow() && !presenter.isDoingLogin()) {
            startOneKeyFlow(currentSimId);
        }
        startPendingLogin();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
        // A queued login is discarded once the page pauses, so it never starts after the user
        // comes back.
        pendingSim = null;
    }

    @Override
    public final void onNavigationClick() {
        // The help action is gated on privacy consent, just as the login action is.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showPrivacyPolicyDialog(false);
            return;
        }
        if (presenter.activity != null) {
            HashMap<String, String> params = presenter.activity.getCommonParams();
            // The click is reported with page_type "3" before the question page opens with "1".
            params.put("page_type", "3");
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, params);
        }
        QuestionForLoginActivity.launch(this, "1");
    }

    @Override
    public final void onResume() {
        super.onResume();
        logging.LogUtils.d(TAG, "------ onResume() ------");
        // If an account is already logged in, the page routes to the launcher and closes.
        if (BBKAccountManager.getInstance().isLogin()) {
            ARouterWrapper.buildPostcard(LoginOneKeyCommonActivity.this, "/app/LauncherActivity")
                        .navigation(LoginOneKeyCommonActivity.this);
            finish();
        }
    }

    @Override
    public final void onStart() {
        logging.LogUtils.d(TAG, "------ onStart() ------");
        super.onStart();
        isStarted = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logging.LogUtils.d(TAG, "-------onDestroy()----------");
        logging.LogUtils.d(TAG, "mCallbackState=" + callbackState);
        // The cancel event is posted only if no outcome set callbackState and the login type is
        // the default one.
        if (callbackState == 0 && (TextUtils.isEmpty(loginTypeCode) || "10001".equals(loginTypeCode))) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
        // The presenter may outlive this activity, so it is given this instance on destroy.
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onStop() {
        logging.LogUtils.d(TAG, "------ onStop() ------");
        super.onStop();
        isStarted = false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        logging.LogUtils.d(TAG, "-----------onConfigurationChanged()----------");
        logging.LogUtils.d(TAG, "mIsNightMode=" + isNightMode + ",curNightMode=" + curNightMode);
        // A night mode change closes the page instead of recoloring it, and the steps below still
        // run on the finishing instance.
        if (isNightMode != curNightMode) {
            finish();
        }
        // 小窗的情况下，分屏和导航状态下，隐藏导航按钮
        if (FunctionUtils.isInSplitMode(this)
                    && FunctionUtils.isScreenNotLargeLayout(this) && "com.android.settings".equals(loginPkgName)) {
            toolbar.setNavigationIcon(0);
        } else if (toolbar != null) {
            toolbar.setNavigationIcon(3859);
        }
        // This matches the one-time block in onBeforeToolbarSetup; needsMultiWindowUpdate keeps
        // the two from both applying it.
        if (isInMultiWindowMode() && needsMultiWindowUpdate) {
            needsMultiWindowUpdate = false;
            FontSizeUtils.limitFontSize(this, loginByMsgText, 5);
            FontSizeUtils.limitFontSize(this, loginByAccount, 5);
        }
        // Font level can change with configuration, so the avatar size is checked again.
        updateAvatarSize();
    }

    @Override
    public final void onAgree() {
        super.onAgree();
        // After consent, the grant path runs only if permissions are already granted.
        // markRequestAllowed then picks the login type and reports page-in.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        markRequestAllowed();
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        VLog.i(TAG, "--------onAllPermissionGranted---------");
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
        refreshSimState();
        // The up-SMS pre-request runs only when no login is queued and none is running. Its result
        // is kept so a later tap can reuse the uuid.
        if (pendingSim == null) {
            // pre-request the up-sms number before the user taps login
            int simId = currentSimId;
            if (presenter.isDoingLogin()) {
                logging.LogUtils.d("LoginOneKeyPresenter", "tryPreRequestUpSMSNumber skip. check already doing login.");
            } else {
                String uuid = UUID.randomUUID().toString();
                // For example, simId -1 after a no-card refresh skips here.
                if (simId != 0 && simId != 1) {
                    VLog.w("LoginOneKeyPresenter", "check simId invalid, skip pre request.");
                } else {
                    OneKeyLoginTypeBean typeBean = presenter.loginTypeBean;
                    // Type 0 means no type is chosen yet, so one is filled from the card's state
                    // first.
                    if (typeBean.getLoginType() == 0) {
                        typeBean.assign(presenter.chooseLoginTypeBySimState(simId));
                    }
                    // Only type 2, the up-SMS login, is pre-requested. Other types skip it.
                    if (2 != typeBean.getLoginType()) {
                        VLog.i("LoginOneKeyPresenter", "check login type is not up sms. skip pre request.");
                    } else {
                        String iccId = presenter.getIccidBySimId(simId);
                        // The bean records uuid, iccid and card. startOneKeyFlow compares against
                        // it, and the future is kept on the same bean.
                        presenter.preUpSmsRequestBean = new OneKeyLoginPreUpSmsRequestBean(uuid, iccId, simId);
                        VLog.i("LoginOneKeyPresenter", "start pre request up sms number.");
                        Future future = presenter.requestUpSmsCenterNumber(simId, iccId, uuid);
                        presenter.preUpSmsRequestBean.setPreRequestFuture(future);
                    }
                }
            }
        }
        // While a login runs, the buttons are locked, and the button shows either the remaining
        // countdown or the still-logging text.
        if (presenter.isDoingLogin()) {
            // restore the progress of a login that is still running
            LoginOneKeyPresenter.LoginCountDownTimer downTimer = presenter.loginCountDownTimer;
            logging.LogUtils.d("LoginOneKeyPresenter", "restoreProgress. isLoginDownTimerStarted: "
                    + (downTimer != null && downTimer.state == 1) + "; mCountDownTime: " + presenter.countDownTime);
            if (presenter.activity != null) {
                presenter.activity.disableLoginButtons();
                LoginOneKeyPresenter.LoginCountDownTimer timer = presenter.loginCountDownTimer;
                // Timer state 1 counts as started. A started timer with a nonzero count shows the
                // count and returns; otherwise the still-logging text is shown.
                if (timer != null && timer.state == 1) {
                    int countDownTime = presenter.countDownTime;
                    if (countDownTime != 0) {
                        presenter.activity.setCountDownText(countDownTime);
                        return;
                    }
                }
                presenter.activity.showLoginStillText();
            }
        } else {
            // With no login running, the Ewarranty flow either goes to the privacy check when the
            // phone account can be used, or starts a login on the current card.
            if (isEwarrantyFlow()) {
                markRequestAllowed();
                if (PrivacyUtils.canUsePhoneAccount(BaseLib.getContext(),
                        FunctionUtils.removeAreaCode(phoneNum))) {
                    presenter.noRegisterPrivacyCheck(phoneNum);
                } else {
                    startOneKeyFlow(currentSimId);
                }
            }
            startPendingLogin();
        }
    }

    @Override
    public final void onDisagree() {
        // After a refusal, auto-continue is switched off, the SIM view is refreshed, and a queued
        // login is dropped.
        setNeedContinue(false);
        refreshSimState();
        pendingSim = null;
    }

    public final void onLeftButtonClick() {
        logging.LogUtils.d(TAG, "onLeftButtonClick");
        // Marks the exit as the return button, so onBackPressed reports "5".
        cancelReportType = 0;
        onBackPressed();
    }

    /** The toolbar's back arrow is the return button. */
    @Override
    public void onCancelClicked() {
        onLeftButtonClick();
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        super.onCommonPositiveClick(tag);
        // ConfirmDialog comes from showNewDeviceVerifyDialog. Its positive button opens
        // authentication under request code 6, and onActivityResult then requests fast login.
        if ("ConfirmDialog".equals(tag)) {
            if (presenter.activity != null) {
                HashMap<String, String> params = presenter.activity.getCommonParams();
                ReportSingleton.getInstance();
                app.report.ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK, params);
            }
            AuthenticationWebActivity.startForResult(this, 6, pendingRandomNum);
        } else if ("logoutCoolingOffDialog".equals(tag)) {
            // logoutSource, bindType and extraParams come from the base activity and were set when
            // the cooling-off dialog was shown.
            presenter.loginByType(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // The negative button of the cooling-off dialog continues with the cooling-off login.
        // Other tags do nothing here.
        if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginWithCoolingOff(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final String getNickname() {
        return loginPkgName;
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        // The base parameters are extended per call. For example, loginMode 2 with firstExposeSim
        // 1 gives widget_group "2" and first_expose_sim "2".
        HashMap<String, String> params = super.getCommonParams();
        params.put("widget_group", String.valueOf(loginMode));
        params.put("first_expose_sim", String.valueOf(firstExposeSim + 1));
        params.put("sceneType", "1");
        return params;
    }

    @Override
    public final void onLoginRequest(String endUrl, String reqParam, HashMap extraParams) {
        // The dialog's buttons come back through onCommonPositiveClick and onCommonNegativeClick
        // with the tag "logoutCoolingOffDialog".
        showLogoutCoolingOffDialog(endUrl, reqParam, extraParams, presenter);
    }

    /**
     * Reads the SIM count, picks a card, builds the single or dual card view, then picks the login
     * type and reports page-in. It can also start the privacy check for quick phone login.
     */
    public final void refreshSimState() {
        simCount = SimInfoHelper.getInstance().getInsertedSimCount();
        logging.LogUtils.d(TAG, "sim count is: " + simCount);
        // With no card, the login type is chosen for card -1 and reported, and the method returns
        // without touching views or selectedSimId.
        if (simCount == 0) {
            // 无卡
            String modeStr = String.valueOf(loginMode);
            String simCountStr = String.valueOf(0);
            OneKeyLoginTypeBean loginResultBean = presenter.chooseLoginTypeBySimState(-1);
            presenter.loginTypeBean.assign(loginResultBean);
            presenter.reportPageIn(loginResultBean.getLoginType(), modeStr, simCountStr);
            return;
        }
        // The running login's card wins if it has one other than -1. Next comes a queued card, and
        // then the default card from LoginUtils.
        if (presenter.isDoingLogin() && -1 != (presenter.isDoingLogin() && presenter.loginTypeBean != null
                ? presenter.loginTypeBean.getCurrentSimId() : -1)) {
            selectedSimId = presenter.isDoingLogin() && presenter.loginTypeBean != null
                    ? presenter.loginTypeBean.getCurrentSimId() : -1;
        } else if (pendingSim != null) {
            selectedSimId = pendingSim.simId;
        } else {
            selectedSimId = LoginUtils.getDefaultSimIdWithCheck();
        }
        currentSimId = selectedSimId;
        // The card first shown is recorded once per activity.
        if (firstExposeSim == -1) {
            firstExposeSim = selectedSimId;
        }
        // The dual-card view needs two cards that both report operator names. Anything less falls
        // to the single-card view.
        if (isDualSimReady()) {
            loginMode = 2;
            switchSimButton.setVisibility(View.VISIBLE);
            switchSimLayout.setEnabled(true);
            refreshAccountTipsSmall(selectedSimId);
            phoneNum = SimInfoHelper.getInstance().getSimNumber(selectedSimId, false);
            // 上报双卡采集手机号成功率
            boolean issuc = TextUtils.isEmpty(phoneNum);
            if (presenter.activity != null) {
                HashMap<String, String> params = presenter.activity.getCommonParams();
                params.put("issuc", issuc ? "2" : "1");
                presenter.reportHelper.reportImmediateEvent(ReportConstants.ONE_KEY_LOGIN_SIM_RESULT, String.valueOf(System.currentTimeMillis()), "0", params, true);
            }
        } else {
            // 单卡
            switchSimLayout.setEnabled(false);
            loginMode = 1;
            // The system phone number is tried first, then the selected card's number.
            phoneNum = FunctionUtils.getPhoneNumber(getApplicationContext());
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = SimInfoHelper.getInstance().getSimNumber(selectedSimId, false);
                simLabel = FunctionUtils.getSecretPhone(phoneNum);
            } else {
                simLabel = FunctionUtils.getSecretPhone(phoneNum);
            }
            String phoneNumber = FunctionUtils.removeAreaCode(phoneNum);
            accountNameText.setVisibility(View.VISIBLE);
            // A number that is 11 digits after removing the area code is shown masked. Otherwise
            // the label reads "SIM card" followed by the operator name.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                accountNameText.setText(FunctionUtils.wrapBidiText(this, simLabel));
            } else {
                String label = SimInfoHelper.getInstance().getOperatorName(selectedSimId);
                String cardString = getString(R.string.sim_card);
                accountNameText.setText(FunctionUtils.wrapBidiText(this, cardString + " " + label));
            }
            switchSimLayout.setClickable(false);
        }
        // Both view paths converge here: the history avatar is fetched, and the login type is
        // chosen for selectedSimId.
        presenter.getHisAccAvatarNickName2(phoneNum);
        OneKeyLoginTypeBean loginResultBean = presenter.chooseLoginTypeBySimState(selectedSimId);
        presenter.loginTypeBean.assign(loginResultBean);
        presenter.reportPageIn(loginResultBean.getLoginType(), String.valueOf(loginMode), String.valueOf(simCount));
        String phoneNumber = FunctionUtils.removeAreaCode(phoneNum);
        // 如果启用了手机号码快速登录直接进入后续流程
        Intent intent = getIntent();
        boolean isFromLogOut = false;
        if (intent != null) {
            // 被注销账户直接登录不进入手机快速登录
            isFromLogOut = intent.getBooleanExtra("is_from_log_out", false);
        }
        // Quick phone login skips the Ewarranty flow and pages opened after an account logout
        // ("is_from_log_out").
        if (PrivacyUtils.canUsePhoneAccount(BaseLib.getContext(), phoneNumber) && !isEwarrantyFlow() && !isFromLogOut) {
            presenter.noRegisterPrivacyCheck(phoneNumber);
        }
    }

    /**
     * True only for that caller package when fromDetail contains "Ewarranty". A null or empty
     * fromDetail gives false.
     */
    public final boolean isEwarrantyFlow() {
        return "com.vivo.space".equals(loginPkgName)
                    && !TextUtils.isEmpty(fromDetail) && fromDetail.contains("Ewarranty");
    }

    public final void retryEwarrantyLogin() {
        // Outside the Ewarranty flow this does nothing.
        if (isEwarrantyFlow()) {
            startOneKeyFlow(currentSimId);
        }
    }

    /**
     * 开始一键登录流程：隐私、快速点击、网络校验后调 presenter 登录。
     */
    public final void startOneKeyFlow(int simId) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showPrivacyPolicyDialog(true);
            return;
        }
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        if (!checkNetworkShowDialog()) {
            return;
        }
        // The pre-request uuid is reused only for the same iccid and card and a bean that is not
        // cancelled. For example, a pre-request on card 0 followed by a login on card 1 gets a new
        // uuid, and the old bean is cancelled so nothing reuses it later.
        OneKeyLoginPreUpSmsRequestBean requestBean = this.presenter.preUpSmsRequestBean;
        boolean usePreRequest = requestBean != null
                && TextUtils.equals(this.presenter.getIccidBySimId(simId), requestBean.getIccId())
                && simId == requestBean.getSimId()
                && !requestBean.isCanceled();
        if (usePreRequest) {
            VLog.i(TAG, "oneKeyLogin, use pre-request uuid.");
            this.oneKeyLoginUuid = requestBean.getOneKeyLoginUUID();
        } else {
            this.oneKeyLoginUuid = UUID.randomUUID().toString();
            if (requestBean != null) {
                VLog.w(TAG, "oneKeyLogin, "
                                + "pre-request uuid not usable, mark cancel.");
                requestBean.cancel();
            }
        }
        VLog.i(TAG, "oneKeyLogin,  uuid: " + this.oneKeyLoginUuid);
        // The buttons are locked before the presenter call, so repeat taps cannot start a second
        // login.
        disableLoginButtons();
        this.presenter.startOneKeyLogin(simId, this.oneKeyLoginUuid, getCommonParams());
    }

    public final void updateAvatarSize() {
        // Only on non-large screens above font level 3 is the avatar fixed to a dp_30 square.
        if (FunctionUtils.isScreenNotLargeLayout(getBaseContext())) {
            if (FontSizeUtils.getFontSizeLevel(this) > 3) {
                LayoutUtils.setFixedSize(avatarView, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
            }
        }
    }

    public final void showAccountName(String accountName) {
        // With an empty name, the masked phone number is shown instead, and visibility is left as
        // it was.
        if (!TextUtils.isEmpty(accountName)) {
            accountNameText.setVisibility(View.VISIBLE);
            accountNameText.setText(FunctionUtils.wrapBidiText(this, accountName));
        } else {
            accountNameText.setText(FunctionUtils.wrapBidiText(this,
                    FunctionUtils.getSecretPhone(FunctionUtils.removeAreaCode(phoneNum))));
        }
    }

    public final void handleAccountResult(int simId, AccountInfoEx accountInfo, String source) {
        logging.LogUtils.d(TAG, "turnLoginSuccess() enter ");
        // A null account does nothing, so callbackState stays unchanged.
        if (accountInfo == null) {
            return;
        }
        VLog.i("LoginOneKeyPresenter", "notifyMsg() enter ");
        NotificationHelper.notifyAccountInfo(accountInfo);
        accountInfoEx = accountInfo;
        // State 1 keeps onDestroy from posting a cancel event.
        callbackState = 1;
        // save the login history of this account
        logging.LogUtils.d("LoginOneKeyPresenter", "insertLoginHisData(),accountInfoEx=" + accountInfo);
        // History is written only when the account has a phone number. The modified-nickname flag is copied
        // from the previous history entry if there is one.
        if (!TextUtils.isEmpty(accountInfo.getPhoneNum())) {
            AccountHistoryData historyData = new AccountHistoryData();
            historyData.setEncryPhoneNum(accountInfo.getPhoneNumEncrypt());
            historyData.setOpenId(accountInfo.getOpenid());
            historyData.setPhoneNum(accountInfo.getPhoneNum());
            historyData.setLoginType(1);
            AccountHistoryData lastHistoryData = this.presenter.historyBean;
            if (lastHistoryData != null) {
                historyData.setHasModifyNickname(lastHistoryData.getHasModifyNickname());
            }
            AccountInfoEx historyAccountInfo = this.presenter.avatarAccountInfo;
            if (historyAccountInfo != null) {
                historyData.setNickName(historyAccountInfo.getNickname());
                // Outside region "CN", the history entry keeps no nickname.
                if (!TextUtils.equals("CN", accountInfo.getRegionCode())) {
                    historyData.setNickName("");
                }
                historyData.setSmallAvatarUrl(this.presenter.avatarAccountInfo.getSmallAvatar());
            }
            account.history.OnekeyFingerHistoryManager.getInstance().addHistory(historyData);
            // The number is also saved to the type-3 login history with a "+86" prefix.
            AccountHistoryBean historyBean = new AccountHistoryBean(accountInfo.getPhoneNum(), "+86");
            LoginHistoryManager.getInstance().addHistoryByType(3, historyBean);
        }
        // The account token is stored with an empty password.
        LoginStateManager.getInstance().updatePassword("", accountInfo.getVivotoken());
        // Both branches report login and finish the presenter. With a password still to set, a
        // started page opens the set-password screen, while a stopped page asks the presenter to
        // register by up-SMS.
        if (accountInfo.isNeedSetPwd()) {
            logging.LogUtils.d(TAG, "------ isNeedSetPwd ------- ");
            LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, false, 2001, accountInfo.getPhoneNum());
            this.presenter.finishLogin(null, 1 /*登录注册成功*/, currentSimId,
                    oneKeyLoginUuid, accountInfo.getIsLoginOneKeyRegister(), accountInfo.getPhoneNum());
            if (isStarted) {
                SetPwdLoginOneKeyRegisterActivity.start(LoginOneKeyCommonActivity.this, accountInfo.getPhoneNum(),
                        accountInfo.getSetPwdRandom(), accountInfo.getIsLoginOneKeyRegister(), isConfirmed, simId, source);
            } else {
                this.presenter.requestUpSmsRegister(accountInfo.getSetPwdRandom());
            }
            this.presenter.getCompleteInfoConfig3();
        } else {
            logging.LogUtils.d(TAG, "------ original process ------- ");
            LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, false, 2001, accountInfo.getPhoneNum());
            this.presenter.finishLogin(null, 1 /*登录注册成功*/, currentSimId,
                    oneKeyLoginUuid, accountInfo.getIsLoginOneKeyRegister(), accountInfo.getPhoneNum());
            this.presenter.getCompleteInfoConfig3();

        }
        // ICCID credentials are saved against the current card's ICCID when the server returns
        // any.
        if (!TextUtils.isEmpty(accountInfo.getIccidCredentials())) {
            logging.LogUtils.d(TAG, "save cred.");
            IccIdLoginAuthKeyManager.getInstance().saveIccidCredentials(this.presenter.getIccidBySimId(currentSimId),
                    accountInfo.getIccidCredentials());
        } else {
            logging.LogUtils.d(TAG, "check has no cred.");
        }

    }

    public final void showAvatar(String smallAvatarFilePath, String imgUrl) {
        logging.LogUtils.d(TAG, "showAvatarFromPath() enter ");
        logging.LogUtils.d(TAG, "smallAvatarFilePath=" + smallAvatarFilePath + "，imgUrl=" + imgUrl);
        avatarView.setVisibility(View.VISIBLE);
        if (avatarView != null) {
            // A local file path loads through Glide with the default avatar as placeholder. An
            // empty path shows the default directly.
            if (!TextUtils.isEmpty(smallAvatarFilePath)) {
                Glide.with(BaseLib.getContext())
                        .load(smallAvatarFilePath).placeholder(
                                R.drawable.account_default_avatar).dontAnimate().into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.account_default_avatar);
            }
        }
    }

    public final void showNewDeviceVerifyDialog(String randomNum) {
        // The random number is kept until the user confirms, because the dialog callback only
        // carries the tag.
        pendingRandomNum = randomNum;
        logging.LogUtils.d(TAG, "showConfirmDialog");
        String title = getResources().getString(R.string.identify_title);
        // The device brand is filled into the tip text.
        String desc = String.format(getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
        String positiveMsg = getResources().getString(R.string.new_device_verify_positive_tips);
        String negativeMsg = getResources().getString(R.string.cancle);
        DialogHelper.showAlertDialog(this, getDialogFragmentManager(), "ConfirmDialog",
                title, desc, positiveMsg, negativeMsg, true).callback = this;
        if (presenter.activity != null) {
            HashMap<String, String> params = presenter.activity.getCommonParams();
            ReportSingleton.getInstance();
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW, params);
        }
    }

    /**
     * UI切换
     */
    public final void disableLoginButtons() {
        oneKeyLoginButton.setEnabled(false);
        loginByAccount.setEnabled(false);
        loginByMsgText.setEnabled(false);
        // INVISIBLE hides the switch icon but keeps its space, so the layout does not shift.
        switchSimButton.setVisibility(View.INVISIBLE);
        switchSimLayout.setEnabled(false);
    }

    public final void setCountDownText(int count) {
        String count_down_txt = getResources().getString(R.string.login_time_count_down);
        if (count > 0) {
            // The "*" in the template is replaced by the count, so 5 shows the template with "5".
            // Zero or a negative count shows the still-logging text.
            oneKeyLoginButton.setText(count_down_txt.replace("*", String.valueOf(count)));
        } else {
            String login_still_txt = getResources().getString(R.string.login_still);
            oneKeyLoginButton.setText(login_still_txt);
        }
    }

    public final void showLoginStillText() {
        // Null-checked, so the presenter can call this on a page whose views are not set.
        if (oneKeyLoginButton != null) {
            String login_still_txt = getResources().getString(R.string.login_still);
            oneKeyLoginButton.setText(login_still_txt);
        }
    }

    public final boolean isDualSimReady() {
        // Exactly two cards and two non-empty operator names are needed. Two cards with one blank
        // operator return false.
        if (simCount != 2) {
            return false;
        }
        String operatorNameOne = SimInfoHelper.getInstance().getOperatorName(0);
        String operatorNameTwo = SimInfoHelper.getInstance().getOperatorName(1);
        return !TextUtils.isEmpty(operatorNameOne) && !TextUtils.isEmpty(operatorNameTwo);
    }

    /**
     * The name accountId is used here as the SIM id. This also moves currentSimId and phoneNum to
     * that card and resets the avatar to the default.
     */
    public final void refreshAccountTipsSmall(int accountId) {
        currentSimId = accountId;
        String simPhoneNumberEncrypt = SimInfoHelper.getInstance().getSimNumber(
                accountId, false);
        String purePhoneNum = FunctionUtils.removeAreaCode(simPhoneNumberEncrypt);
        logging.LogUtils.d(TAG, "refreshAccountTipsSmall(),simId" + accountId);
        phoneNum = simPhoneNumberEncrypt;
        String operatorName = SimInfoHelper.getInstance().getOperatorName(accountId);
        String showAccountString;
        // Card 1 is labelled "card two" and any other id "card one". An 11-digit number replaces
        // the label with the masked number; otherwise the operator name is appended, for example
        // "card two" plus the operator name.
        if (accountId != 1) {
            showAccountString = getString(R.string.sim_card_one);
        } else {
            showAccountString = getString(R.string.sim_card_two);
        }
        if (!TextUtils.isEmpty(purePhoneNum) && purePhoneNum.length() == 11) {
            showAccountString = FunctionUtils.getSecretPhone(purePhoneNum);
        } else if (!TextUtils.isEmpty(operatorName)) {
            showAccountString += " " + operatorName;
        }
        accountNameText.setVisibility(View.VISIBLE);
        accountNameText.setText(FunctionUtils.wrapBidiText(this, showAccountString));
        simLabel = showAccountString;
        avatarView.setImageResource(R.drawable.account_default_avatar);
    }

    public final void showOneKeyErrorAndJump() {
        // Shows the countdown tip, then moves to SMS login.
        showResultCode(0, getResources().getString(R.string.one_key_login_count_down_tips));
        jumpToLoginMsg();
    }

    public final void jumpToLoginMsg() {
        Intent intent = new Intent(LoginOneKeyCommonActivity.this, LoginMsgCommonActivity.class);
        // Passing "10001" makes the SMS page the default login type, the same type this page
        // checks before posting cancel events.
        intent.putExtra("login_type", "10001");
        intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
        intent.putExtra("phoneNum", FunctionUtils.removeAreaCode(phoneNum));
        intent.putExtra("isFromOneKeyError", true);
        startActivity(intent);
        // The authenticator response is handed to the SMS page and cleared here. callbackState 4
        // keeps onDestroy from posting a cancel event.
        authenticatorResponse = null;
        callbackState = 4;
        finish();
    }

    public final void startLoginGuideIfNeeded(int curLoginOneKeyStatus,
            int prevLoginOneKeyStatus, int simCount, boolean hasHistoryInfo) {
        // The guide is considered only when history info exists. The activities that follow login
        // start in either case.
        if (hasHistoryInfo) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(
                    LoginOneKeyCommonActivity.this, curLoginOneKeyStatus,
                    prevLoginOneKeyStatus, simCount);
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    public final void markRequestAllowed() {
        logging.LogUtils.d(TAG, "mark request allowed...");
        // Nothing is recorded before privacy consent.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            return;
        }
        // The crash collector is started once, and the login type for the selected card is
        // recomputed and reported.
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        String modeStr = String.valueOf(loginMode);
        String simCountStr = String.valueOf(simCount);
        OneKeyLoginTypeBean loginResultBean = presenter.chooseLoginTypeBySimState(selectedSimId);
        presenter.loginTypeBean.assign(loginResultBean);
        presenter.reportPageIn(loginResultBean.getLoginType(), modeStr, simCountStr);
    }

    public final void startPendingLogin() {
        // The queued card is cleared after the call, even when startOneKeyFlow returns early for
        // privacy, a rapid click or the network check, so such a queued login is lost.
        if (pendingSim != null) {
            startOneKeyFlow(pendingSim.simId);
            pendingSim = null;
        }
    }

}
