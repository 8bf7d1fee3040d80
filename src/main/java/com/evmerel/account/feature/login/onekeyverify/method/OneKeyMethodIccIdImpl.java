/*
 * Verifies the SIM by signing its ICCID with a locally stored key and posting the signature,
 * certificates and credentials to the authentication endpoint. verifyStep tracks the run: doVerify
 * moves it to 1 and each reporting path moves it to 2. stopVerify shares stopReason and
 * pendingCall with the request callbacks, so a cancelled request reports the stop reason instead
 * of a network error. The result code and message go to the callback together with params, which
 * carries the request cost and reason.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import androidx.fragment.app.BuilderParamLogHelpers;

import logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

public final class OneKeyMethodIccIdImpl extends AbstractOneKeyMethod {

    /**
     * 0 before any run, 1 while a request is in flight, 2 once a result has been reported;
     * doVerify and stopVerify both check for 1.
     */
    public int verifyStep = 0;

    /**
     * Future of the request in flight; swapped for the retry's future on a cellular retry and
     * cleared when a result arrives.
     */
    public Future<Call> pendingCall;
    /**
     * Cleared at the start of each run; when set, onFailure reports it as the result code instead
     * of "-10005".
     */
    public String stopReason;

    public OneKeyMethodIccIdImpl(Callback2 callback, DispatchingCallback presenter) {
        super(callback, presenter);
    }

    @Override
    public final void doVerify(Bundle bundle) {
        // A second call while running is ignored so only one request is ever in flight.
        if (verifyStep == 1) {
            LogUtils.logByMode("OneKeyMethodIccIdImpl", "doVerify already in verify. skip");
            return;
        }
        super.doVerify(bundle);
        verifyStep = 1;
        stopReason = null;
        // A missing "simId" gives -1, which looks up "-1" in the ICCID cache.
        int simId = bundle.getInt("simId", -1);
        final String iccid = getIccidBySimId(simId);
        boolean isKeyExist = IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(iccid);
        BuilderParamLogHelpers.logValue("isKeyExist:", "OneKeyMethodIccIdImpl", isKeyExist);
        // Without a key no request is sent; "-10004" is reported at once and the run is marked
        // done.
        if (!isKeyExist) {
            callback.onVerifyResult("-10004", "not supported", null, params);
            verifyStep = 2;
            return;
        }
        // Both checks are taken once here and handed to submitAsyncWithRetry as its last two
        // arguments.
        boolean needForceCellular = canForceInCellular();
        boolean canRetryCellular = canRetryInCellular();

        HashMap<String, String> requestMap = new HashMap<>();

        final long currentTimeMillis = System.currentTimeMillis();
        // On API 33 and later the slot's phone number, with its area code removed, is sent as
        // "ims" only when non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String ims = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getPhoneNumberForSlot(simId));
            if (!TextUtils.isEmpty(ims)) requestMap.put("ims", ims);
        }

        String string = AccountPreferencesHelper.getString2(BaseLib.getContext(), iccid);
        // With credentials "C", ufsid "U", iccid "I" and time 1000 the signed text is
        // "C_U_I_1000"; the same time goes out as "timeStamp" so the pieces match.
        final String signContent = TextUtils.join("_", new String[]{string, SystemUtils.getUfsid(), iccid, String.valueOf(currentTimeMillis)});
        final String sign = IccIdLoginAuthKeyManager.getInstance().signIccid(signContent, iccid);
        requestMap.put("sign", sign);
        requestMap.put("iccid", iccid);
        requestMap.put("certs", IccIdLoginAuthKeyManager.getInstance().getCertificateChains(iccid));
        requestMap.put("timeStamp", String.valueOf(currentTimeMillis));
        requestMap.put("iccidLoginCredentials", string);

        String bizCodeFromRequest = params.getString("bizCode");
        // An absent or empty bizCode falls back to "BC0100".
        if (CommonUtils.isEmpty(bizCodeFromRequest)) {
            bizCodeFromRequest = "BC0100";
        }
        requestMap.put("bizCode", bizCodeFromRequest);
        // 混合业务参数
        requestMap.putAll(account.onekey.OneKeyHelper.bundleToMap(params.getBundle("commonRequestParams")));
        // Common params are merged after the fixed keys and so override same-named ones such as
        // bizCode; passParams snapshots the merged map for the result Bundle.
        final Bundle passParams = account.onekey.OneKeyHelper.mapToBundle(requestMap);

        // Elapsed time from here is stored as "cost_iccid" by both onFailure and onResponse.
        final long startTime = System.currentTimeMillis();
        // The returned future is kept so stopVerify can cancel this request.
        pendingCall = OkHttpManager.getInstance().submitAsyncWithRetry(Method.POST, "https://usrsys.example/usrprd/v5/mobileAuthentication", requestMap,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public long getTimeoutMsForRetriableFirstRequest() {
                        // The first attempt of the retriable request is allowed 4000 ms.
                        return 4000;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("OneKeyMethodIccIdImpl", "", e);
                        long cost = System.currentTimeMillis() - startTime;
                        params.putString("cost_iccid", String.valueOf(cost));

                        verifyStep = 2;
                        // A stop reason means stopVerify cancelled the call, so that reason is
                        // reported rather than "-10005".
                        if (CommonUtils.isNotEmpty(stopReason)) {
                            callback.onVerifyResult(stopReason, "iccid verify interrupted", null, params);
                        } else {
                            callback.onVerifyResult("-10005", "net error", null, params);
                        }
                        pendingCall = null;
                    }

                    @Override
                    public void onRetryInCellular(Future<Call> future, Call call, Exception e) {
                        super.onRetryInCellular(future, call, e);
                        // Tracking the retry's future lets a later stopVerify cancel the retried
                        // call, not the failed first one; retryInCellular then marks params for
                        // cellular.
                        pendingCall = future;

                        retryInCellular("iccidLogin");
                    }

                    @Override
                    public void onResponse(final Response response, String body, final DataRsp<AccountInfoEx> rsp) {
                        long cost = System.currentTimeMillis() - startTime;
                        params.putString("cost_iccid", String.valueOf(cost));

                        pendingCall = null;
                        // A missing parsed body is reported as "-10005".
                        if (rsp == null) {
                            callback.onVerifyResult("-10005", "net error", null, params);
                            verifyStep = 2;
                            return;
                        }
                        try {
                            int retCode = rsp.getCode();
                            String retMsg = rsp.getMsg();
                            AccountInfoEx mData = rsp.mData;

                            // The server code is passed through as the result code and also stored
                            // as "reason_iccid".
                            params.putString("reason_iccid", String.valueOf(retCode));
                            params.putString("oneKeyLoginMethod", "authBindIccId");
                            params.putBundle("passParams", passParams);
                            callback.onVerifyResult(String.valueOf(retCode), retMsg, mData, params);
                        } catch (Exception e) {
                            VLog.e("OneKeyMethodIccIdImpl", "", e);
                            callback.onVerifyResult("-10005", "net error", null, params);
                        } finally {
                            // Runs even when the callback throws, so the run always ends marked
                            // done.
                            verifyStep = 2;
                        }
                    }
                }, canRetryCellular, needForceCellular);

    }

    @Override
    public final int getMethodId() {
        // Written into params as "currentMethodId" by doVerify.
        return 1;
    }

    @Override
    public final void stopVerify(String reason) {
        // With a request in flight it is cancelled and the reason is left for onFailure; with
        // none, the reason is reported here and the run marked done.
        if (verifyStep == 1) {
            stopReason = reason;
            if (pendingCall != null) {
                app.ui.listeners.BasePresenter.cancelFuture(pendingCall);
            } else {
                callback.onVerifyResult(reason, "stop verify", null, params);
                verifyStep = 2;
            }
            return;
        }
        LogUtils.logByMode("OneKeyMethodIccIdImpl", "stopVerify, check not in verify step. skip");
    }

}
