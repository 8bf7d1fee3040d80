/*
 * Removes a child from the family group with a POST request and acts on the result code. On 0 it
 * reports success and, when the screen asked for it, removes the local user and asks the server to
 * delete the child's space; it then finishes with RESULT_OK. On 20002 it opens account
 * verification. Any other code reports failure and shows the server message. reportRemoveResult
 * builds the trace event that each branch sends.
 */
package com.evmerel.account.feature.family.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import app.account.view.AccountView;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.ui.RemoveChildStateActivity;
import com.vivo.ic.VLog;
import app.ui.listeners.BasePresenter;
import app.switchui.CommonUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;

import okhttp3.Call;
import okhttp3.Response;

import java.util.HashMap;

/**
 * Presenter for the remove-child screen. `activity` is cleared in initViewIfPresent, so every network
 * callback checks it before touching the UI.
 */
public final class RemoveChildStatePresenter extends BasePresenter {

    public ReportHelper reporter;
    public RemoveChildStateActivity activity;
    /**
     * Passed with the report parameters to a helper in reportRemoveResult.
     */
    public int roleType;

    /**
     * openId is sent as targetOpenid. The request runs asynchronously, and every result arrives
     * through the callback below.
     */
    public final void removeFamilyMember(String openId) {
        VLog.i("RemoveChildStatePresenter", "----------removeFamilyMem------------");
        HashMap<String, String> params = new HashMap<>();
        params.put("targetOpenid", openId);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.service.example/usrprd/v5/family/remove", params, new CallBack<DataRsp<Object>>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                // A failure is only logged, and only while the screen is attached; nothing is
                // shown and no report is sent.
                if (activity == null) {
                    return;
                }
                VLog.e("RemoveChildStatePresenter", "removeFamilyMem failure", exception);
            }

            @Override
            public void onResponse(Response response, String string, DataRsp<Object> dataRsp) {
                // A detached screen or a null response ends the callback with no effect.
                if (activity != null && dataRsp != null) {
                    CommonUtils.logByMode("RemoveChildStatePresenter", "removeFamilyMem response");
                    int code = dataRsp.getCode();
                    if (code == 0) {
                        reportRemoveResult(0, true);
                        if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                            activity.showResultCode(0, dataRsp.getMsg());
                        }
                        RemoveChildStateActivity removeActivity = activity;
                        // Space deletion runs only when the screen set isDeleteSpace and has a
                        // spaceId. spaceId must be a decimal integer string, because it is parsed
                        // for the local user removal.
                        if (removeActivity.isDeleteSpace && !TextUtils.isEmpty(removeActivity.spaceId)) {
                            UserManagerHelper.getInstance().removeUser(Integer.parseInt(removeActivity.spaceId));
                            String targetOpenId = removeActivity.queryOpenid;
                            String spaceId = removeActivity.spaceId;
                            // also delete the child's space on the server
                            VLog.i("RemoveChildStatePresenter", "requestDeleteKidSpace start");
                            HashMap<String, String> spaceParams = new HashMap<>();
                            spaceParams.put("targetOpenid", targetOpenId);
                            // The response body of the space request is ignored, and a failure is
                            // only logged.
                            RequestTextHelpers.putTwoAndGetHttp(spaceParams, "spaceId", spaceId, "operateType", "0")
                                    .submitAsync(Method.POST, "https://usrsys.service.example/usrprd/v5/family/space", spaceParams,
                                    new CallBack<String>() {
                                @Override
                                public void onFailure(Call spaceCall, Exception spaceException) {
                                    VLog.e("RemoveChildStatePresenter", "", spaceException);
                                }

                                @Override
                                public void onResponse(Response spaceResponse, String spaceString, String result) {
                                }
                            }, false);
                        }
                        // The screen finishes right after the space request starts, so that
                        // request's outcome never reaches the UI.
                        removeActivity.setResult(Activity.RESULT_OK);
                        removeActivity.finish();
                    } else if (code == 20002) {
                        reportRemoveResult(dataRsp.getCode(), false);
                        // Verification opens with request code 100.
                        AccountVerifyNavigator.openAccountVerify(activity, 100);
                    } else {
                        reportRemoveResult(dataRsp.getCode(), false);
                        if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                            activity.showResultCode(0, dataRsp.getMsg());
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Does nothing without an activity, because the common parameters come from it. issuc is "1"
     * on success and "2" otherwise. reason is the string "null" on success and the result code
     * otherwise; for example, code 20002 gives issuc "2" and reason "20002".
     */
    public final void reportRemoveResult(int resultCode, boolean isSuc) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            androidx.appcompat.widget.RequestParamTextHelpers.putTwo(roleType, params, "role", "child_space", "1");
            params.put("issuc", !isSuc ? "2" : "1");
            MapUtils.putToMap("reason", isSuc ? "null" : String.valueOf(resultCode), params);
            reporter.reportTraceEvent(true, ReportConstants.REMOVE_KID_CONFIRM_CLICK, params);
        }
    }

    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
    }
}
