/*
 * Completes SMS login or registration after a password has been chosen. loginBySms posts the
 * phone, password parameters, code and random numbers. On code 0 it stores the token, saves the
 * phone to login history, announces the login, and then either fetches business config or starts
 * the post-login activities. reportRegisterResult sends a trace event for each reply except a null
 * body, and a result event on success. fetchBizConfig shows the account-info guide with the
 * returned config or null. Each step that touches the screen is skipped while activity is null.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;

import account.login2.LoginStateManager;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 免密登录 短信注册功能的 密码设置页面 Presenter
 */
public final class SetPwdMsgRegisterPresenter extends BasePresenter {
    /**
     * Null means no screen is attached; the callbacks and reportRegisterResult check it before
     * using it.
     */
    public SetPwdMsgRegisterActivity activity;
    // 鉴权app传过来的参数，
    public String authAppRandomNum;
    /**
     * Used without a null check whenever an activity is present, so it must be set before a result
     * can be reported.
     */
    public ReportHelper reporter;

    /**
     * 短信注册 or 登录
     */
    public final void loginBySms(String account, String regionCode, String messageId, String randomNum, String newPassword) {
        // The account name is cleared before sending, so the screen holds none while the request
        // runs.
        if (activity != null) {
            activity.setAccountName(null);
        }

        HashMap<String, String> inparams = new HashMap<String, String>();
        inparams.put("phone", account);

        CommonParamsPassWordImpl commonParamsPassWordImpl = CommonParamsPassWordImpl.getInstance();
        commonParamsPassWordImpl.addCommonParams(newPassword, inparams);
        // randomNum and messageId are sent under the keys "randomNum" and "code", and are put even
        // when empty.
        inparams.put("randomNum", randomNum);
        inparams.put("code", messageId);
        inparams.put("areaCode", regionCode);
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        // regionCode is fixed to "CN", while areaCode carries the caller's regionCode argument.
        inparams.put("regionCode", "CN");

        if (activity != null) {
            inparams = (HashMap<String, String>) activity.buildRequest(inparams);
            // bizCode is put after buildRequest, so it stays in the final map; it is added only
            // when mAuthAppType is 18.
            if (18 == activity.mAuthAppType) {
                inparams.put("bizCode", "BC0126");
            }
        }

        String randomNum2 = authAppRandomNum;
        // The same emptiness test on authAppRandomNum also sets register_type in the report.
        if (!TextUtils.isEmpty(randomNum2)) {
            inparams.put("authAppRandomNum", randomNum2);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/smsLogin/p3", inparams,
                new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception exception) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                    // A transport failure is reported with the fixed reason "1".
                    reportRegisterResult(String.valueOf(1), false);
                }
            }

            @Override
            public void onResponse(Response response, String responseTime, DataRsp<AccountInfoEx> basicResponse) {
                if (activity != null) {
                    activity.showDialog();
                }
                // A null body returns before any report, leaving the dialog shown.
                if (basicResponse == null) {
                    return;
                }
                AccountInfoEx userInfo = basicResponse.mData;

                int retcode = basicResponse.getCode();
                String message = basicResponse.getMsg();
                String reason = null;
                boolean isSuccess = false;
                if (retcode != 0) {
                    if (activity != null) {
                        activity.showResultCode(0, message);
                    }
                } else {
                    if (activity != null) {
                        // A zero code with null data skips all login work but still shows the
                        // message and is reported as success, because isSuccess depends only on
                        // the code.
                        if (null != userInfo) {
                            // The token is stored only when non-empty, with the activity's
                            // accountType as the first argument.
                            if (!TextUtils.isEmpty(userInfo.getVivotoken())) {
                                LoginStateManager loginStateManager = LoginStateManager.getInstance();
                                loginStateManager.updatePassword(activity.accountType, userInfo.getVivotoken());
                            }
//                            保存手机号码到历史记录
                            if (!TextUtils.isEmpty(activity.mRegionPhoneCode)) {
                                LoginHistoryManager.getInstance().addHistoryByType(
                                        2, new AccountHistoryBean(activity.mAccount, activity.mRegionPhoneCode));
                                LoginHistoryManager.getInstance().addHistoryByType(
                                        3, new AccountHistoryBean(activity.mAccount, activity.mRegionPhoneCode));
                            }
                            // The config fetch runs when the improve-info check passes and the
                            // page came from LoginMsgCodeActivity, or else when mAuthAppType is
                            // 18. Every other case starts the post-login activities, and
                            // onUserLogin is called on all three paths.
                            if (FunctionUtils.shouldImproveUserInfo() && "LoginMsgCodeActivity".equals(activity.mPageFrom)) {
                                LoginStateManager loginStateManager = LoginStateManager.getInstance();
                                loginStateManager.onUserLogin(-1, userInfo, activity.fromContext,
                                        activity.loginPkgName, activity.fromDetail, false, 3001,
                                        userInfo.getPhoneNum());
                                activity.setAccountName(null);
                                // The config request goes through the activity's presenter, and
                                // the account name is cleared just before it.
                                activity.mPresenter.fetchBizConfig();
                            } else {
                                LoginStateManager loginStateManager = LoginStateManager.getInstance();
                                loginStateManager.onUserLogin(-1, userInfo, activity.fromContext,
                                        activity.loginPkgName, activity.fromDetail, false, 3001,
                                        userInfo.getPhoneNum());
                                if (18 == activity.mAuthAppType) {
                                    activity.setAccountName(null);
                                    activity.mPresenter.fetchBizConfig();
                                } else {
                                    LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                                }
                            }
                        }
                        activity.showResultCode(0, message);
                    }
                }
                if (activity != null) {
                    // On success reason stays null, so the report carries "null". For example,
                    // code 7 gives issuc "2" and reason "7".
                    isSuccess = retcode == 0;
                    reportRegisterResult(retcode != 0 ? String.valueOf(retcode) : reason, isSuccess);
                }
            }
        }, false);
    }

    /**
     * Fills the activity's common params: issuc is "1" or "2", and reason falls back to "null"
     * when empty. register_type is "2" only when authAppRandomNum is set, and page_from is always
     * "2". The result event with loginPkgName is sent only on success.
     */
    public final void reportRegisterResult(String reason, boolean isSuccess) {
        if (activity != null) {
            HashMap<String, String> inparams = activity.getCommonParams();
            if (isSuccess) {
                inparams.put("issuc", "1");
            } else {
                inparams.put("issuc", "2");
            }
            if (!TextUtils.isEmpty(reason)) {
                inparams.put("reason", reason);
            } else {
                inparams.put("reason", "null");
            }
            if (TextUtils.isEmpty(authAppRandomNum)) {
                inparams.put("register_type", "1");
            } else {
                inparams.put("register_type", "2");
            }
            CommonUtils.putToMap("page_from", "2", inparams);
            reporter.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_CLICK_REGISTER_BTN, inparams);
            if (isSuccess) {
                reporter.reportVCodeEvent(ReportVCodeConstants.SETUP_MSG_SET_PASSWORD_LOGIN_RESULT, activity.loginPkgName, inparams);
            }
        }
    }

    /**
     * Requests business config. Once the activity exists, every reply ends in
     * showAccountInfoGuide, which receives data only for code 0 with a body.
     */
    public final void fetchBizConfig() {
        HashMap<String, String> params = new HashMap<>();
        if (activity != null) {
            params = (HashMap<String, String>) activity.buildRequest(params);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://accountinfo.example/userplatform/getBizConfig", params,
                new CallBack<DataRsp<AccountInfoGuideBean>>() {

            @Override
            public void onFailure(Call call, Exception exception) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String responseTime, DataRsp<AccountInfoGuideBean> basicResponse) {
                // A detached activity returns before showDialog, so nothing on screen changes.
                if (activity == null) {
                    return;
                }
                activity.showDialog();
                if (basicResponse == null) {
                    activity.showAccountInfoGuide(null);
                    return;
                }

                if (basicResponse.getCode() == 0 && basicResponse.mData != null) {
                    activity.showAccountInfoGuide(basicResponse.mData);
                } else {
                    activity.showAccountInfoGuide(null);
                }
            }
        }, false);
    }
}
