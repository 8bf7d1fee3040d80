/*
 * Submits the student info shown on the confirm page through the presenter, with 1 as the second
 * argument, after first setting the activity's account name to null.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

/** 确认教育信息页：提交学生信息。 */
public final class ConfirmEduInfoSubmitClickListener implements View.OnClickListener {
    public final ConfirmEduInfoActivity activity;

    public ConfirmEduInfoSubmitClickListener(ConfirmEduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmEduInfoActivity at = this.activity;
        at.setAccountName(null);
        at.presenter.submitStudentInfo(at.studentInfo, 1);
    }
}
