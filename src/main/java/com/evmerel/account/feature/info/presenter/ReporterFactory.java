/*
 * A Kotlin Function0 with no arguments that returns a new ReportHelper on every invoke.
 */
package com.evmerel.account.feature.info.presenter;

import app.report.ReportHelper;

import kotlin.jvm.functions.Function0;

public final class ReporterFactory implements Function0<ReportHelper> {

    @Override
    public ReportHelper invoke() {
        return new ReportHelper();
    }
}
