/*
 * Acts as the single entry point apps call into: one lazily created instance stores the context
 * given to init and delegates most work to static helpers such as TipsUtil, DeviceUtil and
 * ExperienceUtils. Methods that go through getAppContext throw until init has received a non-null
 * context, so init must come first. The smart-notification check runs a fixed chain of conditions
 * and then either answers the listener at once or binds a Tips service through a
 * NotiServiceConnection holding the listener. The features dialog is requested asynchronously
 * through BootPageFetcher, built inside the callback, and marked as shown in shared preferences so
 * it appears only once. Experience methods parse a content string, check its type and id, and then
 * launch, read a package name or start an install; a package-added receiver can be registered once
 * at a time.
 */
package com.vivo.tipssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.airbnb.lottie.TipsSdkStatics;
import com.evmerel.account.R;
import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.callback.DialogReportListener;
import com.vivo.tipssdk.callback.FeaturesDialogCallback;
import com.vivo.tipssdk.callback.OnSmartNotiConditionListener;
import com.vivo.tipssdk.callback.PackageInstallCallback;
import com.vivo.tipssdk.data.NetEnv;
import com.vivo.tipssdk.data.bean.ContentInfo;
import com.vivo.tipssdk.data.bean.FeatureInfo;
import com.vivo.tipssdk.data.bean.Function;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.RecallInfo;
import com.vivo.tipssdk.fetch.AppInfoFetcher;
import com.vivo.tipssdk.fetch.ExperienceTypeFetcher;
import com.vivo.tipssdk.statistics.VCodeConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.login.helper.LoginUtils;

import app.tips.experience.ApkPathUtil;
import app.tips.experience.ExperienceUtils;
import app.tips.experience.ExtraUtils;
import app.tips.experience.NotiServiceConnection;
import app.tips.experience.SystemPropertyUtil;
import app.tips.experience.TipsUtil;
import app.tips.experience.DeviceUtil;

import tips.boot.BootPageFetcher;
import tips.boot.TipsSdkConfig;

import ui.FeaturesAdapter;
import ui.FeaturesDialog;
import ui.FeaturesDialog.DialogEventListener;
import ui.FeaturesDialog.DialogItemListener;

/**
 * Tips SDK 入口
 */
public final class TipsSdk {
    private static final String TAG = "TipsSdk";
    /**
     * Set by init and read through getAppContext, which throws while it is null. The singleton
     * holds it for the life of the process, so passing isApplicationCtx=false keeps the given
     * context alive.
     */
    private Context sAppContext;
    /**
     * Non-null only between a successful registerAppInstallReceiver and a successful
     * unregisterPackageAddedReceiver; it is what blocks a second registration.
     */
    private BroadcastReceiver mPackageAddedReceiver;

    private TipsSdk() {
    }

    /**
     * Returns the one instance that InstanceHolder creates on first use.
     */
    public static TipsSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 是否允许联网
     *
     * @param allow true 允许联网，否则不联网
     */
    public void allowNet(boolean allow) {
        // Stored in a static TipsUtil field rather than on this instance.
        TipsUtil.netAllowed = allow;
    }

    /**
     * app传递的appContext
     */
    public Context getAppContext() {
        // Any method that goes through here fails with IllegalArgumentException until init has
        // been given a non-null context. An overseas init that returns false still sets the
        // context, so it passes this check.
        if (sAppContext == null) {
            throw new IllegalArgumentException("tips sdk must be initialized");
        }
        return sAppContext;
    }

    /**
     * 同步获取tips参数，不可在主线程调用
     */
    public String getTipsParamsSync() {
        // The fetch blocks, so a call on the main looper's thread throws instead of running.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call getTipsParamsSync on the main thread");
        }

        // true selects the blocking path with no callback. A null fetcher yields an empty string
        // rather than null.
        AppInfoFetcher fetcher = TipsUtil.getTipsParams(true, null);
        return fetcher != null ? fetcher.result : "";
    }

    /**
     * 异步获取tips参数
     * @param callBack
     */
    public void getTipsParams(final CallBack<String> callBack) {
        // Returns at once; the result reaches callBack, and the fetcher that TipsUtil returns is
        // discarded.
        TipsUtil.getTipsParams(false, callBack);
    }


    /**
     * 判断当前是否为主线程
     *
     * @return 是否在主线程
     */
    public boolean isMainThreadWork() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * tips sdk 初始化
     *
     * @param ctx
     * @return true初始化成功，不支持海外
     */
    public boolean init(Context ctx) {
        // Defaults to storing the application context.
        return init(ctx, true);
    }

    public boolean init(Context ctx, boolean isApplicationCtx) {
        boolean initSuccess = false;
        if (ctx == null) {
            return false;
        }
        // The context is saved before the overseas check, so getAppContext works even when init
        // reports false.
        sAppContext = isApplicationCtx ? ctx.getApplicationContext() : ctx;
        Context appContext = sAppContext;
        // On overseas devices the package lookup is skipped, so init returns false.
        if (!TipsUtil.isOverseas()) {
            try {
                String packageName = appContext.getPackageName();
                // Flag 0 requests only basic package info. Its name and version fields are copied
                // into static TipsUtil fields.
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                TipsUtil.packageName = packageName;
                TipsUtil.versionCode = versionCode;
                TipsUtil.versionName = versionName;
                LoginUtils.logTipsInfo("LibUtil", "pkg = " + TipsUtil.packageName + ",verName = " + TipsUtil.versionName
                        + ",verCode = " + TipsUtil.versionCode);
                initSuccess = true;
            } catch (PackageManager.NameNotFoundException e) {
                LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            }
        }
        return initSuccess;
    }

    /**
     * 获取保存的上次通知状态
     *
     * @param key 状态键
     */
    public boolean getLastNotiStatus(String key) {
        Context appContext = getAppContext();
        // A key that was never stored reads as false.
        return appContext.getSharedPreferences("sp_noti_status", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * 设置智能通知条件监听
     *
     * @param context          上下文
     * @param callerId         调用者
     * @param tipsJumpPkg      tips分区名
     * @param notiConditionLis 监听回调
     */
    public void smartNotiCondition(Context context, String callerId, String tipsJumpPkg, OnSmartNotiConditionListener notiConditionLis) {
        /**
         * 1、判断支持tips
         * 2、不在免打扰时间内
         * 3、判断距离上次弹窗时间间隔不小于3天
         */
        if (notiConditionLis == null || context == null) {
            // With no listener or context there is nobody to answer, so the call returns silently
            // instead of reporting false.
            return;
        }
        // Each failing check from here through the notification check reports false via
        // TipsUtil.checkSmartNotiCondition and returns. The checks run in order, so the first
        // failure decides.
        if (TextUtils.isEmpty(callerId) || TextUtils.isEmpty(tipsJumpPkg)) {
            TipsUtil.checkSmartNotiCondition(notiConditionLis, false);
            return;
        }

        LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "processId = " + android.os.Process.myPid() + ",threadName = " + Thread.currentThread().getName());
        //判断support tips
        if (!TipsUtil.isTipsSupported(context)) {
            TipsUtil.checkSmartNotiCondition(notiConditionLis, false);
            LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "not support tips...");
            return;
        }

        //判断是否免打扰
        final long timeStamp = System.currentTimeMillis();
        // Continues only when DeviceUtil.isInQuietHours returns true for the current time and
        // tipsJumpPkg.
        if (!DeviceUtil.isInQuietHours(context, tipsJumpPkg, timeStamp)) {
            TipsUtil.checkSmartNotiCondition(notiConditionLis, false);
            LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "now is during disturb time!");
            return;
        }

        //判断上次弹窗时间间隔在3天内
        final SharedPreferences spNotiTimeStamp = context.getSharedPreferences("sp_noti_timestamp", Context.MODE_PRIVATE);
        // A timestamp that was never stored reads as 0 and is passed to DeviceUtil.shouldShowTips
        // as the previous notification time.
        final long lastNotiTimeStamp = spNotiTimeStamp.getLong("sp_noti_timestamp_key", 0L);
        if (!DeviceUtil.shouldShowTips(context, timeStamp, lastNotiTimeStamp, tipsJumpPkg)) {
            TipsUtil.checkSmartNotiCondition(notiConditionLis, false);
            LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "time interval is less than 3 days!,timeStamp = " + timeStamp + ",lastNotiTimeStamp = " + lastNotiTimeStamp);
            return;
        }

        LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "NotifyPolicy.allow(context) = " + TipsSdkStatics.areNotificationsEnabled(context));
        //判断通知策略
        if (!TipsSdkStatics.areNotificationsEnabled(context)) {
            TipsUtil.checkSmartNotiCondition(notiConditionLis, false);
            return;
        }

        //当前VersionCode不支持则不去绑定服务
        if (!(!DeviceUtil.isTablet() && TipsUtil.getTipsVersionCode(context) >= 11100)
                && !(DeviceUtil.isTablet() && TipsUtil.getTipsVersionCode(context) > 1000000)) {
            // Reached when neither a non-tablet with a Tips version code of at least 11100 nor a
            // tablet above 1000000 holds; the listener then gets true without any binding.
            // Example: a phone at 11000 fails both terms and lands here, while a phone at 11100
            // skips this and goes on to bind.
            TipsUtil.checkSmartNotiCondition(notiConditionLis, true);
            return;
        }

        //绑定服务
        TipsUtil.serviceConnection = new NotiServiceConnection(context, notiConditionLis);
        try {
            Intent intent = new Intent();
            intent.setAction("com.vivo.Tips.service.SmartNotiService");
            intent.setPackage("com.vivo.Tips");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Uses an explicit action and package. A false return or an exception is only logged,
            // and the listener is not called here.
            final boolean isSuccess = context.bindService(intent, TipsUtil.serviceConnection, Context.BIND_AUTO_CREATE);
            LoginUtils.logTipsInfo("LibUtil_smartNotiCondition", "bind success ? " + isSuccess);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
        }
    }

    /**
     * 触发智能通知
     *
     * @param callerId    调用者
     * @param tipsJumpPkg tips分区名
     */
    public void smartNotiExcute(String callerId, String tipsJumpPkg) {
        // targetId defaults to 1.
        smartNotiExcute(callerId, tipsJumpPkg, 1);
    }

    /**
     * 触发智能通知
     *
     * @param callerId    调用者
     * @param tipsJumpPkg tips分区名
     * @param targetId    目标id
     */
    public void smartNotiExcute(String callerId, String tipsJumpPkg, int targetId) {
        TipsUtil.triggerSmartNoti(getAppContext(), callerId, tipsJumpPkg, targetId);
    }

    /**
     * 触发智能通知，前两个参数不再使用
     *
     * @param callerId    调用者
     * @param tipsJumpPkg tips分区名
     * @param targetId    目标id
     */
    public void smartNotiExcute(String ignoredCallerId, String ignoredTipsJumpPkg, String callerId, String tipsJumpPkg, int targetId) {
        // The first two arguments are ignored; only the last three reach
        // TipsUtil.triggerSmartNoti.
        TipsUtil.triggerSmartNoti(getAppContext(), callerId, tipsJumpPkg, targetId);
    }
    
    /**
     * 打开Tips
     */
    @Deprecated
    public boolean enterTips() {
        // Launches from the stored app context, with the state taken from TipsUtil.getInitState
        // and statistics on.
        return TipsUtil.enterTips(getAppContext(), TipsUtil.getInitState(getAppContext()), true);
    }

    /**
     * 打开Tips
     */
    public boolean enterTips(Context context) {
        // Launches from the given context, but getInitState still reads the stored app context, so
        // init is still required.
        return TipsUtil.enterTips(context, TipsUtil.getInitState(getAppContext()), true);
    }

    /**
     * 打开Tips
     */
    public boolean enterTips(Context context, boolean needStatistics) {
        return TipsUtil.enterTips(context, TipsUtil.getInitState(getAppContext()), needStatistics);
    }

    /**
     * 打开Tips
     * @param initState 初始状态
     */
    public boolean enterTips(Context context, int initState) {
        // getInstance is called only for its side effect, since its result is discarded. The
        // explicit state is written to the static TipsSdkConfig.state before launch, which the
        // overloads that compute the state do not do.
        TipsSdkConfig.getInstance();
        TipsSdkConfig.state = initState;
        return TipsUtil.enterTips(context, initState, true);
    }

    /**
     * 打开Tips
     *
     * @param initState 初始状态
     */
    public boolean enterTips(Context context, int initState, boolean needStatistics) {
        TipsSdkConfig.getInstance();
        TipsSdkConfig.state = initState;
        return TipsUtil.enterTips(context, initState, needStatistics);
    }

    /**
     * 打开Tips
     */
    public boolean enterTips(Activity activity) {
        return TipsUtil.enterTips(activity, TipsUtil.getInitState(getAppContext()), true);
    }

    /**
     * 打开Tips
     */
    public boolean enterTips(Activity activity, boolean needStatistics) {
        return TipsUtil.enterTips(activity, TipsUtil.getInitState(getAppContext()), needStatistics);
    }

    /**
     * 打开Tips
     * @param initState 初始状态
     */
    public boolean enterTips(Activity activity, int initState) {
        // Same as the Context overload with an explicit state: the state is also recorded in
        // TipsSdkConfig.state before launch.
        TipsSdkConfig.getInstance();
        TipsSdkConfig.state = initState;
        return TipsUtil.enterTips(activity, initState, true);
    }

    /**
     * 打开Tips
     *
     * @param initState 初始状态
     */
    public boolean enterTips(Activity activity, int initState, boolean needStatistics) {
        TipsSdkConfig.getInstance();
        TipsSdkConfig.state = initState;
        return TipsUtil.enterTips(activity, initState, needStatistics);
    }

    /**
     * 是否支持Tips
     */
    public boolean supportTips() {
        return TipsUtil.isTipsSupported(getAppContext());
    }

    /**
     * 返回模块名称
     */
    public String moduleName() {
        // Finds the string resource by name at runtime through TipsUtil.getResourceId.
        return getAppContext().getString(TipsUtil.getResourceId(getAppContext(), "string", "tips_sdk_features"));
    }

    /**
     * 判断是否显示红点
     *
     * @return 是true,否false
     */
    public boolean isRedShow() {
        // Always false overseas. Otherwise a flag never stored under key slot 0 counts as true, so
        // the red dot shows until false is stored there.
        return !TipsUtil.isOverseas() && getAppContext().getSharedPreferences("sp_name_module_show", Context.MODE_PRIVATE).getBoolean(TipsUtil.getSpKey(getAppContext(), 0), true);
    }

    /**
     * 查看文章
     *
     * @param activity
     * @param deepLink 文章的地址
     * @param type     文章类型
     */
    public boolean showDetailsByDeepLink(Context activity, String deepLink, int type, boolean needVerify) {
        // newTask defaults to true.
        return TipsUtil.showDetailsByDeepLink(activity, deepLink, type, needVerify, true);
    }

    public boolean showDetailsByDeepLink(Context activity, String deepLink, int type, boolean needVerify, boolean newTask) {
        return TipsUtil.showDetailsByDeepLink(activity, deepLink, type, needVerify, newTask);
    }

    public boolean showDetailsByDeepLink(String deepLink, int type) {
        // needVerify defaults to true, and the stored app context is used.
        return showDetailsByDeepLink(deepLink, type, true);
    }

    public boolean showDetailsByDeepLink(String deepLink, int type, boolean needVerify) {
        return showDetailsByDeepLink(getAppContext(), deepLink, type, needVerify);
    }

    /**
     * 功能介绍弹窗，只弹一次
     *
     * @param activity                弹窗所在的activity
     * @param featuresDialogCallback  弹窗显示、取消、消失的回调
     * @param dialogReportListener    上报监听
     */
    public void showFeaturesDialog(final Activity activity, final FeaturesDialogCallback featuresDialogCallback, final DialogReportListener dialogReportListener) {
        // The shown flag under key slot 1 defaults to false. It is written only after the dialog
        // actually shows, so any run that never shows it leaves later calls free to try again.
        if (!getAppContext().getSharedPreferences("sp_name_module_show", Context.MODE_PRIVATE).getBoolean(TipsUtil.getSpKey(getAppContext(), 1), false)) {
            Context appContext = getAppContext();
            boolean supportDialog = false;
            // Requires Tips to be installed and the device type property to differ from tablet; an
            // unset property reads as phone.
            if (TipsUtil.isTipsInstalled(appContext) && !TextUtils.equals("tablet", SystemPropertyUtil.getPropertyOrDefault("ro.vivo.device.type", "phone"))) { // 需安装Tips且非平板
                try {
                    PackageInfo tips = appContext.getPackageManager().getPackageInfo("com.vivo.Tips", 256);
                    // Below this version code, or if the lookup throws, supportDialog stays false
                    // and only a log line is written.
                    if (tips.versionCode >= 3200) {
                        supportDialog = true;
                    }
                } catch (Exception e) {
                    LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
                }
            }
            if (supportDialog) {
                CallBack callBack = new CallBack<FeatureInfo>() {
                    @Override
                    public void onResponse(FeatureInfo info) {
                        LoginUtils.logTipsInfo(TAG, "onResponse info == null ? " + (info == null));
                        if (info != null) {
                            LoginUtils.logTipsInfo(TAG, "info = " + info);
                            List<Function> data = info.getFunctions();
                            // The type id reaches the dialog only for type 2 info; every other
                            // type gets 0.
                            int id = (info.getType() == 2) ? info.getTypeId() : 0;
                            // The dialog is wired by hand: empty data and adapter lists, event and
                            // item listeners bound to this dialog, and only a weak reference to
                            // the activity.
                            FeaturesDialog dialog = new FeaturesDialog(activity, TipsUtil.getResourceId(activity, "style", "tips_sdk_dialog_features"));
                            dialog.dataList = new ArrayList<>();
                            FeaturesAdapter adapter = new FeaturesAdapter();
                            adapter.items = new ArrayList<>();
                            dialog.adapter = adapter;
                            dialog.eventListener = new DialogEventListener(dialog);
                            dialog.itemListener = new DialogItemListener(dialog);
                            dialog.activityRef = new WeakReference<>(activity);
                            // 通过反射关闭窗口滑动
                            Object slideResult;
                            // A reflection failure does not stop the dialog: the exception message
                            // is logged as the result and construction goes on.
                            try {
                                Class[] parameterTypes = {boolean.class};
                                Method setWindowSlide = Dialog.class.getDeclaredMethod("setWindowSlide", parameterTypes);
                                setWindowSlide.setAccessible(true);
                                slideResult = setWindowSlide.invoke(dialog, Boolean.FALSE);
                                LoginUtils.logTipsInfo("ReflectUtil", "setWindowSlide invoke excuted = " + slideResult);
                            } catch (Exception e) {
                                slideResult = e.getMessage();
                                LoginUtils.logTipsErrorWithThrowable("ReflectUtil", e);
                            }
                            LoginUtils.logTipsInfo("FeaturesDialog", "FeaturesDialog constructor excuted = " + slideResult);
                            if (dialogReportListener != null) {
                                dialog.dialogReportListener = dialogReportListener;
                            }
                            // Show, cancel and dismiss are forwarded only when a callback was
                            // given; each wrapper calls it first and then logs.
                            if (featuresDialogCallback != null) {
                                dialog.setOnShowListener(new ShowListener(featuresDialogCallback));
                                dialog.setOnCancelListener(new CancelListener(featuresDialogCallback));
                                dialog.setOnDismissListener(new DismissListener(featuresDialogCallback));
                            }
                            ArrayList<Function> dataList = dialog.dataList;
                            // A null or empty function list leaves the dialog list empty, and the
                            // adapter update below is then skipped as well.
                            if (data != null && data.size() > 0) {
                                dataList.clear();
                                dataList.addAll(data);
                            }
                            dialog.typeId = id;
                            FeaturesAdapter dialogAdapter = dialog.adapter;
                            // The adapter gets at most three items. Example: five functions give
                            // subList(0, 3), so items 0 to 2 appear while dataList keeps all five.
                            if (dataList != null && !dataList.isEmpty()) {
                                // 最多展示3项
                                ArrayList<Function> items = dialogAdapter.items;
                                items.clear();
                                items.addAll(dataList.size() > 3 ? dataList.subList(0, 3) : dataList);
                                dialogAdapter.notifyDataSetChanged();
                            }
                            LoginUtils.logTipsInfo("FeaturesDialog", "setData id = " + dialog.typeId + ",info = " + dataList);
                            // Skipped when the activity is finishing or destroyed. The flag is
                            // then not written, so a later call fetches again.
                            if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                                dialog.show();
                                Context context = getAppContext();
                                // apply writes in the background. Once the flag is set, later
                                // calls take the already-shown branch.
                                context.getSharedPreferences("sp_name_module_show", Context
                                        .MODE_PRIVATE)
                                        .edit()
                                        .putBoolean(TipsUtil.getSpKey(context, 1), true)
                                        .apply();// 第一次显示,后续不再触发弹窗
                            }
                        }
                    }
                };
                LoginUtils.logTipsInfo(TAG, "callback = " + callBack);
                // Overseas, no request is made, so the callback never runs.
                if (!TipsUtil.isOverseas()) {
                    BootPageFetcher fetcher = BootPageFetcher.getInstance();
                    AsyncTask runningTask = fetcher.currentTask;
                    // Only a still-running earlier task is cancelled. The new task then replaces
                    // currentTask, so the latest call's callback is the one attached to the live
                    // request.
                    if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
                        fetcher.currentTask.cancel(true);
                    }
                    BootPageFetcher.BootPageTask requestTask = new BootPageFetcher.BootPageTask();
                    // The task holds the activity only weakly and runs on the fetcher's own
                    // executor.
                    requestTask.contextRef = new WeakReference<>(activity);
                    requestTask.callback = callBack;
                    fetcher.currentTask = requestTask;
                    LoginUtils.logTipsInfo("NetTask", "postRequest callback = " + callBack + ",task = " + fetcher.currentTask);
                    fetcher.currentTask.executeOnExecutor(fetcher.executor, new Void[0]);
                }
            } else {
                LoginUtils.logTipsInfo(TAG, "not support article");
            }
        } else {
            LoginUtils.logTipsInfo(TAG, "dialog already showed");
        }
    }

    /**
     * 启动TIPS体验页 拼接详情页Json串,拉起体验页
     */
    public boolean jumpToExperience(int experienceType, int experienceId, String data) {
        Context context = getAppContext();
        boolean success = false;
        // The parsed content must match both the requested id and type and must carry intent info;
        // otherwise nothing launches and success stays false.
        ContentInfo contentInfo = ExperienceUtils.parseContentInfo(data);
        if (contentInfo != null && contentInfo.getId() == experienceId && contentInfo.getType() == experienceType
                && contentInfo.getIntentInfo() != null) {
            success = ExperienceUtils.startIntent(context, contentInfo.getIntentInfo(),
                    contentInfo.getIntentInfo().getType());
        }
        // Reported whether or not anything launched. installType is -1 here, while
        // toInstallExperience passes -1, 0 or 1.
        ExperienceUtils.reportExperienceEvent(experienceType, experienceId, success, contentInfo, -1);
        return success;
    }

    /** 拼接详情页Json串,获取体验页里apk的包名*/
    public String pickupPackageName(int experienceType, int experienceId, String data) {
        ContentInfo contentInfo = ExperienceUtils.parseContentInfo(data);
        String packageName = "";
        // Returns an empty string unless the parsed content exists and its type and id match.
        if (contentInfo != null && contentInfo.getType() == experienceType && contentInfo.getId() == experienceId) {
            LoginUtils.logTipsInfo("ExperienceUtils", "pickUpPackageName contentInfo type:" + experienceType + "  id:" + experienceId);
            RecallInfo recallInfo = contentInfo.getRecallInfo();
            // Recall info takes precedence; the intent info package is used only when recall info
            // is absent.
            if (recallInfo != null) {
                packageName = recallInfo.getAppPackage();
            } else {
                IntentInfo intentInfo = contentInfo.getIntentInfo();
                if (intentInfo != null) {
                    packageName = intentInfo.getPackageName();
                }
            }
        }
        LoginUtils.logTipsInfo("ExperienceUtils", "pickUpPackageName packageName:" + packageName);
        return packageName;
    }

    /**
     * 拼接详情页Json串,安装apk
     */
    public boolean toInstallExperience(int type, int id, String data) {
        Context context = getAppContext();
        boolean ableToInstall = false;
        int installType = -1;
        ContentInfo contentInfo = ExperienceUtils.parseContentInfo(data);
        if (contentInfo != null && contentInfo.getType() == type
                && contentInfo.getId() == id && contentInfo.getRecallInfo() != null) {
            LoginUtils.logTipsInfo("ExperienceUtils",
                    "toInstallExperience type_id:" + contentInfo.getType() + "_" + contentInfo.getId());
            // The recall info package decides both where to look for a local APK and what the
            // store should open.
            String appPath = ApkPathUtil.getApkPath(contentInfo.getRecallInfo().getAppPackage());
            String appId = contentInfo.getRecallInfo().getThirdAppId();
            String appPackage = contentInfo.getRecallInfo().getAppPackage();
            String thirdParam = contentInfo.getRecallInfo().getThirdParam();

            // With no local APK path, opens the app store package on a market-scheme details URI
            // carrying the package as its id; installType becomes 0.
            if (TextUtils.isEmpty(appPath)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id",
                        appPackage).build();
                intent.setPackage("com.evmerel.appstore");
                intent.setData(uri);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", appId);
                map.put("is_auto_down", "true");
                map.put("th_name", "com.vivo.Tips");
                map.put("th_version", String.valueOf(DeviceUtil.getAppVersionName(context)));
                map.put("third_param", thirdParam);
                // HashMap is Serializable, so the whole map travels as one extra.
                intent.putExtra("param", map);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ableToInstall = ExtraUtils.startActivitySafely(context, intent);
                installType = 0;
            } else {
                // With a local APK, sends ACTION_VIEW with a file URI and the APK MIME type;
                // installType becomes 1.
                File file = new File(appPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ableToInstall = ExtraUtils.startActivitySafely(context, intent);
                installType = 1;
            }
        }
        // Always reported; installType stays -1 when the content did not match.
        ExperienceUtils.reportExperienceEvent(type, id, ableToInstall, contentInfo, installType);
        LoginUtils.logTipsInfo("ExperienceUtils", "toInstallExperience:" + ableToInstall);
        return ableToInstall;
    }

    /** 判断体验类型，不可在主线程调用 */
    public int showExperienceTypeSync(int experienceType, int experienceId, String data, boolean needVerify) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call showExperienceTypeSync on the main thread");
        }

        ExperienceTypeFetcher fetcher = TipsUtil.getExperienceType(true, null, experienceType, experienceId, data, needVerify);
        // Returns 0 when no fetcher comes back.
        return fetcher != null ? fetcher.result : 0;
    }

    /** 判断体验类型 */
    public void showExperienceType(int experienceType, int experienceId, String data, boolean needVerify,
                                   final CallBack<Integer> callBack) {
        TipsUtil.getExperienceType(false, callBack, experienceType, experienceId, data, needVerify);
    }

    /** 获取体验按钮文案 */
    public String getExperienceTips(int type) {
        int displayType = -1;
        // Types 1 and 2 map to string resources; 0 and any other value give an empty string.
        switch (type) {
            case 0:
                displayType = -1;
                break;
            case 1:
                displayType = R.string.tips_sdk_click_to_experience;
                break;
            case 2:
                displayType = R.string.tips_sdk_click_to_install_experience;
                break;
        }
        return (displayType == -1) ? "" : getAppContext().getResources().getString(displayType);
    }

    /** 注册应用安装广播 */
    public void registerAppInstallReceiver(List<String> packageNames, PackageInstallCallback callback) {
        // Only the first call registers. Later calls, even with other package names or callbacks,
        // do nothing until unregisterPackageAddedReceiver succeeds.
        if (mPackageAddedReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry the package as data, so without the package scheme
            // the filter would not match them.
            filter.addDataScheme("package");
            mPackageAddedReceiver = new PackageAddedReceiver(packageNames, callback);
            LoginUtils.logTipsInfo(TAG, "registerAppInstallReceiver:" + packageNames);
            // Registered on the stored app context, and unregisterPackageAddedReceiver removes it
            // through that same context.
            getAppContext().registerReceiver(mPackageAddedReceiver, filter);
        }
    }

    /** 解绑安装广播*/
    public void unregisterPackageAddedReceiver() {
        if (mPackageAddedReceiver != null) {
            try {
                // The field is cleared only after unregisterReceiver returns. If the call throws,
                // the field stays set and later register calls remain blocked.
                getAppContext().unregisterReceiver(mPackageAddedReceiver);
                mPackageAddedReceiver = null;
                LoginUtils.logTipsInfo(TAG,"unregisterPackageAddedReceiver");
            } catch (Exception e) {
                LoginUtils.logTipsInfo(TAG, "unregisterPackageAddedReceiver:" + e.toString());
            }
        }
    }



    @Deprecated
    public void releaseConnection() {

    }

    /**
     * 设置 log 开关
     *
     * @param debugEnabled true表示开启
     */
    public void setDebugMode(boolean debugEnabled) {
        LoginUtils.logLevel = debugEnabled ? 6 : 0;
    }

    /**
     * 设置通知标题和内容
     * @param title
     * @param content
     */
    public void setNotifyTitleAndContent(String title, String content) {
        // Kept in static TipsUtil fields; nothing is shown by this call.
        TipsUtil.pendingTitle = title;
        TipsUtil.pendingContent = content;
    }

    /**
     * 设置网络环境
     *
     * @param netEnv 网络环境
     */
    public void setNetEnv(NetEnv netEnv) {
        // Ignored entirely overseas. ENV_TEST and ENV_PRE each select their own base URL, and any
        // other value falls to the default one.
        if (!TipsUtil.isOverseas()) {
            TipsUtil.netEnv = netEnv;
            String baseUrl;
            switch (netEnv) {
                case ENV_TEST:
                    baseUrl = "https://tips-api-test.example";
                    break;
                case ENV_PRE:
                    baseUrl = "https://tips-pre.example";
                    break;
                default:
                    baseUrl = "https://tips.example";
            }
            TipsUtil.BASE_URL = baseUrl;
        }
    }

    /**
     * 设置VCode配置
     *
     * @param vCodeConfig
     */
    public void setVCodeConfig(VCodeConfig vCodeConfig) {
        // Kept in a static TipsSdkStatics field.
        TipsSdkStatics.reportConfig = vCodeConfig;
    }


    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call. Class initialization runs only once, even across threads.
     */
    public static final class InstanceHolder {
        public static final TipsSdk INSTANCE = new TipsSdk();
    }
}
