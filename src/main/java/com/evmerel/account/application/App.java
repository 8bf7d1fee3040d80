/*
 * Runs the process-wide startup sequence. It begins with SdkInitUtil's FBE-support initialization,
 * then fills the static DeviceInfo fields from display metrics, system properties and the package
 * manager. After that it configures the avatar library, the default EventBus, common SDKs,
 * activity lifecycle callbacks and a user-unlock receiver. Many steps sit in their own try/catch,
 * so a failure is logged and the later steps still run. Later steps depend on earlier results: the
 * status bar check uses the product and software names parsed from the product version, and the
 * avatar stats callback is attached to the configuration initialized earlier.
 */
package com.evmerel.account.application;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import app.helper.SystemUtils2;
import avatarsupport.AvatarSupportWrapper;
import app.switchui.CommonUtils;
import compat.ReceiverCompat;
import app.dialog.helper.DialogThemeUtils;
import eventindex.FifthSubscriberIndex;
import eventindex.FirstSubscriberIndex;
import eventindex.FourthSubscriberIndex;
import eventindex.SecondSubscriberIndex;
import eventindex.SeventhSubscriberIndex;
import eventindex.SixthSubscriberIndex;
import eventindex.ThirdSubscriberIndex;
import account.fbe.FbeUtils;
import app.jobs.AccountContext;
import app.jobs.FindPhoneJobHelper;
import fbe.FbeUserUnlockedReceiver;
import securityevent.AuthExecutor;
import startup.LaunchIdleHandler;
import task.TaskRunner;

import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.helper.SdkInitUtil;
import com.evmerel.account.base.libwrapper.AvatarCookieProvider;
import com.evmerel.account.base.libwrapper.AvatarIdentifierWrapper;
import com.evmerel.account.base.libwrapper.AvatarLibHelper;
import com.evmerel.account.base.libwrapper.AvatarLibWrapper;
import com.evmerel.account.base.libwrapper.DynamicAvatarReporter;
import com.evmerel.account.base.libwrapper.DynamicAvatarSavedListener;
import com.evmerel.account.base.libwrapper.AvatarStringProvider;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.feature.info.presenter.AvatarUploadPresenter;
import com.evmerel.account.shell.main.LauncherActivity;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        SdkInitUtil.initProviderRequiredFbeSupportSdk(this);
        VLog.i("APP", "-----APP onCreate() start----");
        // These statics are set before the TaskRunner call below runs a SystemUtils2 instance.
        SystemUtils2.app = this;
        SystemUtils2.sysPropsClass = LauncherActivity.class;
        // Wall-clock start time, used only for the total-time log at the end.
        long timeStart = System.currentTimeMillis();
        final AuthExecutor authExecutorOpt = AuthExecutor.Holder.INSTANCE;
        // elapsedRealtime counts from boot and does not change when the wall clock is adjusted, so
        // it gives the idle handler a stable launch timestamp.
        final long landScene = SystemClock.elapsedRealtime();
        MessageQueue mainQueue = Looper.getMainLooper().getQueue();
        // onCreate runs on the main thread, so this handler cannot run until onCreate returns and
        // the main queue has no due messages left.
        mainQueue.addIdleHandler(new LaunchIdleHandler(authExecutorOpt, landScene));
        final AccountContext accountContext;
        // Double-checked creation: the unsynchronized read is the fast path, and the second check
        // under the class lock keeps two threads from each constructing an AccountContext.
        if (AccountContext.instance != null) {
            accountContext = AccountContext.instance;
        } else {
            synchronized (AccountContext.class) {
                if (AccountContext.instance == null) {
                    AccountContext.instance = new AccountContext(this);
                }
            }
            accountContext = AccountContext.instance;
        }
        App context = accountContext.app;
        VLog.i("SdkInitUtil", "initAppRequiredFBESupportSdk() start");
        VLog.i("SdkInitUtil", "******DeviceInfo init******");
        Resources resources = context.getResources();
        // If the metrics cannot be read, the catch falls back to 720 by 1080. Any step after the
        // failing one in this block, including the brand, is skipped.
        try {
            DeviceInfo.screenWidth = resources.getDisplayMetrics().widthPixels;
            DeviceInfo.screenHeight = resources.getDisplayMetrics().heightPixels;
            float density = resources.getDisplayMetrics().density;
            DeviceInfo.initDisplayInfo();
            new TaskRunner().run(new SystemUtils2());
            DeviceInfo.brand = Build.BRAND;
        } catch (Exception e) {
            VLog.e("DeviceInfo", "get Resource is null or getDisplaymetrics is null");
            DeviceInfo.screenWidth = 720;
            DeviceInfo.screenHeight = 1080;
        }
        // Reset to 0 first, so a failed reflective lookup leaves a defined value rather than a
        // stale one.
        DeviceInfo.statusBarHeight = 0;
        // The status bar height is read from the framework's internal dimension resources.
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            // Reads the static int resource id from the framework's internal R class by
            // reflection, then converts that dimension to pixels for this device's density.
            DeviceInfo.statusBarHeight = resources.getDimensionPixelSize((Integer) dimenClass.getField("status_bar_height").get(dimenClass));
        } catch (Exception e) {
            VLog.e("DeviceInfo", "Status Bar Height: get failed");
        }
        float romVersion = FunctionUtils.romVersion;
        String productVersion = SystemUtils.getSystemProperties("ro.vivo.product.version", null);
        if (productVersion != null) {
            DeviceInfo.productVersion = productVersion;
            try {
                // The version is split on underscores; the first part becomes the product name and
                // the third the software version, so "A_B_C" gives "A" and "C". With fewer than
                // three parts, parts[2] throws after productName is already set, so
                // softwareVersion keeps its previous value.
                String[] parts = productVersion.split("_");
                DeviceInfo.productName = parts[0];
                DeviceInfo.softwareVersion = parts[2];
            } catch (Exception e) {
                VLog.e("DeviceInfo", "split version error ", e);
            }
        }
        "yes".equals(SystemUtils.getSystemProperties("ro.vivo.uninstall", "no"));
        // Defaults to "0" when the property is absent.
        DeviceInfo.deviceDemo = SystemUtils.getSystemProperties("ro.device.demo", "0");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // Flags 0 request only the basic package record. If the package is not found, the
                // version code and name keep their previous values and the error is logged.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    DeviceInfo.versionCode = packageInfo.versionCode;
                    DeviceInfo.versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e("DeviceInfo", "get package name error ", e);
            }
        }
        CommonUtils.logByMode("DeviceInfo",
                "version code = " + DeviceInfo.versionCode + ", version name = " + DeviceInfo.versionName + ", model = " + Build.MODEL
                + ", android version:" + Build.VERSION.RELEASE + ", software version:" + DeviceInfo.productVersion);
        VLog.i("SdkInitUtil", "******StatusBarCompatibilityHelper init******");
        HashMap<String, String> versionMap = StatusBarCompatibilityHelper.modelVersions;
        androidx.viewpager2.adapter.LogHelpers.logValue("SoftwareVersion = ", DeviceInfo.softwareVersion, "StatusBarCompatibilityHelper");
        // The lookup uses the product name parsed above; a missing or empty entry skips the
        // comparison.
        String targetVersion = StatusBarCompatibilityHelper.modelVersions.get(DeviceInfo.productName);
        if (!TextUtils.isEmpty(targetVersion)) {
            String softwareVersion = DeviceInfo.softwareVersion;
            try {
                // Both versions are split on a literal dot, written "[.]" because split takes a
                // regex. The loop advances only while matching parts are numerically equal, and it
                // stops at the shorter array. A non-numeric part or a null software version throws
                // and is logged below.
                String[] currentParts = softwareVersion.split("[.]");
                String[] targetParts = targetVersion.split("[.]");
                for (int i = 0; i < currentParts.length && i < targetParts.length && Integer.parseInt(currentParts[i]) >= Integer.parseInt(targetParts[i])
                        && Integer.parseInt(currentParts[i]) <= Integer.parseInt(targetParts[i]); i++) {}
            } catch (Exception e) {
                VLog.e("StatusBarCompatibilityHelper", "parse version error", e);
            }
        }
        VLog.i("SdkInitUtil", "******AccountRecoveryOperator init******");
        AccountRecoveryOperator.getInstance().setContext(context);
        VLog.i("SdkInitUtil", "******AvatarWrapper init******");
        try {
            AvatarConfiguration avatarConfiguration = AvatarConfiguration.Holder.INSTANCE;
            // All wrapper and provider options are filled in before init receives them in one
            // call; any exception from building them or from init is logged, and startup
            // continues.
            AvatarConfiguration.Options options = new AvatarConfiguration.Options(context);
            options.libWrapper = new AvatarLibWrapper();
            options.stringProvider = new AvatarStringProvider(context);
            options.savedListener = new DynamicAvatarSavedListener(context);
            options.identifierWrapper = new AvatarIdentifierWrapper(context);
            options.cookieProvider = new AvatarCookieProvider(context);
            options.supportWrapper = new AvatarSupportWrapper();
            options.libHelper = new AvatarLibHelper();
            options.option = FunctionUtils.getAvatarOption();
            avatarConfiguration.init(options);
        } catch (Exception e) {
            VLog.e("AvatarWrapper", "init()", e);
        }
        VLog.i("SdkInitUtil", "initAppRequiredFBESupportSdk() end");
        VLog.i("AppInitUtil", "******EventBusUtil init******");
        if (accountContext.app != null) {
            try {
                EventBusBuilder builder = EventBus.builder();
                builder.addIndex(new FirstSubscriberIndex());
                builder.addIndex(new SecondSubscriberIndex());
                builder.addIndex(new ThirdSubscriberIndex());
                builder.addIndex(new FourthSubscriberIndex());
                builder.addIndex(new FifthSubscriberIndex());
                builder.addIndex(new SixthSubscriberIndex());
                builder.addIndex(new SeventhSubscriberIndex());
                // The default may be set only once. If one already exists, the EventBusException is
                // caught and logged, and the existing bus stays the default without these indexes.
                builder.installDefaultEventBus();
            } catch (Exception e) {
                VLog.e("EventBusWrapper", "init()", e);
            }
        }
        // Runs after the default EventBus installation above has been attempted.
        SdkInitUtil.initCommonNoFbeSupportSdk(accountContext.app, 1);
        Application application = accountContext.app;
        if (application != null) {
            // From here on, accountSettings receives lifecycle events for every activity in this
            // process.
            application.registerActivityLifecycleCallbacks(accountContext.accountSettings);
        }
        VLog.i("AppInitUtil", "******registerFbeUserUnlockedReceiver******");
        try {
            // The unlock receiver is registered only when FbeUtils.isFbeDevice() is true. On API
            // 33 and above, registration goes through ReceiverCompat.
            if (FbeUtils.isFbeDevice()) {
                FbeUserUnlockedReceiver unlockedReceiver = new FbeUserUnlockedReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.USER_UNLOCKED");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(accountContext.app, unlockedReceiver, filter);
                } else {
                    accountContext.app.registerReceiver(unlockedReceiver, filter);
                }
            }
        } catch (Exception e) {
            VLog.e("AppInitUtil", "", e);
            VLog.i("AppInitUtil", "******registerFbeUserUnlockedReceiver end******");
        }
        // Both theme flags use the same ROM check, so system color following and fillet following
        // are turned on or off together, on for ROM 14 or above.
        VThemeIconUtils.setFollowSystemColor(FunctionUtils.isRom14OrAbove());
        VThemeIconUtils.setFollowSystemFillet(FunctionUtils.isRom14OrAbove());
        FindPhoneJobHelper.scheduleIfNeeded(false);
        DialogThemeUtils.themeEnable = true;
        // Set after avatarConfiguration.init above, on the same singleton instance.
        AvatarConfiguration.Holder.INSTANCE.statsCallback = new DynamicAvatarReporter();
        long timeEnd = System.currentTimeMillis();
        // Math.abs keeps the logged duration non-negative if the wall clock moved back during
        // startup.
        CommonUtils.logByMode("APP",
                androidx.activity.result.TextLogHelpers.logAndNewBuilder("APP", "apk flavor: phone", "init totalTime = ")
                .append(Math.abs(timeEnd - timeStart)).toString());
        VLog.i("APP", "-----APP onCreate() end----");
        // Global view blur is switched on only for ROM 15 or above; nothing here switches it off.
        if (FunctionUtils.isRom15OrAbove()) {
            VBlurUtils.setGlobalViewBlurEnabled(true);
        }
    }
}
