package com.evmerel.account.feature.logout.presenter

import app.report.ReportHelper
// Factory that creates the presenter's ReportHelper
private object AccountExitFindPhoneTipsReportHelper : () -> ReportHelper {
    /**
     * Each call builds a new ReportHelper; no instance is reused.
     */
    override fun invoke() = ReportHelper()
}
