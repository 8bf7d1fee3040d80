/*
 * A phone-number and SMS-code login screen that subclasses complete by supplying a layout.
 * onBeforeToolbarSetup inflates that layout and binds the views, and applyStatusBarStyle then
 * builds the presenter and listeners in initViews, so nearly every later call relies on both steps
 * having run in that order. Local input checks feed showPhoneError and showVerifyError, while
 * server outcomes arrive through the AccountSwitchView callbacks. mCallbackState is shared by
 * onAccountInfoLoaded, onBackPressed and onDestroy, so the fallback login event with code 0 is
 * posted only when no other path has already claimed the exit. The typed phone and code survive
 * recreation through the saved-instance bundle.
 */
package account.login

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.VerifyCodeTimerTextView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.AccountSwitchView
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.feature.login.presenter.WechatInfoQueryCallback
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.torviria.widget.button.VButton
import com.vivo.ic.VLog
import account.ui.dialog.AccountFreezeDialog
import account.login2.LoginStateManager
import app.helper.SystemUtils2
import logging.LogUtils

/**
 * Subclasses must implement getLayoutId and may override initViews, initViews2 and
 * requestVerifyCode; most lifecycle and result callbacks are final here, so subclasses cannot
 * change them.
 */
abstract class LoginMsgVerifyBaseActivity : BaseLoginActivity(), AccountSwitchView {

    /**
     * Acts as both the send-code trigger and its countdown display; onTimerState starts or
     * restarts it, and onDestroy resets it.
     */
    @JvmField
    var mVerifyCodeTimer: VerifyCodeTimerTextView? = null
    @JvmField
    var mLoginButton: VButton? = null
    /**
     * Created in initViews, not at view binding; every use dereferences it with !!, so
     * presenter-backed callbacks must not run before applyStatusBarStyle.
     */
    @JvmField
    var mPresenter: LoginMsgVerifyPresenter? = null

    @JvmField
    var mChooseRegionLayout: ViewGroup? = null
    @JvmField
    var mPwdLoginView: TextView? = null

    /**
     * These four are typed as plain View because a layout may provide either an ErrorTipsLayout
     * with a VdividerLineView, or a TextView with a drawable-backed divider; the error helpers
     * branch on the runtime type.
     */
    var mPhoneDivider: View? = null
    var mPhoneErrorTextView: View? = null
    var mVerifyDivider: View? = null
    var mVerifyErrorTextView: View? = null
    /**
     * Holds the dialing prefix, and checkPhoneInput applies number-format validation only when
     * this text is exactly "+86".
     */
    @JvmField
    var mRegionCodeView: TextView? = null
    @JvmField
    var mPhoneEditView: CustomEditView? = null
    @JvmField
    var mVerifyEditView: CustomEditView? = null

    /**
     * Selects the captcha popup type: 11 in the register flow, 3 otherwise.
     */
    @JvmField
    var isRegisterFlow: Boolean = false
    /**
     * Stays 0 until an exit path claims it: 1 or 2 come from onAccountInfoLoaded and 3 from
     * onBackPressed. onDestroy posts the fallback event only while the value is still 0.
     */
    var mCallbackState = DEFAULT_STATE

    /**
     * Read from the "login_type" extra. An empty value, null or "10001" makes back and destroy
     * post login event 0; getStringExtra can replace the initial "" with null, and
     * TextUtils.isEmpty treats both alike.
     */
    var mOneKeyLoginJumpType: String? = ""

    /**
     * Captured once at setup, so onConfigurationChanged can tell whether night mode flipped.
     */
    var mIsNightMode = false
    /**
     * Only the value 15 lets handleLoginSuccess take the Wechat info query branch.
     */
    @JvmField
    var pageType = 15

    /**
     * An empty message falls back to the default globalization dialog text.
     */
    final override fun onResultHandled(message: String, yes: Boolean) {
        var msg = message
        VLog.d("LoginMsgVerifyBaseActivity", "showGlobalizationDialog() - message:$message")
        if (TextUtils.isEmpty(message)) {
            msg = getString(R.string.globalization_dialog_content)
        }
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), msg)
    }

    final override fun showTip(message: String) {
        AccountFreezeDialog.showFreezeDialog(this)
    }

    final override fun onBindStatus(openid: String, isBound: Boolean) {

    }

    /**
     * The login guide is tried only when statusBarBrightFlag is true, but
     * startActivitiesAfterLogin2 runs in both cases, after any guide attempt.
     */
    final override fun handleSmsResult(uploadInfoTime: Int, resultCode: Int, mode_login: Int, statusBarBrightFlag: Boolean) {
        if (statusBarBrightFlag) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(
                this, uploadInfoTime, resultCode, mode_login
            )
        }

        LoginGuideManager.getInstance().startActivitiesAfterLogin2()
    }

    final override fun getAuthToken(): String? {
        return null
    }

    final override fun onSmsSent(text: String, extra: String) {

    }

    /**
     * Reports entry to the SMS page, passing whether the phone field already holds text; it needs
     * mPresenter and mPhoneEditView, so it must follow initViews.
     */
    override fun onCancel2() {
        super.onCancel2()
        val isContaincontent = !TextUtils.isEmpty(mPhoneEditView!!.getText())
        mPresenter!!.reportSmsPageIn(isContaincontent)
    }

    final override fun onLoginError(errorCode: Int, phoneNum: String, random: String) {
        OauthBindPhoneActivity.launchWithRandomNum(this, phoneNum, errorCode, random)
    }

    final override fun onAccountLoaded(accountInfoEx: AccountInfoEx) {
        handleLoginSuccess(accountInfoEx)
    }

    /**
     * Steps run in this order: store the token with an empty password, publish the account info,
     * register the login with LoginStateManager, call requestVerifyCode and the initViews2 hook,
     * and finally start exactly one follow-up query.
     */
    final override fun handleLoginSuccess(accountInfoEx: AccountInfoEx) {
        LoginStateManager.getInstance().updatePassword("", accountInfoEx.vivotoken)
        NotificationHelper.notifyAccountInfo(accountInfoEx)
        LoginStateManager.getInstance().onUserLogin(
            -1, accountInfoEx, fromContext, loginPkgName, fromDetail, false, 5001, accountInfoEx.phoneNum
        )
        requestVerifyCode()
        initViews2()
        // 来自设置或帐号入口、国内版本、非隐私设置调用方且为默认页面类型时，先查询微信绑定信息
        if (("com.android.settings" == loginPkgName
                || "com.evmerel.account.launcher" == loginPkgName)
            && FunctionUtils.isChinaRegion() && (null == fromContext
                    || !fromContext!!.contains("com.vivo.settings.secret")) && pageType == 15) {
            // Example: loginPkgName "com.android.settings", China region, fromContext null and
            // pageType 15 take this branch; the same case with any other pageType goes to
            // fetchCompleteInfoConfig instead.
            QueryWechatInfoTask(WechatInfoQueryCallback(mPresenter!!)).query()
        } else {
            mPresenter!!.fetchCompleteInfoConfig()
        }
    }

    final override fun onAuthError(code: Int, accountInfoEx: AccountInfoEx, srcOpenId: String) {}

    override fun onMergeVerifyRequired(accountInfoEx: AccountInfoEx, openId: String, oInfo: String, origin: String) {}

    final override fun onLoginCompleted(accountInfoEx: AccountInfoEx) {}

    /**
     * Passes stringId 0, so the message text is shown rather than a resource string.
     */
    final override fun showPhoneErrorMessage(info: String) {
        showPhoneError(0, info, true)
    }

    /**
     * Operator errors are shown under the verify-code field, not the phone field.
     */
    final override fun showOperatorErrorMessage(info: String) {
        showVerifyError(info, true)
    }

    final override fun setVerifyCode(code: String) {
        // An empty code leaves whatever the user already typed.
        if (!TextUtils.isEmpty(code)) {
            mVerifyEditView!!.setText(code)
        }
    }

    /**
     * A state of -1 keeps the screen open and -3 closes it. Any other value leaves mCallbackState
     * unchanged, so onDestroy may still post the fallback event.
     */
    final override fun onAccountInfoLoaded(state: Int, accountInfo: AccountInfo?) {
        if (state == -1) {
            mCallbackState = 1
        } else if (state == -3) {
            mCallbackState = 2
            finish()
        }
    }

    /**
     * 显示手机号错误提示
     * @param stringId 提示语资源id，为0则使用message
     * @param visibility 是否显示错误提示（红色分割线）
     */
    fun showPhoneError(
        stringId: Int, message: String, visibility: Boolean
    ) {
        // Returns silently when the layout has no phone error view.
        if (mPhoneErrorTextView == null) {
            return
        }
        // The rich widgets are used only when both views have these types; otherwise the plain
        // TextView branch is tried.
        if (mPhoneErrorTextView is ErrorTipsLayout && mPhoneDivider is VdividerLineView) {
            val errorTipsLayout = mPhoneErrorTextView as ErrorTipsLayout
            val vdividerLineView = mPhoneDivider as VdividerLineView
            // A non-zero resource id wins over message. With id 0 and an empty message, the old
            // text stays and only visibility changes. For example, checkPhoneInput's call
            // showPhoneError(0, "", false) just hides the tip and restores the normal divider.
            if (stringId != 0) {
                errorTipsLayout.setErrorTipsText(stringId)
            } else if (!TextUtils.isEmpty(message)) {
                errorTipsLayout.setErrorTipsText(message)
            }
            errorTipsLayout.setErrorTipsVisible(visibility)
            vdividerLineView.setColorWhiteToRed(visibility)
        } else if (mPhoneErrorTextView is TextView) {
            val resources = resources
            (mPhoneErrorTextView as TextView).let {
                if (stringId != 0) {
                    it.setText(stringId)
                } else if (!TextUtils.isEmpty(message)) {
                    it.text = message
                }
                it.visibility = if (visibility) View.VISIBLE else View.GONE
                // Swaps the divider between the error and normal drawables; the divider must exist
                // whenever the error TextView does.
                mPhoneDivider!!.background = resources.getDrawable(
                    if (visibility) R.drawable.account_line_error_bg else R.drawable.account_line_bg
                )
            }
        }
    }

    /**
     * 显示验证码错误提示
     * @param message 提示语，为空则不变
     * @param visibility 是否显示错误提示（红色分割线）
     */
    fun showVerifyError(message: String, visibility: Boolean) {
        // Returns silently when the layout has no verify error view.
        if (mVerifyErrorTextView == null) {
            return
        }
        if (mVerifyErrorTextView is ErrorTipsLayout && mVerifyDivider is VdividerLineView) {
            val errorTipsLayout = mVerifyErrorTextView as ErrorTipsLayout
            val vdividerLineView = mVerifyDivider as VdividerLineView
            // Unlike showPhoneError, there is no resource-id form; an empty message keeps the
            // previous text, so calling it with "" and false only hides the tip.
            if (!TextUtils.isEmpty(message)) {
                errorTipsLayout.setErrorTipsText(message)
            }
            errorTipsLayout.setErrorTipsVisible(visibility)
            vdividerLineView.setColorWhiteToRed(visibility)
        } else if (mVerifyErrorTextView is TextView) {
            val resources = resources
            (mVerifyErrorTextView as TextView).let {
                if (!TextUtils.isEmpty(message)) {
                    it.text = message
                }
                it.visibility = if (visibility) View.VISIBLE else View.GONE
                mVerifyDivider!!.background = resources.getDrawable(
                    if (visibility) R.drawable.account_line_error_bg else R.drawable.account_line_bg
                )
            }
        }
    }

    override fun showCaptchaPopup(key: String, voice: String) {
        VerifyPopupActivity.startPopup(
            this,
            if (isRegisterFlow) 11 else 3, key, voice, 1
        )
    }

    override fun onSdkResult(
        errorCode: Int,
        errorMsg: String,
        region: String,
        isLogin: Boolean,
        userName: String,
        uid: String,
        openId: String,
        state: String,
        authToken: String
    ) {
    }

    /**
     * A hook called from handleLoginSuccess right after requestVerifyCode; it does nothing by
     * default.
     */
    open fun initViews2() {

    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        // The subclass layout must be inflated first, because every findViewById below depends on
        // it.
        setContentView(getLayoutId())
        // Guards the extra read so that a malformed intent only logs and leaves
        // mOneKeyLoginJumpType at its previous value.
        try {
            val intent = intent
            if (intent != null)
                mOneKeyLoginJumpType = intent.getStringExtra("login_type")
        } catch (e: Exception) {
            VLog.e("LoginMsgVerifyBaseActivity", "", e)
        }
        mIsNightMode = FunctionUtils.isNightModeUsed()
        mRegionCodeView = findViewById(R.id.tv_region_phone_code)
        mPhoneEditView = findViewById(R.id.cet_login_account_input)
        mPhoneEditView!!.setFormatSwitch(true)
        mVerifyEditView = findViewById(R.id.cet_login_verify_input)
        mVerifyCodeTimer = findViewById(R.id.tv_get_verification_code)
        mLoginButton = findViewById(R.id.btn_login)
        mChooseRegionLayout = findViewById(R.id.region_phone_layout)
        mChooseRegionLayout!!.setOnClickListener(ChooseRegionClickListener(this@LoginMsgVerifyBaseActivity))

        val avatar = findViewById<ImageView>(R.id.iv_login_avatar)
        val contentLayout = findViewById<ViewGroup>(R.id.content_main_layout)
        val bigTextView = findViewById<TextView>(R.id.login_tips_big_normal)

        // The big title is optional in layouts; when present, it is filled by formatting the login
        // string with the device brand.
        if (bigTextView != null) {
            bigTextView.setText(
                String.format(
                    resources.getString(R.string.vivo_account_login), DeviceInfo.brand
                )
            )
        }
        mPwdLoginView = findViewById(R.id.login_by_account_pwd)
        val linearLayout = findViewById<LinearLayout>(R.id.logintips_normal)

        val newTextView = findViewById<TextView>(R.id.newTitle)
        val titleView = findViewById<TextView>(R.id.bigTitle)
        mPhoneDivider = findViewById(R.id.phone_input_divider)
        mPhoneErrorTextView = findViewById(R.id.phone_error_tips)
        mVerifyDivider = findViewById(R.id.verify_input_divider)
        mVerifyErrorTextView = findViewById(R.id.verify_input_error_tips)
    }

    /**
     * initViews runs here, after onBeforeToolbarSetup has bound the views. The SMS page report
     * through onCancel2 happens only once permissions are granted and privacy is agreed;
     * markRequestAllowed makes the same report.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        initViews()
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2()
        }
    }

    /**
     * Overrides should call super, since the presenter, hints, focus listeners and click listeners
     * are all set here and later code dereferences them with !!.
     */
    open fun initViews() {
        mPresenter = LoginMsgVerifyPresenter(this, null)
        mVerifyEditView!!.setHintText(getString(R.string.register_account_verify_input))
        mPhoneEditView!!.setHintText(getString(R.string.phone_number_hint))
        mVerifyEditView!!.focusListener = AccountFocusChangeListener(this)
        mPhoneEditView!!.focusListener = PasswordFocusChangeListener(this)
        mVerifyCodeTimer!!.setOnClickListener(SubmitLoginClickListener(this))
        mLoginButton!!.setOnClickListener(LoginButtonClickListener(this))
    }

    open fun requestVerifyCode() {
        mPresenter!!.reportLoginResult(null, true)
    }

    /**
     * Code 0 starts a fresh countdown and 10117 restarts it; any other code leaves the timer
     * untouched.
     */
    final override fun onTimerState(code: Int) {
        when (code) {
            0 -> mVerifyCodeTimer!!.startCountdown()
            10117 -> mVerifyCodeTimer!!.restartCountdown()
        }
    }

    /**
     * Example: region "+86" and input "138 0000 0000" is validated as "13800000000". An invalid
     * number shows msg_login_phone_error and returns false. For other regions, any non-empty input
     * passes and the phone error is cleared.
     */
    fun checkPhoneInput(): Boolean {
        val text: Editable? = mPhoneEditView!!.editText.text
        val phone = text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            showPhoneError(R.string.phone_number_hint, "", true)
            return false
        }
        // contentEquals compares against the CharSequence directly, so no String copy of the
        // region text is needed.
        if ("+86".contentEquals(mRegionCodeView!!.text)) {
            val isOk = apk.zip.CommonUtils.isMobileNumber(phone.replace(" ", ""))
            showPhoneError(R.string.msg_login_phone_error, "", !isOk)
            return isOk
        } else {
            showPhoneError(0, "", false)
        }
        return true
    }

    /**
     * Only emptiness is checked. An empty code shows the empty-code message and returns false;
     * otherwise any visible error is hidden.
     */
    fun checkVerifyInput(): Boolean {
        val text: Editable? = mVerifyEditView!!.editText.text
        val code = text?.toString() ?: ""
        if (TextUtils.isEmpty(code)) {
            showVerifyError(
                resources.getString(R.string.account_vsb_verify_code_empty_toast), true
            )
            return false
        }
        showVerifyError("", false)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logByMode(
            "LoginMsgVerifyBaseActivity",
            "requestCode" + requestCode + "resultCode" + resultCode
        )
        // Non-OK results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> {
                val token = data!!.getStringExtra("token")
                val sessionId = data.getStringExtra("constId")
                val phoneNum = mPhoneEditView!!.text
                val regCode = mRegionCodeView!!.text.toString()
                // The verify code is re-requested only when the returned token, the "constId"
                // session id and the phone are all non-empty; the region's plus prefix is stripped
                // before sending.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(sessionId)) {
                    setAccountName(null)
                    mPresenter!!.requestVerifyCode(
                        phoneNum, apk.zip.CommonUtils.stripPlusPrefix(regCode), token, sessionId, ""
                    )
                }
            }

            // Request 6 returns a region prefix, which updates both the label and the phone
            // field's formatting; an empty value keeps the current region.
            6 -> if (data != null) {
                val regCode = data.getStringExtra("regionPhoneCode")
                VLog.i("LoginMsgVerifyBaseActivity", "regCode=")
                if (!TextUtils.isEmpty(regCode)) {
                    mRegionCodeView!!.text = regCode
                    mPhoneEditView!!.setRegionCode(regCode)
                }
            }
        }
    }

    final override fun onBackPressed() {
        super.onBackPressed()
        LogUtils.logByMode("LoginMsgVerifyBaseActivity", "---------onBackPressed-----")
        // Setting state 3 here stops onDestroy from posting the same login event a second time.
        mCallbackState = 3
        VLog.i("LoginMsgVerifyBaseActivity", "mOneKeyLoginJumpType=$mOneKeyLoginJumpType")
        if (TextUtils.isEmpty(mOneKeyLoginJumpType) || "10001" == mOneKeyLoginJumpType) {
            LoginStateManager.getInstance()
            LoginStateManager.postLoginEvent(0, fromContext)
        }
    }

    /**
     * Finishes the activity instead of re-theming it when night mode differs from the value
     * captured at setup; other configuration changes keep it running.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val curNightMode = FunctionUtils.isNightModeUsed()
        VLog.i("LoginMsgVerifyBaseActivity", "-----------onConfigurationChanged()----------")
        LogUtils.logByMode(
            "LoginMsgVerifyBaseActivity",
            "mIsNightMode=" + mIsNightMode + ",curNightMode=" + curNightMode
        )
        if (mIsNightMode != curNightMode) {
            finish()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        VLog.i("LoginMsgVerifyBaseActivity", "---------onDestroy()---------")
        VLog.w("LoginMsgVerifyBaseActivity", "mCallbackState=$mCallbackState")
        // Resets the countdown before teardown, then hands this activity to the presenter's
        // initViewIfPresent.
        if (mVerifyCodeTimer != null) {
            mVerifyCodeTimer!!.resetCountdown()
        }
        mPresenter!!.initViewIfPresent(this)
        // The fallback event is posted only when no callback has moved mCallbackState off
        // DEFAULT_STATE and the jump type is empty or "10001".
        if (mCallbackState == DEFAULT_STATE) {
            VLog.i("LoginMsgVerifyBaseActivity", "mOneKeyLoginJumpType=$mOneKeyLoginJumpType")
            if (TextUtils.isEmpty(mOneKeyLoginJumpType) || "10001" == mOneKeyLoginJumpType) {
                LoginStateManager.getInstance()
                LoginStateManager.postLoginEvent(0, fromContext)
            }
        }
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        VLog.i(
            "LoginMsgVerifyBaseActivity",
            "-----------onRestoreInstanceState----------------"
        )
        if (savedInstanceState != null) {
            // Filling the fields is posted 100 ms later on the main handler, so it runs after this
            // callback returns; empty saved values leave the fields as they are.
            val runnable = Runnable {
                val accountName = savedInstanceState.getString("account")
                val code = savedInstanceState.getString("code")
                if (!TextUtils.isEmpty(accountName)) {
                    mPhoneEditView!!.text = accountName
                }
                if (!TextUtils.isEmpty(code)) {
                    mVerifyEditView!!.text = code
                }
            }
            MainHandlerHolder.getMainHandler().postDelayed(runnable, 100)
        }

    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        VLog.i("LoginMsgVerifyBaseActivity", "-----------onSaveInstanceState----------------")
        // The keys "account" and "code" must match those read in onRestoreInstanceState.
        outState.putString("account", mPhoneEditView!!.text)
        outState.putString("code", mVerifyEditView!!.text)
    }

    final override fun getActivity(): Activity {
        return this
    }

    final override fun onNewDeviceVerify(vertoken: String) {
        // Forwards the verification token as "randomNum", along with the current phone, code,
        // region and login mode, to SetPwdMsgRegisterActivity; this activity stays open
        // underneath.
        val intent = Intent(this, SetPwdMsgRegisterActivity::class.java)
        intent.putExtra("randomNum", vertoken)
        intent.putExtra("account", mPhoneEditView!!.text)
        intent.putExtra("code", mVerifyEditView!!.text)
        intent.putExtra("regionPhoneCode", mRegionCodeView!!.text.toString())
        intent.putExtra("authAppType", loginMode)
        intent.putExtra("pageFrom", "LoginMsgVerifyBaseActivity")
        startActivity(intent)
    }

    /**
     * Initializes crash collection once for the app, then makes the same SMS page report as
     * onCancel2, based on whether the phone field holds text.
     */
    fun markRequestAllowed() {
        LogUtils.logByMode("LoginMsgVerifyBaseActivity", "mark request allowd...")
        CrashCollectorWrapper.initOnce(SystemUtils2.app)
        mPresenter!!.reportSmsPageIn(!TextUtils.isEmpty(mPhoneEditView!!.text))
    }

    abstract fun getLayoutId(): Int

    companion object {
        // 回调状态的初始值
        const val DEFAULT_STATE = 0
    }
}
