/*
 * Sends a member's remark to the server and updates the remark dialog from the raw JSON reply. On
 * success it refreshes the parent details page and closes the dialog; on code 12140 it shows the
 * server hint under the input. Each outcome is reported through reportResult, which needs the
 * dialog to be hosted in a FamilyMemberDetailsActivity.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import app.contract.BaseDialogHelper;
import app.avatar2.FamilyDetailsBasePage;
import family.dialog.RemarkSetDialog;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备注设置弹框的Presenter类
 */
public final class RemarkSetDialogPresenter extends BaseDialogHelper {
    /**
     * Must be set before commitRemark; the callbacks call view.isAdded() without a null check.
     */
    public RemarkSetDialog view;
    public ReportHelper reportHelper;

    /*********************************** 数据请求方法 start ***********************************/

    /**
     * 提交备注
     */
    public final void commitRemark(String openId, String accountRemark) {
        LogUtils.d("RemarkSetDialogPresenter", "commitRequest start");
        HashMap<String, String> params = new HashMap<>();
        // openId is sent as targetOpenid and the remark text as accountRemark.
        params.put("targetOpenid", openId);
        params.put("accountRemark", accountRemark);

        OkHttpManager.getInstance().request(Method.POST, "https://usrsys.account.example/usrprd/v5/family/modify/remark",
                params, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A transport failure shows the network tip and reports "net err", but
                        // only while the dialog is attached.
                        if (!view.isAdded()) {
                            return;
                        }
                        if (view.isAdded()) {
                            view.notifyResult(R.string.account_vsb_network_error_tips, 0);
                        }
                        reportResult("net err", false);
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, String stringBean) {
                        // An empty body shows the network tip but is not reported.
                        if (TextUtils.isEmpty(stringBean)) {
                            if (view.isAdded()) {
                                view.notifyResult(R.string.account_vsb_network_error_tips, 0);
                            }
                        } else if (view.isAdded()) {
                            try {
                                // code and msg are read with optInt and optString, so a missing
                                // msg becomes an empty string rather than an exception.
                                JSONObject object = new JSONObject(stringBean);
                                int code = object.optInt("code");
                                String msg = object.optString("msg");
                                switch (code) {
                                    case 0:
                                        // On success the details page reloads the member, which
                                        // shows the saved remark.
                                        FamilyDetailsBasePage detailsPage = view.parentFragment;
                                        if (detailsPage != null) {
                                            detailsPage.refreshPage();
                                        }
                                        // The page is refreshed before the dialog is dismissed;
                                        // success is reported with an empty reason.
                                        view.dismiss();
                                        reportResult("", true);
                                        break;
                                    case 12140:
                                        // 在输入框下方展示服务端返回的提示
                                        view.dividerLine.setBackground(view.getResources().getDrawable(R.color.warning_text_color));
                                        view.noPassTips.setVisibility(View.VISIBLE);
                                        view.noPassTips.setText(msg);
                                        reportResult(String.valueOf(code), false);
                                        break;
                                    default:
                                        // Other codes show the message only when it is non-empty,
                                        // but they are always reported with the code as the
                                        // reason.
                                        if (!TextUtils.isEmpty(msg)) {
                                            view.notifyError(0, msg);
                                        }
                                        reportResult(String.valueOf(code), false);
                                        break;
                                }
                            } catch (JSONException e) {
                                // Unparsable JSON shows the network tip and reports "json err";
                                // any other exception is only logged.
                                VLog.e("RemarkSetDialogPresenter", "", e);
                                view.notifyResult(R.string.account_vsb_network_error_tips, 0);
                                reportResult("json err", false);
                            } catch (Exception e) {
                                VLog.e("RemarkSetDialogPresenter", "", e);
                            }
                        }
                    }
                }, false);
    }
    /*********************************** 数据请求方法 end ***********************************/

    /**
     * 弹框结果上报
     * @param reason
     * @param result
     */
    public final void reportResult(String reason, boolean result) {
        // Does nothing once the dialog is detached. Otherwise it casts the host activity to
        // FamilyMemberDetailsActivity, which throws ClassCastException for any other host.
        if (!view.isAdded()) {
            return;
        }
        // The activity's report map is written in place; issuc is "1" on success and "2" on
        // failure.
        HashMap<String, String> hashMap = ((FamilyMemberDetailsActivity)view.getActivity()).getReportParams();
        hashMap.put("issuc", result ? "1" : "2"); //记录是否成功
        hashMap.put("reason", reason); //提交操作失败原因
        ReportSingleton.getInstance();
        reportHelper.reportTraceEvent(true, ReportConstants.REMARK_DIALOG_CONFIRM_CLICK, hashMap);
    }
}
