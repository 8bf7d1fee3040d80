/*
 * Closes the student certification result page after setting RESULT_OK, so the page that started
 * it receives a success result.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.view.View;

/**
 * 大学生认证结果页关闭按钮监听器
 */
public final class StudentCertResultCloseListener implements View.OnClickListener {

    private final StudentCertificationResultActivity activity;

    public StudentCertResultCloseListener(StudentCertificationResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final StudentCertificationResultActivity thisActivity = activity;
        // setResult must come before finish for the result to reach the caller.
        thisActivity.setResult(Activity.RESULT_OK);
        thisActivity.finish();
    }
}
