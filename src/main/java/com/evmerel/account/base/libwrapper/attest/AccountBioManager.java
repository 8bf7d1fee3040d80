/*
 * Wraps a biometric auth client for silent fingerprint signing. It fetches a server challenge and
 * SDK token over HTTP, checks and caches device support, and sends register and authenticate
 * requests whose raw responses are returned Base64-encoded. The no-argument constructor builds the
 * client through init. The int constructor leaves bioService and context null, so init has to run
 * before isBioSupported, register or verifyFingerprint can succeed. Support is cached in the
 * "BIOSupport" preference as 1 for supported or 2 for not: isBioSupported writes it and
 * checkBioSupport reads it. register and verifyFingerprint block on the calling thread and report
 * results through their callback.
 */
package com.evmerel.account.base.libwrapper.attest;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.bio.auth.BioAuthClient;
import com.vivo.bio.auth.BioAuthException;
import com.vivo.bio.auth.BioAuthResponse;
import com.vivo.bio.auth.BioConstantDef;
import com.vivo.bio.auth.RequestSpec;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 账户静默指纹验签Manager(安卓9.0)
 */
@TargetApi(28)
public final class AccountBioManager {

    /**
     * Client created by init and null until init succeeds. Every call on it sits inside a try
     * block, so a null client ends as a logged exception and a negative result.
     */
    public BioAuthClient bioService;
    /**
     * Set by init, falling back to the application context when init gets null. verifyFingerprint
     * passes this field to sendRequest, while register uses the application context directly.
     */
    public Context context;

    public AccountBioManager() {
        // init replaces this null with a new client; if init throws, bioService stays null.
        this.bioService = null;
        init(null);
    }

    // 不初始化生物认证服务
    public AccountBioManager(int i) {}

    /**
     * Receives the server challenge and SDK token from getBioChallengeToken. It is not called on
     * network failure or on a parse error.
     */
    public interface ChallengeCallback {
        void onChallenge(long challenge, String token);
    }

    /**
     * 获取用于生物认证的挑战及sdkToken
     */
    public final void getBioChallengeToken(final ChallengeCallback callback) {
        VLog.i("AccountBioManager", "getBioChallengeToken() ");
        HashMap<String, String> params = new HashMap<>();
        params.put("bioType", "0");
        // The request is asynchronous, so getBioChallengeToken returns before any callback runs.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/biometrics/ready", params, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged and the callback is not called.
                VLog.i("AccountBioManager", "getVerifyCode onFailure : " + e.toString());
            }

            @Override
            public void onResponse(Response response, String result, String data) {
                // 记录返回数据，返回true时不再解析
                if (InflateTextHelpers.logValueAndIsEmpty("getVerifyCode() , data : ", data, "AccountBioManager", data)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // code and msg are only logged; challenge and sdkToken are read from data
                    // whatever the code is.
                    int mRetCode = AccountVerifyDialogFactory.getJsonInt("code", json);
                    String mRetMsg = AccountVerifyDialogFactory.getJsonString("msg", json);
                    CommonUtils.logByMode("AccountBioManager", "code=" + mRetCode + ",msg=" + mRetMsg);
                    JSONObject dataJson = AccountVerifyDialogFactory.getJsonObject("data", json);
                    String sdkToken = AccountVerifyDialogFactory.getJsonString("sdkToken", dataJson);
                    long challenge = AccountVerifyDialogFactory.getJsonLong("challenge", dataJson);
                    // A null callback is allowed; the parsed values are then dropped.
                    if (null != callback) {
                        callback.onChallenge(challenge, sdkToken);
                    }
                } catch (Exception e) {
                    // Any JSON or lookup error ends here, without calling the callback.
                    VLog.e("AccountBioManager", "", e);
                }
            }
        }, false);
    }

    /**
     * 检测支持生物认证情况
     *
     * @return true 支持 false 不支持
     */
    public final boolean isBioSupported() {
        boolean isBioSupport = false;
        try {
            boolean isBioSup = this.bioService.isSupported();
            boolean isNewAttestPlan = this.bioService.verifyDeviceId();
            CommonUtils.logByMode("AccountBioManager", "isBioSupported(), isBioSup" + isBioSup + ",isNewAttestPlan=" + isNewAttestPlan);
            // Support needs both isSupported and verifyDeviceId to be true: true and false gives
            // code 2, and both true gives 1.
            int code = (isBioSup && isNewAttestPlan) ? 1 : 2;
            // The result is cached so checkBioSupport can answer later without calling the client.
            // Nothing is written when a client call throws.
            AccountPreferencesHelper.putInt(BaseLib.getContext(), code, "BIOSupport");
            if (isBioSup && isNewAttestPlan) {
                isBioSupport = true;
            } else {
                isBioSupport = false;
            }
        } catch (Exception e) {
            VLog.e("AccountBioManager", "", e);
        }
        return isBioSupport;
    }

    /**
     * Returns the cached support answer. It runs isBioSupported on a pooled thread only when the
     * stored value is 0, and waits at most 500 ms for it.
     */
    public final boolean checkBioSupport() {
        int code = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "BIOSupport");
        DeviceCodeLogUtils.logInfo(code, "checkBioSupportCode:", "AccountBioManager");
        if (code == 0) {
            final CountDownLatch latch = new CountDownLatch(1);
            ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    isBioSupported();
                    latch.countDown();
                }
            });
            try {
                // The boolean returned by await is ignored. If the check takes longer than 500 ms,
                // the re-read still sees 0 and this call returns false, while a later call may
                // find the value the background check wrote.
                latch.await(500L, TimeUnit.MILLISECONDS);
                code = AccountPreferencesHelper.getInt2(BaseLib.getContext(), "BIOSupport");
            } catch (Exception e) {
                VLog.e("AccountBioManager", "", e);
            }
        }
        // Only 1 counts as supported; 0 (never checked, timed out or failed) and 2 both give
        // false.
        if (code == 1) {
            return true;
        }
        return false;
    }

    /**
     * 生物认证注册请求
     *
     * @param challenge 挑战
     * @param token     注册token
     */
    public final void register(long challenge, String token, long sessionId, RegisterCallback callback) {
        VLog.i("AccountBioManager", "doRegisterFingerprint()");
        try {
            // An empty token is not stored, so any earlier sdk_token stays in place. The challenge
            // is always stored before the request is sent.
            if (!TextUtils.isEmpty(token)) {
                AccountPreferencesHelper.putUserString("sdk_token", token);
            }

            AccountPreferencesHelper.putUserString("sdk_challenge", String.valueOf(challenge));
            RequestSpec.Builder reqBuilder = new RequestSpec.Builder(
                    BioConstantDef.RequestCmdDef.REGISTER);
            reqBuilder.challenge = challenge;
            BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.FP;
            if (bioType == BioConstantDef.BioTypeDef.NONE) {
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
            }
            reqBuilder.bioType = bioType;
            reqBuilder.sessionId = sessionId;
            reqBuilder.setToken(token);
            RequestSpec reqData = reqBuilder.build();
            // sendRequest blocks on the calling thread until the response bytes return.
            byte[] respBuf = this.bioService.sendRequest(BaseLib.getContext(), reqData);
            CommonUtils.logByMode("AccountBioManager", "respBuf" + Arrays.toString(respBuf));
            BioAuthResponse bioAuthResponse = BioAuthResponse.parse(respBuf);
            if (bioAuthResponse.resultCode == BioConstantDef.ResultCodeDef.SUCCESS) {
                CommonUtils.logByMode("AccountBioManager", "可信认证成功");
                // On success, the whole response buffer is Base64-encoded and handed to the
                // callback.
                String sdkResp = Base64.encodeToString(respBuf, Base64.DEFAULT);
                VLog.i("AccountBioManager", "sdkResp" + sdkResp);
                callback.onResult(sdkResp);
            } else {
                CommonUtils.logByMode("AccountBioManager", "可信认证失败");
                // A non-success result code reaches the callback as null, just like an exception
                // thrown before the callback runs.
                callback.onResult(null);
            }
        } catch (Exception e) {
            VLog.e("AccountBioManager", "doRegisterFingerprint()", e);
            CommonUtils.logByMode("AccountBioManager", "认证失败");
            callback.onResult(null);
        }
    }

    /**
     * 生物认证验证
     *
     * @param challenge 挑战
     * @param token     注册响应token
     */
    public final void verifyFingerprint(long challenge, String token, long sessionId, VerifyCallback callback) {
        VLog.i("AccountBioManager", "doVerifyFingerprint()");
        CommonUtils.logByMode("AccountBioManager", "mChallenge=" + challenge);
        CommonUtils.logByMode("AccountBioManager", "mCurSessionId=" + sessionId);

        try {
            RequestSpec.Builder reqBuilder = new RequestSpec.Builder(
                    BioConstantDef.RequestCmdDef.AUTHENTICATE);
            reqBuilder.challenge = challenge;
            BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.FP;
            if (bioType == BioConstantDef.BioTypeDef.NONE) {
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
            }
            reqBuilder.bioType = bioType;
            reqBuilder.sessionId = sessionId;
            reqBuilder.setToken(token);
            RequestSpec reqData = reqBuilder.build();
            byte[] respBuf = this.bioService.sendRequest(context, reqData);
            CommonUtils.logByMode("AccountBioManager", "respBuf" + Arrays.toString(respBuf));
            BioAuthResponse authResp = BioAuthResponse.parse(respBuf);
            if (authResp.resultCode == BioConstantDef.ResultCodeDef.SUCCESS) {
                VLog.i("AccountBioManager", "可信认证成功");
                // A successful result must also carry a PARAM tag. Without one, the thrown
                // exception lands in the catch and the callback gets -1 and null.
                if (authResp.tagMap == null || authResp.tagMap.isEmpty()
                        || !authResp.tagMap.containsKey(BioConstantDef.ParamTagDef.PARAM)) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
                }
                byte[] paramBuf = (byte[]) authResp.tagMap.get(BioConstantDef.ParamTagDef.PARAM);
                int bioId = authResp.getBioId();
                // As in register, the callback gets the whole response Base64-encoded; paramBuf is
                // only logged.
                String sdkResp = Base64.encodeToString(respBuf, Base64.DEFAULT);
                CommonUtils.logByMode("AccountBioManager", "bioId=" + bioId);
                CommonUtils.logByMode("AccountBioManager", "paramBuf=" + Arrays.toString(paramBuf));
                callback.onResult(bioId, sdkResp);
            } else {
                VLog.i("AccountBioManager", "可信认证失败");
                // -1 with null is the single failure signal, whether the result was rejected or an
                // exception was thrown.
                callback.onResult(-1, null);
            }
        } catch (Exception e) {
            VLog.e("AccountBioManager", "doVerifyFingerprint()", e);
            callback.onResult(-1, null);
        }
    }

    public interface RegisterCallback {
        void onResult(String result);
    }

    public interface VerifyCallback {
        void onResult(int bioId, String result);
    }

    /**
     * Calling init again replaces the context and installs a new client.
     */
    public final void init(Context ctx) {
        try {
            if (ctx == null) {
                ctx = BaseLib.getContext();
            }
            this.context = ctx;
            // The fingerprint type travels with each request (RequestSpec.bioType).
            BioAuthClient client = new BioAuthClient();
            client.context = this.context;
            this.bioService = client;
        } catch (Exception e) {
            // On an exception, bioService keeps its previous value.
            VLog.e("AccountBioManager", "", e);
        }
    }
}
