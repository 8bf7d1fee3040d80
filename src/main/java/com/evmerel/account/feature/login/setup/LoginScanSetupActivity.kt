/*
 * Runs a QR-code login page during device setup. onBeforeToolbarSetup picks a layout by ROM
 * version, styles it and wires the buttons. The presenter is asked for QR-code info on resume and
 * after privacy agreement. The view callbacks below switch the page between states, and most of
 * them set all six panels at once through the set…Visible helpers. skipRefresh is shared between
 * onBeforeToolbarSetup, onCancel2 and onResume so that opening the page issues one QR request, and
 * onPause cancels the presenter's scan and login tasks.
 */
package com.evmerel.account.feature.login.setup

import account.login.BaseLoginActivity
import view.ScanLoginView
import account.login2.LoginStateManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.glue.ActionClickListener
import app.account.glue.BackClickListener
import app.account.glue.RetryClickListener
import app.account.glue.SkipClickListener
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.AccountIconUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.utils.QrCodeGenerator
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator
import com.evmerel.account.base.widget.SymbolIconUtils
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.helper.SlideAnimationHelper
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.dialog.VCustomScrollView
import com.vivo.ic.BaseLib
import kotlin.LazyThreadSafetyMode

/**
 * Implements ScanLoginView, so the presenter can drive the page through these overrides, and
 * builds on BaseLoginActivity's privacy and permission flow.
 */
class LoginScanSetupActivity : BaseLoginActivity(), ScanLoginView {

    /**
     * Created on first use with this activity as its view; the default lazy mode is synchronized.
     */
    val presenter by lazy {
        ScanLoginSetupPresenter(this)
    }
    /**
     * Each panel is looked up once on first access and then cached, so no panel may be read before
     * setContentView in onBeforeToolbarSetup, or a null is cached for good. NONE mode does no
     * locking, so these must only be touched on the main thread.
     */
    private val headerPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.rl_header)
    }
    private val actionPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.rl_button)
    }
    private val retryPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.rl_retry)
    }
    private val tipsPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.rl_tips)
    }
    private val progressPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.rl_progressbar)
    }
    private val altLoginPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<LinearLayout>(R.id.other_login)
    }
    private val statusText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_top_message)
    }
    private val primaryButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<VButton>(R.id.btn_ok)
    }
    private val secondaryPanel by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<LinearLayout>(R.id.ll_layout)
    }
    private val bottomIndicator by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<LinearLayoutBottomIndicator>(R.id.llayout_bottom_indicator)
    }
    private val iconButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<VButton>(R.id.tv_logo_view)
    }
    private val scrollView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<VCustomScrollView>(R.id.vcsv_scanner_view)
    }
    private val bodyText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_content)
    }
    private val footerText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_bottom_text)
    }

    // Skips the QR code request in onCancel2 once; onResume requests it instead.
    private var skipRefresh = false

    /**
     * GONE rather than INVISIBLE, so a hidden panel gives its space to its neighbours.
     */
    fun setTipsPanelVisible(visible: Boolean) {
        tipsPanel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The alternative-login panel and the status text are shown as a pair of opposites: exactly
     * one of them is visible.
     */
    fun setAltLoginVisible(visible: Boolean) {
        altLoginPanel?.visibility = if (visible) View.VISIBLE else View.GONE
        statusText?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Must set the content view before any lazy panel is read. Every lookup below depends on which
     * of the two layouts was inflated.
     */
    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        if (FunctionUtils.isRom16OrAbove()) {
            setContentView(R.layout.activity_login_setup_scan_rom16)
        } else {
            setContentView(R.layout.activity_login_setup_scan_rom15)
        }
        val bigText = findViewById<TextView>(R.id.bigTitle_jos)
        if (bigText != null) {
            val bigString = BaseLib.getContext().resources
                .getString(R.string.account_login_title_os_10_5)
            // Fills the device brand into the title string's format placeholder.
            val bigTextString = String.format(bigString, DeviceInfo.brand)
            bigText.text = bigTextString
            FontFamilyUtils.applyVivoFont(bigText, 60)
        }
        val avatar = findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5)
        AccountIconUtils.setAccountIcon(this, avatar)
        // Shown only inside the setup wizard, not in its cloud variant, and only below ROM 16. For
        // example, in the setup wizard on ROM 15 it is VISIBLE, but on ROM 16 it is GONE.
        if (bottomIndicator != null) {
            bottomIndicator!!.visibility = if (FunctionUtils.isInSetupWizard(loginPkgName) && !FunctionUtils.isCloudInSetupWizard(loginPkgName) && !FunctionUtils.isRom16OrAbove()) View.VISIBLE else View.GONE
        }
        val tvScan = findViewById<TextView>(R.id.tv_scan_login_text)
        if (tvScan != null) {
            FunctionUtils.setTextWeight(tvScan, 50)
            FontSizeUtils.limitFontSize(this, tvScan, 5)
        }
        // Split mode overrides the choice above and always hides the indicator.
        if (FunctionUtils.isSplitModeSupported(this)) {
            FunctionUtils.setLeftRightTopMargin(this, statusText, R.dimen.green_btn_hight, R.dimen.green_btn_hight, 0)
            bottomIndicator!!.visibility = View.GONE
        }
        // On ROM 16 the old header is blanked rather than removed: the avatar is cleared and the
        // title made transparent, so the layout keeps its space. Font levels up to 5 get a 20dp
        // top margin on the scroll view, larger fonts 40dp.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById<TextView>(R.id.titleLeftBtntextview)
                .setBackground(null)
            findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5)?.setImageResource(0)
            findViewById<TextView>(R.id.bigTitle_jos)
                .setTextColor(BaseLib.getContext().getColor(R.color.transparent))
            val fontLevel = FontSizeUtils.getFontSizeLevel(this)
            if (fontLevel <= 5) {
                LayoutUtils.setMarginTop(
                    scrollView,
                    resources.getDimensionPixelSize(R.dimen.dp_20)
                )
            } else {
                LayoutUtils.setMarginTop(
                    scrollView,
                    resources.getDimensionPixelSize(R.dimen.dp_40)
                )
            }
        }
        FontSizeUtils.limitFontSize(this, bodyText, 5)
        FontSizeUtils.limitFontSize(this, footerText, 5)
        if (SymbolIconUtils.isFontVersionSupported()) {
            iconButton!!.setIcon(SymbolIconUtils.createRefreshIcon(this))
        }

        primaryButton?.setOnClickListener(SkipClickListener(this, 1))
        findViewById<TextView>(R.id.titleLeftBtntextview)?.setOnClickListener(
            BackClickListener(
                this,
                1
            )
        )
        findViewById<VButton>(R.id.btn_refresh)?.setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )
        findViewById<VButton>(R.id.btn_retry)?.setOnClickListener(
            RetryClickListener(
                this
            )
        )
        if (bottomIndicator != null) {
            AccessibilityUtils.setIndicatorAccessibility(bottomIndicator, this)
        }
        // When permissions and privacy are already settled, onCancel2 runs its login checks now
        // but skips the QR request, because onResume, which follows, makes that request.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            skipRefresh = true
            onCancel2()
        }
    }

    /**
     * On ROM 16 and above the base theme is not applied at all.
     */
    override fun applyTheme() {
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme()
        }
    }

    /**
     * Failure state: the header and the retry panel are visible, and everything else is hidden.
     */
    override fun hideLoading() {
        setHeaderVisible(true)
        setActionButtonsVisible(visible = false, secondary = false)
        setRetryPanelVisible(true)
        setTipsPanelVisible(false)
        setProgressVisible(false)
        setAltLoginVisible(false)
    }

    /**
     * Privacy-not-agreed state: the action panel with the single primary button is shown.
     */
    override fun onDisagree() {
        setHeaderVisible(true)
        setActionButtonsVisible(visible = true, secondary = false)
        setRetryPanelVisible(false)
        setTipsPanelVisible(false)
        setProgressVisible(false)
        setAltLoginVisible(false)
    }

    /**
     * Loading state: only the header and the progress panel are visible.
     */
    override fun onShowEmpty() {
        setHeaderVisible(true)
        setActionButtonsVisible(visible = false, secondary = false)
        setRetryPanelVisible(false)
        setTipsPanelVisible(false)
        setProgressVisible(true)
        setAltLoginVisible(false)
    }

    /**
     * Shows the action panel with the secondary panel in place of the primary button.
     */
    override fun onHideEmpty() {
        setHeaderVisible(true)
        setActionButtonsVisible(visible = true, secondary = true)
        setRetryPanelVisible(false)
        setTipsPanelVisible(false)
        setProgressVisible(false)
        setAltLoginVisible(false)
    }

    /**
     * A null account is ignored. The session token is stored first, and this activity is removed
     * as a login-state listener before the login is reported. Then the post-login activities are
     * started.
     */
    override fun showAccountDetail(accountData: AccountInfoEx?) {
        if (accountData == null) {
            return
        }
        NotificationHelper.notifyAccountInfo(accountData)
        LoginStateManager.getInstance().updatePassword("", accountData.vivotoken)
        LoginStateManager.getInstance().removeLoginStateListener(this)
        LoginStateManager.getInstance().onUserLogin(
            -1,
            accountData,
            fromContext,
            loginPkgName,
            fromDetail,
            false,
            6001,
            accountData.name
        )
        LoginGuideManager.getInstance().startActivitiesAfterLogin2()
    }

    /**
     * finish() does not return, so when the user is already logged in the config update and the QR
     * request below still run. skipRefresh is cleared on every call, so it suppresses at most one
     * request.
     */
    override fun onCancel2() {
        super.onCancel2()
        presenter.reportLoginPageIn()
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null)
        }
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
        }
        // Skipped only on the call from onBeforeToolbarSetup; calls from onAgree and others
        // request a code.
        if (!skipRefresh) {
            presenter.requestQRCodeInfo2()
        }
        skipRefresh = false
    }

    /**
     * On ROM 16 the content slides first, and BackAnimationListener performs the real back
     * navigation when the animation ends. Older ROMs go back at once.
     */
    override fun onBackPressed() {
        if (FunctionUtils.isRom16OrAbove()) {
            val mainContent = findViewById<View>(R.id.rl_content)
            SlideAnimationHelper.startSlideInAnimation(
                mainContent,
                BackAnimationListener(mainContent, this)
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unlike setup, this ignores the setup-wizard check. For example, outside split mode on ROM 15
     * the indicator becomes VISIBLE even if setup had hidden it. On ROM 16 it ends INVISIBLE,
     * which keeps its space.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val splitMode = FunctionUtils.isSplitModeSupported(this)
        if (splitMode) {
            FunctionUtils.setLeftRightTopMargin(this, statusText, R.dimen.green_btn_hight, R.dimen.green_btn_hight, 0)
            bottomIndicator!!.visibility = View.GONE
        } else {
            FunctionUtils.setLeftRightTopMargin(this, statusText, R.dimen.family_invitee_msg_margin_24, R.dimen.family_invitee_msg_margin_24, 0)
            bottomIndicator!!.visibility = View.VISIBLE
        }
        if (FunctionUtils.isRom16OrAbove())
            bottomIndicator!!.visibility = View.INVISIBLE
    }

    /**
     * Pending scan and login tasks are cancelled whenever the page leaves the foreground; onResume
     * starts a fresh QR request if conditions allow.
     */
    override fun onPause() {
        super.onPause()
        if (FunctionUtils.isRom12OrAbove()) {
            dismissPrivacyPolicyDialog()
        }
        presenter.cancelScanResultTask()
        presenter.cancelLoginResultTask()
    }

    /**
     * On ROM 12 and above, the privacy dialog is shown on every resume and dismissed on every
     * pause.
     */
    override fun onResume() {
        super.onResume()
        if (FunctionUtils.isRom12OrAbove()) {
            showPrivacyPolicyDialog(true)
        }
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            presenter.requestQRCodeInfo2()
        }
    }

    /**
     * An empty code leaves the page as it is. Otherwise the code is drawn as a 187dp square QR
     * image and the tips panel is shown.
     */
    override fun showTipMessage(scanCodeNum: String) {
        if (TextUtils.isEmpty(scanCodeNum)) {
            return
        }
        val image = findViewById<ImageView>(R.id.qr_code_image)
        if (image != null) {
            image.setImageBitmap(
                QrCodeGenerator.createQrCode(
                    FunctionUtils.dp2px(187f),
                    FunctionUtils.dp2px(187f),
                    scanCodeNum
                )
            )
        }
        setHeaderVisible(true)
        setActionButtonsVisible(visible = false, secondary = false)
        setRetryPanelVisible(false)
        setTipsPanelVisible(true)
        setProgressVisible(false)
        setAltLoginVisible(false)
    }

    /**
     * Once the user agrees and all permissions are granted, onCancel2 runs with skipRefresh false,
     * so a QR code is requested right away.
     */
    override fun onAgree() {
        super.onAgree()
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    /**
     * Lets the nested listener reach the base-class back behaviour, bypassing this class's
     * animated override.
     */
    private fun invokeSuperBackPressed() {
        super.onBackPressed()
    }

    /**
     * Shows who scanned the code: the header is hidden and the alternative-login panel takes the
     * status text's place. An empty URL or nickname leaves that view unchanged.
     */
    override fun showPair(imageUrl: String?, nickName: String?) {
        setHeaderVisible(false)
        setAltLoginVisible(true)

        if (!TextUtils.isEmpty(imageUrl)) {
            val avatarView = findViewById<ImageView>(R.id.account_avatar)
            if (avatarView != null) {
                (DeviceCodeLogUtils.buildImageRequest(imageUrl) as com.bumptech.glide.RequestBuilder<*>).into(avatarView)
            }
        }
        if (!TextUtils.isEmpty(nickName)) {
            val nameView = findViewById<TextView>(R.id.account_nickname)
            if (nameView != null) {
                nameView.text = nickName
            }
        }
    }

    /**
     * Always returns the same fixed name, whatever account is involved.
     */
    override fun getAccountName(): String {
        return "phoneLogin"
    }

    /** The privacy terms are agreed. */
    override fun isOpenSwitchPG(): Boolean {
        return PrivacyUtils.isPrivacyAgreed()
    }

    /** Shows the page's agree buttons again; agreeing requests a new code. */
    override fun startCheckRelogin() {
        onDisagree()
    }

    /**
     * visible controls only the action panel. secondary picks between the primary button and the
     * secondary panel, and it does so even while the action panel is GONE. For example, (true,
     * false) shows the panel with the primary button.
     */
    fun setActionButtonsVisible(visible: Boolean, secondary: Boolean) {
        actionPanel?.visibility = if (visible) View.VISIBLE else View.GONE
        primaryButton?.visibility = if (secondary) View.GONE else View.VISIBLE
        secondaryPanel?.visibility = if (secondary) View.VISIBLE else View.GONE
    }

    /**
     * Shown only by hideLoading among this class's state methods.
     */
    fun setRetryPanelVisible(visible: Boolean) {
        retryPanel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setProgressVisible(visible: Boolean) {
        progressPanel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHeaderVisible(visible: Boolean) {
        headerPanel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }

    /**
     * Holds the activity until the animation ends, so the back navigation can still run once the
     * slide is over.
     */
    private class BackAnimationListener(private val view: View, private val activity: LoginScanSetupActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        /**
         * The content is hidden before the base back handling runs, so the slid view is not seen
         * again while the page closes.
         */
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.INVISIBLE
            activity.invokeSuperBackPressed()
        }
    }
}
