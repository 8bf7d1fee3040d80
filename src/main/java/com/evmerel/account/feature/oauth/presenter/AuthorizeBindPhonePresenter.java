/*
 * Drives phone binding during OAuth against two endpoints: sendVerifyCode posts the phone number
 * and area code and stores the randomNum from the reply, and verifyCode posts that randomNum with
 * the user's code. The calls must run in that order, since verifyCode sends whatever randomNum
 * holds, which is null before any send-code reply. Results go to the attached activity, and
 * failures show its dialog and dismiss its loading; send-code network failures are also reported
 * as trace events.
 */
package com.evmerel.account.feature.oauth.presenter;

import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import app.report.ReportHelper;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.feature.oauth.activity.AuthorizeBindPhoneActivity;
import com.vivo.ic.VLog;

import json.JsonUtils;

import logging.LogUtils;

import app.ui.listeners.BasePresenter;

import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class AuthorizeBindPhonePresenter extends BasePresenter {
    /**
     * Every use checks for null, so with no activity attached requests still run but their results
     * are dropped.
     */
    public AuthorizeBindPhoneActivity activity;
    public ReportHelper reporter;
    /**
     * Written only by a send-code reply that has a data object; otherwise it keeps its previous
     * value.
     */
    public String randomNum;

    public final void sendVerifyCode(String phone, String areaCode, String sliderToken, String constID, String appid) {
        // Resets the activity's account name to empty before each send.
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        HashMap<String, String> map = CommonUtils.newHashMap("account", phone, "caller", "2");
        // Removes every plus sign, so "+86" is sent as "86" and "86" stays as it is.
        map.put("areaCode", areaCode.contains("+") ? areaCode.replace("+", "") : areaCode);
        map.put("bizFrom", "oauth");
        // A null or empty slider token leaves out the ticket key entirely.
        if (!TextUtils.isEmpty(sliderToken)) {
            map.put("ticket", sliderToken);
        }
        RequestTextHelpers.putTwoAndGetHttp(map, "constID", constID, "sliderVersionType", "2").submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/security/bind/sendCode", map, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                if (AuthorizeBindPhonePresenter.this.activity != null) {
                    AuthorizeBindPhonePresenter.this.activity.showDialog();
                    AuthorizeBindPhonePresenter.this.activity.dismissLoading();
                }
                // Only this network-failure path reports; the response path never calls
                // reportSendCodeResult.
                AuthorizeBindPhonePresenter.this.reportSendCodeResult("net err", appid, false);
                VLog.e("AuthorizeBindPhonePresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String data, String dataRsp) {
                LogUtils.logByMode("AuthorizeBindPhonePresenter", "getCode response");
                // With no activity the whole reply is skipped, so randomNum is not stored either.
                if (AuthorizeBindPhonePresenter.this.activity != null) {
                    try {
                        // Malformed or null body text throws here and falls to the catch, which
                        // shows the dialog instead of handling the result.
                        JSONObject json = new JSONObject(dataRsp);
                        int code = JsonUtils.getJsonInt("code", json);
                        String msg = JsonUtils.getJsonString("msg", json);
                        JSONObject data3 = JsonUtils.getJsonObject("data", json);
                        if (data3 != null) {
                            AuthorizeBindPhonePresenter.this.randomNum = JsonUtils.getJsonString("randomNum", data3);
                        }
                        // Called even when data3 is null, so the activity then receives a null
                        // data object along with the code and message.
                        AuthorizeBindPhonePresenter.this.activity.handleVerifyResult(msg, data3, code);
                    } catch (Exception e) {
                        AuthorizeBindPhonePresenter.this.activity.showDialog();
                        AuthorizeBindPhonePresenter.this.activity.dismissLoading();
                        VLog.e("AuthorizeBindPhonePresenter", "", e);
                    }
                }
            }
        }, false);
    }

    public final void verifyCode(String code) {
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null) {
            baseDialogActivity.setAccountName("");
        }
        HashMap<String, String> map = new HashMap<>();
        // Null unless a send-code reply stored one; HashMap accepts null as a value.
        map.put("randomNum", this.randomNum);
        map.put("verifyCode", code);
        RequestTextHelpers.putTwoAndGetHttp(map, "caller", "2", "bizFrom", "oauth").submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/security/bind/verifyCode", map, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                if (AuthorizeBindPhonePresenter.this.activity != null) {
                    AuthorizeBindPhonePresenter.this.activity.showDialog();
                    AuthorizeBindPhonePresenter.this.activity.dismissLoading();
                }
                VLog.e("AuthorizeBindPhonePresenter", "commiteVercode err: ", exc);
            }

            @Override
            public void onResponse(Response response, String data, DataRsp<AccountInfoEx> dataRsp) {
                LogUtils.logByMode("AuthorizeBindPhonePresenter", "commiteVercode onResponse");
                try {
                    // A null dataRsp throws here, so handleBindResult is never
                    // called.
                    int code = dataRsp.getCode();
                    String msg = dataRsp.getMsg();
                    // code and msg are read before the activity check, so a null activity with a
                    // null dataRsp still ends in the catch, where nothing is shown.
                    if (AuthorizeBindPhonePresenter.this.activity != null) {
                        AuthorizeBindPhonePresenter.this.activity.handleBindResult(code, dataRsp.mData, msg);
                    }
                } catch (Exception e) {
                    if (AuthorizeBindPhonePresenter.this.activity != null) {
                        AuthorizeBindPhonePresenter.this.activity.showDialog();
                        AuthorizeBindPhonePresenter.this.activity.dismissLoading();
                    }
                    VLog.e("AuthorizeBindPhonePresenter", "", e);
                }
            }
        }, false);
    }

    /**
     * Builds a send-code trace event from the activity's common params; for example ("net err",
     * appid, false) gives issuc "2" and reason "net err", while any success gives issuc "1" and
     * reason "null" as text. Nothing is sent without an activity.
     */
    public final void reportSendCodeResult(String errorMsg, String appid, boolean b_issuc) {
        if (this.activity != null) {
            HashMap<String, String> params = this.activity.getCommonParams();
            String isClick = "1";
            String s_isClick = b_issuc ? isClick : "2";
            params.put("issuc", s_isClick);
            params.put("app_id", appid);
            if (b_issuc || TextUtils.isEmpty(errorMsg)) {
                params.put("reason", "null");
            } else {
                params.put("reason", errorMsg);
            }
            // widget_state is "1" whatever the outcome.
            CommonUtils.putToMap("widget_state", isClick, params);
            ReportConstants reporterConstants = ReportConstants.OAUTH_BIND_PHONE_SEND_CODE;
            ReportHelper.reportTraceEvent(true, reporterConstants, params);
        }
    }
}
