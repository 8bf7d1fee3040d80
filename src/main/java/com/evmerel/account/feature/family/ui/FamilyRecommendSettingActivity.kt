/*
 * Settings screen for family recommendations. It has a receive-recommendation switch, a recommend
 * switch and a switch for a pinned shortcut. The isSoloGroup and accountRole extras decide which
 * items are shown and which card style each one uses. The two recommendation switches are seeded
 * from user preferences, refreshed through the presenter on each resume and written together by
 * onScrolled. scrollToPosition and showPage act on one of them, chosen by position 1 or 2. The
 * shortcut switch's checked state is re-read from FamilyGroupShortcutUtils on every resume.
 */
package com.evmerel.account.feature.family.ui

import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import app.account.ui.BaseLoginActivity
import app.contract.SwitchCallback
import com.evmerel.account.R
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.base.utils.FamilyGroupShortcutUtils
import com.evmerel.account.feature.family.presenter.FamilyCommendSettingPresenter
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import brinorex.SpringEffectHelper

class FamilyRecommendSettingActivity : BaseLoginActivity(), SwitchCallback {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Both values come from the intent, with defaults of false and 0. They are read only in
     * onBeforeToolbarSetup to choose which items are visible.
     */
    private var soloGroup: Boolean = false
    private var accountRole: Int = 0
    private var receiveRecommendItem: VListContent? = null
    private var recommendItem: VListContent? = null
    private var itemLayout: VGridLinearLayout? = null
    private var recommendTitle: TextView? = null
    private var scrollView: ScrollView? = null
    /**
     * These record the last accepted state of each recommendation switch, so scrollToPosition can
     * put a switch back to it.
     */
    private var receiveRecommendOn: Boolean = true
    private var recommendOn: Boolean = true

    val presenter: FamilyCommendSettingPresenter by lazy {
        FamilyCommendSettingPresenter(this)
    }
    /**
     * Both views are looked up on first access. That access must come after setContentView, which
     * is why onBeforeToolbarSetup inflates the layout before using them.
     */
    private val pinShortcutItem: VListContent by lazy {
        findViewById(R.id.receive_recommend_shortcut)
    }
    private val pinShortcutTitle: TextView by lazy { findViewById(R.id.shortcut_title) }

    /**
     * Position 1 restores the receive switch and position 2 the recommend switch; other values are
     * ignored.
     */
    override fun scrollToPosition(position: Int) {
        when (position) {
            1 -> receiveRecommendItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.isChecked = receiveRecommendOn
            }

            2 -> recommendItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.isChecked = recommendOn
            }
        }
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_family_recommend_setting)
        soloGroup = intent.getBooleanExtra("isSoloGroup", false)
        accountRole = intent.getIntExtra("accountRole", 0)
        toolbar = findViewById(R.id.toolbar)
        receiveRecommendItem = findViewById(R.id.receive_recommend)
        recommendItem = findViewById(R.id.recommend)
        itemLayout = findViewById(R.id.lin_item)
        recommendTitle = findViewById(R.id.recommend_title)
        scrollView = findViewById(R.id.scroll_layout)
        SpringEffectHelper.setSpringEffect(this, true, scrollView)
        // Below ROM 15, both section titles get horizontal padding of account_page_content_padding
        // and zero vertical padding, and are then laid out again.
        if (!FunctionUtils.isRom15OrAbove()) {
            val dimensionPixelSize =
                resources.getDimensionPixelSize(R.dimen.account_page_content_padding)
            recommendTitle?.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
            recommendTitle?.requestLayout()
            getPinShortcutTitleView().setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
            getPinShortcutTitleView().requestLayout()
        }
        // Because && short-circuits, ShortcutManager is queried only on API 26 or later. The
        // shortcut title and its item share one visibility, so they are shown or hidden together.
        val shouldShowPinShortcut =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getSystemService(ShortcutManager::class.java).isRequestPinShortcutSupported
        val visibility = if (shouldShowPinShortcut) View.VISIBLE else View.GONE
        getPinShortcutTitleView().visibility = visibility
        pinShortcutItem.visibility = visibility
        // In a solo group both switches are shown, with card styles 2 and 3. In a shared group
        // with role 0, only the receive switch is shown, with style 1. Any other role hides the
        // section title and both switches.
        if (!soloGroup) {
            if (accountRole == 0) {
                receiveRecommendItem?.visibility = View.VISIBLE
                receiveRecommendItem?.setCardStyle(1)
                recommendItem?.visibility = View.GONE
            } else {
                recommendTitle?.visibility = View.GONE
                receiveRecommendItem?.visibility = View.GONE
                recommendItem?.visibility = View.GONE
                // The shortcut title's top margin is set to 0 dp only while that title is visible.
                if (getPinShortcutTitleView().visibility == View.VISIBLE) {
                    LayoutUtils.setTopMargin(
                        getPinShortcutTitleView(),
                        FunctionUtils.dp2px(this, 0.0f)
                    )
                }
            }
        } else {
            receiveRecommendItem?.visibility = View.VISIBLE
            receiveRecommendItem?.setCardStyle(2)
            recommendItem?.visibility = View.VISIBLE
            recommendItem?.setCardStyle(3)
        }
        // The toolbar background and title are bound as top blur targets to scrollView, offset by
        // the page's top padding.
        val contentInsetStart = resources.getDimensionPixelOffset(R.dimen.page_padding_top)
        VViewUtils.setPaddingBottom(itemLayout, app.account.ui.BaseActivity.getBottomPadding(this))
        LayoutUtils.adjustScrollViewForToolbar(scrollView, toolbar, true)
        val earThatBinds = LayoutUtils.CompositeBlurTarget()
        earThatBinds.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar))
        earThatBinds.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar))
        LayoutUtils.bindScrollViewBlurWithOffset(contentInsetStart, scrollView, earThatBinds)
        if (isAllPermissionGranted) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // Each stored value defaults to true. The switch and its flag are set before the listener
        // is attached, so this first assignment happens before that listener is registered.
        receiveRecommendItem?.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                val recommendSwitchStatus =
                    AccountPreferencesHelper.getUserBoolean("familyReceiveRecommend", true)
                switch.isChecked = recommendSwitchStatus
                receiveRecommendOn = recommendSwitchStatus
                switch.setCompatCheckedChangedListener(FamilyRecommendSwitchListener(this, switch))
            }
        }
        recommendItem?.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                val recommendSwitchStatus2 =
                    AccountPreferencesHelper.getUserBoolean("familyRecommend", true)
                switch.isChecked = recommendSwitchStatus2
                recommendOn = recommendSwitchStatus2
                switch.setCompatCheckedChangedListener(FamilyRecommendSwitchListenerAlt(this, switch))
            }
        }
        // The shortcut switch gets only a listener here; its checked state is set in onResume.
        pinShortcutItem.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                switch.setCompatCheckedChangedListener(FamilyShortcutSwitchListener(this, switch))
            }
        }
    }

    /**
     * Calls b() on the switch for position 1 or 2; any other position does nothing.
     */
    override fun showPage(position: Int) {
        when (position) {
            1 -> receiveRecommendItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.b()
            }

            2 -> recommendItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.b()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each configuration change passes itemLayout to setListContentPadding with 0.
        FunctionUtils.setListContentPadding(this, itemLayout, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
    }

    override fun onResume() {
        super.onResume()
        // The shortcut state is re-read on every resume, before the recommendation status is
        // requested from the presenter.
        pinShortcutItem.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                switch.isChecked = FamilyGroupShortcutUtils.hasShortcut(this)
            }
        }
        presenter.getRecommendStatus()
    }

    /**
     * The first call triggers the lazy lookup of the shortcut title view.
     */
    fun getPinShortcutTitleView(): TextView {
        return pinShortcutTitle
    }

    /**
     * A value of 1 means on and any other value means off. For example, (0, 1) turns receive off
     * and recommend on, and it updates both flags to match.
     */
    override fun onScrolled(position: Int, position2: Int) {
        receiveRecommendOn = position == 1
        recommendOn = position2 == 1
        receiveRecommendItem?.switchView?.let { v ->
            if (v is VLoadingMoveBoolButton) {
                v.isChecked = position == 1
            }
        }
        recommendItem?.switchView?.let { v ->
            if (v is VLoadingMoveBoolButton) {
                v.isChecked = position2 == 1
            }
        }
    }
}
