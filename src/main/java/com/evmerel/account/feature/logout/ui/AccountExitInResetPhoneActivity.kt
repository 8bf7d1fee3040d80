/*
 * Runs as a transparent, undimmed page with no content view, so only its exit dialog shows over
 * the previous screen. Once all permissions are granted, onCancel2 shows the dialog, reports its
 * show event and asks the presenter for pre-check info. Results for request codes 5, 13 and 14
 * either move the presenter on to E2EE upload and result reporting, or close the page. Leaving the
 * foreground closes the page, and every close sends RESULT_OK to the caller.
 */
package com.evmerel.account.feature.logout.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.account.glue.DialogProvider
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter
import com.torviria.widget.dialog.i_2
import datamatrix.VerifyHelper
import app.logout.LogoutView
import app.report.ReportHelper

class AccountExitInResetPhoneActivity : BaseLoginActivity(), LogoutView {
    /**
     * Built on first use without synchronization.
     */
    private val exitPresenterLazy = lazy(LazyThreadSafetyMode.NONE) { AccountExitInfoPresenter(this) }
    val exitPresenter by exitPresenterLazy
    private val resetPhoneLazy = lazy(LazyThreadSafetyMode.NONE) { fromContext }
    /**
     * The exit dialog, built on the first onCancel2() and reused for later shows: cancel closes the
     * page, quit logs the account out (ResetPhoneLogoutListener).
     */
    private val exitDialog = lazy(LazyThreadSafetyMode.NONE) { DialogProvider(this, 5).invoke() as i_2 }
    override fun getActivity(): Activity = this@AccountExitInResetPhoneActivity

    override fun setButtonEnabled(show: Boolean) {
        // True clears the account name to an empty string; false shows the dialog instead.
        if (show) {
            setAccountName("")
        } else {
            showDialog()
        }
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Account_Transparent)
        window.setDimAmount(0.0f)
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        VerifyHelper.finishIfDemoDevice(getActivity())
    }

    override fun finish() {
        // Every close reports RESULT_OK to the caller, including a close from onRetry, from onStop
        // or after a non-OK result.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun getAccountName(): String {
        return fromContext
    }

    override fun getRequestCode(): Int {
        return 1
    }

    override fun getPageType(): Int {
        return 3
    }

    override fun shouldIntercept(): Boolean {
        return true
    }

    override fun onRetry() {
        finish()
    }

    override fun onCancel2() {
        super.onCancel2()
        // While finishing, no dialog is shown and no show event is sent, but the pre-check request
        // below still runs.
        if (!isFinishing) {
            exitDialog.value.setCanceledOnTouchOutside(false)
            exitDialog.value.t?.atTop = false
            // The dialog's callback slot is set to a callback that does nothing.
            exitDialog.value.w = i_2.f_2 { }
            exitDialog.value.show()
            // The show event is only reported when the presenter has a view.
            exitPresenter.view?.let {
                ReportHelper.reportTraceEvent(
                    true, ReportConstants.ACCOUNT_EXIT_IN_RESET_PHONE_DIALOG_SHOW, it.getCommonParams()
                )
            }
        }
        exitPresenter.requestPreCheckInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // These three codes share one path: OK calls notifyUploadE2EE(true) and then
            // reportLogoutResult(false); any other result closes the page. All other request codes
            // are ignored.
            5, 13, 14 -> {
                if (resultCode == Activity.RESULT_OK) {
                    exitPresenter.notifyUploadE2EE(true)
                    exitPresenter.reportLogoutResult(false)
                } else {
                    finish()
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Going to the background ends the page, which through finish() also returns RESULT_OK.
        if (!isFinishing) {
            finish()
        }
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun reload() {
        // do nothing
    }
}
