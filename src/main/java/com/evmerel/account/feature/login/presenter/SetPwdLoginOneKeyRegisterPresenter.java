/*
 * Drives the password step of SMS registration. registerByPhone posts the password parameters and
 * the message id, moves the screen on when the code is 0, and reports the outcome through
 * reportCommitClick. fetchBizConfig separately loads business config and opens the register-login
 * screen with it. The pending register request is kept in registerCall so that initViewIfPresent
 * can cancel it when it clears the activity. Because every callback checks the activity first, the
 * screen receives no updates after that.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import app.ui.listeners.BasePresenter;
import account.login.BaseLoginActivity;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 短信注册页面 Presenter
 */
public final class SetPwdLoginOneKeyRegisterPresenter extends BasePresenter {
    /**
     * Null means no screen is attached; each callback and the report method check it before any
     * screen call.
     */
    public SetPwdLoginOneKeyRegisterActivity activity;
    /**
     * Holds only an unfinished register request, because both callbacks reset it to null.
     */
    public Future<Call> registerCall;
    /**
     * The fields degrade, messageId and pageFromFlag are copied into every commit-click report.
     */
    public String degrade;
    public String messageId;
    public boolean pageFromFlag;
    /**
     * Used without a null check whenever an activity is present, so it must be set before a report
     * can run.
     */
    public ReportHelper reporter;

    /**
     * Clears the activity and cancels any pending register request, so a late reply finds a null
     * activity and does nothing on screen.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(registerCall);
    }

    /**
     * 根据短信的方式注册
     *
     * @param password 新密码
     */
    public final void registerByPhone(final String messageId, String password) {
        // The password parameters and randomNum are added only when non-empty. The messageId
        // argument hides the field of the same name, and the reports use the field instead.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(password)) {
            CommonParamsPassWordImpl commonParamsPassWordImpl = CommonParamsPassWordImpl.getInstance();
            commonParamsPassWordImpl.addCommonParams(password, params);
        }
        if (!TextUtils.isEmpty(messageId)) {
            params.put("randomNum", messageId);
        }
        if (activity != null) {
            // buildRequest receives the filled map, and its result replaces the map as the request
            // body.
            params = (HashMap<String, String>) activity.buildRequest(params);
        }
        // The returned future is kept so that initViewIfPresent can cancel the call.
        registerCall = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.example/usrprd/v5/upSmsRegisterP2", params,
                new CallBack<DataRsp<Object>>() {

            @Override
            public void onFailure(Call call, Exception exception) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                registerCall = null;
            }

            @Override
            public void onResponse(Response response, String responseTime, DataRsp<Object> basicResponse) {
                // registerCall is cleared before the body is checked, so even a null body marks
                // the request finished.
                registerCall = null;
                if (basicResponse == null) {
                    return;
                }
                int retcode = basicResponse.getCode();
                String message = basicResponse.getMsg();
                // A non-zero code shows the server message and reports the code as the reason; for
                // example, code 5 is reported with issuc "2" and reason "5".
                if (retcode != 0) {
                    if (retcode == 14104) {
                        // 该错误码不提示也不上报
                        return;
                    }
                    if (activity != null) {
                        activity.showResultCode(0, message);
                        reportCommitClick(String.valueOf(retcode), degrade, false, SetPwdLoginOneKeyRegisterPresenter.this.messageId, SetPwdLoginOneKeyRegisterPresenter.this.pageFromFlag);
                    }
                } else {
                    if (activity != null) {
                        // On success the screen advances first, then shows the message, then
                        // reports success with a null reason.
                        activity.navigateNext();
                        activity.showResultCode(0, message);
                        reportCommitClick(null, degrade, true, SetPwdLoginOneKeyRegisterPresenter.this.messageId, SetPwdLoginOneKeyRegisterPresenter.this.pageFromFlag);
                    }
                }
            }
        }, false);
    }

    /**
     * Fills the activity's common params: issuc "1" with the literal reason "null" on success,
     * otherwise issuc "2" with the given reason. page_from is "1" when pageFromFlag is true and
     * "2" when it is false. Nothing is reported without an activity.
     */
    public final void reportCommitClick(String reason, String degrade, boolean isSuccess, String messageId, boolean pageFromFlag) {
        if (activity != null) {
            HashMap<String, String> inparams = ((BaseLoginActivity)activity).getCommonParams();
            if (isSuccess) {
                inparams.put("issuc", "1");
                inparams.put("reason", "null");
            } else {
                inparams.put("issuc", "2");
                inparams.put("reason", reason);
            }
            inparams.put("degrade", degrade);
            inparams.put("messageId", messageId);
            CommonUtils.putToMap("page_from", pageFromFlag ? "1" : "2", inparams);
            reporter.reportTraceEvent(true, ReportConstants.LOGIN_ONE_KEY_SET_PWD_COMMIT_CLICK, inparams);
        }
    }

    /**
     * Requests business config. Once the activity exists, every reply ends in
     * startRegisterLoginActivity, which receives data only for code 0 with a body.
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
                    // A failed request shows the dialog and hides loading but opens no screen.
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
                    activity.startRegisterLoginActivity(null);
                    return;
                }

                if (basicResponse.getCode() == 0 && basicResponse.mData != null) {
                    activity.startRegisterLoginActivity(basicResponse.mData);
                } else {
                    activity.startRegisterLoginActivity(null);
                }
            }
        }, false);
    }
}
