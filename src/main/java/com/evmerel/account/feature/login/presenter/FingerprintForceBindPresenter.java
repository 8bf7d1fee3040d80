/*
 * Binds a phone number for FingerPrintForceBindPhoneActivity in two asynchronous steps.
 * requestGetCode asks the server to send a code and keeps the phone number, area code, openid and
 * the server-issued bioRandomNum in fields. requestCheckCode replays those fields with the user's
 * code. The activity receives each result through onGetCodeResult and onBindResult. Both pending
 * requests are held as futures, so initViewIfPresent can cancel them while it clears the activity.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import logging.LogUtils;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FingerprintForceBindPresenter extends BasePresenter {
    public String areaCode;
    /**
     * Set only from the get-code response's data object; requestCheckCode sends it, so it stays
     * null until a get-code response has been parsed.
     */
    public String bioRandomNum;
    public FingerPrintForceBindPhoneActivity activity;
    public Future<Call> checkCodeCall;
    public Future<Call> getCodeCall;
    public String openid;
    public String phoneNum;
    public ReportHelper reporter;

    /**
     * The arguments are, in order, the area code, the phone number, the initial bioRandomNum and
     * the openid; the first, second and fourth are kept for requestCheckCode, while str3 is sent
     * only here.
     */
    public final void requestGetCode(String str, String str2, String str3, String str4) {
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        // Saved before the request goes out, so the fields hold the new values even if this
        // request fails.
        this.openid = str4;
        this.phoneNum = str2;
        this.areaCode = str;
        // bioType is fixed at "0" in both requests.
        HashMap<String, String> createPairMap = CommonUtils.newHashMap("bioType", "0", "phoneNum", str2);
        createPairMap.put("bioRandomNum", str3);
        if (!TextUtils.isEmpty(this.openid)) {
            createPairMap.put("openid", this.openid);
        }
        // The same conversion is applied to the stored areaCode in requestCheckCode, so both
        // requests send the area code in the same form.
        createPairMap.put("areaCode", apk.zip.CommonUtils.stripPlusPrefix(str));
        if (this.activity != null) {
            this.activity.buildRequest(createPairMap);
        }
        this.getCodeCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/biometrics/bindphone/getCode", createPairMap, new CallBack<String>() {
            @Override
            public void onResponse(okhttp3.Response call, String tag, String responeBean) {
                LogUtils.logByMode("FingerprintForceBindPresenter", "responeBean");
                FingerprintForceBindPresenter.this.getCodeCall = null;
                if (FingerprintForceBindPresenter.this.activity != null) {
                    FingerprintForceBindPresenter.this.activity.showDialog();
                    try {
                        JSONObject json = new JSONObject(responeBean);
                        int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                        String msg = AccountVerifyDialogFactory.getJsonString("msg", json);
                        // Overwrites bioRandomNum with the server's value, which is what
                        // requestCheckCode will send instead of the str3 passed in.
                        FingerprintForceBindPresenter.this.bioRandomNum = AccountVerifyDialogFactory.getJsonString("bioRandomNum", AccountVerifyDialogFactory.getJsonObject("data", json));
                        FingerprintForceBindPresenter.this.activity.onGetCodeResult(code, msg);
                    } catch (JSONException e) {
                        VLog.e("FingerprintForceBindPresenter", "getVercode error", e);
                        FingerprintForceBindPresenter.this.activity.dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure leaves the stored fields as they were and only dismisses
                // loading.
                FingerprintForceBindPresenter.this.getCodeCall = null;
                if (FingerprintForceBindPresenter.this.activity != null) {
                    FingerprintForceBindPresenter.this.activity.showDialog();
                    FingerprintForceBindPresenter.this.activity.dismissLoading();
                }
            }
        }, false);
    }

    /**
     * All identifying fields come from the last requestGetCode call and its response; only
     * verifyCode is new here, so calling this first sends null fields.
     */
    public final void requestCheckCode(String verifyCode) {
        if (this.activity != null) {
            this.activity.setAccountName("");
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phoneNum", this.phoneNum);
        hashMap.put("areaCode", apk.zip.CommonUtils.stripPlusPrefix(this.areaCode));
        hashMap.put("bioRandomNum", this.bioRandomNum);
        hashMap.put("verifyCode", verifyCode);
        hashMap.put("bioType", "0");
        if (!TextUtils.isEmpty(this.openid)) {
            hashMap.put("openid", this.openid);
        }
        if (this.activity != null) {
            this.activity.buildRequest(hashMap);
        }
        this.checkCodeCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://accounts.example/usrprd/v5/biometrics/bindphone/checkCode", hashMap, new CallBack<DataRsp<AccountInfoEx>>() {
            @Override
            public void onResponse(okhttp3.Response call, String tag, DataRsp<AccountInfoEx> responeBean) {
                LogUtils.logByMode("FingerprintForceBindPresenter", "responeBean");
                FingerprintForceBindPresenter.this.checkCodeCall = null;
                // Any exception here, including one from a null body, is logged and loading is
                // dismissed.
                try {
                    if (FingerprintForceBindPresenter.this.activity != null) {
                        FingerprintForceBindPresenter.this.activity.showDialog();
                        int errorCode = responeBean.getCode();
                        String msg = responeBean.getMsg();
                        AccountInfoEx accountInfoEx = responeBean.mData;
                        // Result handling is left to the activity, which receives the raw code,
                        // data and message.
                        FingerprintForceBindPresenter.this.activity.onBindResult(errorCode, accountInfoEx, msg);
                    }
                } catch (Exception e) {
                    VLog.e("FingerprintForceBindPresenter", "", e);
                    if (FingerprintForceBindPresenter.this.activity != null) {
                        FingerprintForceBindPresenter.this.activity.dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                FingerprintForceBindPresenter.this.checkCodeCall = null;
                if (FingerprintForceBindPresenter.this.activity != null) {
                    FingerprintForceBindPresenter.this.activity.showDialog();
                    FingerprintForceBindPresenter.this.activity.dismissLoading();
                }
            }
        }, false);
    }

    @Override
    public final void initViewIfPresent(AccountView activity) {
        // Runs the base implementation, then drops the activity and cancels both pending requests;
        // the stored phone fields are kept.
        super.initViewIfPresent(activity);
        this.activity = null;
        app.ui.listeners.BasePresenter.cancelFuture(this.checkCodeCall);
        app.ui.listeners.BasePresenter.cancelFuture(this.getCodeCall);
    }
}
