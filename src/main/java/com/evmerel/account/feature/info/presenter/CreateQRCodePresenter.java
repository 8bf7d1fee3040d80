/*
 * Requests a QR code for the scan card screen and reports the results of regeneration.
 * generateQRCode posts the entrance and, when regenerating, the existing code's date. It also
 * schedules a main-thread check 200 ms later that calls setAccountName with an empty string if no
 * callback has run by then. Both callbacks set isRequestDone and, while the activity is attached
 * (and, for responses, a body exists), call showDialog. Code 0 passes the data to createQrCode,
 * other codes show a non-empty message, and only regeneration requests report their code.
 */
package com.evmerel.account.feature.info.presenter;

import android.text.TextUtils;

import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.info.ui.MyScanCardActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人中心二维码页面逻辑处理
 */
public final class CreateQRCodePresenter extends AccountVerifyBasePresenter {
    private static final String TAG = "CreateQRCodePresenter";
    public ReportHelper reporter;
    public MyScanCardActivity activity;

    /**
     * Set to false just before each request and to true by either callback; the delayed check
     * reads it.
     */
    public boolean isRequestDone; // 查询二维码接口是否请求完成，用于控制loading显示

    /**
     * 上报二维码生成结果
     */
    public final void reportQRCodeResult(int respCode, String entrance) {
        // Example: code 0 from entrance "e" sends page_from=e, issuc=1 and reason=0, while code 3
        // sends issuc=2 and reason=3.
        if (activity != null) {
            HashMap<String, String> params = ((BaseDialogActivity) activity).getCommonParams();
            params.put("page_from", entrance);
            params.put("issuc", respCode == 0 ? "1" : "2");
            params.put("reason", String.valueOf(respCode));
            ReportHelper.reportTraceEvent(true, ReportConstants.CLICK_RESET_QR_CODE_DIALOG, params);
        }
    }

    /**
     * 请求二维码信息
     */
    public final void generateQRCode(final String entrance, final String existQrCodeDate) {
        VLog.i(TAG, " requestQRCodeInfo() ");
        HashMap<String, String> params = new HashMap<>();
        params.put("qrCodeEntrance", entrance);
        if (!TextUtils.isEmpty(existQrCodeDate)) {
            params.put("erpirePastQr", existQrCodeDate);
        }

        // Reset before the timer is posted, so the delayed check reflects this request.
        isRequestDone = false;
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later on the main handler and changes the screen only if neither
                // callback has run yet.
                if (!isRequestDone) {
                    if (activity != null) {
                        activity.setAccountName("");
                    }
                }
            }
        }, 200);
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/family/generateQRCode",
                params, new CallBack<DataRsp<String>>() {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "onFailure() ,e=", e);
                        // Marks the request finished so the delayed check leaves the account name
                        // alone, then still shows the dialog.
                        isRequestDone = true;
                        if (activity != null) {
                            activity.showDialog();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String requestString, DataRsp<String> responeBean) {
                        isRequestDone = true;
                        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", responeBean, TAG);
                        if (responeBean == null || activity == null) {
                            return;
                        }
                        // The dialog is shown before the code is checked, so it also appears for
                        // non-zero codes.
                        activity.showDialog();
                        try {
                            int code = responeBean.getCode();
                            String mMsg = responeBean.getMsg();
                            // Only a regeneration, marked by a non-empty existQrCodeDate, reports
                            // its result code.
                            if (!TextUtils.isEmpty(existQrCodeDate)) {
                                reportQRCodeResult(code, entrance);
                            }

                            if (code != 0) {
                                // A non-zero code with an empty message shows nothing.
                                if (!CommonUtils.isEmpty(mMsg)) {
                                    activity.showResultCode(1, mMsg);
                                }
                            } else {
                                activity.createQrCode(responeBean.mData);
                            }
                        } catch (Exception e) {
                            // Exceptions are not logged themselves; the response bean is logged
                            // again through the same helper.
                            androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", responeBean,
                                    TAG);
                        }
                    }
                }, false);
    }
}
