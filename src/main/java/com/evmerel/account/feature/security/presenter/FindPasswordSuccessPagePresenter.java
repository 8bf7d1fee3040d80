/*
 * After a password has been recovered, offers to bind the fingerprint for later login.
 * requestBiometricReady gets an sdkToken and a challenge from the server. On Android 12 and newer
 * it shows the system fingerprint dialog with this presenter as listener; older systems start a
 * separate dialog activity. A successful scan registers the challenge through AccountBioManager,
 * and bindFingerprint posts the result. When the server accepts it, openFingerprintLogin clears
 * the locally stored fingerprint record for the openid. bindSecurityGuideRspBean must be set
 * first, because the request methods and all reports return early without it.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.DataUtils;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.feature.security.ui.FindPassWordSuccessActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import app.factory.AccountVerifyDialogFactory;
import fingerprint.FingerprintAccountManager;
import fingerprint.AvatarConfig;
import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;

import org.json.JSONObject;

public final class FindPasswordSuccessPagePresenter extends BasePresenter implements FingerprintAccountManager.AuthListener, NavigateHelper.NavigateCallback {
    public BindSecurityGuideRspBean bindSecurityGuideRspBean;
    public AccountBioManager accountBioManager;
    public FindPassWordSuccessActivity activity;
    /**
     * sdkToken and challenge are filled by a successful readyNotLogin reply and are read later by
     * onSuccess and bindFingerprint, so that reply must arrive before authentication succeeds.
     */
    public long challenge;
    public FingerprintAccountManager fingerprintDialogManager;
    public ReportHelper reportManager;
    public String sdkToken;

    /**
     * Deletes the fingerprint login record for the current openid. The listener receives the
     * server's bioKey and the finger ids that were bound. Exceptions from the delete call are
     * logged rather than thrown into the network callback.
     */
    public static void openFingerprintLogin(FindPasswordSuccessPagePresenter findPasswordSuccessPagePresenter, String bioKey, String fingerIds) {
        try {
            VLog.i("FindPasswordSuccessPagePresenter", "----openFingerPrintSuccess-------");
            new FingerprintLoginOperator((Context) findPasswordSuccessPagePresenter.activity).deleteFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), new FindPasswordFingerprintDeleteListener(findPasswordSuccessPagePresenter, bioKey, fingerIds));
        } catch (Exception e) {
            VLog.e("FindPasswordSuccessPagePresenter", "", e);
        }
    }

    @Override
    public final void onSuccess(int i) {
        VLog.i("FindPasswordSuccessPagePresenter", "onFingerVerifySucceeded()=");
        if (this.activity == null) {
            return;
        }
        // The system-dialog path exists only on Android 12 and newer. Below that, this callback
        // has no work here because verification runs in the separate dialog activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Signs the server challenge with the sdkToken and the operation id of the current
            // fingerprint session. The returned string becomes the sdkResp parameter of the bind
            // request.
            this.accountBioManager.register(this.challenge, this.sdkToken, this.fingerprintDialogManager.fingerprintImpl.getOpId(), new AccountBioManager.RegisterCallback() {
                @Override
                public final void onResult(String str) {
                    androidx.viewpager2.adapter.LogHelpers.logValue("respBuf=", str, "FindPasswordSuccessPagePresenter");
                    FindPasswordSuccessPagePresenter.this.bindFingerprint(str);
                }
            });
        }
    }

    @Override
    public final void onFailed() {
        VLog.i("FindPasswordSuccessPagePresenter", "onFingerVerifyFailed");
        FindPassWordSuccessActivity findPassWordSuccessActivity = this.activity;
        if (findPassWordSuccessActivity != null) {
            findPassWordSuccessActivity.showResultCode(0, findPassWordSuccessActivity.getResources().getString(R.string.finger_verify_err));
        }
    }

    @Override
    public final void onError(int i, CharSequence charSequence) {
        DeviceCodeLogUtils.logInfo(i, "onAuthenticationError", "FindPasswordSuccessPagePresenter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Codes 7 and 9 are handled the same way: the failure is reported with the code as
            // reason, the max-attempts error text is shown, and authentication is cancelled.
            // Example: code 9 is reported as issuc=2, reason="9".
            if (i == 7 || i == 9) {
                reportGuideDialogVerify(String.valueOf(i), false);
                FindPassWordSuccessActivity findPassWordSuccessActivity = this.activity;
                if (findPassWordSuccessActivity != null) {
                    findPassWordSuccessActivity.showResultCode(0, findPassWordSuccessActivity.getResources().getString(R.string.finger_verify_err_max));
                }
                try {
                    this.fingerprintDialogManager.cancelAuthenticate();
                } catch (Exception e) {
                    VLog.e("FindPasswordSuccessPagePresenter", "", e);
                }
            }
            // 10005 only records a close-click report, with no message shown and nothing
            // cancelled.
            if (i == 10005) {
                reportGuideDialogClose();
            }
        }
    }

    @Override
    public final void onNavigate() {
        try {
            this.fingerprintDialogManager.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e("FindPasswordSuccessPagePresenter", "", e);
        }
    }

    public final void bindFingerprint(String sdkResp) {
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null) {
            // The account name is cleared on the activity before the request is built.
            baseDialogActivity.setAccountName(null);
        }
        BindSecurityGuideRspBean bindSecurityGuideRspBean = this.bindSecurityGuideRspBean;
        if (bindSecurityGuideRspBean == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        // completeRandomNum is sent only when non-empty. bioType "0" and bindType "1" are fixed
        // values, matching the ready request.
        if (!TextUtils.isEmpty(bindSecurityGuideRspBean.getCompleteRandomNum())) {
            hashMap.put("completeRandomNum", bindSecurityGuideRspBean.getCompleteRandomNum());
        }
        // Read once before the request so the same ids are passed on to openFingerprintLogin when
        // the bind succeeds.
        String allFingerIds = this.fingerprintDialogManager.getAllFingerIds();
        hashMap.put("bioIds", allFingerIds);
        hashMap.put("bioType", "0");
        UrlHelpers.putParamIfAbsent("sdkResp", sdkResp, hashMap);
        hashMap.put("sdkToken", this.sdkToken);
        hashMap.put("bindType", "1");
        // With no activity the raw map is sent; otherwise the activity's buildRequest adds its own
        // parameters to it.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/common/biometrics/bindNotLogin", baseDialogActivity == null ? hashMap : (HashMap) baseDialogActivity.buildRequest(hashMap), new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                CommonUtils.logByMode("FindPasswordSuccessPagePresenter", "doOpenFingerprintLogin onFailure : " + exc.toString());
                if (FindPasswordSuccessPagePresenter.this.activity != null) {
                    FindPasswordSuccessPagePresenter.this.activity.showDialog();
                    FindPasswordSuccessPagePresenter.this.activity.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String rawResult, String result) {
                if (FindPasswordSuccessPagePresenter.this.activity == null) {
                    return;
                }
                // The guide dialog is shown again whatever the result; the failure path also
                // dismisses loading.
                FindPasswordSuccessPagePresenter.this.activity.showDialog();
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    int jsonInt = AccountVerifyDialogFactory.getJsonInt("code", jSONObject);
                    String jsonString = AccountVerifyDialogFactory.getJsonString("msg", jSONObject);
                    String bioKey = AccountVerifyDialogFactory.getJsonString("bioKey", AccountVerifyDialogFactory.getJsonObject("data", jSONObject));
                    // A non-empty bioKey is saved to the account info even when the code is
                    // non-zero.
                    if (!TextUtils.isEmpty(bioKey)) {
                        BBKAccountManager.getInstance().updateAccountInfoInBackground("bioKey", bioKey);
                    }
                    if (jsonInt == 0) {
                        FindPasswordSuccessPagePresenter.this.reportGuideDialogVerify("", true);
                        FindPasswordSuccessPagePresenter.openFingerprintLogin(FindPasswordSuccessPagePresenter.this, bioKey, allFingerIds);
                    } else {
                        FindPasswordSuccessPagePresenter.this.reportGuideDialogVerify(String.valueOf(jsonInt), false);
                    }
                    if (FindPasswordSuccessPagePresenter.this.activity != null) {
                        // The server message is shown for success and failure alike.
                        FindPasswordSuccessPagePresenter.this.activity.showResultCode(0, jsonString);
                    }
                } catch (Exception e) {
                    VLog.e("FindPasswordSuccessPagePresenter", "", e);
                }
            }
        }, false);
    }

    /**
     * Like the verify report, it carries infor_bind=0 and the bean's H5 scene as guideSource.
     */
    public final void reportGuideDialogShow() {
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null && this.bindSecurityGuideRspBean != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            params.put("infor_bind", "0");
            params.put("guideSource", this.bindSecurityGuideRspBean.getH5Scene());
            ReportSingleton.getInstance();
            this.reportManager.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_SHOW, params);
        }
    }

    public final void reportGuideDialogClose() {
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null && this.bindSecurityGuideRspBean != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            // The close report uses the key infor_bind_1 and no guideSource, unlike the show and
            // verify reports.
            DataUtils.putToMap("infor_bind_1", "0", params);
            this.reportManager.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, params);
        }
    }

    public final void reportGuideDialogVerify(String str, boolean z) {
        BaseDialogActivity baseDialogActivity = this.activity;
        if (baseDialogActivity != null && this.bindSecurityGuideRspBean != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            params.put("infor_bind", "0");
            params.put("issuc", z ? "1" : "2");
            // On success the reason is the literal "null". On failure the given string is passed
            // through unchanged, even when it is empty.
            params.put("reason", z ? "null" : str);
            params.put("guideSource", this.bindSecurityGuideRspBean.getH5Scene());
            ReportSingleton.getInstance();
            this.reportManager.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_VERIFY, params);
        }
    }

    /**
     * Starts the bind flow. A transport failure, a non-zero code, or a reply that cannot be parsed
     * ends it silently, with no dialog shown.
     */
    public final void requestBiometricReady() {
        BindSecurityGuideRspBean bindSecurityGuideRspBean = this.bindSecurityGuideRspBean;
        if (bindSecurityGuideRspBean == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(bindSecurityGuideRspBean.getCompleteRandomNum())) {
            hashMap.put("completeRandomNum", bindSecurityGuideRspBean.getCompleteRandomNum());
        }
        hashMap.put("bioType", "0");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/common/biometrics/readyNotLogin", hashMap, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
            }

            @Override
            public void onResponse(Response response, String rawResult, String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.optInt("code") == 0) {
                        JSONObject jsonObject = AccountVerifyDialogFactory.getJsonObject("data", jSONObject);
                        // optString and optLong give an empty string and 0 when a key is absent,
                        // so a partial reply still starts authentication with those values.
                        FindPasswordSuccessPagePresenter.this.sdkToken = jsonObject.optString("sdkToken");
                        FindPasswordSuccessPagePresenter.this.challenge = jsonObject.optLong("challenge");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            AvatarConfig.FingerVerifyConfig fingerVerifyConfig = new AvatarConfig.FingerVerifyConfig();
                            fingerVerifyConfig.title = ((Context) FindPasswordSuccessPagePresenter.this.activity).getString(R.string.find_pwd_finger_guide_title);
                            fingerVerifyConfig.description = ((Context) FindPasswordSuccessPagePresenter.this.activity).getString(R.string.find_pwd_finger_guide_tips);
                            FindPasswordSuccessPagePresenter.this.fingerprintDialogManager.showDialog(fingerVerifyConfig);
                            // The listener is attached right after the dialog is shown and before
                            // authentication starts, so every result reaches onSuccess, onFailed
                            // or onError.
                            FindPasswordSuccessPagePresenter.this.fingerprintDialogManager.setListener(FindPasswordSuccessPagePresenter.this);
                            FindPasswordSuccessPagePresenter.this.fingerprintDialogManager.startAuthenticate();
                            FindPasswordSuccessPagePresenter.this.reportGuideDialogShow();
                        } else {
                            // Older systems verify the fingerprint in a separate dialog activity
                            FindPassWordSuccessActivity findPassWordSuccessActivity = FindPasswordSuccessPagePresenter.this.activity;
                            if (findPassWordSuccessActivity != null) {
                                // Request code 100 and the string "6" are passed to the dialog
                                // activity; its result is delivered to the activity, not to this
                                // presenter.
                                FingerprintDialogActivity.startForResult(findPassWordSuccessActivity, 100, "6");
                                FindPasswordSuccessPagePresenter.this.reportGuideDialogShow();
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }, false);
    }
}
