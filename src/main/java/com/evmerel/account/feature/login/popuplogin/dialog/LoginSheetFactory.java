/*
 * Returns a new ReportHelper on every invoke call and keeps no state of its own.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import app.report.ReportHelper;

import kotlin.jvm.functions.Function0;

public final class LoginSheetFactory implements Function0 {

    @Override
    public final Object invoke() {
        LoginSheetDialog.Companion companion = LoginSheetDialog.Companion;
        return new ReportHelper();
    }
}
