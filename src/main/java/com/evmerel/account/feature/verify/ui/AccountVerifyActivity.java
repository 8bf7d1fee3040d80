/*
 * Transparent host activity for account verification. On creation it rejects rapid repeat
 * launches, resolves a verify type from the intent, and builds a composed or password view plus an
 * AccountVerifyPresenter. It also registers a night-mode observer and a cancel broadcast receiver.
 * Lifecycle callbacks then disable or reset the view's input, and onActivityResult fans results
 * out to registered listeners until finish begins. On destroy it reads the presenter's callback
 * state and scene and reports a cancel. Unless the scene dismisses on finish, it posts an
 * IdentifyRequest or IdentifyResult through EventBus, then unregisters both listeners.
 */
package com.evmerel.account.feature.verify.ui;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.widget.ExportedReceiverCalls;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.factory.AccountVerifyDialogFactory;
import account.identify.IdentifyRequest;
import account.identify.IdentifyResult;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import collection.CollectionUtils;
import app.verify.view.AbstractVerifyView;
import app.verify.view.AccountVerifyComposedView;
import app.verify.view.AccountVerifyPasswordView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Route(path = "/feature_verify/AccountVerifyActivity")
public class AccountVerifyActivity extends BaseLoginActivity {
    /**
     * Static so the rapid-launch check spans instances. It is set only after setup succeeds, so a
     * rejected launch does not move it forward.
     */
    public static long lastVerifyTime;
    public static final int DEFAULT_VERIFY_TYPE = 0;

    /**
     * Created in onBeforeToolbarSetup. It stays null when a rapid launch is rejected, which the
     * null checks in later callbacks rely on.
     */
    public AccountVerifyPresenter presenter;

    /** 当前验证框视图 */
    public AbstractVerifyView scene;

    /** 取消验证广播接收者 */
    public VerifyCancelReceiver cancelReceiver;

    /** 结果监听器缓存 */
    public final ConcurrentHashMap<String, ActivityResultListener>
            resultListeners =
            new ConcurrentHashMap<>();

    /** finish 是否已调用 */
    public boolean isFinishCalled = false;

    /** 是否查找手机提示点击进入的 */
    public boolean isFromFindPhoneTips = false;

    /** 页面创建时初始化验证流程 */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        FunctionUtils.setScreenSecure(this);
        CommonUtils.logByMode("AccountVerifyActivity", "*****onActivityCreate*****");
        // A launch too soon after the last accepted one finishes at once. That leaves presenter,
        // scene and cancelReceiver null.
        if (!FunctionUtils.isNotRapidClickSince(lastVerifyTime)) {
            VLog.e("AccountVerifyActivity", "check fast call AccountVerifyActivity, cancel current.");
            this.finish();
            return;
        }
        CommonUtils.logByMode("AccountVerifyActivity", "init() enter");
        // Stays 0 when the intent is missing or reading it throws.
        int verifyType = DEFAULT_VERIFY_TYPE;
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                int originType = this.getIntent().getIntExtra("verifyType", 0);
                String fromPkgName = this.getPkgName();// 获取调用方包名
                String sourcePkgName = this.getIntent().getStringExtra("from");// 获取打点来源标识
                // The final type comes from the factory, which is given the requested type, the
                // from tag and the caller package.
                verifyType = AccountVerifyDialogFactory.getVerifyType2(this, originType, sourcePkgName, fromPkgName);
                isFromFindPhoneTips = this.getIntent().getBooleanExtra("isFromFindPhoneTips", false);
            }
        } catch (Exception e) {
            VLog.e("AccountVerifyActivity", "", e);
        }
        FunctionUtils.clearDimBehind(this);
        // 注册监听器
        this.getContentResolver()
                .registerContentObserver(
                        android.provider.Settings.System.getUriFor("vivo_nightmode_used"), true,
                        nightModeObserver);
        AbstractVerifyView view;
        // With FunctionUtils.sMIsTalkbackEnable set, every type gets the password view.
        if (FunctionUtils.sMIsTalkbackEnable) {
            view = new AccountVerifyPasswordView(this, verifyType);
        } else {
            // Types 1, 3, 11 and 12 get the composed view. Any other type, for example 0, gets the
            // password view.
            if (verifyType == 1 || verifyType == 3 || verifyType == 11 || verifyType == 12) {
                view = new AccountVerifyComposedView(this, verifyType);
            } else {
                view = new AccountVerifyPasswordView(this, verifyType);
            }
        }
        this.scene = view;
        this.presenter = new AccountVerifyPresenter(view, verifyType);
        if (verifyType == 1) {
            // 清空密码
            BBKAccountManager.getInstance().savePassword("", "");
        }

        // Recorded only after setup, so the next launch is measured from this accepted one.
        lastVerifyTime = SystemClock.elapsedRealtime();
        CommonUtils.logByMode("AccountVerifyActivity", "registeVerifyCancelReceiver");

        cancelReceiver = new VerifyCancelReceiver();
        IntentFilter filter = new IntentFilter("com.evmerel.account.action.VERIFY_CANCEL");
        // Android 13 (API 33) 及以上使用兼容方式注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExportedReceiverCalls.registerExportedReceiver(this, cancelReceiver, filter);
        } else {
            // Below API 33, a sender must hold the cancel-verify permission for its broadcast to
            // reach this receiver.
            registerReceiver(cancelReceiver, filter, "com.evmerel.account.permission.SEND_CANCEL_VERIFY", null);
        }
        // When isAllPermissionGranted holds, onCancel2 runs straight away, which asks the
        // presenter for verify methods.
        if (isAllPermissionGranted()) {
            this.onCancel2();
        }
    }


    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Set after super.applyTheme so the transparent theme is the one applied.
        setTheme(com.evmerel.account.R.style.Theme_Account_Transparent);
    }

    @Override
    public final void finish() {
        // Set before the delayed close, so onActivityResult already ignores results during the 100
        // ms gap.
        isFinishCalled = true;
        CommonUtils.logByMode("AccountVerifyActivity", "*****finish*****");
        // The real finish runs 100 ms later on the main handler through superFinish. Each call to
        // finish posts its own task.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                    AccountVerifyActivity.finishActivity(AccountVerifyActivity.this);
            }
        }, 100L);
    }

    /**
     * Static entry that the posted task uses to reach the private superFinish.
     */
    public static void finishActivity(AccountVerifyActivity activity) {
        activity.superFinish();
    }
    /**
     * The only route to Activity.finish, since finish itself is overridden to delay.
     */
    private void superFinish() {
        super.finish();
    }


    @Override
    public final void applyStatusBarStyle2() {
        StatusBarCompatibilityHelper.makeStatusBarTransparent(this);
        StatusBarCompatibilityHelper.setLightStatusBar(this);
    }

    @Override
    public final void onRetry() {
        // A retry closes the activity through the delayed finish instead of retrying here.
        CommonUtils.logByMode("AccountVerifyActivity", "onNetErrorDismiss Activity" + this.toString() + ", finish");
        this.finish();
    }

    @Override
    public final void onCancel2() {
        // Base handling runs first, then the presenter loads verify methods. presenter is null
        // until creation finishes.
        super.onCancel2();
        if (this.presenter != null) {
            this.presenter.requestVerifyMethods();
        }
    }


    @Override
    public final Map buildRequest(HashMap hashMap) {
        // The flag is added only to a non-empty map and only for launches from find-phone tips;
        // the base class then builds the request.
        if (CollectionUtils.isNotEmpty(hashMap)) {
            if (isFromFindPhoneTips) hashMap.put("logoutPreVerify", "1");
        }
        return super.buildRequest(hashMap);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        DeviceCodeLogUtils.logFlag(new StringBuilder("onActivityResult. is finishing: ")
                .append(isFinishing()).append("; mIsFinishCalled: "), isFinishCalled, "AccountVerifyActivity");
        // Once finish has been called, results reach neither the base class nor the listeners.
        if (isFinishCalled) {
            VLog.w("AccountVerifyActivity",
                    "AccountVerifyActivity is finishing. skip activity result callback to dialog presenters.");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered listener gets every result. The concurrent map lets listeners be added
        // or removed while this loop runs.
        for (ActivityResultListener listener : resultListeners.values()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 广播接收者，接收取消验证通知 */
    public final class VerifyCancelReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            VLog.i("VerifyCancelReceiver", "VerifyCancelReceiver onReceive");
            if (null == context || null == intent) {
                return;
            }
            SecureIntent extIntent = new SecureIntent(intent);
            String fromcontext = extIntent.getStringExtra("fromcontext");// 获取来源账号标识
            String fromPackage = extIntent.getStringExtra("fromPackage");// 获取调用方包名
            androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("from context : ", fromcontext, ",from pkg : ",
                    fromPackage, "VerifyCancelReceiver");
            int type = DEFAULT_VERIFY_TYPE;
            // 验证调用方与授权调用方一致
            if (!TextUtils.equals(fromPackage, loginPkgName)) {
                // Reached when fromPackage differs. TextUtils.equals treats two nulls as equal, so
                // a missing fromPackage passes only if loginPkgName is also null.
                return;
            }
            // 广播中携带的账号与授权账号不一致，不允许取消授权
            if (!TextUtils.isEmpty(fromcontext) && !TextUtils.equals(fromcontext, AccountVerifyActivity.this.fromContext)) {
                // An empty fromcontext skips the account check, so the broadcast is accepted on
                // the package match alone.
                return;
            }
            if (null != AccountVerifyActivity.this.scene) {
                // An accepted cancel only disables input on the view; the activity is not finished
                // here.
                AccountVerifyActivity.this.scene.setInputEnabled(false);
            }
        }
    }

    /** 监听夜间模式切换，重置验证框 */
    public final ContentObserver nightModeObserver = new ContentObserver(MainHandlerHolder.getMainHandler()) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CommonUtils.logByMode("AccountVerifyActivity", "ContentObserver onChange");
            CommonUtils.logByMode("AccountVerifyActivity", "onChange isShowing to Reset Dialog");
            if (AccountVerifyActivity.this.presenter != null && AccountVerifyActivity.this.scene != null) {
                // Scenes that dismiss on finish are reset through onBioVerifyFailed, and all
                // others just have input disabled.
                if (AccountVerifyActivity.this.presenter.scene.shouldDismissOnFinish()) {
                    AccountVerifyActivity.this.scene.onBioVerifyFailed();
                } else {
                    AccountVerifyActivity.this.scene.setInputEnabled(false);
                }
            }
        }
    };

    /** 配置变化时重置验证界面 */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonUtils.logByMode("AccountVerifyActivity", "onConfigurationChanged");
        // Nothing can be reset before the view and presenter exist.
        if (null == this.scene || this.presenter == null) {
            return;
        }
        int currentVerifyMethod = this.presenter.currentVerifyMethod;
        // Only verify methods 3, 4 and 5 are reset on a configuration change; other methods keep
        // their state.
        if (currentVerifyMethod == 3 || currentVerifyMethod == 4 || currentVerifyMethod == 5) {
            this.scene.onBioVerifyFailed();
        }
    }

    /** 回调验证结果并停止监听 */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode("AccountVerifyActivity", "*****onDestroy*****" + " : " + this);
        // A launch rejected as rapid has no view, presenter or receiver, so nothing below runs for
        // it.
        if (this.scene != null && this.presenter != null) {
            this.scene.setInputEnabled(false);
            int resultCallbackState = this.presenter.callbackState;
            BaseVerifyScene scene = presenter.scene;
            String resultMessage = "";
            int resultCode = 0;
            // State 0 is reported as a cancel with message "verifycanceled" and code 0. State -1
            // sends code -1 with the scene's resultMessage. Any other state sends code 0 and an
            // empty message.
            if (resultCallbackState == 0) {
                resultMessage = "verifycanceled";
                VLog.i("AccountVerifyPresenter", "service callback, result cancel");

                if (presenter.view != null) {
                    // 上报取消验证
                    HashMap<String, String> params = presenter.view.getCommonParams();
                    // In the cancel trace, type 0 is reported as 2 and other types as themselves,
                    // for example 12 stays 12.
                    if (scene.verifyType == 0) {
                        params.put("type", String.valueOf(2));
                    } else {
                        params.put("type", String.valueOf(scene.verifyType));
                    }
                    params.put("safe_verify", AccountVerifyDialogFactory.getVerifyMethodName(presenter.currentVerifyMethod));
                    ReportSingleton.getInstance();
                    ReportConstants constants = ReportConstants.ACCOUNT_VERIFY_DIALOG_VERIFY_CANCEL;
                    ReportHelper.reportTraceEvent(true, constants, params);
                }
            } else if (resultCallbackState == -1) {
                resultCode = -1;
                resultMessage = scene.resultMessage;
                VLog.i("AccountVerifyPresenter", "service callback, result success");
            }

            // Scenes that dismiss on finish, such as ExitVerifyScene and LogoutVerifyScene, post
            // nothing to EventBus.
            if (!scene.shouldDismissOnFinish()) {
                CommonUtils.logByMode("AccountVerifyPresenter", "start call back service");
                // Type 12 posts an IdentifyRequest that also carries the scene's extraData in
                // phone. Every other type posts an IdentifyResult with the same code, message and
                // fromcontext.
                if (scene.verifyType == 12) {
                    // 发布数据
                    EventBus eventBus = EventBus.getDefault();
                    String fromContext = scene.getFromContext();
                    String extraData = scene.extraData;
                    IdentifyRequest request = new IdentifyRequest();
                    request.type = resultCode;
                    request.account = resultMessage;
                    request.token = fromContext;
                    request.phone = extraData;
                    eventBus.post(request);
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    String fromContext = scene.getFromContext();
                    IdentifyResult identifyResult = new IdentifyResult();
                    identifyResult.type = resultCode;
                    identifyResult.account = resultMessage;
                    identifyResult.token = fromContext;
                    eventBus.post(identifyResult);
                }
            }
            // Runs after any event is posted, for every callback state.
            this.presenter.initViewIfPresent(this.scene);
            if (nightModeObserver != null) {
                this.getContentResolver().unregisterContentObserver(nightModeObserver);
            }
        }
        // Checked on its own because the receiver exists whenever setup got past the rapid-launch
        // check.
        if (null != cancelReceiver) {
            this.unregisterReceiver(cancelReceiver);
        }
    }

    /** 未登录时禁用验证输入 */
    @Override
    public final void onResume() {
        super.onResume();
        CommonUtils.logByMode("AccountVerifyActivity", "*****onresume*****");
        // Each resume re-checks login, and a logged-out account leaves input disabled.
        if (!BBKAccountManager.getInstance().isLogin()) {
            if (this.scene != null) {
                this.scene.setInputEnabled(false);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logByMode("AccountVerifyActivity", "*****onStop*****" + " : " + this);
        if (scene != null && this.presenter != null) {
            // Input is disabled on stop when the caller package is the package installer or the
            // verify type is 13.
            if ("com.android.packageinstaller".equals(this.presenter.scene.getCallerPackage()) || this.presenter.scene.verifyType == 13) {
                this.scene.setInputEnabled(false);
            }
        }
    }

    /** 获取调用方包名 */
    public final String getPkgName() {
        // Example: with no pkgName extra and an empty loginPkgName, the result is this app's own
        // package name.
        String retStr;
        Intent intent = this.getIntent();
        if (intent != null) {
            retStr = intent.getStringExtra("pkgName");// 获取调用方包名
        } else {
            retStr = "";
        }
        if (TextUtils.isEmpty(retStr)) {// 2_如果取不到再继续用父变量里存储的字段
            retStr = loginPkgName;
        }
        if (TextUtils.isEmpty(retStr)) {// 3_如果父变量的字段也取不到，那就直接用当前进程包名
            retStr = this.getPackageName();
        }
        return retStr;
    }

    /**
     * Implementations stored in resultListeners receive each result that onActivityResult forwards
     * before finish is called.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
