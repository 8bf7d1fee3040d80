/*
 * Backs the security center screen. Each request method posts to an account server endpoint
 * through OkHttpManager, and its callback either caches the result in fields or user preferences
 * or writes it into the attached SecurityCenterActivity. The activity field is the shared state:
 * callbacks that touch the UI test it for null first, so after detachView clears it, late
 * responses only update fields or preferences. Report methods send tracking events built from the
 * activity's common parameters and do nothing when detached. Third-party login switch results are
 * moved to the main thread by ThirdPartyLoginCallback and handled by ThirdPartyLoginResultTask.
 */
package com.evmerel.account.feature.security.presenter;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountEmgContactStateBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.security.bean.AccountSecurityUrlBean;
import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;
import com.evmerel.account.feature.security.bean.SafeCheckV2NewRsp;
import com.evmerel.account.feature.security.ui.SecurityCenterActivity;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import collection.CollectionUtils;
import app.switchui.CommonUtils;
import app.factory.AccountVerifyDialogFactory;
import app.security.head.SecurityHeadView;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.navigation.RealNameNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import thirdparty.ThirdPartyLoginStateListener;
import app.account.view.AccountView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityCenterPresenter extends BasePresenter {
    private static final String TAG = "SecurityCenterPresenter";

    /**
     * Cleared by detachView; each callback that updates views, and each report method, checks it
     * before use.
     */
    public SecurityCenterActivity activity;

    public ReportHelper reportHelper;

    /**
     * Set only by a code-0 associated-contact response that carries a data object; otherwise it
     * keeps its previous value.
     */
    public String associatePhone;
    /**
     * Latest security-set payload; replaced only by a code-0 response that arrives while a screen
     * is attached.
     */
    public MoreSecuritySetRspBean moreSecuritySet;
    public SafeCheckV2NewRsp safeCheckResult;
    public ThirdPartyLoginCallback thirdPartyLoginCallback;

    /**
     * Posts type "0" and caches the payload in moreSecuritySet without touching any view. A
     * failure is only logged, and the old value stays.
     */
    public final void requestSecuritySetList() {
        HashMap hashMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("type", "0");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/securityCenter/tap/show", hashMap, new CallBack<DataRsp<MoreSecuritySetRspBean>>() {
            @Override
            public void onResponse(Response response, String str, DataRsp<MoreSecuritySetRspBean> dataRsp) {
                CommonUtils.logByMode(TAG, "requestSecuritySetList response");
                // A detached screen, a missing body or a non-zero code drops the response.
                if (SecurityCenterPresenter.this.activity != null && dataRsp != null && dataRsp.getCode() == 0) {
                    SecurityCenterPresenter.this.moreSecuritySet = dataRsp.mData;
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e(TAG, "requestSecuritySetList failure", exc);
            }
        }, false);
    }

    /**
     * Fetches the summary info and writes the real name, masked phone and emergency contact count
     * straight into the activity's list items.
     */
    public final void requestSecurityInfo() {
        HashMap hashMap = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams(TAG, " requestSecurityInfo() ");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/securityCenter/info", hashMap, new CallBack<DataRsp<SecurityCenterInfoRspBean>>() {
            @Override
            public void onResponse(Response response, String str, DataRsp<SecurityCenterInfoRspBean> dataRsp) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responseBean=", dataRsp, TAG);
                // Nothing is shown after detach or when no body was parsed, and a non-zero code or
                // missing data also leaves every item unchanged.
                if (SecurityCenterPresenter.this.activity == null || dataRsp == null) {
                    return;
                }
                if (dataRsp.getCode() == 0 && dataRsp.mData != null) {
                    SecurityCenterInfoRspBean securityCenterInfoRspBean = dataRsp.mData;
                    SecurityCenterPresenter.this.activity.updateRealName(securityCenterInfoRspBean.getEncryptRealName());
                    SecurityCenterActivity phoneActivity = SecurityCenterPresenter.this.activity;
                    String encryptPhone = securityCenterInfoRspBean.getEncryptPhone();
                    // An empty phone keeps whatever summary the item already has, and a missing
                    // phone item is skipped.
                    if (!TextUtils.isEmpty(encryptPhone)) {
                        VListContent phoneItem = phoneActivity.securityPhoneItem;
                        if (phoneItem != null) {
                            phoneItem.setSummary(encryptPhone);
                            // Left-to-right direction keeps the masked number's digits and mask
                            // characters in order under right-to-left locales.
                            phoneActivity.securityPhoneItem.getSummaryView().setTextDirection(View.TEXT_DIRECTION_LTR);
                        }
                    }
                    SecurityCenterActivity contactActivity = SecurityCenterPresenter.this.activity;
                    int emergencyContactCount = securityCenterInfoRspBean.getEmergencyContactCount();
                    // A count of zero leaves the item as it is; for example a count of 3 sets
                    // widget type 2 and the bind_emg_contact_num plural for quantity 3, with 3 as
                    // its argument.
                    if (emergencyContactCount != 0) {
                        contactActivity.emergencyContactsItem.setWidgetType(2);
                        contactActivity.emergencyContactsItem.setSummary(BaseLib.getContext().getResources()
                                .getQuantityString(R.plurals.bind_emg_contact_num, emergencyContactCount,
                                Integer.valueOf(emergencyContactCount)));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e(TAG, "onFailure() ,e=", exc);
                SecurityCenterActivity securityCenterActivity = SecurityCenterPresenter.this.activity;
            }
        }, false);
    }

    /**
     * Runs the security check and passes the resulting level and items to the header view.
     */
    public final void requestSecurityLevel() {
        VLog.i(TAG, " requestSecurityLevel() ");
        String userData = BBKAccountManager.getInstance().getUserData("regionCode");
        // Only accounts with no region code or region "CN" are checked; any other value, for
        // example "HK", returns before a request is sent.
        if (!TextUtils.isEmpty(userData) && !"CN".equals(userData)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends the local fingerprint-login status as FingerprintHelper reports it, with the
        // v701SecurityCenter flag set to "1".
        hashMap.put("bioLoginSupport", FingerprintHelper.checkFingerLoginStatus());
        hashMap.put("v701SecurityCenter", "1");
        // Clearing first means a null safeCheckResult means no successful check since the latest
        // request, even if an older check had succeeded.
        this.safeCheckResult = null;
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/securityCenter/butler/v2/check", hashMap, new CallBack<DataRsp<SafeCheckV2NewRsp>>() {
            @Override
            public void onResponse(Response response, String str, DataRsp<SafeCheckV2NewRsp> dataRsp) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responseBean=", dataRsp, TAG);
                // The try also covers parsing: a non-numeric level makes Integer.valueOf throw,
                // and the catch stops the animation with true, the same as a transport failure.
                try {
                    if (SecurityCenterPresenter.this.activity == null || dataRsp == null) {
                        return;
                    }
                    int code = dataRsp.getCode();
                    if (code == 0) {
                        SafeCheckV2NewRsp safeCheckV2NewRsp = dataRsp.mData;
                        if (safeCheckV2NewRsp != null) {
                            SecurityCenterPresenter.this.safeCheckResult = safeCheckV2NewRsp;
                            // An empty level becomes -1; for example "85" becomes 85, and the
                            // value is saved as securityLevel in user preferences before the
                            // header is updated.
                            int intValue = TextUtils.isEmpty(safeCheckV2NewRsp.mAccountSafeLevel) ? -1 : Integer.valueOf(safeCheckV2NewRsp.mAccountSafeLevel).intValue();
                            AccountPreferencesHelper.putUserInt(intValue, "securityLevel");
                            SecurityCenterActivity securityCenterActivity = SecurityCenterPresenter.this.activity;
                            // For an item list [3, 7] the header gets first item 3 and count 2; a
                            // list that CollectionUtils.isEmpty reports as empty gives -1 for
                            // both.
                            int firstItem = CollectionUtils.isEmpty(SecurityCenterPresenter.this.safeCheckResult.mItemList) ? -1 : safeCheckV2NewRsp.mItemList.get(0).intValue();
                            int itemCount = CollectionUtils.isEmpty(SecurityCenterPresenter.this.safeCheckResult.mItemList) ? -1 : safeCheckV2NewRsp.mItemList.size();
                            CommonUtils.logByMode("SecurityCenterActivity", "----showCheckResult-----");
                            SecurityHeadView securityHeadView = securityCenterActivity.headView;
                            if (securityHeadView != null) {
                                securityHeadView.updateSecurityLevel(intValue, firstItem, itemCount);
                            }
                        }
                    } else if (code != 20002) {
                        SecurityCenterPresenter.this.activity.stopCheckAnim(false);
                    } else {
                        SecurityCenterPresenter.this.activity.stopCheckAnim(false);
                        SecurityCenterActivity securityCenterActivity = SecurityCenterPresenter.this.activity;
                        AccountVerifyNavigator.openAccountVerify(securityCenterActivity, 2006);
                    }
                } catch (Exception e) {
                    if (SecurityCenterPresenter.this.activity != null) {
                        SecurityCenterPresenter.this.activity.stopCheckAnim(true);
                    }
                    VLog.e(TAG, "requestSecurityScore", e);
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e(TAG, "onFailure() ,e=", exc);
                if (SecurityCenterPresenter.this.activity == null) {
                    return;
                }
                SecurityCenterPresenter.this.activity.stopCheckAnim(true);
            }
        }, false);
    }

    /**
     * Sends no parameters and takes the response as raw text, reading code and data by hand
     * through AccountVerifyDialogFactory instead of a typed DataRsp.
     */
    public final void queryAssociatedContact() {
        VLog.i(TAG, " queryAssociatedContact() ");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/associatecontact/query", null, new CallBack<String>() {
            @Override
            public void onResponse(Response response, String rawResult, String result) {
                if (SecurityCenterPresenter.this.activity != null && result != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(result);
                        int jsonInt = AccountVerifyDialogFactory.getJsonInt("code", jSONObject);
                        JSONObject jsonObject = AccountVerifyDialogFactory.getJsonObject("data", jSONObject);
                        // associatePhone changes only for code 0 with a data object. A malformed
                        // body throws JSONException, which is logged and leaves the field
                        // unchanged.
                        if (jsonInt == 0 && jsonObject != null) {
                            SecurityCenterPresenter.this.associatePhone = AccountVerifyDialogFactory.getJsonString("associatePhone", jsonObject);
                        }
                    } catch (JSONException e) {
                        VLog.e(TAG, "queryAssociatedContact onResponse error, e = ", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e(TAG, "", exc);
            }
        }, false);
    }

    /**
     * Calls the base initViewIfPresent with the view, then drops the activity so callbacks still
     * in flight skip their UI work.
     */
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
    }

    /**
     * Caches five option URLs and types in user preferences. There is no activity check, so the
     * write also happens after detach; failures are only logged and leave the earlier values.
     */
    public final void requestAccountSecurityUrls() {
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/securityCenter/getMoudelUrl", null, new CallBack<DataRsp<AccountSecurityUrlBean>>() {
            @Override
            public void onResponse(Response response, String str, DataRsp<AccountSecurityUrlBean> dataRsp) {
                if (dataRsp != null && dataRsp.mData != null && dataRsp.getCode() == 0) {
                    AccountSecurityUrlBean accountSecurityUrlBean = dataRsp.mData;
                    AccountPreferencesHelper.putUserString("optionUrlOfPwd", accountSecurityUrlBean.getSecurityPwdUrl());
                    AccountPreferencesHelper.putUserString("optionUrlOfMiddelPage", accountSecurityUrlBean.getSecurityOtherUrl());
                    AccountPreferencesHelper.putUserString("optionTypeOfPhone", accountSecurityUrlBean.getSecurityTypePhone());
                    AccountPreferencesHelper.putUserString("optionTypeOfEmail", accountSecurityUrlBean.getSecurityTypeEmail());
                    AccountPreferencesHelper.putUserString("optionTypeOfProtectQeustions", accountSecurityUrlBean.getSecurityTypeQuestion());
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e(TAG, "", exc);
            }
        }, false);
    }

    /**
     * Does nothing when detached; otherwise it records the click with the screen's common
     * parameters and then opens the real-name web page with "40".
     */
    public final void reportRealNameButtonClick() {
        SecurityCenterActivity securityCenterActivity = this.activity;
        if (securityCenterActivity != null) {
            HashMap<String, String> params = securityCenterActivity.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.PRIVACY_REAL_NAME_BTN_CLICK;
            ReportHelper.reportTraceEvent(true, reportConstants, params);
            RealNameNavigator.openRealNameWeb(this.activity, "40");
        }
    }

    /**
     * issuc is "1" when z is true and "2" when it is false, and reason is the literal text "null";
     * this event goes through reportImmediateNow, while the click reports use reportTraceEvent.
     */
    public final void reportPhoneNumResult(String str, boolean z) {
        SecurityCenterActivity securityCenterActivity = this.activity;
        if (securityCenterActivity != null) {
            HashMap<String, String> params = securityCenterActivity.getCommonParams();
            params.put("issuc", z ? "1" : "2");
            params.put("encryptphonenum", str);
            params.put("reason", "null");
            ReportConstants reportConstants = ReportConstants.GET_DB_PHONE_NUM_SUC;
            ReportHelper.reportImmediateNow(reportConstants, params);
        }
    }

    /**
     * A detached screen skips the event; otherwise only the trace event is sent, with no
     * navigation.
     */
    public final void reportSecurityCenterContractClick() {
        CommonUtils.logByMode(TAG, "reportSecurityCenterContractClick");
        SecurityCenterActivity securityCenterActivity = this.activity;
        if (securityCenterActivity != null) {
            HashMap<String, String> hashMap = securityCenterActivity.getCommonParams();
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.SECURITY_CENTER_CONTRACT_CLICK;
            ReportHelper.reportTraceEvent(true, reportConstants, hashMap);
        }
    }

    /**
     * The status and show flag go to user preferences before the activity check, so they are
     * cached even when no screen is attached.
     */
    public final void requestEmergencyContactEntrance() {
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/emergencycontact/entrance", null, new CallBack<DataRsp<AccountEmgContactStateBean>>() {
            @Override
            public void onResponse(Response response, String str, DataRsp<AccountEmgContactStateBean> dataRsp) {
                if (dataRsp != null && dataRsp.mData != null && dataRsp.getCode() == 0) {
                    String contactStat = dataRsp.mData.getContactStat();
                    String isContactShow = dataRsp.mData.getIsContactShow();
                    AccountPreferencesHelper.putUserString("status", contactStat);
                    AccountPreferencesHelper.putUserString("needShow", isContactShow);
                    if (SecurityCenterPresenter.this.activity == null) {
                        return;
                    }
                    // Only "0" and "1" reach Integer.parseInt, so another status such as "2" is
                    // cached but never shown and cannot throw; the show flag is true only for "1".
                    if ("1".equals(contactStat) || "0".equals(contactStat)) {
                        SecurityCenterPresenter.this.activity.updateEmergencyContact(Integer.parseInt(contactStat), "1".equals(isContactShow));
                    }
                }
            }

            // A failure only dismisses the loading indicator and leaves the cached status and flag
            // unchanged.
            @Override
            public void onFailure(Call call, Exception exc) {
                SecurityCenterActivity securityCenterActivity = SecurityCenterPresenter.this.activity;
                if (securityCenterActivity != null) {
                    securityCenterActivity.dismissLoading();
                }
            }
        }, false);
    }

    /**
     * Posts each third-party login switch result to the main handler; the not-supported case does
     * nothing.
     */
    public static final class ThirdPartyLoginCallback implements ThirdPartyLoginStateListener {
        @Override
        public final void onNotSupported() {
        }

        public ThirdPartyLoginCallback() {
        }

        @Override
        public final void onSwitchResult(ThirdPartyLoginSwitchRspBean thirdPartyLoginSwitchRspBean) {
            MainHandlerHolder.getMainHandler().post(new ThirdPartyLoginResultTask(thirdPartyLoginSwitchRspBean));
        }
    }

    /**
     * Main-thread step that logs the switch result, reads the main switch and walks the per-app
     * switch list.
     */
    public static final class ThirdPartyLoginResultTask implements Runnable {
        public final ThirdPartyLoginSwitchRspBean result;

        public ThirdPartyLoginResultTask(ThirdPartyLoginSwitchRspBean thirdPartyLoginSwitchRspBean) {
            this.result = thirdPartyLoginSwitchRspBean;
        }

        @Override
        public final void run() {
            StringBuilder sb = androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG,
                    "--------onSupportThirdPartyLoginResult--------", "thirdPartyLoginSwitchRspBean=");
            ThirdPartyLoginSwitchRspBean thirdPartyLoginSwitchRspBean = this.result;
            CommonUtils.logByMode(TAG, sb.append(thirdPartyLoginSwitchRspBean).toString());
            // A null result is only logged, and a null or empty switch list skips the loop.
            if (thirdPartyLoginSwitchRspBean != null) {
                try {
                    boolean mainSwitchOn = "on".equals(thirdPartyLoginSwitchRspBean.getMainSwitch());
                    List<ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean> thirdPartyLoginSwitchList = thirdPartyLoginSwitchRspBean.getThirdPartyLoginSwitchList();
                    if (thirdPartyLoginSwitchList != null && thirdPartyLoginSwitchList.size() > 0) {
                        for (ThirdPartyLoginSwitchRspBean.ThirdPartyLoginSwitchListBean thirdPartyLoginSwitchListBean : thirdPartyLoginSwitchList) {
                            // Null entries are skipped, and only entries whose auth app type is
                            // "15" have their bind result read; any exception from the bean
                            // getters is caught and logged.
                            if (thirdPartyLoginSwitchListBean != null && "15".equals(thirdPartyLoginSwitchListBean.getAuthAppType())) {
                                boolean bound = "1".equals(thirdPartyLoginSwitchListBean.getBindResult());
                            }
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "onSupportThirdPartyLoginResult()", e);
                }
            }
        }
    }
}
