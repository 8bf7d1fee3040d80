/*
 * Shows the setup screen of a subuser login flow and handles its back and config-change behaviour.
 * onBeforeToolbarSetup does most of the work: it chooses a layout by ROM generation, reads the
 * "login_type" extra into loginType17, fills the texts with the device brand, styles for ROM 13+
 * or older, and wires the click listeners. updateLayoutForConfig sets split-mode-dependent margins
 * at startup and again on every configuration change. loginType17 later decides whether applyTheme
 * runs the base theme and which of three back paths onBackPressed takes.
 */
package com.evmerel.account.feature.login.setup

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmerel.account.R
import com.evmerel.account.base.utils.AccountIconUtils
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.utils.FontFamilyUtils
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper
import com.evmerel.account.base.widget.BBKAccountButton
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator
import com.evmerel.account.feature.login.helper.SlideAnimationHelper
import com.evmerel.account.feature.login.ui.SetupPrivacyDetailsActivity
import com.vivo.ic.VLog
import com.vivo.widget.common.AnimRelativeLayout
import app.account.glue.BackClickListener
import app.account.glue.IntroduceClickListener
import app.account.glue.SkipClickListener
import account.login.BaseLoginActivity
import account.login2.LoginStateManager

class SubuserSetupActivity : BaseLoginActivity()  {

    val TAG = "SubuserSetupActivity"

    /**
     * Each view is found on first access, so none may be touched before setContentView in
     * onBeforeToolbarSetup; nullable types let a layout variant lack a view, and callers use ?.
     * for those.
     */
    val placeholderView by lazy { findViewById<View?>(R.id.placeholder_view) }
    val rootLayout by lazy { findViewById<AnimRelativeLayout>(R.id.rl_root) }
    val nextButton by lazy { findViewById<BBKAccountButton?>(R.id.next) }
    val bottomIndicator by lazy { findViewById<LinearLayoutBottomIndicator>(R.id.accm_bottom_indicator) }
    val contentLayout by lazy { findViewById<LinearLayout?>(R.id.ll_content) }
    val titleView by lazy { findViewById<TextView?>(R.id.tv_title) }
    val iconView by lazy { findViewById<ImageView?>(R.id.iv_icon) }
    val skipView by lazy { findViewById<TextView?>(R.id.skip) }
    val hintView by lazy { findViewById<TextView?>(R.id.tv_hint) }
    val tipOneView by lazy { findViewById<TextView?>(R.id.tv_tip_one) }
    val tipTwoView by lazy { findViewById<TextView?>(R.id.tv_tip_two) }
    val linkView by lazy { findViewById<TextView?>(R.id.privacy) }

    /**
     * Stays null when the extra is absent or reading it throws; applyTheme and onBackPressed
     * branch on it.
     */
    var loginType17: String? = null

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        // Pick the layout matching the ROM generation
        setContentView(
            when {
                // The ROM 16 check comes first; otherwise the version picks the layout, e.g. 12.5
                // gives the rom12 layout and 11.0 the rom9 one.
                FunctionUtils.isRom16OrAbove() -> R.layout.subuser_setup_activity_rom16
                FunctionUtils.getRomVersion() >= 13.0f -> R.layout.subuser_setup_activity_rom13
                FunctionUtils.getRomVersion() >= 12.0f -> R.layout.subuser_setup_activity_rom12
                else -> R.layout.subuser_setup_activity_rom9
            }
        )

        // A failed read is only logged, so setup continues with loginType17 left null.
        try {
            loginType17 = intent.getStringExtra("login_type")
        } catch (e: Exception) {
            VLog.e(TAG, "getDataFromIntent()", e)
        }

        hintView?.visibility = View.GONE

        titleView?.apply {
            text = String.format(
                getString(R.string.vivo_account_login),
                DeviceInfo.brand
            )
        }
        FontFamilyUtils.applyVivoFont(titleView, 60)

        tipOneView?.text = String.format(
            resources.getString(R.string.subuser_setup_tip_one),
            DeviceInfo.brand
        )

        // The brand is passed three times so each placeholder in this format string can receive
        // it.
        tipTwoView?.text = String.format(
            resources.getString(R.string.subuser_setup_tip_two),
            DeviceInfo.brand,
            DeviceInfo.brand,
            DeviceInfo.brand
        )

        AccountIconUtils.setAccountIcon(this, iconView)

        // Same 13.0 threshold as the layout choice, so this branch serves both the rom13 and rom16
        // layouts, and the else branch serves rom12 and rom9.
        if (FunctionUtils.getRomVersion() >= 13.0f) {
            getContentContainer()?.setBackgroundResource(R.drawable.subuser_setup_tips_bg_round)
            rootLayout?.setStrokeColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.colorPrimary_ROM15))
            LayoutUtils.setMarginTop(iconView, resources.getDimensionPixelSize(R.dimen.setup_icon_margin_top_ROM14))
            linkView?.setTextColor(resources.getColor(R.color.colorPrimary_ROM15))
            bottomIndicator.setPadding(resources.getDimensionPixelSize(R.dimen.dp_10), 0, 0, 0)
        } else {
            // Only older layouts move the title area down for the status bar.
            StatusBarCompatibilityHelper.adjustViewForStatusBar(findViewById(R.id.titleContent), true)
            getContentContainer()?.setBackgroundResource(R.drawable.account_login_setup_introduce_benefit_bg)
            FontFamilyUtils.applyVivoFont(linkView, 80)
            linkView?.setTextColor(resources.getColor(R.color.colorPrimary_ROM13))
            LayoutUtils.setMarginTop(iconView, resources.getDimensionPixelSize(R.dimen.setup_icon_margin_top_111))
            LayoutUtils.setMarginBottom(bottomIndicator, resources.getDimensionPixelSize(R.dimen.setup_next_margin_bottom_ROM13))
        }

        // Applies the split-mode margins once here; onConfigurationChanged repeats this call after
        // later changes.
        updateLayoutForConfig()

        // Each listener receives this activity and an integer code; what the codes select is
        // decided inside those listener classes.
        skipView?.setOnClickListener(IntroduceClickListener(this, 1))
        rootLayout?.setOnClickListener(SkipClickListener(this, 2))
        nextButton?.setOnClickListener(BackClickListener(this, 2))
        // The privacy link opens the agreements, the privacy policy and the permission statement.
        linkView?.setOnClickListener { startActivity(Intent(this, SetupPrivacyDetailsActivity::class.java)) }
    }

    /**
     * The close transition is set after super.finish so it replaces the default exit animation.
     */
    override fun finish() {
        super.finish()
        ActivityUtils.overrideCloseTransition(this)
    }

    /**
     * On ROM 16+ the base theme is applied only when loginType17 is non-empty; on older ROMs it is
     * always applied.
     */
    override fun applyTheme() {
        if (!FunctionUtils.isRom16OrAbove() || !TextUtils.isEmpty(loginType17)) {
            super.applyTheme()
        }
    }

    /**
     * Every launch from this activity, including the privacy link, gets the open transition.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        ActivityUtils.overrideOpenTransition(this)
    }

    override fun onBackPressed() {
        VLog.i(TAG, "------------onBackPressed---------")
        // Cases are checked in order, so an invalid loginType17 skips the ROM 16 animation even on
        // ROM 16+.
        when {
            FunctionUtils.isInvalidUserId(loginType17) -> {
                super.onBackPressed()
                // Posts event 0 with fromContext after the normal back handling.
                LoginStateManager.postLoginEvent(0, fromContext)
            }
            FunctionUtils.isRom16OrAbove() -> {
                // Animate the content away first, then leave
                val content = findViewById<View>(R.id.rl_content)
                // Leaving is deferred until the slide ends; the content is hidden first so it does
                // not reappear at rest. The qualified super is needed because a plain super here
                // would refer to the anonymous listener.
                SlideAnimationHelper.startSlideInAnimation(content, object : Animation.AnimationListener{
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        content.visibility = View.INVISIBLE
                        super@SubuserSetupActivity.onBackPressed()
                    }

                })
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * On ROM 16+ it clears the skip background and sets the root's bottom margin plus the
     * container's top margin; on older ROMs it sets the container margin and toggles the bottom
     * indicator. The split-mode result (kept as isLandscape) picks dp_60 instead of dp_20 for the
     * top margin.
     */
    fun updateLayoutForConfig() {
        if (FunctionUtils.isRom16OrAbove()) {
            skipView?.background = null
            val isLandscape = FunctionUtils.isSplitModeSupported(this)
            if (isLandscape) {
                LayoutUtils.setMarginBottom(rootLayout, resources.getDimensionPixelSize(R.dimen.page_button_bottom))
                LayoutUtils.setMarginTop(getContentContainer(), resources.getDimensionPixelSize(R.dimen.dp_60))
            } else {
                LayoutUtils.setMarginBottom(rootLayout, resources.getDimensionPixelSize(R.dimen.page_button_bottom_indicator))
                LayoutUtils.setMarginTop(getContentContainer(), resources.getDimensionPixelSize(R.dimen.dp_20))
            }
        } else {
            val isLandscape = FunctionUtils.isSplitModeSupported(this)
            if (isLandscape) {
                LayoutUtils.setMarginTop(getContentContainer(), resources.getDimensionPixelSize(R.dimen.dp_60))
                // In split mode the bottom indicator is hidden on older ROMs; on ROM 16+ it is
                // left unchanged.
                bottomIndicator?.visibility = View.GONE
            } else {
                LayoutUtils.setMarginTop(getContentContainer(), resources.getDimensionPixelSize(R.dimen.dp_20))
                bottomIndicator?.visibility = View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForConfig()
    }

    /**
     * Returns the ll_content view, or null when the current layout has none.
     */
    fun getContentContainer(): LinearLayout? {
        return contentLayout
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
