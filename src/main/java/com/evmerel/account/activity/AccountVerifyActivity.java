/*
 * Runs an account verification flow shown as dialogs inside an activity, started by static helpers
 * for logout, token expiry and fingerprint-based token checks. On creation it rejects a launch
 * that comes too soon after the previous accepted one. Otherwise it reads the verify type and
 * package from the intent, builds a dialog view and a presenter for that type, and starts the
 * presenter once all permissions are granted. Results from activities it launches are passed to
 * registered listeners, a permission-protected broadcast can dismiss the dialog, and night-mode or
 * configuration changes redraw it. Finishing is delayed briefly, and results that arrive in that
 * window are ignored.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.VerifyDialogView;
import com.evmerel.account.contract.VerifyPresenter;
import com.evmerel.account.presenter.VerifyPresenterImpl;
import com.evmerel.account.verify.type.VerifyTypeResolver;
import com.evmerel.account.widget.dialog.VerifyDialogFactory;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进行验证流程的页面，传递进来的参数有：
 * 类型(verifyType), 包名(pkgName), 来源(from) 等;
 */
public class AccountVerifyActivity extends BaseWhiteActivity {

    private static final String TAG = "AccountVerifyActivity";
    /**
     * Static, so every instance shares it. It is updated only when a launch is accepted, so
     * rejected launches do not extend the window.
     */
    private static long lastLaunchTime;
    private VerifyDialogView dialogView;
    private VerifyPresenter verifyPresenter;
    /**
     * Keyed by each listener's toString, so registering the same listener twice keeps one entry,
     * and two listeners with equal strings replace each other.
     */
    private final ConcurrentHashMap<String, ActivityResultListener> resultListeners =
            new ConcurrentHashMap<>();
    /**
     * Set as soon as finish is requested, before the real finish runs, so onActivityResult can
     * skip delivering results in between.
     */
    private boolean finishCalled = false;
    private VerifyCancelReceiver cancelReceiver;

    /**
     * When the night mode setting changes, a dialog the presenter reports as showing is redrawn
     * and any other dialog is dismissed. Nothing happens before initVerify has created the view
     * and presenter.
     */
    private final ContentObserver nightModeObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            VLog.d(TAG, "ContentObserver onChange");
            VLog.d(TAG, "onChange isShowing to Reset Dialog");
            if (verifyPresenter != null && dialogView != null) {
                if (verifyPresenter.getVerifyInfo().isShowingDialog()) {
                    dialogView.refreshDialog();
                } else {
                    dialogView.dismissDialog(false);
                }
            }
        }
    };

    private void registerVerifyCancelReceiver() {
        VLog.d(TAG, "registeVerifyCancelReceiver");
        cancelReceiver = new VerifyCancelReceiver();
        IntentFilter updateIntentFilter = new IntentFilter(
                "com.evmerel.account.action.VERIFY_CANCEL");
        // The permission argument means only senders holding that permission can deliver the
        // cancel broadcast.
        registerReceiver(cancelReceiver, updateIntentFilter,
                "com.evmerel.account.permission.SEND_CANCEL_VERIFY", null);
    }

    /**
     * 打开流程页, onActivityResult取结果
     * 登出过程使用
     *
     * @param activity      用于设置当前动画和获取调用onActivityResult
     * @param requestCode   请求code
     * @param pageType      切换页面参数
     * @param isFindPhoneTimeout 是否是寻回手机超时产生的登出
     */
    public static void showLogoutActivity(Activity activity, int requestCode, int pageType, boolean isFindPhoneTimeout) {
        VLog.d(TAG, "----- showLogoutActivity----- ");
        Intent intent = new Intent(activity, AccountVerifyActivity.class);
        intent.putExtra("pageType", pageType);
        // Verify type 3 is read back in initVerify and resolved by VerifyTypeResolver together
        // with from and pkgName.
        intent.putExtra("verifyType", 3);
        intent.putExtra("logoutRequestFindPhoneTimeout", isFindPhoneTimeout);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * <p>token失效时调起该方法进行前台账号验证</p>
     *
     * @param activity    用于设置当前动画和获取调用onActivityResult
     * @param requestCode 请求code
     */
    public static void showTokenInvalidActivity(Activity activity, int requestCode) {
        VLog.d(TAG, "----- showTokenInvalidActivity----- ");
        // Skipped when this activity is already at the top, so repeated token failures do not
        // stack verification screens; otherwise the stored token is cleared before launching.
        if (!AccountVerifyActivity.class.getName().equals(AppManager.getInstance().getTopClassName())) {
            AccountManager2.getInstance().clearToken("", "");
            Intent intent = new Intent(activity, AccountVerifyActivity.class);
            intent.putExtra("verifyType", 1);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task instead of
            // creating another one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 指纹可用时调起token失效验证，不更新生物密钥
     *
     * @param activity    用于设置当前动画和获取调用onActivityResult
     * @param requestCode 请求code
     */
    public static void showTokenInvalidByFinger(Activity activity, int requestCode) {
        VLog.d(TAG, "----- showTokenInvalidByFinger----- ");
        // Runs only when fingerprint is enabled. Unlike showTokenInvalidActivity, it does not
        // clear the token and passes updateBioKey false.
        if (FunctionUtils.isFingerprintEnabled()) {
            if (!AccountVerifyActivity.class.getName().equals(AppManager.getInstance().getTopClassName())) {
                Intent intent = new Intent(activity, AccountVerifyActivity.class);
                intent.putExtra("verifyType", 1);
                intent.putExtra("updateBioKey", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private void initVerify() {
        VLog.d(TAG, "init() enter");
        String pkgName = "";
        // Defaults kept when the intent is missing or reading its extras throws: type 0, and an
        // empty package that is replaced below.
        int type = 0;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int verifyType = intent.getIntExtra("verifyType", 0);
                pkgName = intent.getStringExtra("pkgName");
                String from = intent.getStringExtra("from");
                type = VerifyTypeResolver.resolveVerifyType(this, verifyType, from, pkgName);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // A missing or empty pkgName falls back to this app's own package.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = getPackageName();
        }
        FunctionUtils.prepareWindow(this);
        // 注册夜间模式改变监听
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("vivo_nightmode_used"), true, nightModeObserver);
        // The dialog view is created before the presenter because the presenter is constructed
        // with it; both are chosen by the resolved type.
        dialogView = VerifyDialogFactory.create(this, type);
        verifyPresenter = new VerifyPresenterImpl(dialogView, type);
        VLog.d(TAG, "init pkgName : " + pkgName + ",verifyType=" + type);
    }

    /**
     * Null listeners are ignored. Registered listeners receive every result delivered while finish
     * has not been called.
     */
    public void registerResultListener(ActivityResultListener listener) {
        VLog.d(TAG, "registerAccountVerifyActivityResultListener: " + listener);
        if (listener != null) {
            resultListeners.put(listener.toString(), listener);
        }
    }

    public void unregisterResultListener(ActivityResultListener listener) {
        VLog.d(TAG, "unregisterAccountVerifyActivityResultListener: " + listener);
        if (listener != null) {
            resultListeners.remove(listener.toString());
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        FunctionUtils.setupWindowStyle(this);
        VLog.d(TAG, "*****onActivityCreate*****");
        // 快速重复调起时关闭当前页面
        if (FunctionUtils.isNotFastCall(lastLaunchTime)) {
            initVerify();
            lastLaunchTime = System.currentTimeMillis();
            registerVerifyCancelReceiver();
            // When permissions are still missing, the presenter is not started here;
            // onAllPermissionGranted2 is where it starts.
            if (isAllPermissionGranted()) {
                onAllPermissionGranted2();
            }
        } else {
            VLog.e(TAG, "check fast call AccountVerifyActivity, cancel current.");
            finish();
        }
    }

    @Override
    public void finish() {
        finishCalled = true;
        VLog.d(TAG, "*****finish*****");
        // The real finish runs 100 ms later on the main handler; meanwhile finishCalled already
        // blocks result delivery.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                AccountVerifyActivity.super.finish();
            }
        }, 100);
    }

    @Override
    public void onNetErrorDismiss() {
        VLog.d(TAG, "onNetErrorDismiss Activity" + this.toString() + ", finish");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VLog.d(TAG, "onActivityResult. is finishing: " + isFinishing() + "; mIsFinishCalled: " + finishCalled);
        if (finishCalled) {
            VLog.w(TAG, "AccountVerifyActivity is finishing. skip activity result callback to dialog presenters.");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Iteration over the concurrent map is weakly consistent, so listeners may unregister
        // themselves during the callback without an exception; the call order is not defined.
        for (ActivityResultListener listener : resultListeners.values()) {
            listener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.d(TAG, "onConfigurationChanged");
        if (dialogView != null && verifyPresenter != null) {
            // Only presenter states 3, 4 and 5 redraw the dialog on a configuration change; other
            // states leave it unchanged.
            switch (verifyPresenter.getState()) {
                case 3:
                case 4:
                case 5:
                    dialogView.refreshDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "*****onDestroy***** : " + this);
        // Teardown order is: dismiss the dialog, release the presenter, detach the view, then stop
        // observing night mode. All of it is skipped when initVerify never ran because of a fast
        // repeated launch.
        if (dialogView != null && verifyPresenter != null) {
            dialogView.dismissDialog(false);
            verifyPresenter.release();
            verifyPresenter.detachView(dialogView);
            if (nightModeObserver != null) {
                getContentResolver().unregisterContentObserver(nightModeObserver);
            }
        }
        // The receiver exists only for accepted launches, so this check avoids unregistering a
        // receiver that was never registered, which would throw.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "*****onresume*****");
        // If the account is no longer logged in when the activity returns to the foreground, the
        // dialog is dismissed.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            if (dialogView != null) {
                dialogView.dismissDialog(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.d(TAG, "*****onStop***** : " + this);
        if (dialogView != null && verifyPresenter != null) {
            // Dismisses the dialog when this activity stops and the verification was requested for
            // the package installer.
            if ("com.android.packageinstaller".equals(verifyPresenter.getVerifyInfo().getPackageName())) {
                dialogView.dismissDialog(false);
            }
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // In this class the presenter's start is called only here, so the flow begins only after
        // permissions are granted.
        if (verifyPresenter != null) {
            verifyPresenter.start();
        }
    }

    /**
     * Callback for results of activities launched from this verification page; add it with
     * registerResultListener and remove it with unregisterResultListener.
     */
    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    class VerifyCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.i("VerifyCancelReceiver", "VerifyCancelReceiver onReceive");
            if (context == null || intent == null) {
                return;
            }
            SecureIntent secureIntent = new SecureIntent(intent);
            String fromContext = secureIntent.getStringExtra( "fromcontext");
            String fromPkg = secureIntent.getStringExtra( "fromPackage");
            VLog.d("VerifyCancelReceiver", "from context : " + fromContext + ",from pkg : " + fromPkg);
            // A cancel is honored only when the sender package matches callerPackage. An empty
            // fromContext cancels for any context of that package; otherwise it must equal
            // callerContext.
            if (TextUtils.equals(fromPkg, callerPackage)) {
                if (TextUtils.isEmpty(fromContext)) {
                    cancelVerify();
                } else if (TextUtils.equals(fromContext, callerContext)) {
                    cancelVerify();
                }
            }
        }

        /**
         * Cancelling dismisses the dialog if one was created; without a dialog view it does
         * nothing.
         */
        private void cancelVerify() {
            if (dialogView != null) {
                dialogView.dismissDialog(false);
            }
        }
    }
}
