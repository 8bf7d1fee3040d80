package com.evmerel.account.feature.security.e2ee

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.account.ui.BaseLoginActivity
import app.report.ReportHelper
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.CommonUtils
import kotlinx.coroutines.launch

/**
 * Landing page of the E2EE push (deep link e2eePushLanding): checks the login token, then the
 * phone bind status; a passively unbound phone is offered the bind page.
 */
class E2eePushLandingActivity : BaseLoginActivity() {
    val viewModel: E2eePullUpViewModel by lazy { E2eePullUpViewModel() }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        super.onBeforeToolbarSetup(savedInstanceState)
        ReportHelper.reportTraceEvent(false, ReportConstants.E2EE_PUSH_LANDING_PAGE_IN, getCommonParams())
        viewModel.viewModelScope.launch {
            viewModel.readonlyState.collect { render(it) }
        }
        viewModel.jumpToPullUp()
    }

    /** Shows the state: loading, a toast, an invalid token, or the bind status. */
    private fun render(state: UIState) {
        if (state.loadingState) {
            showLoading()
            return
        }
        dismissLoading()
        val msg = state.toastMsg
        if (!msg.isNullOrEmpty()) {
            showToast(0, msg)
        }
        val bind = state.bindPhoneResult
        if (!state.tokenValidateResult) {
            finish()
        } else if (bind != null) {
            if (bind.passiveUnbind == true) {
                showBindPhoneDialog(bind)
            } else {
                finish()
            }
        }
    }

    /** Offers the bind phone page for a passively unbound phone. */
    private fun showBindPhoneDialog(bind: AccountBindPhoneBean2) {
        if (isFinishing) {
            return
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.bind_phone_dialog_message)
            .setPositiveButton(R.string.bind_phone_dialog_positive_btn, BindDialogOkListener(this, bind))
            .setNegativeButton(R.string.bind_phone_dialog_close_btn, DialogCancelClickListener())
            .setOnCancelListener(DialogCancelListener(this))
            .show()
        val params = getCommonParams()
        CommonUtils.putToMap("sceneType", "2", params)
        ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_SHOW, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.viewModelScope.coroutineContext[kotlinx.coroutines.Job]?.cancel()
    }

    companion object {
        @JvmField
        var unset = 0
    }
}
