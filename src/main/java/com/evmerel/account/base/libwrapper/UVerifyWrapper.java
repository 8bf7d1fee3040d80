package com.evmerel.account.base.libwrapper;

import com.evmerel.account.base.constant.ReportConstants;
import com.umeng.umverify.model.UMTokenRet;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.report.ReportHelper;

/**
 * Gets the mobile operator's one-key login token. This build has no operator verification
 * service, so a token request fails at once, as it does on a device without one.
 */
public final class UVerifyWrapper {

    private static final String TAG = "UVerifyWrapper";

    /** Failure code of a request this build cannot serve. */
    private static final String CODE_UNAVAILABLE = "-1";

    private static volatile UVerifyWrapper instance;

    private UVerifyWrapper() {
    }

    /** The single wrapper of this process. */
    public static UVerifyWrapper getInstance() {
        if (instance == null) {
            synchronized (UVerifyWrapper.class) {
                if (instance == null) {
                    instance = new UVerifyWrapper();
                }
            }
        }
        return instance;
    }

    /** Asks for a token within the timeout (ms); the callback hears the outcome. */
    public void getVerifyToken(int timeout, VerifyTokenCallback callback) {
        VLog.i(TAG, "getVerifyToken: operator verification not available");
        if (callback != null) {
            callback.onFailure(new UMTokenRet(CODE_UNAVAILABLE, "operator verification not available", null));
        }
    }

    /** Prepares a token ahead of the request; there is nothing to prepare without the service. */
    public void accelerateVerify() {
        VLog.i(TAG, "accelerateVerify: operator verification not available");
    }

    /** Reports how the operator verification went, with its timings and failure codes. */
    public void reportVerifyResult(HashMap<String, String> params, boolean success, int simId, boolean started,
                                   long totalCost, long tokenCost, long verifyCost, String mnoCode,
                                   String tokenFailCode, String verifyFailCode, boolean background,
                                   boolean forceInCellular) {
        HashMap<String, String> report = params != null ? params : new HashMap<String, String>();
        report.put("result", success ? "1" : "2");
        report.put("sim_id", String.valueOf(simId));
        report.put("started", started ? "1" : "2");
        report.put("total_cost", String.valueOf(totalCost));
        report.put("token_cost", String.valueOf(tokenCost));
        report.put("verify_cost", String.valueOf(verifyCost));
        report.put("mno_code", mnoCode);
        report.put("token_fail_code", tokenFailCode);
        report.put("verify_fail_code", verifyFailCode);
        report.put("background", background ? "1" : "2");
        report.put("force_cellular", forceInCellular ? "1" : "2");
        ReportHelper.reportImmediateNow(ReportConstants.MNO_VERIFY_RESULT, report);
    }

    /** Outcome of a token request. */
    public interface VerifyTokenCallback {
        void onSuccess(UMTokenRet result);

        void onFailure(UMTokenRet result);
    }
}
