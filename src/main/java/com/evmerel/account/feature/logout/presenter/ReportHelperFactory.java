/*
 * Supplies a new ReportHelper on every invoke, for callers that take a Kotlin Function0 factory.
 */
package com.evmerel.account.feature.logout.presenter;

import kotlin.jvm.functions.Function0;
import app.report.ReportHelper;

public final class ReportHelperFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new ReportHelper();
    }
}
