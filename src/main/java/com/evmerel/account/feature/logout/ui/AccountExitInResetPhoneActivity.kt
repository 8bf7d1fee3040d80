package com.evmerel.account.feature.logout.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.account.ui.BaseLoginActivity
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.feature.logout.presenter.AccountExitInfoPresenter
import com.torviria.widget.dialog.i_2
import datamatrix.VerifyHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logout.LogoutView
import app.report.ReportHelper

class AccountExitInResetPhoneActivity : BaseLoginActivity(), LogoutView {
    /**
     * NONE skips locking, so these lazies must only be read on the main thread.
     */
    private val exitPresenterLazy = lazy(LazyThreadSafetyMode.NONE) { AccountExitInfoPresenter(this) }
    val exitPresenter by exitPresenterLazy
    private val resetPhoneLazy = lazy(LazyThreadSafetyMode.NONE) { fromContext }
    /**
     * Built on the first onCancel2() and reused for later shows.
     */
    private val exitDialog = lazy(LazyThreadSafetyMode.NONE) {
        val dialog = i_2(getActivity())
        dialog.setTitle(R.string.reset_phone_as_forgot_lock_title)
        dialog.setMessage(getString(R.string.reset_phone_as_forgot_lock))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.i_know)) { _, _ ->
            // Finishes the page after a short delay
            lifecycleScope.launch {
                // Because this runs in lifecycleScope, it is cancelled and finish() is skipped if
                // the activity is destroyed within the 300 ms.
                delay(300L)
                finish()
            }
        }
        dialog
    }
    override fun getActivity(): Activity = this@AccountExitInResetPhoneActivity

    override fun setButtonEnabled(show: Boolean) {
        if (show) {
            setAccountName("")
        } else {
            showDialog()
        }
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        // The transparent theme with zero dim shows only the dialog over the previous screen.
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
        // Every exit reports RESULT_OK, including onRetry(), onStop() and a failed child result.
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
        // The dialog is shown only when the activity is not finishing, but the pre-check request
        // is always sent.
        if (!isFinishing) {
            exitDialog.value.setCanceledOnTouchOutside(false)
            exitDialog.value.t?.atTop = false
            // GUESS: the R8 lambda set here did nothing this tree shows; the dialog never fires it.
            exitDialog.value.w = i_2.f_2 { }
            exitDialog.value.show()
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
            // Codes 5, 13 and 14 share one handling path, and a non-OK result closes the page.
            // Other codes are ignored.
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
        // Leaving the foreground closes the page. The isFinishing check avoids calling finish() a
        // second time.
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
