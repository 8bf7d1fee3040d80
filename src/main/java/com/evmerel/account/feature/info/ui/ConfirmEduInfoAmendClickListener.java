/*
 * On the amend tap, it sends a trace report tagged with the student's real-name state, then opens
 * the amend page for a result and passes the student info along.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.presenter.EduInfoPresenter;

import app.report.ReportHelper;

import java.util.HashMap;

/** 确认教育信息页：「修改」点击，上报后跳到编辑页。 */
public final class ConfirmEduInfoAmendClickListener implements View.OnClickListener {
    public final ConfirmEduInfoActivity activity;

    public ConfirmEduInfoAmendClickListener(ConfirmEduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmEduInfoActivity at = this.activity;
        EduInfoPresenter presenter = at.presenter;
        boolean realNameFlag = at.studentInfo.getRealNameFlag();
        // Reporting needs the presenter's confirm activity for the common parameters; when that is
        // null the report is skipped, but the amend page still opens.
        if (presenter.confirmEduInfoActivity != null) {
            HashMap<String, String> map = presenter.confirmEduInfoActivity.getCommonParams();
            // widget_state is "1" when the real-name flag is set and "2" otherwise.
            CommonUtils.putToMap("widget_state", realNameFlag ? "1" : "2", map);
            ReportConstants constants = ReportConstants.STUDENT_INFO_CONFIRM_PAGE_AMEND_CLICK;
            presenter.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        StudentInfoBean studentInfo = at.studentInfo;
        Intent intent = new Intent(at, AmendEduInfoActivity.class);
        intent.putExtra("studentInfo", studentInfo);
        // Request code 1 lets the activity tell this result apart in onActivityResult.
        at.startActivityForResult(intent, 1);
    }
}
