/*
 * Validates the education certification form held in the activity's studentInfo when submit is
 * tapped, and only when every check passes hands it to the presenter. Checks run in a fixed order
 * and stop at the first failure, which shows a message through showResultCode and reports a
 * failure reason to the presenter together with the real-name flag and OCR mode.
 */
package com.evmerel.account.feature.info.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.info.bean.StudentInfoBean;

import java.util.regex.Pattern;

/**
 * 修改认证信息-提交
 */
public final class AmendEduInfoSubmitListener implements View.OnClickListener {

    private final AmendEduInfoActivity activity;

    public AmendEduInfoSubmitListener(AmendEduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final AmendEduInfoActivity thisActivity = activity;
        // Read once so that every report call, on any branch, carries the same real-name flag.
        boolean flag = thisActivity.studentInfo.getRealNameFlag();
        // The name must be 1 to 20 characters, each a CJK ideograph in the range U+4E00 to U+9FA5,
        // a middle dot or a hyphen; an empty name fails before the pattern is tried.
        if (TextUtils.isEmpty(thisActivity.studentInfo.getName())
                || !Pattern.matches("^[\\u4e00-\\u9fa5\u00B7-]{1,20}$", thisActivity.studentInfo.getName())) {
            thisActivity.showResultCode(0, "请输入您的真实姓名");
            thisActivity.presenter.reportSubmitClick(flag, false, "name error", activity.ocrMode);
        } else if (thisActivity.idLayout.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(thisActivity.studentInfo.getIdCard())
                || !Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", thisActivity.studentInfo.getIdCard()))) {
            // The ID number is checked only while its layout is visible. The pattern expects 18
            // characters: a non-zero digit and five more digits, a year starting with 18, 19 or
            // 20, a month 01 to 12, a day 01 to 31, three digits, and a final digit or X/x.
            thisActivity.showResultCode(0, "请输入您的真实身份证号");
            thisActivity.presenter.reportSubmitClick(flag, false, "id card error", activity.ocrMode);
        } else if (TextUtils.isEmpty(thisActivity.studentInfo.getSchool())) {
            thisActivity.showResultCode(0, "学校不能为空");
            thisActivity.presenter.reportSubmitClick(flag, false, "school is empty", activity.ocrMode);
        } else if (TextUtils.isEmpty(thisActivity.studentInfo.getEducationText())) {
            thisActivity.showResultCode(0, "学历不能为空");
            thisActivity.presenter.reportSubmitClick(flag, false, "education is empty", activity.ocrMode);
        } else if (TextUtils.isEmpty(thisActivity.studentInfo.getStatusText())) {
            thisActivity.showResultCode(0, "学籍不能为空");
            thisActivity.presenter.reportSubmitClick(flag, false, "status is empty", activity.ocrMode);
        } else if (TextUtils.isEmpty(thisActivity.studentInfo.getIntake())) {
            thisActivity.showResultCode(0, "请选择入学时间");
            thisActivity.presenter.reportSubmitClick(flag, false, "time pick error", activity.ocrMode);
        } else if (TextUtils.isEmpty(thisActivity.studentInfo.getDepart())) {
            thisActivity.showResultCode(0, "请选择预计离校时间");
            thisActivity.presenter.reportSubmitClick(flag, false, "time pick error", activity.ocrMode);
        } else if (thisActivity.studentInfo.getYear(thisActivity.studentInfo.getDepart())
                <= thisActivity.studentInfo.getYear(thisActivity.studentInfo.getIntake())) {
            // Reached when the departure year is not after the intake year, so equal years are
            // rejected too.
            thisActivity.showResultCode(0, "请正确选择入学/预计离校时间");
            thisActivity.presenter.reportSubmitClick(flag, false, "time pick error", activity.ocrMode);
        } else if (thisActivity.studentInfo.getYear(thisActivity.studentInfo.getDepart()) - thisActivity.studentInfo.getYear(thisActivity.studentInfo.getIntake()) > 8) {
            // The span is counted in whole years from getYear, so intake year Y with departure Y+8
            // passes, while Y+9 lands here.
            thisActivity.showResultCode(0, "入学时间至预计离校时间不能超过8年");
            thisActivity.presenter.reportSubmitClick(flag, false, "time pick error", activity.ocrMode);
        } else {
            // Cleared only on the submitting path; every failing branch leaves it unchanged.
            activity.setAccountName(null);
            thisActivity.presenter.submitStudentInfo(thisActivity.studentInfo, activity.ocrMode);
        }
    }
}
