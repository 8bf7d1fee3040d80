/*
 * Drives a QR-code login screen: it asks the server for a code, polls whether the code has been
 * scanned, then polls whether the login was confirmed, and passes each outcome to the attached
 * ScanLoginView. requestQRCodeInfo2 stores scanCodeNum and starts ScanResultTimeTask on the shared
 * Timer. A successful scan answer cancels that task and starts LoginResultTimeTask, which runs
 * until an auth code or an error arrives. Each poll keeps its in-flight Future in a field so that
 * a tick arriving before the reply is skipped, and the callbacks clear that field. detachView
 * nulls the view and cancels both tasks and both requests, and the callbacks check the view for
 * null before touching it.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import view.ScanLoginView;

import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.HttpException;
import com.evmerel.account.base.net.IHttpCallback;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class ScanLoginSetupPresenter extends BasePresenter {
    private static final String TAG = "ScanLoginSetupPresenter";

    /**
     * One Timer, and so one background thread, runs both polling tasks; each is scheduled with a
     * 200 ms delay and a 2000 ms period.
     */
    public final Timer timer;
    /**
     * The currently scheduled confirmation task, or null when none is running; polling restarts
     * with a new instance because a cancelled TimerTask cannot be scheduled again.
     */
    public LoginResultTimeTask loginResultTask;
    /**
     * Set while a confirmation request is in flight and cleared in both callbacks;
     * queryLoginResult returns early while it is non-null, so at most one such request is
     * outstanding.
     */
    public Future<Call> loginQueryFuture;
    /**
     * Same role as loginQueryFuture, but for the scan-state request guarded in
     * queryScanCodeResult.
     */
    public Future<Call> scanQueryFuture;
    public ScanResultTimeTask scanResultTask;
    public final ReportHelper reporter;
    public ScanLoginView view;
    /**
     * Keeps reportLoginPageIn from sending the page-entry event twice; a scan poll that gets 200
     * or either of the two stop codes resets it to false, so the next entry is reported again.
     */
    public boolean loginPageReported = false;
    /**
     * Code identifier from the last generateQRCode reply; both polls send it, and polling is
     * started only after a reply has set it.
     */
    public String scanCodeNum;
    /**
     * Counts scan-poll answers of 200103 since the last successful code request, which resets it
     * to 0; queryScanCodeResult uses it to decide when to refresh the code.
     */
    public int pendingCount;

    public ScanLoginSetupPresenter(ScanLoginView paramUI) {
        view = paramUI;
        timer = new Timer();
        reporter = new ReportHelper();
    }


    /**
     * Calls queryScanCodeResult on every tick; it runs on the Timer thread, not the main thread.
     */
    public final class ScanResultTimeTask extends TimerTask {
        public ScanResultTimeTask() {
        }

        @Override
        public void run() {
            VLog.i(TAG, "ScanResultTimeTask query...");
            queryScanCodeResult();
        }
    }

    /**
     * Calls queryLoginResult on every tick, also on the Timer thread.
     */
    public final class LoginResultTimeTask extends TimerTask {

        public LoginResultTimeTask() {
        }

        @Override
        public void run() {
            VLog.i(TAG, "LoginResultTimeTask query...");
            queryLoginResult();
        }
    }

    @Override
    public void detachView(AccountView view) {
        super.detachView(view);
        this.view = null;
        cancelScanResultTask();
        cancelLoginResultTask();
        app.ui.listeners.BasePresenter.cancelFuture(scanQueryFuture);
        app.ui.listeners.BasePresenter.cancelFuture(loginQueryFuture);
    }

    public void cancelLoginResultTask() {
        // Does nothing when no task is set; otherwise it stops further runs and clears the field
        // so a new task can be created.
        if (loginResultTask != null) {
            loginResultTask.cancel();
            loginResultTask = null;
        }
    }

    public void cancelScanResultTask() {
        if (scanResultTask != null) {
            scanResultTask.cancel();
            scanResultTask = null;
        }
    }

    /**
     * 上报隐私协议勾选结果
     */
    public void reportPrivacyChecked(boolean isChecked) {
        // Sends "1" when the box is checked and "2" when not, added to the view's common
        // parameters; nothing is sent while no view is attached.
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            CommonUtils.putToMap("check_status", isChecked ? "1" : "2", params);
            reporter.reportTraceEvent(true, ReportConstants.PAD_SCAN_LOGIN_PRIVACY_CHECKED, params);
        }
    }

    /**
     * 上报扫码登录页登入
     */
    public void reportLoginPageIn() {
        // 重复进入不上报
        if (loginPageReported) {
            return;
        }
        // The flag is set only after an event is sent, so a call made while no view is attached
        // does not use up the single report.
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.SCAN_LOGIN_PAGE_IN, params);
            loginPageReported = true;
        }
    }

    /**
     * 上报扫码登录页面点击重新获取二维码
     */
    public void reportRefreshClick() {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.SCAN_CODE_REFRESH_CLICK, params);
        }
    }


    /**
     * 请求二维码信息
     * 获取成功后启动查询二维码是否被扫描的定时任务
     */
    public void requestQRCodeInfo2() {
        VLog.i(TAG, " requestQRCodeInfo() ");
        //首先判断当前网络是否连接
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (view != null) {
                view.dismissLoading();
                VLog.i(TAG, "no network");
                return;
            }
        }
        // The request waits 300 ms by default; with account name "padLogin" inside the setup
        // wizard it goes out at once (delay 0). For "padLogin" outside the wizard the avatar is
        // cleared, and every other case hides the empty state.
        int delay = 300;
        if (view != null) {
            if ("padLogin".equals(view.getAccountName()) && FunctionUtils.isInSetupWizard(view.getNickname())) {
                delay = 0;
            }
            if ("padLogin".equals(view.getAccountName()) && !FunctionUtils.isInSetupWizard(view.getNickname())) {
                view.setAvatarUrl(null);
            } else {
                view.onHideEmpty();
            }
        }
        // Runs on the main handler after the delay; the view is read again inside because it may
        // have been detached in the meantime.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                HashMap<String, String> map = new HashMap<>();
                // 设置二维码场景
                if (view != null) {
                    map.put("QRCodeScene", view.getAccountName());
                }
                OkHttpManager.getInstance().submitAsync(
                        Method.POST,
                        "https://account-service.example/usrprd/v5/login/generateQRCode", map,
                        new IHttpCallback<String>() {

                            @SuppressWarnings("Constant Conditions")
                            @Override
                            public void onSuccess(String resp) {
                                VLog.d(TAG, "requestQRCodeJson response: " + resp);
                                // Any successful reply restarts the 200103 counter used by
                                // queryScanCodeResult, before the body is even checked.
                                pendingCount = 0;
                                JSONObject response;
                                try {
                                    response = new JSONObject(resp);
                                } catch (JSONException e) {
                                    VLog.w(TAG, "Exception: ", e);
                                    return;
                                }
                                int code;
                                try {
                                    // optInt yields 0 when retcode is missing or not a number, and
                                    // 0 falls to the failure branch below.
                                    code = response.optInt("retcode");
                                } catch (NumberFormatException e) {
                                    VLog.w(TAG, "NumberFormatException: ", e);
                                    return;
                                }
                                if (code == 200) {
                                    JSONObject json = null;
                                    try {
                                        // A missing or non-object data field is caught here and
                                        // ends handling without any view call.
                                        json = response.getJSONObject("data");
                                    } catch (JSONException e) {
                                        VLog.w(TAG, "Exception: ", e);
                                    }
                                    if (json == null) {
                                        return;
                                    }
                                    scanCodeNum = json.optString("scanCodeNum");
                                    String codeURL = json.optString("QRCodeUrl");
                                    VLog.i(TAG, "scanCodeNum:" + scanCodeNum);
                                    VLog.i(TAG, "codeURL:" + codeURL);

                                    if (view != null) {
                                        // expireTime is passed as 0 when the field is absent.
                                        view.setExpireTime(json.optInt("expireTime"));
                                        view.dismissLoading();
                                        view.onLoadQrCode(codeURL);
                                        // 未开启，检查重新登录
                                        if (!view.isOpenSwitchPG()) {
                                            view.startCheckRelogin();
                                            return;
                                        }
                                        VLog.i(TAG, "scanResultTask");
                                        // 启动定时查询二维码是否被扫码  200毫秒后执行，每隔2秒请求一次
                                        cancelScanResultTask();
                                        // A fresh task is needed because a cancelled TimerTask
                                        // cannot be rescheduled; with delay 200 and period 2000,
                                        // polls fire about 0.2 s, 2.2 s and 4.2 s after
                                        // scheduling.
                                        scanResultTask = new ScanResultTimeTask();
                                        timer.schedule(scanResultTask, 200L, 2000L);
                                    }
                                } else {
                                    VLog.w(TAG, "else:" + code);
                                    if (view != null) {
                                        // Any retcode other than 200, including 0 from a missing
                                        // field, shows the load failure.
                                        view.onLoadFailed();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e) {
                                VLog.d(TAG, "requestQRCodeJson VivoFailMessage : " + e.msg);
                                if (view != null) {
                                    view.dismissLoading();
                                    view.onLoadFailed();
                                }
                            }
                        }, false);
            }
        }, delay);
    }

    /**
     * 查询手机上是否已经点击确认登录
     */
    private void queryLoginResult() {
        VLog.i(TAG, "queryLoginResult enter");
        // A tick that fires while the previous request is still pending is dropped, not queued, so
        // slow replies never stack up.
        if ((loginQueryFuture != null)) {
            VLog.w(TAG, "last Query not finished, ignore this query");
            return;
        }
        //首先判断当前网络是否连接
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("scanCodeNum", scanCodeNum);
        // The returned future is stored so that later ticks and detachView can see the request.
        loginQueryFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/usrprd/v5/login/checkUserConfirm", map,
                new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // The query has answered, so the next tick may send another.
                        loginQueryFuture = null;
                        try {
                            int retCode = new JSONObject(json).optInt("retcode");
                            if (retCode == 200) {
                                JSONObject content = new JSONObject(json).optJSONObject("data");
                                String authCode = content.optString("authCode");
                                // A 200 reply with an empty authCode leaves polling running so a
                                // later tick can pick up the code; a non-empty one goes to the
                                // view and stops the task.
                                if (!TextUtils.isEmpty(authCode)) {
                                    // 获取到授权码, 停止查询
                                    if (view != null) {
                                        view.onAutActive(authCode);
                                    }
                                    cancelLoginResultTask();
                                }
                            } else if (retCode == 200102) {
                                // For this code the reply is only logged and polling continues.
                                VLog.w(TAG, "qr code active" + retCode);
                            } else {
                                // Any other code ends the flow: the view is told the code failed
                                // and polling stops, but only when a view is attached.
                                VLog.w(TAG, "queryLoginResult failed, retCode = " + retCode);
                                if (view != null) {
                                    view.onQrCodeFailed();
                                    cancelLoginResultTask();
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is handled the same way as a failing code.
                            VLog.e(TAG, "", e);
                            if (view != null) {
                                view.onQrCodeFailed();
                                cancelLoginResultTask();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // The future is cleared before the view is notified so a later tick can
                        // retry; the task itself is not cancelled here, so polling goes on.
                        loginQueryFuture = null;
                        VLog.w(TAG, "queryLoginResult onFailure");
                        VLog.w(TAG, "VivoFailMessage : " + e.msg);
                        if (view != null) {
                            view.onQrCodeFailed();
                        }
                    }
                }, false);

    }

    /**
     * 查询二维码是否被扫描
     */
    private void queryScanCodeResult() {
        VLog.i(TAG, "queryScanCodeResult enter");
        // Same guard as in queryLoginResult: one scan-state request at a time, with extra ticks
        // dropped.
        if ((scanQueryFuture != null)) {
            VLog.w(TAG, "last Query not finished, ignore this query");
            return;
        }
        //首先判断当前网络是否连接
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            VLog.i(TAG, "no network");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("scanCodeNum", scanCodeNum);
        scanQueryFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/usrprd/v5/login/checkQRCodeState",
                map, new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // The query has answered, so the next tick may send another.
                        scanQueryFuture = null;
                        int retCode;
                        try {
                            // A body that is not JSON is logged and ignored; the guard is already
                            // cleared, so the next tick retries.
                            retCode = new JSONObject(json).optInt("retcode");
                        } catch (JSONException e) {
                            VLog.e(TAG, "parse exception:", e);
                            return;
                        }
                        // A 200 means the code was scanned: scan polling stops, the page-entry
                        // flag is reset, and confirmation polling starts 200 ms later; without a
                        // view neither the view call nor the new task happens.
                        if (retCode == 200) {
                            cancelScanResultTask();
                            loginPageReported = false;
                            if (view != null) {
                                view.onScaned();
                                // 启动定时查询是否已经点击确认登录 200毫秒后执行，每隔2秒请求一次
                                cancelLoginResultTask();
                                loginResultTask = new LoginResultTimeTask();
                                timer.schedule(loginResultTask, 200L, 2000L);
                            }
                        } else if (retCode == 200102 || retCode == 200105) {
                            if (view != null) {
                                view.onAutActive(null);
                            }
                            cancelScanResultTask();
                            loginPageReported = false;
                        } else {
                            VLog.w(TAG, "queryScanCodeResult status = " + retCode);
                            // The counter is compared before it is incremented, so from 0 the
                            // refresh fires on the fourth such answer (values 0, 1, 2, 3). Later
                            // answers push it past 3, so it cannot fire again until a new code
                            // resets it. Codes other than 200103 are only logged, and polling
                            // continues.
                            if (retCode == 200103) {
                                if (pendingCount++ == 3) {
                                    cancelScanResultTask();
                                    requestQRCodeInfo2();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // Unlike the confirmation poll, a transport failure here also stops scan
                        // polling when a view is attached.
                        scanQueryFuture = null;
                        VLog.w(TAG, "queryScanCodeResult onFailure:");
                        VLog.w(TAG, "VivoFailMessage : " + e.msg);
                        if (view != null) {
                            view.onQrCodeFailed();
                            cancelScanResultTask();
                        }

                    }
                }, false);
    }
}
