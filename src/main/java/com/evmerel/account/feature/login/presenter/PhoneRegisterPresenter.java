/*
 * Sends the phone registration code request, carrying the account, region and area codes, a ticket
 * and a constID, then routes the server's reply through the held activity. Code 0 opens the
 * code-check screen, either directly or through the activity's result launcher, and then sends an
 * SMS broadcast for the account. Code 10110 reads a JSON string from the response and opens a
 * verification popup, and other codes show messages. Each outcome is traced through
 * reportGetCodeResult. Once initViewIfPresent has cleared activity, replies and reports are
 * dropped, although the request itself is still sent.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.mvp.LoginPresenterExtB;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterCheckCodeActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.ic.VLog;
import androidx.activity.result.ActivityResultLauncher;
import app.factory.AccountVerifyDialogFactory;
import okhttp3.Call;
import okhttp3.Response;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import sms.SmsBroadcastHelper;
import sms2.SmsObserverNew;
import app.account.view.AccountView;

import java.util.HashMap;

import org.json.JSONObject;

public final class PhoneRegisterPresenter extends LoginPresenterExtB {

    private static final String TAG = "PhoneRegisterPresenter";

    public PhoneRegisterActivity activity;
    public ReportHelper reportHelper;
    public SmsObserverNew smsObserver;

    /**
     * After the base call, this only drops the activity reference; it does not unregister
     * smsObserver.
     */
    @Override
    public void initViewIfPresent(AccountView target) {
        super.initViewIfPresent(target);
        activity = null;
    }

    /**
     * The caller's values are added only when non-empty, and sliderVersionType is fixed at "2".
     * isBarrierFree is always present: "1" when the static talkback flag is set, "0" otherwise.
     * buildRequest runs last, and its result is what gets posted.
     */
    public void requestVerifyCodeWithTicket(final String account, String regionCode, String areaCode, String ticket, String constID) {
        HashMap requestParams = new HashMap();
        UrlHelpers.putParamIfNotEmpty("account", account, requestParams);
        UrlHelpers.putParamIfNotEmpty("regionCode", regionCode, requestParams);
        UrlHelpers.putParamIfNotEmpty("areaCode", areaCode, requestParams);
        UrlHelpers.putParamIfNotEmpty("ticket", ticket, requestParams);
        UrlHelpers.putParamIfNotEmpty("constID", constID, requestParams);
        UrlHelpers.putParamIfNotEmpty("sliderVersionType", "2", requestParams);
        requestParams.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");

        if (activity != null) {
            requestParams = (HashMap) activity.buildRequest(requestParams);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/register/p1", requestParams, new CallBack<DataRsp<VerificationCode>>() {
            @Override
            public void onFailure(Call call, Exception ex) {
                // A transport failure reports reason "1" while the activity is present and does
                // not change the layout mode.
                if (activity != null) {
                    activity.showDialog();
                    activity.dismissLoading();
                    reportGetCodeResult(String.valueOf(1), false);
                }
            }

            @Override
            public void onResponse(Response response, String responseText, DataRsp<VerificationCode> data) {
                // Without an activity the reply is dropped entirely, including its report.
                if (activity == null) {
                    return;
                }
                activity.showDialog();
                if (data == null) {
                    // A null body switches the layout to the network-error mode and returns
                    // without any report.
                    activity.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                    return;
                }
                int code = data.getCode();
                String msg = data.getMsg();
                switch (code) {
                    case 0:
                        reportGetCodeResult(null, true);
                        // For the fixed setup-wizard package the check-code screen is started
                        // directly. Otherwise it is started through resultLauncher with the
                        // activity's common extras added, so its result comes back to that
                        // launcher.
                        if ("com.vivo.setupwizard".equals(activity.loginPkgName)) {
                            Intent intent = new Intent(activity, PhoneRegisterCheckCodeActivity.class);
                            intent.putExtra("accountPhoneNum", activity.account);
                            intent.putExtra("regionCode", activity.chooseRegionCode);
                            intent.putExtra("regionPhoneCode", activity.regionPhoneCode);
                            activity.startActivity(intent);
                        } else {
                            ActivityResultLauncher<Intent> launcher = activity.resultLauncher;
                            Intent intent = new Intent(activity, PhoneRegisterCheckCodeActivity.class);
                            intent.putExtra("accountPhoneNum", activity.account);
                            intent.putExtra("regionCode", activity.chooseRegionCode);
                            intent.putExtra("regionPhoneCode", activity.regionPhoneCode);
                            activity.putCommonExtras(intent);
                            launcher.launch(intent);
                        }
                        // Runs after either way of starting the next screen, with the account as
                        // passed in rather than activity.account.
                        SmsBroadcastHelper.sendReceivedSmsBroadcast(account);
                        break;
                    case 10123:
                        reportGetCodeResult(String.valueOf(code), false);
                        activity.showPhoneError(msg, true);
                        break;
                    case 10117:
                        reportGetCodeResult(String.valueOf(code), false);
                        activity.setNickname(msg);
                        break;
                    case 10110:
                        String picUrl = null;
                        String sdkUrl = null;
                        String sdkParams = null;
                        // picUrl is treated as a JSON string, parsed twice to read sdkUrl and
                        // sdkParams, which are passed to the popup along with the fixed arguments
                        // 6 and 1. A parse error is logged and skips the popup, but code 10110 is
                        // still reported below.
                        if (data.mData != null) {
                            picUrl = data.mData.getPicUrl();
                            if (!TextUtils.isEmpty(picUrl)) {
                                try {
                                    JSONObject json = new JSONObject(picUrl);
                                    sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", json);

                                    json = new JSONObject(picUrl);
                                    sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", json);

                                    VerifyPopupActivity.startPopup(activity, 6, sdkUrl, sdkParams, 1);
                                } catch (Exception e) {
                                    VLog.e(TAG, "", e);
                                }
                            }
                        }
                        reportGetCodeResult(String.valueOf(code), false);
                        break;
                    default:
                        reportGetCodeResult(String.valueOf(code), false);
                        activity.showResultCode(0, msg);
                        break;
                }
            }
        }, false);
    }

    /**
     * Sets issuc to "1" on success and "2" otherwise, and sends an empty or null reason as the
     * string "null". The params start as a copy of the common params, and pathway is added only
     * when fromDetail equals "notify_find_phone".
     */
    public void reportGetCodeResult(String reason, boolean state) {
        if (activity != null) {
            HashMap<String, String> params = new HashMap<String, String>(activity.getCommonParams());
            params.put("issuc", state ? "1" : "2");
            if (!TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            if (activity != null && TextUtils.equals(activity.fromDetail, "notify_find_phone")) {
                params.put("pathway", activity.pathway);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.REGISTER_GET_CODE_BUTTON_CLICK, params);
        }
    }

    public void reportOverseaDialogShow() {
        if (activity != null) {
            // Unlike the other reports, regtype is added to the map from getCommonParams() without
            // taking a copy first.
            HashMap<String, String> params = activity.getCommonParams();
            CommonUtils.putToMap("regtype", "1", params);

            // This event carries the common params plus regtype only, with no issuc or reason.
            ReportHelper.reportTraceEvent(true, ReportConstants.INNER_REG_OVERSEA_DIALOG_SHOW, params);
        }
    }
}
