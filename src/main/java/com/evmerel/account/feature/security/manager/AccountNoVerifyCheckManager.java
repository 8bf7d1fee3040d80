/*
 * Asks the server whether a sensitive account change may skip extra verification, then reports the
 * verdict to a caller callback and opens the check page in verify or non-verify mode.
 * requestNoVerifyCheck2 builds the device and scene parameters, posts asynchronously and keeps the
 * pending future in requestFuture. The response callbacks read the activity back through
 * activityRef. detachFuture cancels whatever is still pending and drops the handle. startVerify is
 * a fixed entry for scene 4 with no result launcher.
 */
package com.evmerel.account.feature.security.manager;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.bean.AccountNoVerifyCheckBean;
import com.evmerel.account.feature.security.ui.AccountNoVerifyCheckActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Future;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

import app.account.ui.BaseLoginActivity;

@Route(path = "/feature_security/AccountCheckVerifyARouteService")
public class AccountNoVerifyCheckManager implements IAccountCheckVerifyInterface {
    private static final String TAG = "AccountNoVerifyCheckManager";

    /**
     * Pending request handle, cleared by either callback once the request finishes and by
     * detachFuture, so non-null means a request may still be running.
     */
    public Future<Call> requestFuture;
    /**
     * Weak so that a pending request does not keep the activity alive; each call replaces it, so
     * callbacks of an earlier call see the latest activity.
     */
    public WeakReference<Activity> activityRef;

    public AccountNoVerifyCheckManager() {
    }

    @Override
    public void startVerify(BaseLoginActivity loginActivity, VerifyCallback verifyCallback, int requestCode) {
        // Scene 4 shares the request parameters of scene 3, and the null launcher makes every page
        // launch fall back to start with requestCode.
        requestNoVerifyCheck2(loginActivity, 4, verifyCallback, requestCode, null);
    }

    /**
     * 检查当前变更场景是否免验证
     *
     * @param activity activity
     * @param sceneType 免验证场景值
     * @param verifyCallback 验证回调
     * @param requestCode startActivityForResult 的requestCode
     */
    public void requestNoVerifyCheck2(Activity activity, int sceneType, VerifyCallback verifyCallback, int requestCode,
            androidx.activity.result.ActivityResultLauncher launcher) {
        activityRef = new WeakReference<>(activity);
        LogUtils.logByMode(TAG, "requestNoVerifyCheck() enter");
        HashMap<String, String> params = new HashMap<>();
        // Device facts are sent with every scene: root state as 1 or 0, and the phone numbers as
        // JSON read from the app context.
        params.put("hasRoot", (FunctionUtils.isPhoneRoot() ? "1" : "0"));
        params.put("simCard", FunctionUtils.getPhoneNumbersJson(BaseLib.getContext()));
        // Scenes outside 1 to 4 add no scene-specific entry, and scene 1 also sends an extra flag.
        switch (sceneType) {
            case 2:
                params.put("", "bindWeChat");
                break;
            case 1:
                params.put("", "emergencyContact");
                params.put("bindEmergencyV710", "1");
                break;
            case 3:
            case 4:
                params.put("", "3");
                break;
        }
        requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/common/skipVerify/check",
                params, new CallBack<DataRsp<AccountNoVerifyCheckBean>>() {
                    // A failed request is handled like a reply with no data: the callback is told
                    // pass and the check page opens in non-verify mode with type 0, but only while
                    // the activity is alive.
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "noVerifyCheckRequest onFailure Exception :", e);
                        Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            if (verifyCallback != null) {
                                verifyCallback.onVerifyPass();
                            }
                            if (launcher != null) {
                                AccountNoVerifyCheckActivity.startForResult(activity, false, 0, sceneType, launcher);
                            } else {
                                AccountNoVerifyCheckActivity.start(activity, false, 0, sceneType, requestCode);
                            }
                        }
                        // Cleared after the launch so that detachFuture no longer tries to cancel
                        // a finished call.
                        requestFuture = null;
                    }

                    @Override
                    public void onResponse(Response call, String responeString, DataRsp<AccountNoVerifyCheckBean> responeBean) {
                        LogUtils.logByMode(TAG, "noVerifyCheckRequest(), responeBean=" + responeBean.mData);
                        // Cleared before the activity check so the handle is dropped even when the
                        // result is ignored.
                        requestFuture = null;
                        Activity activity = activityRef.get();
                        // A gone or finishing activity drops the result entirely, and the callback
                        // is not told anything.
                        if (activity == null || activity.isFinishing()) {
                            LogUtils.logByMode(TAG, "view is null");
                            return;
                        }
                        // Missing data takes the same path as a network failure.
                        if (responeBean.mData == null) {
                            if (verifyCallback != null) {
                                verifyCallback.onVerifyPass();
                            }
                            if (launcher != null) {
                                AccountNoVerifyCheckActivity.startForResult(activity, false, 0, sceneType, launcher);
                            } else {
                                AccountNoVerifyCheckActivity.start(activity, false, 0, sceneType, requestCode);
                            }
                            return;
                        }
                        // Code 10134 with the switch on passes the server random number to
                        // onVerifyFailed and opens the page in verify mode with the server's page
                        // type. Code 10135 with the switch on passes and opens non-verify mode.
                        // With the switch off, either code ends in onVerifyCancel and no page. Any
                        // other code reports the server message through onVerifyError.
                        switch (responeBean.getCode()) {
                            case 10134: //需要验证
                                if (responeBean.mData.getNoVerifyCheckSwitch()) {
                                    String randomNum = responeBean.mData.getRandomNum();
                                    int checkPageType = responeBean.mData.getNoVerifyCheckCondition();
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifyFailed(randomNum);
                                    }
                                    if (launcher != null) {
                                        AccountNoVerifyCheckActivity.startForResult(activity, true, checkPageType, sceneType, launcher);
                                    } else {
                                        AccountNoVerifyCheckActivity.start(activity, true, checkPageType, sceneType, requestCode);
                                    }
                                } else {
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifyCancel();
                                    }
                                }
                                break;
                            case 10135: //不需要验证
                                if (responeBean.mData.getNoVerifyCheckSwitch()) {
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifyPass();
                                    }
                                    if (launcher != null) {
                                        AccountNoVerifyCheckActivity.startForResult(activity, false, 0, sceneType, launcher);
                                    } else {
                                        AccountNoVerifyCheckActivity.start(activity, false, 0, sceneType, requestCode);
                                    }
                                } else {
                                    if (verifyCallback != null) {
                                        verifyCallback.onVerifyCancel();
                                    }
                                }
                                break;
                            default: //其他错误码
                                if (verifyCallback != null) {
                                    verifyCallback.onVerifyError(responeBean.getMsg());
                                }
                                break;
                        }
                    }
                }, false);
    }

    /**
     * Cancels the pending request if there is one. A finished future yields the OkHttp call, which
     * is cancelled directly; an unfinished one is cancelled with interruption. Errors from get are
     * logged, and the handle is cleared either way.
     */
    public void detachFuture() {
        LogUtils.logByMode(TAG, "------------detachFuture------------" + requestFuture);
        if (requestFuture != null) {
            try {
                if (requestFuture.isDone()) {
                    Call call = requestFuture.get();
                    call.cancel();
                } else {
                    requestFuture.cancel(true);
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
            requestFuture = null;
        }
    }
}
