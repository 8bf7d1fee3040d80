/*
 * Returns a new ReportHelper on each invoke; every kind value, including 0, produces the same
 * object type.
 */
package com.evmerel.account.feature.login.presenter;

import kotlin.jvm.functions.Function0;

public final class HelperFactory implements Function0 {
    public final int kind;

    public HelperFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                return new app.report.ReportHelper();
            }

            default -> {
                return new app.report.ReportHelper();
            }
        }
    }
}
