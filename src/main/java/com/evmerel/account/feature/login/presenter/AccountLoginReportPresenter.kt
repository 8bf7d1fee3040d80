/*
 * Sends trace events for clicks on the login screen. Each event uses the view's commonParams with
 * a button_name entry added, and nothing is reported when the view or its commonParams is null.
 */
package com.evmerel.account.feature.login.presenter

import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.feature.login.mvp.LoginView
import app.ui.listeners.BasePresenter
import app.report.ReportHelper

class AccountLoginReportPresenter(view: LoginView?) : BasePresenter() {

    val view: LoginView?

    init {
        this.view = view
    }

    /**
     * btnType is sent as button_name unchanged.
     */
    fun reportButtonClick(btnType: String) {
        val params = view?.commonParams
        if (params != null) {
            params.put("button_name", btnType)
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_ACCOUNT_INTRODUCE_CLICK, params)
        }
    }

    fun reportSkipHoldDialogClick(isEntet: Boolean) {
        val params = view?.commonParams
        if (params != null) {
            // isEntet true reports "2" and false reports "1".
            params.put("button_name", if (isEntet) "2" else "1")
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_SETUP_SKIP_HOLD_DIALOG_CLICK, params)
        }
    }
}
