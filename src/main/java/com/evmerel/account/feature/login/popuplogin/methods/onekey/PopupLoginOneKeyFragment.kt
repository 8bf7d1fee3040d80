/*
 * Shows a one-key (SIM-based) login page inside a popup login flow: it picks a SIM slot, then
 * shows either a nickname and avatar header taken from one-key history or a header with a masked
 * phone number, and starts login through a PopupLoginOneKeyPresenter. The presenter is stored in
 * the shared viewModel, so it outlives a recreated fragment, which reattaches to it. A login tap
 * goes through checkAgreementOrStartOneKey, which checks the privacy checkbox, the privacy policy
 * dialog and the isPaused flag before showOneKeyLoading shows a loading dialog and calls the
 * presenter. Failures come back through onOneKeyError, which either hands off to SMS login or
 * marks the SIM as failed and prefetches again. The visibility of the fee tips and headers is both
 * UI state and the source of the reporting fields built in getCommonParams.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import account.login.BaseLoginActivity
import account.popuplogin.AbsPopupLoginFragment
import account.login.helper.LoginUtils
import account.onekey.OneKeyHelper
import account.history.OnekeyFingerHistoryManager
import collection.CollectionUtils
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evmerel.account.base.widget.dialog.common.CommonDialog
import com.bumptech.glide.RequestBuilder
import app.account.ui.BaseDialogActivity
import app.account.glue.MultiClickListener
import logging.LogUtils
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryData
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.utils.CommonUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SimInfoHelper
import com.evmerel.account.feature.device.ui.ClickHandler
import com.evmerel.account.feature.login.mvp.LoginCallbacks
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyLoginService
import com.evmerel.account.feature.login.popuplogin.dialog.AccountFreezeDialog
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter
import com.evmerel.account.feature.login.popuplogin.dialog.LoadingDialog
import com.evmerel.account.feature.login.popuplogin.dialog.PopupLoginPrivacyDialog
import com.evmerel.account.feature.login.popuplogin.widget.CommonPrivacyView
import com.evmerel.account.feature.login.web.AuthenticationWebActivity
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.selection.VCheckBox
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

/**
 * Implements LoginCallbacks so the presenter can call back into this fragment; the presenter is
 * detached in onDestroyView, while the presenter object itself stays in the viewModel.
 */
class PopupLoginOneKeyFragment : AbsPopupLoginFragment(), LoginCallbacks {
    var nicknameSwitchSimButton: ImageView? = null
    var nicknameLoginButton: VButton? = null
    var nicknameFeeTips: TextView? = null
    var phoneHeader: ViewGroup? = null
    var phoneNumText: TextView? = null
    var phoneSwitchSimButton: ImageView? = null
    var phoneLoginButton: VButton? = null
    var phoneFeeTips: TextView? = null
    @JvmField
    var privacyCheckBox: VCheckBox? = null
    var privacyView: CommonPrivacyView? = null
    var loadingDialog: LoadingDialog? = null
    @JvmField
    var presenter: PopupLoginOneKeyPresenter? = null
    /**
     * Set when login has to wait for the privacy policy dialog; onPrivacyDialogAgree resumes the
     * login and onPrivacyDialogDisagree clears the flag.
     */
    var pendingLoginOnStart = false
    /**
     * Holds the boolean returned by prefetchOneKeyLogin in onAllPermissionsGranted (false when
     * there is no presenter); hideOneKeyLoading resets it.
     */
    var loginRequested = false
    /**
     * Written to the saved state in onSaveInstanceState and restored in onCreate, where it gets
     * the current presenter.
     */
    var doubleVerifyReceiver: DoubleVerifyResultReceiver? = null
    /**
     * True when refreshPhoneNumBySimId2 last showed the phone header, false when the nickname
     * header was chosen; refreshSimCard uses it to pick which fee tip to show.
     */
    var isPhoneNumSet = false
    /**
     * Set by onPageHidden and cleared by onPageShown; while it is true,
     * checkAgreementOrStartOneKey defers login instead of starting it.
     */
    var isPaused = false
    var isLoginPendingOnResume = false
    var toMsgLoginView: TextView? = null
    var toPwdLoginView: TextView? = null
    var nicknameHeader: ViewGroup? = null
    var avatarImageView: ImageView? = null
    var nicknameTextView: TextView? = null
    /**
     * The first slot that refreshOneKeyView resolves, set only once; getCommonParams reports it
     * plus one, so a slot that was never resolved (-1) is reported as "0".
     */
    var firstExposeSim = -1
    /**
     * -1 means no slot chosen yet; refreshOneKeyView then resolves it from viewModel.retryCount or
     * the default SIM.
     */
    var currentSimId = -1
    /**
     * Keyed by slot id as a string ("0", "1"); fillSimPhoneNumbers fills it with
     * SimInfoHelper.getIccId values, and it is passed as-is to the presenter's login calls.
     */
    val phoneNumbers = HashMap<String, String>()

    /**
     * Both launchers are registered in field initialisers because the Activity Result API requires
     * registration before the fragment is started; one-key verify results go to
     * OneKeyVerifyCallback.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OneKeyVerifyCallback(this))
    /**
     * Receives the result of AuthenticationWebActivity, which the positive button of the
     * double-confirm dialog launches.
     */
    val authResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PopupLoginOneKeyListener(0, this) as ActivityResultCallback<ActivityResult>)

    /**
     * Callback for the double-confirm CommonDialog; onViewCreated attaches it again to a dialog
     * found by tag, so the button clicks of a restored dialog reach this instance.
     */
    val authDoubleConfirmListener: CommonDialog.CommonDialogCallback = object :
        CommonDialog.CommonDialogCallback {
        override fun onCommonPositiveClick(tag: String?) {
            // If the arguments are missing or the value is empty, the click only logs and does not
            // report or launch anything.
            val authenticationRandomNumber = arguments?.getString("authenticationRandomNumber", "")
            if (CommonUtils.isEmpty(authenticationRandomNumber)) {
                LogUtils.d(TAG, "authenticationDoubleConfirmClickListener, check null. skip")
                return
            }
            presenter?.reportAuthenticationConfirmClick()
            val hostActivity = activity
            if (hostActivity != null) {
                val intent =
                    AuthenticationWebActivity.createIntent(hostActivity, authenticationRandomNumber, "")
                // Common extras are copied into the intent only when the host is a
                // BaseDialogActivity; other hosts launch the intent without them.
                if (hostActivity is BaseDialogActivity) {
                    hostActivity.putCommonExtras(intent)
                }
                authResultLauncher.launch(intent)
            }
        }
    }

    /**
     * Saving the receiver lets onCreate restore it, so a double-verification result can still
     * reach the presenter after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("doubleVerifyResultReceiver", doubleVerifyReceiver)
    }

    /**
     * Reports the click, reuses a LoadingDialog that is already under the tag "one_key_loading" in
     * the child fragment manager or creates one, stores it for hideOneKeyLoading, and then starts
     * login for currentSimId.
     */
    fun showOneKeyLoading() {
        presenter?.reportOneKeyLoginClick()

        val hostActivity = activity
        if (hostActivity != null) {
            val fragmentManager = childFragmentManager
            val existingDialog = fragmentManager.findFragmentByTag("one_key_loading")
            var dialog: LoadingDialog?
            if (existingDialog is LoadingDialog) {
                dialog = existingDialog
            } else {
                dialog = null
                try {
                    // The state checks do not gate showing the dialog.
                    if (fragmentManager.findFragmentByTag("one_key_loading") == null
                        && !fragmentManager.isStateSaved && !hostActivity.isFinishing) {
                        hostActivity.isDestroyed
                    }
                    val createdDialog = LoadingDialog()
                    val newDialog = if (createdDialog.isAdded()) null else createdDialog
                    newDialog?.showDialog(fragmentManager, "one_key_loading")
                    dialog = newDialog
                } catch (e: Exception) {
                    // If showing fails, dialog stays null, so loadingDialog is cleared and
                    // hideOneKeyLoading dismisses nothing; login below still starts.
                    VLog.e("LoadingDialog", "exception found when showLoginSheetDialog.", e)
                }
            }
            this.loadingDialog = dialog
        }
        // commonParams is read at this moment, so the fee-tip and header visibility at the time of
        // the tap decide the reported fields.
        presenter?.startOneKeyLogin(
            currentSimId,
            phoneNumbers,
            commonParams,
            buildRequest(HashMap<String, String>()),
            isSimFailed(currentSimId)
        )

        val context = BaseLib.getContext()
        PrivacyUtils.initPrivacyAgreement(context)
    }

    /**
     * A slot with no entry gives an empty string, not null.
     */
    fun getSimPhoneNumber(simId: Int): String {
        return phoneNumbers[simId.toString()] ?: ""
    }

    /**
     * Fills the map only while it is empty, so entries that already exist are not refreshed; slots
     * 0 and 1 are both filled whether or not the device has two SIMs.
     */
    fun fillSimPhoneNumbers() {
        if (CollectionUtils.isEmpty(phoneNumbers)) {
            phoneNumbers["0"] = SimInfoHelper.getIccId(0)
            phoneNumbers["1"] = SimInfoHelper.getIccId(1)
        }
    }

    /**
     * A slot counts as failed once onOneKeyError has added it to viewModel.observers; without a
     * viewModel this is false.
     */
    fun isSimFailed(simId: Int): Boolean {
        return viewModel?.observers?.contains(simId) == true
    }

    /**
     * Order matters. The required privacy checkbox is checked first. Then, if privacy is not
     * agreed and must be shown, login is parked in pendingLoginOnStart until onPrivacyDialogAgree.
     * Last, while isPaused, it is parked until onPageShown.
     */
    fun checkAgreementOrStartOneKey() {
        // When the privacy checkbox is required, login does not start here; the privacy dialog's
        // result comes back through the REQUEST_PRIVACY_DIALOG_KEY listener set in onViewCreated.
        // The dialog is skipped when viewModel.isLoading is true, the same flag onViewCreated uses
        // as the checkbox's checked state.
        if (shouldCheckPrivacy() && viewModel?.isLoading != true) {
            val hostActivity = activity
            if (hostActivity != null) {
                val fragmentManager = hostActivity.supportFragmentManager
                PopupLoginPrivacyDialog.Launcher.show(hostActivity, fragmentManager)
                presenter?.reportPrivacyDialogShown()
            }
        } else {
            if (!PrivacyUtils.isPrivacyAgreed()) {
                if (shouldShowPrivacy()) {
                    (activity as? BaseLoginActivity)?.showPrivacyPolicyDialog(true)
                    pendingLoginOnStart = true
                    return
                } else {
                    // Privacy is not agreed but no policy dialog is required: the host is notified
                    // and login continues below.
                    notifyHostKeyboardChanged()
                }
            }
            // onPageShown calls showOneKeyLoading when this flag is set. onPageHidden clears it.
            if (isPaused) {
                isLoginPendingOnResume = true
                hideInputKeyboard()
            } else {
                showOneKeyLoading()
            }
        }
    }

    /**
     * hasShowTips only decides whether a message is shown; whether a fee tip is visible decides
     * the path. Example: no tip visible, so the slot is marked failed, refreshSimCard then sees
     * isSimFailed as true and shows a tip, so a second failure on the same slot switches to SMS.
     */
    fun onOneKeyError(hasShowTips: Boolean) {
        LogUtils.d(TAG, "onOneKeyError, switch to sms login.")
        val isShowTips = phoneFeeTips?.visibility == View.VISIBLE
                || nicknameFeeTips?.visibility == View.VISIBLE
        if (hasShowTips) {
            val context = BaseLib.getContext()
            val errMsg = if (isShowTips) context.resources.getString(
                R.string.one_key_login_count_down_tips
            ) else context.resources.getString(
                R.string.login_failed_please_retry
            )
            showResultCode(0, errMsg)
        }
        if (isShowTips) {
            // isFromThirdParty is true only when checkOneKeyLoginSupport returns 0.
            viewModel?.isFromThirdParty = LoginUtils.checkOneKeyLoginSupport(loginPkgName, fromDetail,
                null, false) == 0
            val bundle = Bundle()
            val args = arguments
            if (args != null) {
                bundle.putAll(args)
            }
            bundle.putBoolean("isSmsEnterByOneKeyFailure", true)
            // The host receives a copy of this fragment's arguments plus isSmsEnterByOneKeyFailure
            // set to true.
            sendToHost(2, bundle)
        } else {
            viewModel?.observers?.add(currentSimId)
            refreshSimCard(currentSimId)
            presenter?.prefetchOneKeyLogin(
                currentSimId,
                phoneNumbers,
                commonParams,
                buildRequest(HashMap<String, String>()),
                isSimFailed(currentSimId))
        }
    }

    /**
     * Also writes the slot into viewModel.retryCount, which refreshOneKeyView reads back when
     * currentSimId is still -1, so a recreated fragment keeps the selected slot.
     */
    fun refreshSimCard(simId: Int) {
        currentSimId = simId
        viewModel?.retryCount = simId
        // The SIM number may be auto-filled only when the privacy policy does not have to be
        // shown.
        val canAutoFillPhoneNumber = !shouldShowPrivacy()
        val simNumber = SimInfoHelper.getInstance().getSimNumber(simId, canAutoFillPhoneNumber)
        val phoneNum = FunctionUtils.removeAreaCode(simNumber)
        val nicknameData: AccountHistoryData?
        if (CommonUtils.isNotEmpty(phoneNum)) {
            viewModel?.loginAccount = phoneNum
            val allHistory = OnekeyFingerHistoryManager.getInstance().allHistory
            // Picks the first history entry with the same phone number whose avatar or nickname
            // was modified and that has both a small avatar path and a nickname. An entry with a
            // modified nickname but an empty avatar path is skipped, so the phone header is shown.
            nicknameData = (allHistory as List<AccountHistoryData?>).firstOrNull { data ->
                if (data == null || !TextUtils.equals(data.phoneNum, phoneNum)) {
                    false
                } else {
                    ((data.isAvatarModified || data.isNicknameModified)
                            && (CommonUtils.isNotEmpty(data.smallAvatarPath)
                            && CommonUtils.isNotEmpty(data.nickName)))
                }
            }
            if (nicknameData != null) {
                val avatarUrl = nicknameData.smallAvatarPath
                val nickname = nicknameData.nickName
                isPhoneNumSet = false
                val imageView = avatarImageView
                if (imageView != null) {
                    (DeviceCodeLogUtils.buildImageRequest(avatarUrl) as RequestBuilder<*>).into(imageView)
                }
                nicknameTextView?.text = nickname
                nicknameHeader?.visibility = View.VISIBLE
                phoneHeader?.visibility = View.GONE
            } else {
                refreshPhoneNumBySimId2(simId, phoneNum!!)
            }
        } else {
            // With no number, loginAccount is cleared and the phone header shows the SIM label,
            // with the operator name if there is one.
            viewModel?.loginAccount = null
            refreshPhoneNumBySimId2(simId, phoneNum!!)
        }
        // When the slot supports one-key login and has not failed, both tips are hidden; otherwise
        // only the tip inside the visible header is shown, chosen by isPhoneNumSet.
        val isSupport = OneKeyHelper.checkSupport(simId, phoneNumbers[simId.toString()])
        val isFailed = isSimFailed(currentSimId)
        if (isSupport && !isFailed) {
            phoneFeeTips?.visibility = View.GONE
            nicknameFeeTips?.visibility = View.GONE
        } else if (isPhoneNumSet) {
            phoneFeeTips?.visibility = View.VISIBLE
            nicknameFeeTips?.visibility = View.GONE
        } else {
            nicknameFeeTips?.visibility = View.VISIBLE
            phoneFeeTips?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            presenter?.setPhoneNumberAvailable(true)
        } else {
            presenter?.setPhoneNumberAvailable(false)
        }
    }

    /**
     * Counterpart of showOneKeyLoading: dismisses the stored dialog, re-enables the login buttons
     * and clears loginRequested.
     */
    fun hideOneKeyLoading() {
        loadingDialog?.dismissDialog()
        setOneKeyButtonsEnabled(true)
        loginRequested = false
    }

    /**
     * While disabled, the switch-SIM buttons are hidden; when enabled again they are shown only on
     * dual-SIM domestic devices and otherwise keep their current visibility.
     */
    fun setOneKeyButtonsEnabled(isEnable: Boolean) {
        if (!isEnable) {
            nicknameLoginButton?.isEnabled = false
            phoneLoginButton?.isEnabled = false
            nicknameSwitchSimButton?.visibility = View.GONE
            phoneSwitchSimButton?.visibility = View.GONE
        } else {
            nicknameLoginButton?.isEnabled = true
            phoneLoginButton?.isEnabled = true
            if (SimInfoHelper.getInstance().isDualSimDomestic) {
                nicknameSwitchSimButton?.visibility = View.VISIBLE
                phoneSwitchSimButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resolves the slot only while it is still -1, takes viewModel.retryCount first and falls back
     * to the default SIM id from LoginUtils.
     */
    fun refreshOneKeyView() {
        if (currentSimId == -1) {
            currentSimId = viewModel?.retryCount ?: LoginUtils.getDefaultSimIdWithCheck()
            if (firstExposeSim == -1) {
                firstExposeSim = currentSimId
            }
        }
        if (SimInfoHelper.getInstance().isDualSimDomestic) {
            phoneSwitchSimButton?.visibility = View.VISIBLE
            nicknameSwitchSimButton?.visibility = View.VISIBLE
        } else {
            phoneSwitchSimButton?.visibility = View.GONE
            nicknameSwitchSimButton?.visibility = View.GONE
        }
        refreshSimCard(currentSimId)
    }

    /**
     * Builds the header label. Example: slot 1 on a dual-SIM device starts as sim_card_two; a
     * single-SIM device uses sim_card instead; an 11-character number replaces the label with its
     * masked form, and otherwise a non-empty operator name is appended after a space.
     */
    fun refreshPhoneNumBySimId2(simID: Int, phoneNum: String) {
        isPhoneNumSet = true
        LogUtils.d(TAG, "refreshPhoneNumBySimId(),simId: $simID")
        val operatorName = SimInfoHelper.getInstance().getOperatorName(simID)
        var phoneNumText = when (simID) {
            1 -> getString(R.string.sim_card_two)
            else -> getString(R.string.sim_card_one)
        }
        if (!SimInfoHelper.getInstance().isDualSimDomestic) {
            phoneNumText = getString(R.string.sim_card)
        }
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length == 11) {
            phoneNumText = FunctionUtils.getSecretPhone(phoneNum)!!
        } else if (!TextUtils.isEmpty(operatorName)) {
            phoneNumText = "$phoneNumText $operatorName"
        }
        // The text is wrapped for bidirectional display before it is set on the view.
        this.phoneNumText?.text = FunctionUtils.wrapBidiText(requireContext(), phoneNumText)
        phoneHeader?.visibility = View.VISIBLE
        nicknameHeader?.visibility = View.GONE
    }

    /**
     * The freeze dialog goes to the child fragment manager under the tag "one_key_account_freeze";
     * without a host activity nothing is shown.
     */
    fun showAccountFreezeDialog(msg: String, independentForget: Boolean) {
        LogUtils.d(TAG, "showAccountFreezeDialog")
        val hostActivity = activity
        if (hostActivity != null) {
            val fragmentManager = childFragmentManager
            AccountFreezeDialog.showDialog(hostActivity, fragmentManager,
                "one_key_account_freeze", msg, independentForget)
        }
    }

    /**
     * Reuses the presenter kept in the viewModel, so a recreated fragment only reattaches to it; a
     * new presenter binds OneKeyLoginService only while its listener is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel?.accountPresenter == null) {
            val oneKeyPresenter = PopupLoginOneKeyPresenter(this, loginPkgName, fromContext, fromDetail)
            presenter = oneKeyPresenter
            LogUtils.d("PopupLoginOneKeyPresenter", "call bindService")
            if (oneKeyPresenter.listener == null) {
                OneKeyLoginService.Launcher.bindLoginService(oneKeyPresenter.mContext, oneKeyPresenter.serviceConnection)
            }
            viewModel?.accountPresenter = presenter
        } else {
            presenter = viewModel?.accountPresenter as? PopupLoginOneKeyPresenter
            presenter?.attachView(this)
        }
        if (savedInstanceState != null) {
            val receiver =
                savedInstanceState.getParcelable<DoubleVerifyResultReceiver>(
                    "doubleVerifyResultReceiver")
            if (receiver != null) {
                // Gives the restored receiver this instance's presenter so a delayed result
                // reaches a live presenter.
                receiver.presenter = presenter
                doubleVerifyReceiver = receiver
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.popup_login_fragment_onekey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentManager = childFragmentManager
        loadingDialog = fragmentManager.findFragmentByTag("one_key_loading")
                as? LoadingDialog

        // A double-confirm dialog that the fragment manager restored gets its callback again here.
        val dialog = childFragmentManager
            .findFragmentByTag("one_key_authentication_double_confirm") as? CommonDialog
        dialog?.callback = authDoubleConfirmListener

        loadingDialog = childFragmentManager
            .findFragmentByTag("one_key_loading") as? LoadingDialog

        toMsgLoginView = view.findViewById(R.id.to_msg_login)
        toPwdLoginView = view.findViewById(R.id.to_pwd_login)
        FontSizeUtils.limitFontSize(BaseLib.getContext(), toMsgLoginView, 5)
        FontSizeUtils.limitFontSize(BaseLib.getContext(), toPwdLoginView, 5)
        nicknameHeader = view.findViewById(R.id.header_avatar)
        avatarImageView = nicknameHeader?.findViewById(R.id.iv_avatar)
        nicknameTextView = nicknameHeader?.findViewById(R.id.account_nickname)
        nicknameSwitchSimButton = nicknameHeader?.findViewById(
            R.id.switch_sim_btn_beside_nickname)
        // Each header has its own login_btn and fee_tips, so they are looked up inside the header
        // view rather than the root.
        nicknameLoginButton = nicknameHeader?.findViewById(R.id.login_btn)
        nicknameFeeTips = nicknameHeader?.findViewById(R.id.fee_tips)
        phoneHeader = view.findViewById(R.id.header_phone)
        phoneNumText = phoneHeader?.findViewById(R.id.phone_num_text)
        FontSizeUtils.limitFontSize(requireContext(), phoneNumText, 6)
        phoneSwitchSimButton = phoneHeader?.findViewById(R.id.switch_sim_btn_beside_phone)
        phoneLoginButton = phoneHeader?.findViewById(R.id.login_btn)
        phoneFeeTips = phoneHeader?.findViewById(R.id.fee_tips)
        privacyCheckBox = view.findViewById(R.id.privacy_checkbox)
        privacyView = view.findViewById(R.id.privacy_view)
        val hostActivity = activity
        if (hostActivity != null) {
            val supportManager = hostActivity.supportFragmentManager
            val lifecycleOwner = viewLifecycleOwner
            val listener = OneKeyAgreementListener(this)
            // The privacy dialog result listener is tied to viewLifecycleOwner and stops receiving
            // results when the view is destroyed.
            supportManager.setFragmentResultListener(REQUEST_PRIVACY_DIALOG_KEY, lifecycleOwner,
                CallbackAdapter(0, listener))
        }
        toMsgLoginView?.setOnClickListener(MultiClickListener(1, this))
        toPwdLoginView?.setOnClickListener(PopupClickListener(0, this))
        nicknameLoginButton?.setOnClickListener(PopupOneKeyClickListener(0, this))
        phoneLoginButton?.setOnClickListener(PopupOneKeyClickListener(0, this))
        phoneSwitchSimButton?.setOnClickListener(ClickHandler(1, this))
        nicknameSwitchSimButton?.setOnClickListener(ClickHandler(1, this))
        privacyCheckBox?.setOnCheckedChangeListener(PrivacyCheckListener(0, this))
        // The checkbox is shown only when privacy must be checked, and its initial state comes
        // from viewModel.isLoading.
        if (shouldCheckPrivacy()) {
            privacyView?.setCheckPrivacy(1)
            privacyCheckBox?.visibility = View.VISIBLE
            privacyCheckBox?.isChecked = viewModel?.isLoading == true
        } else {
            privacyView?.setCheckPrivacy(0)
            privacyCheckBox?.visibility = View.GONE
        }

        // Privacy not yet agreed: when the policy dialog is required and the checkbox is not, the
        // dialog is shown once and viewModel.isAgreed marks it, so a recreated view only
        // refreshes; otherwise the numbers are filled and the view refreshed. When privacy is
        // already agreed, only the call below fills the view, and only if isKeyboardShowing() is
        // true.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            if (shouldShowPrivacy() && !shouldCheckPrivacy()) {
                if (viewModel?.isAgreed == true) {
                    refreshOneKeyView()
                } else {
                    viewModel?.isAgreed = true
                    showPrivacyPolicyDialog(false)
                }
            } else {
                fillSimPhoneNumbers()
                refreshOneKeyView()
            }
        }
        if (isKeyboardShowing() && PrivacyUtils.isPrivacyAgreed()) {
            onAllPermissionsGranted()
        }

        // The number is passed to the presenter only when PrivacyUtils allows using it as a phone
        // account and shouldShowPrivacy() is true.
        val phoneNum = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance()
            .getSimNumber(currentSimId, false))
        if (phoneNum != null) {
            val context = BaseLib.getContext()
            val autoFillPhoneNum =
                if (PrivacyUtils.canUsePhoneAccount(context, phoneNum) && shouldShowPrivacy()) phoneNum else null
            if (autoFillPhoneNum != null) {
                presenter?.setAutoFillPhoneNumber(autoFillPhoneNum)
            }
        }
        presenter?.onViewInitialized()
    }

    /**
     * Only the view link is dropped; the presenter stays in the viewModel for the next instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher.unregister()
        authResultLauncher.unregister()
        authResultLauncher.unregister()
    }

    /**
     * Encodes flags as "1" for yes and "2" for no. Example: phone fee tip visible, phone header
     * shown, first slot 0 on a dual-SIM domestic device gives isConsultationFeeCopy "1",
     * is_nickname_avatar "2", first_expose_sim "1" and widget_group "2".
     */
    override fun getCommonParams(): HashMap<String, String> {
        val paramMap = super.getCommonParams()

        val isCopy = phoneFeeTips?.visibility == View.VISIBLE
                || nicknameFeeTips?.visibility == View.VISIBLE
        paramMap["isConsultationFeeCopy"] = (if (isCopy) 1 else 2).toString()
        val isNicknameAvatar = nicknameHeader != null &&
                nicknameHeader!!.visibility == View.VISIBLE
        paramMap["is_nickname_avatar"] = (if (isNicknameAvatar) 1 else 2).toString()
        paramMap["first_expose_sim"] = (firstExposeSim + 1).toString()
        paramMap["widget_group"] = (if (SimInfoHelper.getInstance().isDualSimDomestic) 2 else 1).toString()
        return paramMap
    }

    /**
     * Fills the SIM map, refreshes the view and the presenter's one-key state, prefetches login
     * for the current slot, and then reports page exposure.
     */
    override fun onAllPermissionsGranted() {
        super.onAllPermissionsGranted()
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
        }
        fillSimPhoneNumbers()
        refreshOneKeyView()
        presenter?.refreshOneKeyState()
        loginRequested = (presenter?.prefetchOneKeyLogin(
            currentSimId,
            phoneNumbers,
            commonParams,
            buildRequest(HashMap<String, String>()),
            isSimFailed(currentSimId)) ?: false)
        presenter?.reportPageExposure()
    }

    /**
     * Hiding the page cancels any login deferred while it was paused.
     */
    override fun onPageHidden() {
        isPaused = true
        isLoginPendingOnResume = false
    }

    /**
     * Runs the login that checkAgreementOrStartOneKey deferred while the page was paused.
     */
    override fun onPageShown() {
        isPaused = false
        if (isLoginPendingOnResume) {
            showOneKeyLoading()
        }
    }

    /**
     * Acts only when isKeyboardShowing() is true; a parked login runs checkAgreementOrStartOneKey
     * again, which now gets past the privacy check.
     */
    override fun onPrivacyDialogAgree() {
        super.onPrivacyDialogAgree()
        if (isKeyboardShowing()) {
            onAllPermissionsGranted()
            if (pendingLoginOnStart) {
                pendingLoginOnStart = false
                checkAgreementOrStartOneKey()
            }
        }
    }

    /**
     * Drops a parked login and refreshes the view for the current slot.
     */
    override fun onPrivacyDialogDisagree() {
        super.onPrivacyDialogDisagree()
        pendingLoginOnStart = false
        refreshOneKeyView()
    }

    /**
     * Delivers the double-verification result to the presenter: on result code -1 with an
     * AccountInfoEx under "accountInfo", it reports success with loginType and then passes
     * loginResultExtraBundle on. Any other code, or missing or mistyped data, is ignored.
     */
    class DoubleVerifyResultReceiver(
        handler: Handler,
        val loginType: Int,
        val loginResultExtraBundle: Bundle,
        var presenter: PopupLoginOneKeyPresenter?
    ) :
        ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            // -1 is Activity.RESULT_OK
            if (resultCode == -1) {
                var accountInfo: AccountInfoEx? = null
                val serializable = resultData?.getSerializable("accountInfo")

                if (serializable is AccountInfoEx) {
                    accountInfo = serializable
                }
                if (accountInfo != null) {
                    presenter?.onDoubleVerifySuccess(accountInfo, loginType)
                    presenter?.handleLoginResultExtras(loginResultExtraBundle)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LoginOneKeyFragment"
        private const val REQUEST_PRIVACY_DIALOG_KEY = "privacy_dialog_request"
    }
}
