/*
 * Drives the detail screen of an OAuth-authorized app: loading its granted scopes and revoking its
 * authorization, each through an asynchronous POST keyed by client id. Neither request keeps a
 * handle, so callbacks instead check that the activity field is still set. A 20002 reply in either
 * request sends the user to account verification, with request code 101 for detail and 102 for
 * removal. The removal outcome is traced through reportDeleteDialogYes whenever a reply parses
 * while the activity is attached.
 */
package com.evmerel.account.feature.security.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.OauthAppDetailRspBean;
import com.evmerel.account.feature.security.ui.AccountOauthAppDetailActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

import logging.LogUtils;

import app.ui.listeners.BasePresenter;

import app.navigation.AccountVerifyNavigator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import app.report.ReportHelper;

public class AccountOauthAppDetailPresenter extends BasePresenter {
    private static final String TAG = "AccountOauthAppDetailPresenter";

    /**
     * View this presenter drives; null makes the callbacks skip all UI work.
     */
    public AccountOauthAppDetailActivity activity;

    /**
     * Must be set before reportDeleteDialogYes runs with an attached activity, since it is called
     * there without a null check.
     */
    public ReportHelper reporter;

    /**
     * Reports only while an activity is attached. Code 0 maps to issuc 1 and any other code maps
     * to 2, so a 20002 reply reports 2; the client id and the server message ride along.
     */
    public void reportDeleteDialogYes(int retCode, String clientId, String reason) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("widget_bs", clientId);
            if (retCode == 0) {
                params.put("issuc", "1");
            } else {
                params.put("issuc", "2");
            }
            CommonUtils.putToMap("reason", reason, params);
            reporter.reportTraceEvent(true,
                    ReportConstants.OAUTH_DELE_DIALOG_YES_CLICK, params);
        }
    }

    /**
     * Loads the app's granted scopes, and the server reply decides among rendering them, opening
     * verification and showing an error message.
     */
    public void requestAppDetail(String clientId) {
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("clientId", clientId);
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/oauth/detail", params, new CallBack<DataRsp<OauthAppDetailRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed request only hides the loading indicator.
                        VLog.e(TAG, "requestAppDetail failure", e);
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Response call, String responeString,
                                           DataRsp<OauthAppDetailRspBean> responeBean) {
                        // A detached view or a null body ends handling without hiding the loading
                        // indicator.
                        if (activity == null || responeBean == null) {
                            LogUtils.logByMode(TAG, "onResponse nll");
                            return;
                        }
                        int code = responeBean.getCode();
                        String msg = responeBean.getMsg();
                        OauthAppDetailRspBean data = responeBean.mData;
                        switch (code) {
                            // Success adds one inflated row per scope to scopeContentLayout, so
                            // three scopes give three rows; null data or empty scopes add none.
                            case 0:
                                if (data != null) {
                                    List<String> scopes = data.getScopes();
                                    if (scopes != null && !scopes.isEmpty()) {
                                        for (String scope : scopes) {
                                            View view = LayoutInflater.from(activity)
                                                    .inflate(R.layout.oauth_scope_content_layout, null);
                                            ((TextView) view.findViewById(R.id.scope_content)).setText(scope);
                                            activity.scopeContentLayout.addView(view);
                                        }
                                    }
                                }
                                break;
                            case 20002:
                                AccountVerifyNavigator.openAccountVerify(activity, 101);
                                break;
                            // Any other code shows the server message if one came back.
                            default:
                                if (!TextUtils.isEmpty(msg) && activity != null) {
                                    activity.showResultCode(0, msg);
                                }
                                break;
                        }
                    }
                }, false);
    }

    /**
     * Revokes the app's authorization; the reply arrives as a raw string rather than a typed bean.
     */
    public void removeOauthApp(String clientId) {
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("clientId", clientId);
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/oauth/remove", params, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        VLog.e(TAG, "", e);
                    }

                    @Override
                    public void onResponse(Response call, String responeString, String result) {
                        // Checked first because the success branch uses the activity's client id
                        // and finishes the activity.
                        if (activity == null) {
                            LogUtils.logByMode(TAG, "view is null");
                            return;
                        }
                        try {
                            // The raw body is parsed here. optInt yields 0 when code is absent,
                            // which selects the success branch, and parse errors go to the catch
                            // below without a report.
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            switch (code) {
                                // Success returns the removed client id to the caller with
                                // RESULT_OK and closes the screen.
                                case 0:
                                    if (!TextUtils.isEmpty(msg) && activity != null) {
                                        activity.showResultCode(0, msg);
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("clientId", activity.clientId);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                    break;
                                case 20002:
                                    AccountVerifyNavigator.openAccountVerify(activity, 102);
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(msg) && activity != null) {
                                        activity.showResultCode(0, msg);
                                    }
                                    break;
                            }
                            // Runs for every parsed code, including after finish on success, since
                            // the activity field stays set.
                            reportDeleteDialogYes(code, clientId, msg);
                        } catch (Exception e) {
                            VLog.e(TAG, "remove failure", e);
                        }
                    }
                }, false);
    }
}
