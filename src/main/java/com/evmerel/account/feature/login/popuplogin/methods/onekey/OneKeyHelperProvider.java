/*
 * Supplies a new ReportHelper on every invoke, as a Kotlin Function0 that Kotlin code can call as
 * a factory.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey;

import app.report.ReportHelper;

import kotlin.jvm.functions.Function0;

public final class OneKeyHelperProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new ReportHelper();
    }
}
