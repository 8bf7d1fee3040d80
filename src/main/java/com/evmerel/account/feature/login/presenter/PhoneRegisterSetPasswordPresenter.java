/*
 * Drives the set-password step of phone registration. registerUnbind and commitPassword each build
 * a POST form from the entered account, password and random number, and fetchBizConfig starts from
 * an empty map. Each request passes its map through the activity's buildRequest when an activity
 * is attached, then submits it asynchronously. Every callback checks registerView first, and
 * initViewIfPresent clears it, so responses that arrive late change no screen. Code 0 hands the
 * data to onLoginSuccess; any other code shows the server message. Results go out as trace events
 * through reportRegisterResult or, for the unbind flow, reportSetPasswordResult; both copy the
 * activity's common params and need reportManager set.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import androidx.fragment.app.BuilderParamLogHelpers;

import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.feature.login.ui.PhoneRegisterSetPasswordActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Nothing in this class assigns reportManager or pageType. reportManager must be set before any
 * report runs, or the report call throws; pageType is only written into report params.
 */
public final class PhoneRegisterSetPasswordPresenter extends BasePresenter {
    public ReportHelper reportManager;
    public int pageType;
    public PhoneRegisterSetPasswordActivity registerView;

    /**
     * Puts into a new HashMap copy, so the map returned by getCommonParams stays unchanged. It
     * adds issuc 1 for success or 2 for failure, regtype 1, and the reason, and a null or empty
     * reason is sent as the text "null". Sends nothing when no activity is attached. Example: a
     * failure with code 5 sends issuc 2 and reason "5".
     */
    public final void reportRegisterResult(final String reason, final boolean success) {
        if (registerView != null) {
            HashMap<String, String> paramsHash = new HashMap<>(registerView.getCommonParams());
            paramsHash.put("issuc", success ? "1" : "2");
            paramsHash.put("regtype", "1");
            if(!TextUtils.isEmpty(reason)){
                paramsHash.put("reason", reason);
            } else {
                paramsHash.put("reason", "null");
            }

            // pageType goes in under page_type before the trace event. The vcode event on success
            // reuses this same map, so it carries every key set above.
            BuilderParamLogHelpers.putString(pageType, "page_type", paramsHash);
            reportManager.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_CLICK_REGISTER_BTN, paramsHash);
            if (success) {
                ReportHelper.reportVCodeEvent(ReportVCodeConstants.SETUP_REGISTER_SET_PASSWORD_LOGIN_RESULT, registerView.loginPkgName, paramsHash);
            }
        }
    }

    /**
     * After the base handling, clears registerView. Every callback and report in this class checks
     * that field for null, so requests still in flight finish without touching a screen, and
     * reportRegisterResult sends nothing.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        registerView = null;
    }

    /**
     * Submits the regUnbind registration. putParamIfNotEmpty leaves out an empty account, region
     * or area code. unbindFlow does not change the request; it only selects which report is sent
     * afterward.
     */
    public final void registerUnbind(final String account, final String areaCode, String regionCode, String password, String regRandomNum, final boolean unbindFlow) {
        HashMap<String, String> params = new HashMap<String, String>();
        UrlHelpers.putParamIfNotEmpty("account", account, params);
        UrlHelpers.putParamIfNotEmpty("regionCode", regionCode, params);
        UrlHelpers.putParamIfNotEmpty("areaCode", areaCode, params);
        // The bizCode and authAppRandomNum pair is added only when the activity holds a non-empty
        // authRandomNum. reportSetPasswordResult tests the same value to choose register_type 2
        // over 1.
        if (registerView != null && !TextUtils.isEmpty(registerView.authRandomNum)) {
            UrlHelpers.putParamIfNotEmpty("bizCode", registerView.bizCode, params);
            UrlHelpers.putParamIfNotEmpty("authAppRandomNum", registerView.authRandomNum, params);
        }
        // The password goes in through CommonParamsPassWordImpl, which decides its own keys.
        CommonParamsPassWordImpl.getInstance().addCommonParams(password, params);
        UrlHelpers.putParamIfNotEmpty("randomNum", regRandomNum, params);
        if (registerView != null) {
            // The map that buildRequest returns is the one submitted. With no activity attached,
            // the raw params are sent.
            params = (HashMap<String, String>) registerView.buildRequest(params);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/register/regUnbind", params, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure is reported with reason "1" and an empty openid. Without an
                // activity, nothing is shown and nothing is reported.
                if (registerView != null) {
                    registerView.showDialog();
                    registerView.dismissLoading();
                    reportSetPasswordResult(PhoneRegisterSetPasswordPresenter.this, unbindFlow, false, String.valueOf(1), "");
                }
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> rsp) {
                if (registerView != null) {
                    registerView.showDialog();
                }

                // A null body stops here after the dialog call, and no report is sent.
                if (rsp == null) {
                    return;
                }
                final int code = rsp.getCode();
                final String msg = rsp.getMsg();
                String openid = "";
                // openid stays "" unless the response data carries a non-empty one. It is passed
                // on for both success and failure.
                if (rsp.mData != null && !TextUtils.isEmpty(rsp.mData.getOpenid())) {
                    openid = rsp.mData.getOpenid();
                }
                switch (code) {
                    // Code 0 passes the account data to the activity and reports success with a
                    // null reason, which the report turns into "null".
                    case 0: {
                        if (registerView != null) {
                            registerView.onLoginSuccess(rsp.mData);
                        }
                        reportSetPasswordResult(PhoneRegisterSetPasswordPresenter.this, unbindFlow, true, null, openid);
                        break;
                    }
                    // Any other code shows the server message and uses the code itself as the
                    // reason. Example: code 5 gives reason "5".
                    default: {
                        if (registerView != null) {
                            registerView.showResultCode(0, msg);
                        }
                        reportSetPasswordResult(PhoneRegisterSetPasswordPresenter.this, unbindFlow, false, String.valueOf(code), openid);
                        break;
                    }
                }
            }
        }, false);
    }

    /**
     * When unbindFlow is false, defers to reportRegisterResult. Otherwise it builds its own copy
     * with issuc and reason, register_type 2 when authRandomNum is non-empty and 1 when empty,
     * page_from 1 and the given openid, then sends the set-password event. presenter must be
     * non-null and have reportManager set. Nothing is sent when the unbind flow has no activity
     * attached.
     */
    public static void reportSetPasswordResult(PhoneRegisterSetPasswordPresenter presenter, boolean unbindFlow, boolean isSuc, String reason, String openid) {
        if (unbindFlow) {
            if (presenter.registerView != null) {
                HashMap<String, String> paramsHash = new HashMap<>(presenter.registerView.getCommonParams());
                paramsHash.put("issuc", isSuc ? "1" : "2");
                if (!TextUtils.isEmpty(reason)) {
                    paramsHash.put("reason", reason);
                } else {
                    paramsHash.put("reason", "null");
                }
                if (TextUtils.isEmpty(presenter.registerView.authRandomNum)) {
                    paramsHash.put("register_type", "1");
                } else {
                    paramsHash.put("register_type", "2");
                }
                paramsHash.put("page_from", "1");
                paramsHash.put("openid", openid);
                ReportSingleton.getInstance();
                presenter.reportManager.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_CLICK_REGISTER_BTN, paramsHash);
                if (isSuc) {
                    ReportHelper.reportVCodeEvent(ReportVCodeConstants.SETUP_REGISTER_SET_PASSWORD_LOGIN_RESULT, presenter.registerView.loginPkgName, paramsHash);
                }
            }
        } else {
            presenter.reportRegisterResult(reason, isSuc);
        }

    }

    /**
     * Submits the plain registration and puts authRandomNum under randomNum. Unlike
     * registerUnbind, it adds no bizCode pair and reports only through reportRegisterResult, so no
     * openid or register_type is sent.
     */
    public final void commitPassword(String account, String authRandomNum, String password, String regionCode, String areaCode) {
        CommonUtils.logByMode("PhoneRegisterSetPasswordPresenter", "commitPassword");

        HashMap<String, String> params = new HashMap<String, String>();
        UrlHelpers.putParamIfNotEmpty("account", account, params);
        CommonParamsPassWordImpl.getInstance().addCommonParams(password, params);
        UrlHelpers.putParamIfNotEmpty("randomNum", authRandomNum, params);
        UrlHelpers.putParamIfNotEmpty("regionCode", regionCode, params);
        UrlHelpers.putParamIfNotEmpty("areaCode", areaCode, params);
        if (registerView != null) {
            params = (HashMap<String, String>) registerView.buildRequest(params);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/register/v6p3", params, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (registerView != null) {
                    registerView.showDialog();
                    registerView.dismissLoading();
                    reportRegisterResult(String.valueOf(1), false);
                }
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoEx> rsp) {
                if (registerView != null) {
                    registerView.showDialog();
                }

                if (rsp == null) {
                    return;
                }
                int code = rsp.getCode();
                String msg = rsp.getMsg();
                // Code 0 goes to onLoginSuccess and a success report. Any other code shows msg and
                // reports the code as the reason.
                if (code == 0) {
                    if (registerView != null) {
                        registerView.onLoginSuccess(rsp.mData);
                    }
                    reportRegisterResult(null, true);
                } else {
                    if (registerView != null) {
                        registerView.showResultCode(0, msg);
                    }
                    reportRegisterResult(String.valueOf(code), false);
                }
            }
        }, false);
    }

    /**
     * Requests the business config using only the params that buildRequest supplies.
     * onGuideReceived gets the data only for code 0 with non-null data, and null for a null body
     * or any other code, so the activity must accept null. A transport failure calls neither; only
     * showDialog and dismissLoading run.
     */
    public final void fetchBizConfig() {
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        if (registerView != null) {
            mRequestParams = (HashMap<String, String>) registerView.buildRequest(mRequestParams);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/getBizConfig", mRequestParams, new CallBack<DataRsp<AccountInfoGuideBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (registerView != null) {
                    registerView.showDialog();
                    registerView.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String stringResponse, DataRsp<AccountInfoGuideBean> rsp) {
                // Returns before any other step when detached, so no guide callback fires after
                // initViewIfPresent.
                if (registerView == null) return;
                registerView.showDialog();

                if (rsp == null) {
                    registerView.onGuideReceived(null);
                    return;
                }
                int code = rsp.getCode();
                if ((code == 0) && rsp.mData != null) {
                    registerView.onGuideReceived(rsp.mData);
                } else {
                    registerView.onGuideReceived(null);
                }
            }
        }, false);
    }

}
