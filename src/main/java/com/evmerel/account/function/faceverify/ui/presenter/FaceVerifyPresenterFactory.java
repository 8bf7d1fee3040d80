/*
 * Creates a new ReportHelper on each invoke(), for code that takes a zero-argument Kotlin function
 * as a provider.
 */
package com.evmerel.account.function.faceverify.ui.presenter;

import app.report.ReportHelper;

import kotlin.jvm.functions.Function0;

public final class FaceVerifyPresenterFactory implements Function0 {

    @Override
    public final Object invoke() {
        return new ReportHelper();
    }
}
