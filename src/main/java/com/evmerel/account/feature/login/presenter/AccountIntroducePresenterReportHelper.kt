package com.evmerel.account.feature.login.presenter

import app.report.ReportHelper
// Factory that creates the presenter's ReportHelper
private object AccountIntroducePresenterReportHelper : () -> ReportHelper {
    /**
     * Each call builds a new ReportHelper; no instance is reused.
     */
    override fun invoke() = ReportHelper()
}
