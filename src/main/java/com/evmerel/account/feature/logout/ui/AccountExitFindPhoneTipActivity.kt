/*
 * Shows a tip page in the logout flow with three display-only list rows and two action buttons,
 * and reports a page-show trace event once all permissions are granted. When a result for request
 * 100 comes back OK, it reads the returned randomNum and picks one of two paths from an intent
 * flag. With the flag set, it first asks for the local wallet cards and hands the presenter to the
 * card listener. Otherwise it asks the presenter to log out directly. LogoutPresenter is the one
 * shared object behind reporting, logout and teardown.
 */
package com.evmerel.account.feature.logout.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import app.report.ReportHelper
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.widget.BreakTextView
import com.evmerel.account.feature.device.ui.DeviceActionClickListener
import com.evmerel.account.feature.home.presenter.DispatchRunnable
import com.evmerel.account.feature.logout.presenter.LogoutPresenter
import com.evmerel.account.feature.logout.presenter.ZenroNexCardListener
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import app.logout.ActivityHost

class AccountExitFindPhoneTipActivity : BaseLoginActivity(), ActivityHost {
    private val firstListContent by lazy { findViewById<VListContent>(R.id.exit_first_list) }
    private val secondListContent by lazy { findViewById<VListContent>(R.id.exit_second_list) }
    private val thirdListContent by lazy { findViewById<VListContent>(R.id.exit_third_list) }
    val breakTextView by lazy { findViewById<BreakTextView>(R.id.breakTextView) }
    private val firstButton by lazy { findViewById<VButton>(R.id.activate_account_btn) }
    private val secondButton by lazy { findViewById<VButton>(R.id.go_find_account_btn) }
    private val familyPanel by lazy { findViewById<View>(R.id.add_group_layout) }
    /**
     * Built lazily with this activity on first use, which is onCancel2 or onActivityResult;
     * onDestroy hands the activity to it again.
     */
    val exitPresenter by lazy { LogoutPresenter(this) }
    private val tipViewHolder = lazy { findViewById<View>(R.id.tip_home_view) }
    /**
     * Read once from the intent on first use; a missing extra gives false, and isAlive returns
     * this value.
     */
    private val closeable by lazy { intent.getBooleanExtra(KEY_CAN_CLOSE, false) }
    /**
     * The boolean the exit info page sends; a missing extra counts as false.
     */
    private val fromWalletFlag by lazy { intent.getBooleanExtra(KEY_FROM_WALLET_CARD, false) }
    override fun getActivity(): Activity = this@AccountExitFindPhoneTipActivity

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        // The layout must be set before any lazy view below is first read, since each one caches
        // its findViewById result and an earlier read would cache a null lookup.
        setContentView(R.layout.account_exit_findphone_tip_activity)
        breakTextView.run {
            setEnableFlayout(false)
            setAutoSplit(true)
            // Queued on the view's message queue, so the runnable runs after this setup returns
            // rather than inline.
            post(DispatchRunnable(1, this@AccountExitFindPhoneTipActivity))
        }
        FunctionUtils.setTextWeight(breakTextView, 50)

        // The three rows only display content; taps on them are turned off.
        firstListContent.isClickable = false
        secondListContent.isClickable = false
        thirdListContent.isClickable = false
        FunctionUtils.setupButtonLayout(this, secondButton)
        FunctionUtils.setupButtonLayout(this, firstButton)
        secondButton.setOnClickListener(ActionClickListener(this, RESET_PHONE_FLAG))
        firstButton.setOnClickListener(DeviceActionClickListener(3, this))
        // With all permissions granted, the page-show path runs, which reports the page-show
        // trace event.
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun onCancel2() {
        super.onCancel2()
        exitPresenter.run {
            // The presenter's view is nullable; when it is null the event is still reported, but
            // with null common params.
            ReportHelper.reportTraceEvent(true, ReportConstants.EXIT_FIND_PHONE_SHOW, view?.getCommonParams())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result Intent or extra gives an empty randomNum, which is still passed
                // on; any result code other than RESULT_OK does nothing.
                val randomNum = data?.getStringExtra("randomNum") ?: ""
                // Example: extra "isShowNFCShift" = true means the wallet cards are fetched first,
                // with a listener carrying presenter, randomNum and fromContext; false or missing
                // means requestLogout(randomNum, fromContext) right away.
                if (fromWalletFlag) {
                    WalletCardManagerWrapper.getInstance()
                        .getLocalWalletCards(ZenroNexCardListener(exitPresenter, randomNum, fromContext))
                } else {
                    exitPresenter.requestLogout(randomNum, fromContext)
                }
            }
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the activity is still alive.
        exitPresenter.initViewIfPresent(this)
        super.onDestroy()
    }

    override fun isAlive(): Boolean {
        // False unless the launching intent set "isExitApp" to true.
        return closeable
    }

    companion object {
        const val RESET_PHONE_FLAG = 0
        /** Boolean extra: the page may be closed (the exit info page sends it as "isExitApp"). */
        const val KEY_CAN_CLOSE = "isExitApp"
        /** Extra that marks the wallet (NFC card shift) entry; the exit info page sends "isShowNFCShift". */
        const val KEY_FROM_WALLET_CARD = "isShowNFCShift"
    }
}
