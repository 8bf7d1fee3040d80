/*
 * Runs the phone-number screen of SMS-code login, with side routes to one-key SIM verification,
 * the type 15 and type 18 OAuth logins and password login. onBeforeToolbarSetup reads the intent
 * extras and binds the views; applyStatusBarStyle then wires the listeners, loads login history on
 * a single-thread executor and asks the presenter for the auth switches. LoginMsgVerifyPresenter
 * reports back through the AccountSwitchView overrides, which end in handleLoginSuccess, in
 * onBindStatus (opening LoginMsgCodeActivity) or in a dialog or child activity whose result
 * returns through onActivityResult. The fields mPendingAction,
 * pendingFirstParam/pendingSecondParam and mShowOneKeyRegPrivacyDialog hold work that waits for
 * privacy consent, and mCallbackState decides whether onDestroy posts a login event. One-key
 * verification first checks a daily counter kept in preferences, then binds OneKeyLoginService and
 * runs startOneKeyVerify once a binder is available.
 */
package com.evmerel.account.feature.login.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.helper.SystemUtils2
import account.login.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.bean.IccIdRegisterBean
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.utils.SimInfoHelper
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.base.widget.ClickableSpanTextView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.SpinnerEditView
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.helper.AccountHistoryLoader
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.AccountSwitchView
import com.evmerel.account.feature.login.mvp.LoginPresenterBase
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyLoginService
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.feature.login.presenter.WechatInfoQueryCallback
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity
import com.evmerel.account.feature.login.web.AuthenticationWebActivity
import com.evmerel.account.feature.login.web.QuestionForLoginActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.torviria.widget.button.VButton
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import account.ui.dialog.AccountFreezeDialog
import history.HistoryCallback
import app.ui.listeners.LoginMsgClickListener
import app.ui.listeners.LoginMsgDebounceClickListener
import app.ui.listeners.LoginMsgEditorActionListener
import app.ui.listeners.LoginMsgRegionListener
import app.ui.listeners.LoginMsgSpinnerListener
import app.ui.listeners.LoginMsgSubmitClickListener
import app.ui.listeners.MsgLoginHistorySelectListener
import app.ui.listeners.RegionChooseMsgClickListener
import app.ui.listeners.StreamEncoderCallback
import app.ui.listeners.SwitchToPwdLoginClickListener
import app.ui.listeners.VerifyResultListener
import auth.wrapper.OAuthUtils
import account.onekey.OneKeyHelper
import app.report.ReportHelper
import sms2.SmsObserverNew
import account.login2.LoginStateManager
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyVerifyService
import onekey.verify.BaseOneKeyVerifyService
/**
 * Open activity that implements AccountSwitchView, so the presenter drives the UI only through the
 * overrides below; most of them read or write the shared fields declared next.
 */
open class LoginMsgCommonActivity : BaseLoginActivity(), AccountSwitchView {
    /**
     * Number passed in the "phoneNum" extra, empty when absent; fillDefaultPhoneNum prefers it
     * over any SIM number.
     */
    var phoneNum: String = ""
    var loginIntent: Intent? = null
    lateinit var contentMainLayout: LinearLayout
    lateinit var toPwdLoginButton: TextView
    lateinit var getVerifyCodeButton: VButton
    lateinit var accountInput: SpinnerEditView
    lateinit var errorTipsLayout: ErrorTipsLayout
    lateinit var regionPhoneCodeText: TextView
    lateinit var regionPhoneLayout: ViewGroup
    lateinit var phoneNumTitle: TextView
    lateinit var phoneNumDivider: VdividerLineView
    lateinit var privacyText: ClickableSpanTextView
    lateinit var oauthIconLayout: ViewGroup
    lateinit var netIdLayout: ViewGroup
    lateinit var oauthLoginTitle: TextView
    lateinit var oauthGroup: ViewGroup
    /**
     * Night-mode flag captured at creation; onConfigurationChanged finishes the page when the
     * current mode no longer matches it.
     */
    var mIsNightMode: Boolean = false
    /**
     * Value of the "login_type" extra; when it is null, empty or "10001", back and destroy post
     * login event 0, "10004" keeps the toolbar icon in split mode, and it is forwarded to
     * LoginMsgCodeActivity.
     */
    var mOneKeyLoginJumpType: String? = ""
    /**
     * Set true once startOneKeyVerify has handed work to the service; handleLoginSuccess then
     * reports source 3001 and the typed text instead of 5001 and the account name. Cleared by
     * onDisagree and by a failed bind.
     */
    var mIsBindingOneKey: Boolean = false
    /**
     * Binder cached by OneKeyServiceConnection; while it is non-null, startOneKeyVerifyIfAllowed
     * skips binding and calls startOneKeyVerify directly.
     */
    var sOneKeyBinder: BaseOneKeyVerifyService.ServiceBinder? = null
    /**
     * Non-null once a bind has been attempted; onDestroy uses it to stop the service and unbind.
     */
    var sOneKeyConnection: OneKeyServiceConnection? = null
    /**
     * Stays 0 until onAccountInfoLoaded sets 1 (code -1) or 2 (code -3), or onBackPressed sets 3;
     * onDestroy posts the login event only while it is still 0, so a back press does not post
     * twice.
     */
    var mCallbackState: Int = 0

    /** 待处理的登录方式：1--一键验证，2--微信登录，3--NetID登录 */
    @JvmField
    var mPendingAction: Int = 0

    companion object {
        private const val TAG = "LoginMsgCommonActivity"
    }
    /**
     * Created in onBeforeToolbarSetup with this activity as its view, so any override called
     * before that point would find it uninitialized.
     */
    lateinit var presenter: LoginMsgVerifyPresenter

    /**
     * From the "isFromOneKeyError" extra; when true, startOneKeyVerifyIfAllowed goes straight to
     * the SMS path and onAccountsLoaded prefills the number.
     */
    var isFromOneKeyError = false

    /** 登录成功后是否查询微信信息 */
    var needQueryWechatInfo: Boolean = false
    /** 是否显示一键注册隐私弹窗 */
    @JvmField
    var mShowOneKeyRegPrivacyDialog: Boolean = false

    /**
     * Last argument of every requestVerifyCode call: "1" after onAgree, and back to "0" after
     * onPrivacyDialogCancel or onBindStatus.
     */
    var mLoginSource = "0"

    /**
     * Order matters here: the layout must be set before any findViewById, and the extras are read
     * before the presenter and views are set up.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)

        VLog.i(TAG, "onActivityCreate")
        setContentView(R.layout.activity_login_msg_phonenum_test)

        // Reading the extras is guarded; if it throws, the fields keep their defaults and the
        // error is only logged.
        try {
            loginIntent = intent
            loginIntent?.let {
                mOneKeyLoginJumpType = it.getStringExtra("login_type")
                phoneNum = it.getStringExtra("phoneNum").orEmpty()
                isFromOneKeyError = it.getBooleanExtra("isFromOneKeyError", false)
                mShowOneKeyRegPrivacyDialog = it.getBooleanExtra("needShowOneKeyRegPrivacyDialog", false)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }

        presenter = LoginMsgVerifyPresenter(this, null)

        contentMainLayout = findViewById(R.id.content_main_layout)
        phoneNumTitle = findViewById(R.id.phone_num_test_title)
        privacyText = findViewById(R.id.vivo_privacy_text)
        accountInput = findViewById(R.id.cet_login_account_input)
        accountInput.setPopWindowAnchorView(findViewById(R.id.phone_input_container))
        oauthIconLayout = findViewById(R.id.oauth_icon_layout)
        val wechatIcon: ImageView = findViewById(R.id.wechat_icon)
        netIdLayout = findViewById(R.id.net_id_layout)
        oauthGroup = findViewById(R.id.oauth_group)

        getVerifyCodeButton = findViewById(R.id.get_verify_code_btn)
        // The code button starts disabled; in this class only onTimerState, onCountdownTick at
        // zero and onBindStatus enable it again.
        getVerifyCodeButton.isEnabled = false
        regionPhoneCodeText = findViewById(R.id.tv_region_phone_code)
        errorTipsLayout = findViewById(R.id.phone_style_tips)
        phoneNumDivider = findViewById(R.id.phone_num_input_divider)
        regionPhoneLayout = findViewById(R.id.region_phone_layout)
        toPwdLoginButton = findViewById(R.id.to_pwd_login_btn)
        oauthLoginTitle = findViewById(R.id.oauth_login_title)
        mIsNightMode = FunctionUtils.isNightModeUsed()
        FontSizeUtils.limitFontSize(this, toPwdLoginButton, 5)
        FontSizeUtils.limitFontSize(this, oauthLoginTitle, 5)
        FontSizeUtils.limitFontSize(this, privacyText, 5)
        // Seeds the input's country prefix from whatever region text the layout starts with;
        // updateRegionCode and the history callback later replace it.
        accountInput.updateCountryPrefix(regionPhoneCodeText.text.toString())
        FontFamilyUtils.applyDefaultTextStyle(phoneNumTitle)
        FontSizeUtils.limitFontSize(this, phoneNumTitle, 5)
        FontSizeUtils.limitFontSize(this, regionPhoneCodeText, 6)
        FunctionUtils.setNightMode(0, wechatIcon)
        accountInput.setInputType(2)
        accountInput.setHintText(getString(R.string.input_phone_or_register))

        // In multi-window mode the OAuth icon row gets a smaller top margin from dp_10.
        if (isInMultiWindowMode) {
            LayoutUtils.setMarginTop(oauthIconLayout, resources.getDimensionPixelSize(R.dimen.dp_10))
        }

        FunctionUtils.setTextWeight(privacyText, 50)
        // Both addresses fill the placeholders of policy_os4 in order; Html.fromHtml turns the
        // result into spans that setLinkText makes clickable, with StreamEncoderCallback as the
        // callback.
        FunctionUtils.setLinkText(
            Html.fromHtml(
                String.format(
                    getString(R.string.policy_os4),
                    "https://usrsys.example/usrprd/v5/pro/regpro",
                    "https://usrsys.example/protocal/v5/privacy"
                )
            ),
            privacyText,
            BaseLib.getContext(),
            StreamEncoderCallback(this)
        )
        // A transparent highlight keeps a tapped link from leaving a colored background.
        privacyText.setHighlightColor(resources.getColor(android.R.color.transparent))
        privacyText.applyThemeColor()
        FunctionUtils.setupViewLayout(contentMainLayout)
        FunctionUtils.setupViewLayout(privacyText)
        FunctionUtils.setupButtonLayout(this, getVerifyCodeButton)

        accountInput.editText.setOnEditorActionListener(LoginMsgEditorActionListener(this))
        // Focus is requested only while talkback is off, which leaves focus placement to the
        // screen reader.
        if (!FunctionUtils.sMIsTalkbackEnable) {
            accountInput.requestFocus()
        }
        accountInput.textListener = LoginMsgSpinnerListener(this)

        regionPhoneLayout.setOnClickListener(RegionChooseMsgClickListener(this))

        findViewById<View>(R.id.to_pwd_login_btn).setOnClickListener(SwitchToPwdLoginClickListener(this))
    }

    /**
     * Sets the visible code even when it is null or empty, but rebuilds the accessibility
     * description only for a non-empty code. substring(1) drops the first character, so "+86" is
     * read as "area code,86,…"; an empty code leaves the old description in place.
     */
    fun updateRegionCode(regionCode: String?) {
        regionPhoneCodeText.text = regionCode
        regionPhoneLayout.apply {
            if (!TextUtils.isEmpty(regionCode) && regionCode!!.length >= 1) {
                val context = BaseLib.getContext()
                contentDescription = StringBuilder()
                    .append(context.getString(R.string.area_code))
                    .append(",")
                    .append(regionCode.substring(1))
                    .append(",")
                    .append(context.getString(R.string.region_code_down_btn_des))
            }
        }
    }

    /**
     * Returns a fixed value rather than a real token.
     */
    override fun getAuthToken(): String = "1"

    override fun getActivity(): Activity = this

    /**
     * Only codes -1 and -3 change mCallbackState; any other code leaves it as it was.
     */
    override fun onAccountInfoLoaded(resultCode: Int, accountInfo: AccountInfo?) {
        if (resultCode == -1) {
            mCallbackState = 1
        } else if (resultCode == -3) {
            mCallbackState = 2
        }
    }

    /**
     * A null or empty message falls back to the default globalization text.
     */
    override fun onSecurityVerifyResult(message: String?, cancelable: Boolean) {
        VLog.i(TAG, "showGlobalizationDialog() - message:$message")
        val content = if (TextUtils.isEmpty(message)) getString(R.string.globalization_dialog_content) else message
        DialogHelper.showGlobalizationDialog(this, supportFragmentManager, content)
    }

    /**
     * Handles only types 15 and 18; every call, whatever its type, then recomputes the spacer and
     * title from the two layouts' current visibility. Example: 15 enabled and 18 disabled gives
     * the icon visible and net-ID gone, so the spacer is hidden and the title is shown.
     */
    override fun onLoginTypeChanged(type: Int, enabled: Boolean) {
        var isSwitchSucc = false
        if (type == 15) {
            isSwitchSucc = enabled && !FunctionUtils.sMIsTalkbackEnable
            oauthIconLayout.visibility = if (isSwitchSucc) View.VISIBLE else View.GONE
            // The pending type 15 action runs whenever the switch is enabled, even if talkback
            // keeps the icon hidden.
            if (enabled && mPendingAction == 2) {
                markRequestAllowed()
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    presenter.loginWithWeChat("")
                } else {
                    showToast(R.string.app_not_exists, 0)
                }
                mPendingAction = 0
            }
        }
        if (type == 18) {
            isSwitchSucc = enabled && !FunctionUtils.isScreenNotLargeLayout(this) && !FunctionUtils.sMIsTalkbackEnable
            netIdLayout.visibility = if (isSwitchSucc) View.VISIBLE else View.GONE
            // The pending type 18 action additionally needs the large layout and talkback off, the
            // same test that shows the layout.
            if (isSwitchSucc && mPendingAction == 3) {
                markRequestAllowed()
                if (OAuthUtils.isRequiredAppInstalled(18)) {
                    presenter.startAuthLogin(this)
                } else {
                    showToast(R.string.app_not_exists, 0)
                }
                mPendingAction = 0
            }
            if (isSwitchSucc) {
                val baseView = presenter.view
                // netIdPageInReported makes the page-in event fire once per presenter, even though
                // this callback can repeat.
                if (baseView != null && !presenter.netIdPageInReported) {
                    ReportHelper.reportTraceEvent(true, ReportConstants.SMS_LOGIN_NET_ID_OAUTH_PAGE_IN, baseView.commonParams)
                    presenter.netIdPageInReported = true
                }
            }
        }
        val isNetIdGone = netIdLayout.visibility == View.GONE
        val isOauthIconGone = oauthIconLayout.visibility == View.GONE
        val showPadding = !isNetIdGone && !isOauthIconGone
        findViewById<View>(R.id.oauth_icon_padding_view).visibility = if (showPadding) View.VISIBLE else View.GONE
        val shouldShowTitle = !(isNetIdGone && isOauthIconGone)
        oauthLoginTitle.visibility = if (shouldShowTitle) View.VISIBLE else View.GONE
    }

    /**
     * The page refresh runs here only when permissions and privacy are both settled; otherwise
     * onCancel2 does it later. Listener wiring and the history load run either way.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            refreshPageState()
        }
        getVerifyCodeButton.setOnClickListener(LoginMsgSubmitClickListener(this))

        val historyCallback = HistoryCallback(4, presenter)
        val historyLoader = AccountHistoryLoader(historyCallback)
        // History is read on the shared single-thread executor so it stays off the main thread;
        // HistoryCallback is given the presenter.
        ThreadPools.getSingleExecutor().execute(historyLoader)

        accountInput.setOnItemClickListener(MsgLoginHistorySelectListener(this))
        oauthIconLayout.setOnClickListener(LoginMsgClickListener(this))
        netIdLayout.setOnClickListener(LoginMsgDebounceClickListener(this))
        presenter.checkAuthLoginSwitch(loginPkgName)

        // Results posted under "common_dialog_result_key" reach VerifyResultListener, and the
        // FragmentManager holds them back while this activity is not started.
        supportFragmentManager.setFragmentResultListener(
            "common_dialog_result_key",
            this,
            VerifyResultListener(this)
        )

        setTitleWithColor(0, getString(R.string.help))

        // The back icon is removed only in split mode on a small layout, when the settings package
        // opened the page and the jump type is not "10004".
        if (FunctionUtils.isInSplitMode(this) && FunctionUtils.isScreenNotLargeLayout(this)) {
            if ("com.android.settings" == loginPkgName) {
                if ("10004" != mOneKeyLoginJumpType) {
                    toolbar.setNavigationIcon(0)
                }
            }
        }

        presenter.reportPageIn()
    }

    /**
     * Without privacy consent, the privacy dialog is shown instead and nothing is reported;
     * otherwise the click is reported with page_type "1" before the help page opens.
     */
    override fun onNavigationClick() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showPrivacyPolicyDialog(false)
            return
        }

        if (presenter.view != null) {
            val reportParams = presenter.copyBaseParams()
            reportParams["page_type"] = "1"
            ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, reportParams)
        }
        QuestionForLoginActivity.launch(this, "3")
    }

    /**
     * Tag "account_blacklist_dialog" matches neither branch of onCommonPositiveClick or
     * onCommonNegativeClick in this class.
     */
    override fun showOperatorErrorMessage(message: String) {
        val dialog = DialogHelper.showAlertDialog(
            this,
            supportFragmentManager,
            "account_blacklist_dialog",
            getString(R.string.login_error),
            message,
            getString(R.string.verify_btn_find_password),
            getString(R.string.cancle),
            true
        )
        dialog.setCancelable(true)
    }

    /**
     * Returns silently when either text is empty; the keyboard is hidden before the single-button
     * dialog appears.
     */
    override fun showTitleTipsDialog(title: String?, content: String?) {
        logging.LogUtils.logByMode(TAG, "showTitleTipsDialog")
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
            return
        }

        hideSoftInput()
        val okBtn = resources.getString(R.string.oauth_ok)
        DialogHelper.showCustomDialog(this, supportFragmentManager, "title_tips_dialog", title, null, content, okBtn, "", 1)
    }

    /**
     * Raises needQueryWechatInfo before the shared success path, which makes the extra query
     * branch in handleLoginSuccess possible; onAccountLoaded takes the same path without the flag.
     */
    override fun onAccountBound(accountInfo: AccountInfoEx?) {
        needQueryWechatInfo = true
        handleLoginSuccess(accountInfo)
    }

    override fun onAuthError(type: Int, accountInfo: AccountInfoEx?, uname: String?) {}

    override fun onSmsSent(regPhoneMaskContent: String, regPhoneContent: String) {}

    override fun setVerifyCode(verifyCode: String) {}

    /**
     * Ignores the message and always shows the freeze dialog.
     */
    override fun showTip(message: String?) {
        AccountFreezeDialog.showFreezeDialog(this)
    }

    /**
     * Hands the reply code, message and random number to OauthBindPhoneActivity.
     */
    override fun onLoginError(replyCode: Int, replyMsg: String, randomNum: String) {
        OauthBindPhoneActivity.launchWithRandomNum(this, replyMsg, replyCode, randomNum)
    }

    /**
     * Dropping consent cancels any pending action and the one-key login source.
     */
    override fun onDisagree() {
        mIsBindingOneKey = false
        mPendingAction = 0
    }

    override fun onAgree() {
        super.onAgree()

        // Marks the following code request as coming right after consent.
        mLoginSource = "1"
        // With the agreement the phone's region may be fetched; its answer comes later and fills
        // the region code only where none is set (typing sets "+86").
        AccountConfig.getInstance().fetchRegionModeWithListener(LoginMsgRegionListener(this))
        // Priority order: first the verify popup parameters stored by onDialogConfirm, then
        // one-key registration, otherwise the typed number is checked and sent a code. The
        // parameters are cleared so a later agreement does not reopen the popup.
        if (!TextUtils.isEmpty(pendingFirstParam) && !TextUtils.isEmpty(pendingSecondParam)) {
            showCaptchaPopup(pendingFirstParam, pendingSecondParam)
            pendingFirstParam = ""
            pendingSecondParam = ""
        } else if (mShowOneKeyRegPrivacyDialog) {
            // The flag is cleared after use, so a later consent takes the SMS path.
            startOneKeyVerifyIfAllowed()
            mShowOneKeyRegPrivacyDialog = false
        } else {
            submitPhoneLogin()
        }
    }

    override fun onPrivacyDialogCancel() {
        mLoginSource = "0"
        mShowOneKeyRegPrivacyDialog = false
    }

    /**
     * Keeps the error tip and the divider's red color in step.
     */
    private fun updateUI(showError: Boolean) {
        errorTipsLayout.setErrorTipsVisible(showError)
        phoneNumDivider.setColorWhiteToRed(showError)
    }

    fun showErrorTips(tips: String?) {}

    override fun onAccountLoaded(accountInfo: AccountInfoEx?) = handleLoginSuccess(accountInfo)

    override fun onMergeVerifyRequired(accountInfoEx: AccountInfoEx?, firstParam: String?, secondParam: String?,
                                thirdParam: String?) {}

    /**
     * Opens the high-risk check with request code 9; the "phoneNum" extra carries the accountInfo
     * argument. A result of OK with a random number re-enters presenter.loginWithWeChat in
     * onActivityResult.
     */
    override fun onCredentialUpdated(randomNum: String?, accountInfo: String?) {
        val intent = Intent(this, AuthenticationForPwdHighRiskActivity::class.java)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("fromLoginType", "wx")
        intent.putExtra("phoneNum", accountInfo)
        startActivityForResult(intent, 9)
    }

    /**
     * A null account is ignored. Otherwise it stores the token with an empty password, notifies,
     * and records the login as source 3001 with the typed text when one-key binding is active,
     * else 5001 with the account name. It then may open set-password, saves history, reports
     * success, and finishes with either the info query or fetchCompleteInfoConfig.
     */
    override fun handleLoginSuccess(accountInfo: AccountInfoEx?) {
        if (accountInfo == null) {
            return
        }
        LoginStateManager.getInstance().updatePassword("", accountInfo.vivotoken)
        NotificationHelper.notifyAccountInfo(accountInfo)
        val loginStateManager = LoginStateManager.getInstance()
        val fromOneKey = mIsBindingOneKey
        loginStateManager.onUserLogin(
            -1, accountInfo, fromContext, loginPkgName, fromDetail, false,
            if (fromOneKey) 3001 else 5001,
            if (fromOneKey) accountInput.text else accountInfo.name
        )
        // The set-password page is started without returning, so history, reporting and the config
        // fetch still run.
        if (accountInfo.isNeedSetPwd) {
            SetPwdLoginOneKeyRegisterActivity.start(
                this, accountInfo.phoneNum, accountInfo.setPwdRandom,
                accountInfo.getIsLoginOneKeyRegister(), true, 0, ""
            )
        }
        if (!TextUtils.isEmpty(accountInfo.phoneNum)) {
            // History type 3 stores the phone number with the region code as currently displayed,
            // not one taken from the account.
            LoginHistoryManager.getInstance().addHistoryByType(3, AccountHistoryBean(accountInfo.phoneNum, regionPhoneCodeText.text.toString()))
        }
        presenter.reportLoginResult(null, true)
        // needQueryWechatInfo is only set by setAccountInfo. When the WeChat query starts, this
        // returns before presenter.fetchCompleteInfoConfig().
        if (needQueryWechatInfo) {
            // 仅设置或账号启动页发起的登录，且非隐私空间入口时查询微信信息
            if (("com.android.settings" == loginPkgName || "com.evmerel.account.launcher" == loginPkgName)
                && FunctionUtils.isChinaRegion()
                && !(fromContext?.contains("com.vivo.settings.secret") ?: false)
            ) {
                // A null fromContext counts as not matching the secret-space entry, so the query
                // still runs; on this branch fetchCompleteInfoConfig is not called here.
                QueryWechatInfoTask(WechatInfoQueryCallback(presenter)).query()
                return
            }
        }
        presenter.fetchCompleteInfoConfig()
    }

    /**
     * The closing transition is applied after super.finish, so every finish path, including
     * onResume and refreshPageState, uses it.
     */
    override fun finish() {
        super.finish()
        FunctionUtils.overrideCloseTransition(this)
    }

    override fun showCaptchaPopup(firstParam: String?, secondParam: String?) {
        VerifyPopupActivity.startPopup(this, 3, firstParam, secondParam, 1)
    }

    /**
     * The guide is tried only when bindSimGuideExist is true; startActivitiesAfterLogin2 runs in
     * both cases.
     */
    override fun handleSmsResult(bindUserId: Int, isShowGuideFrom: Int, neverSet: Int,
                                     bindSimGuideExist: Boolean) {
        VLog.i(TAG, "showPersonInfoGuideActivity() enter,$bindSimGuideExist,$bindUserId,$isShowGuideFrom,$neverSet")
        if (bindSimGuideExist) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(
                this, bindUserId, isShowGuideFrom, neverSet
            )
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2()
    }

    /**
     * An empty message keeps the previous tip text, but the error state is shown anyway.
     */
    override fun showPhoneErrorMessage(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            errorTipsLayout.setErrorTipsText(message)
        }
        updateUI(true)
    }

    /**
     * Set by onSdkResult action 10153 and passed to AuthenticationWebActivity when the confirm
     * dialog's positive button is pressed.
     */
    var pendingRandomNum: String? = null
    /**
     * This field and the next are set together by onSdkVerify and consumed, then emptied, by
     * onAgree; both must be non-empty for the captcha popup to open.
     */
    var pendingFirstParam: String? = null
    var pendingSecondParam: String? = null

    /**
     * The captcha popup is not shown here; the parameters wait until the register privacy dialog
     * is agreed to.
     */
    override fun onSdkVerify(firstParam: String, secondParam: String) {
        registerMethodType = "2"
        pendingFirstParam = firstParam
        pendingSecondParam = secondParam
        showRegisterPrivacyDialog(this)
    }

    override fun onNewDeviceVerify(verificationCode: String) {}


    /**
     * The OAuth group is shown only while show is true and talkback is off.
     */
    override fun onLoadingChanged(show: Boolean) {
        oauthGroup.visibility = if (show && !FunctionUtils.sMIsTalkbackEnable) View.VISIBLE else View.GONE
    }


    /**
     * Acts only on actions 10152 and 10153; any other action is just logged.
     */
    override fun onSdkResult(action: Int, value: String, loginStat: String,
                               autoLogin: Boolean, showAccountValueType: String,
                               bindStatus: String, fromSource: String,
                               nameContainText: String, nameLinDesc: String) {
        VLog.i(TAG, "login stat = $loginStat, showAccountValueType = $showAccountValueType$bindStatus$fromSource$nameContainText")
        when (action) {
            // Request 1002 returns to onActivityResult, where confirmChoice 1 logs in with the
            // iccid and 2 asks for a registration unbind.
            10152 -> {
                LoginReplayAccountActivity.startForResult(this, 2, accountInput.text,
                    value, showAccountValueType, bindStatus, fromSource, nameContainText, autoLogin,
                    1002, nameLinDesc)
            }
            // Stores value for the later web check; the confirm dialog's positive button leads to
            // request 1003.
            10153 -> {
                    hideSoftInput()
                pendingRandomNum = value
                    logging.LogUtils.logByMode(TAG, "showConfirmDialog")
                    val dialogTitle = resources.getString(R.string.identify_title)
                    val dialogMsg = String.format(resources.getString(R.string.new_device_verify_tips), DeviceInfo.brand)
                    val posLabel = resources.getString(R.string.new_device_verify_positive_tips)
                    val negLabel = resources.getString(R.string.cancle)
                    val confirmDialog = DialogHelper.showAlertDialog(this, supportFragmentManager,
                        "ConfirmDialog", dialogTitle, dialogMsg, posLabel, negLabel, true)
                // Setting the callback routes the "ConfirmDialog" buttons to onCommonPositiveClick
                // and onCommonNegativeClick.
                confirmDialog.callback = this
                    presenter.reportNewDeviceDialogShow()
            }
        }
    }

    /**
     * The cooling-off dialog's buttons return through onCommonPositiveClick and
     * onCommonNegativeClick with tag "logoutCoolingOffDialog", which use the base class's
     * logoutSource, bindType and extraParams.
     */
    override fun onLoginRequest(action: String, accountName: String, extraParams: HashMap<String, String>) {
        showLogoutCoolingOffDialog(action, accountName, extraParams, presenter)
    }

    /**
     * Unlike applyStatusBarStyle, the refresh here checks only permissions, not privacy consent.
     */
    override fun onCancel2() {
        super.onCancel2()
        if (isAllPermissionGranted()) {
            refreshPageState()
        }
        markRequestAllowed()
    }

    override fun onLoginCompleted(accountInfo: AccountInfoEx?) {}

    /**
     * Any non-zero state restores the button; state 0 leaves it as it is.
     */
    override fun onTimerState(state: Int) {
        if (state != 0) {
            getVerifyCodeButton.isEnabled = true
            getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_Btn)
        }
    }

    /**
     * Every tick disables the button and shows the waiting label; only time 0 restores it.
     * Example: tick 5 leaves it disabled, tick 0 enables it with the login label.
     */
    override fun onCountdownTick(time: Long) {
        getVerifyCodeButton.isEnabled = false
        getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_tip)
        if (time == 0L) {
            getVerifyCodeButton.isEnabled = true
            getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_Btn)
        }
    }

    /**
     * Checks run in order: an empty input shows the hint error; otherwise the format check sets
     * the error text up front, and updateUI hides it again when the number is valid. Example: a
     * valid number gives updateUI(false), which hides the tip and continues to the code request.
     */
    fun submitPhoneLogin() {
        markRequestAllowed()
        val phoneStr = accountInput.text
        if (TextUtils.isEmpty(phoneStr)) {
            val msg = resources.getString(R.string.msg_login_phone_hint)
            if (!TextUtils.isEmpty(msg)) {
                errorTipsLayout.setErrorTipsText(msg)
            }
            updateUI(true)
            return
        }
        val countryCode = regionPhoneCodeText.text.toString()
        val isValidPhone = apk.zip.CommonUtils.isValidPhoneFormat(phoneStr, countryCode)
        val showError = !isValidPhone
        val msg = resources.getString(R.string.msg_login_phone_error)
        if (!TextUtils.isEmpty(msg)) {
            errorTipsLayout.setErrorTipsText(msg)
        }
        updateUI(showError)
        if (!isValidPhone) {
            return
        }
        // Both branches run the same five steps; when SMS permission is still needed, they wait
        // for the presenter's onResult3 callback.
        if (SmsObserverNew.needRequestPermission(this)) {
            presenter.startCaptchaVerify(object : PermissionsHelper.ResultCallback {
                override fun onResult3(granted: Boolean) {
                    getVerifyCodeButton.isEnabled = false
                    getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_tip)
                    setAccountName(null)
                    presenter.fromNewMsgLogin = true
                    presenter.requestVerifyCode(phoneStr,
                        apk.zip.CommonUtils.stripPlusPrefix(countryCode), null, "", mLoginSource
                    )
                }
            })
        } else {
            getVerifyCodeButton.isEnabled = false
            getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_tip)
            setAccountName(null)
            presenter.fromNewMsgLogin = true
            presenter.requestVerifyCode(phoneStr,
                apk.zip.CommonUtils.stripPlusPrefix(countryCode), null, "", mLoginSource
            )
        }
    }

    /**
     * Does nothing before privacy consent; afterwards it initializes crash collection (initOnce)
     * and reports the page-in, noting whether a number is already typed.
     */
    fun markRequestAllowed() {
        logging.LogUtils.logByMode(TAG, "mark request allowd...")
        if (!PrivacyUtils.isPrivacyAgreed()) {
            return
        }
        CrashCollectorWrapper.initOnce(SystemUtils2.app)
        presenter.reportSmsPageIn(!TextUtils.isEmpty(accountInput.text))
    }

    /**
     * The typed text is saved under "account" and restored in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        VLog.i(TAG, "-----------onSaveInstanceState----------------")
        val phoneNumContainStar = accountInput.text
        outState.putString("account", phoneNumContainStar)
    }

    /**
     * The text is set 100 ms later on the main handler rather than at once.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        VLog.i(TAG, "-----------onRestoreInstanceState----------------")
        if (savedInstanceState != null) {
            MainHandlerHolder.getMainHandler().postDelayed(object : Runnable {
                override fun run() {
                    accountInput.setTextWithFormat(savedInstanceState.getString("account"))
                }
            }, 100)
        }
    }

    /**
     * A logged-in account sends the user to the launcher and finishes. The button label is reset
     * on every resume, including during a countdown.
     */
    override fun onResume() {
        super.onResume()
        val accountManager = BBKAccountManager.getInstance()
        if (accountManager.isLogin) {
            ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this)
            this.finish()
        }
        getVerifyCodeButton.text = getString(R.string.sms_onekey_verify_login_Btn)
    }

    /**
     * Any result other than OK is dropped for every request code, and each branch also ignores a
     * null data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logging.LogUtils.logByMode(TAG, "requestCode$requestCode" + "resultCode" + resultCode)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            1 -> {
                if (data == null) {
                    return
                }
                // Request 1: a code request with token and constId runs only when token, typed
                // number and constId are all non-empty.
                val token = data.getStringExtra("token")
                val constId = data.getStringExtra("constId")
                val phoneNum = accountInput.text
                val countryCode = regionPhoneCodeText.text.toString()
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(constId)) {
                    setAccountName(null)
                    presenter.requestVerifyCode(phoneNum, apk.zip.CommonUtils.stripPlusPrefix(countryCode),
                        token, constId, mLoginSource)
                }
            }
            2 -> {
                if (data != null) {
                    val accountInfo = data.getSerializableExtra("resultData")
                    if (accountInfo is AccountInfoEx) {
                        handleLoginSuccess(accountInfo)
                    }
                }
            }
            6 -> {
                if (data != null) {
                    // Request 6 updates both the shown region code and the input prefix, and only
                    // for a non-empty code.
                    val regCode = data.getStringExtra("regionPhoneCode")
                    VLog.i(TAG, "regCode=")
                    if (!TextUtils.isEmpty(regCode)) {
                        updateRegionCode(regCode)
                        accountInput.updateCountryPrefix(regCode)
                    }
                }
            }
            9 -> {
                var safeIntent: SecureIntent? = null
                if (data != null) {
                    safeIntent = SecureIntent(data)
                }
                if (resultCode == Activity.RESULT_OK && safeIntent != null) {
                    val randomNum = safeIntent.getStringExtra("randomNum")
                    presenter.loginWithWeChat(randomNum)
                }
            }
            1001 -> {
                if (data != null) {
                    // A missing extra gives null and is ignored; otherwise the account takes the
                    // normal success path.
                    val accountInfo = data.getSerializableExtra("accountInfo") as AccountInfoEx?
                    if (accountInfo != null) {
                        handleLoginSuccess(accountInfo)
                    }
                }
            }
            1002 -> {
                if (data != null) {
                    val safeIntent = SecureIntent(data)
                    val confirmChoice = safeIntent.getIntExtra("confirmChoice", 0)
                    if (confirmChoice == 1) {
                        presenter.fastLoginWithIccid(safeIntent.getStringExtra("randomNum"), accountInput.text)
                    } else if (confirmChoice == 2) {
                        presenter.requestRegUnbind(safeIntent.getStringExtra("randomNum"), accountInput.text)
                    }
                }
            }
            1003 -> {
                if (data != null) {
                    val safeIntent = SecureIntent(data)
                    presenter.fastLoginWithIccid(safeIntent.getStringExtra("randomNum"), accountInput.text)
                }
            }
        }
    }

    /**
     * Setting state 3 keeps onDestroy from posting the login event a second time.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        logging.LogUtils.logByMode(TAG, "---------onBackPressed-----")
        mCallbackState = 3
        VLog.i(TAG, "mOneKeyLoginJumpType=$mOneKeyLoginJumpType")
        if (TextUtils.isEmpty(mOneKeyLoginJumpType) || "10001" == mOneKeyLoginJumpType) {
            LoginStateManager.postLoginEvent(0, fromContext)
        }
    }

    /**
     * Prefers the number from the intent. Otherwise, on API 33 and above, a SIM number is read
     * only when upSMSLimit is non-zero, haveUpSmsTimes has reached it and a usable SIM exists.
     * Example: limit 3 with 3 used reads the SIM; limit 0 reads nothing. Below API 33 the local
     * stays "".
     */
    fun fillDefaultPhoneNum() {
        if (!TextUtils.isEmpty(phoneNum)) {
            accountInput.setTextWithFormat(phoneNum)
        } else {
            val simInfoHelper = SimInfoHelper.getInstance()
            var phoneNum: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val upSmsLimit = AccountPreferencesHelper.getInt2(
                    BaseLib.getContext(),
                    "upSMSLimit"
                )
                val haveUpSmsTimes = AccountPreferencesHelper.getInt2(
                    BaseLib.getContext(),
                    "haveUpSmsTimes"
                )
                if (upSmsLimit != 0 && haveUpSmsTimes >= upSmsLimit && FunctionUtils.hasSimAndEnable(
                        BaseLib.getContext()
                    )
                ) {
                    // On domestic dual SIM, the data SIM's slot is used when mobile data is on,
                    // else slot 0.
                    if (simInfoHelper.isDualSimDomestic) {
                        if (simInfoHelper.isMobileDataEnabled) {
                            phoneNum = simInfoHelper.getPhoneNumberForSlot(simInfoHelper.dataSimSlot)
                        } else {
                            phoneNum = simInfoHelper.getPhoneNumberForSlot(0)
                        }
                    } else {
                        phoneNum = simInfoHelper.firstPhoneNumber
                    }
                } else {
                    phoneNum = ""
                }
            }
            // The area code is removed first, and only a non-empty result is written into the
            // input.
            phoneNum = FunctionUtils.removeAreaCode(phoneNum)
            if (!TextUtils.isEmpty(phoneNum)) {
                accountInput.setTextWithFormat(phoneNum)
            }
        }
    }

    /**
     * "ConfirmDialog" reports the click and opens the web check with request 1003; the cooling-off
     * tag continues the login through loginByType.
     */
    override fun onCommonPositiveClick(tag: String?) {
        super.onCommonPositiveClick(tag)
        if ("ConfirmDialog" == tag) {
            presenter.reportNewDeviceDialogClick()
            AuthenticationWebActivity.startForResult(this, 1003, pendingRandomNum)
        }
        if ("logoutCoolingOffDialog" == tag) {
            val loginPresenter: LoginPresenterBase = presenter
            loginPresenter.loginByType(logoutSource, bindType, extraParams)
        }
    }

    /**
     * Opens the code page with the typed number, region text, random number and degrade flag, then
     * resets the login source and re-enables the button so a return to this page can send again.
     */
    override fun onBindStatus(randomNum: String?, hasSendMsg: Boolean) {
        val oneKeyLoginJumpType = mOneKeyLoginJumpType
        val phoneNum = accountInput.text
        val phoneRegionCode = regionPhoneCodeText.text.toString()
        val loginDegrade = presenter.loginDegrade
        val intent = Intent(this, LoginMsgCodeActivity::class.java)
        intent.putExtra("oneKeyLoginJumpType", oneKeyLoginJumpType)
        intent.putExtra("phoneNum", phoneNum)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("phoneRegionCode", phoneRegionCode)
        intent.putExtra("hasSendMsg", hasSendMsg)
        intent.putExtra("loginDegrade", loginDegrade)
        logging.LogUtils.logByMode("LoginMsgCodeActivity", "hasSendMsg=$hasSendMsg")
        startActivity(intent)
        mLoginSource = "0"
        getVerifyCodeButton.isEnabled = true
    }

    /**
     * The negative button of the cooling-off dialog continues through loginWithCoolingOff instead
     * of loginByType.
     */
    override fun onCommonNegativeClick(tag: String?) {
        if ("logoutCoolingOffDialog" == tag) {
            val loginPresenter: LoginPresenterBase = presenter
            loginPresenter.loginWithCoolingOff(logoutSource, bindType, extraParams)
        }
    }

    /**
     * The login event is posted only when no callback or back press has set mCallbackState, and
     * only for a null, empty or "10001" jump type.
     */
    override fun onDestroy() {
        super.onDestroy()
        VLog.i(TAG, "---------onDestroy()---------")
        VLog.i(TAG, "mCallbackState=$mCallbackState")
        presenter.initViewIfPresent(this)
        if (mCallbackState == 0) {
            VLog.i(TAG, "mOneKeyLoginJumpType=$mOneKeyLoginJumpType")
            if (TextUtils.isEmpty(mOneKeyLoginJumpType) || "10001" == mOneKeyLoginJumpType) {
                LoginStateManager.postLoginEvent(0, fromContext)
            }
        }

        // Stopping and unbinding are guarded; unbindService throws for a connection that never
        // bound, and that error is only logged.
        try {
            if (sOneKeyConnection != null) {
                val serviceIntent = Intent(this, OneKeyLoginService::class.java)
                stopService(serviceIntent)
                unbindService(sOneKeyConnection!!)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }
    }

    /**
     * The history popup is closed only once the input exists. A night-mode change finishes the
     * page, yet the auth app list is still fetched afterwards.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isNightMode = FunctionUtils.isNightModeUsed()
        VLog.i(TAG, "-----------onConfigurationChanged()----------")
        logging.LogUtils.logByMode(TAG, "mIsNightMode=$mIsNightMode,curNightMode=$isNightMode")
        if (::accountInput.isInitialized) {
            accountInput.dismissPopup()
        }
        if (mIsNightMode != isNightMode) {
            finish()
        }
        presenter.fetchAuthAppList(loginPkgName)
    }

    /**
     * If an account is already logged in, it is saved to the database and the page finishes
     * without running a pending one-key action (1).
     */
    fun refreshPageState() {
        // The page-in report runs whether or not consent has been given.
        presenter.reportSmsPageIn(!TextUtils.isEmpty(accountInput.text))

        // Region and auth app lookups wait for privacy consent.
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().fetchRegionModeWithListener(
                LoginMsgRegionListener(this)
            )
            presenter.fetchAuthAppList(loginPkgName)
        }
        val accountManager = BBKAccountManager.getInstance()
        if (accountManager.isLogin) {
            accountManager.checkAndSaveAccountIntoDb2()
            finish()
            return
        }
        // Pending action 1 runs only when no account is logged in, because the logged-in branch
        // returns first.
        if (1 == mPendingAction) {
            startOneKeyVerifyIfAllowed()
            mPendingAction = 0
        }
    }

    /**
     * Reads the first entry without a size check, so the list must hold at least one item. The
     * region comes from that entry, and the number is prefilled only after a one-key error.
     */
    override fun onAccountsLoaded(historyList: List<AccountHistoryBean>) {
        val phoneCode = historyList[0].phoneAreaCode
        updateRegionCode(phoneCode)
        accountInput.updateCountryPrefix(phoneCode)
        if (isFromOneKeyError) {
            fillDefaultPhoneNum()
        }
        accountInput.setViewItemBeans(historyList)
    }

    /**
     * Falls back to submitPhoneLogin on a one-key error, on a reached daily limit, when no iccid
     * record matches the number, or when binding fails. A bind that succeeds returns here and
     * continues in OneKeyServiceConnection.
     */
    fun startOneKeyVerifyIfAllowed() {
        if (isFromOneKeyError) {
            VLog.i(TAG, "from one key error, or one key verification limit")
            submitPhoneLogin()
            return
        }

        val upSmsLimit = AccountPreferencesHelper.getInt2(
            BaseLib.getContext(),
            "upSMSLimit"
        )
        var haveUpSmsTimes = AccountPreferencesHelper.getInt2(
            BaseLib.getContext(),
            "haveOneKeyVerifyTimes"
        )
        val lastRecordDate = AccountPreferencesHelper.getString2(
            BaseLib.getContext(),
            "lastSmsOneKeyVerifyDate"
        )
        logging.LogUtils.logByMode("Utils", "upSmsLimit=$upSmsLimit" +
            ",haveUpSmsTimes=$haveUpSmsTimes,lastRecordDate=$lastRecordDate")
        // A new day resets the counter. Example: limit 3, stored count 3 dated yesterday, so the
        // count becomes 0 and verification is allowed again.
        if (TextUtils.isEmpty(lastRecordDate) || lastRecordDate != FunctionUtils.getCurrentDate()) {
            AccountPreferencesHelper.putInt(
                BaseLib.getContext(),
                0, "haveOneKeyVerifyTimes"
            )
            haveUpSmsTimes = 0
        }
        // A limit of 0 means no daily cap.
        if (upSmsLimit == 0 || haveUpSmsTimes < upSmsLimit) {
            val phoneNum = accountInput.text
            val iccIdRegisterBean = OneKeyHelper.findIccIdRegisterBean(phoneNum)
            if (iccIdRegisterBean == null) {
                VLog.i(TAG, "iccIdRegisterBean is null")
                submitPhoneLogin()
                return
            }
            if (sOneKeyBinder == null) {
                sOneKeyConnection = OneKeyServiceConnection(iccIdRegisterBean)
                if (!OneKeyLoginService.Launcher
                        .bindLoginService(this, sOneKeyConnection!!)) {
                    VLog.i(TAG, "bindService is failed")
                    mIsBindingOneKey = false
                    submitPhoneLogin()
                }
                return
            }
            startOneKeyVerify(sOneKeyBinder!!, iccIdRegisterBean)
        } else {
            VLog.i(TAG, "from one key error, or one key verification limit")
            submitPhoneLogin()
        }
    }

    /**
     * Builds the pre-process bundle, registers the presenter as callback, sets mIsBindingOneKey
     * and starts the service with a strategy and scene that match the bundle (10001 and "4"). It
     * then stores today's date and the increased count. Example: count 1 becomes 2.
     */
    fun startOneKeyVerify(binder: BaseOneKeyVerifyService.ServiceBinder,
                          iccIdRegisterBean: IccIdRegisterBean) {
        val extras = Bundle()
        extras.putInt("simId", iccIdRegisterBean.simId)
        extras.putInt("strategyChoice", 10001)
        extras.putString("fromDetail", fromDetail)
        extras.putString("fromcontext", fromContext)
        extras.putString("loginpkgName", loginPkgName)
        extras.putString("sceneType", "4")
        extras.putBundle("simid2IccidCacheMap",
            OneKeyHelper.mapToBundle(presenter.getSimIccIds()))
        extras.putBundle("commonEventParams",
            OneKeyHelper.mapToBundle(commonParams))

        val commonRequestParams = HashMap<String, String>()
        // Both request maps start with handleCoolingOffType "0" before buildRequest adds to them.
        commonRequestParams["handleCoolingOffType"] = "0"
        buildRequest(commonRequestParams)
        extras.putBundle("commonRequestParams",
            OneKeyHelper.mapToBundle(commonRequestParams))

        binder.doPreProcess(extras)
        binder.addCallback(presenter)
        mIsBindingOneKey = true

        val coolingOffParams = HashMap<String, String>()
        coolingOffParams["handleCoolingOffType"] = "0"
        buildRequest(coolingOffParams)
        OneKeyLoginService.Launcher.startLoginService(
            this,
            "4",
            iccIdRegisterBean.simId,
            10001,
            10000L,
            0L,
            1,
            loginPkgName,
            fromContext,
            fromDetail,
            presenter.getSimIccIds() as HashMap<String, String>,
            commonParams,
            coolingOffParams
        )

        var haveOneKeyVerifyTimes = AccountPreferencesHelper.getInt2(
            BaseLib.getContext(), "haveOneKeyVerifyTimes"
        )
        AccountPreferencesHelper.putString(
            BaseLib.getContext(),
            "lastSmsOneKeyVerifyDate",
            FunctionUtils.getCurrentDate()
        )
        AccountPreferencesHelper.putInt(
            BaseLib.getContext(),
            ++haveOneKeyVerifyTimes, "haveOneKeyVerifyTimes"
        )
    }

    /**
     * Keeps the iccid record from the bind call so that verification can start as soon as the
     * service connects.
     */
    inner class OneKeyServiceConnection(val iccIdRegisterBean: IccIdRegisterBean)
        : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the service returns a BaseOneKeyVerifyService.ServiceBinder.
            val binder = service as BaseOneKeyVerifyService.ServiceBinder
            // Cached so later calls skip binding and call startOneKeyVerify directly.
            sOneKeyBinder = binder
            startOneKeyVerify(binder, iccIdRegisterBean)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Removes the presenter callback; sOneKeyBinder itself is not cleared here.
            sOneKeyBinder?.removeCallback(presenter)
        }
    }
}
