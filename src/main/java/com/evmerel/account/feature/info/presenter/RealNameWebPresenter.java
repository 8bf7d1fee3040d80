/*
 * Fetches the student auth configuration for its view and sends two trace reports. The activity
 * field holds the view passed to the constructor cast to BaseActivity, and queryConfig's callback
 * casts it back to StudentAuthView, so the view must be both. initViewIfPresent clears the
 * activity and cancels the pending query; after that, a response returns before touching any view.
 */
package com.evmerel.account.feature.info.presenter;

import account.info.view.StudentAuthView;
import app.account.view.AccountView;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.ui.listeners.BasePresenter;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public final class RealNameWebPresenter extends AccountVerifyBasePresenter {
    public BaseActivity activity;
    public final ReportHelper reportManager;
    /**
     * Handle of the in-flight config request; either callback sets it back to null, and
     * initViewIfPresent cancels it.
     */
    public Future<Call> queryFuture;

    public RealNameWebPresenter(StudentAuthView v) {
        this.activity = (BaseActivity) v;
        reportManager = new ReportHelper();
    }

    @Override
    public final void initViewIfPresent(AccountView v) {
        super.initViewIfPresent(v);
        // Clearing the activity before cancelling means a response that still arrives finds
        // activity null and returns early.
        this.activity = null;
        BasePresenter.cancelFuture(queryFuture);
    }

    /**
     * Sends PERSONAL_TAB_REALNAME_RESULT with issuc set to 1 and a null reason over the activity's
     * common parameters; it is skipped once the activity has been cleared.
     */
    public final void reportRealNameResult() {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("issuc", "1");
            params.put("reason", null);
            // ensure the report singleton is created
            ReportSingleton.getInstance();
            reportManager.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_REALNAME_RESULT, params);
        }
    }

    /**
     * Sends FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK with infor_bind_1 set to 3; the bean is only checked
     * for null and its content is not read.
     */
    public final void reportGuideDialogClose(BindSecurityGuideRspBean bean) {
        if (activity != null && bean != null) {
            HashMap<String, String> params = activity.getCommonParams();
            CommonUtils.putToMap("infor_bind_1", "3", params);
            reportManager.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, params);
        }
    }

    public final void queryConfig() {
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("RealNameWebPresenter", " queryConfigRequest() ");

        queryFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/apk/studentAuth/queryConfig", params,
                new CallBack<DataRsp<StudentAuthConfigBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("RealNameWebPresenter", "onFailure() ,e=", e);
                // On failure, the handle is cleared and no view is updated.
                queryFuture = null;
            }

            @Override
            public void onResponse(Response response, String responseStr, DataRsp<StudentAuthConfigBean> responeBean) {
                LogUtils.logByMode("RealNameWebPresenter", "onResponse() ,responeBean=");
                queryFuture = null;
                if (activity == null) {
                    return;
                }
                if (responeBean == null) {
                    return;
                }
                StudentAuthConfigBean responseObject = responeBean.mData;
                // Only code 0 reaches the view, and mData is passed on even when it is null; any
                // other code is dropped without a message.
                if (responeBean.getCode() == 0) {
                    ((StudentAuthView) activity).showStudentAuthConfig(responseObject);
                }
            }
        }, false);
    }
}
