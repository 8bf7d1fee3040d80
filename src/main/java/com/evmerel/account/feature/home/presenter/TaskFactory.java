/*
 * Kotlin Function0 factory whose invoke result depends on the type code fixed at construction: 0
 * yields a new ReportHelper, and every other value yields a new bind task from the security
 * feature.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.security.task.BindWeChatTask;
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity;

import kotlin.jvm.functions.Function0;
import app.report.ReportHelper;

public final class TaskFactory implements Function0 {
    public final int type;

    public TaskFactory(int i) {
        this.type = i;
    }

    /**
     * Each call builds a fresh object, so callers never share an instance through this factory.
     */
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return new ReportHelper();
            default:
                int i = BindWeChatGuideActivity.DEFAULT_REQUEST_CODE;
                return new BindWeChatTask();
        }
    }
}
