/*
 * Shows the SMS verification-code step inside the popup login host for the phone number, region
 * code and random number taken from the fragment arguments. Once the code is fully entered it goes
 * to the presenter's requestLogin. Presenter callbacks then lead to a double-check verify dialog,
 * a new-device confirm dialog, a replay-account screen, a captcha popup or a freeze dialog. The
 * presenter is cached in the view model and must be set in onCreate before onViewCreated and later
 * callbacks use it. Activity results return through launchers registered at construction, and the
 * double-verify receiver is saved with the instance state and rewired on restore.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms


import logging.LogUtils
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchItemTextHelpers
import androidx.appcompat.widget.RequestTextHelpers
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.DataLog
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.widget.ClickableTextView
import com.evmerel.account.base.widget.VerificationCodeInputEditView
import com.evmerel.account.base.widget.VerifyCodeTimerTextView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.home.ui.MultiActionClickListener
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.AccountSwitchView
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity
import com.evmerel.account.feature.login.popuplogin.dialog.AccountFreezeDialog
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity
import com.evmerel.account.feature.login.web.AuthenticationWebActivity
import com.evmerel.account.feature.login.web.MsgNotGetActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

import com.evmerel.account.base.widget.dialog.common.CommonDialog
import app.navigation.DoubleCheckVerifyNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import account.login.BaseLoginActivity
import account.popuplogin.AbsPopupLoginFragment
import account.login2.LoginStateManager
import base.BaseActivity
import app.account.ui.BaseDialogActivity

import java.util.Locale

/**
 * The presenter drives this view through the AccountSwitchView callbacks, many of which do nothing
 * here, and the code input reports completion and edits through OnCodeFinishListener.
 */
class PopupLoginSmsCodeFragment : AbsPopupLoginFragment(),
    AccountSwitchView, VerificationCodeInputEditView.OnCodeFinishListener {

    /**
     * These three are filled from the arguments in onViewCreated. Spaces are removed from phoneNum
     * before it is sent, and the region code goes through stripPlusPrefix.
     */
    @JvmField
    var phoneNum: String? = null
    @JvmField
    var randomNum: String? = null
    @JvmField
    var phoneRegionCode: String? = null

    private var loginMsgVerifyCodeTips: TextView? = null
    private var errorTips: TextView? = null
    @JvmField
    var verificationCodeInput: VerificationCodeInputEditView? = null
    @JvmField
    var verifyCodeTimer: VerifyCodeTimerTextView? = null
    private var msgNotGet: ClickableTextView? = null

    /**
     * Created in onLoginCompleted, saved in onSaveInstanceState, and restored in onViewCreated,
     * where its input view and presenter are set again.
     */
    private var doubleVerifyResultReceiver: ResultReceiver? = null
    /**
     * Set by handleBackPressed so that the next onStop leaves the keyboard alone once, after which
     * it is reset to false.
     */
    private var skipNextResume: Boolean = false

    @JvmField
    var presenter: AuthLoginPresenterBase? = null

    /**
     * Registered as a property initializer, so registration happens before the fragment starts, as
     * registerForActivityResult requires. It starts the captcha popup from showCaptchaPopup and
     * hands the result to PopupCallbackDispatcher(1, this). onDestroy unregisters all three
     * launchers.
     */
    private val verifyCodeCaptchaActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PopupCallbackDispatcher(1, this)
    )

    /**
     * Runs when the authentication web page returns. It waits for the keyboard, then fast-logs in
     * with the account name and region code held in the arguments and the randomNum from the
     * result intent.
     */
    private val authenticationWebActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        lifecycleScope.launch {
            awaitKeyboard()
            val intent = SecureIntent.wrap(result.data)
            presenter?.onFastLogin(
                arguments?.getString(KEY_ACCOUNT_NAME),
                apk.zip.CommonUtils.stripPlusPrefix(arguments?.getString("phoneRegionCode")),
                "",
                intent.getStringExtra("randomNum")
            )
        }
    }

    /**
     * Starts the replay-account screen for reply code 10152, and SmsCodeDispatchCallback(0, this)
     * handles its result.
     */
    private val loginReplayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SmsCodeDispatchCallback(0, this) as ActivityResultCallback<ActivityResult>
    )

    /**
     * Callback for the new-device confirm dialog. It is attached when the dialog is shown and
     * again in onViewCreated, because the child fragment manager can restore the dialog after
     * recreation while this listener is a new object.
     */
    private val doubleConfirmListener = object : CommonDialog.CommonDialogCallback {
        override fun onCommonPositiveClick(tag: String) {
            // Clicks from dialogs with any other tag are ignored.
            if (TAG_DIALOG_SMS_AUTH_DOUBLE_CONFIRM != tag) return
            // This is the stName that onSdkResult stored for reply code 10153. If it is missing,
            // no web page is opened.
            val stoken = arguments?.getString(KEY_DOUBLE_RANDOM_NUM, "")
            if (CommonUtils.isEmpty(stoken)) {
                LogUtils.logByMode(TAG, "authenticationDoubleConfirmClickListener, check null. skip")
                return
            }
            presenter?.reportNewDeviceDialogClick()
            activity?.let {
                val intent = AuthenticationWebActivity.createIntent(it, stoken, "")
                // Hosts of type BaseDialogActivity copy their common extras into the intent before
                // launch.
                if (it is BaseDialogActivity) {
                    it.putCommonExtras(intent)
                }
                authenticationWebActivityLauncher.launch(intent)
            }
        }

        override fun onCommonNegativeClick(tag: String?) {
            // Cancel clears the typed code so the user can enter it again.
            verificationCodeInput?.clearText()
        }
    }

    companion object {
        private const val TAG = "LoginSmsCodeFragment"

        /**
         * onSdkResult writes these two keys into the arguments at runtime, so the values travel
         * with the fragment's arguments bundle.
         */
        private const val KEY_DOUBLE_RANDOM_NUM = "authenticationRandomNumber"
        private const val KEY_ACCOUNT_NAME = "authenticationPhoneNumber"
        private const val KEY_LOGIN_HAS_SEND_MSG = "hasSendMsg"

        private const val TAG_DIALOG_SMS_AUTH_DOUBLE_CONFIRM = "sms_authentication_double_confirm"
    }

    /**
     * Posts its result on the handler given to it, which is the main looper in onLoginCompleted.
     * The fragment sets its input view and presenter fields after creation and after restore.
     */
    class SmsDoubleVerifyResultReceiver(handler: Handler) : ResultReceiver(handler) {
        var codeInputView: VerificationCodeInputEditView? = null
        var verifyPresenter: AuthLoginPresenterBase? = null

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            DataLog.logWithIndex(resultCode, TAG, StringBuilder("resultCode:"))
            // A RESULT_OK result whose "accountInfo" extra is an AccountInfoEx is forwarded to the
            // presenter, and a missing extra or one of another type is dropped. Any other result
            // code clears the code input.
            if (resultCode == Activity.RESULT_OK) {
                val account: AccountInfoEx? = resultData?.getSerializable("accountInfo") as? AccountInfoEx
                account?.let { verifyPresenter?.onAccountInfo(it) }
            } else {
                codeInputView?.clearText()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("doubleVerifyResultReceiver", doubleVerifyResultReceiver)
    }

    /**
     * Saves the timer's current time into the view model so onViewCreated can resume the countdown
     * with setTotalTime instead of starting over.
     */
    override fun onStop() {
        super.onStop()
        verifyCodeTimer?.let {
            viewModel?.lastRequestTime = it.getCurTime()
        }

        // The keyboard is hidden unless a back press came just before, and in that case the flag
        // is only cleared.
        if (!skipNextResume) {
            hideInputKeyboard()
        } else {
            skipNextResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rewires a confirm dialog that survived recreation to this instance's listener.
        val dialog = childFragmentManager.findFragmentByTag(TAG_DIALOG_SMS_AUTH_DOUBLE_CONFIRM) as? CommonDialog
        dialog?.callback = doubleConfirmListener

        // hasSendMsg is only logged.
        var hasSendMsg: Boolean = false
        arguments?.let {
            phoneNum = it.getString("phoneNum")
            randomNum = it.getString("randomNum")
            phoneRegionCode = it.getString("phoneRegionCode")
            hasSendMsg = it.getBoolean(KEY_LOGIN_HAS_SEND_MSG, false)
        }

        setHostVisibility(View.VISIBLE)

        loginMsgVerifyCodeTips = view.findViewById(R.id.login_msg_verify_code_tips)
        errorTips = view.findViewById(R.id.error_tips)
        verificationCodeInput = view.findViewById(R.id.verification_code)
        verifyCodeTimer = view.findViewById(R.id.tv_get_verification_code)
        msgNotGet = view.findViewById(R.id.msg_not_get)
        verificationCodeInput?.setOnCodeFinishListener(this)

        DataLog.logBoolean("hasSendMsg:", TAG, hasSendMsg)

        // A stored request time is loaded into the timer before the countdown starts. Without one,
        // the timer's own default applies.
        viewModel?.lastRequestTime?.let {
            verifyCodeTimer?.setTotalTime(it)
        }
        verifyCodeTimer?.startCountdown()

        // Captcha is closed only when a usable SIM is present and READ_SMS is granted.
        if (FunctionUtils.hasSimAndEnable(context) &&
            PermissionsHelper.isPermissionGranted(android.Manifest.permission.READ_SMS)
        ) {
            presenter?.closeCaptcha()
        }

        verifyCodeTimer?.setOnClickListener(MultiActionClickListener(2, this))

        // The tips text and its content description are built only for a non-empty phone number.
        phoneNum?.takeIf { it.isNotEmpty() }?.let {
            loginMsgVerifyCodeTips?.apply {
                val pre = phoneRegionCode
                val mNumber = FunctionUtils.formatPhone(phoneNum?.replace(" ", ""))
                // Bidi-wrapped number that gets highlighted inside the tips text
                val word = FunctionUtils.wrapBidiText(this@PopupLoginSmsCodeFragment.context, " $pre $mNumber")
                val tips = getString(R.string.login_msg_verify_code_tips, word)
                val builder = SpannableStringBuilder(tips)
                // The span covers the bidi-wrapped number inside the formatted tips. If word is
                // null or not found, indexOf gives -1, setSpan throws, the exception is logged,
                // and the text is shown without the colour span.
                try {
                    builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#000000")),
                        tips.indexOf(word!!),
                        tips.indexOf(word) + word.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    VLog.e("PhoneRegisterCheckCodeActivity", "", e)
                }
                text = builder
            }

            // Builds the accessibility description. Runs of two or more letters get the "[h1]"
            // prefix, and runs of two or more digits get "[n3]" on an English system locale or
            // "[n1]" otherwise. For example, "13800001111" on a non-English locale becomes
            // "[n1]13800001111".
            loginMsgVerifyCodeTips?.apply {
                val regionCode = phoneRegionCode
                var phoneNumber = phoneNum?.replace(" ", "")
                if (!TextUtils.isEmpty(phoneNumber)) {
                    val numberDescriptionFormat =
                        if (Locale.ENGLISH.language == androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.language) "[n3]" else "[n1]"
                    try {
                        phoneNumber = phoneNumber!!
                            .replace("([a-zA-Z]{2,})".toRegex(), "[h1]\$1")
                            .replace("([0-9]{2,})".toRegex(), numberDescriptionFormat + "\$1")
                    } catch (ignore: Exception) {
                    }
                }
                val contentDescription = String.format(SearchItemTextHelpers.concat2(regionCode, phoneNumber))
                setContentDescription(contentDescription)
            }
        }

        // Opens the help page for a code that did not arrive, after the keyboard settles. This
        // happens only when the host is a BaseActivity.
        msgNotGet?.setOnClickListener {
            (activity as? BaseActivity)?.apply {
                lifecycleScope.launch {
                    awaitKeyboard()
                    startActivity(Intent(this@apply, MsgNotGetActivity::class.java))
                }
            }
        }

        // The page-in report from onAllPermissionsGranted is sent only once the privacy terms are agreed and
        // the host keyboard is shown. Otherwise onPrivacyDialogAgree does it later.
        if (isKeyboardShowing() && PrivacyUtils.isPrivacyAgreed()) {
            onAllPermissionsGranted()
        }

        // A restored receiver gets the new view and presenter and is kept so it can be saved
        // again.
        savedInstanceState?.getParcelable<SmsDoubleVerifyResultReceiver>("doubleVerifyResultReceiver")?.let {
            it.codeInputView = verificationCodeInput
            it.verifyPresenter = presenter
            doubleVerifyResultReceiver = it
        }
    }

    /**
     * resId 0 starts the countdown, 10117 restarts it, and any other value is ignored.
     */
    override fun onTimerState(resId: Int) {
        when (resId) {
            0 -> {
                verifyCodeTimer?.startCountdown()
            }

            10117 -> {
                verifyCodeTimer?.restartCountdown()
            }

            else -> {}
        }
    }

    /**
     * Typing again after an error hides the error line that showOperatorErrorMessage made visible.
     */
    override fun onEditAfterError(verifyCode: String) {
        errorTips?.visibility = View.GONE
    }

    /**
     * A null or empty code only switches the layout mode. A full code waits for the keyboard,
     * sends the page and click reports, hides the error, and requests login. For example, phoneNum
     * "138 0000 1111" is sent as "13800001111" together with randomNum.
     */
    override fun onCodeComplete(verifyCode: String?) {
        if (verifyCode.isNullOrEmpty()) {
            setLayoutMode(R.string.register_account_verify_input, 0)
        } else {
            lifecycleScope.launch {
                awaitKeyboard()
                notifyHostKeyboardChanged()

                presenter?.reportSmsPageIn(false)
                presenter?.reportNewPageIn()
                presenter?.reportSmsLoginClick()
                errorTips?.visibility = View.GONE

                // Without a phone number, no login request is made.
                phoneNum?.let {
                    val simPhoneNumber = it.replace(" ", "")
                    val phonePre = apk.zip.CommonUtils.stripPlusPrefix(phoneRegionCode)
                    presenter?.requestLogin(simPhoneNumber, phonePre, verifyCode, randomNum, false)
                }
            }
        }
    }

    /**
     * These AccountSwitchView callbacks, like the other "= Unit" members below, have no effect on
     * this screen.
     */
    override fun onNewDeviceVerify(verifyCode: String) = Unit

    override fun getAuthToken(): String = "2"

    override fun showPhoneErrorMessage(phone: String) = showOperatorErrorMessage(phone)

    /**
     * A non-empty code, such as one read from an SMS, is written into the input and reported as an
     * auto-code click. An empty code is ignored.
     */
    override fun setVerifyCode(verifyCode: String?) {
        if (CommonUtils.isNotEmpty(verifyCode)) {
            verificationCodeInput?.setText(verifyCode)
            presenter?.reportAutoCodeClick()
        }
    }

    override fun onLoginStatusChanged(message: String?, code: Int, count: Int, extra: String?) = Unit
    override fun onLoginError(errorCode: Int, errorMsg: String, loginType: String) = Unit
    override fun onMergeVerifyRequired(account: AccountInfoEx, name: String, iconUrl: String, loginType: String) = Unit
    override fun onAccountBound(account: AccountInfoEx) = Unit
    /**
     * A null account is ignored. Otherwise a main-thread receiver bound to the current input and
     * presenter is stored, so it can be saved, and passed to the double-check verify dialog
     * together with the account's randomNum, phone fields and area code.
     */
    override fun onLoginCompleted(account: AccountInfoEx?) {
        if (account == null) return
        activity?.let { context ->
            lifecycleScope.launch {
                awaitKeyboard()
                val receiver = SmsDoubleVerifyResultReceiver(Handler(Looper.getMainLooper())).apply {
                    this.codeInputView = verificationCodeInput
                    this.verifyPresenter = presenter
                }
                this@PopupLoginSmsCodeFragment.doubleVerifyResultReceiver = receiver
                DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
                    context, account.randomNum, 1,
                    account.phoneNumEncrypt, account.phoneNum, account.areaCode,
                    0, receiver
                )
            }
        }
    }

    override fun onAuthError(errorCode: Int, account: AccountInfoEx?, errorMsg: String?) = Unit
    override fun handleLoginSuccess(account: AccountInfoEx?) {
        // These caller details go to onUserLogin unchanged.
        val callFromContext = arguments?.getString("fromcontext")
        val callFromPkgName = arguments?.getString("loginpkgName")
        val callFromDetail = arguments?.getString("fromDetail")

        account?.let {
            // The password is set to an empty string together with the account token before the
            // login is recorded.
            LoginStateManager.getInstance().updatePassword("", account.vivotoken)
            NotificationHelper.notifyAccountInfo(account)
            LoginStateManager.getInstance().onUserLogin(
                -1, account, callFromContext, callFromPkgName, callFromDetail, true, 3001, account.phoneNum
            )
            // History entries of types 2 and 3 are added only when a region code is known.
            if (!TextUtils.isEmpty(phoneRegionCode)) {
                LoginHistoryManager.getInstance().addHistoryByType(2, AccountHistoryBean(account.phoneNum, phoneRegionCode))
                LoginHistoryManager.getInstance().addHistoryByType(3, AccountHistoryBean(account.phoneNum, phoneRegionCode))
            }
        }
        // The result is reported even when account is null.
        presenter?.reportLoginResult(null, true)
        // Every other activity is finished first, except the popup host. The popup itself closes
        // 300 ms later through showHostVerify.
        LoginGuideManager.getInstance().finishOtherActivities(PopupLoginActivity::class.java.name)
        lifecycleScope.launch {
            delay(300)
            showHostVerify()
        }
    }

    /**
     * The keyboard is hidden first. The launch then waits 300 ms on the activity's lifecycleScope,
     * so it is cancelled if that activity is destroyed before then.
     */
    override fun showCaptchaPopup(jsUrl: String, data: String) {
        activity?.let { context ->
            hideInputKeyboard()
            val intent = Intent(context, VerifyPopupActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                putExtra("jsurl", jsUrl)
                putExtra("paramString", data)
                putExtra("type", 3)
            }
            context.lifecycleScope.launch {
                delay(300)
                verifyCodeCaptchaActivityLauncher.launch(intent)
            }
        }
    }
    /**
     * The keyboard is hidden in every case, but the freeze dialog appears only when icpNumber is
     * non-null.
     */
    override fun onSecurityVerifyResult(icpNumber: String?, hasGuideOnClickListener: Boolean) {
        activity?.let { context ->
            hideInputKeyboard()
            icpNumber?.let {
                AccountFreezeDialog.showDialog(context, childFragmentManager, "accountFreezeDialog", it, hasGuideOnClickListener)
            }
        }
    }
    override fun handleSmsResult(replyCode: Int, retryCount: Int, errTime: Int, isLocked: Boolean) = Unit
    /**
     * Shows the message and switches the code input into its error display, which lasts until
     * onEditAfterError hides the line again.
     */
    override fun showOperatorErrorMessage(msg: String) {
        errorTips?.apply {
            visibility = View.VISIBLE
            text = msg
            verificationCodeInput?.editStrategy?.showError()
        }
    }

    /**
     * Sends the page-in report. It is reached from onViewCreated or onPrivacyDialogAgree once the
     * keyboard is showing.
     */
    override fun onAllPermissionsGranted() {
        super.onAllPermissionsGranted()
        presenter?.reportNewPageIn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is cached in the view model so it survives recreation. A reused presenter
        // is attached to this new view, and onDestroy detaches it with initViewIfPresent(null).
        val cachedPresenter = viewModel?.msgVerifyPresenter
        if (cachedPresenter == null) {
            // First creation makes a new presenter bound to this view and caches it in the view
            // model.
            presenter = LoginMsgVerifyPresenter(this, null).also {
                viewModel?.msgVerifyPresenter = it
            }
        } else {
            presenter = cachedPresenter
            cachedPresenter.attachView(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        LogUtils.logByMode(TAG, "onCreateView: $this")
        // The layout is inflated without attaching it, and the fragment manager adds it to the
        // container.
        val rootView = inflater.inflate(R.layout.popup_login_fragment_sms_code_view, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the cached presenter from this view so it keeps no reference to a destroyed
        // fragment, and then unregisters every launcher.
        presenter?.initViewIfPresent(null)
        verifyCodeCaptchaActivityLauncher.unregister()
        authenticationWebActivityLauncher.unregister()
        loginReplayLauncher.unregister()
    }

    /** Sets the text of the error tips line. */
    fun setErrorText(text: String) {
        // Only the text changes. Visibility stays as it was, unlike in showOperatorErrorMessage.
        errorTips?.text = text
    }

    /**
     * Shows the freeze dialog only when the host is a BaseLoginActivity, and does nothing
     * otherwise.
     */
    override fun showTip(errTips: String) {
        (activity as? BaseLoginActivity)?.let {
            account.ui.dialog.AccountFreezeDialog.showFreezeDialog(it)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) = Unit
    override fun onSmsSent(uid: String, name: String) = Unit
    override fun onBindStatus(message: String, showFlag: Boolean) = Unit
    override fun onLoginTypeChanged(count: Int, showFlag: Boolean) = Unit
    override fun onSdkResult(
        replyCode: Int,
        stName: String,
        stWlb: String,
        hasPwd: Boolean,
        showAccountValueType: String,
        loginType: String,
        backupPhone: String,
        loginName: String,
        showAccountValue: String
    ) {
        VLog.i(
            TAG,
            "login stat = $stWlb, showAccountValueType = $showAccountValueType$loginType" +
                    "$backupPhone$loginName"
        )
        // Reply codes other than 10153 and 10152 are only logged.
        when (replyCode) {
            10153 -> {
                val accountName = phoneNum
                LogUtils.logByMode(TAG, "showAuthenticationDoubleConfirmDialog")
                // stName and the phone number are kept in the arguments for doubleConfirmListener
                // and the authentication launcher.
                arguments?.putString(KEY_DOUBLE_RANDOM_NUM, stName)
                arguments?.putString(KEY_ACCOUNT_NAME, accountName)

                LogUtils.logByMode(TAG, "showConfirmDialog")

                val title = BaseLib.getContext().resources.getString(R.string.identify_title)
                // The message is filled with the device brand.
                val content = String.format(
                    BaseLib.getContext().resources.getString(R.string.new_device_verify_tips),
                    DeviceInfo.brand
                )
                val positiveTips = RequestTextHelpers.appString(R.string.new_device_verify_positive_tips)
                val negativeTips = RequestTextHelpers.appString(R.string.cancle)
                activity?.let {
                    val dialog = DialogHelper.showAlertDialog(
                        it, childFragmentManager, TAG_DIALOG_SMS_AUTH_DOUBLE_CONFIRM, title,
                        content, positiveTips, negativeTips, true
                    )
                    dialog.callback = doubleConfirmListener
                    // The dialog cannot be cancelled, so it closes only through its positive or
                    // negative button.
                    dialog.setCancelable(false)
                }
                presenter?.reportPwdLoginClick()
            }

            10152 -> {
                // The account name and region code are stored in the arguments before the
                // replay-account screen opens.
                arguments?.putString(KEY_ACCOUNT_NAME, phoneNum)
                arguments?.putString("phoneRegionCode", phoneRegionCode)
                activity?.let {
                    val intent = LoginReplayAccountActivity.createIntent(
                        it, 1, phoneNum, stName,
                        showAccountValueType, loginType, backupPhone, loginName, hasPwd, "",
                        showAccountValue
                    )
                    if (it is BaseDialogActivity) {
                        it.putCommonExtras(intent)
                    }
                    loginReplayLauncher.launch(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setHostVisibility(View.VISIBLE)

        val hostActivity = activity
        // The screen counts as horizontal only in landscape, and then only on a foldable that is
        // not expanded or on a non-foldable device that is not a tablet.
        val isHorScreen = hostActivity?.resources?.configuration?.let {
            Configuration.ORIENTATION_LANDSCAPE == it.orientation &&
                    if (FunctionUtils.isFoldable()) !com.evmerel.account.base.utils.DeviceUtils.isFoldScreenExpanded(hostActivity) else !FunctionUtils.isTablet()
        } ?: false
        androidx.fragment.app.BuilderParamLogHelpers.logValue("isKeyboardNeedFloat, ", "PopupLoginHelper", isHorScreen)
        // In portrait, or on tablets, with TalkBack off and a code not exactly six characters
        // long, the first cell is focused after 200 ms and the soft keyboard is forced open. The
        // return skips the clearFocus below.
        if (!isHorScreen && !FunctionUtils.sMIsTalkbackEnable) {
            if (verificationCodeInput?.text?.length != 6) {
                lifecycleScope.launch {
                    delay(200)
                    verificationCodeInput?.editStrategy?.requestFocusFirst()
                    view?.findFocus()?.let {
                        it.requestFocus()
                        it.context?.let { ctx ->
                            ContextCompat.getSystemService(ctx, InputMethodManager::class.java)
                                ?.showSoftInput(it, InputMethodManager.SHOW_FORCED)
                        }
                    }
                }
                return
            }
        }
        // In every other case, such as a horizontal screen, a six-character code or TalkBack on,
        // focus is cleared so the keyboard is not pulled up.
        view?.findFocus()?.clearFocus()
    }

    override fun handleBackPressed(): Boolean {
        // The flag makes the next onStop keep the keyboard. This method returns false whatever the
        // superclass does.
        skipNextResume = true
        super.handleBackPressed()
        return false
    }

    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        // Without the keyboard showing, the page-in report waits for the check in onViewCreated.
        if (isKeyboardShowing()) {
            onAllPermissionsGranted()
        }
    }
}
