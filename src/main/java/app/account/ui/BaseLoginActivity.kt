/*
 * Shows the privacy-policy and registration-privacy dialogs for login screens, reacts to their
 * agree, disagree and link callbacks, and runs SDK, push and privacy setup once the user agrees.
 * The dialogs form a chain through shared fields: a permission link or retry request posts the
 * permission-state dialog after 100 ms. When that dialog is closed with retry set, the
 * registration dialog comes back if registerPrivacyDialog is set, otherwise the policy dialog
 * does. The class also styles the toolbar, status bar and navigation bar. On ROM 15+ foldables it
 * pads the content view for a task bar, watching a system setting through taskBarObserver from
 * applyStatusBarStyle until onDestroy. Intent extras and the bbkaccount scheme send the user to
 * the launcher route when isChinaRegion() is true, and buildReportParams supplies the shared
 * report fields.
 */
package app.account.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.widget.TextView
import androidx.core.view.Api30Calls
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.constant.ReportVCodeConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.helper.PermissionsHelper
import com.evmerel.account.base.helper.SdkInitUtil
import com.evmerel.account.base.helper.UserManagerHelper
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.libwrapper.PushManagerWrapper
import com.evmerel.account.base.utils.AbeStoreRunnable
import com.evmerel.account.base.utils.ActivityStack
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.base.utils.WindowCompatUtils
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity
import com.torviria.widget.dialog.i_2
import com.torviria.widget.dialog.k_2
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.lang.reflect.Method
import java.util.HashMap
import account.dialog.PrivacyDialogFragment
import account.dialog.PrivacyPolicyDialog
import com.evmerel.account.base.widget.dialog.common.CommonDialog
import logging.LogUtils
import app.report.ReportHelper
import app.report.ReportSingleton

/**
 * 登录基类
 */
abstract class BaseLoginActivity : BaseActivity(),
    PrivacyPolicyDialog.PrivacyPolicyCallback, CommonDialog.CommonDialogCallback,
    PrivacyDialogFragment.PrivacyDialogListener {
    private val TAG: String = "BaseLoginActivity"

    /**
     * Holds the last PrivacyPolicyDialog built by showPrivacyPolicyDialog and is what
     * dismissPrivacyPolicyDialog acts on; it stays null until a call gets past the already-agreed
     * check.
     */
    var privacyDialog: PrivacyPolicyDialog? = null

    /**
     * 通用弹窗
     */
    var dialog: i_2? = null

    /**
     * 注册页面隐私弹窗
     */
    var registerPrivacyDialog: PrivacyDialogFragment? = null

    /**
     * Set from the argument of showPrivacyPolicyDialog and handed to the dialog as isNeedContinue;
     * both disagreeing and finishing agreement reset it to false.
     */
    var needContinue = false
    /**
     * Only tested for null: onPrivacyDialogAgree sends its trace event only when this is set,
     * which showPrivacyPolicyDialog and onAgree both ensure.
     */
    var reporter: ReportHelper? = null
    /**
     * Filled from the ':settings:fragment_args_key' extra in readIntentExtras and cleared to an
     * empty string in onPause.
     */
    var searchKey: String? = ""
    var searchFrom: String? = ""

    /**
     * Added to register-privacy reports as register_method_type only when non-empty, so the
     * default empty string leaves the key out.
     */
    var registerMethodType: String? = ""

    override fun onAccountNameChanged(newAccountName: String?) {}

    override fun onDisagree() {
        needContinue = false
    }

    open fun onSearchAccountClick() {
        requestContactPermission()
    }

    /**
     * 通讯录权限授予后的回调
     */
    open fun onContactPermissionAllow() {
        VLog.i(TAG, "contactPermissionAllow()")
    }

    /**
     * 通讯录权限策略
     */
    fun requestContactPermission() {
        VLog.i(TAG, "requestAccessContact()")
        // When the permission is already granted, the callback runs at once with no request;
        // otherwise request code 13 is used, and a denial calls nothing.
        if (PermissionsHelper.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            onContactPermissionAllow()
        } else {
            requestPermission(Manifest.permission.READ_CONTACTS, 13, object : PermissionsHelper.ResultCallback {
                override fun onResult3(result: Boolean) {
                    if (result) {
                        onContactPermissionAllow()
                    }
                }
            })
        }
    }

    override fun onAgree() {
        // The reporter is created before onPrivacyDialogAgree runs so its trace report is not
        // skipped when agreement arrives without showPrivacyPolicyDialog having set it.
        if (reporter == null) {
            reporter = ReportHelper()
        }
        // Order: the agree event is reported first, then permissions are checked, then SDK, push
        // and privacy setup run.
        ReportHelper.reportVCodeEvent(ReportVCodeConstants.PRIVACY_POLICY_AGREE, loginPkgName, buildReportParams())
        checkPermissions()
        onPrivacyDialogAgree()
    }

    /**
     * 隐私协议同意后的初始化
     */
    fun onPrivacyDialogAgree() {
        VLog.i(TAG, "privacyDialogAgree().......")
        SdkInitUtil.initAfterPrivacyAgree()
        PushManagerWrapper.init(BaseLib.getContext())
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext())
        if (reporter != null) {
            val reportParams = commonParams
            ReportSingleton.getInstance()
            ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_DIALOG_AGREE_CLICK, reportParams)
        }
        // Agreement ends the pending flow the same way onDisagree does, so a later
        // showPrivacyPolicyDialog must set it again.
        needContinue = false
    }

    /**
     * 以不继续后续流程的方式显示隐私协议弹窗
     */
    open fun showPrivacyPolicyDialogDefault() {
        showPrivacyPolicyDialog(false)
    }

    final override fun onPrivacyRequireRetry() {
        // The permission-state dialog is posted 100 ms later on the main handler rather than built
        // inside this callback; passing true makes its button reopen a privacy dialog.
        MainHandlerHolder.getMainHandler().postDelayed(object : SafeRunnable() {
            override fun safeRun() {
                showPermissionStateDialog(true)
            }
        }, 100)
    }

    /**
     * Closes the shared dialog field, not the DialogInterface it receives. After 100 ms, when
     * retry is true, it reopens the registration dialog if registerPrivacyDialog is non-null,
     * otherwise the policy dialog. The policy dialog itself returns early once privacy is agreed.
     */
    inner class DismissRetryClickListener(private val retry: Boolean) : DialogInterface.OnClickListener {
        override fun onClick(dialog1: DialogInterface?, which: Int) {
            dialog?.dismiss()
            MainHandlerHolder.getMainHandler().postDelayed(object : SafeRunnable() {
                override fun safeRun() {
                    if (retry) {
                        if (registerPrivacyDialog == null) {
                            showPrivacyPolicyDialogDefault()
                        } else {
                            showRegisterPrivacyDialog(this@BaseLoginActivity)
                        }
                    }
                }
            }, 100)
        }
    }

    /**
     * Same path as onPrivacyRequireRetry: the permission-state dialog opens with retry on, so
     * closing it leads back to a privacy dialog.
     */
    final override fun onPermissionLinkClick() {
        MainHandlerHolder.getMainHandler().postDelayed(object : SafeRunnable() {
            override fun safeRun() {
                showPermissionStateDialog(true)
            }
        }, 100)
    }

    override fun onCommonPositiveClick(tag: String?) {
        VLog.i(TAG, "onCommonPositiveClick,tag:$tag")
        // Only the 'ReadContactDialog' tag is handled; unlike requestContactPermission, this asks
        // for the permission without first checking whether it is already granted.
        if ("ReadContactDialog" == tag) {
            requestPermission(Manifest.permission.READ_CONTACTS, 13,
                object : PermissionsHelper.ResultCallback {
                    override fun onResult3(result: Boolean) {
                        if (result) {
                            onContactPermissionAllow()
                        }
                    }
                })
        }
    }

    override fun onCommonNegativeClick(tag: String?) {}

    /**
     * 注册隐私弹窗点击
     */
    override fun reportRegisterPrivacyClick() {
        val context = BaseLib.getContext()
        // Two AbeStoreRunnable tasks with different numeric arguments are queued on the cached
        // pool, so they run off the calling thread and may finish after the trace report below.
        ThreadPools.getCachedExecutor().execute(AbeStoreRunnable(context, 26200))
        ThreadPools.getCachedExecutor().execute(AbeStoreRunnable(context, 12480))
        val reportParams = commonParams
        if (!TextUtils.isEmpty(registerMethodType)) {
            reportParams.put("register_method_type", registerMethodType)
        }
        ReportHelper()
        ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_PRIVACY_DIALOG_CLICK, reportParams)
    }

    /**
     * 隐私弹窗
     */
    fun showPrivacyPolicyDialog(needContinue: Boolean) {
        LogUtils.logByMode(TAG, "showPrivacyPolicyDialog")
        // Returns before needContinue, reporter or privacyDialog change once privacy is agreed, so
        // nothing is shown or reported.
        if (PrivacyUtils.isPrivacyAgreed()) {
            return
        }
        this.needContinue = needContinue
        reporter = ReportHelper()
        // True only inside the setup wizard for loginPkgName on ROM 13 or above; it reaches the
        // dialog only as a bundle argument.
        val isRequireOverlayAndDelay = FunctionUtils.isInSetupWizard(loginPkgName) && FunctionUtils.isRom13OrAbove()
        val isNeedContinue = this.needContinue
        val fragmentManager = supportFragmentManager
        val positiveBtnResId = getPositiveBtnResId()
        LogUtils.logByMode("PrivacyPolicyDialog", "newInstance")
        val policyDialog = PrivacyPolicyDialog()
        val bundle = Bundle()
        bundle.putBoolean("isRequireOverlayAndDelay", isRequireOverlayAndDelay)
        bundle.putBoolean("isNeedContinue", isNeedContinue)
        bundle.putInt("positiveBtnResId", positiveBtnResId)
        policyDialog.arguments = bundle
        try {
            // Shown only when no fragment with this tag exists and the activity is not finishing,
            // destroyed or past saving its state, so repeated calls do not stack dialogs;
            // committing after state save throws IllegalStateException, and any exception is
            // logged.
            if (!policyDialog.isAdded && fragmentManager.findFragmentByTag("PrivacyPolicyDialog") == null
                && !isFinishing && !isDestroyed && !fragmentManager.isStateSaved) {
                policyDialog.show(fragmentManager, "PrivacyPolicyDialog")
            }
        } catch (e: Exception) {
            VLog.e("DialogHelper", "Exception :", e)
        }
        // The field and the PRIVACY_POLICY_SHOW event are set and sent even when the guard above
        // skipped showing.
        privacyDialog = policyDialog
        ReportHelper.reportVCodeEvent(ReportVCodeConstants.PRIVACY_POLICY_SHOW, loginPkgName, buildReportParams())
    }

    override fun onPrivacyDialogCancel() {}

    /**
     * 隐私弹窗确认按钮文案，默认是同意
     *
     * @return 弹窗确认按钮
     */
    open fun getPositiveBtnResId(): Int {
        // Subclasses override this to change the confirm label that reaches the dialog as
        // positiveBtnResId.
        return R.string.agree_btn
    }

    /**
     * 没有注册的隐私弹窗
     */
    fun showRegisterPrivacyDialog(activity: Activity) {
        // Uses this activity's fragment manager but the passed activity's finishing and destroyed
        // state.
        val fragmentManager = this.supportFragmentManager
        var shownDialog: PrivacyDialogFragment? = null
        try {
            // Null when a dialog with this tag already exists or a state check fails;
            // registerPrivacyDialog then becomes null, as it does when show throws.
            val privacyDialog = if (fragmentManager.findFragmentByTag("RegisterPrivacyDialog") == null
                && !fragmentManager.isStateSaved && !activity.isFinishing() && !activity.isDestroyed())
                PrivacyDialogFragment()
            else null
            privacyDialog?.show(fragmentManager, "RegisterPrivacyDialog")
            shownDialog = privacyDialog
        } catch (e: Exception) {
            VLog.e("BaseDialogFragment", "showNoRegisterPrivacyDialog", e)
        }
        registerPrivacyDialog = shownDialog
        // The show event is reported in every case, including when no dialog was shown.
        val reportParams = commonParams
        if (!TextUtils.isEmpty(registerMethodType)) {
            reportParams.put("register_method_type", registerMethodType)
        }
        ReportHelper()
        ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_PRIVACY_DIALOG_SHOW, reportParams)
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // The base style is applied first so that applyStatusBarStyle2 can override toolbar,
        // status-bar and navigation-bar settings.
        applyStatusBarStyle2()
        // 已同意隐私且权限全部授予时初始化 SDK
        if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
            SdkInitUtil.initAfterPrivacyAgree()
        }
        // Task-bar padding applies only on ROM 15+ foldables with gesture navigation on;
        // taskBarObserver then keeps the padding in step with later changes of the setting.
        if (FunctionUtils.isRom15OrAbove() && FunctionUtils.isFoldable()
            && !StatusBarCompatibilityHelper.isGestureNavigationOff(this)) {
            try {
                //注册观察者，监听底部任务栏是否显示
                this.contentResolver.registerContentObserver(
                    Settings.System.getUriFor("pref_task_bar_show_for_others"), false, taskBarObserver)
                // Padding is applied here for the current state because the observer reacts only
                // to later changes.
                if (isTaskBarShown) {
                    val contentView = findViewById<View>(android.R.id.content)
                    // 144 is the fallback bottom padding in pixels when pref_task_bar_height
                    // cannot be read; the empty catch keeps that fallback.
                    var taskBarHeight = 144
                    try {
                        taskBarHeight = Settings.System.getInt(contentResolver, "pref_task_bar_height")
                    } catch (e: Exception) {
                    }
                    contentView.setPadding(0, 0, 0, taskBarHeight)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "", e)
            }
        }
    }

    /**
     * 导航栏颜色，子类可覆盖
     */
    open fun getNavigationBarColor(): Int {
        // 0 equals Color.TRANSPARENT, so by default applyStatusBarStyle2 leaves the navigation bar
        // transparent.
        return 0
    }

    /**
     * 设置工具栏、状态栏和导航栏样式
     */
    open fun applyStatusBarStyle2() {
        val toolbar: VToolbar? = this.toolbar
        if (toolbar != null) {
            toolbar.setFitSystemHeightByWindowInsets(true)
            toolbar.setVToolbarFitSystemBarHeight(true)
        }
        StatusBarCompatibilityHelper.makeStatusBarTransparent(this)
        StatusBarCompatibilityHelper.setLightStatusBar(this)

        val color = getNavigationBarColor()
        val isScanQRCode = this is ScanQRCodeActivity
        val window = window
        if (window != null) {
            // With gesture navigation off, the scan screen replaces all systemUiVisibility flags
            // with layout-hide-navigation, while other screens OR in the light-navigation-bar flag
            // and keep the rest.
            if (StatusBarCompatibilityHelper.isGestureNavigationOff(this)) {
                if (isScanQRCode) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    window.navigationBarColor = Color.TRANSPARENT
                } else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            } else {
                try {
                    // On API 30+ the navigation-bar type is cleared from the window's fit-insets
                    // types, so content extends behind that bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.attributes.setFitInsetsTypes(
                            window.attributes.fitInsetsTypes and WindowInsets.Type.navigationBars().inv()
                        )
                        Api30Calls.drawBehindSystemBars(window)
                    }
                    // 通过反射调用 Class 的方法获取隐藏接口
                    val forNameMethod = Class::class.java.getDeclaredMethod("forName", String::class.java)
                    val clazz = forNameMethod.invoke(null, "android.view.Window") as Class<*>
                    val getMethodMethod = Class::class.java.getDeclaredMethod(
                        "getMethod", String::class.java, arrayOfNulls<Class<*>>(0).javaClass)
                    val method = getMethodMethod.invoke(
                        clazz, "setHomeIndicatorState", arrayOf<Class<*>>(Integer.TYPE)) as Method?
                    val state = if (FunctionUtils.isNightModeUsed()) 1 else 0
                    method?.invoke(window, state)
                } catch (e: Exception) {
                    VLog.e("StatusBarCompatibilityHelper", "setNavigationBarStyle", e)
                }
            }
            // Runs after both branches, so it overwrites the TRANSPARENT set for the scan screen
            // with getNavigationBarColor(); with the default 0 the result is the same.
            window.navigationBarColor = color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompatUtils.disableNavBarContrastEnforced(window)
            }
        }
    }

    override fun onBeforeToolbarSetup(bundle: Bundle?) {}

    companion object {
        private const val defaultZero = "0"

        @JvmStatic
        fun buildReportParams(): HashMap<String, String> {
            val params = HashMap<String, String>()
            // Example: a main user with SMS enabled gets isHostUser=1 and isSMSCopy=2; a secondary
            // user without SMS gets 0 and 1. A new map is built on each call.
            params["isHostUser"] = if (FunctionUtils.isMainUser()) "1" else defaultZero
            params["isSMSCopy"] = if (UserManagerHelper.getInstance().isSmsEnabled) "2" else "1"
            return params
        }
    }

    /**
     * Registered for pref_task_bar_show_for_others in applyStatusBarStyle and unregistered in
     * onDestroy. Each change pads the content bottom by the task-bar height when the bar is shown,
     * 144 if that height is unreadable, and clears the padding otherwise.
     */
    val taskBarObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            try {
                if (isTaskBarShown) {
                    val contentView = findViewById<View>(android.R.id.content)
                    var taskBarHeight = 144
                    try {
                        taskBarHeight = Settings.System.getInt(contentResolver, "pref_task_bar_height")
                    } catch (e: Exception) {
                    }
                    contentView.setPadding(0, 0, 0, taskBarHeight)
                } else {
                    findViewById<View>(android.R.id.content).setPadding(0, 0, 0, 0)
                }
            } catch (e: Exception) {
                VLog.w(TAG, "taskbar show SettingNotFoundException", e)
            }
        }
    }

    fun dismissPrivacyPolicyDialog() {
        LogUtils.logByMode(TAG, "dismissPrivacyPolicyDialog")
        // Does nothing when showPrivacyPolicyDialog has not yet built a dialog.
        privacyDialog?.dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        // Clearing here means a later readIntentExtras call must read the extra again before
        // searchKey can trigger a jump.
        searchKey = ""
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no setting change reaches the content view of a
        // destroyed activity.
        contentResolver.unregisterContentObserver(taskBarObserver)
        super.onDestroy()
    }

    /**
     * SDK and privacy state are initialised without checking agreement. onCancel2 runs
     * only when every permission is already granted.
     */
    fun initAppState() {
        checkPermissions()
        SdkInitUtil.initAfterPrivacyAgree()
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext())
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    fun readIntentExtras() {
        try {
            val intent = getIntent()
            if (intent != null) {
                searchKey = intent.getStringExtra(":settings:fragment_args_key")
                searchFrom = intent.getStringExtra("come_from")
            }
            LogUtils.logByMode(TAG, "getIntentExtra(), mSearchKey=$searchKey,mSearchFrom=$searchFrom")
            // Precedence: a non-empty searchKey alone qualifies; otherwise come_from must equal
            // one of the two global-search values. Example: empty searchKey and come_from
            // 'globalsearch' with a signed-out user jumps, because isChinaRegion() is true when
            // signed out. Exceptions are dropped silently.
            if ((!TextUtils.isEmpty(searchKey) ||
                        !TextUtils.isEmpty(searchFrom) && ("globalsearch" == searchFrom || "com.vivo.globalsearch" == searchFrom)
                        )
                && isChinaRegion()) {
                jumpToLauncher()
            }
        } catch (e: Exception) {
        }
    }

    fun handleBbkAccountScheme() {
        try {
            val intent = this.intent
            // Jumps only for the exact scheme 'bbkaccount' and only when isChinaRegion() is true.
            if (!TextUtils.isEmpty(intent.scheme) && "bbkaccount" == intent.scheme && isChinaRegion()) {
                jumpToLauncher()
            }
        } catch (e: Exception) {
            VLog.e(TAG, "", e)
        }
    }

    fun jumpToLauncher() {
        VLog.i(TAG, "--------jump to LauncherActivity----------")
        // Navigation to the launcher route starts before finishAll is called on the activity
        // stack.
        ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this)
        ActivityStack.getInstance().finishAll()
    }

    open fun isChinaRegion(): Boolean {
        // Signed out returns true at once; signed in returns false only for regionCode exactly
        // 'CN', so an empty or other code returns true.
        if (!BBKAccountManager.getInstance().isLogin) {
            return true
        }
        val accountManager = BBKAccountManager.getInstance()
        if (accountManager.isLogin) {
            val regionCode = accountManager.getUserData("regionCode")
            // True means "jump to the launcher": a signed-in CN account stays on the page.
            if (!TextUtils.isEmpty(regionCode) && "CN" == regionCode) {
                return false
            }
        }
        return true
    }

    val isTaskBarShown: Boolean
        get() {
            var taskBarShow = false
            try {
                // Only a value of exactly 1 counts as shown; any other value, or a missing setting
                // that makes getInt throw, gives false.
                val result = Settings.System.getInt(contentResolver, "pref_task_bar_show_for_others")
                if (result == 1) {
                    taskBarShow = true
                }
            } catch (e: Exception) {
                VLog.e(TAG, "getLauncherTaskBarShow", e)
            }
            return taskBarShow
        }

    /**
     * 显示Pad版权限状态弹窗
     */
    fun showPadPermissionStateDialog() {
        val builder = k_2(this, R.style.Vigour_VDialog_Alert)
        val view = View.inflate(this, R.layout.pad_privacy_permission_state_dialog, null)
        val storagePermissionTitle = view.findViewById<TextView>(R.id.storage_permission_title)
        val audioPermissionTitle = view.findViewById<TextView>(R.id.audio_permission_title)
        val audioPermission = view.findViewById<TextView>(R.id.audio_permission)
        val audioPermission1 = view.findViewById<TextView>(R.id.audio_permission1)
        val videoPermissionTitle = view.findViewById<TextView>(R.id.video_permission_title)
        val videoPermission = view.findViewById<TextView>(R.id.video_permission)
        val videoPermission1 = view.findViewById<TextView>(R.id.video_permission1)
        val readNearbyPermissionTitle = view.findViewById<TextView>(R.id.read_nearby_permission_title)
        val readNearbyPermission = view.findViewById<TextView>(R.id.read_nearby_permission)
        val readNearbyPermission1 = view.findViewById<TextView>(R.id.read_nearby_permission1)
        // From API 33 the storage title is hidden and the audio, video and nearby rows are shown;
        // below 33 it is the reverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //android 33以上，权限状态文案
            storagePermissionTitle.visibility = View.GONE
            audioPermissionTitle.visibility = View.VISIBLE
            audioPermission.visibility = View.VISIBLE
            audioPermission1.visibility = View.VISIBLE
            videoPermissionTitle.visibility = View.VISIBLE
            videoPermission.visibility = View.VISIBLE
            videoPermission1.visibility = View.VISIBLE
            readNearbyPermissionTitle.visibility = View.VISIBLE
            readNearbyPermission.visibility = View.VISIBLE
            readNearbyPermission1.visibility = View.VISIBLE
        } else {
            storagePermissionTitle.visibility = View.VISIBLE
            audioPermissionTitle.visibility = View.GONE
            audioPermission.visibility = View.GONE
            audioPermission1.visibility = View.GONE
            videoPermissionTitle.visibility = View.GONE
            videoPermission.visibility = View.GONE
            videoPermission1.visibility = View.GONE
            readNearbyPermissionTitle.visibility = View.GONE
            readNearbyPermission.visibility = View.GONE
            readNearbyPermission1.visibility = View.GONE
        }
        builder.H(R.string.permission_state_dialog_titles)
        builder.J(view)
        // The tablet variant's button only closes the dialog, so no privacy dialog is reopened
        // afterwards.
        builder.F(R.string.globalization_dialog_button_text, DialogInterface.OnClickListener { _, _ ->
            dialog?.dismiss()
        })
        // Stored in the shared dialog field, replacing what it held, so the button listeners close
        // the most recently built dialog.
        dialog = builder.a()
        // With touch-outside and cancel turned off, the button's listener is the intended way to
        // close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        try {
            // Not shown when the activity is finishing, and exceptions from show are ignored.
            if (!isFinishing) {
                dialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 显示隐私权限状态弹窗
     */
    fun showPermissionStateDialog(retry: Boolean) {
        val builder = k_2(this, R.style.Vigour_VDialog_Alert)
        val view = View.inflate(this, R.layout.privacy_permission_state_dialog, null)
        val storagePermissionTitle = view.findViewById<TextView>(R.id.storage_permission_title)
        val videoPermissionTitle = view.findViewById<TextView>(R.id.video_permission_title)
        val videoPermission = view.findViewById<TextView>(R.id.video_permission)
        val videoPermission1 = view.findViewById<TextView>(R.id.video_permission1)
        val audioPermissionTitle = view.findViewById<TextView>(R.id.audio_permission_title)
        val audioPermission = view.findViewById<TextView>(R.id.audio_permission)
        val readNearbyPermissionTitle = view.findViewById<TextView>(R.id.read_nearby_permission_title)
        val readNearbyPermission = view.findViewById<TextView>(R.id.read_nearby_permission)
        val readNearbyPermission1 = view.findViewById<TextView>(R.id.read_nearby_permission1)
        val readNearbyPermission2 = view.findViewById<TextView>(R.id.read_nearby_permission2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //android 33以上，权限状态文案
            storagePermissionTitle.visibility = View.GONE
            videoPermissionTitle.visibility = View.VISIBLE
            videoPermission.visibility = View.VISIBLE
            videoPermission1.visibility = View.VISIBLE
            audioPermissionTitle.visibility = View.VISIBLE
            audioPermission.visibility = View.VISIBLE
            readNearbyPermissionTitle.visibility = View.VISIBLE
            readNearbyPermission.visibility = View.VISIBLE
            readNearbyPermission1.visibility = View.VISIBLE
            readNearbyPermission2.visibility = View.VISIBLE
        } else {
            storagePermissionTitle.visibility = View.VISIBLE
            videoPermissionTitle.visibility = View.GONE
            videoPermission.visibility = View.GONE
            videoPermission1.visibility = View.GONE
            audioPermissionTitle.visibility = View.GONE
            audioPermission.visibility = View.GONE
            readNearbyPermissionTitle.visibility = View.GONE
            readNearbyPermission.visibility = View.GONE
            readNearbyPermission1.visibility = View.GONE
            readNearbyPermission2.visibility = View.GONE
        }
        builder.H(R.string.permission_state_dialog_titles)
        builder.J(view)
        // Closing goes through DismissRetryClickListener, so retry decides whether a privacy
        // dialog comes back afterwards.
        builder.F(R.string.globalization_dialog_button_text, DismissRetryClickListener(retry))
        dialog = builder.a()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        try {
            if (!isFinishing) {
                // getIdentifier returns 0 when no style with that name exists, and the check below
                // then skips the custom animation.
                val styleId = resources.getIdentifier("vivo:style/Animation.Vigour.Menu", null, null)
                if (styleId > 0) {
                    dialog?.window?.setWindowAnimations(styleId)
                }
                dialog?.show()
            }
        } catch (e: Exception) {
        }
    }
}
