/*
 * Holds two birthday switches, one for sharing and one for reminders. Each switch's last known
 * state is kept in shareChecked and remindChecked. applyStatusBarStyle seeds both switches and
 * flags from user preferences and attaches the listeners. onResume asks the presenter for the
 * current status. onScrolled writes both states at once, and selectTab and showPage act on a
 * single switch chosen by position, where 1 means share and 2 means remind. onDestroy passes the
 * activity to the presenter's initViewIfPresent.
 */
package com.evmerel.account.feature.family.ui

import android.content.res.Configuration
import android.os.Bundle
import android.widget.ScrollView

import app.account.ui.BaseLoginActivity
import app.contract.PagerView
import app.report.ReportHelper
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.LayoutUtils
import com.evmerel.account.feature.family.presenter.BirthdayReminderPresenter
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.responsive.VGridLinearLayout
import brinorex.SpringEffectHelper

class BirthdayReminderActivity : BaseLoginActivity(), PagerView {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Puts the chosen switch back to the value held in its flag; positions other than 1 and 2 are
     * ignored.
     */
    override fun selectTab(position: Int) {
        when (position) {
            1 -> shareItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.isChecked = shareChecked
            }

            2 -> remindItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.isChecked = remindChecked
            }
        }
    }

    private var shareItem: VListContent? = null
    private var remindItem: VListContent? = null
    private var itemLayout: VGridLinearLayout? = null
    private var scrollView: ScrollView? = null
    val presenter: BirthdayReminderPresenter by lazy { BirthdayReminderPresenter(this) }
    /**
     * These start true. They are overwritten from preferences in applyStatusBarStyle and by
     * onScrolled, so selectTab can restore the last accepted value.
     */
    private var shareChecked = true
    private var remindChecked = true

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.birthday_reminder_activity)
        toolbar = findViewById(R.id.toolbar)
        shareItem = findViewById(R.id.share_item)
        remindItem = findViewById(R.id.remind_item)
        itemLayout = findViewById(R.id.lin_item)
        scrollView = findViewById(R.id.scroll_layout)
        SpringEffectHelper.setSpringEffect(this, true, scrollView)
        // The page's top padding is used below as the scroll offset for the toolbar blur binding.
        val contentInsetStart = resources.getDimensionPixelOffset(R.dimen.page_padding_top)
        VViewUtils.setPaddingBottom(itemLayout, app.account.ui.BaseActivity.getBottomPadding(this))
        LayoutUtils.adjustScrollViewForToolbar(scrollView, toolbar, true)
        // The toolbar background and the toolbar title are both registered as top targets, so both
        // react to scrolling of scrollView.
        val blurManager = LayoutUtils.CompositeBlurTarget()
        blurManager.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar))
        blurManager.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar))
        LayoutUtils.bindScrollViewBlurWithOffset(contentInsetStart, scrollView, blurManager)
        // The show event is reported from setup only when every permission is already granted.
        if (isAllPermissionGranted) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // The stored value defaults to true, so on a first visit the switch shows as on. The
        // listener is attached only after isChecked is set, so this first assignment happens
        // before that listener is registered.
        shareItem?.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                val shareStatus =
                    AccountPreferencesHelper.getUserBoolean("birthdayShareSwitchStatus", true)
                switch.isChecked = shareStatus
                shareChecked = shareStatus
                switch.setCompatCheckedChangedListener(BirthdayReminderSwitchListener(switch, this))
            }
        }

        // This uses the same sequence as the share switch, with its own preference key and
        // listener class.
        remindItem?.switchView?.let { v ->
            (v as? VLoadingMoveBoolButton)?.let { switch ->
                val remindStatus =
                    AccountPreferencesHelper.getUserBoolean("birthdayRemindSwitchStatus", true)
                switch.isChecked = remindStatus
                remindChecked = remindStatus
                switch.setCompatCheckedChangedListener(BirthdayReminderAltSwitchListener(switch, this))
            }
        }
    }

    /**
     * Calls b() on the switch for position 1 or 2; any other position does nothing.
     */
    override fun showPage(position: Int) {
        when (position) {
            1 -> shareItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.b()
            }

            2 -> remindItem?.switchView?.let { v ->
                if (v is VLoadingMoveBoolButton) v.b()
            }
        }
    }

    override fun onCancel2() {
        super.onCancel2()
        // Nothing is reported when the presenter has no view or the view's commonParams is null.
        presenter.view?.commonParams?.let { params ->
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.FAMILY_BIRTHDAY_REMIND_SHOW,
                params
            )
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Phones keep their layout padding. On tablets the item layout gets equal left and right
        // padding, and its top and bottom padding become 0.
        if (!FunctionUtils.isTablet()) return
        val padding = resources.getDimensionPixelSize(R.dimen.list_content_margin_OS5)
        itemLayout?.setPadding(padding, 0, padding, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
    }

    override fun onResume() {
        super.onResume()
        // The status is requested on every resume, not only on first creation.
        presenter.getBirthdaySwitchStatus()
    }

    /**
     * A value of 1 means on and any other value means off. For example, (1, 0) turns share on and
     * remind off, and it updates the flags so a later selectTab restores these states.
     */
    override fun onScrolled(position: Int, position2: Int) {
        shareChecked = position == 1
        remindChecked = position2 == 1
        shareItem?.switchView?.let { v ->
            if (v is VLoadingMoveBoolButton) {
                v.isChecked = position == 1
            }
        }
        remindItem?.switchView?.let { v ->
            if (v is VLoadingMoveBoolButton) {
                v.isChecked = position2 == 1
            }
        }
    }
}
