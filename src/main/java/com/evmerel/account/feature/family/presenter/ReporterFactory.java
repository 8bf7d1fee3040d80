/*
 * Function0 that returns a new ReportHelper on each invoke. kind selects a switch branch, but
 * every kind, 0 or any other, yields a fresh ReportHelper.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;

import kotlin.jvm.functions.Function0;
import app.report.ReportHelper;

public final class ReporterFactory implements Function0 {
    public final int kind;

    public ReporterFactory(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ReportHelper();
            default:
                {
                    int phoneTipFlag = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
                    return new ReportHelper();
                }
        }
    }
}
