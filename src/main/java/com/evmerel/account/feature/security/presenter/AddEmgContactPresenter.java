/*
 * Binds an emergency contact through one of two requests, one for a logged-in user with a captcha
 * and one for a not-logged-in flow driven by a guide response. On success, each flow shows the
 * server message, sets RESULT_OK and finishes the activity. On a failure code, it puts the message
 * in the error tip and turns the phone divider red. Each outcome is reported as a trace event
 * built on the activity's common parameters. Because detachView clears activity, every callback
 * checks it for null, and both report methods skip reporting once it is gone.
 */
package com.evmerel.account.feature.security.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.ui.AddEmgContactActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.factory.AccountVerifyDialogFactory;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

import org.json.JSONObject;

public final class AddEmgContactPresenter extends BasePresenter {
    public AddEmgContactActivity activity;
    public ReportHelper reportHelper;

    
    /**
     * Clearing activity makes any callback that arrives later skip UI updates and reporting.
     */
    public final void detachView(AccountView view) {
        super.initViewIfPresent(view);
        this.activity = null;
    }
    /**
     * Sends phoneNum, areaCode, contactName and the captcha as randomNum. The bizType and
     * safetyLevel values are used only in the reports.
     */
    public final void bindDirectly(String contactName, String phoneAreaCode, String phoneNumer, String captcha, String bizType, String safetyLevel) {
        HashMap hashMap = CommonUtils.newHashMap("phoneNum", phoneNumer, "areaCode", phoneAreaCode);
        hashMap.put("contactName", contactName);
        hashMap.put("randomNum", captcha);
        // When attached, the activity's buildRequest result replaces the parameter map and, given
        // the cast, must be a HashMap.
        if (activity != null) {
            hashMap = (HashMap) activity.buildRequest(hashMap);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.account.example/usrprd/v5/emergencycontact/bind/binddirectly", hashMap, new CallBack<DataRsp<AccountInfoEx>>() {

            // In this flow a network failure sends no report, unlike the not-logged-in flow.
            public void onFailure(Call call, Exception e) {
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                }

            }
            public void onResponse(Response response, String body, DataRsp<AccountInfoEx> accountInfoExDataRsp) {
                // showDialog runs on every response, before the null check on the body.
                if (activity != null) {
                    activity.showDialog();
                }

                if (accountInfoExDataRsp == null) {
                    return;
                } else {
                    int code = accountInfoExDataRsp.getCode();

                    switch(code) {
                        case 0:
                            // An empty reason is recorded as the literal "null" by
                            // reportBindResult.
                            reportBindResult("", bizType, safetyLevel, true);
                            if (activity != null) {
                                activity.showResultCode(0, accountInfoExDataRsp.getMsg());
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                            break;
                        case 20002:
                            reportBindResult(String.valueOf(code), bizType, safetyLevel, false);
                            if (activity != null) {
                                // This code opens account verification with request code 2 after
                                // reporting the code as the failure reason.
                                AccountVerifyNavigator.openAccountVerify(activity, 2);
                            }
                            break;
                        default:
                            reportBindResult(String.valueOf(code), bizType, safetyLevel, false);
                            if (activity != null) {
                                // Any other code shows the server message under the phone field
                                // and reports the code as the reason.
                                activity.errorTips.setText(accountInfoExDataRsp.getMsg());
                                activity.errorTips.setVisibility(View.VISIBLE);
                                activity.phoneDividerLine.setColorWhiteToRed(true);
                            }
                    }

                }
            }

        }, false);
    }

    /**
     * Returns without any request or report when guideBean is null, since both completeRandomNum
     * and the report's guide source come from it. The callback receives the raw body as a String
     * and parses the JSON itself.
     */
    public final void bindDirectlyNotLogin(String contactName, String phoneAreaCode, String phoneNumber, BindSecurityGuideRspBean guideBean) {
        if (guideBean == null) {
            return;
        }
        HashMap hashMap = CommonUtils.newHashMap("phoneNum", phoneNumber, "areaCode", phoneAreaCode);
        hashMap.put("contactName", contactName);
        hashMap.put("completeRandomNum", guideBean.getCompleteRandomNum());
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://api.account.example/usrprd/v5/common/emergencycontact/binddirectNotLogin", hashMap, new CallBack<String>() {
            public void onFailure(Call call, Exception e) {
                if (AddEmgContactPresenter.this.activity != null) {
                    AddEmgContactPresenter.this.activity.showDialog();
                    AddEmgContactPresenter.this.activity.dismissLoading();
                }

                // A network failure is reported with the reason "net err".
                reportGuideResult(false, "net err", guideBean);
            }

            public void onResponse(Response response, String s, String body) {
                if (AddEmgContactPresenter.this.activity != null) {
                    AddEmgContactPresenter.this.activity.showDialog();
                }

                try {
                    // Any exception here, including malformed JSON, is also reported as "net err"
                    // and logged.
                    JSONObject jsonObject = new JSONObject(body);
                    int code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
                    String msg = AccountVerifyDialogFactory.getJsonString("msg", jsonObject);
                    if (code == 0) {
                        if (AddEmgContactPresenter.this.activity != null) {
                            AddEmgContactPresenter.this.activity.showResultCode(0, msg);
                            AddEmgContactPresenter.this.activity.setResult(Activity.RESULT_OK);
                            AddEmgContactPresenter.this.activity.finish();
                        }

                        reportGuideResult(true, "", guideBean);
                    } else {
                        if (AddEmgContactPresenter.this.activity != null) {
                            AddEmgContactPresenter.this.activity.errorTips.setText(msg);
                            AddEmgContactPresenter.this.activity.errorTips.setVisibility(View.VISIBLE);
                            AddEmgContactPresenter.this.activity.phoneDividerLine.setColorWhiteToRed(true);
                        }

                        reportGuideResult(false, String.valueOf(code), guideBean);
                    }
                } catch (Exception e) {
                    reportGuideResult(false, "net err", guideBean);
                    VLog.e("AddEmgContactPresenter", "", e);
                }

            }
        }, false);
    }

    /**
     * Records issuc as "1" for success and "2" for failure, and writes an empty or null reason as
     * "null". For example, reason "20002" with isSuccess false gives issuc 2 and reason 20002.
     * safetyLevel is added only when it is non-empty. Nothing is reported while the activity is
     * detached.
     */
    public final void reportBindResult(String reason, String widgetBs, String mSafetyLevel, boolean isSuccess) {
        if (this.activity != null) {
            HashMap<String, String> hashMap = activity.getCommonParams();
            hashMap.put("issuc", isSuccess ? "1" : "2");
            if (!TextUtils.isEmpty(reason)) {
                hashMap.put("reason", reason);
            } else {
                hashMap.put("reason", "null");
            }

            hashMap.put("widget_state", widgetBs);
            if (!TextUtils.isEmpty(mSafetyLevel)) {
                hashMap.put("safetyLevel", mSafetyLevel);
            }

            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true, ReportConstants.ADD_EMG_CONTACT_CONFIRM_BTN_CLICK,
                    hashMap);
        }

    }

    public final void reportGuideResult(boolean success, String reason, BindSecurityGuideRspBean bean) {
        if (this.activity != null && bean != null) {
            HashMap<String, String> hashMap = this.activity.getCommonParams();
            // The infor_bind value is fixed at "1" for every guide report.
            hashMap.put("infor_bind", "1");
            hashMap.put("issuc", success ? "1" : "2");
            if (success) {
                hashMap.put("reason", "null");
            } else {
                // String.valueOf turns a null reason into "null" rather than failing.
                hashMap.put("reason", String.valueOf(reason));
            }

            // The guide source comes from the bean's H5 scene.
            hashMap.put("guideSource", bean.getH5Scene());
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_VERIFY, hashMap);
        }
    }
}
