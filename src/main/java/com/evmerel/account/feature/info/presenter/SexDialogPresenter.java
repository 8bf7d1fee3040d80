/*
 * Submits a new gender to the user-info update endpoint and turns the reply into UI changes and
 * trace reports. updateGender sends the gender as JSON, with the openid and token from
 * accountManager as account parameters. Its callback either hands the returned PersonalInfoVO to
 * the dialog's listener and the account store, opens account verification for code 20002, or shows
 * the error. reportResult picks the report by fragment.from: 0 sends PERSONAL_TAB_SEX_RESULT from
 * a PersonalInfoActivity host, 1 sends PERSONAL_INFO_COMMIT_SUCCESS from a PersonalInfoActivityOld
 * host, and any other value sends nothing.
 */
package com.evmerel.account.feature.info.presenter;

import androidx.fragment.app.FragmentActivity;

import app.contract.BaseDialogHelper;
import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoActivityOld;
import com.evmerel.account.feature.info.ui.dialog.SexDialog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends a gender change and reports the result. Each step first checks that the fragment exists
 * and that fragment.isAdded() is true, because the response can arrive after the dialog state has
 * changed.
 */
public final class SexDialogPresenter extends BaseDialogHelper {
    public ReportHelper reportManager;
    public SexDialog fragment;
    /**
     * Must be set before updateGender, which reads openid and vivotoken from it.
     */
    public BBKAccountManager accountManager;

    /**
     * Returns null when the dialog is gone or has no activity, so callers check it before the
     * instanceof casts.
     */
    public final FragmentActivity getHostActivity() {
        return fragment != null ? fragment.getActivity() : null;
    }

    public final void updateGender(int gender) {
        if (this.fragment == null || !fragment.isAdded()) {
            return;
        }
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("gender", String.valueOf(gender));
        HashMap<String, String> accountParams = new HashMap<>();
        accountParams.put("userid", accountManager.getUserData("openid"));
        accountParams.put("vivotoken", accountManager.getUserData("vivotoken"));
        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://accountinfo.example/userplatform/apk/update/userinfo",
                                                  accountParams, jsonParams, true, new CallBack<DataRsp<PersonalInfoVO>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                // A network failure keeps the dialog open and reports result 0 with the reason net
                // error.
                fragment.notifyResult(R.string.account_vsb_network_error_tips, 0);
                reportResult("0", "net error", false);
            }

            @Override
            public void onResponse(Response response, String str, DataRsp<PersonalInfoVO> bean) {
                String reason;
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                if (bean != null && bean.getCode() == 0 && bean.mData != null) {
                    // A realName of 0 in the reply records 1; any other value records -1.
                    apk.zip.CommonUtils.updateRealNameStat(bean.mData.getRealName() == 0 ? 1 : -1);
                    LogUtils.logByMode("SexDialog", "setResult");
                    SexDialog.SexSelectListener listener = fragment.listener;
                    if (listener != null) {
                        listener.onSexSelected(bean.mData);
                    }
                    // The account store gets the gender returned by the server rather than the one
                    // requested, so the server's value wins if they differ.
                    BBKAccountManager.getInstance().updateAndNotifyAccountInfo("gender", String.valueOf(bean.mData.getGender()));
                    reason = null;
                    reportResult("2", reason, true);
                    // The dialog closes only after the listener, the account store and the success
                    // report have run, because reportResult skips everything once the fragment is
                    // no longer added.
                    fragment.dismissDialog();
                } else if (bean != null && bean.getCode() == 20002) {
                    // Code 20002 opens account verification with request code 99, only from a
                    // PersonalInfoActivity host, and closes the dialog in either case.
                    if (fragment != null && fragment.isAdded()
                        && getHostActivity() != null && getHostActivity() instanceof PersonalInfoActivity) {
                        AccountVerifyNavigator.openAccountVerify((PersonalInfoActivity) getHostActivity(), 99);
                    }
                    // For from 0 the reason is the server message; otherwise it is the code as
                    // text, so 20002 becomes "20002".
                    String reason2 = fragment.from == 0 ? bean.getMsg() : String.valueOf(bean.getCode());
                    reportResult("0", reason2, false);
                    fragment.dismissDialog();
                } else if (bean != null) {
                    // Any other code shows the server message and leaves the dialog open.
                    fragment.notifyError(0, bean.getMsg());
                    reason = fragment.from == 0 ? bean.getMsg() : String.valueOf(bean.getCode());
                    reportResult("0", reason, false);
                } else {
                    // A null reply shows commit_error and sends no report.
                    fragment.notifyResult(R.string.commit_error, 0);
                }
            }
        });
    }

    /**
     * The first argument becomes widget_bs and the second becomes reason. widget_bs and
     * widget_bsnm are added only for from 1, and issuc is 1 on success and 2 otherwise.
     */
    public final void reportResult(String reason, String errorWidget, boolean mIsSuccess) {
        LogUtils.logByMode("SexDialogPresenter", "reportResult");

        if (this.fragment != null && fragment.isAdded()) {
            if (fragment.from == 0) {
                if (this.fragment != null && fragment.isAdded()
                    && getHostActivity() != null && getHostActivity() instanceof PersonalInfoActivity) {
                    HashMap<String, String> params = ((PersonalInfoActivity) getHostActivity()).getCommonParams();
                    params.put("issuc", mIsSuccess ? "1" : "2");
                    params.put("reason", errorWidget);
                    // ensure the report singleton is created
                    ReportSingleton.getInstance();
                    reportManager.reportTraceEvent(true, ReportConstants.PERSONAL_TAB_SEX_RESULT, params);
                }
            } else if (fragment.from == 1) {
                if (this.fragment != null && fragment.isAdded()
                    && getHostActivity() != null && getHostActivity() instanceof PersonalInfoActivityOld) {
                    HashMap<String, String> params = ((PersonalInfoActivityOld) getHostActivity()).getCommonParams();
                    params.put("issuc", mIsSuccess ? "1" : "2");
                    params.put("reason", errorWidget);
                    params.put("widget_bsnm", "4");
                    params.put("widget_bs", reason);
                    // ensure the report singleton is created
                    ReportSingleton.getInstance();
                    reportManager.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_COMMIT_SUCCESS, params);
                }
            }
        }
    }
}
