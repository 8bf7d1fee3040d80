/*
 * Runs the phone-number step of a popup SMS login. It binds the phone field, the region code, the
 * send-code button and the links to other login methods, then prefills the number from arguments,
 * an input cache, the shared view model or login history. checkAndSendVerifyCode validates the
 * number, may run a captcha step that depends on permissions, and then asks the presenter for a
 * code. The AccountSwitchView callbacks handle the results: onSdkVerify holds a slide-verify
 * request until the privacy popup is agreed, showCaptchaPopup launches the verify activity, and
 * onBindStatus swaps in the code-entry fragment inside the parent PopupLoginSmsFragment. State
 * shared with other steps lives in viewModel and PopupLoginInputCache, and onStop writes the
 * current input back to both.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.DeviceUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.ClickableTextView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.SpinnerEditView
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.feature.login.mvp.AccountSwitchView
import com.evmerel.account.feature.login.mvp.AuthLoginPresenterBase
import com.evmerel.account.feature.login.popuplogin.PopupLoginActivity
import com.evmerel.account.feature.login.popuplogin.PopupLoginInputCache
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupClickListener
import com.evmerel.account.feature.login.popuplogin.widget.CommonPrivacyView
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.function.captcha.VerifyPopupActivity
import account.popuplogin.AbsPopupLoginFragment
import app.account.ui.PermissionCheckActivity
import sms2.SmsObserverNew
import com.evmerel.account.base.helper.PermissionsHelper
import popuphost.DialogHostFragment
import keyboard.HideInputKeyboardCallback
import com.torviria.widget.button.VButton
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.widget.common.AnimRelativeLayout
import kotlinx.coroutines.launch

/**
 * Keeps a single presenter across instances of this fragment by storing it in the view model;
 * onCreate creates it or reattaches it.
 */
class PopupLoginSmsPhoneFragment : AbsPopupLoginFragment(), AccountSwitchView {

    /**
     * Opens the region picker when clicked; setRegionCode keeps its accessibility description in
     * step with the displayed code.
     */
    var regionPhoneLayout: AnimRelativeLayout? = null
    /**
     * Its text may hold a masked number containing "*". Wherever the real number is needed, a
     * masked value is replaced by viewModel.loginToken, or by loginAccount when the token is null.
     */
    @JvmField
    var accountInput: SpinnerEditView? = null
    @JvmField
    var regionCodeText: TextView? = null
    /**
     * Starts disabled in onViewCreated; the text listener enables it once the input looks long
     * enough for the current region.
     */
    var verifyCodeButton: VButton? = null
    @JvmField
    var errorTipsLayout: ErrorTipsLayout? = null
    var phoneNumDivider: VdividerLineView? = null
    var pwdLoginText: ClickableTextView? = null
    var oneKeyLoginText: ClickableTextView? = null
    var otherLoginLayout: RelativeLayout? = null
    var pwdLoginTextSingle: ClickableTextView? = null
    @JvmField
    var privacyCheckbox: VCheckBox? = null
    var privacyPolicyView: CommonPrivacyView? = null
    /**
     * When true, agreeing in the privacy dialog while the keyboard is showing sends the code at
     * once; disagreeing clears it.
     */
    var autoSubmitPending = false
    /**
     * Set by onBindStatus so the next onStop skips hiding the keyboard during the move to the code
     * page; onStop then resets it.
     */
    var suppressRefresh = false
    @JvmField
    var presenter: AuthLoginPresenterBase? = null
    /**
     * Set together with pendingParamString by onSdkVerify and consumed by onPrivacyPopupAgree,
     * which shows the captcha only when both are non-empty and then clears them.
     */
    var pendingJsUrl: String = ""
    var pendingParamString: String = ""
    @JvmField
    var smsLoginType = "0"

    /**
     * Registered while the fragment is constructed, because result launchers must be registered
     * before the fragment is created; RegionResultCallback receives the picker result.
     */
    @JvmField
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RegionResultCallback(this) as ActivityResultCallback<ActivityResult>)

    /**
     * Launched only from showCaptchaPopup; TokenResultCallback receives the verify activity's
     * result. Both launchers are unregistered in onDestroy.
     */
    val slideVerifyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TokenResultCallback(0, this) as ActivityResultCallback<ActivityResult>)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.popup_login_fragment_sms_phone_view, container, false)
    }

    /**
     * Saves the field state so another step, or a recreated instance of this one, can restore it.
     */
    override fun onStop() {
        super.onStop()
        if (!suppressRefresh) {
            hideInputKeyboard()
        } else {
            suppressRefresh = false
        }
        // Unchecks the field's toggle so the history dropdown state does not persist past stop.
        accountInput?.setToggleButtonChecked(false)
        val input = accountInput?.text
        // A masked value is never written back, so the stored real number is not overwritten by
        // its "*" form.
        if (!input.isNullOrEmpty() && !input.contains("*")) {
            viewModel?.loginToken = input
            PopupLoginInputCache.instance.primary = input
        }
        // The region code is stored even when the number is empty; onViewCreated later reads it
        // back as sessionId or as the cache's secondary value.
        viewModel?.sessionId = regionCodeText?.text.toString()
        PopupLoginInputCache.instance.secondary = regionCodeText?.text.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VLog.i("PopupLoginSmsPhoneFragment", "onViewCreated")

        regionPhoneLayout = view.findViewById(R.id.region_phone_layout)
        regionCodeText = view.findViewById(R.id.tv_region_phone_code)
        accountInput = view.findViewById(R.id.cet_login_account_input)

        // The keyboard floats in landscape unless a foldable is unfolded or the device is a pad
        val context = activity
        val isKeyboardNeedFloat = context != null &&
            context.resources?.configuration?.orientation == 2 &&
            (if (DeviceUtils.isFoldable()) !DeviceUtils.isFoldScreenExpanded(context) else !DeviceUtils.isPad())
        VLog.i("PopupLoginHelper", "isKeyboardNeedFloat, $isKeyboardNeedFloat")

        // Floating mode applies only to the phone field's inner editor.
        if (isKeyboardNeedFloat) {
            setFloatKeyboardMode(accountInput?.editText)
        }

        errorTipsLayout = view.findViewById(R.id.phone_style_tips)
        phoneNumDivider = view.findViewById(R.id.phone_num_input_divider)
        verifyCodeButton = view.findViewById(R.id.get_verify_code_btn)
        pwdLoginText = view.findViewById(R.id.pwd_login_text)
        oneKeyLoginText = view.findViewById(R.id.one_key_login_text)
        otherLoginLayout = view.findViewById(R.id.other_login_layout)
        pwdLoginTextSingle = view.findViewById(R.id.pwd_login_text_single)
        privacyCheckbox = view.findViewById(R.id.privacy_checkbox)
        privacyPolicyView = view.findViewById(R.id.privacy_policy_text)

        // The checkbox appears only when a privacy check is required, and it starts checked only
        // when viewModel.isLoading is true; doLogin reads the same pair of conditions.
        if (shouldCheckPrivacy()) {
            privacyPolicyView?.setCheckPrivacy(1)
            privacyCheckbox?.visibility = View.VISIBLE
            privacyCheckbox?.isChecked = viewModel?.isLoading == true
        } else {
            privacyPolicyView?.setCheckPrivacy(0)
            privacyCheckbox?.visibility = View.GONE
        }

        // Applies the same font-size limit to all three method links so they fit at large system
        // font sizes.
        FontSizeUtils.limitFontSize(BaseLib.getContext(), pwdLoginTextSingle, 5)
        FontSizeUtils.limitFontSize(BaseLib.getContext(), pwdLoginText, 5)
        FontSizeUtils.limitFontSize(BaseLib.getContext(), oneKeyLoginText, 5)

        privacyPolicyView?.setHideInputKeyBoardCallback(HideInputKeyboardCallback { hideInputKeyboard() })

        privacyCheckbox?.setOnCheckedChangeListener(AgreementCheckListener(this))
        // Stays disabled until the text listener below sees valid-length input.
        verifyCodeButton?.setEnabled(false)
        regionPhoneLayout?.setOnClickListener(ChooseRegionClickListener(this))
        // Each link handler runs in lifecycleScope because it suspends on awaitKeyboard before
        // handing off to the host, so the wait is cancelled with the fragment.
        pwdLoginText?.setOnClickListener { lifecycleScope.launch { sendPhoneBundle() } }
        pwdLoginTextSingle?.setOnClickListener { lifecycleScope.launch { sendPhoneBundleAgain() } }
        oneKeyLoginText?.setOnClickListener { lifecycleScope.launch { requestAfterKeyboardHidden() } }

        accountInput?.run {
            setPopWindowAnchorView(view.findViewById(R.id.phone_num_input_divider))
            setInputType(2)
            setHintText(getString(R.string.input_phone_or_register))
            updateCountryPrefix(regionCodeText?.text.toString())

            // Any edit first clears a shown error. For "+86" the button needs at least 11
            // characters once spaces are removed: "138 0013 8000" gives 11 and enables it, "138
            // 0013" gives 7 and does not. Other regions need only non-empty text.
            textListener = SpinnerEditView.TextSetListener {
                errorTipsLayout?.setErrorTipsVisible(false)
                phoneNumDivider?.setColorWhiteToRed(false)
                val input = it.toString()
                verifyCodeButton?.setEnabled(if ("+86" == regionCodeText?.text) {
                    input.replace(" ", "").length >= 11
                } else {
                    !TextUtils.isEmpty(input)
                })
            }

            setOnItemClickListener(object : SpinnerEditView.ItemSelectionListener {
                override fun onPopupVisibilityChanged(visibility: Boolean) {
                    // Hides the keyboard before the dropdown opens and delays the popup 400 ms if
                    // the keyboard was up, 100 ms otherwise, so the popup is not placed against a
                    // closing keyboard.
                    if (activity != null && visibility) {
                        val delay = if (isKeyboardShowing()) 400L else 100L
                        this@run.setPopWindowDelayTime(delay)
                        hideInputKeyboard()
                    }
                    // Reported for every visibility change, including closing.
                    presenter?.reportHistoryAccountClick()
                }

                // Records the deleted entry and removes it from both history types 2 and 3.
                override fun onItemDeleted(accountHistoryBean: AccountHistoryBean) {
                    presenter?.reportHistoryItemDelete()
                    LoginHistoryDBImpl.saveInputAccount(3001, accountHistoryBean.accountHistory)
                    LoginHistoryManager.getInstance().removeHistory(2, accountHistoryBean)
                    LoginHistoryManager.getInstance().removeHistory(3, accountHistoryBean)
                }

                // Only the region code text and the field prefix are switched here, to the chosen
                // entry's area code.
                override fun onItemSelected(item: AccountHistoryBean?) {
                    val areaCode = item?.phoneAreaCode
                    setRegionCode(areaCode.toString())
                    accountInput?.updateCountryPrefix(areaCode)
                    presenter?.reportHistoryItemClick()
                }
            })
        }

        // Result of the privacy dialog shown by the host activity
        val hostActivity = activity
        // Tied to viewLifecycleOwner so the listener is dropped with this view. It is registered
        // on the activity's manager, so a privacy result set there under this key reaches
        // AgreementStateHandler.
        if (hostActivity != null) {
            val manager = hostActivity.supportFragmentManager
            manager.setFragmentResultListener("privacy_dialog_request", viewLifecycleOwner,
                CallbackAdapter(0, AgreementStateHandler(this)))
        }

        verifyCodeButton?.setOnClickListener(PopupClickListener(1, this))

        // Read from a nested bundle, and false when either bundle or the flag is absent.
        val needCloseNavigateSwipe = arguments?.getBundle("customControlConfig")?.getBoolean("needCloseNavigateSwipe", false) ?: false

        // With no history list nothing is prefilled. Otherwise the first match wins: explicit
        // phone_num and areaCode arguments, empty history (+86 and loginAccount), the one-shot
        // input cache, the one-key-failure flag, then a saved loginToken.
        val history = LoginHistoryManager.getInstance().getHistoryByType(2)
        history?.run {
            if (CommonUtils.isNotEmpty(arguments?.getString("phone_num")) && CommonUtils.isNotEmpty(arguments?.getString("areaCode"))) {
                accountInput?.updateCountryPrefix(arguments?.getString("areaCode"))
                setRegionCode(arguments?.getString("areaCode").toString())

                accountInput?.setTextWithoutFocus(arguments?.getString("phone_num"))
                accountInput?.setViewItemBeans(history)
                // Leaves only the run block; the rest of onViewCreated still executes.
                return@run
            }
            if (history.isEmpty()) {
                val value = viewModel?.loginAccount ?: ""
                accountInput?.updateCountryPrefix("+86")
                accountInput?.setTextWithoutFocus(value)
            } else {
                // Restores the cached number and region only when the swipe flag is set and both
                // cache values are present. The cache is then cleared, so it is restored at most
                // once.
                if (needCloseNavigateSwipe && CommonUtils.isNotEmpty(PopupLoginInputCache.instance.primary) && CommonUtils.isNotEmpty(
                        PopupLoginInputCache.instance.secondary
                    )
                ) {
                    accountInput?.updateCountryPrefix(PopupLoginInputCache.instance.secondary)
                    accountInput?.setTextWithoutFocus(PopupLoginInputCache.instance.primary)
                    PopupLoginInputCache.instance.secondary?.let { setRegionCode(it) }
                    val cache = PopupLoginInputCache.instance
                    cache.primary = null
                    cache.secondary = null
                } else {
                    if (arguments?.getBoolean("isSmsEnterByOneKeyFailure", false) == true) {
                        val value = viewModel?.loginAccount ?: ""
                        accountInput?.setTextWithoutFocus(value)
                    } else if (viewModel?.loginToken?.isNotEmpty() == true) {
                        // Falls back to "+86" when no region was saved with the token.
                        val regionCode = viewModel?.sessionId ?: "+86"
                        val value = viewModel?.loginToken ?: viewModel?.loginAccount
                        setRegionCode(regionCode)
                        accountInput?.updateCountryPrefix(regionCode)
                        accountInput?.setTextWithoutFocus(value)
                    }
                    // Fills in missing area codes first, so history[0] below has a code to offer.
                    for (bean in history) {
                        if (bean.phoneAreaCode.isNullOrEmpty()) {
                            bean.resetPhoneAreaCode()
                        }
                    }

                    // Index 0 is reachable because this branch runs only for a non-empty history.
                    val areaCode = history[0]?.phoneAreaCode ?: ""

                    // The first history entry's region is used only when no earlier step put a
                    // number in the field.
                    if (accountInput?.text.isNullOrEmpty()) {
                        setRegionCode(areaCode)
                        accountInput?.updateCountryPrefix(areaCode)
                    }
                }
                // Both non-empty paths hand the same history list to the dropdown.
                accountInput?.setViewItemBeans(history)
            }
        }

        // Reports the SMS page right away only if the keyboard is already up and privacy has been
        // agreed; otherwise that report waits for onPrivacyDialogAgree.
        if (isKeyboardShowing() && PrivacyUtils.isPrivacyAgreed()) {
            onAllPermissionsGranted()
        }

        presenter?.reportPageIn()

        // A null view model counts as not from a third party, which shows the single password link
        // instead of the full set of links.
        if (viewModel?.isFromThirdParty != true) {
            otherLoginLayout?.visibility = View.GONE
            pwdLoginTextSingle?.visibility = View.VISIBLE
        } else {
            otherLoginLayout?.visibility = View.VISIBLE
            pwdLoginTextSingle?.visibility = View.GONE
        }
    }

    /**
     * Reusing the stored presenter keeps its state across recreation; attachView points it at this
     * new view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel?.msgVerifyPresenter == null) {
            val msgVerifyPresenter = LoginMsgVerifyPresenter(this, null)
            presenter = msgVerifyPresenter
            viewModel?.msgVerifyPresenter = msgVerifyPresenter
        } else {
            val msgVerifyPresenter = viewModel?.msgVerifyPresenter
            presenter = msgVerifyPresenter
            msgVerifyPresenter?.attachView(this)
        }
    }

    /**
     * Clears the presenter's view reference, because the presenter outlives this fragment inside
     * the view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.initViewIfPresent(null)
        activityResultLauncher.unregister()
        slideVerifyLauncher.unregister()
    }

    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        // Does nothing unless the keyboard is showing; then it reports page-in and, if a send was
        // queued, sends the code.
        if (isKeyboardShowing()) {
            this@PopupLoginSmsPhoneFragment.onAllPermissionsGranted()
            if (autoSubmitPending) {
                checkAndSendVerifyCode()
            }
        }
    }

    override fun onPrivacyDialogDisagree() {
        super.onPrivacyDialogDisagree()
        autoSubmitPending = false
    }

    /**
     * Closes the history dropdown on any configuration change so it does not stay attached to a
     * moved anchor.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        accountInput?.dismissPopup()
    }

    override fun onLoginStatusChanged(accountId: String?, reason: Int, status: Int, message: String?) {
    }

    /**
     * Mirrors shouldShowPrivacy.
     */
    override fun supportsNoRegCheck(): Boolean {
        return shouldShowPrivacy()
    }

    override fun onLoginTypeChanged(accountId: Int, isAppAccount: Boolean) {

    }

    override fun onAllPermissionsGranted() {
        super.onAllPermissionsGranted()
        // Reports whether the phone field already held text when permissions were granted.
        presenter?.reportSmsPageIn(accountInput?.text?.isNotEmpty() == true)
    }

    override fun onLoginError(errorCode: Int, errorMsg: String, traceId: String) {

    }

    override fun onTimerState(code: Int) {

    }

    override fun getAuthToken(): String {
        // Returns a constant.
        return "1"
    }

    override fun showTip(s: String) {

    }

    /**
     * Resolves the masked input first. An empty result shows the "enter phone" hint in red.
     * Otherwise the number is checked against the region, and the error shows only when that check
     * fails. A valid number is sent only when the activity is a PermissionCheckActivity, either
     * directly or after startCaptchaVerify when SMS permission is still needed.
     */
    fun checkAndSendVerifyCode() {
        var finalAccount = accountInput?.text
        if (finalAccount?.isNotEmpty() == true && finalAccount.contains("*")) {
            finalAccount = viewModel?.loginToken ?: viewModel?.loginAccount
        }
        // Stores the resolved real number so later masked input can be resolved again.
        if (finalAccount?.isNotEmpty() == true && !finalAccount.contains("*")) {
            viewModel?.loginToken = finalAccount
        }
        if (finalAccount?.isNotEmpty() == true) {
            val phoneRegionCode = regionCodeText?.text
            val isValidPhone = apk.zip.CommonUtils.isValidPhoneFormat(finalAccount, phoneRegionCode.toString())
            val showError = !isValidPhone
            // The error text is set even for a valid number; only its visibility depends on the
            // check.
            val tipHint = getString(R.string.msg_login_phone_error)
            if (tipHint.isNotEmpty()) {
                errorTipsLayout?.setErrorTipsText(tipHint)
            }
            errorTipsLayout?.setErrorTipsVisible(showError)
            phoneNumDivider?.setColorWhiteToRed(showError)
            if (isValidPhone) {
                (activity as? PermissionCheckActivity)?.let {
                    if (SmsObserverNew.needRequestPermission(it)) {
                        presenter?.startCaptchaVerify(object : PermissionsHelper.ResultCallback {
                            // doLogin runs whatever the granted value is.
                            override fun onResult3(granted: Boolean) {
                                doLogin(finalAccount, phoneRegionCode.toString())
                            }
                        })
                    } else {
                        doLogin(finalAccount, phoneRegionCode.toString())
                    }
                    return
                }
            }
        } else {
            val tipHint = getString(R.string.msg_login_phone_hint)
            if (tipHint.isNotEmpty()) {
                errorTipsLayout?.setErrorTipsText(tipHint)
            }
            errorTipsLayout?.setErrorTipsVisible(true)
            phoneNumDivider?.setColorWhiteToRed(true)
        }
    }

    /**
     * Agreeing either resumes a slide verify that onSdkVerify held back, or directly requests a
     * code with the masked input resolved. In both cases it first marks the login type "1".
     */
    override fun onPrivacyPopupAgree() {
        smsLoginType = "1"
        if (!TextUtils.isEmpty(pendingJsUrl) && !TextUtils.isEmpty(pendingParamString)) {
            showCaptchaPopup(pendingJsUrl, pendingParamString)
            pendingJsUrl = ""
            pendingParamString = ""
        } else {
            var finalAccount = accountInput?.text
            if (finalAccount?.isNotEmpty() == true && finalAccount.contains("*")) {
                finalAccount = viewModel?.loginToken ?: viewModel?.loginAccount
            }
            // The region text goes through stripPlusPrefix, as it does in doLogin.
            presenter?.requestVerifyCode(finalAccount, apk.zip.CommonUtils.stripPlusPrefix(regionCodeText?.text.toString()), null, "", smsLoginType)
        }
    }

    override fun onPrivacyPopupDisagree() {
        smsLoginType = "0"
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun setVerifyCode(traceId: String) {

    }

    /**
     * Moves to the code-entry page after a send attempt. It keeps the keyboard in onStop, resets
     * lastRequestTime only when verification did not fail, and stores a non-empty traceId in this
     * fragment's arguments as "randomNum". Nothing navigates unless the parent is a
     * PopupLoginSmsFragment.
     */
    override fun onBindStatus(traceId: String?, verifyFail: Boolean) {
        suppressRefresh = true
        if (!verifyFail) {
            viewModel?.lastRequestTime = 0L
        }
        if (traceId.isNullOrEmpty().not()) {
            arguments?.putString("randomNum", traceId)
        }
        val currentAccount = accountInput?.text ?: ""
        // Uses the same masked-input resolution as checkAndSendVerifyCode, with an empty string as
        // the last fallback.
        val finalAccount = if (currentAccount.isNotEmpty() && currentAccount.contains("*")) {
            viewModel?.loginToken ?: viewModel?.loginAccount ?: ""
        } else {
            currentAccount
        }
        val fragment = (parentFragment as? PopupLoginSmsFragment)
        if (fragment != null) {
            Bundle().apply {
                putString("phoneNum", finalAccount)
                putString("randomNum", arguments?.getString("randomNum"))
                putString("phoneRegionCode", regionCodeText?.text.toString())
                // The flag carries the verifyFail value.
                putBoolean("hasSendMsg", verifyFail)
            }.also { bundle ->
                VLog.i("PopupLoginSmsFragment", "toMsgCodePage")
                // The bundle is merged into the parent's own arguments, and the code fragment
                // replaces this one on the back stack, so Back returns to the phone step.
                fragment.childFragmentManager.commit {
                    val args = fragment.arguments?.apply {
                        putAll(bundle)
                    }
                    replace(R.id.fragment_frame, PopupLoginSmsCodeFragment::class.java, args, "msgCodeFragment")
                    addToBackStack("msgCodeFragment")
                }
                (fragment.activity as? DialogHostFragment)?.let { host ->
                    DialogHostFragment.DialogHelper.show(
                        host,
                        BaseLib.getContext().resources.getString(R.string.register_account_verify_input),
                        false,
                        2
                    )
                }
            }
        }
        // Resets the login type so the next request starts from "0".
        smsLoginType = "0"
    }

    /**
     * The first parameter is sent as the "jsurl" extra and the second as "paramString". The launch
     * waits for awaitKeyboard inside the activity's lifecycleScope.
     */
    override fun showCaptchaPopup(traceId: String, verifyFail: String) {
        val activity = activity
        if (activity != null) {
            val intent = Intent(activity, VerifyPopupActivity::class.java).apply {
                flags = 65536
                putExtra("jsurl", traceId)
                putExtra("paramString", verifyFail)
                putExtra("type", 3)
            }
            activity.lifecycleScope.launch {
                awaitKeyboard()
                slideVerifyLauncher.launch(intent)
            }
        }
    }

    override fun handleSmsResult(phoneNum: Int, status: Int, goId: Int, isRegistered: Boolean) {

    }

    override fun onSdkResult(
        popupType: Int, title: String?, content: String?, isAutoRegister: Boolean,
        loginTicket: String?, goId: String?, extra: String?, mobileEncrypt: String?, params: String?
    ) {
    }

    override fun onSdkVerify(jsurl: String, paramString: String) {
        val hostSmsFragment = activity as? PopupLoginActivity
        // Marks the host activity's register method type only when the host is a
        // PopupLoginActivity.
        if (hostSmsFragment != null) {
            hostSmsFragment.registerMethodType = "2"
        }

        // Kept until the privacy popup is agreed, then the slide verify is shown
        pendingJsUrl = jsurl
        pendingParamString = paramString
        // Dismisses the host dialog so the privacy popup can take over.
        dismissHostDialog()
    }

    override fun onNewDeviceVerify(traceId: String) {

    }

    /**
     * Always shows the error area and the red divider; the text is replaced only when the message
     * string is non-empty.
     */
    override fun showPhoneErrorMessage(message: String?) {
        val errorMsg = message.toString()
        if (errorMsg.isNotEmpty()) {
            errorTipsLayout?.setErrorTipsText(errorMsg)
        }
        errorTipsLayout?.setErrorTipsVisible(true)
        phoneNumDivider?.setColorWhiteToRed(true)
    }

    override fun onAccountLoaded(accountInfoEx: AccountInfoEx) {

    }

    override fun handleLoginSuccess(accountInfoEx: AccountInfoEx) {

    }

    override fun onLoginCompleted(accountInfoEx: AccountInfoEx) {

    }

    override fun onAuthError(code: Int, accountInfoEx: AccountInfoEx, jsUrl: String) {

    }

    override fun onSmsSent(jsUrl: String, paramString: String) {

    }

    override fun showOperatorErrorMessage(traceId: String) {

    }

    override fun onMergeVerifyRequired(accountInfoEx: AccountInfoEx, account: String, userAccount: String, publicType: String) {
    }

    /**
     * Clears the account name and reports the click before requesting. smsLoginType moves to "1"
     * when a privacy check applies and isLoading is true; otherwise it keeps its current value.
     */
    fun doLogin(account: String?, regionCode: String) {
        setAccountName("")
        presenter?.reportSmsLoginClick()
        if (shouldCheckPrivacy() && viewModel?.isLoading == true) {
            smsLoginType = "1"
        }
        presenter?.requestVerifyCode(account, apk.zip.CommonUtils.stripPlusPrefix(regionCode), null, "", smsLoginType)
    }

    /**
     * The text is always set. The description needs the layout and a non-empty code and drops the
     * first character, so "+86" reads as "86" between the area-code and dropdown strings.
     */
    fun setRegionCode(regionCode: String) {
        regionCodeText?.text = regionCode
        val layout = regionPhoneLayout
        if (layout != null && !TextUtils.isEmpty(regionCode) && regionCode.length >= 1) {
            val context = BaseLib.getContext()
            layout.contentDescription = (StringBuilder().append(context.getString(R.string.area_code)).append(",")).append(regionCode.substring(1)).append(",").append(context.getString(R.string.region_code_down_btn_des))
        }
    }

    /**
     * Hands off to host code 3 once the keyboard is gone. The phone_num and areaCode keys match
     * those onViewCreated reads from its arguments, and they are added only when both values are
     * non-empty; otherwise the bundle is empty.
     */
    suspend fun sendPhoneBundle() {
        awaitKeyboard()
        val bundle = Bundle().apply {
            if (CommonUtils.isNotEmpty(accountInput?.text) && CommonUtils.isNotEmpty(regionCodeText?.text)) {
                putString("phone_num", accountInput?.text)
                putString("areaCode", regionCodeText?.text.toString())
            }
        }
        sendToHost(3, bundle)
        presenter?.reportPwdLoginClick()
    }

    /**
     * Hands off to host code 1 with no bundle after the keyboard is gone.
     */
    private suspend fun requestAfterKeyboardHidden() {
        awaitKeyboard()
        sendToHost(1)
        presenter?.reportOneKeyLoginClick()
    }

    /**
     * Builds the same bundle and makes the same host call as sendPhoneBundle; it is bound to the
     * single password link.
     */
    suspend fun sendPhoneBundleAgain() {
        awaitKeyboard()
        val bundle = Bundle().apply {
            if (CommonUtils.isNotEmpty(accountInput?.text) && CommonUtils.isNotEmpty(regionCodeText?.text)) {
                putString("phone_num", accountInput?.text)
                putString("areaCode", regionCodeText?.text.toString())
            }
        }
        sendToHost(3, bundle)
        presenter?.reportPwdLoginClick()
    }
}
