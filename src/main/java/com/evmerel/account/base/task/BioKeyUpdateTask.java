/*
 * Rebinds the device's current fingerprint IDs with the account server, but only when the local
 * fingerprint-login record for the signed-in openid has its switch set to "1". updateBioKey2
 * checks the random number, then looks up that record on a cached thread pool. The lookup's
 * callback calls doUpdateFingerIds, which builds the POST parameters from preferences, the OS
 * version and the fingerprint manager, and submits them asynchronously. The server's reply goes to
 * UpdateBioKeyTask$2, which is given the same ID string that was sent.
 */
package com.evmerel.account.base.task;

import android.os.Build;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

import java.util.HashMap;

public final class BioKeyUpdateTask {

    /**
     * A null or empty bioRandomNum returns before anything is queued, so no lookup and no request
     * happen.
     */
    public static void updateBioKey2(final String bioRandomNum) {
        VLog.i("UpdateBioKeyPresenter", "----------------updateBioKey()-----------");
        if(TextUtils.isEmpty(bioRandomNum)){
            VLog.e("UpdateBioKeyPresenter", "-------------------------bioRandomNum is null！！！");
            return;
        }

        // The lookup runs off the caller's thread. An exception while setting it up is caught and
        // logged, so it never reaches the caller.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
                    // The record is keyed by the openid currently held in BBKAccountManager.
                    fingerprintLoginOperator.queryFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), null,
                            new FingerprintLoginOperator.OnQueryFingerDataListener() {
                                @Override
                                public void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
                                    CommonUtils.logByMode("UpdateBioKeyPresenter", "updateBioKey(), fingerprintInfoBean=" + fingerprintInfoBean);
                                    // When no record is stored for this openid, the flow ends here
                                    // without a request.
                                    if (fingerprintInfoBean == null) {
                                        return;
                                    }
                                    //switcn 为1时上传bio_给后台 ，其他不上传
                                    if ("1".equals(fingerprintInfoBean.getSwitch())) {
                                        doUpdateFingerIds(bioRandomNum);
                                    }
                                }
                            });

                } catch (Exception e) {
                    VLog.e("UpdateBioKeyPresenter", "updateBioKey()", e);
                }

            }
        });
    }

    /**
     * Any missing input (the token on newer systems, or the fingerprint IDs) makes the method
     * return without sending. The random number is passed through to the server unchanged.
     */
    private static void doUpdateFingerIds(final String bioRandomNum) {
            CommonUtils.logByMode("UpdateBioKeyPresenter", "doUpdateFingerIds()");
            HashMap<String, String> params = new HashMap<>();
            String sdkToken = AccountPreferencesHelper.getUserString("sdk_token");
            // On Android 12 (API 31) and above the request uses bindType "3" and must carry the
            // stored sdk_token, so an empty token stops it. Below that level bindType "1" is sent
            // and no token is attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (TextUtils.isEmpty(sdkToken)) {
                    CommonUtils.logByMode("UpdateBioKeyPresenter", "doUpdateFingerIds(), sdkToken is null ...");
                    return;
                }
                params.put("bindType", "3");
                params.put("sdkToken", sdkToken);

            } else {
                params.put("bindType", "1");
            }
            params.put("bioRandomNum", bioRandomNum);

            FingerprintAccountManager manager = new FingerprintAccountManager();
            // The IDs come from the fingerprint manager as one string. When it is empty the
            // request is skipped, so bioIds is never sent blank.
            String allBioId = manager.getAllFingerIds();
            if (TextUtils.isEmpty(allBioId)) {
                VLog.i("UpdateBioKeyPresenter", "allFingerId is null!!!");
                return;
            }
            params.put("bioIds", allBioId);
            params.put("bioType", "0");
            String pkgName = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "loginpkgName", "");
            String fromDetail = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "fromDetail", "");

            // An empty preference is sent as the literal text "null" rather than left out, so
            // fromdetail and package are always present. For example, an unset loginpkgName gives
            // package="null".
            if (!TextUtils.isEmpty(fromDetail)) {
                params.put("fromdetail", fromDetail);
            } else {
                params.put("fromdetail", "null");
            }
            if (!TextUtils.isEmpty(pkgName)) {
                params.put("package", pkgName);
            } else {
                params.put("package", "null");
            }

            final String finalBioIds = allBioId;
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/biometrics/bind", params, new UpdateBioKeyTask$2(finalBioIds), false);

    }
}
