/*
 * Drives the fingerprint-login setup screen from verification through server binding.
 * startFingerVerify starts authentication: on Android 12 and above it also requests a bio
 * challenge token, and below that, on under-screen sensors, it waits on a lockout countdown. The
 * auth callbacks then lead to bindFingerprint, which posts the enrolled finger ids. A zero
 * response code stores the bioKey and ids locally, reports success and closes the screen. The view
 * field is shared by all these paths and is cleared by initViewIfPresent, so every callback checks
 * it before touching the UI.
 */
package com.evmerel.account.feature.login.presenter;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.DataUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ConfigLogUtils;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.ui.listeners.BasePresenter;
import fingerprint.FingerprintAccountManager;
import json.JsonUtils;
import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Receives fingerprint results through AuthListener and navigation events through
 * NavigateCallback, and turns both into view updates, bind requests and trace reports. Its fields
 * are public, so the activity and helpers read and set them directly.
 */
public final class FingerprintGuidePresenter extends BasePresenter
        implements FingerprintAccountManager.AuthListener,
        NavigateHelper.NavigateCallback {

    private static final String TAG = "FingerprintGuidePresenter";

    // 单位毫秒，每隔1秒回调
    private static final int FINGER_CHECK_INTERVAL_TIME = 1000;

    /**
     * Cleared on detach; callbacks that arrive later find it null and skip their UI work.
     */
    public FingerprintLoginGuideActivity view;
    public FingerprintAccountManager fingerprintManager;
    /**
     * Passed, together with bioChallengeId, to bioManager.register when verification succeeds on
     * Android 12 and above.
     */
    public String challengeToken;
    public long bioChallengeId;
    /**
     * Null whenever no countdown is running; onFinish and detach both reset it.
     */
    public FingerprintCountDownTimer countDownTimer;
    /**
     * Starts false by default and is set false on every tick and true in onFinish. On the
     * under-screen path, false sends startFingerVerify to startRetryCountdown and true sends it to
     * the lockout-state check.
     */
    public boolean countDownStopped;
    public Future<Call> bindRequest; // 绑定请求，销毁时取消
    public AccountBioManager bioManager;
    public NavigateHelper callbackHelper;
    public ReportHelper reporter;

    /**
     * Picks one of three start paths: the Android 12+ authenticate-plus-challenge flow, the
     * under-screen lockout flow, or a plain startAuthenticate for other devices.
     */
    public void startFingerVerify() {
        CommonUtils.logByMode(TAG, "startFingerVerify()");
        try {
            if (view == null) {
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // 安卓12.0及以上版本
            if (sdkInt >= Build.VERSION_CODES.S) {
                fingerprintManager.startAuthenticate();
                VLog.i(TAG, "getBioChallengeToken() ");
                // view can be cleared by initViewIfPresent (the detach), so it is checked again before the
                // challenge callback is created.
                if (view == null) {
                    return;
                }
                final FingerprintGuideBioCallback bioCallback = new FingerprintGuideBioCallback(this);
                // The challenge request is only made after authentication has been started, so its
                // result can later be paired with the onSuccess registration.
                bioManager.getBioChallengeToken(bioCallback);
            } else {
                if (DeviceInfo.isUpScreenFingerprint2()) {
                    // When the limit has not expired the lockout tips are shown and no
                    // authentication starts.
                    final boolean checkFingerLimitTime = FunctionUtils.isFingerLimitExpired();
                    CommonUtils.logByMode(TAG, "mCountDownStop" + countDownStopped
                            + "，checkFingerLimitTime=" + checkFingerLimitTime);
                    if (checkFingerLimitTime) {
                        if (countDownStopped) {
                            int errMsgId = fingerprintManager.getLockoutState();
                            // A lockout state of 0 or below resets countdownSeconds and opens the
                            // countdown dialog. State 1 maps to error 7, state 2 to error 9, and
                            // any other value to -1; all of these go through onError.
                            if (errMsgId <= 0) {
                                view.countdownSeconds = 0;
                                // Request code 1000 with argument "2"; the countdown value is
                                // zeroed first so the dialog does not inherit a stale
                                // remaining-seconds display.
                                FingerprintDialogActivity.startForResult(view, 1000, "2");

                                return;
                            } else {
                                int errCode = -1;
                                if (errMsgId == 1) {
                                    errCode = 7;
                                } else if (errMsgId == 2) {
                                    errCode = 9;
                                }
                                onError(errCode, "");
                            }
                        } else {
                            // This branch is also taken before any countdown has run, since
                            // countDownStopped starts false.
                            view.startRetryCountdown();
                        }
                    } else {
                        view.showLockoutTips();
                    }
                } else {
                    // Below Android 12 without an under-screen sensor, authentication starts
                    // directly with no lockout check.
                    fingerprintManager.startAuthenticate();
                }
            }
        } catch (Exception e) {
            // Any exception only gets logged, so a failed start leaves the screen idle until the
            // user retries.
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onSuccess(int i) {
        VLog.i(TAG, "onFingerVerifySucceeded()"); // 指纹验证成功
        if (view == null) {
            return;
        }
        // 安卓12.0及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            long authenticatorId = fingerprintManager.fingerprintImpl.getOpId();
            AccountBioManager.RegisterCallback callback = new AccountBioManager.RegisterCallback() {
                @Override
                public void onResult(String respBuf) {
                    androidx.viewpager2.adapter.LogHelpers.logValue("respBuf=", respBuf, TAG);
                    bindFingerprint(respBuf);
                }
            };
            bioManager.register(bioChallengeId, challengeToken, authenticatorId, callback);
        } else {
            view.presenter.bindFingerprint(null);
        }
    }

    @Override
    public void onFailed() {
        if (view != null) {
            VLog.i("FingerprintLoginGuideActivity", "--------onFingerVerifyFailed()--------");
            view.tipsText.setText(R.string.finger_error_tips);
            view.tipsText.setTextColor(view.getResources().getColor(R.color.warning_text_color));

            VLog.i("FingerprintLoginGuideActivity", "--------backFingerprintStartVerify()--------");
            if (!DeviceInfo.isUpScreenFingerprint2()) {
                // 指纹图标置为不可用状态
                view.fingerprintOpenButton.setClickable(false);
                view.presenter.startFingerVerify();
            }
            view.presenter.reportVerifyResult("1", false);
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        if (view != null) {
            VLog.i("FingerprintLoginGuideActivity", "--------onFingerVerifyError()--------"
                        + "errMsgId=" + errMsgId + "，errString=" + errString);
            view.handleFingerVerifyError(errMsgId);
        }
    }

    @Override
    public void onNavigate() {
        // 取消指纹验证
        cancelFingerVerify();
    }

    /**
     * Exceptions are swallowed so that detach can continue with its remaining cleanup steps.
     */
    public void cancelFingerVerify() {
        try {
            fingerprintManager.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 启动指纹绑定请求
     * @param sdkRespStr 安卓12.0及以上版本成功回调注册指纹
     */
    public void bindFingerprint(String sdkRespStr) {
        // build http data
        if (view == null) {
            return;
        }

        view.setAccountName(null);

        // bindType "1" and bioType "0" are fixed. The random number comes from the account's
        // stored user data, and the token from the openid-scoped "sdk_token" preference.
        HashMap bindPara = new HashMap();
        bindPara.put("bindType", "1");
        bindPara.put("bioRandomNum", BBKAccountManager.getInstance().getUserData("bioRandomNum"));
        // Captured as final so the success path saves exactly the ids that were sent to the
        // server.
        final String bioIds = fingerprintManager.getAllFingerIds();
        bindPara.put("bioIds", bioIds);
        bindPara.put("bioType", "0");
        UrlHelpers.putParamIfAbsent("sdkResp", sdkRespStr, bindPara);
        UrlHelpers.putParamIfAbsent("sdkToken", AccountPreferencesHelper.getUserStringPrefixed(
                BBKAccountManager.getInstance().getUserData("openid"), "sdk_token"), bindPara);

        // The map returned by the view replaces the local one, so any shared parameters it adds go
        // into the POST.
        bindPara = (HashMap) view.buildRequest(bindPara);

        // The future is kept so initViewIfPresent (the detach) can cancel a bind that is still in flight.
        bindRequest = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://usrsys.account.example/usrprd/v5/biometrics/bind", bindPara, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "getVerifyCode onFailure : ", e);
                // A transport failure shows the dialog and drops the loading state; nothing
                // retries the bind.
                if (view != null) {
                    view.showDialog();
                    view.dismissLoading();
                }
            }

            @Override
            public void onResponse(Response response, String origin, String data) {
                CommonUtils.logByMode(TAG, "getVerifyCode onResponse code : " + response.code() + ", origin : " + origin);
                if (view == null) {
                    return;
                }
                // An empty body returns early, without showing the dialog or any result.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                view.showDialog();
                try {
                    JSONObject rootObj = new JSONObject(data);
                    int code = JsonUtils.getJsonInt("code", rootObj);
                    String errMsg = JsonUtils.getJsonString("msg", rootObj);
                    // The bioKey lives inside the nested "data" object, not at the root.
                    String bioKey = JsonUtils.getJsonString("bioKey", JsonUtils.getJsonObject("data", rootObj));
                    CommonUtils.logByMode(TAG, "hasBioKey=" + !TextUtils.isEmpty(bioKey) + ",code=" + code + "," + "msg=" + errMsg);

                    // A returned bioKey is stored and broadcast even when the code signals
                    // failure.
                    if (!TextUtils.isEmpty(bioKey)) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioKey", bioKey);
                    }
                    // A non-zero code becomes both the UI error and the report reason; for
                    // example, code 10 is reported as reason "10" with issuc "2".
                    if (code != 0) {
                        view.onFingerOpenFailed(code, errMsg);
                        reportVerifyResult(String.valueOf(code), false);
                    } else {
                        // The local record is written before reporting, the toast and finish. An
                        // empty reason with success is reported as "null".
                        insertFingerprintLoginDb(FingerprintGuidePresenter.this, bioKey, bioIds);

                        // 提示开启成功 关闭指纹绑定弹窗
                        view.presenter.reportVerifyResult("", true);
                        view.setLayoutMode(R.string.finger_open_success_toast, 0);
                        view.finish();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        }, false);
    }

    /**
     * 保存数据库
     */
    public static void insertFingerprintLoginDb(FingerprintGuidePresenter presenter, String bioKey, String bioIds) {
        // The presenter's view must be a Context for the database operator. Existing rows for the
        // current openid are deleted first, and the listener carries the new bioKey and ids for
        // the step that follows.
        VLog.i(TAG, "----------insertFingerprintLoginDb()---------");
        try {
            FingerprintLoginOperator operator = new FingerprintLoginOperator((Context) presenter.view);
            String openid = BBKAccountManager.getInstance().getUserData("openid");
            operator.deleteFingerprintInfo(openid, new FingerprintGuideSaveListener(presenter, bioKey, bioIds));
        } catch (Exception e) {
            VLog.e(TAG, "insertFingerprintLoginDb()", e);
        }
    }

    /**
     * 开启放弃指纹
     */
    public void reportCloseType(String closeType) {
        // Adds the chosen close type to the view's common parameters and reports a skip-button
        // click; nothing is sent once the view is gone.
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            DataUtils.putToMap("close_type", closeType, params);
            ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_GUIDE_SKIP_BTN_CLICK, params);
        }
    }

    /**
     * issuc is "1" on success and "2" on failure. A reason is only kept for failures with a
     * non-empty reason; otherwise it is "null". For example, ("1", false) gives issuc 2 and reason
     * 1.
     */
    public void reportVerifyResult(String reason, boolean isSucc) {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("issuc", isSucc ? "1" : "2");
            if (!isSucc && !TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_GUIDE_FINGER_VERIFY_RESULT, params);
        }
    }

    /**
     * 统一指纹倒计时
     */
    public final class FingerprintCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的全部时长
         */
        public FingerprintCountDownTimer(long millisInFuture) {
            // Ticks every 1000 ms until millisInFuture runs out.
            super(millisInFuture, FINGER_CHECK_INTERVAL_TIME);
        }

        @Override
        public void onFinish() {
            VLog.i(TAG, "count down finish");
            if (view != null) {
                // 倒计时结束，刷新TextView
                view.showFingerprintTips();
                if (!DeviceInfo.isUpScreenFingerprint2()) {
                    // 启动指纹验证
                    fingerprintManager.startAuthenticate();
                }
            }
            // Set even when the view is gone, so the flag and field stay consistent after detach.
            countDownStopped = true;
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounded up so the last partial second still shows; for example, 4500 ms gives 4.5,
            // then 5, and 200 ms gives 1.
            float temp = millisUntilFinished / 1000.0F;
            int secondRemain = (int) Math.ceil(temp);
            if (view != null) {
                ConfigLogUtils.logInt(secondRemain, "refreshTips: ", "FingerprintLoginGuideActivity");
                view.countdownSeconds = secondRemain;
                view.tipsText.setText(String.format(view.getString(R.string.finger_error_try_tips),
                        String.valueOf(secondRemain)));
            }
            // Each tick marks the countdown as still running, which keeps startFingerVerify from
            // querying the lockout state.
            countDownStopped = false;
        }
    }

    @Override
    public void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.view = null;
        callbackHelper.unregisterNavigateReceiver();
        app.ui.listeners.BasePresenter.cancelFuture(bindRequest);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        cancelFingerVerify();
    }
}
