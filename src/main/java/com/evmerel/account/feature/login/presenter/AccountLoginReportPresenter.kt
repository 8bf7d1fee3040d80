package com.evmerel.account.feature.login.presenter

import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.feature.login.mvp.LoginView
import app.ui.listeners.BasePresenter
import app.callback.Reporter

class AccountLoginReportPresenter(view: LoginView?) : BasePresenter() {

    /**
     * Resolved on the first report, not at construction.
     */
    private val reporter by lazy {
        Collect[Reporter::class.java]
    }
    private val view: LoginView?

    init {
        this.view = view
    }

    fun reportButtonClick(btnType: String) {
        // No event is sent when the view or its params is null.
        val params = view?.params
        if (params != null) {
            params.put("button_name", btnType)
            reporter.reportButtonClick(true, ReportConstants.PHONE_SETUP_ACCOUNT_INTRODUCE_CLICK, params)
        }
    }

    fun reportSkipHoldDialogClick(isEntet: Boolean) {
        val params = view?.params
        if (params != null) {
            // isEntet true reports "2", false reports "1".
            params.put("button_name", if (isEntet) "2" else "1")
            reporter.reportButtonClick(true, ReportConstants.PHONE_SETUP_SKIP_HOLD_DIALOG_CLICK, params)
        }
    }
}
