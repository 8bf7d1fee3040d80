/*
 * Exchanges the stored account token for a new one through a background POST, sending device
 * identifiers saved under the oldDevice preferences. The new values are written back into the
 * account manager. updateTokenInBackground uses mIsTaskExecuted so a new run starts only when no
 * earlier one is pending. On a cached-executor thread it checks that a vivotoken exists and the
 * sp_need_update_token_background flag is set, then calls sendRequest. The response callback
 * clears that preference once a parsed response arrives, stores the returned tokens, reports the
 * outcome through reportTokenUpdate, and resets mIsTaskExecuted in each callback branch.
 */
package com.evmerel.account.base.data;

import android.text.TextUtils;

import app.report.ReportHelper;
import app.switchui.CommonUtils;

import account.fbe.FbeSpUtils;
import account.fbe.FbeUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.BioKeyUpdateTask;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.LazyInstance;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateTokenManager {
    private static final String TAG = "UpdateTokenManager";
    private static LazyInstance<UpdateTokenManager> sInstance = new LazyInstance<UpdateTokenManager>() {
        @Override
        public UpdateTokenManager createManager() {
            return new UpdateTokenManager();
        }
    };
    /**
     * True while a token update is scheduled or awaiting its response. It is reset when the
     * background check decides not to send, or when the request completes by any path.
     */
    private final AtomicBoolean mIsTaskExecuted = new AtomicBoolean(false);

    public static UpdateTokenManager getInstance() {
        return sInstance.getInstance();
    }

    /**
     * Sends one immediate report. tokenReplace_issuc is "1" on success and "2" on failure. reason
     * is empty on success; otherwise it is "net error", "has exception" or the server code as
     * text, e.g. code 1001 gives "1001". deviceType is "1" on tablets and "0" otherwise.
     */
    private void reportTokenUpdate(boolean isSuccess, String reason) {

        HashMap<String, String> params = new HashMap<>();
        params.put("tokenReplace_issuc", isSuccess ? "1" : "2");
        String openId = BBKAccountManager.getInstance().getOpenId();
        params.put("openid", openId);
        params.put("reason", reason);
        params.put("brand", DeviceInfo.brand);
        params.put("deviceType", FunctionUtils.isTablet() ? "1" : "0");
        params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.EASY_SHARE_EXCHANGE_TOKEN_UPLOAD, params);
    }

    public void updateTokenInBackground() {
        CommonUtils.logByMode(TAG, "check update flag.");

        // Returns without work while an earlier run is still pending, so repeated calls don't
        // start duplicate requests.
        if (mIsTaskExecuted.get()) {
            return;
        }
        mIsTaskExecuted.set(true);
        ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Both conditions must hold: a non-empty vivotoken and a true background-update
                // preference. Otherwise the guard is released at once, so a later call can check
                // again.
                if (!AccountDialogUtils.isAccountValueEmpty("vivotoken")
                        && AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "sp_need_update_token_background")) {

                    CommonUtils.logByMode(TAG, "need update token.");
                    // The guard stays set after this; the network callbacks in sendRequest are
                    // what clear it.
                    UpdateTokenManager.this.sendRequest();
                } else {
                    mIsTaskExecuted.set(false);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Releases the guard on the error path, so the manager doesn't keep refusing later
                // runs.
                mIsTaskExecuted.set(false);
            }
        });
    }

    private void sendRequest() {
        CommonUtils.logByMode(TAG, "sendRequest.");
        HashMap<String, String> params = new HashMap<>();
        String vivoToken = BBKAccountManager.getInstance().getUserData("vivotoken");
        // Falls back to the auth token when the vivotoken user data is empty.
        if (TextUtils.isEmpty(vivoToken)) {
            vivoToken = BBKAccountManager.getInstance().getAuthToken();
        }
        params.put("vivotoken", vivoToken);
        // Old-device identifiers that were never saved are sent as empty strings rather than left
        // out.
        String oldDeviceImei = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "oldDeviceImei", "");
        String oldDeviceEc = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "oldDeviceEc", "");
        String oldDeviceVaid = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "oldDeviceVaid", "");
        params.put("easyShareImei", oldDeviceImei);
        params.put("easyShareEc", oldDeviceEc);
        params.put("easyShareVaid", oldDeviceVaid);

        String rootToken = BBKAccountManager.getInstance().getRootToken();
        // Unlike the device fields, roottoken is added only when one is stored, and is omitted
        // entirely when empty.
        if (!TextUtils.isEmpty(rootToken)) {
            params.put("roottoken", rootToken);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/login/easyshare/devicetoken", params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "update token fail", e);
                        mIsTaskExecuted.set(false);
                        reportTokenUpdate(false, "net error");
                    }

                    @Override
                    public void onResponse(Response response, String body, DataRsp<AccountInfoEx> dataRsp) {
                        CommonUtils.logByMode(TAG, "update token get response.");

                        try {
                            // A null parsed body releases the guard but leaves
                            // sp_need_update_token_background true, so a later call will try
                            // again.
                            if (dataRsp == null) {
                                mIsTaskExecuted.set(false);
                                return;
                            }
                            // Cleared before the code is checked, so a non-zero server code also
                            // stops further background attempts.
                            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "sp_need_update_token_background", false);
                            CommonUtils.logByMode(TAG, "handle response. code :" + dataRsp.getCode());

                            if (dataRsp.getCode() == 0) {
                                reportTokenUpdate(true, "");
                                AccountInfoEx info = dataRsp.mData;
                                // Collects only the non-empty fields of the response; they are
                                // applied together in the updateAccountInfos call at the end.
                                HashMap<String, String> infoMap = new HashMap<>();
                                // The new auth token is stored under both the vivoToken and
                                // authtoken keys, and is also set directly on the account manager.
                                if (!TextUtils.isEmpty(info.getAuthtoken())) {
                                    infoMap.put("vivoToken", info.getAuthtoken());
                                    infoMap.put("authtoken", info.getAuthtoken());
                                    BBKAccountManager.getInstance().setAuthToken(info.getAuthtoken());
                                }
                                if (!TextUtils.isEmpty(info.getVivotoken())) {
                                    infoMap.put("vivotoken", info.getVivotoken());
                                    BBKAccountManager.getInstance().savePassword("", info.getVivotoken());
                                }
                                if (!TextUtils.isEmpty(info.getOpenid())) {
                                    infoMap.put("openid", info.getOpenid());

                                    if (FbeUtils.isFbeDevice()) {
                                        FbeSpUtils.getInstance().putUserDataString("openid", info.getOpenid());
                                    }
                                }
                                if (!TextUtils.isEmpty(info.getBioRandomNum())) {
                                    infoMap.put("bioRandomNum", info.getBioRandomNum());
                                    BioKeyUpdateTask.updateBioKey2(info.getBioRandomNum());
                                }

                                if (!TextUtils.isEmpty(info.getRootToken())) {
                                    // Encrypted using the openId the account manager returns at
                                    // this point, before infoMap has been applied. If encryption
                                    // yields an empty string, roottoken is left out of infoMap.
                                    String encryptRootToken = BBKAccountManager.getInstance().encryptWithRootToken(info.getRootToken(), BBKAccountManager.getInstance().getOpenId());
                                    if (!TextUtils.isEmpty(encryptRootToken)) {
                                        infoMap.put("roottoken", encryptRootToken);
                                    }
                                }

                                BBKAccountManager.getInstance().updateAccountInfos(infoMap);
                                CommonUtils.logByMode(TAG, "updateAccountInfo end.");

                            } else {
                                reportTokenUpdate(false, String.valueOf(dataRsp.getCode()));
                            }
                            // Reached for both zero and non-zero codes, ending the run.
                            mIsTaskExecuted.set(false);

                        } catch (Exception e) {
                            // Any exception while handling the response, such as from a null
                            // mData, releases the guard and reports failure. The preference flag
                            // may already be false by then.
                            VLog.e(TAG, "handle response error.", e);
                            mIsTaskExecuted.set(false);
                            reportTokenUpdate(false, "has exception");
                        }
                    }
                }, false);
    }
}
