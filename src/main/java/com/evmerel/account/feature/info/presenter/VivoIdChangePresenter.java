/*
 * Submits a new vivoNo to the ID edit endpoint and reacts to the reply on the stored
 * VivoIdChangeActivity. On success it shows the message, finishes the activity with RESULT_OK, and
 * asks BBKAccountManager to update the account name through a RenameAccountSuccessListener. It
 * then reports VIVO_ID_CHANGE_SUCCESS. Code 20002 reports a failure and opens account
 * verification, other codes only report the failure, and a network failure shows a retry layout.
 * initViewIfPresent clears the activity, after which replies and failures do nothing.
 */
package com.evmerel.account.feature.info.presenter;

import android.app.Activity;
import app.account.view.AccountView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.ui.VivoIdChangeActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class VivoIdChangePresenter extends AccountVerifyBasePresenter {
    public VivoIdChangeActivity activity;
    public ReportHelper reportManager;

    @Override
    public final void initViewIfPresent(AccountView v) {
        super.initViewIfPresent(v);
        this.activity = null;
    }

    public final void submitNewVivoNo(final String vivoNo) {
        // Only newVivoNo is sent, and the same value is captured for the rename listener, so the
        // account store gets exactly what was submitted.
        HashMap<String, String> jsonParams = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("newVivoNo", vivoNo);

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/idno/edit",
            jsonParams, new CallBack<DataRsp<String>>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // A failure that arrives after initViewIfPresent has cleared the activity is
                    // dropped without any message.
                    if (activity != null) {
                        activity.showDialog();
                        activity.setLayoutMode(R.string.net_error_retry, 0);
                    }
                }

                @Override
                public void onResponse(Response response, String rspString, DataRsp<String> bean) {
                    String resultCode;
                    // A null reply or a cleared activity ends the callback with no report.
                    if (bean != null && activity != null) {
                        if (bean.getCode() == 0) {
                            activity.showResultCode(0, bean.getMsg());
                            VLog.i("VivoIdChangeActivity", "onSubmitSuccess()");
                            // setResult must come before finish for the caller to receive
                            // RESULT_OK.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            // The listener writes vivoNo into account_name and name once the
                            // rename completes.
                            BBKAccountManager.getInstance().checkAndUpdateAccountName2(new RenameAccountSuccessListener(vivoNo));
                            if (activity != null) {
                                // ensure the report singleton is created
                                ReportSingleton.getInstance();
                                HashMap<String, String> params = activity.getCommonParams();
                                reportManager.reportTraceEvent(true, ReportConstants.VIVO_ID_CHANGE_SUCCESS, params);
                            }
                        } else if (bean.getCode() == 20002) {
                            activity.showResultCode(0, bean.getMsg());
                            VLog.i("VivoIdChangeActivity", "onSubmitFail()");
                            // The failure reason is the code as text, so 20002 gives "20002".
                            resultCode = String.valueOf(bean.getCode());
                            if (activity != null) {
                                HashMap<String, String> params = activity.getCommonParams();
                                CommonUtils.putToMap("reason", resultCode, params);
                                reportManager.reportTraceEvent(true, ReportConstants.VIVO_ID_CHANGE_FAIL, params);
                            }
                            // Verification opens with request code 1, after the failure report has
                            // been sent.
                            AccountVerifyNavigator.openAccountVerify(activity, 1);
                        } else {
                            // Any other code keeps the activity open with the server message
                            // shown.
                            activity.showResultCode(0, bean.getMsg());
                            VLog.i("VivoIdChangeActivity", "onSubmitFail()");
                            resultCode = String.valueOf(bean.getCode());
                            if (activity != null) {
                                HashMap<String, String> params = activity.getCommonParams();
                                CommonUtils.putToMap("reason", resultCode, params);
                                reportManager.reportTraceEvent(true, ReportConstants.VIVO_ID_CHANGE_FAIL, params);
                            }
                        }
                    }
                }
            }, false);
    }
}
