/*
 * Supplies an object on demand, chosen by kind: kind 0 builds a new ReportHelper, and any other
 * kind builds a LogoutTask bound to the BaseLib context.
 */
package com.evmerel.account.feature.login.popuplogin;

import app.report.ReportHelper;

import com.evmerel.account.feature.logout.task.LogoutTask;
import com.vivo.ic.BaseLib;

import kotlin.jvm.functions.Function0;

public final class LoginDependencyProvider implements Function0 {

    public final int kind;

    public LoginDependencyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ReportHelper();
            default:
                return new LogoutTask(BaseLib.getContext());
        }
    }
}
