/*
 * Presenter for the choose-login screen that reports button clicks and third-party authorization
 * results. Each report gathers parameters from the attached LoginChooseActivity and sends them
 * through the reporter field, so both fields must be set from outside before a report is made.
 * Authorization errors go through the same report as a failed authorization.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import com.evmerel.account.feature.login.mvp.BaseAuthLoginContract;
import com.evmerel.account.feature.login.ui.LoginChooseActivity;

import java.util.HashMap;

import account.login.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import account.login.helper.LoginUtils;
import app.account.view.AccountView;

public final class LoginChoosePresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {

    /**
     * Cleared by initViewIfPresent; each method checks it for null and skips activity-based work
     * once it is gone.
     */
    public LoginChooseActivity loginChooseActivity;

    public ReportHelper reporter;

    public LoginChoosePresenter(ExtendedLoginView view) {
        super(view);
    }

    /**
     * 登录回调
     */
    @Override
    public void onLoginResult(boolean isSuccess, DataRsp<AccountInfoEx> result, String error) {

    }

    /**
     * 第三方授权失败上报
     */
    @Override
    public void onAuthError(String result) {
        // Always reported as unsuccessful, with the error text as the reason.
        reportWechatLogin(result, false);
    }

    /**
     * 添加一键登录支持情况及SIM信息上报参数
     */
    public void addReportParams(HashMap<String, String> params) {
        // Without an activity the one-key support flag is left out, but the SIM parameters are
        // still added.
        if (loginChooseActivity != null) {
            params.put("onekey_support", String.valueOf(LoginUtils.checkOneKeyLoginSupport(loginChooseActivity.loginPkgName, loginChooseActivity.fromDetail, loginChooseActivity.loginType, false)));
        }
        params.putAll(LoginUtils.getSimEventParams());
    }

    /**
     * 按钮click上报
     */
    public void reportButtonClick(int buttonType) {
        if (loginChooseActivity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("button_name", String.valueOf(buttonType));
        // reporter must be non-null here, since it is used without a check.
        reporter.reportVCodeEvent(ReportVCodeConstants.CHOOSE_LOGIN_BTN_CLICK, loginChooseActivity.loginPkgName, params);
    }

    /**
     * 微信登录点击结果上报
     */
    public void reportWechatLogin(String result, boolean isOauthSuccess) {
        BaseLoginActivity loginActivity = loginChooseActivity;
        if (loginActivity != null) {
            HashMap<String, String> map = loginActivity.getCommonParams();
            // "1" marks a successful authorization and "2" a failure.
            map.put("issuc", isOauthSuccess ? "1" : "2");
            // An empty or null reason is sent as the literal string "null", so the reason key is
            // always present.
            if (!TextUtils.isEmpty(result)) {
                map.put("reason", result);
            } else {
                map.put("reason", "null");
            }
            addReportParams(map);
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.LOGIN_CHOOSE_WECHAT_CLICK, map);
        }
    }

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // Drops the activity reference after the base class handles the view, so later callbacks
        // see null and return early.
        loginChooseActivity = null;
    }

}
