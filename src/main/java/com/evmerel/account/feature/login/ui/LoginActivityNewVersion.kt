/*
 * Drives the password login screen: it binds the account and password inputs, the OAuth entries
 * and the privacy text, forwards user actions to a LoginPresenter, and reacts to the presenter
 * through the AccountLoginView and LoginFlowContract callbacks. Control runs from
 * onBeforeToolbarSetup (views, listeners, background history load) through the consent and
 * permission gate in onCancel2, then into doPasswordLogin or an OAuth call, and ends in
 * turnLoginSuccess3, which records the login, writes history and hands off to the completion flow.
 * Side steps such as captcha, identity checks, phone binding and high-risk verification leave
 * through activities started for a result and come back in onActivityResult, keyed by request
 * code. Shared state lives in fields: pendingAction holds a tap deferred until consent, the
 * verify* fields carry one captcha round, accountInfo holds the last returned account, and
 * callbackState decides whether onDestroy reports an abandoned login.
 */
package com.evmerel.account.feature.login.ui

import dialog.GlobalizationDialog
import androidx.lifecycle.FingerprintGuideFlags

import android.accounts.AccountManager
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.MapUtils
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.widget.ClickableSpanTextView
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.SpinnerEditView
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.LoginHistoryLoadTask
import com.evmerel.account.feature.login.mvp.AccountLoginView
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper
import com.evmerel.account.feature.login.presenter.LoginPresenter
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity
import com.evmerel.account.feature.login.web.QuestionForLoginActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.dialog.k_2
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import app.helper.SystemUtils2
import app.account.broadcast.LoginNotifyHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import account.ui.dialog.AccountFreezeDialog
import account.identify.IdentifyEvent
import app.ui.listeners.BlurCallbackHandler
import app.ui.listeners.ClearButtonVisibilityListener
import app.ui.listeners.LoginAccountTextWatcher
import app.ui.listeners.LoginCallbackHandler
import app.ui.listeners.LoginHistorySelectListener
import app.ui.listeners.LoginNewVersionClickListener
import app.ui.listeners.LoginPresenterCallback
import app.ui.listeners.LoginRegionClickListener
import app.ui.listeners.LoginSpinnerListener
import app.ui.listeners.LoginSubmitClickListener
import app.ui.listeners.LoginTextWatcher
import app.ui.listeners.WeChatLoginClickListener
import app.ui.listeners.PhoneRegisterClickListener
import app.ui.listeners.ReportingOAuthClickListener
import logging.LogUtils
import account.dialog.LoginFlowContract
import account.login2.LoginStateManager
import account.login.BaseLoginActivity
import app.account.view.AccountView
import app.navigation.DoubleCheckVerifyNavigator
import app.navigation.FindPasswordNavigator
import app.navigation.IdentifyVerifyNavigator
import auth.wrapper.OAuthUtils
import app.report.ReportHelper
import app.report.ReportSingleton

/**
 * One instance receives the presenter's view callbacks, the dialog action contract's button events
 * and the globalization dialog's dismissal, so all of them share the fields below.
 */
class LoginActivityNewVersion : BaseLoginActivity(), AccountLoginView, LoginFlowContract.ActionListener,
    GlobalizationDialog.OnDismissListener {
    lateinit var accountInput: SpinnerEditView
    lateinit var passwordInput: CustomEditView
    lateinit var findPasswordText: TextView
    lateinit var loginButton: VButton
    lateinit var registerButton: VButton
    lateinit var presenter: LoginPresenter
    var inputContainer: RelativeLayout? = null
    lateinit var regionPhoneLayout: ViewGroup
    lateinit var regionPhoneText: TextView
    lateinit var errorTips: ErrorTipsLayout
    lateinit var inputDivider: VdividerLineView
    /**
     * True when the account text is all digits, as set by updateLoginButtonState and restored from
     * saved state. It chooses phone or email handling: whether the region is sent, the digit check
     * in doPasswordLogin, the history type, and page_type "1" or "2" in reports.
     */
    @JvmField
    var phoneLogin: Boolean = false
    /**
     * Password captured by doPasswordLogin just before the request; turnLoginSuccess3 passes it
     * with the returned token to LoginStateManager.updatePassword.
     */
    var pendingPassword: String? = null
    /**
     * Account from the last successful step (identity check, binding, OAuth or a presenter
     * callback); checkTurnLoginSuccess2 and turnLoginSuccess3 stop early while it is null.
     */
    var accountInfo: AccountInfoEx? = null
    var loginIntent: Intent? = null
    /**
     * In this class the four history* values are only written to and read back from the saved
     * instance state.
     */
    var historyPhone: String? = null
    var historyEmail: String? = null
    var historyPhonePwd: String? = null
    var historyEmailPwd: String? = null
    /**
     * Set by onItemSelected; when true, dismissing the globalization dialog opens phone
     * registration.
     */
    var globalizationRedirect: kotlin.Boolean = false
    lateinit var accountInputContainer: ViewGroup
    /**
     * Set only by onAccountBound; it lets turnLoginSuccess3 take the info-query branch instead of
     * requesting the complete-info config.
     */
    var fromWechatLogin: kotlin.Boolean = false
    var titleText: TextView? = null
    lateinit var privacyText: ClickableSpanTextView
    lateinit var oauthTitleView: View
    lateinit var oauthIconLayout: ViewGroup
    lateinit var netIdLayout: ViewGroup
    lateinit var oauthGroup: ViewGroup
    /**
     * When true, turnLoginSuccess3 skips the typed-account history and records only the returned
     * phone number. The OAuth replays in onLoginTypeChanged set it, and a deferred password login
     * in onCancel2 clears it.
     */
    @JvmField
    var skipHistory: kotlin.Boolean = false
    /**
     * Taken from the "login_type" extra. An empty value lets onDestroy and onBackPressed post the
     * cancel login event; any other value suppresses it.
     */
    var loginJumpType: String? = ""
    /**
     * One captcha round: onBindResult stores the ticket, the request code 1 result supplies token
     * and const id, doPasswordLogin sends all three, and the code 1 branch then blanks them so the
     * next attempt starts without them.
     */
    var verifyTicket: String? = ""
    var verifyToken: String? = ""
    var verifyConstId: String? = ""
    /**
     * Night mode at creation; onConfigurationChanged finishes the screen when the current mode no
     * longer matches.
     */
    var nightMode: kotlin.Boolean = false
    /**
     * 0 until an outcome is known; 1 after a completed login or result -1, 2 after result -3, 3
     * after back. onDestroy posts the cancel login event only while it is still 0.
     */
    var callbackState: Int = 0
    /**
     * Tap deferred until consent: 1 (password login) and 2 (registration) are replayed in
     * onCancel2, 3 and 4 start the type 15 and type 18 OAuth logins in onLoginTypeChanged. Each
     * handler resets it to 0, and onDisagree drops it.
     */
    @JvmField
    var pendingAction: Int = 0
    /**
     * Read by initArguments. A non-empty phoneNumAltExtra together with areaCodeExtra prefills
     * both number and region; otherwise phoneNumExtra alone prefills only the number.
     */
    var phoneNumExtra: String? = ""
    var phoneNumAltExtra: String? = ""
    var areaCodeExtra: String? = ""


    /**
     * Builds the screen in a fixed order. The layout must be set before any findViewById, and
     * initArguments runs before the presenter is created so the intent fields are ready. The login
     * button starts disabled until the text watchers enable it, and account history is loaded on
     * the single-thread executor so that work stays off the main thread.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        VLog.i(TAG, "onCreate LoginActivityNewVersion")
        setContentView(R.layout.activity_login_tabhost_layout)
        initArguments()
        presenter = LoginPresenter(this, loginType)
        findPasswordText = findViewById(R.id.account_findpassword)
        inputContainer = findViewById(R.id.login_input_container)
        loginButton = findViewById(R.id.account_login)
        registerButton = findViewById(R.id.account_register)
        accountInput = findViewById(R.id.account_num_input)
        passwordInput = findViewById(R.id.account_password_input)
        regionPhoneLayout = findViewById(R.id.region_phone_layout)
        regionPhoneText = findViewById(R.id.region_phone_text)
        errorTips = findViewById(R.id.phone_error_tips)
        inputDivider = findViewById(R.id.account_input_divider)
        oauthIconLayout = findViewById(R.id.oauth_icon_layout)
        netIdLayout = findViewById(R.id.net_id_layout)
        oauthGroup = findViewById(R.id.oauth_group)
        accountInputContainer = findViewById(R.id.account_input_container)
        titleText = findViewById(R.id.login_title)
        privacyText = findViewById(R.id.vivo_privacy_text)
        oauthTitleView = findViewById(R.id.oauth_login_title)
        nightMode = FunctionUtils.isNightModeUsed()
        presenter.checkAuthLoginSwitch(loginPkgName)
        FontSizeUtils.limitFontSize(this, privacyText, 5)
        FunctionUtils.setNightMode(0, findViewById(R.id.wechat_icon))
        accountInput.setFormatSwitch(true)
        accountInput.setPopWindowAnchorView(accountInputContainer)
        accountInput.setHintText(getString(R.string.account_phone_email_hint))
        FunctionUtils.setTextWeight(titleText, 70)
        FontSizeUtils.limitFontSize(this, titleText, 5)
        FontSizeUtils.limitFontSize(this, findPasswordText, 5)
        FontSizeUtils.limitFontSize(this, regionPhoneText, 6)
        loginButton.isEnabled = false
        passwordInput.setPwdEditView(true)
        passwordInput.setHintText(getResources().getString(R.string.toast_input_password))
        passwordInput.setSwitchPwdBtnLayoutVisibility(true)
        // In multi-window mode the input block and the OAuth row take their margins from dimension
        // resources.
        if (isInMultiWindowMode) {
            LayoutUtils.setTopMargin(
                accountInputContainer,
                getResources().getDimensionPixelSize(R.dimen.pwd_login_input_margin_top)
            )
            LayoutUtils.setBottomMargin(
                oauthIconLayout,
                getResources().getDimensionPixelSize(R.dimen.dp_10)
            )
        }
        FunctionUtils.setTextWeight(privacyText, 50)
        // The policy string is formatted with two link targets, parsed as HTML and turned into
        // clickable spans; link clicks go to a BlurCallbackHandler bound to this activity.
        FunctionUtils.setLinkText(
            Html.fromHtml(
                java.lang.String.format(
                    getString(R.string.policy_os4),
                    "https://policy.example/usrprd/v5/pro/regpro",
                    "https://policy.example/protocal/v5/privacy"
                )
            ),
            privacyText,
            BaseLib.getContext(),
            BlurCallbackHandler(0, this)
        )
        // A transparent highlight hides the pressed color on the clickable spans.
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent))
        privacyText.applyThemeColor()
        FunctionUtils.setupViewLayout(inputContainer)
        FunctionUtils.setupViewLayout(privacyText)
        adjustLayoutMargins()
        accountInput.getEditText().setOnAreaChangeListener(ClearButtonVisibilityListener(this))
        oauthIconLayout.setOnClickListener(WeChatLoginClickListener(this))
        netIdLayout.setOnClickListener(ReportingOAuthClickListener(this))
        // Registered here and unregistered in onDestroy, so identifyVerifyResult only receives
        // IdentifyEvent posts while this screen exists.
        EventBus.getDefault().register(this)
        accountInput.setOnItemClickListener(LoginHistorySelectListener(this))
        accountInput.getEditText().addTextChangedListener(LoginTextWatcher(this, 0))
        accountInput.switchListener = LoginSpinnerListener(this)
        // 4001 matches the value that turnLoginSuccess3 passes to onUserLogin for non-15 login
        // types, and 0 and 1 match the phone and email history types it writes.
        val loginTypeList = ArrayList<Int>()
        loginTypeList.add(4001)
        val oldLoginTypeList = ArrayList<Number>()
        oldLoginTypeList.add(0)
        oldLoginTypeList.add(1)
        ThreadPools.getSingleExecutor().execute(
            LoginHistoryLoadTask(loginTypeList, oldLoginTypeList, presenter)
        )
        passwordInput.getEditText().addTextChangedListener(LoginAccountTextWatcher(this))
        loginButton.setOnClickListener(LoginSubmitClickListener(this))
        loginButton.isEnabled = false
        findPasswordText.setOnClickListener(LoginNewVersionClickListener(this))
        regionPhoneLayout.setOnClickListener(LoginRegionClickListener(this))
        registerButton.setOnClickListener(PhoneRegisterClickListener(this))
        // Results of common dialogs posted under this key go to LoginCallbackHandler. The activity
        // is the lifecycle owner, so delivery stops once it is destroyed.
        supportFragmentManager.setFragmentResultListener(
            "common_dialog_result_key",
            this,
            LoginCallbackHandler(this)
        )
    }

    /**
     * Error path from the presenter: opens the OAuth phone-binding screen with the random number,
     * error code and address it was given.
     */
    override fun onLoginError(errorCode: Int, randomNum: String?, userAddress: String?) {
        OauthBindPhoneActivity.launchWithRandomNum(this, randomNum, errorCode, userAddress)
    }

    /**
     * Reads the four extras; a missing extra yields null. Any exception while reading is logged,
     * and the fields keep whatever they held.
     */
    private fun initArguments() {
        try {
            loginIntent = intent
            if (loginIntent != null) {
                loginJumpType = loginIntent?.getStringExtra("login_type")
                phoneNumExtra = loginIntent?.getStringExtra("phoneNum")
                phoneNumAltExtra = loginIntent?.getStringExtra("phone_num")
                areaCodeExtra = loginIntent?.getStringExtra("areaCode")
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getDataFromIntent()", e)
        }
    }

    /**
     * Forced binding: starts AccountBindPhoneActivity with request code 7 and adds openid only
     * when originAuthType is non-empty. The outcome arrives in the code 7 branch of
     * onActivityResult.
     */
    override fun showMessage(randomNum: String?, originAuthType: String?) {
        val intent =
            Intent(this@LoginActivityNewVersion, AccountBindPhoneActivity::class.java)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("forcebind", true)
        if (!TextUtils.isEmpty(originAuthType)) {
            intent.putExtra("openid", originAuthType)
        }
        startActivityForResult(intent, 7)
    }

    /**
     * Prefill priority: the phone_num plus areaCode pair sets the prefix, the number and the
     * region label; phoneNum alone sets the number and moves focus to the password; with neither,
     * focus goes to the account field.
     */
    override fun onReset() {
        if (CommonUtils.isNotEmpty(phoneNumAltExtra)
            && CommonUtils.isNotEmpty(areaCodeExtra)
        ) {
            accountInput.updateCountryPrefix(areaCodeExtra)
            accountInput.setTextWithFormat(phoneNumAltExtra)
            setRegionPhone(areaCodeExtra)
        } else if (!TextUtils.isEmpty(phoneNumExtra)) {
            accountInput.setTextWithFormat(phoneNumExtra)
            passwordInput.requestFocus()
        } else {
            accountInput.requestFocus()
        }
    }

    /**
     * Runs the consent-dependent startup in onCancel2 only when privacy is already agreed and all
     * permissions are granted; otherwise onAgree triggers it later. The password page-in report is
     * sent in both cases.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        setTitleWithColor(0, this.getString(R.string.help))
        FunctionUtils.setScreenSecure(this)
        if (PrivacyUtils.isPrivacyAgreed() && this.isAllPermissionGranted()) {
            onCancel2()
        }
        presenter.reportPwdLoginPageIn()
    }

    /**
     * Exposes phone mode; setInputEnabled reads it through the presenter's view to choose
     * page_type.
     */
    override fun isShowing(): Boolean {
        return phoneLogin
    }

    /**
     * The toolbar action opens the login help page. Without privacy consent it shows the policy
     * dialog instead and reports nothing.
     */
    override fun onNavigationClick() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showPrivacyPolicyDialog(false)
            return
        }
        val view = presenter.view
        if (view != null) {
            // Here page_type is fixed at "2" in the common report parameters, unlike reportPageIn,
            // which picks "1" or "2" from phoneLogin.
            val reportMap = (view as AccountView).commonParams
            MapUtils.putToMap(
                "page_type", "2",
                reportMap
            )
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.QUESTION_FOR_LOGIN_CLICK, reportMap
            )
        }
        QuestionForLoginActivity.launch(
            this,
            "4"
        )
    }

    /**
     * Runs once consent and permissions are in place. It reports page entry, refreshes the remote
     * config and the OAuth app list when privacy is agreed, and closes the screen if an account is
     * already logged in. It then replays a queued tap: for example, pendingAction 1 clears
     * skipHistory, sends the request-allowed report, runs doPasswordLogin and resets to 0.
     */
    override fun onCancel2() {
        super.onCancel2()
        LogUtils.logByMode(
            TAG,
            "mLoginType=" + loginType + ",fromContext=" + fromContext + ",loginPkgName=" +
                    loginPkgName + ",fromDetail=" + fromDetail + ",mLoginJumpPage=" +
                    loginJumpPage + ",mLoginJumpType=" + loginJumpType + ",mResponse=" + this.authenticatorResponse
        )
        presenter.reportPageIn(
            if (phoneLogin) "1" else "2",
            loginPkgName, fromDetail,
            loginJumpPage, loginJumpType.toString()
        )
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null)
            presenter.fetchAuthAppList(loginPkgName)
        }
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
        }
        if (pendingAction == 1) {
            skipHistory = false
            markRequestAllowed()
            doPasswordLogin()
            pendingAction = 0
        } else if (pendingAction == 2) {
            markRequestAllowed()
            presenter.reportRegBtnClick()
            PhoneRegisterActivity.start(this)
            pendingAction = 0
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Called per login type with whether that type is supported; only 15 and 18 are handled, and
     * both entries are hidden while TalkBack is on. A queued tap (3 or 4) is replayed only when
     * its entry is shown. If the required app is missing, the not-installed message appears
     * instead, and the queue is cleared in both cases.
     */
    override fun onLoginTypeChanged(type: Int, supported: Boolean) {
        // 15: third-party icon login, 18: net ID login
        if (type == 15) {
            val showOauthIcon = supported && !FunctionUtils.sMIsTalkbackEnable
            oauthIconLayout.visibility = if (showOauthIcon) View.VISIBLE else View.GONE
            if (showOauthIcon && pendingAction == 3) {
                skipHistory = true
                markRequestAllowed()
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    presenter.loginWithWeChat("")
                } else {
                    setLayoutMode(R.string.app_not_exists, 0)
                }
                pendingAction = 0
            }
        }
        if (type == 18) {
            // The type 18 entry additionally needs FunctionUtils.isScreenNotLargeLayout to return
            // false.
            val showNetId = supported && !FunctionUtils.isScreenNotLargeLayout(this) && !FunctionUtils.sMIsTalkbackEnable
            netIdLayout.visibility = if (showNetId) View.VISIBLE else View.GONE
            if (showNetId && pendingAction == 4) {
                skipHistory = true
                markRequestAllowed()
                if (OAuthUtils.isRequiredAppInstalled(18)) {
                    presenter.startAuthLogin(this)
                } else {
                    setLayoutMode(R.string.app_not_exists, 0)
                }
                pendingAction = 0
            }
            if (showNetId) {
                val view = presenter.view
                // netIdPageInReported, kept on the presenter, limits this page-in event to one
                // report per presenter even if this callback runs again.
                if (view != null && !presenter.netIdPageInReported) {
                    val reportMap = (view as AccountView).commonParams
                    ReportHelper.reportTraceEvent(
                        true,
                        ReportConstants.PWD_LOGIN_NET_ID_OAUTH_PAGE_IN,
                        reportMap
                    )
                    presenter.netIdPageInReported = true
                }
            }
        }

        // The padding view only separates the two entries when both are shown
        val oauthIconPaddingView = findViewById<View>(R.id.oauth_icon_padding_view)
        val netIdGone = netIdLayout.visibility == View.GONE
        val oauthIconGone = oauthIconLayout.visibility == View.GONE
        oauthIconPaddingView.visibility = if (!netIdGone && !oauthIconGone) View.VISIBLE else View.GONE

        // Example: at font size level 5 or above the section title is hidden even when an entry is
        // visible; below 5 it shows whenever at least one entry is visible.
        val isAllGone = netIdGone && oauthIconGone
        if (FontSizeUtils.getFontSizeLevel(this) < 5) {
            oauthTitleView.visibility = if (isAllGone) View.GONE else View.VISIBLE
        } else {
            oauthTitleView.visibility = View.GONE
        }
    }

    /**
     * This can arrive before onBeforeToolbarSetup binds the views, hence the isInitialized check.
     * The group is shown only while loading and TalkBack is off.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        if (this::oauthGroup.isInitialized) {
            oauthGroup.visibility = if (isLoading && !FunctionUtils.sMIsTalkbackEnable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does nothing without privacy consent. Otherwise it starts the crash collector and resends
     * the page-in report with the current phone or email mode; the replay paths call it just
     * before acting on a deferred tap.
     */
    fun markRequestAllowed() {
        LogUtils.logByMode(TAG, "mark request allowd...")
        if (!PrivacyUtils.isPrivacyAgreed()) {
            return
        }
        CrashCollectorWrapper.init(SystemUtils2.app)
        presenter.reportPageIn(
            if (phoneLogin) "1" else "2",
            loginPkgName, fromDetail,
            loginJumpPage, loginJumpType.toString()
        )
    }

    /**
     * Hands the scene, type and parameters, together with the presenter, to the base class's
     * logout cooling-off dialog.
     */
    override fun onLoginRequest(strScene: String?, type: String?, params: HashMap<String?, String?>?) {
        showLogoutCoolingOffDialog(strScene, type, params, presenter)
    }

    /**
     * Dispatches results of screens started from here by request code; codes without a branch are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        VLog.i(
            TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data
        )
        when (requestCode) {
            // Captcha result: on success the returned const id and token are used for an immediate
            // retry through doPasswordLogin, and a cancel is reported as a failed login. In every
            // case the three captcha fields are blanked afterwards, so they apply to one request
            // only.
            1 -> {
                if (resultCode == RESULT_OK && data != null) {
                    verifyConstId = data.getStringExtra("constId")
                    verifyToken = data.getStringExtra("token")
                    doPasswordLogin()
                } else if (resultCode == RESULT_CANCELED) {
                    presenter.reportLoginResult("1", false)
                }
                verifyToken = ""
                verifyTicket = ""
                verifyConstId = ""
            }

            // Identity verification result: a missing verifyResult ends here. Otherwise the
            // account is stored and the returned result code decides the next step.
            2 -> if (resultCode == RESULT_OK && data != null) {
                val simAccountInfo =
                    data.getSerializableExtra("verifyResult") as AccountInfoEx?
                val resultCodeExtra = data.getIntExtra("resultCode", 0)
                LogUtils.logByMode(
                    TAG,
                    "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= $simAccountInfo"
                )
                if (simAccountInfo == null) {
                    return
                }
                accountInfo = simAccountInfo
                checkTurnLoginSuccess2(resultCodeExtra)
            }

            // A returned account completes the login; any other result just clears the password
            // focus.
            3 -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        onAccountInfoLoaded(data.getSerializableExtra("accountInfo") as AccountInfoEx?)
                    }
                } else {
                    passwordInput.clearFocus()
                }
            }

            // Region picker: an empty code leaves both the input prefix and the region label
            // unchanged.
            6 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val code = data.getStringExtra("regionPhoneCode")
                    if (!TextUtils.isEmpty(code)) {
                        accountInput.updateCountryPrefix(code)
                        setRegionPhone(code)
                    }
                }
            }

            // Result of the binding screen that showMessage starts. resultCodeType 2 retries the
            // password login. Otherwise a returned bindResult replaces accountInfo, and if none
            // came back checkTurnLoginSuccess2 runs with the previous account.
            7 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val resultCodeType = data.getIntExtra("resultCodeType", 0)
                    if (resultCodeType == 2) {
                        doPasswordLogin()
                    } else {
                        val simAccountInfo =
                            data.getSerializableExtra("bindResult") as AccountInfoEx?
                        val resultCodeExtra = data.getIntExtra("resultCode", 0)
                        if (simAccountInfo != null) {
                            accountInfo = simAccountInfo
                        }
                        checkTurnLoginSuccess2(resultCodeExtra)
                    }
                }
            }

            // Result of the verification that showToast starts: the returned random number drives
            // presenter.fastLogin.
            8 -> {
                val secureIntent = if (data != null) SecureIntent(data) else null
                if (resultCode == RESULT_OK && secureIntent != null) {
                    val rn = secureIntent.getStringExtra("randomNum")
                    presenter.fastLogin(rn)
                }
            }

            // Result of the verification that onCredentialUpdated starts: the random number is fed
            // back into loginWithWeChat.
            9 -> {
                val secureIntent = if (data != null) SecureIntent(data) else null
                if (resultCode == RESULT_OK && secureIntent != null) {
                    val rn = secureIntent.getStringExtra("randomNum")
                    presenter.loginWithWeChat(rn)
                }
            }
        }
    }

    /**
     * Only two result codes lead anywhere: 0 completes the login, and 10232 completes it and also
     * queues phone or email binding. Any other code, or a null accountInfo, leaves the screen as
     * it is.
     */
    fun checkTurnLoginSuccess2(resultCode: Int) {
        DeviceCodeLogUtils.logInfo(resultCode, "checkTurnLoginSuccess() , code=", TAG)
        if (accountInfo == null) {
            return
        }
        if (resultCode == 0) {
            turnLoginSuccess3()
        } else if (resultCode == 10232) {
            onBindPhoneEmail3()
        }
    }

    /**
     * Adjusts only foldables. When the window is wider than tall, a compact set of margins applies
     * (10, 8, 20 and 10 dp, and 0 above the title); otherwise the taller set applies.
     * onConfigurationChanged calls it again, so the margins follow orientation changes.
     */
    fun adjustLayoutMargins() {
        if (!FunctionUtils.isFoldable()) return
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            LayoutUtils.setTopMargin(
                privacyText,
                resources.getDimensionPixelSize(R.dimen.dp_10)
            )
            LayoutUtils.setBottomMargin(
                oauthTitleView,
                resources.getDimensionPixelSize(R.dimen.dp_8)
            )
            LayoutUtils.setBottomMargin(
                privacyText,
                resources.getDimensionPixelSize(R.dimen.dp_20)
            )
            LayoutUtils.setTopMargin(
                inputContainer,
                resources.getDimensionPixelSize(R.dimen.dp_10)
            )
            LayoutUtils.setTopMargin(
                titleText, 0
            )
        } else {
            LayoutUtils.setTopMargin(
                privacyText,
                resources.getDimensionPixelSize(R.dimen.dp_24)
            )
            LayoutUtils.setBottomMargin(
                oauthTitleView,
                resources.getDimensionPixelSize(R.dimen.dp_16)
            )
            LayoutUtils.setBottomMargin(
                privacyText,
                resources.getDimensionPixelSize(R.dimen.page_button_bottom)
            )
            LayoutUtils.setTopMargin(
                inputContainer,
                resources.getDimensionPixelSize(R.dimen.dp_28)
            )
            LayoutUtils.setTopMargin(
                titleText,
                resources.getDimensionPixelSize(R.dimen.dp_24)
            )
        }
    }

    /**
     * Fills the account spinner from the loaded history. The phone_num and areaCode extras take
     * priority for the prefix and the number; otherwise the first entry's area code sets the
     * region and the number field keeps its text. Focus then moves to the password.
     */
    override fun onHistoryLoaded(historyList: List<AccountHistoryBean>) {
        val areaCode: String?
        if (CommonUtils.isNotEmpty(phoneNumAltExtra)
            && CommonUtils.isNotEmpty(areaCodeExtra)
        ) {
            areaCode = areaCodeExtra
            accountInput.updateCountryPrefix(areaCode)
            accountInput.setTextWithFormat(phoneNumAltExtra)
            setRegionPhone(areaCode)
        } else {
            areaCode = historyList[0].phoneAreaCode
            setRegionPhone(areaCode)
            accountInput.updateCountryPrefix(areaCode)
        }
        accountInput.setViewItemBeans(historyList)
        passwordInput.requestFocus()
    }

    /**
     * Enter moves focus to the password field and consumes the key instead of passing it on.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            passwordInput.isFocusable = true
            passwordInput.requestFocus()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * After login, the guide flow starts only when flagForcedBind is true, while the post-login
     * activities start in every case.
     */
    override fun onStateChanged(msgType: Int, communications: Int, foldStatus: Int, flagForcedBind: kotlin.Boolean) {
        VLog.i(TAG, "showPersonInfoGuideActivity")
        if (flagForcedBind) {
            LoginGuideManager.getInstance()
                .maybeStartLoginGuide(this, msgType, communications, foldStatus)
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2()
    }

    /**
     * On a small layout in split mode, a user who is already logged in is sent to the launcher
     * route and this screen closes.
     */
    public override fun onResume() {
        super.onResume()
        if (FunctionUtils.isScreenNotLargeLayout(this)
            && FunctionUtils.isInSplitMode(
                this
            )
            && BBKAccountManager.getInstance().isLogin
        ) {
            ARouterWrapper.buildPostcard(
                this@LoginActivityNewVersion,
                "/app/LauncherActivity"
            )
                .navigation(this@LoginActivityNewVersion)
            finish()
        }
    }

    /**
     * globalizationRedirect holds the flag from the most recent onItemSelected call.
     */
    override fun onGlobleDialogDismiss() {
        LogUtils.logByMode(TAG, "onGlobleDialogDismiss")
        if (globalizationRedirect) {
            PhoneRegisterActivity.start(this)
        }
    }

    /**
     * Final step of every successful path; it requires accountInfo. It sets callbackState to 1 so
     * onDestroy stays quiet, saves the password with the returned token, and records the login:
     * type 15 uses 5001 and the account's name, other types use 4001 and the typed text. Then it
     * writes history and either starts the info query or asks the presenter for the complete-info
     * config.
     */
    fun turnLoginSuccess3() {
        VLog.i(TAG, "turnLoginSuccess() enter")
        val info = accountInfo
        if (info == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---")
            return
        }
        NotificationHelper.notifyAccountInfo(info)
        callbackState = 1
        LoginStateManager.getInstance()
            .updatePassword(pendingPassword, accountInfo!!.vivotoken)
        if (presenter.loginType == 15) {
            LoginStateManager.getInstance().onUserLogin(
                -1, accountInfo,
                fromContext, loginPkgName, fromDetail, false,
                5001,
                accountInfo!!.name
            )
        } else {
            LoginStateManager.getInstance().onUserLogin(
                -1,
                accountInfo, fromContext, loginPkgName, fromDetail, false,
                4001,
                accountInput.text
            )
        }
        presenter.reportLoginResult("", true)
        // History rules: phone mode stores the number with its region under types 0 and 3, but
        // only when the region label is non-empty; email mode stores type 1. With skipHistory set,
        // only a non-empty returned phone number is stored, under type 3 with the fixed area code
        // "86".
        if (!skipHistory) {
            if (phoneLogin) {
                val areaCode =
                    regionPhoneText.text.toString()
                if (!TextUtils.isEmpty(areaCode)) {
                    LoginHistoryManager.getInstance().addHistoryByType(
                        0,
                        AccountHistoryBean(accountInput.text, areaCode)
                    )
                    LoginHistoryManager.getInstance().addHistoryByType(
                        3,
                        AccountHistoryBean(accountInput.text, areaCode)
                    )
                }
            } else {
                LoginHistoryManager.getInstance()
                    .addHistoryByType(
                        1,
                        AccountHistoryBean(accountInput.text)
                    )
            }
        } else if (accountInfo != null && !TextUtils.isEmpty(accountInfo!!.phoneNum)) {
            LoginHistoryManager.getInstance().addHistoryByType(
                3,
                AccountHistoryBean(accountInfo!!.phoneNum, "86")
            )
        }
        // The info-query path is taken only for an account bound through onAccountBound, started
        // from one of the two listed packages, in the China region, and with a fromContext that
        // does not contain the listed settings name. This path returns without calling
        // requestCompleteInfoConfig.
        if (fromWechatLogin &&
            (loginPkgName == "com.android.settings" || loginPkgName == "com.evmerel.account.launcher") &&
            FunctionUtils.isChinaRegion() &&
            !(fromContext?.contains("com.vivo.settings.secret") ?: false)
        ) {
            QueryWechatInfoTask(
                LoginPresenterCallback(
                    2,
                    presenter
                )
            ).query()
            return
        }
        presenter.requestCompleteInfoConfig()
    }

    /**
     * Sets the later-broadcast and later-fingerprint-guide flags before turnLoginSuccess3 runs. It
     * then queues a non-forced AccountBindPhoneActivity intent, carrying the account's phone,
     * email, random number and region, in LoginGuideManager instead of starting it directly.
     */
    fun onBindPhoneEmail3() {
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail)
        VLog.i("FingerprintGuideHelper", "-------markJumpFingerGuideLater()----------")
        FingerprintGuideFlags.jumpFingerGuideLater = true
        turnLoginSuccess3()
        VLog.i(TAG, "onBindPhoneEmail() enter")
        val info = accountInfo
        if (info == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......")
        } else {
            val bindIntent =
                Intent(this@LoginActivityNewVersion, AccountBindPhoneActivity::class.java)
            bindIntent.putExtra("phonenum", info.phoneNum)
            bindIntent.putExtra("email", info.email)
            bindIntent.putExtra("randomNum", info.randomNum)
            bindIntent.putExtra("forcebind", false)
            bindIntent.putExtra("regionCode", info.regionCode)
            LoginGuideManager.getInstance().addPendingIntent(bindIntent)
        }
    }

    /**
     * A null account stops here; otherwise the account goes through the complete-and-bind path.
     */
    override fun onLoginSuccess(code: Int, accountInfo: AccountInfoEx?, message: String?) {
        DeviceCodeLogUtils.logInfo(code, "loginSuccAndBindPhoneOrEmail , code = ", TAG)
        if (accountInfo == null) {
            return
        }
        this.accountInfo = accountInfo
        onBindPhoneEmail3()
    }

    /**
     * On consent, the startup sequence runs if permissions are already granted, and the
     * request-allowed report is sent either way.
     */
    override fun onAgree() {
        super.onAgree()
        if (this.isAllPermissionGranted()) {
            onCancel2()
        }
        markRequestAllowed()
    }

    /**
     * Declining consent drops any queued tap, so it is never replayed.
     */
    override fun onDisagree() {
        needContinue = false
        pendingAction = 0
    }

    /**
     * Only a base-class bindType of "password" leads to phone registration.
     */
    override fun onLoginComplete() {
        if ("password" == this.bindType) {
            PhoneRegisterActivity.start(this)
        }
    }

    /**
     * Validates and sends the password login. The network check comes first; an empty account or
     * password shows the empty-input message, and in phone mode a non-digit account is rejected.
     * The region label loses its plus sign, so "+86" becomes "86", and email mode sends "". The
     * password is kept for turnLoginSuccess3, and the current captcha fields go along with the
     * request.
     */
    fun doPasswordLogin() {
        if (!checkNetworkShowDialog()) return
        val userName = accountInput.text
        val areaCode: String
        areaCode = if (phoneLogin) {
            regionPhoneText.text.toString()
        } else {
            ""
        }
        val pwd = passwordInput.text
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            setLayoutMode(R.string.account_loginempty_wrong, 0)
            return
        }
        if (phoneLogin) {
            if (!apk.zip.CommonUtils.isDigitsOnly(userName)) {
                setLayoutMode(R.string.msg_login_phone_error, 0)
                return
            }
        }
        var region: String? = areaCode
        if (!TextUtils.isEmpty(areaCode)) {
            region = areaCode.replace("+", "")
        }
        pendingPassword = pwd
        presenter.doLoginRequest(
            userName, region, pwd, verifyTicket,
            verifyToken, verifyConstId, false
        )
    }

    /**
     * Shows the login error with a find-password positive button and a cancel button under the
     * "account_blacklist_dialog" tag; back can dismiss it.
     */
    override fun onMessageShown(message: String?) {
        DialogHelper.showAlertDialog(
            this, supportFragmentManager, "account_blacklist_dialog",
            getString(R.string.login_error), message, getString(
                R.string.verify_btn_find_password
            ), getString(R.string.cancle), true
        ).setCancelable(true)
    }

    /**
     * The tip text is not used; the account-freeze dialog is shown instead.
     */
    override fun showTip(tip: String?) {
        AccountFreezeDialog.showFreezeDialog(this)
    }

    /**
     * Only -1 and -3 change callbackState, to 1 and 2 respectively. Other results leave it
     * unchanged, so onDestroy may still post the cancel event.
     */
    override fun onAccountInfoLoaded(result: Int, accountInfo: AccountInfo?) {
        if (result == -1) {
            callbackState = 1
        } else if (result == -3) {
            callbackState = 2
        }
    }

    override fun onAccountLoaded(accountInfo: AccountInfoEx?) {
        onAccountInfoLoaded(accountInfo)
    }

    /**
     * Stores the account and completes the login; turnLoginSuccess3 logs and stops if the account
     * is null.
     */
    override fun onAccountInfoLoaded(accountInfo: AccountInfoEx?) {
        this.accountInfo = accountInfo
        turnLoginSuccess3()
    }

    /**
     * Starts high-risk verification for the "wx" login type with request code 9; onActivityResult
     * then resumes loginWithWeChat with the returned random number.
     */
    override fun onCredentialUpdated(randomNum: String?, phoneNum: String?) {
        val intent =
            Intent(this@LoginActivityNewVersion, AuthenticationForPwdHighRiskActivity::class.java)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("fromLoginType", "wx")
        intent.putExtra("phoneNum", phoneNum)
        startActivityForResult(
            intent,
            9
        )
    }

    /**
     * fromWechatLogin is set before completion so that turnLoginSuccess3 can choose the info-query
     * branch.
     */
    override fun onAccountBound(accountInfo: AccountInfoEx?) {
        fromWechatLogin = true
        onAccountInfoLoaded(accountInfo)
    }

    /**
     * The result for request code 8 goes to presenter.fastLogin.
     */
    override fun showToast(randomNum: String?) {
        AuthenticationForPwdHighRiskActivity.startForResult(
            this, 8, randomNum
        )
    }

    /**
     * Shown only when both title and content are non-empty; the soft keyboard is hidden first.
     */
    override fun showTitleTipsDialog(title: String?, contentMsg: String?) {
        LogUtils.logByMode(TAG, "showTitleTipsDialog")
        if (!TextUtils.isEmpty(contentMsg) && !TextUtils.isEmpty(title)) {
            hideSoftInput()
            val resources = this@LoginActivityNewVersion.resources
            val positive: String? = resources.getString(R.string.oauth_ok)
            DialogHelper.showCustomDialog(
                this, supportFragmentManager,
                "title_tips_dialog", title, null, contentMsg, positive,
                "", 1
            )
        }
    }

    /**
     * Updates the region label and its accessibility description, which is the code followed by
     * the choose-region prompt.
     */
    fun setRegionPhone(text: String?) {
        regionPhoneText.text = text
        AccessibilityUtils.setButtonAccessibility(
            regionPhoneLayout, PwdInputHelper.builderOf(text)
                .append(getString(R.string.chose_region_phone)).toString()
        )
    }

    /**
     * Captcha challenge: unless the screen is finishing, it keeps the ticket for the retry and
     * opens the popup. The code 1 branch of onActivityResult is where the token and const id are
     * read back.
     */
    override fun onBindResult(ticket: String?, sdkUrl: String?, extendno: String?) {
        VLog.i(
            TAG, "showVerifyActivity(), sdkUrl=" + sdkUrl
        )
        if (this.isFinishing) {
            return
        }
        verifyTicket = ticket
        VerifyPopupActivity.startPopup(
            this,
            7, sdkUrl, extendno, 1
        )
    }

    /**
     * Opens the double-check dialog with the account's random number, encrypted and plain phone
     * number, and area code; a null account does nothing.
     */
    override fun refreshAccount(accountInfo: AccountInfoEx?) {
        if (accountInfo == null) {
            return
        }
        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
            this,
            accountInfo.randomNum,
            4,
            accountInfo.phoneNumEncrypt,
            accountInfo.phoneNum,
            accountInfo.areaCode,
            3, null
        )
    }

    /**
     * Stores the redirect flag for onGlobleDialogDismiss and shows the globalization dialog, using
     * the default content when message is empty.
     */
    override fun onItemSelected(message: String?, redirect: kotlin.Boolean) {
        LogUtils.logByMode(TAG, "showGlobalizationDialog() - message:" + message)
        this@LoginActivityNewVersion.globalizationRedirect = redirect
        val content = if (TextUtils.isEmpty(message)) getString(
            R.string.globalization_dialog_content
        ) else message
        DialogHelper.showGlobalizationDialog(
            this, supportFragmentManager, content
        )
    }

    /**
     * Opens identity verification for login with the given data and the current phone mode; it is
     * skipped while finishing or when verify is empty.
     */
    override fun onLoginSubmit(
        verify: String?,
        token: String?,
        scene: String?,
        phoneAreaCode: String?
    ) {
        VLog.i(
            TAG, "------verifyAccount()------------ "
        )
        if (this.isFinishing) {
            return
        }
        if (TextUtils.isEmpty(verify)) {
            return
        }
        IdentifyVerifyNavigator.openIdentifyVerifyForLogin(
            this, verify, token,
            scene, phoneAreaCode, phoneLogin,
            2
        )
    }

    /**
     * Only the dialog tagged "logoutCoolingOffDialog" is acted on. The positive button logs in by
     * type and the negative button uses the cooling-off login, both with the base class's
     * logoutSource, bindType and extraParams.
     */
    override fun onCommonPositiveClick(tag: String?) {
        LogUtils.logByMode(TAG, "onCommonPositiveClick,tag:" + tag)
        if ("logoutCoolingOffDialog" == tag) {
            presenter.loginByType(logoutSource, bindType, extraParams)
        }
    }

    override fun onCommonNegativeClick(tag: String?) {
        if ("logoutCoolingOffDialog" == tag) {
            presenter.loginWithCoolingOff(logoutSource, bindType, extraParams)
        }
    }

    /**
     * EventBus subscriber that forwards identity-verification outcomes to the login result report;
     * a null event is ignored.
     */
    @Subscribe
    fun identifyVerifyResult(identifyEvent: IdentifyEvent?) {
        VLog.i(
            TAG, "identifyVerifyResult(), identifyEvent: $identifyEvent"
        )
        if (identifyEvent != null) {
            presenter.reportLoginResult(identifyEvent.mCode.toString(), identifyEvent.mIssuc)
        }
    }

    /**
     * An empty tip keeps the previous text but still shows or hides the tips and the red divider.
     * With TalkBack on, focus moves from the password to the tips and the text is announced.
     */
    fun showErrorTips(tip: String?, show: Boolean) {
        if (!TextUtils.isEmpty(tip)) errorTips.setErrorTipsText(tip)
        if (show) {
            inputDivider.setColorWhiteToRed(true)
            errorTips.setErrorTipsVisible(true)
            if (FunctionUtils.sMIsTalkbackEnable) {
                passwordInput.clearFocus()
                errorTips.requestFocus()
                errorTips.announceForAccessibility(tip)
            }
        } else {
            inputDivider.setColorWhiteToRed(false)
            errorTips.setErrorTipsVisible(false)
        }
    }

    /**
     * Shows the tip and the red divider but never hides them; an empty tip does nothing.
     */
    override fun showHint(tip: String?) {
        if (TextUtils.isEmpty(tip)) return
        errorTips.setErrorTipsText(tip)
        errorTips.visibility = View.VISIBLE
        inputDivider.setColorWhiteToRed(true)
    }

    /**
     * Account-locked dialog. Without no-login support it reports failure code 10212 and builds the
     * lock title with the given tip and an OK listener. With support it first reports the dialog
     * with page_type taken from isShowing. In both branches the dialog is shown only while the
     * screen isn't finishing, and exceptions while showing it are swallowed.
     */
    override fun setInputEnabled(tip: String?, canFindPassword: kotlin.Boolean) {
        if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            presenter.reportLoginResult(10212.toString(), false)
            val builder = k_2(this, -2)
            builder.H(R.string.account_locked_tip)
            builder.C(tip)
            builder.F(
                R.string.ok_label, OkClickListener()
            )
            try {
                if (!isFinishing) {
                    builder.M()
                }
            } catch (e: Exception) {
            }
        } else {
            val view = presenter.view
            if (view != null) {
                val reportMap = (view as AccountView).commonParams
                MapUtils.putToMap(
                    "page_type", if ((presenter.view as AccountLoginView).isShowing()) "1" else "2",
                    reportMap
                )
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.ACCOUNT_LOCK_DIALOG, reportMap
                )
            }
            val builder: k_2 = k_2(this, -2)
            builder.H(R.string.account_locked_tip)
            builder.B(R.string.account_locked_msg)
            // With canFindPassword, the cancel listener and a find-password lambda are attached.
            // Otherwise the lambdas open message login or find password, and each reports its own
            // event first. Find password is prefilled with the account, the region (phone mode
            // only) and the secret-account flag.
            if (canFindPassword) {
                builder.D(R.string.cancle, CancelClickListener())
                builder.F(R.string.account_findpassword
                ) { dialog, which ->
                    FindPasswordNavigator.openFindPasswordWithAccount(
                        this@LoginActivityNewVersion,
                        accountInput.text,
                        if (phoneLogin) regionPhoneText.text.toString() else "",
                        accountInput.isSecretAccount
                    )
                }
            } else {
                // The message-login screen receives login_type "10006" and this screen's
                // authenticator response, and this screen then finishes.
                builder.F(R.string.account_msg_login
                ) { dialog, which ->
                    val presenterView = presenter.view
                    if (presenterView != null) {
                        val reportMap = (presenterView as AccountView).commonParams
                        ReportSingleton.getInstance()
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.ACCOUNT_LOCK_DIALOG_MSG, reportMap
                        )
                    }

                    val intent: Intent =
                        Intent(this@LoginActivityNewVersion, LoginMsgCommonActivity::class.java)
                    intent.putExtra("login_type", "10006")
                    intent.putExtra(
                        AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                        this.authenticatorResponse
                    )
                    startActivity(intent)
                    finish()
                }
                builder.D(R.string.account_findpassword
                ) { dialog, which ->
                    val presenterView = presenter.view
                    if (presenterView != null) {
                        val reportMap = (presenterView as AccountView).commonParams
                        ReportSingleton.getInstance()
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.ACCOUNT_LOCK_DIALOG_FINDPWD, reportMap
                        )
                    }
                    FindPasswordNavigator.openFindPasswordWithAccount(
                        this@LoginActivityNewVersion,
                        accountInput.text,
                        if (phoneLogin) regionPhoneText.text.toString() else "",
                        accountInput.isSecretAccount
                    )
                }
            }
            try {
                if (!isFinishing) {
                    builder.M()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Switches the password field to plain text and updates the toggle button to match.
     */
    override fun dismiss() {
        passwordInput.setShowPwd(true)
        passwordInput.setSwitchPwdBtnBackground(true)
        passwordInput.setPasswordVisible(true)
    }

    /**
     * Every close applies the custom close transition after the base finish.
     */
    override fun finish() {
        super.finish()
        FunctionUtils.overrideCloseTransition(this)
    }

    /**
     * Stores the inputs, the mode, the history values and the region label as strings under keys
     * that onRestoreInstanceState reads back; phoneLogin is stored as "true" or "false".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        VLog.i(TAG, "-----------onSaveInstanceState----------------")
        outState.putString("account", accountInput.text)
        outState.putString("code", passwordInput.text)
        outState.putString("mPhoneLogin", phoneLogin.toString())
        outState.putString("mHisPhone", historyPhone)
        outState.putString("mHisEmail", historyEmail)
        outState.putString("mHisPhonePwd", historyPhonePwd)
        outState.putString("mHisEmailPwd", historyEmailPwd)
        outState.putString("mReginPhoneText", regionPhoneText.text.toString())
    }

    /**
     * Restores the values 100 ms later on the main handler rather than inline. A non-empty region
     * label is always restored, but the input prefix only in phone mode, and the keyboard switches
     * to number or text input to match the mode.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        VLog.i(TAG, "-----------onRestoreInstanceState----------------")
        val runnable = Runnable {
            if (bundle != null) {
                val phone = bundle.getString("account", "")
                val pwd = bundle.getString("code", "")
                val areaCode = bundle.getString("mReginPhoneText")
                historyPhone = bundle.getString("mHisPhone")
                historyEmail = bundle.getString("mHisEmail")
                historyPhonePwd = bundle.getString("mHisPhonePwd")
                historyEmailPwd = bundle.getString("mHisEmailPwd")
                phoneLogin = java.lang.Boolean.parseBoolean(bundle.getString("mPhoneLogin"))
                passwordInput.setTextWithOutFocus(pwd)
                if (!TextUtils.isEmpty(areaCode)) {
                    setRegionPhone(areaCode)
                    if (phoneLogin) {
                        accountInput.updateCountryPrefix(areaCode)
                    }
                }
                accountInput.setTextWithoutFocus(phone)
                LogUtils.logByMode(TAG, "----setKeypadPullState----")
                if (phoneLogin) {
                    accountInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                } else {
                    accountInput.setInputType(InputType.TYPE_CLASS_TEXT)
                }
            }
        }
        MainHandlerHolder.getMainHandler().postDelayed(runnable, 100)
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput()
    }

    /**
     * A screen that closes with callbackState still 0 and an empty login_type posts login event 0
     * with fromContext. presenter is checked because destruction can come before it is assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logByMode(TAG, "-----onDestroy()--------")
        LogUtils.logByMode(TAG, "mCallbackState=" + callbackState)
        EventBus.getDefault().unregister(this)
        if (callbackState == 0) {
            LogUtils.logByMode(
                TAG, "mLoginJumpType=" + loginJumpType
            )
            if (TextUtils.isEmpty(loginJumpType)) {
                LoginStateManager.postLoginEvent(
                    0, this.fromContext
                )
            }
        }
        if (this::presenter.isInitialized) {
            presenter.initViewIfPresent(this)
        }
    }

    /**
     * A night-mode change finishes the screen. The history popup is also closed, the OAuth app
     * list refetched and the foldable margins recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val curNightMode: kotlin.Boolean = FunctionUtils.isNightModeUsed()
        LogUtils.logByMode(TAG, "-----------onConfigurationChanged()----------")
        LogUtils.logByMode(
            TAG, "mIsNightMode=" + nightMode +
                    ",curNightMode=" + curNightMode
        )
        if (nightMode != curNightMode) {
            finish()
        }
        if (this::accountInput.isInitialized) {
            accountInput.dismissPopup()
        }
        presenter.fetchAuthAppList(loginPkgName)
        adjustLayoutMargins()
    }

    /**
     * Sets callbackState to 3 so onDestroy does not post again, and posts the cancel event here
     * when login_type is empty.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LogUtils.logByMode(TAG, "------------onBackPressed---------")
        callbackState = 3
        LogUtils.logByMode(
            TAG, "mLoginJumpType=" + loginJumpType
        )
        if (TextUtils.isEmpty(loginJumpType)) {
            LoginStateManager.postLoginEvent(0, this.fromContext)
        }
    }

    /**
     * Listener with an empty body: the OK button runs no extra code.
     */
    class OkClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * Listener with an empty body: the cancel button runs no extra code.
     */
    class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG: Int = 0

        private const val TAG = "LoginActivityNewVersion"

        /**
         * Recomputes phoneLogin from the account text and then enables or disables login. For
         * phone mode with region "+86", the account must pass isMobileNumber and the password must
         * be non-empty; every other case needs only both fields non-empty. Example: "13800000000"
         * under "+86" is phone mode and enables only if isMobileNumber accepts it, while "abc" is
         * email mode and needs just a password.
         */
        @JvmStatic
        fun updateLoginButtonState(activity: LoginActivityNewVersion) {
            val account: String? = activity.accountInput.text
            val pwd: String? = activity.passwordInput.text
            activity.phoneLogin = apk.zip.CommonUtils.isDigitsIgnoringSpaces(activity.accountInput.text)
            val valid: kotlin.Boolean
            valid = if (activity.phoneLogin && "+86".contentEquals(
                    activity.regionPhoneText.text
                )
            ) {
                apk.zip.CommonUtils.isMobileNumber(account) && !TextUtils.isEmpty(pwd)
            } else {
                !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)
            }
            activity.loginButton.isEnabled = valid
        }
    }
}
