/*
 * Shows the assets a user keeps tied to the account before signing out (cloud storage, games, NFC
 * cards, points) and runs the sign-out confirmation through a chain of verification screens.
 * onBeforeToolbarSetup inflates and wires the views and creates the presenter. applyStatusBarStyle
 * then starts the background queries, whose answers come back through the LogoutView callbacks
 * such as onDataResult and showCloudUsage. onActivityResult turns each verification page's request
 * code into a presenter action. Two flags are shared across these steps: verifyPassed tells the
 * onResume login check not to leave the page, and verifying sends item clicks to re-verification
 * until request 15 returns OK.
 */
package com.evmerel.account.feature.logout.ui


import com.evmerel.account.base.data.config.ConfigLogUtils
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.helper.iccid.IccidRegisterTask
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.libwrapper.E2eeWrapper
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.GeneralUtils
import com.evmerel.account.base.utils.NfcDeviceUtils
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.StringUtils
import com.evmerel.account.base.utils.TimeManageUtils
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter
import com.evmerel.account.feature.logout.presenter.ExitInfoConfigListener
import com.evmerel.account.feature.logout.presenter.ExitInfoDialogCallback
import com.evmerel.account.feature.logout.presenter.ExitInfoWalletRestoreListener
import com.evmerel.account.feature.logout.presenter.CloudStorageCheckCallback
import com.evmerel.account.function.web.BannerWebActivity
import com.torviria.widget.button.VButton
import com.torviria.widget.components.progress.VProgressBar
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridRelativeLayout
import com.torviria.widget.toolbar.VToolbar
import com.vivo.e2ee.api.E2EEApi
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import app.switchui.CommonUtils
import account.login.helper.LoginUtils
import app.account.ui.BaseLoginActivity
import app.binding.BindingManager
import app.binding.SettingsBindingTask
import app.cloud.backup.CloudBackupManager
import app.logout.LogoutView
import app.navigation.AccountVerifyNavigator
import app.report.ReportHelper
import app.report.ReportSingleton
import cloudutil.CloudAccountHelper
import datamatrix.VerifyHelper

/**
 * 账号退出前的信息提示页：展示云空间、游戏、NFC 卡片与积分等资产项，并处理退出流程中各验证页返回的结果。
 */
@Route(path = "/feature_logout/AccountExitInfoActivity")
class AccountExitInfoActivity : BaseLoginActivity(), LogoutView, View.OnClickListener {

    lateinit var titleTextView: TextView
    lateinit var cloudItem: VListContent
    lateinit var gameItem: VListContent
    lateinit var pointItem: VListContent
    /**
     * Default target of the points item; onDataResult replaces it only with a non-empty URL from
     * the presenter.
     */
    var helpUrl = "https://points.example/#/index"
    lateinit var keepButton: VButton
    lateinit var nfcItem: VListContent
    lateinit var topLayout: VGridRelativeLayout
    lateinit var secretItem: VListContent
    lateinit var logoutButton: VButton
    lateinit var presenter: AccountExitInfoPresenter
    /**
     * Starts at 1 and is handed out by getRequestCode; request 6 overwrites it with the
     * "shift_wallet_result" extra, or with -1 when that extra is missing.
     */
    var zenroNexResult = 1
    /**
     * Atomic because it is set on the main thread by onActivityResult but read on a
     * cached-executor thread by the onResume check.
     */
    val verifyPassed = AtomicBoolean(false)
    /**
     * Last game count from onDataResult; onClick uses it to choose which game page to open.
     */
    var gameCount: Int = 0
    /**
     * True from startAccountVerify until request 15 returns RESULT_OK; while true, every item
     * click reopens verification instead of navigating.
     */
    var verifying = false
    /**
     * Collects the four asset items so their card styling can be applied together.
     */
    val allItem = ArrayList<VListContent>()
    override fun getRequestCode(): Int = zenroNexResult
    override fun getAccountName(): String = fromContext
    override fun getActivity(): Activity = this

    /**
     * Passing true puts the button into its busy state: a spinner becomes child 0, the label is
     * hidden and clicks are disabled. Passing false reverses this after a 200 ms delay.
     */
    override fun setButtonEnabled(enable: Boolean) {
        if (enable) {
            // A spinner added by an earlier call sits at index 0, so it is shown again and the
            // label, which now sits at index 1, is hidden.
            if (logoutButton.getChildAt(0) != null && logoutButton.getChildAt(0) is VProgressBar) {
                logoutButton.getChildAt(0).visibility = View.VISIBLE
                logoutButton.getChildAt(1)?.visibility = View.GONE
            } else {
                // First busy call: builds a 24 dp indeterminate spinner. Inserting it at index 0
                // is what lets later calls find it there.
                val progressBar = VProgressBar(this, null, 0)
                progressBar.isIndeterminate = true
                progressBar.layoutParams = LinearLayout.LayoutParams(
                    FunctionUtils.dp2px(24f),
                    FunctionUtils.dp2px(24f)
                )
                // A first child that is not a progress bar is hidden, so the bar replaces it
                // rather than sitting beside it.
                if (logoutButton.getChildAt(0) != null) {
                    logoutButton.getChildAt(0).visibility = View.GONE
                }
                logoutButton.addView(progressBar, 0)
            }
            logoutButton.isEnabled = false
        } else {
            // Restores the label only when child 0 is the spinner; the button is re-enabled
            // whether or not a spinner was found.
            logoutButton.postDelayed(object : SafeRunnable() {
                override fun safeRun() {
                    if (logoutButton.getChildAt(0) != null && logoutButton.getChildAt(0) is VProgressBar) {
                        logoutButton.getChildAt(0).visibility = View.GONE
                        logoutButton.getChildAt(1)?.visibility = View.VISIBLE
                    }
                    logoutButton.isEnabled = true
                }
            }, 200L)
        }
    }

    /**
     * Subtitles change only for positive counts. For example, gameNum 3 formats the plural string
     * with 3, while 0 leaves the layout's subtitle. gameCount is stored even when it is zero, so
     * clicks route to the empty-state page.
     */
    override fun onDataResult(gameNum: Int, pointNum: Int, url: String) {
        gameCount = gameNum
        if (gameNum > 0) {
            gameItem.setSubtitle(String.format(
                BaseLib.getContext().resources.getQuantityString(R.plurals.exit_game_tips_use, gameNum),
                gameNum
            ))
        }
        if (pointNum > 0) {
            pointItem.setSubtitle(String.format(
                BaseLib.getContext().resources.getQuantityString(R.plurals.exit_points_tips_use, pointNum),
                pointNum
            ))
        }
        // An empty URL keeps the URL already held, either the default or one from an earlier
        // result.
        if (StringUtils.isNotEmpty(url)) {
            helpUrl = url
        }
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        CommonUtils.logByMode("AccountExitInfoActivity", "onActivityCreate()")
        // The layout must be set before any findViewById below, and the presenter is created
        // before the click listeners that use it.
        setContentView(R.layout.account_exit_info_activity)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        presenter = AccountExitInfoPresenter(this)
        titleTextView = findViewById(R.id.tv_sign_out_tips)
        FunctionUtils.setTextWeight(titleTextView, 50)
        cloudItem = findViewById(R.id.cloud_item)
        gameItem = findViewById(R.id.game_item)
        nfcItem = findViewById(R.id.nfc_item)
        pointItem = findViewById(R.id.point_item)
        keepButton = findViewById(R.id.keep_btn)
        secretItem = findViewById(R.id.secret_item)
        topLayout = findViewById(R.id.exit_info_top_layout)
        logoutButton = findViewById(R.id.logout_btn)
        // Grid indentation is turned off on devices that do not support it; onConfigurationChanged
        // later recomputes the grid layout.
        if (!FunctionUtils.supportsGridIndent()) {
            topLayout.setGridIndent(false)
        }
        // The secret item only shows state: it gets no click listener, and reload makes it
        // visible.
        secretItem.isClickable = false
        // The visible title uses the bidi-wrapped account name, while the accessibility text below
        // is built from a separately tagged copy of the same name.
        titleTextView.text = String.format(
            resources.getString(R.string.exit_page_title_tips_new),
            FunctionUtils.wrapBidiText(this, BBKAccountManager.getInstance().accountName)
        )
        val descriptionFormat = resources.getString(R.string.exit_page_title_tips_new)
        var displayName = BBKAccountManager.getInstance().accountName
        if (!TextUtils.isEmpty(displayName)) {
            // Tags letter and digit runs so that screen readers spell them out
            val numberTag = if (Locale.ENGLISH.language == androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.language) "[n3]" else "[n1]"
            // Example in a non-English locale: "ab12" becomes "[h1]ab12", then "[h1]ab[n1]12". The
            // lone digit in "[h1]" is not matched because runs need two or more characters. Any
            // exception leaves the name untagged.
            try {
                displayName = displayName!!.replace(Regex("([a-zA-Z]{2,})"), "[h1]\$1")
                    .replace(Regex("([0-9]{2,})"), numberTag + "\$1")
            } catch (e: Exception) {
            }
        }
        titleTextView.contentDescription = String.format(descriptionFormat, displayName)
        GeneralUtils.applyButtonStyle(keepButton)
        GeneralUtils.applyButtonStyle(logoutButton)
        logoutButton.setOnClickListener(LogoutAccountCheckListener(this))
        keepButton.setOnClickListener(KeepLoginClickListener(this))
        WalletCardManagerWrapper.getInstance().tryInitWalletSdk()
        val callback = E2eeServiceCallback()
        // The E2EE service is started only where the feature is supported; onDestroy releases it
        // through E2eeWrapper.
        if (E2EEApi.getInstance().isE2eeFeatureSupport(this)) {
            E2EEApi.getInstance().initService(this, callback)
        }
        // All four items share this activity as their listener, and onClick tells them apart by
        // view id.
        cloudItem.setOnClickListener(this)
        gameItem.setOnClickListener(this)
        nfcItem.setOnClickListener(this)
        pointItem.setOnClickListener(this)
        // The game item is hidden on devices without game asset support.
        if (!FunctionUtils.isGameAssetSupported()) {
            gameItem.visibility = View.GONE
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // When every permission is already granted, the page-show report and pre-check in
        // onCancel2 run straight away.
        if (isAllPermissionGranted) {
            onCancel2()
        }
        val presenter = presenter
        if (presenter != null) {
            BindingManager.getInstance()
            val context = BaseLib.getContext()
            val openId = BBKAccountManager.getInstance().getUserData("openid")
            val callback = ExitInfoDialogCallback(presenter)
            CommonUtils.logByMode("SettingsSecretWrapper", "------ query state begin ------")
            // Queries the settings binding state off the main thread; the result reaches the
            // presenter through ExitInfoDialogCallback.
            ThreadPools.getCachedExecutor().execute(SettingsBindingTask(openId, callback, context))
        }
        // NFC is hidden when the device lacks NFC, when the time-manage role is active, or when
        // the entry is disabled. The time-manage role also hides points.
        if (!NfcDeviceUtils.isNfcSupported || TimeManageUtils.isTimeManageRole() || FunctionUtils.isNfcEntryDisabled()) {
            nfcItem.visibility = View.GONE
        }
        if (TimeManageUtils.isTimeManageRole()) {
            pointItem.visibility = View.GONE
        }
        // All four items are passed to the styling call, including any hidden just above.
        allItem.add(cloudItem)
        allItem.add(gameItem)
        allItem.add(nfcItem)
        allItem.add(pointItem)
        LoginUtils.applyVisibleCardStyles(allItem)
        // Scroll-linked blur is bound only when a toolbar exists: the toolbar is the top target
        // and the bottom line is the bottom target.
        if (toolbar != null) {
            val blurConfig = LayoutUtils.CompositeBlurTarget()
            val vToolbar: VToolbar = toolbar
            blurConfig.addTopTarget(vToolbar, LayoutUtils.createToolbarBackgroundTarget(vToolbar))
            val bottomLine = findViewById<View>(R.id.bottom_line)
            blurConfig.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine))
            LayoutUtils.bindScrollViewBlur(findViewById<ScrollView>(R.id.scroll_layout), blurConfig)
        }
        val presenter2 = presenter
        if (presenter2 != null) {
            // Requests the "guide.nfc.switch" config; ExitInfoConfigListener delivers the answer
            // to the presenter.
            AccountConfig.getInstance().requestConfigInfo2("guide.nfc.switch", ExitInfoConfigListener(presenter2))
            // pageHelper is filled in only if the presenter has none yet.
            if (presenter2.pageHelper == null) {
                presenter2.pageHelper = CloudBackupManager.getInstance()
            }
            // The backup-switch result returns to the presenter through CloudStorageCheckCallback,
            // cast to the Int result type the backup manager expects.
            @Suppress("UNCHECKED_CAST")
            presenter2.pageHelper.fetchBackupSwitchStatus(CloudStorageCheckCallback(presenter2) as CloudBackupManager.ResultCallback<Int>)
            // Asks for the asset item data; the same request runs again when request 15 succeeds.
            presenter2.requestExitItemDataInfo()
        }
        VerifyHelper.finishIfDemoDevice(this)
    }

    override fun showCloudUsage(usage: String) {
        if (StringUtils.isNotEmpty(usage)) {
            cloudItem.setSubtitle(getString(R.string.exit_cloud_tips_use, usage))
        }
    }

    /**
     * Opens the find-phone tip page with the page type, random number, exit flag and NFC shift
     * flag. A result code of 99 from that page closes this one too.
     */
    override fun onTipChanged(randomNum: String, isZenroNex: Boolean) {
        val pageType = getPageType()
        val isExit = isActive()
        // The launcher is registered under the fixed key "findPhoneTips" on every call, through
        // the registry rather than at creation time.
        val launcher = activityResultRegistry.register(
            "findPhoneTips",
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> { activityResult ->
                if (activityResult.resultCode == 99) {
                    finish()
                }
            })
        val intent = Intent(
            this@AccountExitInfoActivity,
            AccountExitFindPhoneTipActivity::class.java
        )
        intent.putExtra("pageType", pageType)
        intent.putExtra("randomNum", randomNum)
        intent.putExtra("isExitApp", isExit)
        intent.putExtra("isShowNFCShift", isZenroNex)
        putCommonExtras(
            intent
        )
        launcher.launch(intent)
    }

    /**
     * Reports the page-show event with page_type added, then starts the presenter's pre-check,
     * then ICCID registration.
     */
    override fun onCancel2() {
        super.onCancel2()
        presenter?.let { presenter ->
            if (presenter.view != null) {
                val params: HashMap<String, String> = presenter.view.commonParams
                params["page_type"] = presenter.view.pageType.toString()
                ReportHelper()
                ReportSingleton.getInstance()
                ReportHelper.reportTraceEvent(true, ReportConstants.EXIST_INFO_PAGE_SHOW, params)
            }
            presenter.requestPreCheckInfo()
        }
        IccidRegisterTask.getInstance().startRegister()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 4 fingerprint, 5 password, 6 wallet shift, 13 and 14 other verifications,
        // 15 re-verification. Codes 4, 5, 13 and 14 share the same success path: mark verified,
        // notify the E2EE upload and report.
        when (requestCode) {
            4 -> if (resultCode == RESULT_OK) {
                CommonUtils.logByMode("AccountExitInfoActivity", "------onActivityResult: fingerprint verify logout account success ------")
                verifyPassed.set(true)
                presenter.notifyUploadE2EE(true)
                presenter.reportLogoutResult(false)
            } else if (resultCode == 11 || resultCode == 12) {
                AccountVerifyNavigator.openAccountVerifyForLogout(this@AccountExitInfoActivity, pageType, false)
            }
            5 -> {
                var isSuccess = false
                if (resultCode == RESULT_OK) {
                    CommonUtils.logByMode("AccountExitInfoActivity", "------onActivityResult: pwd verify logout account success ------")
                    verifyPassed.set(true)
                    presenter.notifyUploadE2EE(true)
                    presenter.reportLogoutResult(false)
                    isSuccess = true
                }
                val view = presenter.view
                if (view != null) {
                    val params: HashMap<String, String> = view.commonParams
                    // The click report is sent whether or not the password check passed: "issuc"
                    // is "1" on success and "2" otherwise, and openid is the literal "null" when
                    // empty.
                    params["issuc"] = if (isSuccess) "1" else "2"
                    val openId = presenter.openId
                    if (!TextUtils.isEmpty(openId)) {
                        params["openid"] = openId
                    } else {
                        params["openid"] = "null"
                    }
                    ReportSingleton.getInstance()
                    ReportHelper.reportTraceEvent(true, ReportConstants.COMMIT_LOGIN_OUT_CLICK, params)
                }
            }
            6 -> {
                // Without data the shift result is not read, so zenroNexResult keeps its previous
                // value.
                if (data == null) {
                    return
                }
                zenroNexResult = data.getIntExtra("shift_wallet_result", -1)
                ConfigLogUtils.logInt(
                    zenroNexResult.toLong(),
                    "onActivityResult - REQUEST_ACCOUNT_SHIFT_WALLET, result code: ",
                    "AccountExitInfoActivity"
                )
                // Wallet shift outcomes: 5 does nothing; 6 logs and still logs out; 7 returns; 8
                // returns and leaves recovery to onStart; anything else, including -1 for a
                // missing extra, logs out. The second logout argument is the negation of
                // isCardUpload.
                when (zenroNexResult) {
                    5 -> {
                    }
                    6 -> {
                        VLog.w("AccountExitInfoActivity", "shift result exception. keep logout progress.")
                        // Marked as verified first, so the onResume login check does not send the
                        // page back to the launcher while logout runs.
                        verifyPassed.set(true)
                        presenter.logoutWithRandomNum(
                            presenter.randomNum,
                            !presenter.isCardUpload
                        )
                    }
                    7 -> {
                        return
                    }
                    8 -> {
                        VLog.w(
                            "AccountExitInfoActivity",
                            "RESULT_SHIFT_RESTART: will try restore shift wallet page onStart."
                        )
                        return
                    }
                    else -> {
                        verifyPassed.set(true)
                        presenter.logoutWithRandomNum(
                            presenter.randomNum,
                            !presenter.isCardUpload
                        )
                    }
                }
            }
            13, 14 -> if (resultCode == RESULT_OK) {
                verifyPassed.set(true)
                presenter.notifyUploadE2EE(true)
                presenter.reportLogoutResult(false)
            }
            15 -> if (resultCode == RESULT_OK) {
                // A successful re-verification clears the flag and reloads the item data the user
                // was blocked from.
                verifying = false
                presenter.requestExitItemDataInfo()
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Report codes: 1 cloud, 2 game, 3 NFC, 4 points; an unknown id reports an empty string.
        var assetsListType = ""
        // While verification is pending, every click reopens verify with request 15 and returns
        // before the asset report.
        if (verifying) {
            AccountVerifyNavigator.openAccountVerify(this, 15)
            return
        } else if (id == R.id.cloud_item) {
            CloudAccountHelper.openCloudAccountSettings(this)
            assetsListType = "1"
        }
        else if (id == R.id.game_item) {
            // With games, the page opens the "/#/assetsGameList" path; with none, it opens
            // "/#/assetsGame".
            if (gameCount > 0) {
                ARouterWrapper.buildPostcard(
                    this@AccountExitInfoActivity,
                    "/feature_home/PropertyPayImmWebActivity"
                ).withString("load_url", "/#/assetsGameList")
                    .navigation(this@AccountExitInfoActivity)
            } else {
                ARouterWrapper.buildPostcard(
                    this@AccountExitInfoActivity,
                    "/feature_home/PropertyPayImmWebActivity"
                ).withString("load_url", "/#/assetsGame")
                    .navigation(this@AccountExitInfoActivity)
            }
            assetsListType = "2"

        } else if (id == R.id.nfc_item) {
            // A positive installed version code means the wallet app is present: a deep link is
            // tried, and if the jump fails its store page is opened.
            if (FunctionUtils.getInstalledAppVersionCode(this@AccountExitInfoActivity, "com.vivo.wallet") > 0) {
                if (!FunctionUtils.jumpToUri(this@AccountExitInfoActivity, "vivowallet://com.vivo.wallet/cardbag/CardBagListActivity?source=com.vivo.browser&page=com.vivo.pay.cardbag.CardBagListActivity&f_spm=30_28_449_411_204_20221202&card_bag_type_show=1&card_bag_type=2&bf=1&ig=2", "com.vivo.wallet", true)) {
                    FunctionUtils.jumpToAppStoreByPackage(
                        this,
                        "com.vivo.wallet"
                    )
                }
            } else {
                // Without the wallet app, the card bag page of the NFC base app is launched
                // explicitly, with no animation flag.
                val intent = Intent()
                intent.component = ComponentName(
                    "com.vivo.nfcbaseapp",
                    "com.vivo.pay.cardbag.activity.JumpCardBagActivity"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
                // The system's open animations are looked up by name; getIdentifier returns 0 when
                // a name is not found.
                overridePendingTransition(
                    resources.getIdentifier("activity_open_enter", "anim", "android"),
                    resources.getIdentifier("activity_open_exit", "anim", "android")
                )
            }
            assetsListType = "3"
        }
        else if (id == R.id.point_item) {
            BannerWebActivity.startWithUrl(this, helpUrl)
            assetsListType = "4"
        }
        // The asset click is reported only while the presenter still holds a view.
        presenter.view?.let { view ->
            val reportParam = view.commonParams
            reportParam["asset_list_type"] = assetsListType
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.EXIT_INFO_ACTIVITY_ASSET_CLICK,
                reportParam
            )
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the grid layout to the top layout after rotation or other configuration
        // changes.
        FunctionUtils.updateGridLayout(this, topLayout, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        E2eeWrapper.release(this)
        // Called after E2EE release; the activity passes itself to the presenter as the final
        // step.
        presenter.initViewIfPresent(this)
    }

    override fun onPause() {
        super.onPause()
        // Android delivers activity results before onResume. A verification that passes is
        // therefore seen by the next onResume check, and this line clears it at the following
        // pause.
        verifyPassed.set(false)
    }

    override fun onResume() {
        super.onResume()
        ThreadPools.getCachedExecutor().execute(object : Runnable {
            override fun run() {
                // If the account is no longer logged in and no verification has just passed, the
                // user is sent to the launcher route and this page finishes.
                if (!BBKAccountManager.getInstance().isLogin && !verifyPassed.get()) {
                    ARouterWrapper.buildPostcard(
                        this@AccountExitInfoActivity,
                        "/app/LauncherActivity"
                    )
                        .navigation(this@AccountExitInfoActivity)
                    finish()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        presenter?.let { presenter ->
            CommonUtils.logByMode("AccountExitInfoPresenter", "call tryRestoreLogoutProcess")
            // A loading or ready wallet-shift task means a shift was under way, as after result 8,
            // so local cards are fetched and ExitInfoWalletRestoreListener resumes the flow.
            if (WalletCardManagerWrapper.getInstance().state.isLoading()
                || WalletCardManagerWrapper.getInstance().state.isReady()
            ) {
                CommonUtils
                    .logByMode("AccountExitInfoPresenter", "has shift wallet task, try restore.")
                WalletCardManagerWrapper.getInstance()
                    .getLocalWalletCards(ExitInfoWalletRestoreListener(presenter))
            }
        }
    }

    /**
     * True only when the intent's data URI has isExitApp equal to "1". A missing URI or any
     * exception gives false.
     */
    override fun isActive(): Boolean {
            var isExit = false
            try {
                val uri = intent.data
                if (uri != null) {
                    isExit = "1" == uri.getQueryParameter("isExitApp")
                }
            } catch (e: Exception) {
                VLog.e("AccountExitInfoActivity", "isExitApp exception: ", e)
            }
            return isExit
        }
    /**
     * A "fromType" extra of 1 maps to page type 2; anything else, including a missing extra, gives
     * 1.
     */
    override fun getPageType(): Int {
            var pageType = 1
            try {
                if (intent.getIntExtra(
                        "fromType",
                        0
                    ) == 1
                ) {
                    pageType = 2
                }
            } catch (e: Exception) {
                VLog.e("AccountExitInfoActivity", "", e)
            }
            return pageType
        }

    override fun reload() {
        // Reveals the secret item, which starts out hidden and is not clickable.
        secretItem.visibility = View.VISIBLE
    }

    override fun startAccountVerify() {
        // Sets the flag before opening verify with request 15, so clicks made before the result
        // arrives also go back to verification.
        verifying = true
        AccountVerifyNavigator.openAccountVerify(this, 15)
    }
}
