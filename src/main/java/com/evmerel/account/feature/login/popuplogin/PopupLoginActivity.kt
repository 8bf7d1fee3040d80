/*
 * Runs a login flow as a bottom sheet over a transparent activity, and falls back to a "retain"
 * dialog when the user dismisses the sheet without logging in. Setup picks the screen orientation,
 * restores or creates the sheet, and registers two receivers that can close everything from
 * outside. Privacy, permission, title and back-button events from the base class are forwarded to
 * the current sheet or its login fragment. Closing normally goes through
 * finishActivityWithCancelCallback, which waits, may post a login-cancel event, and only then
 * calls the real finish. The flags isRecreate, isActiveClosed, hasDoCallback and skipCallback
 * decide whether onDestroy posts that event again, and ensure it is posted at most once.
 */
package com.evmerel.account.feature.login.popuplogin

import kotlinx.coroutines.Dispatchers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.appcompat.widget.RequestTextHelpers
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.AccountDialogUtils
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.ConfigLogUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.feature.login.popuplogin.dialog.LoginSheetDialog
import com.evmerel.account.feature.login.popuplogin.dialog.RetainLoginDialog
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import account.login.BaseLoginActivity
import account.login.helper.LoginUtils
import account.login2.LoginStateManager
import popuphost.CustomTextUtils
import popuphost.DialogHostFragment
import app.report.ReportHelper
import app.report.ReportSingleton
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectCallback
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener
import com.torviria.widget.sheet.VBottomSheetDialog

import java.util.HashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The login activity display as a transparent sheet dialog.
 */
@Route(path = "/feature_login/PopupLoginActivity")
class PopupLoginActivity : BaseLoginActivity(), DialogHostFragment {
    private val TAG = "PopupLoginActivity"

    /**
     * The current login sheet. It is restored by its "loginDialog" tag after recreation and
     * replaced whenever the posted runnable in showLoginSheetDialog runs.
     */
    var loginDialog: LoginSheetDialog? = null
    /**
     * Set in onSaveInstanceState and cleared in onStart and setup. While it is true, the cancel
     * check posts nothing unless isActiveClosed is also set, so a configuration-change teardown
     * does not report a cancel.
     */
    private var isRecreate = false
    private var retainDialog: RetainLoginDialog? = null

    private var m_dataViewModel: PopupLoginViewModel? = null
    private val mReportHelper: ReportHelper by lazy { ReportHelper() }
    /**
     * Read from customControlConfig's "needCloseNavigateSwipe" (default false). Only when it is
     * true does homeKeyReceiver close the popup.
     */
    private var isNeedCloseNavigateSwipe = false
    /**
     * Reacts to the close-system-dialogs and screen-off broadcasts. It is registered during setup
     * and unregistered in onDestroy.
     */
    private val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action || Intent.ACTION_SCREEN_OFF == action) {
                AccountDialogUtils.logInfoWithFlag("isNeedCloseNavigateSwipe:", TAG, isNeedCloseNavigateSwipe)
                if (isNeedCloseNavigateSwipe) {
                    // Marking the close as active lets the cancel event still be posted even if
                    // isRecreate is true. Suppressing the retain dialog keeps
                    // onLoginDialogDismiss, if this dismissal reaches it, from reopening a dialog
                    // while the activity finishes.
                    isActiveClosed = true
                    skipRetainDialog = true
                    loginDialog?.dismissDialog()
                    retainDialog?.dismissDialog()
                    finishActivityWithCancelCallback(false)
                }
            }
        }
    }

    /**
     * Guards checkIfDoCancelLoginRemoteCallback, so the cancel event is posted at most once even
     * though both finishDelay and onDestroy call it.
     */
    private var hasDoCallback = false
    /**
     * When true, onLoginDialogDismiss neither shows the retain dialog nor finishes. Some other
     * path must end the activity.
     */
    private var skipRetainDialog: Boolean = false
    /**
     * Stores the argument of the last finishActivityWithCancelCallback call. onDestroy reads it to
     * decide whether to run the cancel check again.
     */
    private var skipCallback: Boolean = false
    private var isActiveClosed: Boolean = false

    override fun reportRegisterPrivacyClick() {
        super.reportRegisterPrivacyClick()
        loginDialog?.loginFragment?.onPrivacyPopupAgree()
    }

    override fun onPrivacyDialogCancel() {
        loginDialog?.loginFragment?.onPrivacyPopupDisagree()
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        CommonUtils.logByMode(TAG, "onActivityCreate:$this")

        // An already logged-in user gets no dialog. The early return also skips receiver
        // registration, so the later unregister calls in onDestroy fail and only log.
        if (BBKAccountManager.getInstance().isLogin) {
            finishActivityWithCancelCallback(false)
            return
        }

        isRecreate = false
        popupWinLogin = true
        m_dataViewModel = ViewModelProvider(this)
            .get(PopupLoginViewModel::class.java)

        val intent = intent
        val controlBundle: BaseBundle? = intent?.getBundleExtra("customControlConfig")
        if (controlBundle != null) {
            // The default of -1 is in neither set, so a missing key falls back to the
            // current-configuration rule in setScreenOritaion. Only the six listed values are
            // applied as given.
            val orientationValue = controlBundle.getInt("orientation", -1)
            if (setOf(
                    1,
                    7,
                    12
                ).contains(orientationValue) || setOf(0, 6, 11).contains(orientationValue)
            ) {
                VLog.i(TAG, "set orientation by config")
                requestedOrientation = orientationValue
            } else {
                setScreenOritaion()
            }
        } else {
            setScreenOritaion()
        }

        FunctionUtils.clearDimBehind(this)
        // After recreation the fragment manager restores the dialogs by tag. A new sheet is shown
        // only when neither exists, which prevents a duplicate sheet stacking on a restored one.
        retainDialog = supportFragmentManager.findFragmentByTag("retainDialog") as? RetainLoginDialog
        loginDialog = supportFragmentManager.findFragmentByTag("loginDialog") as? LoginSheetDialog
        if (null == retainDialog && null == loginDialog) {
            showLoginSheetDialog(0L)
        }

        CommonUtils.logByMode(TAG, "registerVerifyCancelReceiver")
        try {
            val filter = IntentFilter()
            filter.addAction("com.evmerel.account.action.POPUP_LOGIN_CANCEL")
            // Below API 33 the cancel receiver is registered with a broadcast permission, so only
            // senders holding that permission can deliver the cancel action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                compat.ReceiverCompat.registerReceiver(this, popupLoginCancelReceiver, filter)
            } else {
                registerReceiver(
                    popupLoginCancelReceiver,
                    filter,
                    "com.evmerel.account.permission.SEND_CANCEL_POPUP_LOGIN",
                    null as Handler?
                )
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }

        val launchIntent = getIntent()
        val customControlBundle: BaseBundle? = launchIntent?.getBundleExtra("customControlConfig")
        // Evaluated after the dialog is shown, but before homeKeyReceiver is registered, so the
        // receiver always sees the configured value.
        isNeedCloseNavigateSwipe = if (customControlBundle != null) {
            customControlBundle.getBoolean("needCloseNavigateSwipe", false)
        } else {
            false
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                compat.ReceiverCompat.registerReceiver(this, homeKeyReceiver, IntentFilter().apply {
                    addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    addAction(Intent.ACTION_SCREEN_OFF)
                })
            } else {
                registerReceiver(homeKeyReceiver, IntentFilter().apply {
                    addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    addAction(Intent.ACTION_SCREEN_OFF)
                })
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }
    }

    /** 子类指定主题（覆盖父类） */
    override fun applyTheme() {
        super.applyTheme()
        setTheme(R.style.Theme_Account_Transparent)
    }

    /** 子类指定 sceneCode（覆盖父类） */
    override fun getReportParams(): HashMap<String, String> {
        val params = super.getReportParams()
        // A missing sceneCode extra is reported as an empty string rather than omitted.
        params["sceneCode"] = intent?.getStringExtra("sceneCode") ?: ""
        return params
    }

    override fun refreshPrivacyListener() {
        // Clears needContinue and tells the sheet's fragment that the privacy dialog was refused.
        needContinue = false
        loginDialog?.let { dialog ->
            CommonUtils.logByMode("LoginSheetDialog", "onPrivacyDialogDisAgree")
            dialog.loginFragment?.onPrivacyDialogDisagree()
        }
    }

    /**
     * Dismisses any retain dialog, copies all launch extras into the sheet arguments, adds
     * defaultLoginMethodId, and creates the sheet after the delay on the main handler. Setup
     * passes 0 and keep-login passes 300 ms.
     */
    private fun showLoginSheetDialog(delay: Long) {
        retainDialog?.dismissDialog()
        val initLoginInfo = Bundle()
        intent?.extras?.let(initLoginInfo::putAll)
        // A result of 0 from checkOneKeyLoginSupport selects method id 1 and marks the flow as
        // third-party. Any other result selects id 2.
        val loginMethod: Int = if (LoginUtils.checkOneKeyLoginSupport(
                loginPkgName,
                fromDetail,
                null as String?,
                true
            ) == 0
        ) {
            m_dataViewModel?.isFromThirdParty = true
            1
        } else {
            m_dataViewModel?.isFromThirdParty = false
            // A retryCount of exactly 1 is reset to null. Other values, including null, are left
            // as they are.
            if (m_dataViewModel?.retryCount == 1) {
                m_dataViewModel?.retryCount = null
            }
            2
        }
        initLoginInfo.putInt("defaultLoginMethodId", loginMethod)
        val handler: Handler = MainHandlerHolder.getMainHandler()
        handler.postDelayed(Runnable {
            // The activity can be destroyed during the delay, so the runnable does nothing in that
            // case.
            if (isDestroyed) return@Runnable
            val dialog = LoginSheetDialog()
            dialog.arguments = initLoginInfo
            // DialogFragment.show commits normally and throws once state is saved. Adding it with
            // commitAllowingStateLoss still attaches the sheet in that window.
            if (supportFragmentManager.isStateSaved) {
                supportFragmentManager.beginTransaction().add(dialog, "loginDialog").commitAllowingStateLoss()
            } else {
                dialog.show(supportFragmentManager, "loginDialog")
            }
            loginDialog = dialog
        }, delay)
    }

    override fun finish() {
        // Every finish() call, including those from the base class, goes through the delayed
        // cancel path. Only finishDelay calls super.finish().
        finishActivityWithCancelCallback(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountDialogUtils.logInfoWithFlag(
            "onDestroy finish skipCallback: ",
            TAG,
            skipCallback
        )
        // This runs the cancel check again for destruction that did not come through finishDelay.
        // hasDoCallback prevents a second post.
        if (!skipCallback) {
            checkIfDoCancelLoginRemoteCallback()
        }
        // Each receiver is unregistered in its own try, so a failure on the first does not leave
        // the second registered.
        try {
            unregisterReceiver(popupLoginCancelReceiver)
        } catch (e: Exception) {
            VLog.e(TAG, "unregister login cancel receiver err", e)
        }
        try {
            unregisterReceiver(homeKeyReceiver)
        } catch (e: Exception) {
            VLog.e(TAG, "unregister homeKeyReceiver error", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // A login completed elsewhere while this activity was in the background closes the popup
        // on return.
        if (BBKAccountManager.getInstance().isLogin) {
            finishActivityWithCancelCallback(false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        CommonUtils.logByMode(TAG, "onSaveInstanceState")
        // Marks the teardown that may follow as a recreation, so
        // checkIfDoCancelLoginRemoteCallback stays silent unless the close was active.
        isRecreate = true
    }

    override fun onStart() {
        super.onStart()
        isRecreate = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        CommonUtils.logByMode(TAG, "onConfigurationChanged")
    }

    override fun onAgree() {
        super.onAgree()
        loginDialog?.let { dialog ->
            CommonUtils.logByMode("LoginSheetDialog", "onPrivacyDialogAgree")
            dialog.loginFragment?.onPrivacyDialogAgree()
        }
    }

    /**
     * The base-class onCancel2 event is forwarded to the fragment as all permissions granted.
     */
    override fun onCancel2() {
        super.onCancel2()
        loginDialog?.let { dialog ->
            CommonUtils.logByMode("LoginSheetDialog", "onAllPermissionGranted")
            dialog.loginFragment?.onAllPermissionsGranted()
        }
    }

    override fun finishSelfWhenH5ToLogin() {
        CommonUtils.logByMode(TAG, "finishSelfWhenH5ToLogin")
        // Passing true skips both the 300 ms wait and the cancel event, here and in onDestroy.
        finishActivityWithCancelCallback(true)
    }

    override fun dismissSheetDialog() {
        loginDialog?.dismissDialog()
    }

    /**
     * Logged in: finish. skipRetainDialog set: do nothing. A customControlConfig with
     * "show_retain_popup" false: finish without a retain dialog. Otherwise, including when the
     * bundle or key is absent, show the retain dialog.
     */
    override fun onLoginDialogDismiss() {
        CommonUtils.logByMode(TAG, "onLoginDialogDismiss called.")
        if (BBKAccountManager.getInstance().isLogin) {
            CommonUtils.logByMode(TAG, "onLoginDialogDismiss called already login.")
            finishActivityWithCancelCallback(false)
            return
        }
        AccountDialogUtils.logInfoWithFlag(
            "onLoginDialogDismiss skipCallback: ",
            TAG,
            skipCallback
        )
        if (!skipRetainDialog) {
            val intent = getIntent()
            if (intent != null) {
                val customControlBundle: BaseBundle? = intent.getBundleExtra("customControlConfig")
                if (customControlBundle != null) {
                    if (!customControlBundle.getBoolean("show_retain_popup", true)) {
                        CommonUtils.logByMode(TAG, "finish sheetDialog")
                        finishActivityWithCancelCallback(false)
                        return
                    }
                }
            }
            showRetainDialog()
        }
    }

    /**
     * Dismisses the sheet and builds the retain dialog from the "customTextConfig" texts. An
     * already attached "retainDialog" fragment is reused instead of adding another.
     */
    private fun showRetainDialog() {
        CommonUtils.logByMode(TAG, "showRetainDialog")
        loginDialog?.dismissDialog()

        val manager = supportFragmentManager
        val title = CustomTextUtils.getCustomText(intent?.extras?.getBundle("customTextConfig"), "retain_title")
        val content = CustomTextUtils.getCustomText(intent?.extras?.getBundle("customTextConfig"), "retain_content")
        val negativeText =
            CustomTextUtils.getCustomText(intent?.extras?.getBundle("customTextConfig"), "retain_negative")

        var dialog: RetainLoginDialog? = null
        val fragment = manager.findFragmentByTag("retainDialog")
        if (fragment is RetainLoginDialog) {
            dialog = fragment
        } else {
            try {
                // A new dialog is shown only when the tag is free, state is not saved, and the
                // activity is neither finishing nor destroyed. Otherwise dialog stays null and the
                // show event is not reported.
                val canShow = manager.findFragmentByTag("retainDialog") == null && !manager.isStateSaved && !isFinishing && !isDestroyed
                val newDialog = RetainLoginDialog()
                val arguments = Bundle()
                arguments.putString("retain_title", title)
                arguments.putString("retain_content", content)
                arguments.putString("retain_negative", negativeText)
                newDialog.arguments = arguments
                val shownDialog: RetainLoginDialog? = if (!canShow || newDialog.isAdded()) null else newDialog
                shownDialog?.show(manager, "retainDialog")
                dialog = shownDialog
            } catch (e: Exception) {
                // On an exception, dialog stays null, so retainDialog is cleared and no show event
                // is reported.
                VLog.e("LoginRetainDialog", "exception found when showLoginSheetDialog.", e)
            }
        }
        retainDialog = dialog
        if (dialog == null) return

        ReportSingleton.getInstance()
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.POPUP_LOGIN_RETAIN_DIALOG_SHOW,
            getReportParams()
        )
    }

    override fun updateSheetTitle(title: String?, force: Boolean) {
        loginDialog?.let { dialog ->
            var titleValue = title
            // The given title is used as is unless force is set or it is null. In that case the
            // "login_title" custom text from the sheet's arguments is used, and then the default
            // string resource.
            if (force || titleValue == null) {
                titleValue = CustomTextUtils.getCustomText(
                    dialog.arguments?.getBundle("customTextConfig"),
                    "login_title"
                ) ?: RequestTextHelpers.appString(R.string.popup_login_sheet_default_title)
            }
            (dialog.dialog as? VBottomSheetDialog)?.titleView?.setText(titleValue)
        }
    }

    override fun onRetainDialogKeepLogin() {
        // The 300 ms delay lets the retain dialog, dismissed at the start of showLoginSheetDialog,
        // go away before the new sheet is added.
        showLoginSheetDialog(300L)
        ReportSingleton.getInstance()
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.POPUP_LOGIN_RETAIN_DIALOG_KEEP_LOGIN_CLICK,
            getReportParams()
        )
    }

    override fun updateBackState(backState: Int) {
        loginDialog?.let { dialog ->
            val sheetDialog = dialog.dialog as? VBottomSheetDialog
            // backState 0 shows the back icon with LightEffectCallback, and any other value shows
            // the help icon with LightEffectUpdateListener. The sheet config and the live button
            // are both updated so the icon and action stay consistent.
            if (backState == 0) {
                if (sheetDialog != null) {
                    val backAction = LightEffectCallback(0, dialog)
                    val titleConfig = sheetDialog.sheetConfig
                    titleConfig.mainButtonBackground = R.drawable.account_vigour_toolbar_icon_back_white
                    titleConfig.mainButtonAction = backAction
                }
                sheetDialog?.mainButton?.setBackgroundResource(R.drawable.account_vigour_toolbar_icon_back_white)
            } else {
                if (sheetDialog != null) {
                    val helpAction = LightEffectUpdateListener(0, dialog)
                    val titleConfig = sheetDialog.sheetConfig
                    titleConfig.mainButtonBackground = R.drawable.account_popup_login_help_icon
                    titleConfig.mainButtonAction = helpAction
                }
                sheetDialog?.mainButton?.setBackgroundResource(R.drawable.account_popup_login_help_icon)
            }
        }
    }

    override fun showLoginMethod(loginMethod: Int, extraBundle: Bundle) {
        loginDialog?.showLoginMethod(loginMethod, extraBundle)
    }

    fun finishActivityWithCancelCallback(
        skipCallbackParam: Boolean,
    ) {
        CommonUtils.logByMode(TAG, "finishActivityWithCancelCallback run.")
        // Stored before launching, so onDestroy knows whether the cancel check was skipped.
        skipCallback = skipCallbackParam
        lifecycleScope.launch {
            finishDelay(skipCallbackParam)
        }
    }

    /**
     * When skipCallback is false, it waits 300 ms, runs the cancel check, then finishes. When
     * true, it finishes at once without any cancel event.
     */
    private suspend fun finishDelay(skipCallback: Boolean) {
        withContext(Dispatchers.Main) {
            if (!skipCallback) {
                delay(300L)
                checkIfDoCancelLoginRemoteCallback()
            }
            super.finish()
        }
    }

    private fun checkIfDoCancelLoginRemoteCallback() {
        VLog.i(
            TAG,
            "checkIfDoCancelLoginRemoteCallback, isRecreate: $isRecreate; isActiveClosed: $isActiveClosed; hasDoCallback: $hasDoCallback; Activity: ${this}"
        )
        // The cancel event (0) is posted only if this is not a recreation or the close was active,
        // it was not posted before, and the user is not logged in. For a rotation, isRecreate is
        // true and isActiveClosed false, so nothing is posted.
        if ((!isRecreate || isActiveClosed) && !hasDoCallback && !BBKAccountManager.getInstance().isLogin) {
            VLog.i(TAG, "check activity closing but not login yet. callback login cancel")
            CommonUtils.logByMode(TAG, "call back Activity: ${this}")
            hasDoCallback = true
            LoginStateManager.postLoginEvent(0, fromContext)
        }
    }

    override fun buildRequest(params: HashMap<*, *>?): MutableMap<Any?, Any?> {
        val quickLoginParams = super.buildRequest(params)
        // Marks every request from this activity as a popup login and adds the sceneCode, with
        // empty string as the default.
        quickLoginParams["popupLogin"] = "1"
        quickLoginParams["sceneCode"] = intent?.getStringExtra("sceneCode") ?: ""
        return quickLoginParams
    }

    override fun appendCommonString(dataBundle: Bundle) {
        super.appendCommonString(dataBundle)
        // The launch extras are copied after the base class fills the bundle, so keys present in
        // both take the intent's value.
        intent?.extras?.let(dataBundle::putAll)
    }

    /**
     * Closes the popup only when the broadcast's "loginpkgName" equals this activity's
     * loginPkgName. TextUtils.equals also treats two nulls as equal.
     */
    private val popupLoginCancelReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            VLog.i(TAG, "PopupLoginCancelReceiver onReceive")
            if (context == null || intent == null) {
                return
            }
            if ("com.evmerel.account.action.POPUP_LOGIN_CANCEL" == intent.action) {
                val cancelFrom = SecureIntent(intent).getStringExtra("loginpkgName")
                VLog.i(TAG, "cancel popup login from pkg : $cancelFrom")
                if (TextUtils.equals(cancelFrom, loginPkgName)) {
                    isActiveClosed = true
                    skipRetainDialog = true
                    loginDialog?.dismissDialog()
                    retainDialog?.dismissDialog()
                    finishActivityWithCancelCallback(false)
                }
            }
        }
    }

    private fun setScreenOritaion() {
        VLog.i(TAG, "set orientation by current type")
        // Configuration.orientation 1 (portrait) requests 1, and 2 (landscape) requests 11. Any
        // other value leaves the requested orientation unchanged.
        val currentOrientation = resources.configuration.orientation
        ConfigLogUtils.logInt(currentOrientation.toLong(), "current orientation: ", TAG)
        when (currentOrientation) {
            1 -> {
                requestedOrientation = 1
            }

            2 -> {
                requestedOrientation = 11
            }
        }
    }
}
