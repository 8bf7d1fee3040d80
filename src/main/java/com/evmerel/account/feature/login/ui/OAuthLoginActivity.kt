/*
 * Runs a password login screen where the user enters a phone number or email and a password, then
 * passes the request to LoginPresenter. The presenter answers through the AccountLoginView and
 * LoginFlowContract callbacks. These open verification, captcha, binding or high-risk screens with
 * startActivityForResult, and onActivityResult sends each request code back into submitLogin,
 * checkLoginSuccess3, bindPhoneEmail or turnLoginSuccess5. accountInfo, password, the captcha
 * fields (verifyUrl, token, constId) and callbackState are shared across these steps. The captcha
 * fields feed the next doLoginRequest, and callbackState decides whether leaving the screen posts
 * a fallback login event. onBeforeToolbarSetup must assign the views and presenter before any
 * other member touches the lateinit fields.
 */
package com.evmerel.account.feature.login.ui

import dialog.GlobalizationDialog
import account.dialog.LoginFlowContract
import account.identify.IdentifyEvent
import account.login.BaseLoginActivity
import account.login2.LoginStateManager
import account.ui.dialog.AccountFreezeDialog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.FingerprintGuideFlags
import app.account.broadcast.LoginNotifyHelper
import app.helper.SystemUtils2
import app.navigation.DoubleCheckVerifyNavigator
import app.navigation.IdentifyVerifyNavigator
import app.switchui.CommonUtils
import app.ui.listeners.EmailLoginClickListener
import app.ui.listeners.LoginInputWatcher
import app.ui.listeners.LoginPresenterCallback
import app.ui.listeners.OAuthInputWatcher
import app.ui.listeners.OAuthFindPasswordClickListener
import app.ui.listeners.OAuthLoginSubmitClickListener
import app.ui.listeners.OAuthRegisterClickListener
import app.ui.listeners.OAuthLoginFocusChangeListener
import app.ui.listeners.OAuthLoginFocusListener
import app.ui.listeners.OAuthLoginRegionModeListener
import app.ui.listeners.OAuthRegionClickListener
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.data.config.ByteArrayUtilsKt.logPrefixedInt
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.utils.DeviceProperties
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.AccountLoginView
import com.evmerel.account.feature.login.presenter.LoginPresenter
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.dialog.VDialogBuilder
import com.vivo.ic.VLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * OAuth 账号登录页面
 */
class OAuthLoginActivity : BaseLoginActivity(), AccountLoginView,
    LoginFlowContract.ActionListener, GlobalizationDialog.OnDismissListener {
    /**
     * Stays 0 until some outcome is recorded. It becomes 1 on success, 2 when onAccountInfoLoaded
     * gets -3, and 3 on back press. onDestroy posts its fallback login event only while it is
     * still 0.
     */
    var callbackState = 0

    lateinit var accountInput: CustomEditView
    lateinit var passwordInput: CustomEditView
    /**
     * verifyUrl, token and constId travel together into doLoginRequest; verifyUrl is filled by
     * onBindResult, token and constId by the request 1 result, and all three are reset to "" after
     * request 1 is handled.
     */
    var verifyUrl: String? = ""
    var token: String? = ""
    var constId: String? = ""
    /**
     * Latest account data from the presenter or a child screen; turnLoginSuccess5 and
     * bindPhoneEmail only log an error when it is null.
     */
    var accountInfo: AccountInfoEx? = null
    @JvmField
    var phoneLogin: Boolean = true
    /**
     * Read from the "login_type" intent extra and may be null; when it is null or empty,
     * onBackPressed and onDestroy post a login event with 0.
     */
    var loginType22: String? = ""//跳转到登录页面的类型
    lateinit var findPasswordText: TextView
    @JvmField
    var hisPhone: String? = null
    @JvmField
    var hisEmail: String? = null
    @JvmField
    var hisPhonePwd: String? = null
    @JvmField
    var hisEmailPwd: String? = null
    lateinit var switchLoginButton: TextView
    lateinit var regionPhoneLayout: ViewGroup
    lateinit var regionPhoneText: TextView
    var loginLayout: LinearLayout? = null
    lateinit var loginButton: VButton
    lateinit var registerButton: VButton
    lateinit var presenter: LoginPresenter
    /**
     * Set from the typed password in submitLogin or from the request 4 result, then passed to
     * updatePassword when login succeeds.
     */
    var password: String? = null
    /**
     * Becomes true in applyStatusBarStyle; it selects request code 11 instead of 7 for the captcha
     * popup and is forwarded to doLoginRequest.
     */
    var activityResumed: Boolean = false
    @JvmField
    var errorHighlighted: Boolean = false
    var globalizationPending: Boolean = false
    /**
     * pwdErrorTips and pwdDivider are nullable and are looked up late in setup, so showPwdError
     * checks both before use.
     */
    var pwdErrorTips: ErrorTipsLayout? = null
    var pwdDivider: VdividerLineView? = null
    lateinit var accountDivider: VdividerLineView
    var accountErrorTips: ErrorTipsLayout? = null

    /**
     * Opens identity verification with the current phoneLogin mode; nothing happens while
     * finishing or when randomNum is null or empty.
     */
    override fun onLoginSubmit(
        randomNum: String?,
        phoneNum: String?,
        email: String?,
        areaCode: String?
    ) {
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "------verifyAccount()------------ "
        )
        if (this.isFinishing) {
            return
        }
        if (TextUtils.isEmpty(randomNum)) {
            return
        }
        IdentifyVerifyNavigator.openIdentifyVerifyForLogin(this, randomNum, phoneNum, email, areaCode, this.phoneLogin, 2)
    }

    /**
     * Keeps the new account data so a later success path can use it, then opens the double-check
     * dialog; a null argument changes nothing.
     */
    override fun refreshAccount(accountInfoEx: AccountInfoEx?) {
        if (accountInfoEx == null) {
            return
        }
        this.accountInfo = accountInfoEx
        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
            this,
            accountInfoEx.randomNum,
            4,
            accountInfoEx.phoneNumEncrypt,
            accountInfoEx.phoneNum,
            accountInfoEx.areaCode,
            3,
            null
        )
    }

    /**
     * Only -1 and -3 change anything. -1 marks success (state 1) but keeps the screen open. -3
     * records state 2 and finishes, so onDestroy skips its fallback event; any other code leaves
     * the state untouched.
     */
    override fun onAccountInfoLoaded(resultCode: Int, info: AccountInfo?) {
        if (resultCode == -1) {
            callbackState = 1
            val authToken = info!!.authtoken
            val uuid = info.id
        } else if (resultCode == -3) {
            callbackState = 2
            finish()
        }
    }

    /**
     * Shows the message under the account field and remembers the error, so returning to phone
     * mode shows it again.
     */
    override fun showHint(message: String?) {
        showAccountError(true, message, true)
    }

    /**
     * Reports code 10212 as a failed login, then shows a lock dialog with the given message; the
     * dialog is skipped while finishing, and any exception from show() is swallowed.
     */
    override fun setInputEnabled(message: String?, extraFlag: Boolean) {
        presenter.reportLoginResult(10212.toString(), false)
        val builder = VDialogBuilder(this, -2)
        builder.setTitle(R.string.account_locked_tip)
        builder.setMessage(message)
        builder.setPositiveButton(
            R.string.ok_label,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        val dialog = builder.create()
        try {
            if (!this.isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hands the given randomNum, type and openId to OauthBindPhoneActivity.
     */
    override fun onLoginError(type: Int, randomNum: String?, openId: String?) {
        OauthBindPhoneActivity.launchWithRandomNum(this, randomNum, type, openId)
    }

    /**
     * Marks the screen secure and sets activityResumed, which changes the request code
     * onBindResult uses from 7 to 11.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        FunctionUtils.setScreenSecure(this)
        activityResumed = true
    }

    override fun getActivity(): Activity = this

    /**
     * Goes through the single-argument onAccountInfoLoaded, which stores the data and completes
     * login.
     */
    override fun onAccountBound(accountInfoEx: AccountInfoEx?) {
        this.onAccountInfoLoaded(accountInfoEx)
    }

    /**
     * A null result returns before the assignment, so the earlier accountInfo stays; otherwise
     * bindPhoneEmail completes login and queues the bind screen.
     */
    override fun onLoginSuccess(statusCode: Int, accountInfoEx: AccountInfoEx?, userName: String?) {
        accountInfo = accountInfoEx ?: return
        bindPhoneEmail()
    }

    /**
     * Starts a forced bind as request 7; onActivityResult handles that code for both this screen
     * and the captcha popup.
     */
    override fun showMessage(randomNum: String?, openId: String?) {
        val intent = Intent(this, AccountBindPhoneActivity::class.java)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("forcebind", true)
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId)
        }
        startActivityForResult(intent, 7)
    }

    /**
     * The message is ignored; the freeze dialog supplies its own content.
     */
    override fun showTip(message: String?) {
        AccountFreezeDialog.showFreezeDialog(this)
    }

    override fun onLoginComplete() {
        finish()
    }

    override fun onLoginTypeChanged(loginType: Int, isRegionCn: Boolean) {
    }

    /**
     * The cooling-off dialog reports back through onCommonPositiveClick or onCommonNegativeClick
     * with the tag "logoutCoolingOffDialog".
     */
    override fun onLoginRequest(accessToken: String?, userId: String?, params: HashMap<String?, String?>?) {
        showLogoutCoolingOffDialog(accessToken, userId, params, presenter)
    }

    /**
     * The login guide starts only on success, but startActivitiesAfterLogin2 runs in both cases.
     */
    override fun onStateChanged(
        loginType: Int,
        driveType: Int,
        driveAction: Int,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            LoginGuideManager.getInstance()
                .maybeStartLoginGuide(this, loginType, driveType, driveAction)
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2()
    }

    /**
     * Opens phone registration only if the last onResultHandled call asked for it.
     */
    override fun onGlobleDialogDismiss() {
        CommonUtils.logByMode(
            OAuthLoginActivity::class.java.simpleName,
            "onGlobleDialogDismiss"
        )
        if (globalizationPending) {
            PhoneRegisterActivity.start(this)
        }
    }

    /**
     * Opens the high-risk password check as request 8; its OK result returns a randomNum that is
     * used for fastLogin.
     */
    override fun showToast(auth_token: String?) {
        AuthenticationForPwdHighRiskActivity.startForResult(this, 8, auth_token)
    }

    /**
     * 显示国际化提示弹窗
     * @param message 弹窗内容，为空时使用默认文案
     * @param registerOnDismiss 弹窗关闭后是否进入手机号注册页
     */
    override fun onResultHandled(message: String?, registerOnDismiss: Boolean) {
        CommonUtils.logByMode(
            OAuthLoginActivity::class.java.simpleName,
            "showGlobalizationDialog() - message:$message"
        )
        // Remembered so onGlobleDialogDismiss knows whether to open phone registration.
        this.globalizationPending = registerOnDismiss
        // A null or empty message falls back to the default globalization text.
        val content = if (TextUtils.isEmpty(message)) {
            this.getString(R.string.globalization_dialog_content)
        } else {
            message
        }
        DialogHelper.showGlobalizationDialog(this, this.getDialogFragmentManager(), content)
    }

    /**
     * Registered with EventBus in onBeforeToolbarSetup and unregistered in onDestroy; it forwards
     * the event's code and success flag to the presenter and ignores a null event.
     */
    @Subscribe
    fun identifyVerifyResult(identifyEvent: IdentifyEvent?) {
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "identifyVerifyResult(), identifyEvent: $identifyEvent"
        )
        identifyEvent?.let { event ->
            this.presenter.reportLoginResult(event.mCode.toString(), event.mIssuc)
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    /**
     * Only the cooling-off tag is handled: the positive button logs in by type, while the negative
     * one goes through loginWithCoolingOff. Any other tag does nothing.
     */
    override fun onCommonPositiveClick(tag: String?) {
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "onCommonPositiveClick,tag:$tag"
        )
        if ("logoutCoolingOffDialog" == tag) {
            presenter.loginByType(logoutSource, bindType, extraParams)
        }
    }

    override fun onCommonNegativeClick(tag: String?) {
        if ("logoutCoolingOffDialog" == tag) {
            this.presenter.loginWithCoolingOff(this.logoutSource, this.bindType, this.extraParams)
        }
    }

    /**
     * Reports page entry with "1" in phone mode and "2" in email mode, because isShowing returns
     * phoneLogin.
     */
    override fun onCancel2() {
        super.onCancel2()
        this.presenter.reportPageIn(
            if (this.isShowing()) "1" else "2",
            this.loginPkgName,
            this.fromDetail,
            this.loginJumpPage,
            loginType22.toString()
        )
    }

    /**
     * Stores the data and completes login; with null data turnLoginSuccess5 only logs.
     */
    override fun onAccountInfoLoaded(accountInfoEx: AccountInfoEx?) {
        this.accountInfo = accountInfoEx
        this.turnLoginSuccess5()
    }

    /**
     * Keeps verifyKey as verifyUrl for the next doLoginRequest; nothing happens while finishing.
     */
    override fun onBindResult(verifyKey: String?, sdkUrl: String?, sdkParams: String?) {
        CommonUtils.logByMode(
            OAuthLoginActivity::class.java.simpleName,
            "showVerifyActivity(), sdkUrl=" + sdkUrl + ",sdkParams=" + sdkParams
        )
        if (this.isFinishing) {
            return
        }
        this.verifyUrl = verifyKey
        VerifyPopupActivity.startPopup(
            this,
            if (this.activityResumed) 11 else 7,
            sdkUrl,
            sdkParams,
            1
        )
    }

    /**
     * 显示账号输入框错误状态
     * @param showError 是否显示错误状态
     * @param message 错误消息内容
     * @param rememberState 是否记录当前错误状态
     */
    fun showAccountError(
        showError: Boolean,
        message: String?,
        rememberState: Boolean
    ) {
        // Without the tips layout nothing changes, not even errorHighlighted.
        val layout = accountErrorTips ?: return

        // Passing false lets the mode switches hide or show the error without overwriting the
        // remembered state.
        if (rememberState) {
            errorHighlighted = showError
        }

        // A null or empty message keeps the text already shown, so toggling visibility reuses the
        // last error text.
        if (!TextUtils.isEmpty(message)) {
            layout.setErrorTipsText(message)
        }
        resources
        // The tips visibility and the red divider always follow showError together.
        layout.setErrorTipsVisible(showError)
        accountDivider.setColorWhiteToRed(showError)
    }

    /**
     * 显示密码框状态
     * @param messageId 错误文本资源id，为0不处理
     * @param isError 是否是错误提示
     */
    fun showPwdError(messageId: Int, isError: Boolean) {
        // Both views must exist; they are assigned after the initial mode switch in setup, so the
        // showPwdError calls made during that switch do nothing.
        if (pwdErrorTips != null && pwdDivider != null) {
            resources
            // Zero keeps the previous tip text and only changes visibility and divider color.
            if (0 != messageId) {
                pwdErrorTips!!.setErrorTipsText(messageId)
            }
            pwdErrorTips!!.setErrorTipsVisible(isError)
            pwdDivider!!.setColorWhiteToRed(isError)
        }
    }

    /**
     * Hides the region picker and clears both error displays; errorHighlighted is kept so phone
     * mode can show it again.
     */
    fun switchToEmailLogin() {
        this.phoneLogin = false
        DeviceProperties.getInstance()
        this.accountInput.setHintText(resources.getString(R.string.email_vivoid_login_hint))
        this.switchLoginButton.setText(resources.getString(R.string.bind_with_phone))
        this.regionPhoneLayout.visibility = View.GONE
        this.showAccountError(false, null, false)
        this.showPwdError(0, false)
    }

    /**
     * Shows the region picker and reapplies the remembered account error without changing it.
     */
    fun switchToPhoneLogin() {
        this.phoneLogin = true
        DeviceProperties.getInstance()
        this.accountInput.setHintText(resources.getString(R.string.account_vsb_phone_hint))
        this.switchLoginButton.setText(resources.getString(R.string.bind_with_email))
        this.regionPhoneLayout.visibility = View.VISIBLE
        this.showAccountError(this.errorHighlighted, null, false)
        // The region mode is fetched only after privacy consent, and the result is delivered to
        // OAuthLoginRegionModeListener.
        if (PrivacyUtils.isPrivacyAgreed()) {
            val config = AccountConfig.getInstance()
            config.fetchRegionModeWithListener(OAuthLoginRegionModeListener(this))
        }
        this.showPwdError(0, false)
    }

    /**
     * Initializes the crash collector and sends the same page-entry report as onCancel2, without
     * calling the base onCancel2.
     */
    fun markRequestAllowed() {
        CommonUtils.logByMode(
            OAuthLoginActivity::class.java.simpleName,
            "mark request allowd..."
        )
        CrashCollectorWrapper.initOnce(SystemUtils2.app)
        this.presenter.reportPageIn(
            if (this.isShowing()) "1" else "2",
            this.loginPkgName,
            this.fromDetail,
            this.loginJumpPage,
            loginType22.toString()
        )
    }

    /**
     * True in phone mode; the page-entry reports turn this into "1" or "2".
     */
    override fun isShowing(): Boolean {
        return this.phoneLogin
    }

    /**
     * Records state 3 so onDestroy does not post a second event; the event here is posted only
     * when loginType22 is null or empty.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CommonUtils.logByMode(OAuthLoginActivity::class.java.simpleName,
            "------------onBackPressed---------"
        )
        callbackState = 3
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "mLoginJumpType=" + this.loginType22
        )
        if (TextUtils.isEmpty(this.loginType22)) {
            LoginStateManager.getInstance()
            LoginStateManager.postLoginEvent(0, this.fromContext)
        }
    }

    /**
     * Unregisters from EventBus; a callbackState still at 0 means no outcome was recorded, so the
     * fallback event is posted with the same loginType22 check as back press.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.logByMode(
            OAuthLoginActivity::class.java.simpleName,
            "OAuthLoginActivity-----onDestroy()--------mCallbackState=$callbackState"
        )
        EventBus.getDefault().unregister(this)
        if (this.callbackState == 0) {
            VLog.i(
                OAuthLoginActivity::class.java.simpleName,
                "mLoginJumpType=" + this.loginType22
            )
            if (TextUtils.isEmpty(this.loginType22)) {
                LoginStateManager.getInstance()
                LoginStateManager.postLoginEvent(0, this.fromContext)
            }
        }
        // onDestroy can run before setup assigned the presenter, so it is checked before use.
        if (this::presenter.isInitialized) {
            this.presenter.initViewIfPresent(this)
        }
    }

    /**
     * Order matters here: accountInput, switchLoginButton, regionPhoneLayout, accountDivider and
     * accountErrorTips must be assigned before the first mode switch, or the lateinit reads throw.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        VLog.i(OAuthLoginActivity::class.java.simpleName, "onCreate LoginBaseActivity")
        setContentView(R.layout.activity_oauth_login_layout)

        // A failure while reading the extra is logged, and loginType22 keeps its previous value;
        // getStringExtra itself may return null.
        try {
            val intent = this.intent
            if (intent != null) {
                loginType22 = intent.getStringExtra("login_type")
            }
        } catch (e: Exception) {
            VLog.e(
                OAuthLoginActivity::class.java.simpleName,
                "",
                e
            )
        }
        this.findPasswordText = findViewById<View?>(R.id.account_findpassword) as TextView
        this.loginButton = findViewById<View?>(R.id.account_login) as VButton
        this.registerButton = findViewById<View?>(R.id.account_register) as VButton
        this.accountDivider = findViewById<View?>(R.id.account_input_divider) as VdividerLineView
        this.accountErrorTips = findViewById<View?>(R.id.account_input_error_tips) as ErrorTipsLayout
        // Built from the base class's loginType and used by every later presenter call.
        this.presenter = LoginPresenter(this, this.loginType)
        this.accountInput = findViewById<View?>(R.id.account_num_input) as CustomEditView
        this.passwordInput = findViewById<View?>(R.id.account_password_input) as CustomEditView
        this.loginLayout = findViewById<View?>(R.id.account_login_layout) as LinearLayout?
        this.passwordInput.setPwdEditView(true)
        DeviceProperties.getInstance()
        this.passwordInput.setHintText(
            resources.getString(R.string.toast_input_password)
        )
        this.passwordInput.setSwitchPwdBtnLayoutVisibility(true)
        this.switchLoginButton = findViewById<View?>(R.id.switch_login_acc_btn) as TextView
        this.regionPhoneLayout = findViewById<View?>(R.id.region_phone_layout) as ViewGroup
        this.regionPhoneText = findViewById<View?>(R.id.region_phone_text) as TextView
        this.accountInput.setFormatSwitch(true)

        // The initial mode comes from config: phone login when phone binding is enabled, otherwise
        // email.
        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            switchToPhoneLogin()
        } else {
            switchToEmailLogin()
        }

        FontFamilyUtils.applyDefaultTextStyle(findViewById<View?>(R.id.oauth_login_title) as TextView)
        FontSizeUtils.limitFontSize(this, this.regionPhoneText, 6)
        // Paired with the unregister in onDestroy so identifyVerifyResult receives events only
        // while the screen exists.
        EventBus.getDefault().register(this)
        this.accountInput.focusListener = OAuthLoginFocusListener(this)
        this.passwordInput.focusListener = OAuthLoginFocusChangeListener(this)
        // Text watchers and click listeners receive this activity and act through its public
        // members.
        this.accountInput.getEditText()
            .addTextChangedListener(LoginInputWatcher(0, this))
        this.passwordInput.getEditText()
            .addTextChangedListener(OAuthInputWatcher(this))
        this.findPasswordText.setOnClickListener(OAuthFindPasswordClickListener(this))
        this.regionPhoneLayout.setOnClickListener(OAuthRegionClickListener(this))
        this.loginButton.setOnClickListener(OAuthLoginSubmitClickListener(this))
        this.switchLoginButton.setOnClickListener(EmailLoginClickListener(this))
        this.registerButton.setOnClickListener(OAuthRegisterClickListener(this))
        // Page entry is reported at creation only when all permissions are granted and privacy is
        // agreed.
        if (this.isAllPermissionGranted && PrivacyUtils.isPrivacyAgreed()) {
            this.onCancel2()
        }
        // Assigned after the mode switch above, so the showPwdError calls during that switch find
        // these null and change nothing.
        this.pwdErrorTips = this.findViewById<View?>(R.id.pwd_error_tips) as ErrorTipsLayout?
        this.pwdDivider = this.findViewById<View?>(R.id.pwd_input_divider) as VdividerLineView?
        // 密码框失焦且为空时提示输入密码
        this.passwordInput.focusListener = object : CustomEditView.FocusChangeListener {
            // Gaining focus hides the password tip; losing focus with text entered leaves the
            // current tip as it is.
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    System.currentTimeMillis()
                    this@OAuthLoginActivity.showPwdError(0, false)
                } else if (TextUtils.isEmpty(this@OAuthLoginActivity.passwordInput.getText())) {
                    this@OAuthLoginActivity.showPwdError(
                        R.string.toast_input_password,
                        true
                    )
                }
            }
        }
    }

    /**
     * Chooses the big content padding on screens that are not large and not in split mode,
     * otherwise the normal padding, and applies it to the left and right of the login layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val nightMode = FunctionUtils.isNightModeUsed()
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "-----------onConfigurationChanged()----------"
        )
        if (this.loginLayout == null) {
            return
        }
        var padding: Float
        var paddingInt: Int
        // For example, a phone in full screen gets the big padding; the same phone in split mode
        // gets the normal padding.
        if (FunctionUtils.isScreenNotLargeLayout(this.baseContext)
            && !FunctionUtils.isInSplitMode(this)
        ) {
            paddingInt =
                FunctionUtils.getDimension2(
                    this.baseContext,
                    R.dimen.os2_account_page_content_padding_big
                ).toInt()
            padding = FunctionUtils.getDimension2(
                this.baseContext,
                R.dimen.os2_account_page_content_padding_big
            )
        } else {
            paddingInt =
                FunctionUtils.getDimension2(
                    this.baseContext,
                    R.dimen.os2_account_page_content_padding_normal
                ).toInt()
            padding =
                FunctionUtils.getDimension2(
                    this.baseContext,
                    R.dimen.os2_account_page_content_padding_normal
                )
        }
        // Both sides come from the same dimension truncated to Int, so they match; 24.7 px gives
        // 24 on the left and 24 on the right.
        val padding1 = padding.toInt()
        this.loginLayout!!.setPadding(paddingInt, 0, padding1, 0)
    }

    /**
     * resultCode -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED; each branch acts only
     * on the request code it owns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "requestCode=$requestCode,resultCode=$resultCode"
        )
        when (requestCode) {
            1 -> {
                // With OK and data, the returned constId and token are stored and the login is
                // resubmitted. A cancel is reported as failure "1".
                if (resultCode == -1 && data != null) {
                    this.constId = data.getStringExtra("constId")
                    this.token = data.getStringExtra("token")
                    this.submitLogin()
                } else if (resultCode == 0) {
                    this.presenter.reportLoginResult("1", false)
                }

                // The captcha fields are cleared after every request 1 result, so each token goes
                // into at most one submitLogin.
                this.token = ""
                this.verifyUrl = ""
                this.constId = ""
            }

            2 -> {
                if (resultCode == -1 && data != null) {
                    val verifyResultInfo =
                        data.getSerializableExtra("verifyResult") as AccountInfoEx?
                    val code = data.getIntExtra("resultCode", 0)
                    // Without a verified account in the result, nothing else happens; with one,
                    // the returned code decides the next step in checkLoginSuccess3.
                    if (verifyResultInfo == null) {
                        return
                    }
                    this.accountInfo = verifyResultInfo
                    this.checkLoginSuccess3(code)
                }
            }

            4 -> {
                if (resultCode == -1 && data != null) {
                    val accountInfo =
                        data.getSerializableExtra("resultData") as AccountInfoEx?
                    val pwd = data.getStringExtra("resultPWD")
                    // The password is replaced only by a non-empty returned one, and accountInfo
                    // only by non-null data; then 10232 leads to binding and any other code to
                    // success.
                    if (!TextUtils.isEmpty(pwd)) {
                        this.password = pwd
                    }
                    if (accountInfo != null) {
                        this.accountInfo = accountInfo
                    }
                    val resultCode2 = data.getIntExtra("resultCode", 0)
                    if (this.accountInfo == null) {
                        VLog.e(
                            OAuthLoginActivity::class.java.simpleName,
                            "onChangePwdResult() , mAccountInfo or intent is null......"
                        )
                    } else if (resultCode2 == 10232) {
                        this.bindPhoneEmail()
                    } else {
                        this.turnLoginSuccess5()
                    }
                }
            }

            // Same routing as request 4, but no password is returned here.
            5 -> {
                if (resultCode == -1 && data != null) {
                    val accountInfo =
                        data.getSerializableExtra("resultData") as AccountInfoEx?
                    if (accountInfo != null) {
                        this.accountInfo = accountInfo
                    }
                    val resultCode2 = data.getIntExtra("resultCode", 0)
                    if (this.accountInfo == null) {
                        VLog.e(
                            OAuthLoginActivity::class.java.simpleName,
                            "onChangePwdResult() , mAccountInfo or intent is null......"
                        )
                    } else if (resultCode2 == 10232) {
                        this.bindPhoneEmail()
                    } else {
                        this.turnLoginSuccess5()
                    }
                }
            }

            6 -> {
                if (resultCode == -1 && data != null) {
                    val regionCode = data.getStringExtra("regionPhoneCode")
                    // A null or empty region code leaves the current region in place; otherwise
                    // the text and the input formatting both switch to it.
                    if (!TextUtils.isEmpty(regionCode)) {
                        this.regionPhoneText.text = regionCode
                        this.accountInput.setRegionCode(regionCode)
                    }
                }
            }

            7 -> {
                if (resultCode == -1 && data != null) {
                    // resultCodeType 2 resubmits the login; any other value is treated as a bind
                    // result whose code goes to checkLoginSuccess3.
                    if (data.getIntExtra("resultCodeType", 0) == 2) {
                        this.submitLogin()
                    } else {
                        val bindResult =
                            data.getSerializableExtra("bindResult") as AccountInfoEx?
                        val code = data.getIntExtra("resultCode", 0)
                        logPrefixedInt(code, "onActivityResult(),code=", "OAuthLoginActivity")
                        if (bindResult != null) {
                            this.accountInfo = bindResult
                        }
                        this.checkLoginSuccess3(code)
                    }
                }
            }

            // The returned data is read through SecureIntent; an OK result hands its randomNum to
            // fastLogin.
            8 -> {
                var safeData: SecureIntent? = null
                if (data != null) {
                    safeData = SecureIntent(data)
                }
                if (resultCode == -1 && safeData != null) {
                    val randomNum = safeData.getStringExtra("randomNum")
                    presenter.fastLogin(randomNum)
                }
            }
        }
    }

    override fun dismiss() {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "-----------onRestoreInstanceState----------------"
        )
        // Restoration is posted 100 ms later on the main handler, reading the keys written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            MainHandlerHolder.getMainHandler().postDelayed({
                this.hisPhone = savedInstanceState!!.getString("mHisPhone")
                this.hisEmail = savedInstanceState!!.getString("mHisEmail")
                this.hisPhonePwd = savedInstanceState!!.getString("mHisPhonePwd")
                this.hisEmailPwd = savedInstanceState!!.getString("mHisEmailPwd")
                // The mode is stored as a string: "true" gives phone mode, and a missing value
                // gives false, which means email mode.
                this.phoneLogin = savedInstanceState!!.getString("mPhoneLogin")
                    .toBoolean()
                val account = savedInstanceState!!.getString("account")
                val pwd = savedInstanceState!!.getString("code")

                // The mode switch runs before the saved text is put back, so the hint and region
                // picker match the restored mode.
                if (this.phoneLogin) {
                    switchToPhoneLogin()
                } else {
                    switchToEmailLogin()
                }

                if (!TextUtils.isEmpty(account)) {
                    this.accountInput.setTextWithFormat(account)
                }
                if (!TextUtils.isEmpty(pwd)) {
                    this.passwordInput.setTextWithFormat(pwd)
                }
            }, 100L)
        }
    }

    /**
     * Saves the typed account and password under "account" and "code", and the mode as a string,
     * so the delayed restore can rebuild the fields.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "-----------onSaveInstanceState----------------"
        )
        val account = this.accountInput.getText()
        val pwd = this.passwordInput.getText()
        outState.putString("account", account)
        outState.putString("code", pwd)
        outState.putString("mPhoneLogin", this.phoneLogin.toString())
        outState.putString("mHisPhone", this.hisPhone)
        outState.putString("mHisEmail", this.hisEmail)
        outState.putString("mHisPhonePwd", this.hisPhonePwd)
        outState.putString("mHisEmailPwd", this.hisEmailPwd)
    }

    /**
     * Code 0 completes login and 10232 completes login and queues binding; any other code does
     * nothing here, as does a null accountInfo.
     */
    fun checkLoginSuccess3(code: Int) {
        DeviceCodeLogUtils.logInfo(code, "checkLoginSuccess() , code=", "OAuthLoginActivity")
        if (this.accountInfo == null) return

        if (code == 0) {
            this.turnLoginSuccess5()
        } else if (code != 10111 && code == 10232) {
            this.bindPhoneEmail()
        }
    }

    /**
     * Marks the broadcast and the fingerprint guide to run later, completes login, then queues a
     * non-forced AccountBindPhoneActivity intent with LoginGuideManager instead of starting it.
     */
    fun bindPhoneEmail() {
        LoginNotifyHelper.markSendBroadcastLater2(this.loginPkgName, this.fromDetail)
        VLog.i("FingerprintGuideHelper", "-------markJumpFingerGuideLater()----------")
        // Set before turnLoginSuccess5 runs, so the flag is already in place when login completes.
        FingerprintGuideFlags.jumpFingerGuideLater = true
        this.turnLoginSuccess5()
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "onBindPhoneEmail() enter"
        )
        val info = this.accountInfo
        if (info == null) {
            VLog.e(
                OAuthLoginActivity::class.java.simpleName,
                "onBindPhoneEmail() , mAccountInfo is null......"
            )
        } else {
            val intent = Intent(this, AccountBindPhoneActivity::class.java)
            val phoneNum = info.phoneNum
            val email = info.email
            val randomNum = info.randomNum
            intent.putExtra("phonenum", phoneNum)
            intent.putExtra("email", email)
            intent.putExtra("randomNum", randomNum)
            intent.putExtra("forcebind", false)
            intent.putExtra("regionCode", info.regionCode)
            // The intent is only queued here; LoginGuideManager holds it as a pending intent.
            LoginGuideManager.getInstance().addPendingIntent(intent)
        }
    }

    /**
     * Validates the input and sends the login request; it stops early when checkNetworkShowDialog
     * returns false.
     */
    fun submitLogin() {
        if (!this.checkNetworkShowDialog()) {
            return
        }

        val account = this.accountInput.getText()
        // Only phone mode sends a region code; email mode sends "".
        val areaCode = if (this.phoneLogin) {
            this.regionPhoneText.text.toString()
        } else {
            ""
        }

        val pwd = this.passwordInput.getText()
        // An empty account or password shows the empty-input error. In phone mode, a number that
        // fails isMobileNumber shows the phone error. Email mode skips the number check.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            this.setLayoutMode(R.string.account_loginempty_wrong, 0)
        } else if (!this.phoneLogin || apk.zip.CommonUtils.isMobileNumber(account)) {
            // The plus sign is stripped, so a region text of "+852" is sent as "852".
            val areaCodeNum = if (!TextUtils.isEmpty(areaCode)) {
                areaCode.replace("+", "")
            } else {
                areaCode
            }

            // Kept so turnLoginSuccess5 can pass the password to updatePassword after the request
            // succeeds.
            this.password = pwd
            this.presenter.doLoginRequest(
                account,
                areaCodeNum,
                pwd,
                this.verifyUrl,
                this.token,
                this.constId,
                this.activityResumed
            )
        } else {
            this.setLayoutMode(R.string.msg_login_phone_error, 0)
        }
    }

    /**
     * Completes login for the current accountInfo: it notifies, records state 1, hands the account
     * to LoginStateManager, reports success, saves phone history and then requests follow-up info.
     */
    fun turnLoginSuccess5() {
        VLog.i(
            OAuthLoginActivity::class.java.simpleName,
            "turnLoginSuccess() enter"
        )
        val accountInfo = this.accountInfo
        // With no account data the method only logs, and callbackState stays as it was.
        if (accountInfo == null) {
            VLog.e(
                OAuthLoginActivity::class.java.simpleName,
                "turnLoginSuccess(), -------mAccountInfoEx is null---"
            )
        } else {
            NotificationHelper.notifyAccountInfo(accountInfo)
            this.callbackState = 1
            val uuid = accountInfo.id
            val authToken = accountInfo.authtoken
            // The password from submitLogin or the request 4 result is stored together with the
            // account's token.
            LoginStateManager.getInstance().updatePassword(this.password, accountInfo.vivotoken)
            // -1 and 5001 are passed through as they are; the caller package, source and account
            // name come from this screen.
            LoginStateManager.getInstance().onUserLogin(
                -1,
                accountInfo,
                this.fromContext,
                this.loginPkgName,
                this.fromDetail,
                false,
                5001,
                accountInfo.name
            )
            this.presenter.reportLoginResult("", true)
            // History is saved only in phone mode with a non-empty region text, as type 3 together
            // with the typed account.
            if (this.phoneLogin) {
                val regionCode = this.regionPhoneText.text.toString()
                if (!TextUtils.isEmpty(regionCode)) {
                    LoginHistoryManager.getInstance().addHistoryByType(3,
                        AccountHistoryBean(this.accountInput.getText(), regionCode)
                    )
                }
            }

            val packageName = this.loginPkgName
            val fromContext = this.fromContext
            // True only when the caller is one of the two listed packages, the region is China and
            // fromContext is null or lacks the listed marker. For example, a settings caller in
            // China with a null fromContext gives true; the same caller outside China gives false.
            val needRequestWechatInfo =
                ("com.android.settings" == packageName || "com.evmerel.account.launcher" == packageName) && FunctionUtils.isChinaRegion() && (fromContext == null || !fromContext.contains(
                    "com.vivo.settings.secret"
                ))
            // When the check is false, the presenter requests the complete-info config; otherwise
            // QueryWechatInfoTask queries and reports back through LoginPresenterCallback with
            // type 2.
            if (!needRequestWechatInfo) {
                this.presenter.requestCompleteInfoConfig()
            } else {
                val queryWechatInfoTask =
                    QueryWechatInfoTask(
                        LoginPresenterCallback(
                            2,
                            this.presenter
                        )
                    )
                queryWechatInfoTask.query()
            }
        }
    }

}
