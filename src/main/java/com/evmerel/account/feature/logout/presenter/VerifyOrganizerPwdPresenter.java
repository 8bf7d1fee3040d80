/*
 * Drives the organizer-password step of logout through three async POST requests: one fetches a
 * tip to show, one verifies the password, and one verifies and logs out. Each request map first
 * gets the password where one is given, then the view's buildRequest fields. Every callback writes
 * its result back through LogoutStatusView via onStatusChanged, showError, showResultCode or
 * setLayoutMode. The two report methods add page, window and logout-scene fields to the view's
 * common parameters. Every view access is null-checked, so without a view the requests are still
 * sent but their results are dropped.
 */
package com.evmerel.account.feature.logout.presenter;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.ic.VLog;
import app.logout.LogoutStatusView;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class VerifyOrganizerPwdPresenter extends AccountVerifyBasePresenter {
    private static final String TAG = "VerifyOrganizerPwdPresenter";
    /**
     * Set to false when a tip request starts and to true on either response path. The 200 ms
     * placeholder task reads it to decide whether to show the masked value.
     */
    public boolean responded;
    public final LogoutStatusView view;
    public final ReportHelper reporter;
    public final int pageType;
    public final int windowType;
    /**
     * A value of 0 is reported as the literal string "null" in logout_scene. Any other value is
     * reported as its decimal string, so 2 becomes "2".
     */
    public final int logoutScene;

    public VerifyOrganizerPwdPresenter(LogoutStatusView logoutStatusView, int pageType1, int windowType1, int logoutSource) {
        view = logoutStatusView;
        reporter = new ReportHelper();
        this.pageType = pageType1;
        this.windowType = windowType1;
        this.logoutScene = logoutSource;
    }

    /**
     * The page type is a parameter here and can differ from the pageType field that the request
     * callbacks pass to reportBtnClick.
     */
    public final void reportFindPwdClick(int pageType) {
        if (view != null) {
            HashMap<String, String> reportMap = view.getCommonParams();
            reportMap.put("page_type", String.valueOf(pageType));
            reportMap.put("window_type", String.valueOf(windowType));
            com.evmerel.account.base.data.CommonUtils.putToMap("logout_scene",
                    0 == logoutScene ? "null" : String.valueOf(logoutScene), reportMap);
            reporter.reportTraceEvent(true, ReportConstants.VERIFY_ORGANIZAE_PWD_FIND_PWD_CLICK, reportMap);
        }
    }
    /**
     * On success, issuc is "1" with an empty reason. On failure, issuc is "2" with the given
     * reason, so (pageType, "net err", false) reports issuc "2" and reason "net err".
     */
    public final void reportBtnClick(int pageType, String reason, boolean isSuccess) {
        if (view != null) {
            HashMap<String, String> reportMap = view.getCommonParams();
            reportMap.put("page_type", String.valueOf(pageType));
            reportMap.put("window_type", String.valueOf(windowType));
            reportMap.put("issuc", isSuccess ? "1" : "2");
            reportMap.put("reason", isSuccess ? "" : reason);
            com.evmerel.account.base.data.CommonUtils.putToMap("logout_scene",
                    0 == logoutScene ? "null" : String.valueOf(logoutScene), reportMap);
            reporter.reportTraceEvent(true, ReportConstants.VERIFY_ORGANIZAE_PWD_BTN_CLICK, reportMap);
        }
    }
    /**
     * Both the masked placeholder and the real tip go through showError. A response after 200 ms
     * therefore calls showError a second time with the server value, while a response before 200
     * ms suppresses the placeholder entirely.
     */
    public final void requestVerifyTips() {
        HashMap<String, String> requestMap = new HashMap<>();
        if (view != null) {
            view.buildRequest(requestMap);
        }
        // Reset before the delayed check is posted, so a flag left true by an earlier request
        // cannot suppress the placeholder for this one.
        responded = false;
        // show a masked placeholder if no response has arrived within 200 ms
        MainHandlerHolder.getMainHandler().postDelayed(() -> {
            if (!responded) {
                if (view != null) {
                    view.showError("000****0000");
                }
            }
        }, 200);
        OkHttpManager.getInstance().submitAsync(
                Method.POST,
                "https://accounts.example/usrprd/v5/family/child/verify/tips",
                requestMap,
                new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Marked first, so the pending placeholder task treats the request as
                        // answered even though only an error is shown.
                        responded = true;
                        VLog.e(TAG, "", e);
                        if (view != null) {
                            view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                            view.onStatusChanged(-999);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String result, String backString) {
                        // Set before the body is checked. A response within 200 ms that has an
                        // empty body, or arrives with no view, leaves neither a placeholder nor a
                        // tip on screen.
                        responded = true;
                        if (!TextUtils.isEmpty(backString) && view != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(backString);
                                int code = jsonObject.optInt("code");
                                // Only code 0 reads data, which is itself a JSON string parsed a
                                // second time. getString throws when verifyTipAccount is absent,
                                // and a missing data field yields "", which also fails to parse;
                                // both land in the catch below.
                                if (code == 0) {
                                    String data = jsonObject.optString("data");
                                    String beConfirmInfo = new JSONObject(data).getString("verifyTipAccount");
                                    if (!TextUtils.isEmpty(beConfirmInfo)) {
                                        view.showError(beConfirmInfo);
                                    } else {
                                        // An empty tip gets status -999 but not the network-error
                                        // text used by the other failure branches.
                                        view.onStatusChanged(-999);
                                        CommonUtils.logByMode(TAG, "verifyTipAccount is empty");
                                    }
                                } else {
                                    // Any non-zero code is shown as a network error with status
                                    // -999, so code 10000 produces the same screen as a failed
                                    // request.
                                    view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                                    view.onStatusChanged(-999);
                                    CommonUtils.logByMode(TAG, "fail code = "  + code);
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                                view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
                                view.onStatusChanged(-999);
                            }
                        }
                    }
                },
                false);
    }
    /**
     * Sends the password for verification and passes the server code straight to onStatusChanged,
     * leaving the view to interpret it. A non-zero code that comes with a message also shows that
     * message through showResultCode(0, msg).
     */
    public final void verifyPwd(String pwd) {
        HashMap<String, String> requestMap = new HashMap<>();
        // 验证密码
        CommonParamsPassWordImpl.getInstance().addOrganizerPwd(pwd, requestMap);
        if (view != null) {
            view.buildRequest(requestMap);
        }

        OkHttpManager.getInstance().submitAsync(
                Method.POST,
                "https://accounts.example/usrprd/v5/family/associate/verifyPwd",
                requestMap,
                new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed request is reported as "net err" with the stored pageType, and
                        // no status code reaches the view.
                        if (view != null) {
                            view.dismissLoading();
                            reportBtnClick(pageType, "net err", false);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String result, String backString) {
                        if (!TextUtils.isEmpty(backString) && view != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(backString);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                // Every parsed code is forwarded, including 0. Because optInt
                                // returns 0 for an absent field, a body without a code is handled
                                // like code 0.
                                view.onStatusChanged(code);
                                if (!TextUtils.isEmpty(msg) && 0 != code) {
                                    view.showResultCode(0, msg);
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                                // A body that is not valid JSON is reported with the same "net
                                // err" reason as a failed request.
                                reportBtnClick(pageType, "net err", false);
                            }
                        }
                    }
                },
                false);
    }
    /**
     * Result handling is identical to verifyPwd; only the endpoint differs. The logout endpoint is
     * used when TimeManageUtils reports the time-manage role, and the verify endpoint is used
     * otherwise. A null or empty password is left out of the map rather than sent.
     */
    public final void verifyAndLogout(String pwd) {
        HashMap<String, String> requestMap = new HashMap<>();
        if (!TextUtils.isEmpty(pwd)) {
            CommonParamsPassWordImpl.getInstance().addOrganizerPwd(pwd, requestMap);
        }
        if (view != null) {
            view.buildRequest(requestMap);
        }
        String logoutUrl = TimeManageUtils.isTimeManageRole()
                ? "https://accounts.example/usrlg/v5/family/associate/account/logout"
                : "https://accounts.example/usrprd/v5/family/associate/verifyPwd";
        OkHttpManager.getInstance().submitAsync(
                Method.POST,
                logoutUrl,
                requestMap,
                new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (null != view) {
                            view.dismissLoading();
                            reportBtnClick(pageType, "net err", false);
                        }
                    }

                    @Override
                    public void onResponse(Response response, String result, String backString) {
                        if (!TextUtils.isEmpty(backString) && view != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(backString);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                view.onStatusChanged(code);
                                if (!TextUtils.isEmpty(msg) && 0 != code) {
                                    view.showResultCode(0, msg);
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                                reportBtnClick(pageType, "net err", false);
                            }
                        }
                    }
                },
                false);
    }
}
