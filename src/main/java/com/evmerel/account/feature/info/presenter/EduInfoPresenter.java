/*
 * Submits a student's education-verification application and turns the server's reply into screen
 * changes and trace events. submitStudentInfo sends the student's fields as an asynchronous POST.
 * Its callbacks then use confirmEduInfoActivity to show a dialog, open the result page or open
 * account verification, and call reportSubmitClick to log the outcome. That field is cleared by
 * initViewIfPresent and is not set anywhere in this class, and the callbacks skip their screen
 * work once it is null. reportHelper must already be set whenever a screen is attached, because
 * reporting uses it without a null check.
 */
package com.evmerel.account.feature.info.presenter;

import android.content.Intent;

import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.evmerel.account.feature.info.bean.StudentVerifyResultBean;
import com.evmerel.account.feature.info.ui.ConfirmEduInfoActivity;
import com.evmerel.account.feature.info.ui.StudentCertificationResultActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改、创建、确认信息的共有提交方法
 **/
public final class EduInfoPresenter extends AccountVerifyBasePresenter {

    /**
     * 上报、获取参数辅助类
     */
    public ReportHelper reportHelper;

    /**
     * Screen that receives submission outcomes and supplies the common report parameters; every
     * use checks it for null first.
     */
    public ConfirmEduInfoActivity confirmEduInfoActivity;

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        // Dropping the reference after the base class has run means a submission still in flight
        // finds null and skips its UI steps.
        confirmEduInfoActivity = null;
    }

    /**
     * 上报提交结果
     */
    public final void reportSubmitClick(boolean realNameFlag, boolean issuc, String gr, int requestCode) {
        // Reporting depends on the attached screen for its common parameters, so with no screen no
        // event is sent at all.
        if (confirmEduInfoActivity != null) {
            HashMap<String, String> params = confirmEduInfoActivity.getCommonParams();
            // "1" when the student bean carried the real-name flag, "2" otherwise.
            params.put("widget_state", realNameFlag ? "1" : "2");
            //表示是否成功 1-成功;2-失败
            params.put("issuc", issuc ? "1" : "2");
            //接口信息
            params.put("reason", gr);
            // The caller's requestCode picks the event: 1 is the confirm page, 2 the amend page, 3
            // the complete page; any other value, such as 4, builds the parameters but reports
            // nothing.
            switch (requestCode) {
                case 1:
                    reportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_CONFIRM_PAGE_SUBMIT_CLICK, params);
                    break;
                case 2:
                    reportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_AMEND_PAGE_SUBMIT_CLICK, params);
                    break;
                case 3:
                    reportHelper.reportTraceEvent(true, ReportConstants.STUDENT_INFO_COMPLETE_PAGE_SUBMIT_CLICK, params);
                    break;
            }

        }
    }

    /**
     * 提交教育信息认证申请
     */
    public final void submitStudentInfo(StudentInfoBean studentInfo, final int requestCode) {
        HashMap<String, String> params = new HashMap();
        // Stays false when studentInfo is null; the request then goes out carrying only authType
        // and fromSrc.
        boolean realNameFlag = false;
        if (studentInfo != null) {
            UrlHelpers.putParamIfNotEmpty("name", studentInfo.getName(), params);
            UrlHelpers.putParamIfNotEmpty("education", String.valueOf(studentInfo.getEducation()), params);
            UrlHelpers.putParamIfNotEmpty("schoolName", studentInfo.getSchool(), params);
            UrlHelpers.putParamIfNotEmpty("startTime", studentInfo.getIntake(), params);
            UrlHelpers.putParamIfNotEmpty("endTime", studentInfo.getDepart(), params);
            UrlHelpers.putParamIfNotEmpty("randomNum", studentInfo.getRandomNum(), params);
            UrlHelpers.putParamIfNotEmpty("studentStatus", String.valueOf(studentInfo.getStatus()), params);
            UrlHelpers.putParamIfNotEmpty("schoolNo", studentInfo.getSchoolId(), params);
            UrlHelpers.putParamIfNotEmpty("idcardno", studentInfo.getIdCard(), params);
            realNameFlag = studentInfo.getRealNameFlag();
        }
        UrlHelpers.putParamIfNotEmpty("authType", "1", params);
        UrlHelpers.putParamIfNotEmpty("fromSrc", AccountPreferencesHelper.getUserString("fromSrc"), params);
        // Copied into a final local so the anonymous callback can capture it.
        final boolean realNameFlagFinal = realNameFlag;
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/userplatform/full/studentAuth/submitApply",
                params, new CallBack<DataRsp<StudentVerifyResultBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("EduInfoPresenter", "onFailure() ,e=", e);
                        if (confirmEduInfoActivity != null) {
                            // The dialog is shown before loading is dismissed, and the "net error"
                            // report is still attempted, though it sends nothing without a screen.
                            confirmEduInfoActivity.showDialog();
                            confirmEduInfoActivity.dismissLoading();
                        }
                        reportSubmitClick(realNameFlagFinal, false, "net error", requestCode);
                    }

                    @Override
                    public void onResponse(Response response, String responseStr, DataRsp<StudentVerifyResultBean> responeBean) {
                        if (confirmEduInfoActivity == null) {
                            return;
                        }
                        // The dialog is shown before the body is checked, so a null body leaves
                        // the dialog up with no navigation and no report.
                        confirmEduInfoActivity.showDialog();
                        if (responeBean == null) {
                            return;
                        }
                        StudentVerifyResultBean studentVerifyResultBean;
                        // Codes 0, 12113 and 12114 all take the success path and open the result
                        // page.
                        switch (responeBean.getCode()) {
                            case 0: // 新增、修改校验后 0-成功
                            case 12113:
                            case 12114:
                                // A fresh bean is the fallback when the reply has no data, so the
                                // server message always has a bean to travel in.
                                studentVerifyResultBean = new StudentVerifyResultBean();
                                if (responeBean.mData != null) {
                                    studentVerifyResultBean = responeBean.mData;
                                }
                                studentVerifyResultBean.setMsg(responeBean.getMsg());
                                Intent intent = new Intent(confirmEduInfoActivity, StudentCertificationResultActivity.class);
                                intent.putExtra("studentCertificationResult", studentVerifyResultBean);
                                // Request code 4 lets the confirm screen recognise the result page
                                // returning.
                                confirmEduInfoActivity.startActivityForResult(intent, 4);
                                reportSubmitClick(realNameFlagFinal, true, responeBean.getMsg(), requestCode);
                                break;
                            case 20002: // 实名不足
                                // Code 20002 sends the user to account verification with request
                                // code 2 and counts the attempt as failed.
                                AccountVerifyNavigator.openAccountVerify(confirmEduInfoActivity, 2);
                                reportSubmitClick(realNameFlagFinal, false, responeBean.getMsg(), requestCode);
                                break;
                            default:
                                // Any other code shows the server message and reports it as the
                                // failure reason.
                                confirmEduInfoActivity.showResultCode(0, responeBean.getMsg());
                                reportSubmitClick(realNameFlagFinal, false, responeBean.getMsg(), requestCode);
                                break;
                        }
                    }
                }, false);
    }
}
