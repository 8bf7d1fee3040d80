package com.evmerel.account.feature.login.pad.common.presenter;

import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import view.ScanLoginView;

import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class ScanLoginSetupPresenter extends BasePresenter {
    private static final String TAG = "ScanLoginSetupPresenter";

    /**
     * One Timer runs both polling tasks on its single background thread, so their ticks never
     * overlap each other.
     */
    public final Timer timer;
    public LoginResultTimeTask loginResultTask;
    public Future<Call> loginQueryFuture;
    public Future<Call> scanQueryFuture;
    public ScanResultTimeTask scanResultTask;
    public final ReportHelper reporter;
    public ScanLoginView view;
    public boolean loginPageReported = false;
    public String scanCodeNum;
    /**
     * Poll period in seconds for both polling tasks, from the code response (ScanLoginPresenter$4).
     */
    public int pendingCount;

    public ScanLoginSetupPresenter(ScanLoginView paramUI) {
        view = paramUI;
        timer = new Timer();
        reporter = new ReportHelper();
    }


    /**
     * Each tick runs on the Timer thread and asks the server whether the current code was scanned.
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
     * Each tick runs on the Timer thread and asks whether login was confirmed for the current
     * scanCodeNum.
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
        // Clearing the view first makes pending callbacks skip UI work. Only the tasks are
        // cancelled; the shared Timer itself is kept.
        this.view = null;
        cancelScanResultTask();
        cancelLoginResultTask();
        app.ui.listeners.BasePresenter.cancelFuture(scanQueryFuture);
        app.ui.listeners.BasePresenter.cancelFuture(loginQueryFuture);
    }

    /**
     * No-op when no task exists. TimerTask.cancel stops later runs but lets a run already in
     * progress finish.
     */
    public void cancelLoginResultTask() {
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
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            // "1" means checked and "2" means unchecked.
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
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.SCAN_LOGIN_PAGE_IN, params);
            // Set only after a report with a view attached, so a call made without a view can
            // report later. Cleared again when the code is scanned or becomes active.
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
        // The code request is posted to the main handler after 300 ms by default, or at once for
        // padLogin with a skip-setup app.
        int delay = 300;
        if (view != null) {
            if ("padLogin".equals(view.getAccountName()) && FunctionUtils.isInSetupWizard(view.getNickname())) {
                delay = 0;
            }
            // For padLogin without a skip-setup app, the avatar is cleared; every other case hides
            // the empty state.
            if ("padLogin".equals(view.getAccountName()) && !FunctionUtils.isInSetupWizard(view.getNickname())) {
                view.setAvatarUrl(null);
            } else {
                view.onHideEmpty();
            }
        }
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                HashMap<String, String> map = new HashMap<>();
                // 设置二维码场景
                if (view != null) {
                    // The scene is sent only while a view is attached; otherwise the request goes
                    // out with an empty map.
                    map.put("QRCodeScene", view.getAccountName());
                }
                OkHttpManager.getInstance().submitAsync(
                        Method.POST,
                        "https://account-service.example/usrprd/v5/login/generateQRCode", map,
                        new ScanLoginPresenter$4(ScanLoginSetupPresenter.this), false);
            }
        }, delay);
    }

    /**
     * 查询手机上是否已经点击确认登录
     */
    private void queryLoginResult() {
        VLog.i(TAG, "queryLoginResult enter");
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
        loginQueryFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-service.example/usrprd/v5/login/checkUserConfirm", map,
                new ScanLoginPresenter$2(this), false);
    }

    /**
     * 查询二维码是否被扫描
     */
    private void queryScanCodeResult() {
        VLog.i(TAG, "queryScanCodeResult enter");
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
                map, new ScanLoginPresenter$1(this), false);
    }
}
