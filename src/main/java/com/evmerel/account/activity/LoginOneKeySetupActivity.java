/*
 * Runs a one-tap phone-number login screen. It inflates a OneKeyLoginWidget, passes that widget's
 * button and SIM events to a LoginOneKeyPresenter, and takes results back through the
 * LoginOneKeyView callbacks. Setup moves in stages gated by privacy consent and permissions: views
 * are built first, setSimAccount fills the SIM account tips once privacy is agreed, and
 * onAllPermissionGranted starts the presenter and pre-requests a token for the current SIM.
 * callbackState records how the screen ended, so onDestroy can report a cancel only when no
 * outcome was recorded. Every exit either opens a fuller login activity or reports success, cancel
 * or logout to AccountManagerHelper.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.account.config.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.permission.callback.PermissionRationaleListener;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.SimInfoManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.contract.LoginOneKeyView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.manager.IccidCredentialStore;
import com.evmerel.account.presenter.LoginOneKeyPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomAlertDialog;
import com.evmerel.account.widget.onekey.OneKeyLoginWidget;
import com.evmerel.account.widget.onekey.LoginViewBinder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

public class LoginOneKeySetupActivity extends BaseLoginActivity implements LoginOneKeyView, OneKeyLoginWidget.LoginOneKeyWidgetListener {
    private static final String TAG = "LoginOneKeySetupActivity";

    /**
     * Created in onActivityCreate before initViews runs; later callbacks use it without a null
     * check.
     */
    private OneKeyLoginWidget loginWidget;
    /**
     * Night-mode state captured in initViews and compared in onConfigurationChanged.
     */
    private boolean nightMode = false;

    protected LoginOneKeyPresenter presenter;

    /**
     * callbackState values used here: 0 none yet, 1 logged in, 2 from a -3 result or logout, 3
     * cancelled, 4 handed to another login screen; onDestroy checks only for 0.
     */
    private static final int STATE_LOGGED_IN = 1;
    private static final int STATE_CANCELLED = 3;

    private int callbackState = 0;
    protected AccountInfoEx accountInfo;

    /**
     * Taken from the "login_type" extra. Empty, null or "10001" means cancels are reported to
     * AccountManagerHelper; "10010" is passed on by goToLoginAndFinish.
     */
    private String loginType = "";
    /**
     * 0 until setSimAccount runs, then 1 for single SIM or 2 for dual SIM; sent as a string to the
     * presenter and in stat params.
     */
    private int widgetGroup = 0;
    private int simCount;

    /**
     * Holds the URL given to showConfirmDialog, because the dialog callback only returns its tag.
     */
    private String authRequestId;
    /**
     * simId is fixed to the default slot in setSimAccount, while currentSimId follows SIM switches
     * through refreshAccountTips.
     */
    private int simId;

    private int currentSimId = 0;
    /**
     * Set on each login attempt and reused in the cancel and result reports for that attempt.
     */
    private String oneKeyLoginUuid;

    private CustomAlertDialog loadingDialog;
    private String phoneNum = "";
    /**
     * ROM version. At 11 or below network use counts as allowed; at 12 or above networkAllowed
     * decides.
     */
    private float androidVersion;

    private boolean networkAllowed;
    /**
     * 1 by default; onLeftButtonClick sets 0 so the back report code becomes "5" instead of "7".
     */
    private int exitType = 1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VLog.i(TAG, "--------onActivityCreate---------");
        androidVersion = FunctionUtils.getRomVersion();
        StatusBarCompatibilityHelper.setStatusBarTransparent(this);
        StatusBarCompatibilityHelper.updateStatusBarColor(this);
        // The widget must exist before initViews, which sets its listener and accessibility
        // delegate.
        loginWidget = LoginViewBinder.inflate(this);
        setContentView(loginWidget.getRootView());
        initViews();
        // networkAllowed is seeded from consent only when a privacy policy applies; otherwise it
        // stays false until agreed or toggled.
        if (FunctionUtils.needPrivacyPolicy()) {
            networkAllowed = isPrivacyAgreed();
        }
        // When either check fails here, onPrivacyPolicyAgreed calls onAllPermissionGranted later
        // instead.
        if (isAllPermissionGranted() && isPrivacyAgreed()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (FunctionUtils.isImmersiveStatusBar()) {
            StatusBarCompatibilityHelper.fitStatusBarHeight(findViewById(R.id.title_layout));
            StatusBarCompatibilityHelper.setStatusBarTransparent(this);
            StatusBarCompatibilityHelper.updateStatusBarColor(this);
        }
        // A version strictly between 11 and 12 takes neither branch.
        if (androidVersion <= 11.f) {
            agreePrivacyFromDialog();
        }
        if (androidVersion >= 12.f && isPrivacyAgreed()) {
            setSimAccount();
        }
    }

    public void initViews() {
        VLog.i(TAG, "--------initViews---------");
        // The presenter is created here, before any widget or view callback can use it.
        presenter = new LoginOneKeyPresenter(this, callerSign, callerPackage);
        nightMode = FunctionUtils.isNightModeUsed();
        loginWidget.setListener(this);
        loginWidget.setup();
        setupAccessibilityDelegate();
        // Any exception while reading the extra is logged, and loginType keeps its previous value.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // A night-mode change finishes the screen instead of re-theming it in place.
        if (nightMode != curNightMode) {
            finish();
        }
        loginWidget.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompatibilityHelper.updateStatusBarColor(this);
        if (FunctionUtils.needPrivacyPolicy()) {
            // Shown on every resume and dismissed in onPause, so the dialog never stays up while
            // the screen is paused.
            showPrivacyPolicyDialogNow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (FunctionUtils.needPrivacyPolicy()) {
            dismissPrivacyPolicyDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System back reports "7"; the left title button reports "5" because it clears exitType
        // first.
        cancelLogin3(exitType == 1 ? "7" : "5");
    }

    @Override
    public void onLeftButtonClick() {
        VLog.d(TAG, "onLeftButtonClick");
        exitType = 0;
        onBackPressed();
    }

    @Override
    public void onLogoutConfirmed() {
        super.onLogoutConfirmed();
        logoutAndFinish();
    }

    private void cancelLogin3(String reportCode) {
        VLog.d(TAG, "cancelLogin() enter, reportCode: " + reportCode);
        presenter.reportCancel(reportCode, oneKeyLoginUuid, simId);
        // Setting a non-zero state before finish keeps onDestroy from sending a second cancel
        // notice.
        callbackState = STATE_CANCELLED;
        AccountManagerHelper.getInstance().unregister(this);
        if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
            AccountManagerHelper.getInstance().notifyCancel(0, clientId);
        }
        finish();
    }

    private void oneKeyLogin(int simId, boolean uploadSms) {
        // With network use not allowed, nothing is sent and no loading state is shown.
        if (!canRequestNetwork()) {
            return;
        }
        // 取预请求uuid
        OneKeyLoginPreUpSmsRequestBean preRequestBean = presenter.getPreUpSmsRequestBean();
        // The pre-request UUID is reused only when its ICCID and SIM slot match the chosen SIM and
        // it was not cancelled.
        if (preRequestBean != null && TextUtils.equals(presenter.getIccId(simId),
                preRequestBean.getIccId()) && simId == preRequestBean.getSimId() && !preRequestBean.isCanceled()) {
            VLog.i(TAG, "oneKeyLogin, use pre-request uuid.");
            String preUUid = preRequestBean.getOneKeyLoginUUID();
            oneKeyLoginUuid = preUUid;
        } else {
            oneKeyLoginUuid = UUID.randomUUID().toString();
            if (preRequestBean != null) {
                // 标记为取消，后续不会被复用
                VLog.w(TAG, "oneKeyLogin, pre-request uuid not usable, mark cancel.");
                // A mismatched pre-request is marked cancelled so no later attempt picks it up.
                preRequestBean.markCancel();
            }
        }
        VLog.i(TAG, "oneKeyLogin,  uuid: " + oneKeyLoginUuid);
        loginWidget.showLoading();
        presenter.oneKeyLogin(simId, oneKeyLoginUuid, uploadSms, getStatParams());
    }

    @Override
    public boolean isDialogMode() {
        return false;
    }

    @Override
    public void onAccountResult(int resultCode, AccountInfo accountInfoTemp) {
        // Created lazily; only the auth token and id are copied from the incoming result.
        if (null == accountInfo) {
            accountInfo = new AccountInfoEx();
        }
        if (null != accountInfoTemp) {
            accountInfo.setAuthtoken(accountInfoTemp.getAuthtoken());
            accountInfo.setId(accountInfoTemp.getId());
        }
        // -1 marks the login done, -3 ends the screen, and any other code leaves callbackState
        // unchanged.
        switch (resultCode) {
            case -1:
                callbackState = STATE_LOGGED_IN;
                break;
            case -3:
                callbackState = 2;
                finish();
                break;
        }
    }

    /**
     * 记录短信上行的次数和日期
     */
    private void recordUpSmsTimes() {
        // Counts uplink SMS uses and stamps the current date. For example, a stored count of 2
        // becomes 3; the date is overwritten on each call.
        int haveUpSmsTime = PreferenceUtils.getInt(BaseLib.getContext(), "haveUpSmsTimes");
        PreferenceUtils.putString(BaseLib.getContext(), "lastUpSmsDate", FunctionUtils.getCurrentDate());
        PreferenceUtils.putInt(BaseLib.getContext(), "haveUpSmsTimes", haveUpSmsTime + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-------onDestroy()----------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // For example, a user who leaves without logging in, with no login_type extra and no
        // redirect, triggers a cancel notice here.
        if (callbackState == 0
                && (TextUtils.isEmpty(loginType) || "10001".equals(loginType))
                && !loginFinishedElsewhere) {
            AccountManagerHelper.getInstance().notifyCancel(0, clientId);
        }

        if (null != presenter) {
            presenter.detachView(this);
        }
        try {
            // Dismiss failures are swallowed so teardown continues.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.i(TAG, "--------onAllPermissionGranted---------");
        super.onAllPermissionGranted();
        // widgetGroup and simCount are 0 here when setSimAccount has not run yet, for example when
        // no SIM is present.
        presenter.initOneKeyLogin(String.valueOf(widgetGroup), String.valueOf(simCount), simId);
        // Remote config is fetched only once network use has been stored as allowed.
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().requestConfig(null);
        }
        if (AccountManager2.getInstance().isLogin()) {
            AccountManager2.getInstance().notifyAlreadyLogin();
            finish();
        }
        presenter.preRequestToken(currentSimId);
    }

    @Override
    public String getFromPackage() {
        return callerPackage;
    }

    @Override
    public void turnLoginSuccess(AccountInfoEx accountInfoEx, int resultCode, String accountInfoTemp) {
        VLog.d(TAG, "turnLoginSuccess() enter ");
        // A null account is ignored and callbackState stays as it was.
        if (accountInfoEx == null) {
            return;
        }
        presenter.saveAccountInfo(accountInfoEx);
        accountInfo = accountInfoEx;
        // Marking success before the notify keeps onDestroy from reporting a cancel.
        callbackState = STATE_LOGGED_IN;
        AccountManagerHelper.getInstance().setVivoToken("", accountInfoEx.getVivotoken());
        AccountManagerHelper.getInstance().notifyLoginResult(
                LoginOneKeySetupActivity.class.getSimpleName(),
                -1,
                accountInfoEx,
                clientId, callerPackage, callerSign,
                false);
        presenter.syncAccountInfo(accountInfo);
        presenter.reportLoginResult(true, null, currentSimId, oneKeyLoginUuid, accountInfoEx.getPhoneNum());
        AccountSessionManager.getInstance().refresh();

        // Credentials are stored under the ICCID of the SIM that was used for this login.
        if (!TextUtils.isEmpty(accountInfoEx.getIccidCredentials())) {
            IccidCredentialStore.getInstance().save(presenter.getIccId(currentSimId), accountInfoEx.getIccidCredentials());
        }
    }

    @Override
    public void onUserInfoSuccess() {
        showToast(getResources().getString(R.string.userinfo_success_tip), 0);
        // Both this and onOneKeyLoginFailed fall back to the full login screen.
        goToLoginAndFinish();
    }

    @Override
    public void onUpSmsInfo(String phone, String sms) {

    }

    @Override
    public void onOneKeyLoginFailed(String message) {
        goToLoginAndFinish();
    }

    @Override
    public void onOneKeyLoginClick() {
        // Tapping login counts as consent to network use, so the flag is stored before the SMS
        // count and the request.
        markRequestAllowed();
        recordUpSmsTimes();
        oneKeyLogin(currentSimId, false);
    }

    public void markRequestAllowed() {
        VLog.d(TAG, "mark request allowed...");
        PreferenceUtils.putBoolean(this,
                "sp_allow_use_network", true);
        NetworkPermissionHelper.markAllowed(App.getInstance());
        // Re-initialises the presenter now that requests are allowed.
        presenter.initOneKeyLogin(String.valueOf(widgetGroup), String.valueOf(simCount), simId);
    }

    public void allowNetworkAndLogin() {
        markRequestAllowed();
        presenter.reportOtherLoginClick();
    }

    @Override
    public void onSimChanged(int simId) {
        onSimSelected(simId);
    }

    public void refreshAccountTips(int simId) {
        // Also updates phoneNum, which startLoginActivity uses to prefill the next screen.
        currentSimId = simId;
        String simNumber = SimInfoManager.getInstance().getPhoneNumber(simId);
        String number = FunctionUtils.getPhoneNumberWithoutPrefix(simNumber);
        phoneNum = FunctionUtils.getPurePhoneNum(simNumber);
        VLog.d(TAG, "refreshAccountTipsSmall()," + "simId" + simId);

        String simName = SimInfoManager.getInstance().getOperatorName(simId);
        // Slot 1 gets one label, and every other slot gets the other.
        String simTitle = simId == 1 ? getString(2131822102) : getString(2131822101);
        // For example, an 11-digit number is shown masked; otherwise the slot label is shown with
        // the operator name when one is known, or on its own.
        if (!TextUtils.isEmpty(number) && number.length() == 11) {
            loginWidget.setAccountTips(FunctionUtils.hidePhoneNumber(simNumber));
        } else if (!TextUtils.isEmpty(simName)) {
            loginWidget.setAccountTips(simTitle + " " + simName);
        } else {
            loginWidget.setAccountTips(simTitle);
        }
    }

    @Override
    public void onOtherLoginClick() {
        // Consent is recorded only when allowed, but the full login screen opens either way.
        if (isNetworkAllowed()) {
            allowNetworkAndLogin();
        }
        startLoginActivity("10002");
    }

    @Override
    public void onSkipClick() {
        if (FunctionUtils.canSkip()) {
            handleSkip();
        }
    }

    @Override
    public void onAllowNetworkChanged(boolean allowed) {
        networkAllowed = allowed;
        if (networkAllowed) {
            agreePrivacyFromDialog();
        } else {
            // Turning the toggle off clears the stored flag, so later config requests are skipped.
            PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", false);
        }
    }

    public String getCallerPackage() {
        return callerPackage;
    }

    private void setSimAccount() {
        VLog.i(TAG, "--------setSimAccount---------");
        simCount = SimInfoManager.getInstance().getSimCount();
        VLog.d(TAG, "sim count is: " + simCount);
        // With no SIM, the widget is left as is and widgetGroup stays 0.
        if (simCount == 0) {
            return;
        }
        loginWidget.showSimAccount();
        currentSimId = AreaCodeUtils.getDefaultSimId();
        simId = currentSimId;
        // Dual mode needs two SIMs with an operator name in each slot; otherwise the single-SIM
        // path runs.
        if (isDualSim()) {
            // 双卡模式
            widgetGroup = 2;
            loginWidget.showSimSwitch();
            refreshAccountTips(simId);
            String phone = SimInfoManager.getInstance().getPhoneNumber(simId);
            // The presenter learns whether the number is known only when network use is allowed.
            if (isNetworkAllowed()) {
                if (!TextUtils.isEmpty(phone)) {
                    presenter.setSimNumberAvailable(true);
                } else {
                    presenter.setSimNumberAvailable(false);
                }
            }
        } else {
            widgetGroup = 1;
            String phoneNumber = FunctionUtils.getPhoneNumber(getApplicationContext());
            phoneNum = FunctionUtils.getPurePhoneNum(phoneNumber);
            String hide;
            // The number from FunctionUtils is preferred; the SIM slot's own number is the
            // fallback.
            String simNumber = TextUtils.isEmpty(phoneNumber) ? SimInfoManager.getInstance().getPhoneNumber(simId)
                    : phoneNumber;
            if (TextUtils.isEmpty(phoneNumber)) {
                hide = FunctionUtils.hidePhoneNumber(simNumber);
            } else {
                hide = FunctionUtils.hideLocalPhoneNumber(phoneNumber);
            }
            String number = FunctionUtils.getPhoneNumberWithoutPrefix(simNumber);
            // When no 11-digit number is known, the masked number is replaced by a label plus the
            // operator name.
            if (TextUtils.isEmpty(number) || number.length() != 11) {
                String simName = SimInfoManager.getInstance().getOperatorName(simId);
                hide = getString(2131822100) + simName;
            }
            loginWidget.setAccountTips(hide);
        }
    }

    @Override
    public void onPrivacyPolicyAgreed() {
        super.onPrivacyPolicyAgreed();
        networkAllowed = true;
        setSimAccount();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public boolean isDualSim() {
        if (simCount != 2) {
            return false;
        }

        // isSimNumberEmpty tests the operator name, so for example two SIMs where slot 1 has no
        // operator name count as single SIM.
        return !isSimNumberEmpty(0) && !isSimNumberEmpty(1);
    }

    private void onSimSelected(int simId) {
        loginWidget.selectSim(simId);
    }

    public boolean isSimNumberEmpty(int sim) {
        if (TextUtils.isEmpty(SimInfoManager.getInstance().getOperatorName(sim))) {
            return true;
        }
        return false;
    }

    public boolean isNetworkAllowed() {
        if (androidVersion <= 11.f) {
            return true;
        }
        return networkAllowed;
    }

    @Override
    public void hideLoading() {
        loginWidget.hideLoading();
    }

    @Override
    public void showPopup(int popType, String popContent) {

    }

    @Override
    public void requestRequiredPermissions() {
        if (FunctionUtils.needPrivacyPolicy()) {
            // The listener ignores both outcomes and returns false from shouldFinish.
            permissionManager.requestPermissions(getRequiredPermissions(), new PermissionRationaleListener() {
                @Override
                public boolean shouldFinish() {
                    return false;
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onAllGranted() {

                }
            });
        } else {
            super.requestRequiredPermissions();
        }
    }

    @Override
    public HashMap<String, String> getStatParams() {
        HashMap<String, String> extra = super.getStatParams();
        // Adds the SIM layout group (0, 1 or 2) to the stats sent with each login request.
        extra.put("widget_group", String.valueOf(widgetGroup));
        return extra;
    }

    @Override
    public void showConfirmDialog(String url) {
        VLog.d(TAG, "showConfirmDialog");
        authRequestId = url;
        String titleStr = getResources().getString(R.string.vivo_id_new);
        String contentStr = String.format(getResources().getString(R.string.open_vivo_account), DeviceUtils.getDeviceName());
        String okStr = getResources().getString(R.string.open_account);
        String cancelStr = getResources().getString(R.string.cancel);
        // The "ConfirmDialog" tag must match the check in onDialogConfirm.
        DialogFactory.create(this, getDialogFragmentManager(), "ConfirmDialog",
                titleStr, contentStr, okStr, cancelStr).setOnButtonClickListener(this);
        presenter.reportConfirmDialogShow();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    protected void handleSkip() {
        // Skip acts only for one specific caller package; for any other caller, tapping it does
        // nothing.
        if ("com.vivo.setupwizard".equals(callerPackage)) {
            if (isNetworkAllowed()) {
                presenter.reportSkipClick();
            }
            showSkipHoldDialog();
        }
    }

    @Override
    public void onDialogConfirm(String tag) {
        super.onDialogConfirm(tag);
        if ("ConfirmDialog".equals(tag)) {
            presenter.reportConfirmDialogOk();
            AuthenticationWebActivity.start(this, 5, authRequestId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            SecureIntent intent = new SecureIntent(data);
            // Request code 5 matches the AuthenticationWebActivity.start call in onDialogConfirm;
            // fromContext 1 logs in, 2 registers, and other values are ignored.
            if (requestCode == 5) {
                int fromContext = intent.getIntExtra("fromContext", 0);
                if (fromContext == 1) {
                    presenter.loginWithRandomNum(data.getStringExtra("randomNum"));
                } else if (fromContext == 2) {
                    presenter.registerWithRandomNum(intent.getStringExtra("randomNum"));
                }
            }
        }
    }

    @Override
    public void onRedirectToLogin() {
        startLoginActivity("10011");
        // The flag is set before finish so onDestroy sends no cancel notice.
        loginFinishedElsewhere = true;
        finish();
    }

    @Override
    public void onSwitchSimClick() {
        if (isNetworkAllowed()) {
            presenter.reportSwitchSim();
            // 切换到另一张卡
            refreshAccountTips(currentSimId != 1 ? 1 : 0);
        } else {
            if (FunctionUtils.needPrivacyPolicy()) {
                showPrivacyPolicyDialogNow();
            } else {
                showToastRes(R.string.login_tip_textcontent_login, 0);
            }
        }
    }

    @Override
    public void onPrivacyReport(String url) {
    }

    private void goToLoginAndFinish() {
        // "10010" is passed through, and every other type opens the login screen as "10001".
        if (!TextUtils.isEmpty(loginType)
                && "10010".equals(loginType)) {
            startLoginActivity(loginType);
        } else {
            startLoginActivity("10001");
        }
        // Cleared only after startLoginActivity has put it into the intent.
        accountAuthenticatorResponse = null;
        // A non-zero state keeps onDestroy from reporting a cancel after the handoff.
        callbackState = 4;
        finish();
    }

    private void startLoginActivity(String loginType) {
        Intent intent = new Intent(this, AreaCodeUtils.getLoginActivityClass(callerPackage));
        intent.putExtra("login_type", loginType);
        intent.putExtra("accountAuthenticatorResponse",
                accountAuthenticatorResponse);
        // The number and region code are sent only when a number was found.
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("regionPhoneCode", "+86");
        }
        intent.putExtra("fromClass", "17");
        startActivity(intent);
    }

    @Override
    public void onStatusBarReport(boolean clickFlag, int displayPos, int percent, int layoutType) {
    }

    /**
     * Set only by onRedirectToLogin and read by onDestroy.
     */
    private boolean loginFinishedElsewhere = false;

    private void setupAccessibilityDelegate() {
        loginWidget.setAccessibilityDelegate(new AccessibilityDelegateCompat() {
            // Per-delegate state: whether the host has accessibility focus and whether an
            // announcement followed that focus.
            boolean focused = false;
            boolean announced = false;

            @Override
            public void f(View host, AccessibilityEvent event) {
                super.f(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    focused = true;
                    // Each new focus resets announced, so the hint can be spoken once per focus.
                    announced = false;
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    focused = false;
                } else if (event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                    announced = true;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                if (focused) {
                    // The hint is spoken only in manual input mode, while focused, when nothing
                    // has been announced yet.
                    if (presenter.isManualInputMode()) {
                        if (!announced) {
                            String txt = getString(R.string.manual_input_button_accessibility_text);
                            if (FunctionUtils.isAccessibilityEnabled()) {
                                host.announceForAccessibility(txt);
                            }
                        }
                        nodeInfo.E0("");
                    }
                }
            }
        });
    }

    public void logoutAndFinish() {
        // A non-zero state keeps onDestroy from sending a cancel notice; the caller gets the -3
        // result with a null account, then every tracked activity is finished and the app exits.
        callbackState = 2;
        AccountManagerHelper.getInstance().unregister(this);
        AccountManagerHelper.getInstance().notifyLoginResult(
                LoginOneKeySetupActivity.class.getSimpleName(),
                -3,
                null,
                clientId,
                callerPackage,
                callerSign,
                false);
        AppManager.getInstance().finishAll();
        FunctionUtils.exitApp(this);
    }
}
