/*
 * Shows an account introduction step in the login setup flow, with rows that open phone
 * registration or password recovery, rows and a button that just close the page, and a skip
 * action. onBeforeToolbarSetup picks one of two layouts by ROM level, fills text and icons, and
 * wires the clicks. The registration and recovery rows check the privacy agreement first; if it is
 * missing, they record their target in fromPage and show the privacy dialog instead. onCancel2
 * reports the page entry, refreshes remote config and finishes at once if an account is already
 * logged in; otherwise it replays the recorded target. On ROM 16 and above the root layout is
 * hidden while paused and slides out on back, and on ROM 12 and above an open privacy dialog is
 * dismissed on pause and shown again on resume.
 */
package com.evmerel.account.feature.login.setup

import app.report.ReportHelper
import account.login.BaseLoginActivity
import account.login.helper.LoginUtils
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountConfig
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.utils.AccessibilityUtils
import com.evmerel.account.base.utils.AccountIconUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FontSizeUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.MainHandlerHolder
import com.evmerel.account.base.utils.PrivacyUtils
import com.evmerel.account.base.widget.ClickableTextView
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator
import com.evmerel.account.base.widget.SymbolIconUtils
import com.evmerel.account.feature.login.helper.SlideAnimationHelper
import com.evmerel.account.feature.login.mvp.LoginView
import com.evmerel.account.feature.login.presenter.AccountLoginReportPresenter
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity
import com.torviria.vbaseres.token.SymbolType
import com.torviria.widget.listitem.VListContent
import com.vivo.ic.BaseLib
import scrollblur.ScrollAlphaListener
import tint.ColorTintUtils

class AccountIntroduceActivity : BaseLoginActivity(), LoginView {
    /**
     * Uses an unsynchronized lazy, so it must first be read on one thread, which here is the UI
     * thread through lifecycle callbacks and click handlers.
     */
    val presenter: AccountLoginReportPresenter by lazy(LazyThreadSafetyMode.NONE) { AccountLoginReportPresenter(this) }
    /**
     * True only when the launching intent set isPwdLogin; a missing extra gives false, which hides
     * the recovery row and drops the region code in navigateToFindPassword.
     */
    val showRecoverPwd: Boolean by lazy { intent.getBooleanExtra("isPwdLogin", false) }
    private val vlRecoverPwd: VListContent by lazy { findViewById<VListContent>(R.id.vl_recover_pwd) }
    private val tvWelcome: TextView by lazy { findViewById<TextView>(R.id.tv_account_welcome) }
    private val ivAvatar: ImageView by lazy { findViewById<ImageView>(R.id.iv_account_avatar) }
    val bottomIndicator: LinearLayoutBottomIndicator by lazy { findViewById<LinearLayoutBottomIndicator>(R.id.bottom_indicator) }
    private val cardLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.card_layout) }
    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    val loginButton: ClickableTextView by lazy { findViewById<ClickableTextView>(R.id.btn_login) }
    private val tvSkip: TextView by lazy { findViewById<TextView>(R.id.tv_skip) }
    private val vlLogin: VListContent by lazy { findViewById<VListContent>(R.id.vl_login) }
    private val vlRegister: VListContent by lazy { findViewById<VListContent>(R.id.vl_register) }
    private val tvContent: TextView by lazy { findViewById<TextView>(R.id.tv_account_content) }
    private val rootLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.root_layout) }
    private val llBottom: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_bottom) }

    /**
     * Holds the action a row asked for before the privacy agreement existed, so onCancel2 can
     * replay it; set to recoverPwd or register by the row handlers.
     */
    var fromPage: String = ""
    /**
     * Set in onPause when a privacy dialog was open and cleared in onResume, so the dialog
     * reappears after the activity returns to the foreground.
     */
    private var wasDialogShowing = false

    companion object {
        @JvmStatic
        fun start(activity: Activity, accountNum: String?, regionPhoneCode: String?, isPwdLogin: Boolean) {
            val intent = Intent(activity, AccountIntroduceActivity::class.java)
            intent.putExtra("isPwdLogin", isPwdLogin)
            intent.putExtra("accountNum", accountNum)
            intent.putExtra("reginPhoneCode", regionPhoneCode)
            activity.startActivity(intent)
        }
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        setContentView(
            if (FunctionUtils.isRom16OrAbove()) R.layout.activity_login_setup_account_introduce_rom16 else R.layout.activity_login_setup_account_introduce
        )
        if (intent != null) {
            // The recovery row shows only in password-login mode, and onCancel2 reads this
            // visibility for its report parameter.
            vlRecoverPwd.visibility = if (showRecoverPwd) View.VISIBLE else View.GONE

            // The brand name is put into the localized welcome format string.
            val titleText = String.format(getString(R.string.vivo_account_login), DeviceInfo.brand)
            tvWelcome.text = titleText

            FontFamilyUtils.applyVivoFont(tvWelcome, 60)
            FunctionUtils.setTextWeight(tvContent, 50)
            // 处理头像
            AccountIconUtils.setAccountIcon(this, ivAvatar)

            bottomIndicator.visibility = if (FunctionUtils.isInSetupWizard(loginPkgName) && !FunctionUtils.isRom16OrAbove()) View.VISIBLE else View.GONE
            cardLayout.setBackgroundResource(R.drawable.introduce_rounded_cardbg_corner)
            tvTitle.text = if (FunctionUtils.isRom16OrAbove()) "" else getString(R.string.vivo_account_title)
            loginButton.setFollowOriginColor(false)

            // On ROM 16 and above, the text welcome is made transparent and the avatar image is
            // cleared.
            if (FunctionUtils.isRom16OrAbove()) {
                if (FunctionUtils.isSplitModeSupported(this)) {
                    bottomIndicator.visibility = View.GONE
                } else {
                    bottomIndicator.visibility = View.INVISIBLE
                }
                tvSkip.background = null
                val avatarView = findViewById<ImageView>(R.id.iv_login_avatar_above_os10_5)
                avatarView?.setImageResource(0)
                tvWelcome.setTextColor(BaseLib.getContext().getColor(R.color.transparent))
            }

            loginButton.let { AccessibilityUtils.setButtonRole(it) }
            tvSkip.let { AccessibilityUtils.setButtonRole(it) }

            // Runs after the indicator visibility set above and sets it again to GONE or
            // INVISIBLE, based on split mode.
            updateLayoutMargins()
            // Symbol icons are built only when the font version supports them; createIcon may
            // return null or a non-Drawable, and either case falls back to the static drawable
            // named in drawableRes.
            if (SymbolIconUtils.isFontVersionSupported()) {
                vlLogin.setIcon(
                    ColorTintUtils.getInstance().createIcon(
                        this,
                        ColorTintUtils.IconParams().apply {
                            symbolType = SymbolType.VLISTITEM_ICON
                            symbolCode = 1073303
                            weight = 400
                            tintEnabled = true
                            drawableRes = R.drawable.icon_setup_introduce_register
                        }, false, true) as Drawable? ?: this.getDrawable(R.drawable.icon_setup_introduce_register))
                vlLogin.setClipChildren(false)
                vlRegister.setIcon(
                    ColorTintUtils.getInstance().createIcon(
                        this,
                        ColorTintUtils.IconParams().apply {
                            symbolType = SymbolType.VLISTITEM_ICON
                            symbolCode = 1073215
                            weight = 400
                            tintEnabled = true
                            drawableRes = R.drawable.icon_login_in_setting
                        }, false, true) as Drawable? ?: this.getDrawable(R.drawable.icon_login_in_setting)
                )
                vlRegister.setClipChildren(false)
                vlRecoverPwd.setIcon(
                    ColorTintUtils.getInstance().createIcon(
                        this,
                        ColorTintUtils.IconParams().apply {
                            symbolType = SymbolType.VLISTITEM_ICON
                            symbolCode = 1073260
                            weight = 400
                            tintEnabled = true
                            drawableRes = R.drawable.icon_recover_pwd
                        }, false, true) as Drawable? ?: this.getDrawable(R.drawable.icon_recover_pwd)
                )
                vlRecoverPwd.setClipChildren(false)
            }

            // Without the privacy agreement the target is only recorded, and the privacy dialog is
            // shown; onCancel2 later reads fromPage to open the recovery page.
            vlRecoverPwd.setOnClickListener {
                fromPage = "recoverPwd"
                if (PrivacyUtils.isPrivacyAgreed()) {
                    navigateToFindPassword(showRecoverPwd)
                } else {
                    showPrivacyPolicyDialog(true)
                }
            }
            // Works like the recovery row, but opens phone registration and reports code 1 first.
            vlLogin.setOnClickListener {
                fromPage = "register"
                if (PrivacyUtils.isPrivacyAgreed()) {
                    presenter.reportButtonClick("1")
                    PhoneRegisterActivity.start(this)
                } else {
                    showPrivacyPolicyDialog(true)
                }
            }
            vlRegister.setOnClickListener { finish() }
            tvSkip.setOnClickListener { onNavigationClick() }
            loginButton.setOnClickListener { finish() }

            AccessibilityUtils.setIndicatorAccessibility(bottomIndicator, this)
        }

        // When permissions and the privacy agreement are already in place, nothing needs
        // confirming, so the page runs onCancel2 right away; fromPage is still empty here, so only
        // the entry report and login check take effect.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) onCancel2()
    }

    /**
     * Applies the shared card style to the three rows; called once the final visibility of the
     * login button and rows is set.
     */
    fun applyRoundedGroup() {
        LoginUtils.applyVisibleCardStyles(arrayListOf(vlLogin, vlRecoverPwd, vlRegister))
    }

    /**
     * Split mode gets the larger green_btn_hight margin and a GONE indicator; other cases get the
     * 24dp margin and an INVISIBLE indicator that still keeps its space. Runs again on each
     * configuration change, so the margins follow split mode.
     */
    fun updateLayoutMargins() {
        var margin: Int
        if (FunctionUtils.isSplitModeSupported(this)) {
            margin = this.getResources().getDimensionPixelSize(R.dimen.green_btn_hight)
            bottomIndicator.visibility = View.GONE
        } else {
            margin = this.getResources().getDimensionPixelSize(R.dimen.logout_state_content_margin_24dp)
            bottomIndicator.visibility = View.INVISIBLE
        }
        LayoutUtils.setMarginHorizontal(tvContent, margin)
        LayoutUtils.setMarginHorizontal(cardLayout, margin)
        LayoutUtils.setMarginHorizontal(llBottom, margin)
    }

    /**
     * Returns the login package name, which applyStatusBarStyle passes to isCloudInSetupWizard.
     */
    override fun getNickname(): String = loginPkgName


    override fun onResume() {
        super.onResume()
        val skipSetupApp: Boolean = FunctionUtils.isInSetupWizard(loginPkgName)
        // Outside the setup wizard, with TalkBack on, the requested orientation is fixed.
        if (!skipSetupApp && FunctionUtils.sMIsTalkbackEnable) {
            this.setRequestedOrientation(1)
        }
        if (FunctionUtils.isRom12OrAbove() && wasDialogShowing) {
            wasDialogShowing = false
            showPrivacyPolicyDialog(true)
        }
        if (FunctionUtils.isRom16OrAbove()) {
            rootLayout.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        if (FunctionUtils.isRom12OrAbove()) {
            // A null dialog holder or dialog counts as not showing.
            val showing = privacyDialog?.dialog?.isShowing ?: false
            if (showing) {
                wasDialogShowing = true
                dismissPrivacyPolicyDialog()
            }
        }
        if (FunctionUtils.isRom16OrAbove()) {
            rootLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Continues the flow through onCancel2 only when every permission is granted; otherwise the
     * page stays as it is.
     */
    fun onPermissionResult() {
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun onNavigationClick() {
        presenter.reportButtonClick("4")
        val reportPresenter = presenter
        // The trace event is sent only when the presenter has a view with common parameters; the
        // dialog is shown either way.
        reportPresenter.view?.commonParams?.let {
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_SKIP_HOLD_DIALOG_SHOW, it)
        }
        showSkipHoldDialog()
    }

    override fun onLoginCancel() {
        presenter.reportSkipHoldDialogClick(false)
        finish()
    }

    /**
     * The close transition is applied after super.finish, so every finish path in this class uses
     * it.
     */
    override fun finish() {
        super.finish()
        FunctionUtils.overrideCloseTransition(this)
    }

    /**
     * Replaces the login button with the row that closes the page, then restyles the visible rows.
     */
    override fun onLoginViewReady() {
        loginButton.visibility = View.GONE
        vlRegister.visibility = View.VISIBLE
        applyRoundedGroup()
    }

    override fun onCancel2() {
        super.onCancel2()
        val reportPresenter = presenter
        // The recovery row visibility is reported as is_password_list, 1 when visible and 2 when
        // hidden.
        val showPwdLogin = vlRecoverPwd.visibility == View.VISIBLE
        reportPresenter.view?.commonParams?.let {
            it["is_password_list"] = if (showPwdLogin) "1" else "2"
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_ACCOUNT_INTRODUCE_PAGE_IN, it)
        }
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null)
        }
        // An existing login short-circuits the flow: the account is saved to the database and the
        // page finishes before any recorded fromPage action runs.
        if (BBKAccountManager.getInstance().isLogin) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2()
            finish()
            return
        }
        // Replays the action recorded before the privacy prompt; any other fromPage value,
        // including the initial one, does nothing.
        when (this.fromPage) {
            "recoverPwd" -> {
                if (intent != null) {
                    navigateToFindPassword(this.showRecoverPwd)
                }
            }
            "register" -> {
                presenter.reportButtonClick("1")
                PhoneRegisterActivity.start(this)
            }
        }
    }

    fun requestPrivacyPolicyDialog() {
        showPrivacyPolicyDialog(true)
    }

    /**
     * Stops without reporting when the network check fails. The region code is sent only in phone
     * mode and is empty otherwise; the result comes back as request 1001.
     */
    fun navigateToFindPassword(usePhone: Boolean) {
        if (!checkNetworkShowDialog()) return
        presenter.reportButtonClick("2")
        val accountInput = intent.getStringExtra("accountNum")
        val regionCode = if (usePhone) intent.getStringExtra("reginPhoneCode") else ""

        ARouterWrapper.buildPostcard(this, "/feature_security/FindPasswordActivity")
            .withString("pageFrom", "1")
            .withString("accountInput", accountInput)
            .withString("regionCode", regionCode)
            .navigation(this, 1001)
    }

    override fun notifyFindPhone() {
        super.notifyFindPhone()
        presenter.reportSkipHoldDialogClick(true)
        // The finish is delayed by 300 ms on the main handler, after the skip-hold click has been
        // reported as true.
        MainHandlerHolder.getMainHandler().postDelayed({ finish() }, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the find-password page, request 1001, closes this page; a
        // cancel leaves it open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        if (FunctionUtils.isRom16OrAbove()) {
            // On ROM 16 and above, the back action waits for the slide animation to end, then
            // hides the root layout and runs the default back handling.
            SlideAnimationHelper.startSlideInAnimation(rootLayout, object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    rootLayout.visibility = View.INVISIBLE
                    super@AccountIntroduceActivity.onBackPressed()
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMargins()
    }

    override fun applyTheme() {
        // On ROM 16 and above the base theme is not applied.
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // In the cloud setup wizard the login button and indicator are hidden. Otherwise the
        // presenter's view, when present, runs onLoginViewReady; both paths end with the rows
        // restyled.
        if (FunctionUtils.isCloudInSetupWizard(getNickname())) {
            loginButton.visibility = View.GONE
            bottomIndicator.visibility = View.GONE
            applyRoundedGroup()
        } else {
            presenter.view?.onLoginViewReady()
        }

        val topLine: View = findViewById(R.id.top_line)
        val bottomLine: View = findViewById(R.id.bottom_line)

        // The top divider toggles visibility through ScrollAlphaHandler, and the bottom divider
        // uses a blur target, both driven by the scroll view.
        val compositeTarget = LayoutUtils.CompositeBlurTarget()
        compositeTarget.addTopTarget(topLine, ScrollAlphaHandler(topLine))
        compositeTarget.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine))

        LayoutUtils.bindScrollViewBlur(findViewById<ScrollView>(R.id.scroll_layout), compositeTarget)

        // Font size levels up to 5 get the dp_48 top margin for the top divider; larger levels get
        // dp_60.
        if (FontSizeUtils.getFontSizeLevel(this) <= 5) {
            LayoutUtils.setMarginTop(topLine, this.resources.getDimensionPixelSize(R.dimen.dp_48))
        } else {
            LayoutUtils.setMarginTop(topLine, this.resources.getDimensionPixelSize(R.dimen.dp_60))
        }
    }

    /**
     * Turns the scroll alpha into a visibility switch: the view is visible only at alpha exactly
     * 1.0 and is INVISIBLE at any other value, so it keeps its layout space. Bottom alpha is
     * ignored.
     */
    class ScrollAlphaHandler(private val view: View) : ScrollAlphaListener {
        override fun setBottomAlpha(alpha: Float) {}

        override fun setTopAlpha(alpha: Float) {
            if (alpha == 1.0f) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
        }
    }
}
