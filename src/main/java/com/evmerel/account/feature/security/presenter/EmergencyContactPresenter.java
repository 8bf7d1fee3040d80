/*
 * Manages the emergency-contact screen: it lists and deletes contacts, reads the account's
 * completion flags, and looks up the family group for the attached EmergencyContactActivity. Each
 * request is an async POST whose callback first checks that the activity is still attached,
 * because detachView clears it. Server code 0 installs the returned bean into the activity and
 * redraws the list and recommend card. Code 20002 opens account verification with request code 3.
 * The verify callbacks record whether a further verification is still pending and route failures
 * back to the same screen.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.security.bean.CompleteInfoRspBean;
import com.evmerel.account.feature.security.bean.EmergencyContactRspBean;
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import app.account.view.AccountView;
import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.navigation.FamilyGroupNavigator;
import app.navigation.IdentifyVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class EmergencyContactPresenter extends BasePresenter implements IAccountCheckVerifyInterface.VerifyCallback {
    /**
     * Cleared by detachView. Every callback checks this for null, so a reply that arrives after
     * the screen is gone does nothing to the UI.
     */
    public EmergencyContactActivity activity;
    public AccountNoVerifyCheckManager accountNoVerifyCheckManager;
    public boolean hasBindFlag;
    /**
     * The three flags are written only by requestCompleteInfo. Each stays false until a successful
     * reply sets it.
     */
    public boolean hasFamilyGroupFlag;
    public boolean hasSecurityFlag;
    public ReportHelper reportManager;
    /**
     * Holds the string passed to onVerifyFailed. It is kept along with verifyPending until
     * onVerifyPass clears the flag.
     */
    public String verifyToken;
    public boolean verifyPending;

    @Override
    public final void onVerifyPass() {
        this.verifyPending = false;
    }

    @Override
    public final void onVerifyError(String str) {
        // Does nothing once the view is gone or when the message is null or empty, so only real
        // error text is shown.
        EmergencyContactActivity emergencyContactActivity = this.activity;
        if (emergencyContactActivity == null || TextUtils.isEmpty(str)) {
            return;
        }
        this.activity.showResultCode(0, str);
    }

    @Override
    public final void onVerifyCancel() {
        // Cancelling verification falls back to identity verification for the emergency flow,
        // using the phone number formatted for display.
        if (this.activity != null) {
            IdentifyVerifyNavigator.openIdentifyVerifyForEmergency(this.activity, BBKAccountManager.getInstance().getPhoneForDisplay());
        }
    }

    @Override
    public final void onVerifyFailed(String str) {
        this.verifyToken = str;
        this.verifyPending = true;
    }

    
    /**
     * Hands the view to the base class, then stops any work still running in the check manager.
     * Clearing the activity last makes pending network callbacks return early.
     */
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        AccountNoVerifyCheckManager accountNoVerifyCheckManager = this.accountNoVerifyCheckManager;
        if (accountNoVerifyCheckManager != null) {
            accountNoVerifyCheckManager.detachFuture();
        }
        this.activity = null;
    }

    public final void deleteEmergencyContact(String str) {
        // The body carries the contact id plus the stored openid and token. showFamilyCard=1 is
        // sent here and in requestEmergencyContactList so the reply bean has the same shape.
        HashMap<String, String> newMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("contactId", str);
        newMap.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        newMap.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        newMap.put("showFamilyCard", "1");
        // The reply is the remaining contact list, so a successful delete refreshes the page
        // without a second list request.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/emergencycontact/delete", newMap, new CallBack<DataRsp<EmergencyContactRspBean>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // Only the failure path dismisses the loading indicator here; a reply with a body
                // leaves that to the activity methods it calls.
                if (EmergencyContactPresenter.this.activity != null) {
                    EmergencyContactPresenter.this.activity.dismissLoading();
                }
                VLog.e("EmergencyContactPresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String rspString, DataRsp<EmergencyContactRspBean> dataRsp) {
                if (dataRsp == null) {
                    VLog.e("EmergencyContactPresenter", "getEmergencyContactRequest response is null");
                    return;
                }
                if (EmergencyContactPresenter.this.activity != null) {
                    try {
                        int code = dataRsp.getCode();
                        if (code != 0) {
                            // Code 20002 sends the user to account verification (request code 3)
                            // instead of showing the server message. Both failure paths report the
                            // numeric code as the reason.
                            if (code != 20002) {
                                EmergencyContactPresenter.this.reportDeleteResult(String.valueOf(dataRsp.getCode()), false);
                                EmergencyContactPresenter.this.activity.showResultCode(0, dataRsp.getMsg());
                            } else {
                                EmergencyContactPresenter.this.reportDeleteResult(String.valueOf(dataRsp.getCode()), false);
                                AccountVerifyNavigator.openAccountVerify(EmergencyContactPresenter.this.activity, 3);
                            }
                        } else {
                            // An empty reason is written as the literal "null" by
                            // reportDeleteResult. A successful delete is therefore reported as
                            // issuc=1, reason="null".
                            EmergencyContactPresenter.this.reportDeleteResult("", true);
                            EmergencyContactRspBean data = dataRsp.mData;
                            // Only a non-null bean with at least one item keeps this page. Null
                            // data, a null list or zero items take the branch below.
                            if (data != null && data.getEmergencyContactItemList() != null
                                    && data.getEmergencyContactItemList().toArray().length != 0) {
                                EmergencyContactActivity emergencyContactActivity = EmergencyContactPresenter.this.activity;
                                emergencyContactActivity.contactListBean = dataRsp.mData;
                                emergencyContactActivity.loadContactList();
                                emergencyContactActivity.refreshRecommendCard();
                            } else {
                                // No contacts left: switch to the tips page
                                EmergencyContactActivity emergencyContactActivity = EmergencyContactPresenter.this.activity;
                                emergencyContactActivity.startActivity(new Intent(emergencyContactActivity, EmergencyContactTipsActivity.class));
                                emergencyContactActivity.finish();
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("EmergencyContactPresenter", "", e);
                    }
                }
            }
        }, false);
    }

    /**
     * The body is built by the activity from an empty map, so all parameters come from its
     * buildRequest. A transport failure is ignored and the flags keep their previous values.
     */
    public final void requestCompleteInfo() {
        if (this.activity == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/tfa/complete/info", (HashMap) this.activity.buildRequest(hashMap), new CallBack<DataRsp<CompleteInfoRspBean>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
            }

            @Override
            public void onResponse(Response response, String str, DataRsp<CompleteInfoRspBean> dataRsp) {
                if (EmergencyContactPresenter.this.activity == null || dataRsp == null) {
                    return;
                }
                try {
                    int code = dataRsp.getCode();
                    VLog.i("EmergencyContactPresenter", "code=" + code + ",msg=" + dataRsp.getMsg());
                    if (code == 0) {
                        CompleteInfoRspBean completeInfoRspBean = dataRsp.mData;
                        CommonUtils.logByMode("EmergencyContactPresenter", "completeInfoRspBean=" + completeInfoRspBean);
                        if (completeInfoRspBean == null) {
                            return;
                        }
                        // Each flag is true only when its field equals exactly 1; 0 or any other
                        // value clears it. Note that hasFamilyGroupFlag is taken from the
                        // emergency-contact field.
                        EmergencyContactPresenter.this.hasFamilyGroupFlag = completeInfoRspBean.getHasEmergencyContact() == 1;
                        EmergencyContactPresenter.this.hasBindFlag = completeInfoRspBean.getHasEmail() == 1;
                        EmergencyContactPresenter.this.hasSecurityFlag = completeInfoRspBean.getHasPwdPro() == 1;
                    }
                } catch (Exception unused) {
                }
            }
        }, false);
    }

    /**
     * Loads the current contacts, unlike deleteEmergencyContact, which gets the list back in its
     * own reply.
     */
    public final void requestEmergencyContactList() {
        CommonUtils.logByMode("EmergencyContactPresenter", "getEmergencyContactRequest enter");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        hashMap.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        hashMap.put("showFamilyCard", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/emergencycontact/list", hashMap, new CallBack<DataRsp<EmergencyContactRspBean>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                if (EmergencyContactPresenter.this.activity != null) {
                    EmergencyContactPresenter.this.activity.dismissLoading();
                }
                VLog.e("EmergencyContactPresenter", "", exc);
            }

            @Override
            public void onResponse(Response response, String str, DataRsp<EmergencyContactRspBean> dataRsp) {
                if (dataRsp == null) {
                    VLog.e("EmergencyContactPresenter", "getEmergencyContactRequest response is null");
                    return;
                }
                if (EmergencyContactPresenter.this.activity != null) {
                    try {
                        int code = dataRsp.getCode();
                        // Only 20002 leads anywhere; any other non-zero code is silently ignored
                        // and the current list stays on screen.
                        if (code != 0) {
                            if (code == 20002) {
                                AccountVerifyNavigator.openAccountVerify(EmergencyContactPresenter.this.activity, 3);
                            }
                        } else {
                            EmergencyContactRspBean data = dataRsp.mData;
                            // Any non-null bean is installed, even one with an empty list, so this
                            // path never switches to the tips page the way delete does.
                            if (data != null) {
                                EmergencyContactActivity emergencyContactActivity = EmergencyContactPresenter.this.activity;
                                emergencyContactActivity.contactListBean = data;
                                emergencyContactActivity.loadContactList();
                                emergencyContactActivity.refreshRecommendCard();
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("EmergencyContactPresenter", "", e);
                    }
                }
            }
        }, false);
    }

    /**
     * Sends the delete-confirm trace event with issuc 1 for success and 2 for failure. A non-empty
     * reason is passed through and an empty one becomes the string "null". A failure with code
     * 20002, for example, gives issuc=2, reason="20002".
     */
    public final void reportDeleteResult(String str, boolean z) {
        EmergencyContactActivity emergencyContactActivity = this.activity;
        if (emergencyContactActivity != null) {
            HashMap<String, String> params = emergencyContactActivity.getCommonParams();
            params.put("issuc", z ? "1" : "2");
            if (!TextUtils.isEmpty(str)) {
                params.put("reason", str);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            this.reportManager.reportTraceEvent(true, ReportConstants.DELETE_EMG_CONTACT_CONFIRM_CLICK, params);
        }
    }

    public final void requestFamilyGroup() {
        VLog.i("EmergencyContactPresenter", " requestFamilyGroup() ");
        // Sends no body. When the reply has code 0 and a bean, it opens the family group list with
        // the arguments -6 and 2.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/family/hasFamilyGroup", null, new CallBack<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                VLog.e("EmergencyContactPresenter", "requestFamilyGroup onFailure() ,e=", exc);
            }

            @Override
            public void onResponse(Response response, String str, DataRsp<HasFamilyGroup> dataRsp) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("requestFamilyGroup onResponse() ,responeBean=", dataRsp, "EmergencyContactPresenter");
                try {
                    // Any exception raised while reading the reply is caught and logged below.
                    if (dataRsp.getCode() == 0) {
                        HasFamilyGroup hasFamilyGroup = dataRsp.mData;
                        if (hasFamilyGroup != null && EmergencyContactPresenter.this.activity != null) {
                            FamilyGroupNavigator.openFamilyGroupList(EmergencyContactPresenter.this.activity, -6, hasFamilyGroup, 2);
                        }
                    }
                } catch (Exception e) {
                    VLog.e("EmergencyContactPresenter", "", e);
                }
            }
        }, false);
    }
}
