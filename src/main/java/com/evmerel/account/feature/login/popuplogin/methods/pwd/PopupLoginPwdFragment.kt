/*
 * Password login page for the popup login flow. It reads an account (phone digits with a region
 * code, or any other account string) and a password. Submission must pass privacy consent and a
 * network check before it goes to a presenter kept in the view model. The presenter answers
 * through the AccountLoginView overrides, which open verification, bind-phone, high-risk, region
 * and find-password screens, or show lock, blacklist and freeze dialogs. Input state goes into the
 * view model in onDestroy and is read back in onViewCreated, so a recreated page shows the same
 * input.
 */
package com.evmerel.account.feature.login.popuplogin.methods.pwd

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import account.identify.IdentifyEvent
import account.login.BaseLoginActivity
import account.popuplogin.AbsPopupLoginFragment
import app.account.broadcast.LoginNotifyHelper
import app.account.ui.BaseDialogActivity
import app.navigation.DoubleCheckVerifyNavigator
import app.navigation.FindPasswordNavigator
import app.navigation.IdentifyVerifyNavigator
import app.ui.listeners.LoginInputWatcher
import app.ui.listeners.StreamEncoderCallback
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.ClickableTextView
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.SpinnerEditView
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.device.presenter.ActionCallback
import com.evmerel.account.feature.device.presenter.DispatchingCallback
import com.evmerel.account.feature.device.presenter.ForwardingCallback
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.AccountLoginView
import com.evmerel.account.feature.login.mvp.OAuthLoginPresenterBase
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity
import com.evmerel.account.feature.login.popuplogin.dialog.AccountFreezeDialog
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter
import com.evmerel.account.feature.login.popuplogin.dialog.PopupLoginPrivacyDialog
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener
import com.evmerel.account.feature.login.popuplogin.widget.CommonPrivacyView
import com.evmerel.account.feature.login.presenter.LoginPresenter
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.evmerel.account.function.web.ChoseRegionActivity
import com.torviria.widget.button.VButton
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import account.login2.LoginStateManager
import com.evmerel.account.base.widget.dialog.common.CommonDialog

/**
 * 弹窗登录，密码登录页面
 */
class PopupLoginPwdFragment : AbsPopupLoginFragment(), AccountLoginView {

    /**
     * JvmField makes this a plain public field for Java callers. Every change to its text reruns
     * updateLoginButtonState, which recomputes isPhoneLogin.
     */
    @JvmField
    var accountInput: SpinnerEditView? = null
    private var passwordInput: CustomEditView? = null
    private var loginButton: VButton? = null
    /**
     * onResume reads this after a 200 ms delay. 1 focuses the account field, 2 focuses the
     * password field, and 0 leaves focus unchanged. onViewCreated sets 2 when an account is
     * prefilled from arguments or history, and 1 when history is empty and no saved account
     * exists.
     */
    private var focusTarget: Int = 0  // 1=账号输入框, 2=密码输入框
    @JvmField
    var pendingAction: Int = 0  // 1=登录, 2=找回密码, 3=选择区号
    @JvmField
    var errorTipsLayout: ErrorTipsLayout? = null
    @JvmField
    var privacyCheckBox: VCheckBox? = null
    private var otherLoginWaysLayout: RelativeLayout? = null
    /**
     * Kept in viewModel.loginPresenter so it outlives a single fragment instance. onCreate either
     * creates it or reattaches it.
     */
    @JvmField
    var presenter: OAuthLoginPresenterBase? = null
    /**
     * Set only by onLoginSuccess, just before handleLoginSuccess runs.
     */
    var accountInfo: AccountInfoEx? = null
    private var onlyMsgLoginView: ClickableTextView? = null
    private var phoneInputContainer: ViewGroup? = null
    var regionCodeView: TextView? = null
    @JvmField
    var regionPhoneLayout: View? = null
    private var inputDivider: VdividerLineView? = null
    private var privacyPolicyView: CommonPrivacyView? = null
    /**
     * True when the account text is digits apart from spaces. It controls whether a region code is
     * sent, which history types are written, and what isShowing returns.
     */
    @JvmField
    var isPhoneLogin = false
    /**
     * Both receivers are held so onSaveInstanceState can write them into the bundle. onViewCreated
     * restores them and sets their fields again.
     */
    private var identifyVerifyReceiver: IdentifyVerifyResultReceiver? = null
    private var doubleVerifyReceiver: DoubleCheckResultReceiver? = null

    /**
     * Both default to empty strings and are passed unchanged as the last two arguments of
     * loginWithAccount.
     */
    @JvmField
    var extraParam1 = ""
    @JvmField
    var extraParam2 = ""

    /**
     * Returns the host's authRandomNum. Gives an empty string when the host is not a
     * BaseLoginActivity or the value is null.
     */
    override fun getOpenId(): String? {
        return (activity as? BaseLoginActivity)?.authRandomNum ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = viewModel
        // With no presenter in the view model yet, a LoginPresenter is built with the host's
        // loginType, or -100 if the host is not a BaseLoginActivity, and stored there. Otherwise
        // the stored presenter's view is pointed at this instance, because a recreated fragment is
        // a new object.
        if (vm?.loginPresenter == null) {
            presenter = LoginPresenter(this@PopupLoginPwdFragment, (activity as? BaseLoginActivity)?.loginType ?: -100).also {
                viewModel?.loginPresenter = it
            }
        } else {
            val loginPresenter = vm?.loginPresenter
            presenter = loginPresenter
            loginPresenter?.apply {
                app.switchui.CommonUtils.logByMode("LoginPresenter", "on attachView")
                view = this@PopupLoginPwdFragment
            }
        }
        // Paired with unregister in onDestroy. It is needed for identifyVerifyResult to receive
        // IdentifyEvent.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.popup_login_fragment_pwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The child fragment manager can bring back the lock and blacklist dialogs after
        // recreation. Their callbacks are not saved with them, so the next two lines set them
        // again by tag.
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentByTag("popup_pwd_account_lock") as? CommonDialog)?.callback = lockDialogListener
        (childFragmentManager.findFragmentByTag("popup_pwd_account_black_list") as? CommonDialog)?.callback = blackListDialogListener

        loginButton = view.findViewById(R.id.account_login)
        passwordInput = view.findViewById(R.id.account_password_input)
        accountInput = view.findViewById(R.id.account_num_input)
        phoneInputContainer = view.findViewById(R.id.phone_input_container)
        regionCodeView = view.findViewById(R.id.tv_region_phone_code)
        regionPhoneLayout = view.findViewById(R.id.region_phone_layout)
        errorTipsLayout = view.findViewById(R.id.account_style_tips)
        inputDivider = view.findViewById(R.id.account_input_divider)
        privacyCheckBox = view.findViewById(R.id.privacy_checkbox)
        privacyPolicyView = view.findViewById(R.id.privacy_policy_text)

        privacyPolicyView?.setHideInputKeyBoardCallback(StreamEncoderCallback(this))

        // 横屏且非展开/非平板时，键盘需要悬浮
        val context: Context? = activity
        val configuration = context?.resources?.configuration
        // Landscape on a phone (not foldable, not tablet) gives true. Landscape on an expanded
        // foldable or on a tablet gives false. Portrait always gives false, as does a missing
        // activity.
        val needFloat = context != null && configuration != null &&
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                (if (FunctionUtils.isFoldable()) !com.evmerel.account.base.utils.DeviceUtils.isFoldScreenExpanded(context) else !FunctionUtils.isTablet())
        app.switchui.CommonUtils.logByMode("PopupLoginHelper", "isKeyboardNeedFloat, $needFloat")
        if (needFloat) {
            setFloatKeyboardMode(passwordInput?.editText)
            setFloatKeyboardMode(accountInput?.editText)
        }

        privacyCheckBox?.setOnCheckedChangeListener(PwdCheckedChangeListener(this))
        accountInput?.let { input->
            input.setFormatSwitch(true)
            input.editText?.apply {
                setOnAreaChangeListener(PopupLoginOneKeyListener(1, this@PopupLoginPwdFragment))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Recomputing on every account edit keeps isPhoneLogin and the button's
                        // enabled state in step with the text.
                        updateLoginButtonState()
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            }
            input.setOnItemClickListener(PwdHistoryListener(this, input))
            input.switchListener = DispatchingCallback(2, this)
            input.setPopWindowAnchorView(phoneInputContainer)
            input.setHintText(BaseLib.getContext().resources.getString(R.string.account_phone_email_hint))
            // Type 0 history is written for phone logins in handleLoginSuccess. When it is null
            // none of the branches below run, and focusTarget stays 0.
            val history = LoginHistoryManager.getInstance().getHistoryByType(0)
            if (history != null) {
                // Arguments win over history, but only when both phone_num and areaCode are
                // non-empty. They are the same keys that sendPhoneBundle puts into its bundle.
                if (CommonUtils.isNotEmpty(arguments?.getString("phone_num")) && CommonUtils.isNotEmpty(arguments?.getString("areaCode"))) {
                    input.setTextWithoutFocus(arguments?.getString("phone_num"))
                    setRegionCode("${arguments?.getString("areaCode")}")
                    input.setViewItemBeans(history)
                    focusTarget = 2
                } else if (history.isEmpty()) {
                    focusTarget = if (TextUtils.isEmpty(viewModel?.loginAccount)) {
                        1
                    } else {
                        input.setTextWithoutFocus(viewModel?.loginAccount)
                        2
                    }
                } else {
                    input.setViewItemBeans(history)
                    // The list is known non-empty here, so index 0 exists. Only that entry's area
                    // code is applied, or an empty string if it has none.
                    setRegionCode(history[0]?.phoneAreaCode ?: "")
                    focusTarget = 2
                }
            }
            // The phone number saved in onDestroy refills the field only when it is still empty,
            // so a prefill from arguments or history takes priority.
            viewModel?.let { vm ->
                if (vm.phoneNumber != null) {
                    if (CommonUtils.isEmpty(input.text)) {
                        input.setTextWithoutFocus(vm.phoneNumber)
                    }
                }
            }
        }
        passwordInput?.let { input ->
            input.setPwdEditView(true)
            input.setHintText(BaseLib.getContext().resources.getString(R.string.toast_input_password))
            input.setSwitchPwdBtnLayoutVisibility(true)
            // Password visibility comes back from isRetained, saved in onDestroy, and is hidden
            // when there is no view model. The transformation below must match it: HideReturns
            // shows plain text and Password masks it.
            input.showPwd = viewModel?.isRetained ?: false
            input.setSwitchPwdBtnBackground(input.showPwd)
            input.editText.transformationMethod = if (input.showPwd)
                HideReturnsTransformationMethod.getInstance()
            else
                PasswordTransformationMethod.getInstance()
            input.editText.addTextChangedListener(LoginInputWatcher(1, this))
            input.focusListener = PwdInputHelper()
            // Restores the password text that onDestroy stored in requestId.
            input.setText(viewModel?.requestId)
        }
        // verifyCode holds the region code text saved in onDestroy. It is applied only when the
        // account field is still empty after prefilling.
        viewModel?.let { vm ->
            vm.verifyCode?.let { verifyCode ->
                if (CommonUtils.isEmpty(accountInput?.text)) {
                    regionCodeView?.text = verifyCode
                }
            }
        }
        // 忘记密码
        view.findViewById<ClickableTextView>(R.id.find_pwd_tv).setOnClickListener {
            // Each click starts a coroutine because the handlers suspend in awaitKeyboard.
            // lifecycleScope cancels them once the fragment is destroyed.
            lifecycleScope.launch {
                awaitPrivacyThenFindPassword()
            }
        }

        // 使用短信登录
        view.findViewById<ClickableTextView>(R.id.tv_msg_login)?.let { tv ->
            FontSizeUtils.limitFontSize(BaseLib.getContext(), tv, 5)
            tv.setOnClickListener {
                lifecycleScope.launch {
                    sendPhoneBundle()
                }
            }
        }
        otherLoginWaysLayout = view.findViewById(R.id.other_login_ways_layout)
        onlyMsgLoginView = view.findViewById(R.id.tv_only_msg_login)
        onlyMsgLoginView?.let { tv ->
            FontSizeUtils.limitFontSize(BaseLib.getContext(), tv, 5)
            tv.setOnClickListener {
                lifecycleScope.launch {
                    sendMsgLoginBundle()
                }
            }

        }

        view.findViewById<ClickableTextView>(R.id.tv_one_key_login)?.let { tv ->
            FontSizeUtils.limitFontSize(BaseLib.getContext(), tv, 5)
            tv.setOnClickListener {
                lifecycleScope.launch {
                    sendVerifyCode()
                }
            }
        }
        //验证码登录，左边设置国家区号
        regionPhoneLayout?.setOnClickListener {
            lifecycleScope.launch {
                awaitPrivacyThenOpenRegion()
            }
        }
        //密码登录
        loginButton?.let { button ->
            updateLoginButtonState()
            button.setOnClickListener {
                lifecycleScope.launch {
                    awaitPrivacyThenSubmit()
                }
            }
        }
        // A third-party entry shows the block of other login ways. Otherwise only the
        // message-login link shows, which is also the case when there is no view model.
        if (viewModel == null || !viewModel!!.isFromThirdParty) {
            otherLoginWaysLayout?.visibility = View.GONE
            onlyMsgLoginView?.visibility = View.VISIBLE
        } else {
            otherLoginWaysLayout?.visibility = View.VISIBLE
            onlyMsgLoginView?.visibility = View.GONE
        }
        // 监听隐私政策弹窗结果
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            val lifecycleOwner = viewLifecycleOwner
            val listener = PwdCheckBoxListener(this)
            // The privacy dialog is shown on the activity's fragment manager (see
            // awaitPrivacyThenSubmit), so its result is heard there. Tying the listener to
            // viewLifecycleOwner removes it when this view is destroyed.
            fragmentManager.setFragmentResultListener(
                "privacy_dialog_request",
                lifecycleOwner,
                CallbackAdapter(0, listener)
            )
        }

        presenter?.reportPwdLoginPageIn()

        // 从保存的状态中恢复 ResultReceiver，并重新绑定输入框与 presenter
        if (savedInstanceState != null) {
            // Only the ResultReceiver's own binder is written to the parcel, not the password
            // input or presenter fields. Those are set again from this instance.
            val restoredDoubleVerify = savedInstanceState.getParcelable<DoubleCheckResultReceiver>("doubleVerifyResultReceiver")
            if (restoredDoubleVerify != null) {
                restoredDoubleVerify.passwordInput = this@PopupLoginPwdFragment.passwordInput
                restoredDoubleVerify.presenter = this@PopupLoginPwdFragment.presenter
                doubleVerifyReceiver = restoredDoubleVerify
            }
            val restoredIdentifyVerify = savedInstanceState.getParcelable<IdentifyVerifyResultReceiver>("identifyVerifyResultReceiver")
            if (restoredIdentifyVerify != null) {
                restoredIdentifyVerify.presenter = this@PopupLoginPwdFragment.presenter
                identifyVerifyReceiver = restoredIdentifyVerify
            }
        }

        // With a privacy check, the checkbox is shown and its checked state comes from
        // viewModel.isLoading, or false without a view model. Otherwise the checkbox is hidden.
        if (shouldCheckPrivacy()) {
            privacyPolicyView?.setCheckPrivacy(1)
            privacyCheckBox?.visibility = View.VISIBLE
            privacyCheckBox?.isChecked = viewModel?.isLoading ?: false
        } else {
            privacyPolicyView?.setCheckPrivacy(0)
            privacyCheckBox?.visibility = View.GONE
        }
        // Reports page-in here only when the keyboard is already showing and privacy has been
        // agreed.
        if (isKeyboardShowing() && PrivacyUtils.isPrivacyAgreed()) {
            onAllPermissionsGranted()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(200)
            app.switchui.CommonUtils.logByMode("PopupLoginPwdFragment", "showKeyBoard")
            // Runs 200 ms after resume. A focusTarget of 0 matches no branch, so no field takes
            // focus.
            when (focusTarget) {
                1 -> accountInput?.editText?.requestFocus()
                2 -> passwordInput?.editText?.requestFocus()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A receiver that was never created is stored as null. onViewCreated skips null entries
        // when restoring.
        outState.putParcelable("doubleVerifyResultReceiver", doubleVerifyReceiver)
        outState.putParcelable("identifyVerifyResultReceiver", identifyVerifyReceiver)
    }

    override fun onPause() {
        super.onPause()
        hideInputKeyboard()
        accountInput?.setToggleButtonChecked(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These four values feed the next onViewCreated: password visibility, password text,
        // account text and region code text. Each becomes null or false when its view is missing.
        viewModel?.let {
            it.isRetained = passwordInput?.showPwd ?: false
            it.requestId = passwordInput?.text
        }
        viewModel?.phoneNumber = accountInput?.text
        viewModel?.verifyCode = regionCodeView?.text?.toString()
        EventBus.getDefault().unregister(this)
        highRiskLauncher.unregister()
        bindPhoneLauncher.unregister()
        verifyLauncher.unregister()
        regionLauncher.unregister()
        presenter?.initView(this)
    }

    override fun finish() {
        (activity as? PopupLoginActivity)?.finishActivityWithCancelCallback(false)
    }

    fun updateLoginButtonState() {
        val inputPhoneNumber = accountInput?.text ?: ""
        // Example: "12 34" counts as a phone number. With no region code shown, the button needs
        // isMobileNumber to pass plus a non-empty password. With any region code, or for a
        // non-digit account such as "a@b", both fields only need to be non-empty.
        isPhoneLogin = apk.zip.CommonUtils.isDigitsIgnoringSpaces(inputPhoneNumber)
        loginButton?.isEnabled = if (isPhoneLogin && regionCodeView?.text.isNullOrEmpty()) {
            apk.zip.CommonUtils.isMobileNumber(accountInput?.text ?: "") &&
                    !TextUtils.isEmpty(passwordInput?.text ?: "")
        } else {
            !TextUtils.isEmpty(accountInput?.text ?: "") &&
                    !TextUtils.isEmpty(passwordInput?.text ?: "")
        }
    }

    override fun onAllPermissionsGranted() {
        super.onAllPermissionsGranted()
        presenter?.reportPageIn("", loginPkgName, fromDetail, "", "")
    }

    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        // Resumes the action saved in pendingAction. 1 submits with an empty source, 2 reports the
        // click and opens find password, and 3 opens the region picker. None of these paths
        // repeats the network check done by the awaitPrivacyThen* methods.
        when (pendingAction) {
            1 -> submitLogin("")
            2 -> {
                presenter?.reportPwdLoginBtnClick()
                openFindPasswordPage()
            }
            3 -> openRegionPicker()
        }
    }

    /**
     * The launchers are created as property initializers, so they exist before the fragment is
     * created, which the Activity Result API requires. Their results go to the callback objects
     * passed in.
     */
    private val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PwdLoginResultHandler(0, this) as ActivityResultCallback<ActivityResult>
    )
    private val regionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ForwardingCallback(this) as ActivityResultCallback<ActivityResult>
    )
    private val bindPhoneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActionCallback(1, this) as ActivityResultCallback<ActivityResult>
    )
    private val highRiskLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackAdapter(1, this) as ActivityResultCallback<ActivityResult>
    )

    //显示账安全检验弹窗
    override fun onLoginSubmit(randomNum: String?, phoneNumEncrypt: String?, phoneNum: String?, areaCode: String?) {
        // Shows the account safety check. `&&` binds tighter than `||`, so this returns when the
        // host is finishing or when randomNum is an empty string. A null randomNum carries on. The
        // receiver is kept in identifyVerifyReceiver, which onSaveInstanceState writes into the
        // bundle.
        VLog.i("PopupLoginPwdFragment", "------verifyAccount()------------ ")
        val activity = activity
        if (activity != null && activity.isFinishing || randomNum != null && randomNum.length == 0) {
            return
        }
        this.activity?.let {
            val receiver = IdentifyVerifyResultReceiver(MainHandlerHolder.getMainHandler())
            receiver.presenter = presenter
            identifyVerifyReceiver = receiver
            IdentifyVerifyNavigator.openIdentifyVerifyForLogin(
                it, randomNum, phoneNumEncrypt, phoneNum, areaCode,
                isPhoneLogin, 0
            )
        }
    }

    override fun onAccountInfoLoaded(accountInfoEx: AccountInfoEx?) {
        handleLoginSuccess(accountInfoEx)
    }

    //登录成功执行的操作
    private fun handleLoginSuccess(accountInfoEx: AccountInfoEx?) {
        // A null result skips every step below, but showHostVerify is still scheduled.
        if (accountInfoEx != null) {
            NotificationHelper.notifyAccountInfo(accountInfoEx)
            // The typed password text, or an empty string, is passed along with the account's
            // vivotoken.
            LoginStateManager.getInstance().updatePassword(passwordInput?.text ?: "", accountInfoEx.vivotoken)
            LoginStateManager.getInstance().onUserLogin(
                -1,
                accountInfoEx,
                fromContext,
                loginPkgName,
                fromDetail,
                true,
                4001,
                accountInput?.text
            )
            presenter?.reportLoginResult("", true)
            // Closes every other activity tracked by the guide manager except PopupLoginActivity.
            LoginGuideManager.getInstance()
                    .finishOtherActivities(PopupLoginActivity::class.java.name)
            // A phone login writes the account and region code to history types 0 and 3, but only
            // when a region code is shown. Any other account goes to type 1 with no area code. A
            // phone login with no region code writes nothing.
            if (isPhoneLogin) {
                val areaCode = regionCodeView?.text
                if (!TextUtils.isEmpty(areaCode)) {
                    LoginHistoryManager.getInstance().addHistoryByType(
                            0,
                        AccountHistoryBean(
                            accountInput?.text ?: "",
                            areaCode?.toString() ?: ""
                        )
                    )
                    LoginHistoryManager.getInstance().addHistoryByType(
                            3,
                        AccountHistoryBean(accountInput?.text ?: "", areaCode?.toString() ?: "")
                    )
                }
            } else {
                LoginHistoryManager.getInstance().addHistoryByType(1, AccountHistoryBean(accountInput?.text ?: ""))
            }
        }
        // Waits 300 ms, then calls showHostVerify. This runs whether or not account info arrived.
        lifecycleScope.launch {
            delay(300)
            showHostVerify()
        }
    }

    //双重校验弹窗
    override fun refreshAccount(accountInfo: AccountInfoEx) {
        // Opens the double verification dialog with the account's randomNum, type 4 and phone
        // fields. The receiver is passed along and also kept for saving.
        app.switchui.CommonUtils.logByMode("PopupLoginPwdFragment", "showDoubleVerifyDialog")
        activity?.let {
            val receiver = DoubleCheckResultReceiver(MainHandlerHolder.getMainHandler())
            receiver.passwordInput = passwordInput
            receiver.presenter = presenter
            doubleVerifyReceiver = receiver
            DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
                it, accountInfo.randomNum, 4,
                accountInfo.phoneNumEncrypt, accountInfo.phoneNum, accountInfo.areaCode, 0, doubleVerifyReceiver)
        }
    }

    // 双重校验返回的 ResultReceiver，通过 Parcelable 接口跨进程/进程重建恢复
    class DoubleCheckResultReceiver : ResultReceiver {
        var passwordInput: CustomEditView? = null
        var presenter: OAuthLoginPresenterBase? = null

        constructor(handler: Handler?) : super(handler)

        /**
         * RESULT_OK with data passes "accountInfo" to the presenter, as null if it is missing or
         * not an AccountInfoEx. RESULT_OK without data does nothing. Any other code only clears
         * focus from the password field.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    presenter?.let {
                        val accountInfo = resultData.getSerializable("accountInfo") as? AccountInfoEx
                        it.notifyAccountInfo(accountInfo)
                    }
                }
            } else {
                passwordInput?.clearFocus()
            }
        }
    }

    // 身份验证返回的 ResultReceiver，通过 Parcelable 接口跨进程/进程重建恢复
    class IdentifyVerifyResultReceiver : ResultReceiver {
        var presenter: OAuthLoginPresenterBase? = null

        constructor(handler: Handler?) : super(handler)

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            // Notifies the presenter only when the outer code is RESULT_OK, data is present and
            // the inner "resultCode" is 0, which is also the value used when it is absent. Any
            // other inner code is only logged.
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                val accountInfo = resultData.getSerializable("verifyResult") as? AccountInfoEx
                val retCode = resultData.getInt("resultCode", 0)
                app.switchui.CommonUtils.logByMode("PopupLoginPwdFragment", "onActivityResult()," +
                        "IDENTIFY_VERIFY_REQUEST, simAccountInfo= $accountInfo")
                if (retCode == 0) {
                    presenter?.notifyAccountInfo(accountInfo)
                }
            }
        }
    }

    //提交用户名以及密码，进行登录
    fun submitLogin(loginSource: String?) {
        // Only a phone login sends a region code. A missing region view gives the string "null"
        // here.
        val phoneNumber = accountInput?.text ?: ""
        val regionCode = (if (isPhoneLogin) {
            "${regionCodeView?.text}"
        } else {
            ""
        })
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passwordInput?.text ?: "")) {
            // isPhoneLogin ignores spaces but isDigitsOnly does not. So "12 34" enables the
            // button, yet submitting it shows the phone-format error.
            if (isPhoneLogin && !apk.zip.CommonUtils.isDigitsOnly(phoneNumber)) {
                setLayoutMode(R.string.msg_login_phone_error, 0)
            } else {
                var code: String? = regionCode
                if (!TextUtils.isEmpty(code)) {
                    // Removes every plus sign, so "+86" is sent as "86".
                    code = code?.replace("+", "")
                }
                presenter?.loginWithAccount(phoneNumber, code, passwordInput?.text ?: "", loginSource, extraParam1, extraParam2)
                PrivacyUtils.initPrivacyAgreement(BaseLib.getContext())
            }
        } else {
            setLayoutMode(R.string.account_loginempty_wrong, 0)
        }
    }

    override fun isShowing(): Boolean {
        // Reports whether the current account text counts as a phone login.
        return isPhoneLogin
    }

    //设置国家区号
    fun setRegionCode(areaCode: String?) {
        regionCodeView?.text = areaCode
        val layout = regionPhoneLayout
        // The accessibility text drops the code's first character. For "+86" it reads "<area code
        // label>,86,<button label>". An empty code leaves the previous description in place.
        if (layout != null && areaCode != null && !TextUtils.isEmpty(areaCode) && areaCode.length >= 1) {
            val text = "${BaseLib.getContext().getString(R.string.area_code)},${areaCode.substring(1)}" +
                    ",${BaseLib.getContext().getString(R.string.region_code_down_btn_des)}"
            layout.contentDescription = text
        }
    }

    //打开国家区号界面
    private fun openRegionPicker() {
        activity?.let {
            val intent = Intent(it, ChoseRegionActivity::class.java)
            // The picked region comes back through regionLauncher to ForwardingCallback. The enter
            // animation is found by name in the platform resources, and the lookup gives 0 if no
            // such animation exists.
            intent.putExtra("choseType", 1)
            if (it is BaseDialogActivity) {
                it.putCommonExtras(intent)
            }
            regionLauncher.launch(intent)
            activity?.let { current ->
                current.overridePendingTransition(
                    current.resources.getIdentifier("activity_open_enter", "anim", "android"), 0
                )
            }
        }
    }

    // 打开找回密码界面
    private fun openFindPasswordPage() {
        activity?.let {
            val account = accountInput?.text
            val regionCode = regionCodeView?.text
            val areaCode = regionCode?.toString() ?: ""
            // The account text, the region code (or an empty string when there is no region view)
            // and the input's secret-account flag are passed to the find-password page.
            var isSecretAccount: Boolean? = null
            isSecretAccount = accountInput?.isSecretAccount
            FindPasswordNavigator.openFindPasswordWithAccount(it, account, areaCode, isSecretAccount)
            activity?.let { current ->
                current.overridePendingTransition(
                    current.resources.getIdentifier("activity_open_enter", "anim", "android"), 0
                )
            }
        }
    }

    override fun setNickname(nickName: String?) {
        activity?.let {
            // Shows the blacklist dialog with nickName as its message. It cannot be cancelled, so
            // the user must pick a button. Its tag is the one matched in blackListDialogListener
            // and used again in onViewCreated after recreation.
            val dialog = DialogHelper.showAlertDialog(
                    it, childFragmentManager,
                "popup_pwd_account_black_list", getString(R.string.popup_pwd_login_black_list_title), nickName ?: "",
                getString(R.string.verify_btn_find_password), getString(R.string.cancle), true
            )
            dialog.callback = blackListDialogListener
            dialog.setCancelable(false)
        }
    }

    override fun showToast(randomNum: String?) {
        activity?.let {
            // Opens the high-risk check page with randomNum, or an empty string. Its result
            // reaches the CallbackAdapter through highRiskLauncher.
            val intent = Intent(it, AuthenticationForPwdHighRiskActivity::class.java)
            intent.putExtra("randomNum", randomNum ?: "")
            if (it is BaseDialogActivity) {
                it.putCommonExtras(intent)
            }
            highRiskLauncher.launch(intent)
        }
    }

    override fun getCommonParams(): HashMap<String, String> {
        // Falls back to an empty map when the host is not a BaseLoginActivity.
        return (activity as? BaseLoginActivity)?.getCommonParams() ?: HashMap()
    }

    override fun buildRequest(request: HashMap<*, *>?): Map<*, *> {
        // Falls back to an empty map when the host is not a PopupLoginActivity.
        return (activity as? PopupLoginActivity)?.buildRequest(request)
                ?: HashMap<Any?, Any?>()
    }

    override fun showMessage(randomNum: String?, openId: String?) {
        activity?.let {
            val bindOpenId = openId ?: ""
            val intent = Intent(it, AccountBindPhoneActivity::class.java)
            // Forces the phone binding page with the given randomNum and openId, using an empty
            // string when openId is null.
            intent.putExtra("randomNum", randomNum)
            intent.putExtra("forcebind", true)
            intent.putExtra("openid", bindOpenId)
            if (it is BaseDialogActivity) {
                it.putCommonExtras(intent)
            }
            bindPhoneLauncher.launch(intent)
        }
    }

    override fun setInputEnabled(verifyUrl: String? , showFindPsw: Boolean ) {
        // Reports login failure code "10212", then shows the lock dialog. Its positive button
        // switches to message login and its negative button opens find password.
        presenter?.reportLoginResult("10212", false)
        activity?.let {
            val dialog = DialogHelper.showAlertDialog(
                    it, childFragmentManager,
                "popup_pwd_account_lock", getString(R.string.account_locked_tip), getString(R.string.account_locked_msg),
                getString(R.string.account_msg_login), getString(R.string.verify_btn_find_password), true
            )
            dialog.callback = lockDialogListener
            dialog.setCancelable(false)
        }
    }

    override fun onBindResult(randomNum: String?, sdkUrl: String?, paramString: String?) {
        VLog.i("PopupLoginPwdFragment", "showVerifyActivity(), sdkUrl=$sdkUrl")
        val activity = activity
        if (activity != null && activity.isFinishing) {
            return
        }
        // Keeps the random number in the fragment's arguments, which are saved with the fragment.
        // Nothing is kept when there are no arguments.
        arguments?.putString("picVerifyRandomNum", randomNum)
        this.activity?.let {
            val intent = Intent(it, VerifyPopupActivity::class.java)
            // Opens the verify page with type 7 and no animation. Its result comes back through
            // verifyLauncher to PwdLoginResultHandler.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("jsurl", sdkUrl)
            intent.putExtra("paramString", paramString)
            intent.putExtra("type", 7)
            if (it is BaseDialogActivity) {
                it.putCommonExtras(intent)
            }
            verifyLauncher.launch(intent)
        }
    }

    override fun showHint(message: String?) {
        // Always makes the tip visible, and keeps the previous text when the message is null.
        showErrorTips(message?: "", true)
    }

    override fun onItemSelected(freezeId: String? , isReleaseToken: Boolean ) {
        val parentActivity = activity
        // No dialog is shown without a host activity or a freeze id.
        if (parentActivity != null && freezeId != null) {
            AccountFreezeDialog.showDialog(
                parentActivity,
                childFragmentManager,
                "popup_pwd_account_freeze",
                freezeId,
                isReleaseToken
            )
        }
    }

    // 显示密码
    override fun dismiss() {
        // Setting showPwd here means onDestroy saves the visible state into isRetained.
        passwordInput?.apply {
            this.showPwd = true
            setSwitchPwdBtnBackground(true)
            setPasswordVisible(true)
        }
    }

    //显示错误提示信息
    fun showErrorTips(msg: String, isShow: Boolean) {
        errorTipsLayout?.let {
            // An empty message keeps the previous text but still switches visibility and the
            // divider colour.
            if (!TextUtils.isEmpty(msg)) {
                it.setErrorTipsText(msg)
            }
            if (isShow) {
                inputDivider?.setColorWhiteToRed(true)
                it.setErrorTipsVisible(true)
                // 开启读屏时，把焦点移到错误提示上并播报
                if (FunctionUtils.sMIsTalkbackEnable) {
                    passwordInput?.clearFocus()
                    it.requestFocus()
                    it.announceForAccessibility(msg)
                }
            } else {
                inputDivider?.setColorWhiteToRed(false)
                it.setErrorTipsVisible(false)
            }
        }
    }

    @Subscribe
    fun identifyVerifyResult(identifyEvent: IdentifyEvent) {
        VLog.i("PopupLoginPwdFragment", "identifyVerifyResult(), identifyEvent: $identifyEvent")
        // Passes the event's code as a string, together with its success flag, to the result
        // report.
        presenter?.reportLoginResult(identifyEvent.mCode.toString(), identifyEvent.mIssuc)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes the account history dropdown so it is not left anchored to a layout that is about
        // to change.
        accountInput?.dismissPopup()
    }

    override fun onLoginSuccess(resultCode: Int, intent: AccountInfoEx?, loginMsg: String?) {
        // A null result is ignored here, so unlike handleLoginSuccess with null, showHostVerify is
        // not scheduled.
        if (intent != null) {
            accountInfo = intent
            LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, "")
            handleLoginSuccess(accountInfo)
        }
    }

    private val lockDialogListener = object : CommonDialog.CommonDialogCallback {
        override fun onCommonPositiveClick(tag: String?) {
            // The tag check keeps this shared callback from acting on clicks from other dialogs.
            // The positive button sends an empty bundle with code 2, the same code used to switch
            // to message login.
            if ("popup_pwd_account_lock" == tag) {
                val b=Bundle()
                sendToHost(2,b)
            }
        }
        override fun onCommonNegativeClick(tag: String?) {
            if ("popup_pwd_account_lock" == tag) {
               openFindPasswordPage()
            }
        }
    }

    private val blackListDialogListener= object : CommonDialog.CommonDialogCallback {
        override fun onCommonPositiveClick(tag: String?) {
            // Only the blacklist dialog's positive button acts, by opening find password.
            if ("popup_pwd_account_black_list" == tag) {
                openFindPasswordPage()
            }
        }
    }


    //切换到短信登录，携带已输入的手机号和区号
    suspend fun sendPhoneBundle() {
        // Switches to message login. The bundle carries phone_num and areaCode only when the
        // account is non-empty, a region code is shown and this is a phone login. Otherwise it is
        // sent empty.
        awaitKeyboard()
        val bundle = Bundle()
        if (CommonUtils.isNotEmpty(accountInput?.text)) {
            if (CommonUtils.isNotEmpty(regionCodeView?.text) && isPhoneLogin) {
                bundle.putString("phone_num", accountInput?.text)
                bundle.putString("areaCode", "${regionCodeView?.text}")
            }
        }
        sendToHost(2, bundle)
    }

    //仅短信登录入口，上报点击后切换到短信登录
    suspend fun sendMsgLoginBundle() {
        awaitKeyboard()
        // Same as sendPhoneBundle, except the message-login click is reported first.
        presenter?.reportMsgLogBtnClick()
        val bundle = Bundle()
        if (CommonUtils.isNotEmpty(accountInput?.text)) {
            if (CommonUtils.isNotEmpty(regionCodeView?.text) && isPhoneLogin) {
                bundle.putString("phone_num", accountInput?.text)
                bundle.putString("areaCode", "${regionCodeView?.text}")
            }
        }
        sendToHost(2, bundle)
    }

    //切换到一键登录
    suspend fun sendVerifyCode() {
        awaitKeyboard()
        // Reports the switch, then asks the host for code 1, the one-key login page.
        presenter?.reportPwdToOneKeyClick()
        sendToHost(1)
    }

    suspend fun awaitPrivacyThenSubmit() {
        awaitKeyboard()
        pendingAction = 1
        // Checks run in this order: the checkbox gate, then privacy agreement, then network. The
        // privacy dialog is shown unless viewModel.isLoading is true, and the method returns
        // without logging in. pendingAction is already 1, so agreeing resumes the submit.
        if (shouldCheckPrivacy() && viewModel?.isLoading != true) {
            activity?.let {
                PopupLoginPrivacyDialog.Launcher.show(it, it.supportFragmentManager)
                presenter?.reportPrivacyShow()
            }
            return
        }
        if (!PrivacyUtils.isPrivacyAgreed()) {
            // When privacy is not agreed, the host either shows its privacy dialog or is told the
            // keyboard changed. No login is attempted.
            if (shouldShowPrivacy()) {
                (activity as? BaseLoginActivity)?.showPrivacyPolicyDialog(true)
            } else {
                notifyHostKeyboardChanged()
            }
            return
        }
        // 检查网络
        val loginActivity = activity as? BaseLoginActivity
        // Stops when the host reports no network. A host that is not a BaseLoginActivity skips
        // this check.
        if (loginActivity != null && !loginActivity.checkNetworkShowDialog()) return
        submitLogin("")
    }

    suspend fun awaitPrivacyThenFindPassword() {
        awaitKeyboard()
        pendingAction = 2
        // There is no checkbox gate here. If privacy has not been agreed but shouldShowPrivacy is
        // false, the page still opens after the network check.
        if (!PrivacyUtils.isPrivacyAgreed() && shouldShowPrivacy()) {
            (activity as? BaseLoginActivity)?.showPrivacyPolicyDialog(true)
            return
        }
        val loginActivity = activity as? BaseLoginActivity
        if (loginActivity != null && !loginActivity.checkNetworkShowDialog()) return
        presenter?.reportPwdLoginBtnClick()
        openFindPasswordPage()
    }

    suspend fun awaitPrivacyThenOpenRegion() {
        awaitKeyboard()
        pendingAction = 3
        // Unlike login and find password, opening the region picker has no network check.
        if (!PrivacyUtils.isPrivacyAgreed() && shouldShowPrivacy()) {
            (activity as? BaseLoginActivity)?.showPrivacyPolicyDialog(true)
            return
        }
        openRegionPicker()
    }

}
