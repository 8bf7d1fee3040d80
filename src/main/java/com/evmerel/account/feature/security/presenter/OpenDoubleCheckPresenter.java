/*
 * Sends a password to the server for verification from OpenDoubleCheckActivity and turns the reply
 * into a trace event, dialogs and navigation. verifyPassword builds the request map, sends it
 * asynchronously and keeps the pending Future in request. Both callbacks clear that field and then
 * act only while view is still attached, since detachView nulls view and cancels the pending call.
 * A success reports issuc 1 and either opens CompleteInfoActivity when profile data is missing or
 * just closes the screen. A failure reports issuc 2 with the code and shows the server message, or
 * a lock dialog for code 15043.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.bean.CompleteInfoRspBean;
import com.evmerel.account.feature.security.ui.CompleteInfoActivity;
import com.evmerel.account.feature.security.ui.OpenDoubleCheckActivity;
import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.concurrent.Future;

import app.switchui.CommonUtils;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

public final class OpenDoubleCheckPresenter extends app.ui.listeners.BasePresenter {
    /**
     * The attached screen. It is null once detachView has run, and every callback checks it before
     * touching the UI.
     */
    public OpenDoubleCheckActivity view;
    public ReportHelper reporter;
    /**
     * The pending verification call, kept so detachView can cancel it. Both callbacks reset it to
     * null once the call ends.
     */
    public Future<Call> request;

    
    /**
     * Clears view before cancelling the request, so a callback that still arrives finds no screen
     * and skips all UI work.
     */
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
        cancelFuture(this.request);
    }

    /**
     * Does nothing when no view is attached. CommonParamsPassWordImpl adds the password to the map
     * alongside bizCode, and the view's buildRequest turns that map into the final POST
     * parameters, so the view must be attached at this point.
     */
    public final void verifyPassword(String password) {
        if (this.view != null) {
            this.view.setAccountName("");
            HashMap map = new HashMap();
            map.put("bizCode", "BC0058");
            CommonParamsPassWordImpl.getInstance().addCommonParams(password, map);
            HashMap params = (HashMap) this.view.buildRequest(map);

            // The returned Future is stored so a later detachView can cancel this call.
            this.request = OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.example/usrprd/v5/common/verifyPwd", params, new CallBack<DataRsp<CompleteInfoRspBean>>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Frees the request slot first, so it is cleared even when the screen is
                    // already gone.
                    OpenDoubleCheckPresenter.this.request = null;
                    if (OpenDoubleCheckPresenter.this.view != null) {
                        OpenDoubleCheckPresenter.this.view.showDialog();
                        OpenDoubleCheckPresenter.this.view.dismissLoading();
                    }

                }

                @Override
                public void onResponse(Response response, String origin, DataRsp<CompleteInfoRspBean> rsp) {
                    CommonUtils.logByMode("OpenDoubleCheckPresenter", "responeBean");
                    OpenDoubleCheckPresenter.this.request = null;
                    if (OpenDoubleCheckPresenter.this.view != null) {
                        // A null body ends handling here, with no report and no UI change.
                        if (rsp == null) {
                            return;
                        }

                        OpenDoubleCheckPresenter.this.view.showDialog();
                        int code = rsp.getCode();
                        String msg = rsp.getMsg();
                        boolean success;
                        // Only code 0 counts as success. That flag drives both the trace fields
                        // and the branch further down.
                        if (code == 0) {
                            success = true;
                        } else {
                            success = false;
                        }

                        RequestTextHelpers.logErrorCode("code=", "\uff0cmsg=", msg, code, "OpenDoubleCheckPresenter");
                        String codeText = String.valueOf(code);
                        if (OpenDoubleCheckPresenter.this.view != null) {
                            HashMap map = OpenDoubleCheckPresenter.this.view.getCommonParams();
                            // issuc is 1 on success and 2 otherwise. reason carries the numeric
                            // code only on failure, so code 15043 gives reason 15043, while a
                            // success sends the literal text null.
                            String result = "2";
                            if (success) {
                                result = "1";
                            }

                            map.put("issuc", result);
                            if (!success && !TextUtils.isEmpty(codeText)) {
                                map.put("reason", codeText);
                            } else {
                                map.put("reason", "null");
                            }

                            ReportSingleton.getInstance();
                            ReportHelper.reportTraceEvent(true, ReportConstants.DC_PWD_VERIFY_OPEN_CLICK, map);
                        }

                        if (code != 0) {
                            // Any nonzero code other than 15043 just shows the server message
                            // through showResultCode.
                            if (code != 15043) {
                                OpenDoubleCheckPresenter.this.view.showResultCode(0, msg);
                            } else {
                                // Account locked: offer password recovery where it is available
                                OpenDoubleCheckActivity activity = OpenDoubleCheckPresenter.this.view;
                                // With an empty message no dialog is shown at all. When
                                // isSupportNoLogin is false the dialog has only an OK button.
                                // Otherwise it offers find-password and cancel, and the activity
                                // is set as the dialog callback so it can handle those buttons.
                                if (!TextUtils.isEmpty(msg)) {
                                    if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
                                        String title = activity.getString(R.string.account_locked_tip);
                                        String positive = activity.getString(R.string.ok_label);
                                        DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "TipDialog", title, msg, positive,
                                                "", true);
                                    } else {
                                        String title = activity.getString(R.string.account_locked_tip);
                                        String positive = activity.getString(R.string.account_findpassword);
                                        String negative = activity.getString(R.string.cancle);
                                        DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "TipDialog", title, msg, positive,
                                                negative, true).callback = activity;
                                    }
                                }
                            }
                        } else {
                            CompleteInfoRspBean completeInfoRspBean = rsp.mData;
                            CommonUtils.logByMode("OpenDoubleCheckPresenter", "completeInfoRspBean=" + completeInfoRspBean);
                            // A success without data stops here, so the screen stays open.
                            if (completeInfoRspBean == null) {
                                return;
                            }

                            // If any of the email, emergency contact or password protection flags
                            // is not 1, CompleteInfoActivity opens with an empty randomNum. For
                            // example, hasEmail 1 with hasEmergencyContact 0 still opens it. In
                            // every case the current screen is finished afterwards.
                            if (completeInfoRspBean.getHasEmail() != 1 || completeInfoRspBean.getHasEmergencyContact() != 1 || completeInfoRspBean.getHasPwdPro() != 1) {
                                Intent intent = new Intent(OpenDoubleCheckPresenter.this.view, CompleteInfoActivity.class);
                                intent.putExtra("randomNum", "");
                                OpenDoubleCheckPresenter.this.view.startActivity(intent);
                            }
                            OpenDoubleCheckPresenter.this.view.finish();
                            OpenDoubleCheckPresenter.this.view.showResultCode(0, msg);
                        }
                    }

                }
            }, false);
        }

    }
}
