/*
 * Runs the phone-number SMS login screen used during device setup. It picks a layout by ROM level,
 * binds a PhoneInputPage to the views and click listeners, and picks one of two inner callbacks:
 * Above11SetupCallback on ROM 12 and above, LegacySetupCallback otherwise. LoginMsgVerifyPresenter
 * calls back into that callback. Results also return through onActivityResult from the captcha,
 * region, bind and web-auth screens it starts. The fields pendingAction, needPermissionResume,
 * isPopupShowing, verifyTypeFlag and pendingAccount/pendingRegion hold what the user asked for
 * while the privacy dialog, permission grant and register-privacy popup are in the way.
 * onBeforeToolbarSetup must run first, because it creates setupView, callback and verifyPresenter,
 * which later methods dereference with !! or as lateinit.
 */
package com.evmerel.account.feature.login.setup

import account.login.BaseLoginActivity
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.glue.ActionTask
import app.account.glue.ButtonActionTask
import app.account.view.AccountView
import logging.LogUtils
import app.login.ui.ConfirmClickListener
import app.login.ui.BaseAccountFragment
import app.login.ui.SubmitClickListener
import app.login.ui.PhoneInputNextClickListener
import app.login.ui.PhoneInputPage
import app.login.ui.PhoneInputTextWatcher
import app.login.ui.ProceedClickListener
import app.login.ui.SecondaryClickListener
import app.login.ui.ClickListener
import app.login.ui.PhoneInputSkipClickListener
import app.helper.SystemUtils2
import app.switchui.CommonUtils
import account.login2.LoginStateManager
import app.account.broadcast.LoginNotifyHelper
import app.report.ReportHelper
import app.report.ReportSingleton
import sms2.SmsObserverNew
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountHistoryBean
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.data.config.LoginHistoryManager
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.service.RecoveryAccountLogoutService
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.AccountIconUtils
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.NetUtil
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.ErrorTipsLayout
import com.evmerel.account.base.widget.VdividerLineView
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.helper.SlideAnimationHelper
import com.evmerel.account.feature.login.mvp.AccountSwitchView
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity
import com.evmerel.account.feature.login.web.AuthenticationWebActivity
import com.evmerel.account.function.captcha.VerifyPopupActivity
import com.evmerel.account.function.web.ChoseRegionActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.widget.common.AnimLinearLayout
import com.vivo.widget.common.AnimRelativeLayout

/**
 * Overrides many BaseLoginActivity hooks. The inner callbacks reach back into this instance
 * through this@LoginMsgSetupActivity, so they share all of its fields.
 */
class LoginMsgSetupActivity : BaseLoginActivity() {
    companion object {
        /**
         * The value pendingAction holds when no action is waiting. onCancel2 acts only when
         * pendingAction is 1 or 2, so with this value it only does its shared setup.
         */
        const val REQUEST_NONE = 0

        @JvmStatic
        fun openBindPhoneEmail(context: LoginMsgSetupActivity, authInfo: AccountInfoEx?) {
            VLog.i("LoginMsgSetupActivity", "onBindPhoneEmail() enter")
            if (authInfo == null) {
                VLog.e(
                    "LoginMsgSetupActivity",
                    "onBindPhoneEmail() , mAccountInfo is null......"
                )
                return
            }
            val intent = Intent(context, AccountBindPhoneActivity::class.java)
            val phoneNum = authInfo.phoneNum
            val email = authInfo.email
            val randomNum = authInfo.randomNum
            intent.putExtra("phonenum", phoneNum)
            intent.putExtra("email", email)
            intent.putExtra("randomNum", randomNum)
            intent.putExtra("forcebind", false)
            intent.putExtra("regionCode", authInfo.regionCode)
            // Bypasses this activity's startActivity override so the transition is applied once
            context.superStartActivity(intent)
            ActivityUtils.overrideOpenTransition(context)
        }
    }

    /**
     * Filled from the "login_type" extra. onBackPressed and onDestroy pass it to
     * FunctionUtils.isInvalidUserId to decide whether to post a login event with code 0.
     */
    private var loginType14: String? = ""
    private var isNightMode = false
    /**
     * Created in onBeforeToolbarSetup. Every later setupView!! depends on that having run, and a
     * null here would throw a NullPointerException.
     */
    private var setupView: PhoneInputPage? = null
    /**
     * Holds either Above11SetupCallback or LegacySetupCallback, matching the ROM branch in
     * onBeforeToolbarSetup. onCancel2 and onActivityResult call it through the shared
     * BaseSetupCallback type.
     */
    private var callback: BaseSetupCallback? = null
    /**
     * Remembers what to do once privacy and permissions are settled.
     * Above11SetupCallback.onAgreementClicked sets 1 and onBackClicked sets 2, and onCancel2 reads
     * it. 1 runs callback.onSkip and 2 posts ActionTask. Nothing in this class sets it back to
     * REQUEST_NONE.
     */
    private var pendingAction = REQUEST_NONE
    private var phoneNum: String? = null
    private var mRegionPhoneCode: String? = null
    private var fromClass: String? = null
    private var mLaunchIntent: Intent? = null
    /**
     * Starts at 0. onAccountInfoLoaded sets 1 on result -1 and 2 on result -3, and onBackPressed
     * sets 3. onDestroy posts the login event only while it is still 0, so a back press or a
     * loaded result stops that event being posted a second time.
     */
    var callbackState = 0
    /**
     * Set to true when a callback has to show the privacy dialog first. While it is true on ROM 12
     * and above, onPause dismisses that dialog and onResume shows it again. onAgree and onDisagree
     * set it back to false.
     */
    private var needPermissionResume = false
    /**
     * lateinit, assigned in onBeforeToolbarSetup. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var verifyPresenter: LoginMsgVerifyPresenter
    /**
     * Written from fullOpenId on every LegacySetupCallback.onSdkResult. onCommonPositiveClick
     * passes it to AuthenticationWebActivity. This is separate from the base class's
     * authRandomNum, which getOpenId returns.
     */
    private var authRandomNum2: String? = ""
    /**
     * Read once at setup. applyStatusBarStyle and LegacySetupCallback.isRomBelow11 compare this
     * cached float; they do not query the ROM again.
     */
    private var romVersion = 0f

    /**
     * onSdkVerify stores the account and region here while the register-privacy dialog is open.
     * reportRegisterPrivacyClick uses them for the captcha popup and then clears them to "", so a
     * later click takes the direct request path.
     */
    private var pendingAccount: String? = null
    private var pendingRegion: String? = null

    /**
     * Passed as the last argument to every requestVerifyCode. reportRegisterPrivacyClick sets "1".
     * onPrivacyDialogCancel and Above11SetupCallback.onBindStatus set it back to "0".
     */
    private var verifyTypeFlag = "0"
    /**
     * True while the register-privacy dialog opened by onSdkVerify should be shown. onPause
     * dismisses that dialog and onResume shows it again, so it survives the activity losing the
     * foreground.
     */
    private var isPopupShowing = false

    /**
     * Only two result codes change state. -1 sets callbackState to 1 and needs info to be
     * non-null, or the !! throws. -3 sets callbackState to 2 and finishes. Any other code leaves
     * callbackState as it is.
     */
    override fun onAccountInfoLoaded(resultCode: Int, info: AccountInfo?) {
        if (resultCode == -1) {
            callbackState = 1
            info!!.authtoken
            info.id
        } else if (resultCode == -3) {
            callbackState = 2
            finish()
        }
    }

    /**
     * Shows the globalization dialog. A null or empty message falls back to the default dialog
     * content string. The cancelable argument is not passed on.
     */
    override fun onResultHandled(message: String?, cancelable: Boolean) {
        VLog.i("LoginMsgSetupActivity", "showGlobalizationDialog() - message:$message")
        val content = if (TextUtils.isEmpty(message))
            getString(R.string.globalization_dialog_content) else message
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), content)
    }

    /**
     * Must finish before any other method here. It caches the ROM version, builds the input page,
     * reads the launch extras, creates the callback and presenter, and binds every view before the
     * page is shown.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        romVersion = FunctionUtils.getRomVersion()
        setupView = PhoneInputPage()
        // The page uses this activity as its presenter. All the findViewById calls below go
        // through page.presenter, so each view id must exist in the layout set on the next line.
        setupView!!.presenter = this
        // ROM 16 and above gets its own layout. Both layouts have to provide every id looked up
        // below, or findViewById returns null and the !!-free Kotlin calls on platform types
        // throw.
        setContentView(
            if (FunctionUtils.isRom16OrAbove())
                R.layout.activity_login_msg_layout_setupwizard_rom16
            else R.layout.activity_login_msg_layout_setupwizard_rom15
        )
        // Reading extras is wrapped so that a failure only logs. The fields then keep their
        // defaults: loginType14 "" and the rest null.
        try {
            mLaunchIntent = intent
            if (mLaunchIntent != null) {
                val mOneKeyLoginJumpType =
                    mLaunchIntent!!.getStringExtra("login_type")
                loginType14 = mOneKeyLoginJumpType
                // The phone, region and fromClass extras are read only on ROM 12 and above. Below
                // that they stay null, so the prefill check near the end of this method is
                // skipped.
                if (FunctionUtils.isRom12OrAbove()) {
                    phoneNum = mLaunchIntent!!.getStringExtra("phone_num")
                    mRegionPhoneCode = mLaunchIntent!!.getStringExtra("regionPhoneCode")
                    fromClass = mLaunchIntent!!.getStringExtra("fromClass")
                    // An empty fromClass falls back to "20" when the cloud flow is in the setup
                    // wizard, and to "0" otherwise. The presenter receives this value only in the
                    // ROM 12 and above branch.
                    if (TextUtils.isEmpty(fromClass)) {
                        fromClass =
                            if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) "20" else "0"
                    }
                }
            }
        } catch (e: Exception) {
            VLog.e(
                "LoginMsgSetupActivity",
                "",
                e
            )
        }
        LogUtils.logByMode(
            "LoginMsgSetupActivity",
            "init"
        )
        // The presenter is built with the callback as its view. On ROM 12 and above it also gets
        // fromClass; the legacy branch passes null.
        if (FunctionUtils.isRom12OrAbove()) {
            callback = Above11SetupCallback()
            setupView!!.extra = callback as Above11SetupCallback
            verifyPresenter = LoginMsgVerifyPresenter(
                (callback as Above11SetupCallback),
                fromClass
            )
        } else {
            callback = LegacySetupCallback()
            setupView!!.extra = callback as LegacySetupCallback
            verifyPresenter = LoginMsgVerifyPresenter(
                (callback as LegacySetupCallback),
                null
            )
        }
        val page = setupView!!
        LogUtils.logByMode("LoginMsgRomAbove11SetupView", "initView")
        page.submitContainer = page.presenter.findViewById<RelativeLayout>(R.id.content_container)
        page.contentLayout = page.presenter.findViewById<ViewGroup>(R.id.region_phone_layout)
        page.titleLeftBtn = page.presenter.findViewById<TextView>(R.id.titleLeftBtntextview)
        page.divider = page.presenter.findViewById<View>(R.id.indicator_layout)
        page.inputView = page.presenter.findViewById<CustomEditView>(R.id.cet_login_account_input)
        // The hint is read from the application context through BaseLib, not from this activity's
        // resources.
        page.inputView.setHintText(BaseLib.getContext().getString(R.string.input_phone_or_register))
        page.nextButton = page.presenter.findViewById<View>(R.id.btn_login)
        page.nextText = page.presenter.findViewById<TextView>(R.id.tv_next)
        page.loginByPwdText = page.presenter.findViewById<TextView>(R.id.login_by_account_pwd)
        page.loginByPwdLayout = page.presenter.findViewById<AnimLinearLayout>(R.id.login_by_account_pwd_al)
        page.loginByScanLayout = page.presenter.findViewById<AnimLinearLayout>(R.id.login_by_scan_al)
        page.loginByScanText = page.presenter.findViewById<TextView>(R.id.login_by_scan)
        page.inviteContainer = page.presenter.findViewById<AnimLinearLayout>(R.id.account_introduce_al)
        page.errorTips = page.presenter.findViewById<ErrorTipsLayout>(R.id.phone_style_tips)
        page.dividerLine = page.presenter.findViewById<VdividerLineView>(R.id.account_input_divider)
        val otherLoginEntry = page.presenter.findViewById<ViewGroup>(R.id.rly_other_login_entry)
        val bigTitle = page.presenter.findViewById<TextView>(R.id.bigTitle_jos)
        // The login title is the string resource formatted with DeviceInfo.brand as its only
        // argument.
        bigTitle.text = String.format(page.presenter.getString(R.string.vivo_account_login), DeviceInfo.brand)
        FontFamilyUtils.applyVivoFont(bigTitle, 60)
        FontFamilyUtils.applyVivoFont(page.nextText, 80)
        FunctionUtils.setTextWeight(page.loginByPwdText, 50)
        FunctionUtils.setTextWeight(page.loginByScanText, 50)
        val loginBtn = page.nextButton
        // A stroke color can be set only when the next button is an AnimRelativeLayout. Other view
        // types keep their default look.
        if (loginBtn != null && loginBtn is AnimRelativeLayout) {
            loginBtn.setStrokeColor(
                compat.ContextHelper.ColorApi.getColor(loginBtn.context, R.color.colorPrimary_ROM15)
            )
        }
        val titleRightBtn = page.presenter.findViewById<TextView>(R.id.titleRightBtntextview)
        page.titleRightBtn = titleRightBtn
        // The right title button is hidden here, but it is still given a skip listener and a
        // button role further down.
        if (titleRightBtn != null) {
            FontFamilyUtils.applyVivoFont(titleRightBtn, 75)
            page.titleRightBtn.visibility = View.GONE
        }
        page.noAccountText = page.presenter.findViewById<TextView>(R.id.tv_no_vivo_account)
        page.noAccountText.text = page.presenter.resources.getString(R.string.no_vivo_account_text_test)
        FunctionUtils.setTextWeight(page.noAccountText, 50)
        // A large screen before ROM 16 shrinks this text to 14.
        if (FunctionUtils.isLargeScreen(page.presenter) && !FunctionUtils.isRom16OrAbove()) {
            page.noAccountText.setTextSize(14.0f)
        }
        val pageActivity: Activity = page.presenter
        AccountIconUtils.setAccountIcon(
            pageActivity,
            pageActivity.findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5)
        )
        AccessibilityUtils.setIndicatorAccessibility(page.divider, page.presenter)
        page.messageView = page.presenter.findViewById<TextView>(R.id.tv_region_phone_code)
        FontFamilyUtils.applyVivoFont(page.messageView, 60)
        // Gives the input the region code currently shown in the region text view, so input checks
        // start from the layout's default region until setAreaCode changes it.
        page.inputView.setRegionCode(page.messageView.text.toString())
        page.inputView.setInputType(2)
        // Each listener is built around the page. Text changes, the region row, both title
        // buttons, next, password login, scan login and the invite row all report through the page
        // and not directly to this activity.
        page.inputView.editText.addTextChangedListener(PhoneInputTextWatcher(page))
        page.contentLayout.setOnClickListener(SecondaryClickListener(page))
        page.titleLeftBtn.setOnClickListener(ConfirmClickListener(page))
        page.nextButton.setOnClickListener(PhoneInputNextClickListener(page))
        page.loginByPwdLayout.setOnClickListener(ProceedClickListener(page))
        page.loginByScanLayout.setOnClickListener(ClickListener(0, page))
        page.titleRightBtn.setOnClickListener(PhoneInputSkipClickListener(page))
        page.inviteContainer.setOnClickListener(SubmitClickListener(page))
        // The next button starts disabled, whatever text is prefilled later in this method.
        page.setNextEnabled(page.nextButton, false)
        AccessibilityUtils.setButtonRole(page.titleLeftBtn)
        AccessibilityUtils.setButtonRole(page.titleRightBtn)
        AccessibilityUtils.setButtonRole(page.nextText)
        AccessibilityUtils.setButtonRole(page.loginByPwdText)
        AccessibilityUtils.setButtonRole(page.loginByScanText)
        AccessibilityUtils.setButtonRole(page.noAccountText)
        page.updateAreaDescription()
        // Font size levels above 3 widen the next button to the dp_295 dimension, so the larger
        // text still fits.
        if (FontSizeUtils.getFontSizeLevel(page.presenter) > 3) {
            LayoutUtils.setWidth(
                page.nextButton,
                page.presenter.resources.getDimensionPixelSize(R.dimen.dp_295)
            )
        }
        // On ROM 16 and above the avatar image is cleared and the big title is made transparent
        // instead of hidden, so it keeps its place in the layout while showing nothing.
        if (FunctionUtils.isRom16OrAbove()) {
            page.titleLeftBtn.background = null
            page.presenter.findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5).setImageResource(0)
            bigTitle.setTextColor(BaseLib.getContext().getColor(R.color.transparent))
        }
        // When the cloud flow runs inside the setup wizard, the invite row and divider become
        // INVISIBLE and keep their space. adjustLayout then runs after these visibility changes.
        if (FunctionUtils.isCloudInSetupWizard(page.presenter.loginPkgName)) {
            page.inviteContainer.visibility = View.INVISIBLE
            page.divider.visibility = View.INVISIBLE
        }
        page.adjustLayout()
        // Prefill happens only when both the phone number and the region code arrived as extras.
        // For example, a phone number with an empty region code leaves the input blank.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(mRegionPhoneCode)) {
            setupView!!.setPhoneNumber(phoneNum)
            setupView!!.setAreaCode(mRegionPhoneCode)
        }
        // Saves the night-mode state at creation. onConfigurationChanged compares against it and
        // finishes the activity when the state has flipped.
        isNightMode = FunctionUtils.isNightModeUsed()
        // If permissions and privacy consent are already in place at creation, onCancel2 runs at
        // once. pendingAction is still REQUEST_NONE, so only its shared setup runs.
        if (isAllPermissionGranted && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2()
        }
    }

    /**
     * Puts the saved account text back after a 100 ms delay on the main handler. That runs after
     * the base restore pass has finished, so its value replaces whatever the views restored for
     * themselves.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        VLog.i(
            "LoginMsgSetupActivity",
            "-----------onRestoreInstanceState----------------"
        )
        if (savedInstanceState != null) {
            MainHandlerHolder.getMainHandler().postDelayed({
                val account = savedInstanceState.getString("account")
                val code = savedInstanceState.getString("code")
                if (!TextUtils.isEmpty(account)) {
                    setupView!!.setPhoneNumber(account)
                }
                if (!TextUtils.isEmpty(code)) {
                }
            }, 100)
        }
    }

    /**
     * If an account is already logged in, it is saved to the database and the activity finishes.
     * On ROM 11 and below it also prepares app state and may prefill the phone number. The page-in
     * report always runs.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
        }
        // The device phone number is used only when the input is still empty, so text the user
        // typed or that was restored from saved state is not overwritten.
        if (romVersion <= 11) {
            initAppState()
            val phoneNumber = FunctionUtils.getPhoneNumber(applicationContext)
            if (!TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(
                    setupView!!.getInputText()
                )
            ) {
                setupView!!.setPhoneNumber(phoneNumber)
            }
        }
        verifyPresenter.reportPageIn()
    }

    /**
     * On ROM 16 and above the base theme is never applied, so the ROM 16 layout keeps its own
     * styling.
     */
    override fun applyTheme() {
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme()
        }
    }

    override fun getPositiveBtnResId(): Int {
        return R.string.vivo_privacy_protocol_agree
    }

    /**
     * Every finish path, including BaseSetupCallback.finish and the night-mode switch, gets the
     * close transition after the base finish.
     */
    override fun finish() {
        super.finish()
        ActivityUtils.overrideCloseTransition(this)
    }

    /**
     * Clearing the flag stops onResume from showing the privacy dialog again after the user has
     * declined it.
     */
    override fun onDisagree() {
        needPermissionResume = false
    }

    /**
     * Reached from onBeforeToolbarSetup, onAgree and the checkPermissions callback once
     * permissions are granted. It schedules the recovery logout job, marks requests allowed,
     * replays pendingAction, then asks AccountConfig to refresh from the remote side.
     */
    override fun onCancel2() {
        super.onCancel2()
        VLog.i(
            "LoginMsgSetupActivity",
            "onAllPermissionGranted"
        )
        RecoveryAccountLogoutService.RecoveryLogoutScheduler.scheduleLogoutJob(this)
        markRequestAllowed()
        // 1 replays the verify-code request through callback.onSkip. Only Above11SetupCallback
        // overrides onSkip; in LegacySetupCallback it does nothing.
        if (1 == pendingAction) {
            callback!!.onSkip()
        } else if (2 == pendingAction) {
            DialogHelper.postDelayedOnMain(
                ActionTask(this, 0)
            )
        }
        AccountConfig.getInstance().updateConfigByRemote(null)
    }

    /**
     * Privacy consent alone does not replay the pending action. onCancel2 runs only when all
     * permissions are already granted. Either way, the flag that shows the dialog again on resume
     * is cleared.
     */
    override fun onAgree() {
        super.onAgree()
        VLog.i(
            "LoginMsgSetupActivity",
            "onPrivacyDialogAgree"
        )
        if (isAllPermissionGranted) {
            onCancel2()
        }
        needPermissionResume = false
    }

    /**
     * Only RESULT_OK results are handled; every other result code is ignored. Extras are read
     * through a SecureIntent wrapper, except for request 3, which reads the raw Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logByMode(
            "LoginMsgSetupActivity",
            "requestCode" + requestCode + "resultCode" + resultCode
        )
        val secureIntent = if (data != null) SecureIntent(data) else null
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Needs a non-empty token, constId and current input before requesting a code. The
                // region has its plus prefix stripped, and setAccountName(null) has the same
                // effect as the callbacks' setAvatarUrl(null) before their requests.
                1 -> {
                    if (secureIntent != null) {
                        val token = secureIntent.getStringExtra("token")
                        val constId = secureIntent.getStringExtra("constId")
                        val account = setupView!!.getInputText()
                        val region = setupView!!.getMessageText()
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(
                                account
                            ) && !TextUtils.isEmpty(constId)
                        ) {
                            setAccountName(null as String?)
                            verifyPresenter.requestVerifyCode(
                                account,
                                apk.zip.CommonUtils.stripPlusPrefix(
                                    region
                                ), token, constId, verifyTypeFlag
                            )
                        }
                    }
                }

                // For request 2, an AccountInfoEx in "resultData" goes to
                // callback.onAccountLoaded: the legacy callback logs in and the ROM 12 callback
                // ignores it. For both 2 and 6, a non-empty "regionPhoneCode" replaces the shown
                // area code.
                2, 6 -> {
                    if (requestCode == 2 && secureIntent != null) {
                        val resultData =
                            secureIntent.getSerializableExtra("resultData")
                        if (resultData != null && resultData is AccountInfoEx) {
                            val ex = resultData
                            callback!!.onAccountLoaded(ex)
                        }
                    }
                    if (secureIntent != null) {
                        val regCode = secureIntent.getStringExtra("regionPhoneCode")
                        VLog.i(
                            "LoginMsgSetupActivity",
                            "regCode="
                        )
                        if (!TextUtils.isEmpty(regCode)) {
                            setupView!!.setAreaCode(regCode!!)
                        }
                    }
                }

                // Request 3 is the AccountBindPhoneActivity started by
                // LegacySetupCallback.onSmsSent. A missing "resultCode" extra defaults to 0, so a
                // non-null bindResult with no code still counts as success and goes to
                // handleLoginSuccess.
                3 -> {
                    if (data == null) {
                        return
                    }
                    val result =
                        data.getSerializableExtra("bindResult") as AccountInfoEx?
                    val bindResultCode = data.getIntExtra("resultCode", 0)
                    if (result != null && bindResultCode == 0 && callback != null) {
                        callback!!.handleLoginSuccess(result)
                    }
                }

                // 1001 is the code passed to AuthenticationWebActivity.startForResult in
                // onCommonPositiveClick. The account has all spaces removed before the fast login,
                // so "12 34 56" is sent as "123456", with randomNum taken from the result.
                1001 -> {
                    if (setupView == null || secureIntent == null) {
                        return
                    }
                    val randomNum = secureIntent.getStringExtra("randomNum")
                    val rawAccount = setupView!!.getInputText()
                    verifyPresenter.onFastLogin(
                        rawAccount.replace(" ", ""),
                        apk.zip.CommonUtils.stripPlusPrefix(
                            setupView!!.getMessageText()
                        ),
                        "", randomNum
                    )
                }
            }
        }
    }

    /**
     * Setting callbackState to 3 first keeps onDestroy from posting the login event again. When
     * isInvalidUserId(loginType14) is true, the event is posted here right after the default back
     * action.
     */
    override fun onBackPressed() {
        LogUtils.logByMode(
            "LoginMsgSetupActivity",
            "---------onBackPressed-----"
        )
        callbackState = 3
        VLog.i(
            "LoginMsgSetupActivity",
            "mOneKeyLoginJumpType=$loginType14"
        )
        if (FunctionUtils.isInvalidUserId(loginType14)) {
            super.onBackPressed()
            LoginStateManager.getInstance()
            LoginStateManager.postLoginEvent(0, fromContext)
        } else if (FunctionUtils.isRom16OrAbove()) {
            // On ROM 16 and above the content slides first, and the real back action runs only
            // when the animation ends. Hiding the content before that keeps it from flashing, and
            // onResume makes it visible again.
            val contentView = findViewById<View>(R.id.rl_content)
            SlideAnimationHelper.startSlideInAnimation(
                contentView,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        contentView.visibility = View.INVISIBLE
                        super@LoginMsgSetupActivity.onBackPressed()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        VLog.i(
            "LoginMsgSetupActivity",
            "onstart"
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * A change in night mode finishes the activity so that it is rebuilt with the new colors. The
     * layout is adjusted either way, even when finish has just been called.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val curNightMode = FunctionUtils.isNightModeUsed()
        VLog.i(
            "LoginMsgSetupActivity",
            "-----------onConfigurationChanged()----------"
        )
        LogUtils.logByMode(
            "LoginMsgSetupActivity",
            "mIsNightMode=$isNightMode,curNightMode=$curNightMode"
        )
        if (isNightMode != curNightMode) {
            finish()
        }
        if (setupView!!.presenter != null) {
            setupView!!.adjustLayout()
        }
    }

    /**
     * Cancels the countdown timer so it cannot fire into a destroyed page. If no result or back
     * press ever changed callbackState from 0, the same isInvalidUserId check as onBackPressed
     * decides whether to post login event 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        VLog.i(
            "LoginMsgSetupActivity",
            "---------onDestroy()---------"
        )
        VLog.i(
            "LoginMsgSetupActivity",
            "mCallbackState=$callbackState"
        )
        val timerView = setupView!!.timerView
        if (timerView != null) {
            timerView.timer?.cancel()
        }
        verifyPresenter.initViewIfPresent(this)
        if (callbackState == 0) {
            VLog.i(
                "LoginMsgSetupActivity",
                "mOneKeyLoginJumpType=$loginType14"
            )
            if (FunctionUtils.isInvalidUserId(loginType14)) {
                LoginStateManager.getInstance()
                LoginStateManager.postLoginEvent(0, fromContext)
            }
        }
    }

    /**
     * Outside the setup wizard, TalkBack locks the screen to portrait. The privacy and
     * register-privacy dialogs that onPause dismissed are shown again here, and on ROM 16 and
     * above the content hidden by onPause or the back animation becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        if (!FunctionUtils.isInSetupWizard(loginPkgName) && FunctionUtils.sMIsTalkbackEnable) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (FunctionUtils.isRom12OrAbove() && needPermissionResume) {
            showPrivacyPolicyDialog(false)
        }
        if (isPopupShowing) {
            showRegisterPrivacyDialog(this)
        }
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById<View>(R.id.rl_content).visibility = View.VISIBLE
        }
    }

    /**
     * Marks later requests as register-type with flag "1". If onSdkVerify left an account and
     * region, the captcha popup opens with them and both are cleared. Otherwise a code is
     * requested for the current input with no token or constId.
     */
    override fun reportRegisterPrivacyClick() {
        super.reportRegisterPrivacyClick()
        verifyTypeFlag = "1"
        if (!TextUtils.isEmpty(pendingAccount) && !TextUtils.isEmpty(pendingRegion)) {
            VerifyPopupActivity.startPopup(
                this, 3,
                pendingAccount,
                pendingRegion,
                1
            )
            pendingAccount = ""
            pendingRegion = ""
        } else {
            verifyPresenter.requestVerifyCode(
                setupView!!.getInputText(),
                apk.zip.CommonUtils.stripPlusPrefix(setupView!!.getMessageText()),
                null, null, verifyTypeFlag
            )
        }
        isPopupShowing = false
    }

    /**
     * Mirror of onResume. Dialogs are dismissed but their flags stay set, so onResume can show
     * them again. The content is hidden on ROM 16 and above.
     */
    override fun onPause() {
        super.onPause()
        if (FunctionUtils.isRom12OrAbove() && needPermissionResume) {
            dismissPrivacyPolicyDialog()
        }
        if (isPopupShowing) {
            registerPrivacyDialog?.dismissDialog()
        }
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById<View>(R.id.rl_content).visibility = View.INVISIBLE
        }
    }

    /**
     * Only the typed account is saved. "code" is always stored as "", so restore finds nothing to
     * put back for it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        VLog.i(
            "LoginMsgSetupActivity",
            "-----------onSaveInstanceState----------------"
        )
        outState.putString("account", setupView!!.getInputText())
        outState.putString("code", "")
    }

    /**
     * On ROM 12 and above, permissions are asked for with a callback that runs onCancel2 once they
     * are granted. Below ROM 12 the base check is used, which matches needPermissionCheck
     * returning true only there.
     */
    override fun checkPermissions() {
        if (FunctionUtils.isRom12OrAbove()) {
            permissionHelper.requestPermissionsWithCallback(
                requestPermissionList() as ArrayList<String>?, Runnable { onCancel2() }
            )
        } else {
            super.checkPermissions()
        }
    }

    /**
     * Every startActivity from this activity, including the starts inside both inner callbacks,
     * gets the open transition. superStartActivity exists to skip this.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        ActivityUtils.overrideOpenTransition(this)
    }

    /**
     * After the base handling, ButtonActionTask is posted 300 ms later on a Handler bound to the
     * calling thread's looper.
     */
    override fun notifyFindPhone() {
        super.notifyFindPhone()
        Handler().postDelayed(ButtonActionTask(this, 0), 300)
    }

    /**
     * The tag matches the dialog built for result 10153 in LegacySetupCallback.onSdkResult, which
     * sets this activity as its callback. A positive click reports it and opens web authentication
     * with authRandomNum2, and the result returns as request 1001.
     */
    override fun onCommonPositiveClick(tag: String?) {
        VLog.d(
            "LoginMsgSetupActivity",
            "onCommonPositiveClick,tag:$tag"
        )
        if ("LoginMsgSetupActivity_ConfirmDialog" == tag) {
            if (verifyPresenter != null) {
                verifyPresenter.reportNewDeviceDialogClick()
            }
            AuthenticationWebActivity.startForResult(
                this,
                1001,
                authRandomNum2
            )
        }
    }

    /**
     * Cancelling the register-privacy dialog sets the verify flag back to "0" and stops onResume
     * from showing the dialog again.
     */
    override fun onPrivacyDialogCancel() {
        verifyTypeFlag = "0"
        isPopupShowing = false
    }

    /**
     * Adapter from the presenter's AccountView to this activity. Most view calls are forwarded to
     * the outer activity unchanged. Subclasses must supply onAccountLoaded and handleLoginSuccess.
     */
    abstract inner class BaseSetupCallback : AccountView {
        abstract fun onAccountLoaded(accountInfo: AccountInfoEx?)

        /**
         * A tip is shown by passing its text to setNickname.
         */
        open fun showTip(tipText: String) {
            setNickname(tipText)
        }

        /**
         * Does nothing by default. onCancel2 calls it for pendingAction 1.
         */
        open fun onSkip() {}
        override fun showDialog() {
            this@LoginMsgSetupActivity.showDialog()
        }

        override fun dismissLoading() {
            this@LoginMsgSetupActivity.dismissLoading()
        }

        override fun refreshData() {
            this@LoginMsgSetupActivity.refreshData()
        }

        override fun showLoading() {
            this@LoginMsgSetupActivity.showLoading()
        }

        override fun finish() {
            this@LoginMsgSetupActivity.finish()
        }

        override fun onNetworkCheck(connected: Boolean, onRetryListener: NetUtil.OnRetryListener?) {
            this@LoginMsgSetupActivity.onNetworkCheck(connected, onRetryListener)
        }

        /**
         * Reads authRandomNum from the base activity, not the authRandomNum2 set in
         * onSdkResult.
         */
        override fun getOpenId(): String? = this@LoginMsgSetupActivity.authRandomNum

        override fun getCommonParams(): HashMap<String, String> {
            return this@LoginMsgSetupActivity.getCommonParams()
        }

        override fun buildRequest(params: HashMap<*, *>?): Map<*, *>? {
            return this@LoginMsgSetupActivity.buildRequest(params)
        }

        override fun showResultCode(resultCode: Int, errMsg: String?) {
            this@LoginMsgSetupActivity.showResultCode(resultCode, errMsg)
        }

        /**
         * The avatar URL is handed to the activity's setAccountName. That is why
         * setAvatarUrl(null) before a request has the same effect as setAccountName(null).
         */
        override fun setAvatarUrl(avatarUrl: String?) {
            this@LoginMsgSetupActivity.setAccountName(avatarUrl)
        }

        override fun setNickname(nickname: String?) {
            this@LoginMsgSetupActivity.setNickname(nickname)
        }

        /**
         * Always passes 0 to the activity as the second argument, whatever value of visible the
         * caller gave.
         */
        override fun setLayoutMode(resId: Int, visible: Int) {
            this@LoginMsgSetupActivity.setLayoutMode(resId, 0)
        }

        override fun setAccountName(accountName: String?) {
            this@LoginMsgSetupActivity.setAccountName(accountName)
        }

        /**
         * By default a bound account is treated as a login success. Above11SetupCallback overrides
         * this with an empty body; LegacySetupCallback calls this default explicitly.
         */
        open fun onAccountBound(accountInfo: AccountInfoEx?) {
            handleLoginSuccess(accountInfo)
        }

        abstract fun handleLoginSuccess(accountInfo: AccountInfoEx?)
    }

    /**
     * Callback for ROM 12 and above. Many hooks are empty here. The active ones request codes,
     * open the code, password, scan, region and introduction screens, and run the register-privacy
     * popup, with privacy consent and permissions checked before requests.
     */
    inner class Above11SetupCallback : BaseSetupCallback(), AccountSwitchView,
        BaseAccountFragment.ActionCallbacks {
        override fun handleLoginSuccess(accountInfo: AccountInfoEx?) {
        }

        override fun onAccountLoaded(accountInfo: AccountInfoEx?) {
        }

        override fun onLoginStatusChanged(
            account: String?,
            status: Int,
            type: Int,
            token: String?
        ) {
        }

        override fun getActivity(): Activity {
            return this@LoginMsgSetupActivity
        }

        /**
         * Returns loginPkgName, not a user nickname.
         */
        override fun getNickname(): String? {
            return loginPkgName
        }

        /**
         * The trace event is reported only when the presenter's view5 is set. The activity then
         * opens AccountIntroduceActivity with both phone values and false.
         */
        override fun onPhoneChanged(newPhone: String?, oldPhone: String?) {
            val presenter = verifyPresenter
            if (presenter.view5 != null) {
                val params = presenter.copyBaseParams()
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.PHONE_SETUP_MSG_LOGIN_NO_ACCOUNT_BTN_CLICK,
                    params
                )
            }
            AccountIntroduceActivity.start(this@LoginMsgSetupActivity, newPhone, oldPhone, false)
        }

        /**
         * Opens LoginSetupActivity with the current input and region prefilled and fromClass "18".
         * The click is reported only after privacy consent.
         */
        override fun onFinishRequested() {
            if (PrivacyUtils.isPrivacyAgreed()) {
                verifyPresenter.reportPwdLoginClick()
            }
            val intent = Intent(
                this@LoginMsgSetupActivity,
                LoginSetupActivity::class.java
            )
            intent.putExtra("login_type", "10003")
            intent.putExtra("accountAuthenticatorResponse", authenticatorResponse)
            intent.putExtra("phone_num", setupView!!.getInputText())
            intent.putExtra("regionPhoneCode", setupView!!.getMessageText())
            intent.putExtra("isComeFromSetupMsg", true)
            intent.putExtra("fromClass", "18")
            startActivity(intent)
        }

        /**
         * Sets pendingAction to 2 before any check, so the action is replayed if consent or
         * permissions arrive later. Only with both already in place does the region chooser open
         * at once.
         */
        override fun onBackClicked() {
            pendingAction = 2
            if (PrivacyUtils.isPrivacyAgreed()) {
                if (isAllPermissionGranted) {
                    ChoseRegionActivity.startForResult(
                        this@LoginMsgSetupActivity,
                        1,
                        6
                    )
                } else {
                    initAppState()
                }
            } else {
                showPrivacyPolicyDialog(false)
                needPermissionResume = true
            }
        }

        /**
         * Marks the request as a resend and sends the current input with the stripped region.
         * Token is null and constId is "", unlike the legacy path, which passes null for both.
         */
        fun requestVerifyCode() {
            setAvatarUrl(null)
            val presenter = verifyPresenter
            presenter.isResending = true
            presenter.requestVerifyCode(
                setupView!!.getInputText(),
                apk.zip.CommonUtils.stripPlusPrefix(setupView!!.getMessageText()),
                null, "", verifyTypeFlag
            )
        }

        /**
         * Invalid input stops the request before pendingAction is set. Otherwise it follows the
         * same consent and permission gate as onBackClicked, with onSkip as the action that runs
         * at once.
         */
        override fun onAgreementClicked() {
            if (!setupView!!.isInputValid) {
                return
            }
            pendingAction = 1
            if (PrivacyUtils.isPrivacyAgreed()) {
                if (isAllPermissionGranted) {
                    onSkip()
                } else {
                    initAppState()
                }
            } else {
                showPrivacyPolicyDialog(false)
                needPermissionResume = true
            }
        }

        override fun onMergeVerifyRequired(
            result: AccountInfoEx?,
            account: String?, region: String?,
            randomNum: String?
        ) {
        }

        override fun onLoginError(resultCode: Int, msg: String?, randomNum: String?) {
        }

        override fun onAccountBound(accountInfo: AccountInfoEx?) {
        }

        override fun showPhoneErrorMessage(`in`: String?) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun getAuthToken(): String? {
            return null
        }

        override fun onLoginTypeChanged(type: Int, animate: Boolean) {
        }

        /**
         * Treated as a back press, so callbackState becomes 3 and the ROM 16 slide animation
         * applies.
         */
        override fun onNextStep() {
            onBackPressed()
        }

        override fun onAuthError(resultCode: Int, accountInfo: AccountInfoEx?, msg: String?) {
        }

        /**
         * Opens the code-entry screen with the account, the code argument as "randomNum", the
         * region under "phoneRegionCode", and whether the SMS was sent. The verify flag goes back
         * to "0" so the next request is not register-type.
         */
        override fun onBindStatus(code: String?, b: Boolean) {
            val account = setupView!!.getInputText()
            val region = setupView!!.getMessageText()
            val from = fromClass
            val intent = Intent(
                this@LoginMsgSetupActivity,
                LoginMsgSetupCodeActivity::class.java
            )
            intent.putExtra("phone_num", account)
            intent.putExtra("randomNum", code)
            intent.putExtra("phoneRegionCode", region)
            intent.putExtra("hasSendMsg", b)
            intent.putExtra("fromClass", from)
            LogUtils.logByMode("LoginMsgSetupCodeActivity", "hasSendMsg=$b")
            startActivity(intent)
            verifyTypeFlag = "0"
        }

        /**
         * The skip-hold dialog is shown only inside the setup wizard. Outside it, a click does
         * nothing.
         */
        override fun onNextClicked() {
            if (FunctionUtils.isInSetupWizard(loginPkgName)) {
                showSkipHoldDialog()
            }
        }

        override fun showOperatorErrorMessage(message: String?) {
            setupView!!.sendMessage(message)
        }

        override fun handleSmsResult(i: Int, s: Int, t: Int, b: Boolean) {}

        override fun onSmsSent(regionPhoneCode: String?, accountInfo: String?) {}

        override fun setVerifyCode(code: String?) {}

        override fun showCaptchaPopup(account: String?, region: String?) {
            VerifyPopupActivity.startPopup(
                this@LoginMsgSetupActivity, 3,
                account,
                region,
                1
            )
        }

        /**
         * If the SMS observer needs a permission, a captcha verify runs first and its callback
         * requests the code whether or not the permission was granted. Otherwise the code is
         * requested at once.
         */
        override fun onSkip() {
            val smsObserverNew = SmsObserverNew.needRequestPermission(this@LoginMsgSetupActivity)
            if (smsObserverNew) {
                verifyPresenter.startCaptchaVerify(object : PermissionsHelper.ResultCallback {
                    override fun onResult3(isGranted: Boolean) {
                        requestVerifyCode()
                    }
                })
            } else {
                onSkipRequest()
            }
        }

        private fun onSkipRequest() {
            requestVerifyCode()
        }

        /**
         * Reports the event when the presenter's view5 is set, then opens the scan login screen.
         */
        override fun onTimerFinished() {
            val presenter = verifyPresenter
            if (presenter.view5 != null) {
                val params = presenter.copyBaseParams()
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.PHONE_SETUP_MSG_LOGIN_SCAN_BTN_CLICK,
                    params
                )
            }
            val intent = Intent(
                this@LoginMsgSetupActivity,
                LoginScanSetupActivity::class.java
            )
            startActivity(intent)
        }

        override fun onSkipClicked() {
        }

        override fun onTimerState(event: Int) {
        }

        /**
         * Stores the account and region and opens the register-privacy dialog. isPopupShowing
         * keeps the dialog alive across pause and resume, and reportRegisterPrivacyClick finishes
         * the flow.
         */
        override fun onSdkVerify(account: String?, region: String?) {
            registerMethodType = "2"
            pendingAccount = account
            pendingRegion = region
            showRegisterPrivacyDialog(this@LoginMsgSetupActivity)
            isPopupShowing = true
        }

        override fun onLoginCompleted(accountInfo: AccountInfoEx?) {
        }

        override fun onNewDeviceVerify(randomNum: String?) {
        }

        override fun onSdkResult(
            result: Int,
            fullOpenId: String?,
            publicCertNo: String?,
            isRealName: Boolean,
            realName: String?,
            describe: String?,
            noticeCode: String?,
            token: String?,
            randomNum: String?
        ) {
        }
    }

    /**
     * Callback for ROMs below 12. Several branches are also gated on isRomBelow11, so with
     * romVersion above 11 they show the setup-policy toast or skip steps instead.
     */
    inner class LegacySetupCallback : BaseSetupCallback(), AccountSwitchView,
        BaseAccountFragment.ActionCallbacks {
        override fun onAccountBound(accountInfo: AccountInfoEx?) = super<BaseSetupCallback>.onAccountBound(accountInfo)

        override fun getActivity(): Activity {
            return this@LoginMsgSetupActivity
        }

        override fun getNickname(): String? {
            return loginPkgName
        }

        override fun handleSmsResult(i: Int, s: Int, t: Int, b: Boolean) {}

        /**
         * Unlike the ROM 12 path, the password login screen gets no phone number, region or
         * fromClass extras, and the click is reported only when isRomBelow11 is true.
         */
        override fun onFinishRequested() {
            if (isRomBelow11()) {
                verifyPresenter.reportPwdLoginClick()
            }
            val intent = Intent(
                this@LoginMsgSetupActivity,
                LoginSetupActivity::class.java
            )
            intent.putExtra("login_type", "10003")
            intent.putExtra("accountAuthenticatorResponse", authenticatorResponse)
            startActivity(intent)
        }

        /**
         * Compares the cached float: 11.0 gives true, while 11.5 gives false.
         */
        fun isRomBelow11(): Boolean {
            return romVersion <= 11
        }

        /**
         * The region chooser opens only when isRomBelow11 is true. Otherwise only the setup-policy
         * toast is shown.
         */
        override fun onBackClicked() {
            if (isRomBelow11()) {
                ChoseRegionActivity.startForResult(
                    this@LoginMsgSetupActivity,
                    1,
                    6
                )
            } else {
                setLayoutMode(R.string.setup_policy_toast, 0)
            }
        }

        /**
         * The skip click is reported only when isRomBelow11 is true. Inside the setup wizard the
         * skip-hold dialog is shown whatever the ROM.
         */
        override fun onNextClicked() {
            if (FunctionUtils.isInSetupWizard(loginPkgName)) {
                if (isRomBelow11()) {
                    val presenter = verifyPresenter
                    val params = presenter.copyBaseParams()
                    ReportHelper.getInstance()
                    ReportHelper.reportTraceEvent(
                        true,
                        ReportConstants.ID_ACCOUNT_SMS_LOGIN_SKIP_BTN_CLICK,
                        params
                    )
                }
                showSkipHoldDialog()
            }
        }

        /**
         * Below ROM 13, read fresh rather than from romVersion, the input must pass
         * checkPhoneInput and be non-empty before login is requested. From ROM 13 on, input goes
         * to requestLogin without those checks.
         */
        override fun onAgreementClicked() {
            if (isRomBelow11()) {
                markRequestAllowed()
            }
            val account = setupView!!.getInputText()
            if (FunctionUtils.getRomVersion() < 13) {
                if (!apk.zip.CommonUtils.checkPhoneInput(this@LoginMsgSetupActivity, account)) {
                    return
                }
                if (TextUtils.isEmpty(account)) {
                    setLayoutMode(R.string.register_account_verify_input, 0)
                    return
                }
            }
            setAvatarUrl(null)
            verifyPresenter.requestLogin(
                account,
                apk.zip.CommonUtils.stripPlusPrefix(
                    setupView!!.getMessageText()
                ), "", null, false
            )
        }

        /**
         * A login error opens OauthBindPhoneActivity with the message, the result code and
         * randomNum.
         */
        override fun onLoginError(resultCode: Int, msg: String?, randomNum: String?) {
            OauthBindPhoneActivity.launchWithRandomNum(
                this@LoginMsgSetupActivity,
                msg, resultCode, randomNum
            )
        }

        override fun onMergeVerifyRequired(
            result: AccountInfoEx?,
            account: String?, region: String?,
            randomNum: String?
        ) {
        }

        override fun showPhoneErrorMessage(`in`: String?) {
            setupView!!.errorTips.setErrorTipsText(`in`)
        }

        /**
         * The type passed in decides which flow OAuthLoginMsgActivity.startFromType opens for the
         * account.
         */
        override fun onLoginStatusChanged(
            account: String?,
            status: Int,
            type: Int,
            token: String?
        ) {
            OAuthLoginMsgActivity.startFromType(
                type,
                this@LoginMsgSetupActivity,
                account
            )
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun getAuthToken(): String? {
            return null
        }

        override fun onLoginTypeChanged(type: Int, animate: Boolean) {
        }

        /**
         * When isRomBelow11 is true, the timer is set to 60 * 1000 = 60000 ms before the request.
         * romVersion below 12 checks input with checkPhoneInput, and higher values use
         * isInputValid. A failed check sends nothing.
         */
        override fun onSkipClicked() {
            if (isRomBelow11()) {
                setupView!!.setTimerTotalTime((60 * 1000).toLong())
                markRequestAllowed()
                val account = setupView!!.getInputText()
                val shouldVerify: Boolean = if (romVersion < 12) {
                    apk.zip.CommonUtils.checkPhoneInput(this@LoginMsgSetupActivity, account)
                } else {
                    setupView!!.isInputValid
                }
                if (shouldVerify) {
                    verifyPresenter.requestVerifyCode(
                        account,
                        apk.zip.CommonUtils.stripPlusPrefix(setupView!!.getMessageText()),
                        null, null, verifyTypeFlag
                    )
                }
            } else {
                setLayoutMode(R.string.setup_policy_toast, 0)
            }
        }

        override fun showOperatorErrorMessage(message: String?) {
            setupView!!.sendMessage(message)
        }

        override fun setVerifyCode(code: String?) {
            if (!TextUtils.isEmpty(code)) {
            }
        }

        /**
         * Event 0 starts the countdown and 10117 restarts it. Any other event, or a missing
         * timerView, does nothing.
         */
        override fun onTimerState(event: Int) {
            when (event) {
                0 -> setupView!!.timerView?.startCountdown()

                10117 -> setupView!!.timerView?.restartCountdown()
                else -> {}
            }
        }

        override fun onNextStep() {
            onBackPressed()
        }

        /**
         * accountInfo must be non-null, or the !! throws. The login is stored and announced, and
         * the result is reported. The account is added to history types 2 and 3 only when a region
         * is shown, and then the after-login screens start.
         */
        override fun handleLoginSuccess(accountInfo: AccountInfoEx?) {
            LoginStateManager.getInstance().updatePassword("", accountInfo!!.vivotoken)
            NotificationHelper.notifyAccountInfo(accountInfo)
            LoginStateManager.getInstance().onUserLogin(
                -1, accountInfo, fromContext, loginPkgName, fromDetail,
                false, 3001, accountInfo.phoneNum
            )
            verifyPresenter.reportLoginResult(null as String?, true)
            accountInfo.authtoken
            accountInfo.id
            val region = setupView!!.getMessageText()
            if (!TextUtils.isEmpty(region)) {
                LoginHistoryManager.getInstance().addHistoryByType(
                    2,
                    AccountHistoryBean(setupView!!.getInputText(), region)
                )
                LoginHistoryManager.getInstance().addHistoryByType(
                    3,
                    AccountHistoryBean(setupView!!.getInputText(), region)
                )
            }
            LoginGuideManager.getInstance().startActivitiesAfterLogin2()
        }

        /**
         * A null result returns with nothing logged in. Otherwise the broadcast is marked to be
         * sent later, the login is completed, and the bind phone/email screen opens with forcebind
         * false.
         */
        override fun onAuthError(resultCode: Int, result: AccountInfoEx?, randomNum: String?) {
            VLog.i(
                "LoginMsgSetupActivity",
                "loginSuccAndBind() , code = $resultCode , msg = "
            )
            if (result == null) {
                return
            }
            LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail)
            handleLoginSuccess(result)
            openBindPhoneEmail(this@LoginMsgSetupActivity, result)
        }

        /**
         * Puts the first argument into the "randomNum" extra, and the second into "openid" only
         * when it is non-empty. This screen forces binding, and its result returns as request 3.
         */
        override fun onSmsSent(regionPhoneCode: String?, accountInfo: String?) {
            val intent = Intent(
                this@LoginMsgSetupActivity,
                AccountBindPhoneActivity::class.java
            )
            intent.putExtra("randomNum", regionPhoneCode)
            intent.putExtra("forcebind", true)
            if (!TextUtils.isEmpty(accountInfo)) {
                intent.putExtra("openid", accountInfo)
            }
            startActivityForResult(intent, 3)
        }

        /**
         * Reached from onActivityResult request 2, so an account loaded there is logged in
         * directly.
         */
        override fun onAccountLoaded(accountInfo: AccountInfoEx?) {
            handleLoginSuccess(accountInfo)
        }

        override fun showCaptchaPopup(account: String?, region: String?) {
            VerifyPopupActivity.startPopup(
                this@LoginMsgSetupActivity, 3,
                account,
                region,
                1
            )
        }

        override fun onSdkVerify(account: String?, region: String?) {
            registerMethodType = "2"
            pendingAccount = account
            pendingRegion = region
            showRegisterPrivacyDialog(this@LoginMsgSetupActivity)
            isPopupShowing = true
        }

        override fun onLoginCompleted(accountInfo: AccountInfoEx?) {
        }

        /**
         * Opens SetPwdMsgRegisterActivity with randomNum, the current account and region, an empty
         * code, and this class's name as pageFrom.
         */
        override fun onNewDeviceVerify(randomNum: String?) {
            val intent = Intent(
                this@LoginMsgSetupActivity,
                SetPwdMsgRegisterActivity::class.java
            )
            intent.putExtra("randomNum", randomNum)
            intent.putExtra("account", setupView!!.getInputText())
            intent.putExtra("code", "")
            intent.putExtra("regionPhoneCode", setupView!!.getMessageText())
            intent.putExtra("pageFrom", "LoginMsgSetupActivity")
            startActivity(intent)
        }

        /**
         * fullOpenId is saved before the switch, so authRandomNum2 changes for every result. 10153
         * shows the tagged confirm dialog. 10152 opens LoginReplayAccountActivity with the input
         * and the SDK values. Any other result does nothing more.
         */
        override fun onSdkResult(
            result: Int,
            fullOpenId: String?,
            publicCertNo: String?,
            isRealName: Boolean,
            realName: String?,
            describe: String?,
            noticeCode: String?,
            token: String?,
            randomNum: String?
        ) {
            authRandomNum2 = fullOpenId
            when (result) {
                10153 -> {
                    // The keyboard is hidden before the dialog so that it does not cover it.
                    hideSoftInput()
                    LogUtils.logByMode(
                        "LoginMsgSetupActivity", "showConfirmDialog"
                    )
                    val tips = getResources().getString(
                        R.string.identify_title
                    )
                    val message =
                        String.format(
                            getResources().getString(
                                R.string.new_device_verify_tips
                            ),
                            DeviceInfo.brand
                        )
                    val positiveText =
                        getResources().getString(R.string.new_device_verify_positive_tips)
                    val negativeText = getResources().getString(R.string.cancle)
                    val dialog = DialogHelper.showAlertDialog(
                        this@LoginMsgSetupActivity, getDialogFragmentManager(),
                        "LoginMsgSetupActivity_ConfirmDialog",
                        tips, message, positiveText, negativeText, true
                    )
                    // Making this activity the dialog callback sends the positive click to
                    // onCommonPositiveClick.
                    dialog.callback = this@LoginMsgSetupActivity
                    if (verifyPresenter != null) {
                        verifyPresenter.reportNewDeviceDialogShow()
                    }
                }

                10152 -> {
                    setupView?.let {
                        LoginReplayAccountActivity.startForResult(
                            this@LoginMsgSetupActivity, 1,
                            it.getInputText(),
                            fullOpenId, realName, describe, noticeCode, token,
                            isRealName, 1001, randomNum
                        )
                    }
                }
            }
        }

        override fun onBindStatus(code: String?, b: Boolean) {
        }
    }

    /**
     * Only ROMs below 12 use the base permission check. ROM 12 and above use the callback path in
     * checkPermissions.
     */
    override fun needPermissionCheck(): Boolean {
        return !FunctionUtils.isRom12OrAbove()
    }

    /**
     * Called from onCancel2 and the legacy callbacks before requests. It starts the crash
     * collector once and reports the SMS page-in with whether any input has been typed yet.
     */
    fun markRequestAllowed() {
        LogUtils.logByMode(
            "LoginMsgSetupActivity",
            "mark request allowd..."
        )
        CrashCollectorWrapper.initOnce(SystemUtils2.app)
        verifyPresenter.reportSmsPageIn(!TextUtils.isEmpty(setupView!!.getInputText()))
    }

    /**
     * Calls the base startActivity, skipping this class's override and its transition.
     * openBindPhoneEmail then applies the open transition itself.
     */
    private fun superStartActivity(intent: Intent) {
        super.startActivity(intent)
    }
}
