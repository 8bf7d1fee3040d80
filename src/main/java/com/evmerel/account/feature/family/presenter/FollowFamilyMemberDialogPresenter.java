/*
 * Sends a follow-authorization request for the members checked in the follow-family dialog and
 * reports the dialog's button clicks. applyFollowAuth shows the send button's spinner and posts
 * the checked members' openids. When the answer arrives it hides the spinner, then either closes
 * the dialog through its listener or shows the server message on the host.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;

import collection.CollectionUtils;
import family.dialog.FollowFamilyMemberDialog;
import app.account.ui.BaseLoginActivity;
import app.contract.BaseHolder;
import app.report.ReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.Response;

public final class FollowFamilyMemberDialogPresenter extends BaseHolder {
    public FollowFamilyMemberDialog viewHolder;
    public ReportHelper reportHelper;

    public final void applyFollowAuth(ArrayList<FollowableListRspBean.FollowableListItem> arrayList) {
        // A null or empty list returns before the spinner appears, so nothing needs hiding.
        if (CollectionUtils.isEmpty(arrayList)) {
            return;
        }
        ProgressBarAnimButton progressBarAnimButton = this.viewHolder.sendRequestButton;
        if (progressBarAnimButton != null) {
            progressBarAnimButton.progressBar.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jSONArray = new JSONArray();
        Iterator<FollowableListRspBean.FollowableListItem> it = arrayList.iterator();
        while (it.hasNext()) {
            FollowableListRspBean.FollowableListItem next = it.next();
            // Unchecked, null and openid-less items are skipped; if none remain, the request still
            // goes out with an empty array "[]".
            if (next != null && next.mIsChecked && !TextUtils.isEmpty(next.mOpenid)) {
                jSONArray.put(next.mOpenid);
            }
        }
        // The array is sent as one JSON string parameter, for example ["a","b"] for two checked
        // members.
        hashMap.put("authorizerOpenids", jSONArray.toString());
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/security/auth/applyAuth", hashMap, new CallBack<DataRsp<Object>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request only clears the spinner; the dialog stays open.
                hideSendProgress();
            }

            @Override
            public void onResponse(Response response, String rsp, DataRsp<Object> data) {
                hideSendProgress();
                FollowFamilyMemberDialog dialog = viewHolder;
                // The spinner is cleared first on every response path, even when the dialog is
                // gone or the body is null.
                if (dialog == null || data == null) {
                    return;
                }
                if (data.getCode() == 0) {
                    // The host reloads its follow list (MyFollowFragment.onCancel) and the dialog closes.
                    if (dialog.listener != null) {
                        dialog.listener.onCancel();
                    }
                    dialog.dismiss();
                } else if (dialog.host != null) {
                    // Any non-zero code keeps the dialog open and shows the server message through
                    // the host.
                    dialog.host.showResultCode(0, data.getMsg());
                }
            }
        }, false);
    }

    /** Hides the send button's spinner once the follow request has answered. */
    public final void hideSendProgress() {
        ProgressBarAnimButton button = viewHolder != null ? viewHolder.sendRequestButton : null;
        if (button != null) {
            button.progressBar.setVisibility(View.GONE);
        }
    }

    public final void reportFollowDialogClick(BaseLoginActivity baseLoginActivity, boolean confirmed) {
        if (baseLoginActivity != null) {
            HashMap<String, String> params = baseLoginActivity.getCommonParams();
            // "1" records the confirm button and "2" any other choice; with no activity, nothing
            // is reported.
            CommonUtils.putToMap("attention_family", confirmed ? "1" : "2", params);
            ReportConstants reportConstants = ReportConstants.FOLLOW_FAMILY_DIALOG_BTN_CLICK;
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
    }
}
