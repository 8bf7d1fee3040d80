/*
 * A one-key login page for a setup flow: it signs the user in using the phone number of an
 * inserted SIM. It builds an OneKeySetupPage holder over the inflated views and gates the flow on
 * privacy agreement and permissions. Once both are in place, onCancel2 binds OneKeyLoginService,
 * caches SIM ICCIDs in the presenter, reads the SIM state and has the presenter pick a login type.
 * OneKeyServiceConnection hands the service a parameter bundle and registers the presenter as its
 * callback. startOneKeyLogin then starts the service with timeouts from the setup config.
 * callbackState records how the page ended, so onDestroy posts a login event only when nothing
 * else has.
 */
package com.evmerel.account.feature.login.setup

import app.report.ReportHelper



import com.evmerel.account.base.data.DataLog
import com.evmerel.account.base.data.MapUtils
import androidx.core.view.ViewCompat

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.TextLogHelpers
import androidx.appcompat.widget.RequestTextHelpers
import androidx.recyclerview.widget.TextBuildersStartListener
import collection.CollectionUtils
import compat.ContextHelper.ColorResolver
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfo
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.constant.ReportVCodeConstants
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper
import com.evmerel.account.base.service.RecoveryAccountLogoutService
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.AccountIconUtils
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.utils.SimInfoHelper
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper
import com.evmerel.account.feature.login.mvp.LoginCallbacks
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyLoginService
import com.evmerel.account.feature.login.presenter.LoginOneKeySetupPresenter
import com.evmerel.account.feature.login.web.AuthenticationWebActivity
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.widget.common.AnimLinearLayout
import com.vivo.widget.common.AnimRelativeLayout
import app.account.glue.AccessibilityDelegate
import app.account.glue.ActivityStepTask
import app.account.glue.DeferredRunnable
import app.switchui.CommonUtils
import account.login.BaseLoginActivity
import account.login.helper.LoginUtils
import account.login2.LoginStateManager
import account.onekey.OneKeyHelper
import onekey.verify.BaseOneKeyVerifyService.ServiceBinder
import app.report.ReportSingleton
import app.helper.SystemUtils2
import app.login.ui.AltSimSwitchClickListener
import app.login.ui.OneKeyLogClickListener
import app.login.ui.OneKeyNextClickListener
import app.login.ui.OneKeySetupPage
import app.login.ui.RetryClickListener
import app.login.ui.SimSwitchClickListener

/**
 * 一键登录P页面
 */
class LoginOneKeySetupActivity : BaseLoginActivity(), LoginCallbacks {
    /**
     * Created in onBeforeToolbarSetup after setContentView; onDestroy checks isInitialized so
     * teardown does not throw if setup never ran.
     */
    lateinit var presenter: LoginOneKeySetupPresenter
    /**
     * Stays null until onServiceConnected casts the bound IBinder to ServiceBinder;
     * onServiceDisconnected only removes the callback and keeps this reference.
     */
    var serviceBinder: ServiceBinder? = null
    /**
     * Created lazily in onAccountInfoLoaded, which copies only the auth token and id into it.
     */
    var accountInfo: AccountInfoEx? = null
    /**
     * Compared against two thresholds: at 11.0 or below isOneKeyReady is always true and
     * initAppState runs; at 12.0 or above setSimAccount runs after permissions or a privacy
     * disagreement.
     */
    var androidVersion = 0f
    /**
     * Seeded from the privacy agreement on Rom12+ and set true by onAgree; onStart calls onAgree
     * when privacy was agreed but this is still false.
     */
    var permissionGranted = false

    /**
     * Only VIEW_BACK (0) from onLeftButtonClick changes it; onBackPressed then logs "5" instead of
     * the default "7".
     */
    var reportCodeType = 1
    /**
     * One of the CB_STATE_* values; onDestroy posts a login event only while it is still
     * CB_STATE_INIT, so each exit path that sets another state suppresses that event.
     */
    var callbackState = CB_STATE_INIT

    val serviceConnection = OneKeyServiceConnection()

    /**
     * Filled from the "login_type" extra and becomes null when the extra is absent; null, empty or
     * TUTORIAL makes back and destroy post login event 0.
     */
    var loginType15: String? = ""
    /**
     * simCount is the inserted SIM count and currentSimIndex the data SIM slot; both stay 0 until
     * setSimAccount finds at least one SIM.
     */
    var simCount = 0
    var currentSimIndex = 0
    /**
     * Slot used for the login request; setSimAccount and refreshAccountTips overwrite it, and it
     * is passed to the service on connect and on start.
     */
    @JvmField
    var simId = 0
    /**
     * Reported as widget_group: 2 when both SIMs have an operator name, 1 for any other non-zero
     * SIM count, and 0 before setSimAccount runs or with no SIM.
     */
    var widgetGroup = 0
    /**
     * Sent to the next login page only when non-empty, together with a fixed "+86" region code.
     */
    var phoneNum = ""
    /**
     * Records the first slot seen by setSimAccount and is never overwritten afterwards;
     * getCommonParams reports it plus one, so unset gives "0" and slot 0 gives "1".
     */
    var firstExposedSim = -1

    /**
     * Passed to AuthenticationWebActivity when the confirm dialog's positive button is pressed.
     */
    var loginPromptNumber: String? = null
    lateinit var viewHolder: OneKeySetupPage

    /**
     * True when a login was requested; a connected service then schedules the deferred login, and
     * the register-privacy click resumes it. Disagreeing or cancelling the privacy dialog clears
     * it.
     */
    @JvmField
    var clickedLogin = false
    /**
     * Together with dialogShowing, makes onResume show the register privacy dialog again.
     */
    @JvmField
    var paused = false
    /**
     * Set on Rom12+ while privacy is not yet agreed; onResume re-shows the privacy policy dialog
     * only when this is set and permissionFlowDone is false, and onPause clears
     * permissionFlowDone. The dialog therefore comes back after a pause/resume cycle, not on the
     * first resume right after applyStatusBarStyle showed it.
     */
    @JvmField
    var pendingPermissionCheck = false
    var permissionFlowDone = false
    /**
     * When true, onPause dismisses the register privacy dialog.
     */
    var dialogShowing = false

    /**
     * Builds the page: picks the Rom16 or Rom15 layout, creates the presenter, binds every view
     * into viewHolder, styles and wires them, reads login_type, and enters onCancel2 directly when
     * permissions and privacy are both already granted.
     */
    public override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        VLog.i(TAG, "--------onActivityCreate---------")
        androidVersion = FunctionUtils.getRomVersion()

        // The holder keeps a reference back to this activity, and its findViewById calls below
        // resolve against the layout set on the next lines, so it must be filled after
        // setContentView.
        viewHolder = OneKeySetupPage().apply { activity = this@LoginOneKeySetupActivity }
        val layout = if (FunctionUtils.isRom16OrAbove()) R.layout.account_one_key_login_activity_stepwizard_rom16 else R.layout.account_one_key_login_activity_stepwizard_rom15
        setContentView(layout)
        VLog.i(TAG, "--------initViews---------")
        presenter = LoginOneKeySetupPresenter(this, loginPkgName)
        viewHolder.hostActivity = this
        /**
         * 初始化控件
         */
        CommonUtils.logByMode("LoginOneKeyRom13SetupView", "initView")
        viewHolder.actionButton = viewHolder.activity.findViewById<View>(R.id.account_sim_login_btn)
        viewHolder.buttonText = viewHolder.activity.findViewById<TextView>(R.id.setup_one_key_login_reg_tv)
        viewHolder.tipView = viewHolder.activity.findViewById<TextView>(R.id.login_one_key_other_way)
        viewHolder.titleText = viewHolder.activity.findViewById<TextView>(R.id.titleLeftBtntextview)
        viewHolder.descText = viewHolder.activity.findViewById<TextView>(R.id.bigTitle_jos)
        viewHolder.simIcon = viewHolder.activity.findViewById<ImageView>(R.id.switch_sim_btn)
        viewHolder.simChooseArea = viewHolder.activity.findViewById<AnimLinearLayout>(R.id.phone_name_area)
        viewHolder.nextButton = viewHolder.activity.findViewById<TextView>(R.id.titleRightBtntextview)
        viewHolder.bottomIndicator = viewHolder.activity.findViewById<LinearLayoutBottomIndicator>(R.id.indicator_layout)
        viewHolder.iconImage = viewHolder.activity.findViewById<ImageView>(R.id.image_next)
        viewHolder.subtitleText = viewHolder.activity.findViewById<TextView>(R.id.tv_charge_tips_os2)
        viewHolder.bottomContainer = viewHolder.activity.findViewById<AnimLinearLayout>(R.id.login_one_key_other_way_al)
        viewHolder.inviteContainer = viewHolder.activity.findViewById<AnimLinearLayout>(R.id.login_one_key_skip_al)
        viewHolder.hintText = viewHolder.activity.findViewById<TextView>(R.id.login_one_key_skip_way)
        viewHolder.progressBar = viewHolder.activity.findViewById<VProgressBar>(R.id.iv_loading_img)
        viewHolder.accountNumberText = viewHolder.activity.findViewById<TextView>(R.id.tv_phone_name_os2)
        /**
         * 赋值初始化
         */
        viewHolder.descText.setText(String.format(RequestTextHelpers.appString(R.string.account_login_title_os_10_5), DeviceInfo.brand))
        // The numbers passed here and to setTextWeight below are weight values; limitFontSize caps
        // the same labels at level 5 so large system fonts do not break the layout.
        FontFamilyUtils.applyVivoFont(viewHolder.descText, 60)
        FontFamilyUtils.applyVivoFont(viewHolder.nextButton, 75)
        FontFamilyUtils.applyVivoFont(viewHolder.buttonText, 80)
        FunctionUtils.setTextWeight(viewHolder.accountNumberText, 70)
        FunctionUtils.setTextWeight(viewHolder.tipView, 50)
        FunctionUtils.setTextWeight(viewHolder.hintText, 50)
        FontSizeUtils.limitFontSize(viewHolder.activity, viewHolder.accountNumberText, 5)
        FontSizeUtils.limitFontSize(viewHolder.activity, viewHolder.hintText, 5)
        FontSizeUtils.limitFontSize(viewHolder.activity, viewHolder.tipView, 5)
        viewHolder.hintText.setText(viewHolder.activity.resources.getString(R.string.no_vivo_account_text_test))
        // Large-font setups below Rom16 pin the hint to 14sp.
        if (FunctionUtils.isSetupSupportLargeFontSize() && !FunctionUtils.isRom16OrAbove()) {
            viewHolder.hintText.textSize = 14.0f
        }
        AccessibilityUtils.setButtonRole(viewHolder.titleText)
        AccessibilityUtils.setButtonRole(viewHolder.nextButton)
        AccessibilityUtils.setButtonRole(viewHolder.buttonText)
        AccessibilityUtils.setButtonRole(viewHolder.actionButton)
        AccessibilityUtils.setButtonRole(viewHolder.tipView)
        AccessibilityUtils.setButtonRole(viewHolder.hintText)
        // The stroke colour is applied only when the login button is an AnimRelativeLayout, which
        // depends on the chosen layout.
        val sim_btn = viewHolder.actionButton
        if (sim_btn != null && sim_btn is AnimRelativeLayout) {
            sim_btn.setStrokeColor(
                ColorResolver.resolveColor(
                    sim_btn.context,
                    R.color.colorPrimary_ROM15
                )
            )
        }
        AccountIconUtils.setAccountIcon(
            viewHolder.activity,
            viewHolder.activity.findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5)
        )
        AccessibilityUtils.setIndicatorAccessibility(viewHolder.bottomIndicator, viewHolder.activity)
        // Inside the cloud setup wizard the skip area and the step indicator are hidden but keep
        // their space (INVISIBLE, not GONE).
        if (FunctionUtils.isCloudInSetupWizard(viewHolder.activity.nickname)) {
            viewHolder.inviteContainer.visibility = View.INVISIBLE
            viewHolder.bottomIndicator.visibility = View.INVISIBLE
        }
        // On Rom16+ the title background, the avatar image and the big title text are blanked; the
        // title is made transparent rather than hidden, so it keeps its space.
        if (FunctionUtils.isRom16OrAbove()) {
            viewHolder.titleText.background = null
            viewHolder.activity.findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5).setImageResource(0)
            viewHolder.descText.setTextColor(BaseLib.getContext().getColor(R.color.transparent))
        }
        // Must also run from onConfigurationChanged, because margins depend on the current
        // configuration.
        viewHolder.updateLayoutMargins()
        /**
         * 点击事件
         */

        viewHolder.actionButton.setOnClickListener(OneKeyNextClickListener(viewHolder))
        // Each listener receives the holder, which carries the activity reference, so clicks route
        // back into this activity's methods.
        viewHolder.bottomContainer.setOnClickListener(OneKeyLogClickListener(viewHolder))
        viewHolder.titleText.setOnClickListener(RetryClickListener(viewHolder))
        viewHolder.nextButton.setOnClickListener(SimSwitchClickListener(viewHolder))
        viewHolder.inviteContainer.setOnClickListener(AltSimSwitchClickListener(viewHolder))
        val delegateTarget = viewHolder.actionButton
        if (delegateTarget != null) {
            ViewCompat.setAccessibilityDelegate(
                delegateTarget,
                AccessibilityDelegate(this)
            )
        }
        // Reading the extra is wrapped so a malformed intent is only logged; loginType15 then
        // keeps its previous value.
        try {
            val bundle = intent
            if (bundle != null) {
                loginType15 = bundle.getStringExtra("login_type")
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }
        if (FunctionUtils.isRom12OrAbove()) {
            permissionGranted = PrivacyUtils.isPrivacyAgreed()
        }
        // With everything already granted, the one-key flow starts from creation instead of
        // waiting for onAgree or onStart.
        if (isAllPermissionGranted && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2()
        }

    }

    /**
     * On Rom16+ the base theme is skipped entirely.
     */
    override fun applyTheme() {
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme()
        }
    }

    /**
     * On Rom12+ the privacy policy dialog is shown here. If privacy is not agreed yet, both flags
     * are set, so the very next onResume does not show the dialog a second time.
     */
    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        if (FunctionUtils.isRom12OrAbove()) {
            showPrivacyPolicyDialog(false)
            if (!PrivacyUtils.isPrivacyAgreed()) {
                pendingPermissionCheck = true
                permissionFlowDone = true
            }
        }
        if (androidVersion <= 11.0f) {
            initAppState()
        }
        val view = presenter.view
        if (view != null) {
            ReportHelper.reportVCodeEvent(
                ReportVCodeConstants.ONE_KEY_LOGIN_PAGE_IN,
                view.loginPkgName,
                null
            )
        }
    }


    override fun getNickname(): String {
        return loginPkgName
    }


    /**
     * Extends the base report parameters; firstExposedSim is shifted by one, so slot 1 reports "2"
     * and an unset value reports "0".
     */
    override fun getCommonParams(): HashMap<String?, String?> {
        val params = super.getCommonParams()
        params?.put(WIDGET_GROUP, widgetGroup.toString())
        params?.put(FIRST_EXPOSE_SIM, (firstExposedSim + 1).toString())
        params?.put("isConsultationFeeCopy", "1")
        return params
    }

    /**
     * If the user had already pressed login, the privacy click resumes that login on the stored
     * simId.
     */
    override fun reportRegisterPrivacyClick() {
        super.reportRegisterPrivacyClick()
        paused = false
        if (clickedLogin) {
            startOneKeyLogin(simId)
        }
        dialogShowing = false
    }

    /**
     * Drops any pending login; on 12.0+ the SIM label is still refreshed so the page shows the
     * current number.
     */
    override fun onDisagree() {
        clickedLogin = false
        pendingPermissionCheck = false
        if (androidVersion >= 12.0f) {
            setSimAccount()
        }
    }

    override fun onAgree() {
        super.onAgree()
        permissionGranted = true
        if (isAllPermissionGranted) {
            onCancel2()
        }
    }

    /**
     * On Rom12+ permissions are requested with no callback; the flow continues through onStart,
     * onAgree or onCancel2 rather than a result here.
     */
    public override fun checkPermissions() {
        if (FunctionUtils.isRom12OrAbove()) {
            permissionHelper.requestPermissionsWithCallback(requestPermissionList() as ArrayList<String>?, null)
        } else {
            super.checkPermissions()
        }
    }


    override fun onPrivacyDialogCancel() {
        paused = true
        clickedLogin = false
        dialogShowing = false
    }

    /**
     * Runs once all permissions are granted: it schedules the logout recovery job, caches ICCIDs,
     * binds the login service and prepares the login type and configuration. The steps after a
     * failed bind are skipped.
     */
    override fun onCancel2() {
        VLog.i(TAG, "--------onAllPermissionGranted---------")
        super.onCancel2()
        RecoveryAccountLogoutService.RecoveryLogoutScheduler.scheduleLogoutJob(this)
        // ICCIDs are keyed by slot as "0" and "1"; onServiceConnected later sends this map to the
        // service as simid2IccidCacheMap.
        presenter.params[0.toString()] = SimInfoHelper.getIccId(0)
        presenter.params[1.toString()] = SimInfoHelper.getIccId(1)
        val boundToService = OneKeyLoginService.Launcher.bindLoginService(this, serviceConnection)
        AccountDialogUtils.logInfoWithFlag("bindServiceResult: ", TAG, boundToService)
        // Without a service binding one-key login cannot work, so the page moves straight to the
        // ONE_KEY_CHARGE login type and finishes.
        if (!boundToService) {
            finishWithLoginType(ONE_KEY_CHARGE)
            return
        }
        CommonUtils.logByMode(TAG, "mark request allowed...")
        CrashCollectorWrapper.initOnce(SystemUtils2.app)
        // chooseLoginType runs both before and after setSimAccount. On a first pass the early call
        // sees 0, "0", "0". The later call sees the refreshed values, for example 1, "2", "2" for
        // a dual-SIM device whose data slot is 1.
        presenter.chooseLoginType(currentSimIndex, widgetGroup.toString(), simCount.toString())
        presenter.fetchSetupConfig()
        if (androidVersion >= 12.0f) {
            setSimAccount()
        }
        presenter.chooseLoginType(currentSimIndex, widgetGroup.toString(), simCount.toString())
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null)
        }
        // An already logged-in account is saved to the database and the page closes, without
        // changing callbackState.
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
        }
    }

    /**
     * Only RESULT_OK with data is handled: request code 5 branches on confirmChoice (1 logs in
     * with the random number, 2 requests an unbind, anything else is ignored), and code 6 always
     * logs in with the random number.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && data != null) {
            val intent = SecureIntent(data)
            if (CODE_DUAL_REGISTER == requestCode) {
                // This local deliberately shadows the resultCode parameter and holds the user's
                // choice, not the activity result.
                val resultCode = intent.getIntExtra("confirmChoice", 0)
                if (resultCode == 1) {
                    val randomNum = intent.getStringExtra("randomNum")
                    presenter.loginWithRandomNum(randomNum)
                } else if (resultCode == 2) {
                    val randomNum = intent.getStringExtra("randomNum")
                    presenter.requestRegUnbind(randomNum)
                }
            } else if (CODE_RANDOM_NUMBER == requestCode) {
                val randomNum = intent.getStringExtra("randomNum")
                presenter.loginWithRandomNum(randomNum)
            }
        }
    }

    /**
     * Catches a privacy agreement made outside this page, such as on another screen, and replays
     * onAgree, which reaches onCancel2 when all permissions are granted.
     */
    public override fun onStart() {
        super.onStart()
        if (!permissionGranted && PrivacyUtils.isPrivacyAgreed()) {
            onAgree()
        }
    }

    /**
     * On Rom16+ the content is shown again here after onPause hid it.
     */
    override fun onResume() {
        super.onResume()
        if (FunctionUtils.isRom12OrAbove() && pendingPermissionCheck && !permissionFlowDone) {
            showPrivacyPolicyDialog(clickedLogin)
        }
        if (paused && dialogShowing) {
            showRegisterPrivacyDialog(this)
        }

        if (FunctionUtils.isRom16OrAbove()) {
            findViewById<View>(R.id.rl_content).visibility = View.VISIBLE
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        ActivityUtils.overrideOpenTransition(this)
    }


    /**
     * Dialogs are dismissed on pause, and onResume shows them again according to the flags;
     * clearing permissionFlowDone is what allows that re-show.
     */
    override fun onPause() {
        super.onPause()
        if (FunctionUtils.isRom12OrAbove() && pendingPermissionCheck) {
            permissionFlowDone = false
            dismissPrivacyPolicyDialog()
        }
        if (dialogShowing) {
            registerPrivacyDialog?.dismissDialog()
        }

        if (FunctionUtils.isRom16OrAbove()) {
            findViewById<View>(R.id.rl_content).visibility = View.INVISIBLE
        }
    }

    /**
     * Posts login event 0 only if no exit path has changed callbackState and the login type is
     * empty or TUTORIAL, then tears down the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        val builder = TextLogHelpers.logAndNewBuilder(TAG, "-------onDestroy()----------", "mCallbackState=")
        DataLog.logWithIndex(callbackState, TAG, builder)
        if (CB_STATE_INIT == callbackState) {
            if (TextUtils.isEmpty(loginType15) || TUTORIAL == loginType15) {
                LoginStateManager.postLoginEvent(0, fromContext)
            }
        }
        // stopService and unbindService share one try, so an unbind on a connection that was never
        // bound is only logged.
        try {
            stopService(Intent(this, OneKeyLoginService::class.java))
            unbindService(serviceConnection)
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }
        if (::presenter.isInitialized) {
            presenter.initViewIfPresent(this)
        }
    }

    /**
     * Because callbackState becomes CB_STATE_DISMISS here, onDestroy will not post the login event
     * a second time.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        CommonUtils.logByMode(
            TAG,
            "cancelLogin() enter, reportCode: " + (if (reportCodeType != 1) "5" else "7")
        )
        callbackState = CB_STATE_DISMISS
        LoginStateManager.getInstance().removeLoginStateListener(this)
        if (TextUtils.isEmpty(loginType15) || TUTORIAL == loginType15) {
            LoginStateManager.postLoginEvent(0, fromContext)
        }
        finish()
    }

    /**
     * Sets VIEW_BACK before delegating, which changes only the code logged by onBackPressed.
     */
    fun onLeftButtonClick() {
        CommonUtils.logByMode(TAG, "onLeftButtonClick")
        reportCodeType = VIEW_BACK
        onBackPressed()
    }

    /**
     * At 11.0 or below the one-key flow counts as ready without the permission flag; above that it
     * follows permissionGranted.
     */
    val isOneKeyReady: Boolean
        get() = if (androidVersion <= 11.0f) {
            true
        } else {
            permissionGranted
        }

    override fun notifyFindPhone() {
        super.notifyFindPhone()
        // Handler() takes the calling thread's looper; the step task runs 300 ms later.
        Handler().postDelayed(ActivityStepTask(this, 0), 300)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        VLog.i(TAG, "-----------onConfigurationChanged()----------")
        viewHolder.updateLayoutMargins()
    }

    /**
     * Only the CONFIRM_DIALOG tag is handled; the web page's result comes back through
     * onActivityResult with CODE_RANDOM_NUMBER and leads to loginWithRandomNum.
     */
    override fun onCommonPositiveClick(tag: String?) {
        super.onCommonPositiveClick(tag)
        if (CONFIRM_DIALOG == tag) {
            val view = presenter.view
            if (view != null) {
                val eventParams = view.getCommonParams()
                ReportSingleton.getInstance()
                ReportHelper.reportTraceEvent(
                    true,
                    ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK,
                    eventParams as HashMap<String, String>
                )
            }
            AuthenticationWebActivity.startForResult(
                this,
                CODE_RANDOM_NUMBER,
                loginPromptNumber
            )
        }
    }

    /**
     * Reads the SIM state and fills the account label. With no SIM it returns before touching
     * widgetGroup, simId or the label. Otherwise both SIMs with an operator name take the dual-SIM
     * path; every other case uses the single-number path.
     */
    fun setSimAccount() {
        VLog.i(TAG, "--------setSimAccount---------")
        simCount = SimInfoHelper.getInstance().insertedSimCount
        DataLog.logWithIndex(simCount, TAG, StringBuilder("sim count is: "))
        if (simCount == ZERO_SIM) {
            return
        }
        viewHolder.subtitleText.visibility = View.VISIBLE
        currentSimIndex = SimInfoHelper.getInstance().dataSimSlot
        simId = currentSimIndex
        // Only the first call records the exposed slot, so later slot changes do not alter the
        // reported first_expose_sim.
        if (firstExposedSim == -1) {
            firstExposedSim = currentSimIndex
        }
        if (hasDualSimAccounts()) {
            widgetGroup = 2
            viewHolder.updateRegisterButton()
            refreshAccountTips(currentSimIndex)
            val accountName = SimInfoHelper.getInstance().getSimNumber(currentSimIndex, false)
            val phone = FunctionUtils.removeAreaCode(accountName)
            if (PrivacyUtils.canUsePhoneAccount(BaseLib.getContext(), phone)) {
                presenter.requestPrivacyCheck(phone)
            }
            // The SIM result event is reported with issuc "1" when the slot's number is non-empty
            // and "2" when it is empty.
            if (isOneKeyReady) {
                val empty = TextUtils.isEmpty(accountName)
                val view = presenter.view
                if (view != null) {
                    val eventParams = view.getCommonParams()
                    MapUtils.put("issuc", if (!empty) "1" else "2", eventParams)
                    ReportHelper.reportImmediateEvent(
                        ReportConstants.ONE_KEY_LOGIN_SIM_RESULT,
                        System.currentTimeMillis().toString(),
                        "0",
                        eventParams as HashMap<String, String>,
                        true
                    )
                }
            }
        } else {
            widgetGroup = 1
            // phoneNum comes from the device number before any fallback, so when that number is
            // empty, phoneNum stays empty even if the SIM number below is used for the label.
            var phone = FunctionUtils.getPhoneNumber(getApplicationContext())
            phoneNum = FunctionUtils.getValidPhone(phone)
            var accountNumber: String?
            if (TextUtils.isEmpty(phone)) {
                phone = SimInfoHelper.getInstance().getSimNumber(currentSimIndex, false)
                accountNumber = FunctionUtils.getSecretPhone(phone)
            } else {
                accountNumber = FunctionUtils.getSecretPhone(phone)
            }
            val strippedPhone = FunctionUtils.removeAreaCode(phone)
            // Any number that is not 11 digits after the area code is removed falls back to the
            // sim_card label plus the operator name. For example, "+861381234" strips to 7 digits
            // and shows the operator label instead.
            if (TextUtils.isEmpty(strippedPhone) || strippedPhone.length != 11) {
                val operatorName: String? =
                    SimInfoHelper.getInstance().getOperatorName(currentSimIndex)
                accountNumber = getString(R.string.sim_card) + operatorName
            }
            if (PrivacyUtils.canUsePhoneAccount(BaseLib.getContext(), strippedPhone)) {
                presenter.requestPrivacyCheck(strippedPhone)
            }
            viewHolder.setAccountNumber(accountNumber)
        }
    }

    /**
     * The intent is built before authenticatorResponse is cleared, so the next page still receives
     * it. The new state keeps onDestroy from posting the login event.
     */
    fun finishWithLoginType(loginType: String?) {
        VLog.i(TAG, "startNextLoginActivityAndFinish: type: $loginType")
        startLoginActivity(loginType)
        authenticatorResponse = null
        callbackState = CB_STATE_STARTED_NEXT
        finish()
    }

    /**
     * This calls super.startActivity directly and applies the transition itself, which gives the
     * same result as this class's startActivity override.
     */
    fun startLoginActivity(loginType: String?) {
        val intent = Intent(this, LoginUtils.getLoginActivityClass(loginPkgName))
        intent.putExtra("login_type", loginType)
        intent.putExtra("authenticatorResponse", authenticatorResponse)
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("phone_num", phoneNum)
            intent.putExtra("regionPhoneCode", "+86")
        }
        intent.putExtra("fromClass", "17")
        super.startActivity(intent)
        ActivityUtils.overrideOpenTransition(this)
    }

    /**
     * Other reason codes only store the token and id. VERIFY_REDIRECT (-1) records a login result,
     * and VERIFY_CANCEL (-3) records a cancel and closes the page.
     */
    override fun onAccountInfoLoaded(
        reason: Int,
        account: AccountInfo?,
    ) {
        if (null == accountInfo) {
            accountInfo = AccountInfoEx()
        }
        if (null != account) {
            accountInfo?.setAuthtoken(account.getAuthtoken())
            accountInfo?.setId(account.getId())
        }
        if (VERIFY_REDIRECT == reason) {
            callbackState = CB_STATE_LOGIN_RESULT
        } else if (VERIFY_CANCEL == reason) {
            callbackState = CB_STATE_CANCELED
            finish()
        }
    }

    /**
     * Needs exactly two SIMs and a non-empty operator name for both slots; a second SIM without an
     * operator name counts as single-SIM.
     */
    fun hasDualSimAccounts(): Boolean {
        if (simCount != 2) {
            return false
        }
        return !TextUtils.isEmpty(SimInfoHelper.getInstance().getOperatorName(0))
                && !TextUtils.isEmpty(SimInfoHelper.getInstance().getOperatorName(1))
    }

    /**
     * After showing the countdown tip, the flow moves on to the TUTORIAL login type.
     */
    fun onCountDownFinished() {
        showResultCode(
            0,
            resources.getString(R.string.one_key_login_count_down_tips)
        )
        finishWithLoginType(TUTORIAL)
    }

    inner class OneKeyServiceConnection : ServiceConnection {
        /** The page this connection belongs to (DeferredRunnable starts its one-key login). */
        @JvmField
        val outerActivity: LoginOneKeySetupActivity = this@LoginOneKeySetupActivity

        /**
         * Before the presenter is registered as a callback, the service receives the sim id,
         * method, origin fields, scene ("5" in the cloud setup wizard, otherwise "1"), the ICCID
         * map and the common event and request parameters. A login requested before the connection
         * existed starts 300 ms later through DeferredRunnable.
         */
        override fun onServiceConnected(
            cn: ComponentName?,
            binder: IBinder?,
        ) {
            val builder = StringBuilder("onServiceConnected mClickedLogin:")
            RhythmAnimationHelper.appendAndLog(builder, clickedLogin, TAG)
            // This cast throws if the bound service returns a different binder type.
            serviceBinder = binder as ServiceBinder
            val params = Bundle()
            params.putInt("simId", simId)
            params.putInt("strategyChoice", ONE_KEY_METHOD)
            params.putString("fromDetail", fromDetail)
            params.putString("fromcontext", fromContext)
            params.putString("loginpkgName", loginPkgName)
            params.putString(
                "sceneType",
                if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) "5" else "1"
            )
            params.putBundle("simid2IccidCacheMap", OneKeyHelper.mapToBundle(presenter.params as Map<String, String>))
            params.putBundle("commonEventParams", OneKeyHelper.mapToBundle(getCommonParams()))
            params.putBundle(
                "commonRequestParams",
                OneKeyHelper.mapToBundle(
                    buildRequest(
                        HashMap<String, String>()
                    ) as Map<String, String>
                )
            )
            serviceBinder?.doPreProcess(params)
            serviceBinder?.addCallback(presenter)
            if (clickedLogin) {
                MainHandlerHolder.getMainHandler().postDelayed(DeferredRunnable(0, this), 300)
            }
        }

        /**
         * The presenter stops receiving callbacks; serviceBinder keeps the old reference.
         */
        override fun onServiceDisconnected(cn: ComponentName?) {
            serviceBinder?.removeCallback(presenter)
        }
    }

    /**
     * Rapid repeated clicks are ignored. The skip event is reported only when one-key is ready,
     * but navigation happens either way: the introduction page on Rom13+, otherwise the skip hold
     * dialog.
     */
    fun onSkipClick() {
        if (FunctionUtils.isNotRapidClick()) {
            if (isOneKeyReady) {
                val view = presenter.view
                if (view != null) {
                    val reporter = presenter.reporter
                    if (FunctionUtils.isRom13OrAbove()) {
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.LOGIN_ONE_KEY_SKIP_CLICK,
                            view.getCommonParams() as HashMap<String, String>
                        )
                    } else {
                        ReportSingleton.getInstance()
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.ID_ONE_KEY_SKIP_CLICK,
                            view.getCommonParams() as HashMap<String, String>
                        )
                    }
                }
            }
            if (FunctionUtils.isRom13OrAbove()) {
                AccountIntroduceActivity.start(this, "", "", false)
            } else {
                showSkipHoldDialog()
            }
        }
    }

    /**
     * Does nothing when the network check fails. Otherwise it locks the entry points, hides the
     * SIM switch icon and starts the service with timeouts from the setup config, or 15000 ms
     * total, 10000 ms downgrade and initStrategy 1 by default.
     */
    fun startOneKeyLogin(simId: Int) {
        if (!checkNetworkShowDialog()) {
            return
        }
        CommonUtils.logByMode(TAG, "oneKeyLogin simId: $simId")
        // Lock the login entry points while the one-key login is running
        val actionButton = viewHolder.actionButton
        if (actionButton != null) {
            actionButton.isEnabled = false
        }
        val bottomContainer = viewHolder.bottomContainer
        if (bottomContainer != null) {
            bottomContainer.isEnabled = false
        }
        viewHolder.simChooseArea.isEnabled = false
        viewHolder.simIcon.visibility = View.GONE
        val totalTime: Int
        val downgradeTime: Int
        val isdelayInit: Int
        val setupConfig = presenter.setupConfig
        if (setupConfig != null) {
            // Config values are in seconds and are turned into milliseconds here.
            totalTime = setupConfig.costSumOutOfTime * 1000
            downgradeTime = setupConfig.requestOperationOutOfTime * 1000
            isdelayInit = setupConfig.isOpenOperation
        } else {
            totalTime = 15000
            downgradeTime = 10000
            isdelayInit = 1
        }
        DataLog.logWithIndex(
            isdelayInit,
            TAG,
            TextBuildersStartListener.builderOf5(totalTime, downgradeTime, "oneKeyLogin totalTime:", ", downgrade time:", ",initStrategy switch:")
        )
        // The presenter's timer offset is five seconds under the total: the default 15000 gives
        // 10000, and a configured 20 s gives 15000.
        presenter.timerOffset = totalTime - 5000
        val scene = if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) "5" else "1"
        OneKeyLoginService.Launcher.startLoginService(
            this,
            scene,
            simId,
            ONE_KEY_METHOD,
            totalTime.toLong(),
            downgradeTime.toLong(),
            isdelayInit,
            loginPkgName,
            fromContext,
            fromDetail,
            presenter.params as HashMap<String, String>,
            getCommonParams() as HashMap<String, String>,
            null,
        )
        val view = presenter.view
        if (view != null) {
            val eventParams = view.getCommonParams()
            eventParams.put("type", presenter.loginTypeBean.loginType.toString())
            // The setup-wizard flag and SIM parameters are added only when the map already holds
            // entries.
            if (CollectionUtils.isNotEmpty(eventParams)) {
                var isInSetupWizard = "1"
                if (!presenter.inSetupWizard) {
                    isInSetupWizard = "0"
                }
                eventParams.put("isInSetupwizard", isInSetupWizard)
                eventParams.putAll(LoginUtils.getSimEventParams())
            }
            ReportSingleton.getInstance()
            ReportHelper.reportTraceEvent(true, ReportConstants.ID_ONE_KEY_LOG_BTN_CLICK, eventParams as HashMap<String, String>)
        }
    }

    /**
     * Chooses the label in this order: a masked number when the stripped number has 11 digits,
     * then "slot operator", then the slot name alone. Any simId other than 1 is labelled as SIM
     * one, so slot 0 with no number but an operator name shows the SIM-one label followed by that
     * name.
     */
    fun refreshAccountTips(simId: Int) {
        this.simId = simId
        val simNumber = SimInfoHelper.getInstance().getSimNumber(simId, false)
        val phone = FunctionUtils.removeAreaCode(simNumber)
        // phoneNum is refreshed even when the number is not 11 digits, so the next login page
        // receives whatever getValidPhone returns.
        phoneNum = FunctionUtils.getValidPhone(simNumber)
        CommonUtils.logByMode(TAG, "refreshAccountTipsSmall(),simId" + simId)
        val operatorName = SimInfoHelper.getInstance().getOperatorName(simId)
        val defaultSlotName =
            if (simId != 1) this@LoginOneKeySetupActivity.getString(R.string.sim_card_one) else this@LoginOneKeySetupActivity.getString(
                R.string.sim_card_two
            )
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            viewHolder.setAccountNumber(FunctionUtils.getSecretPhone(simNumber))
        } else if (!TextUtils.isEmpty(operatorName)) {
            viewHolder.setAccountNumber("$defaultSlotName $operatorName")
        } else {
            viewHolder.setAccountNumber(defaultSlotName)
        }
    }

    companion object {
        private const val TAG = "LoginOneKeySetupActivity"

        private const val CONFIRM_DIALOG: String = "ConfirmDialog"
        /**
         * The request codes must match the checks in onActivityResult: 6 is the random-number web
         * page and 5 is the dual-register confirmation.
         */
        private const val CODE_RANDOM_NUMBER = 6
        private const val ZERO_SIM = 0
        private const val CODE_DUAL_REGISTER = 5

        /**
         * Exit states for callbackState; only CB_STATE_INIT lets onDestroy post the login event.
         */
        private const val CB_STATE_INIT = 0
        private const val CB_STATE_LOGIN_RESULT = 1
        private const val CB_STATE_CANCELED = 2
        private const val CB_STATE_DISMISS = 3
        private const val CB_STATE_STARTED_NEXT = 4
        private const val WIDGET_GROUP = "widget_group"
        private const val VIEW_BACK = 0
        private const val TUTORIAL = "10001"
        /**
         * Reason codes compared in onAccountInfoLoaded; no other value changes callbackState.
         */
        private const val VERIFY_CANCEL = -3
        private const val VERIFY_REDIRECT = -1
        private const val ONE_KEY_METHOD: Int = 10004
        private const val ONE_KEY_CHARGE = "10011"


        private const val FIRST_EXPOSE_SIM = "first_expose_sim"
    }
}
