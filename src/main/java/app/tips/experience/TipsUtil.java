/*
 * Connects the host app to an installed tips package (TIPS_PACKAGE_NAME): it checks that package's
 * presence, version code and manifest flags, opens its screens directly or by deep link, falls
 * back to the in-SDK TipsDetailActivity, and triggers smart notifications through a bound service.
 * triggerSmartNoti applies its gates and then binds the service. onServiceConnected stores the
 * binder in smartNotiHelper and starts a SmartNotiTask, which picks one helper call in the
 * background, sometimes after POSTing device data through fetchAiNotification. onPostExecute
 * writes the send timestamp, a monthly count and a per-page status to shared preferences, which
 * the next triggerSmartNoti reads, and then unbinds. All state is held in static fields shared by
 * every caller, and many entry points return early with false, null or -1 when isOverseas is true.
 */
package app.tips.experience;

import tips.boot.TipsSdkConfig;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.lifecycle.LoginStateHelpers;

import com.vivo.tipssdk.ISmartNotiHelper;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.callback.OnSmartNotiConditionListener;
import com.vivo.tipssdk.data.NetEnv;
import com.vivo.tipssdk.view.author.TipsDetailActivity;
import account.login.helper.LoginUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, so every field is process-wide mutable state. The service callback on
 * the main thread and SmartNotiTask's background thread both read smartNotiHelper and the pending
 * fields.
 */
public final class TipsUtil {
    /**
     * Public and mutable; fetchAiNotification joins it with DIMENSION_GET_AI_NOTIFICATION to build
     * the POST target.
     */
    public static String BASE_URL = "https://tips.vivo.com.cn";
    private static final String DIMENSION_GET_AI_NOTIFICATION = "/v5/dimension/getAiNotification";
    /**
     * Despite the name, triggerSmartNoti uses this as the Intent action for bindService, together
     * with setPackage(TIPS_PACKAGE_NAME).
     */
    private static final String SMART_NOTI_SERVICE_CLASS =
            "com.vivo.Tips.service.SmartNotiService";
    /**
     * startTipsLoadActivity uses this as the explicit component inside TIPS_PACKAGE_NAME.
     */
    private static final String TIPS_DETAIL_ACTIVITY_CLASS =
            "com.vivo.Tips.activity.LoadDataActivity";
    private static final String TIPS_PACKAGE_NAME = "com.vivo.Tips";

    public static NetEnv netEnv = NetEnv.ENV_USER;

    /**
     * Sent as the "cfrom" extra by startTipsLoadActivity, with empty used when unset. getSpKey
     * uses it in place of its default key names when it is non-empty.
     */
    public static String cfrom;
    /**
     * Read only by getSpKey for type 1; when empty, "sp_module_dialog_show_key" is used instead.
     */
    public static String sharedPrefKey;
    /**
     * Passed into the type 1 key built by getSpKey.
     */
    public static int mode;

    /**
     * When true, triggerSmartNoti also requires a network connection, and SmartNotiTask may take
     * the branch that calls fetchAiNotification.
     */
    public static boolean smartNotiEnabled = false;
    /**
     * SmartNotiTask sends these two values through smartNotiExcuteWithTitleAndContent only when
     * both are non-empty. Nothing shown clears them after use, so they also apply to later
     * triggers.
     */
    public static String pendingTitle = "";
    public static String pendingContent = "";

    /**
     * Sent as the "learn_more" extra and reset to false after enterTips succeeds, so each value
     * affects one launch.
     */
    public static boolean learnMore;

    /**
     * Replaced on every triggerSmartNoti call; a running task keeps its own reference, so
     * unbinding targets the connection that started it.
     */
    public static ServiceConnection serviceConnection;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; SmartNotiTask checks it for
     * null before making any call.
     */
    public static ISmartNotiHelper smartNotiHelper;
    /**
     * The most recent task; a new connection cancels it if it is still running.
     */
    public static SmartNotiTask notiTask;
    public static TipsListener tipsListener;
    /** Whether the app allowed the tips SDK to use the network (TipsSdk.allowNet). */
    public static boolean netAllowed;
    /** The host app's package and version, read when the SDK starts. */
    public static String packageName;
    public static int versionCode;
    public static String versionName;

    /**
     * Looks a resource up by name and type in the host app's own package. A name that is not found
     * gives 0 from getIdentifier, and an exception is logged and also gives 0.
     */
    public static int getResourceId(Context context, String type, String name) {
        try {
            return context.getResources()
                    .getIdentifier(name, type, context.getPackageName());
        } catch (Exception exception) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", exception);
            return 0;
        }
    }

    /**
     * When run is true, the fetcher runs on the caller's thread and is returned after it finishes.
     * When false, it is queued on ThreadPoolHolder and returned at once, so the callback fires
     * later. Returns null when isOverseas is true.
     */
    public static com.vivo.tipssdk.fetch.AppInfoFetcher getTipsParams(boolean run, CallBack<String> callback) {
        com.vivo.tipssdk.fetch.AppInfoFetcher fetcher;
        if (isOverseas()) {
            return null;
        }
        LoginUtils.logTipsInfo("LibUtil", "getTipsParams:" + run);
        com.vivo.tipssdk.fetch.AppInfoFetcher fetcher2 = new com.vivo.tipssdk.fetch.AppInfoFetcher(run, callback);
        if (run) {
            fetcher2.run();
            return fetcher2;
        } else {
            fetcher = fetcher2;
        }
        ThreadPoolHolder.execute(fetcher);
        return fetcher;
    }

    /**
     * Same run-inline-or-queue pattern as getTipsParams, forwarding roleId, realName, tag and
     * debug to the fetcher.
     */
    public static com.vivo.tipssdk.fetch.ExperienceTypeFetcher getExperienceType(boolean run, CallBack<Integer> callback,
            int roleId, int realName, String tag, boolean debug) {
        com.vivo.tipssdk.fetch.ExperienceTypeFetcher fetcher;
        if (isOverseas()) {
            return null;
        }
        LoginUtils.logTipsInfo("LibUtil", "getExperienceType:" + run);
        com.vivo.tipssdk.fetch.ExperienceTypeFetcher fetcher2 = new com.vivo.tipssdk.fetch.ExperienceTypeFetcher(run, callback, roleId, realName, tag, debug);
        if (run) {
            fetcher2.run();
            return fetcher2;
        } else {
            fetcher = fetcher2;
        }
        ThreadPoolHolder.execute(fetcher);
        return fetcher;
    }

    /**
     * Only starts a bind and returns; the notification itself is sent later from
     * onServiceConnected. The gates run in this order: non-empty notifyId and type with a non-null
     * context, isTipsSupported, DeviceUtil.isInQuietHours, the interval check, notification
     * permission, and, when smartNotiEnabled is set, connectivity. The first gate that fails ends
     * the call silently.
     */
    public static void triggerSmartNoti(Context context, String notifyId, String type, int delay) {
        if (TextUtils.isEmpty(notifyId) || TextUtils.isEmpty(type)
                || context == null) {
            return;
        }
        LoginUtils.logTipsInfo("LibUtil", "processId = "
                + android.os.Process.myPid() + ",threadName = " + Thread.currentThread().getName());
        if (!isTipsSupported(context)) {
            LoginUtils.logTipsError("LibUtil", "not support tips...");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Continues only when isInQuietHours returns true; false is logged as the disturb period
        // and ends the call.
        if (!DeviceUtil.isInQuietHours(context, type, currentTime)) {
            LoginUtils.logTipsInfo("LibUtil", "now is during disturb time!");
            return;
        }
        // Reads the timestamp that SmartNotiTask.onPostExecute writes after a successful send; it
        // is 0 when nothing has been sent yet.
        long lastTriggerTime = context
                .getSharedPreferences("sp_noti_timestamp", Context.MODE_PRIVATE)
                .getLong("sp_noti_timestamp_key", 0L);
        // DeviceUtil.shouldShowTips decides the minimum interval from the current time, the last
        // send and the type.
        if (!DeviceUtil.shouldShowTips(context, currentTime, lastTriggerTime, type)) {
            LoginUtils.logTipsInfo("LibUtil", "time interval is less than 3 days!,timeStamp = "
                    + currentTime + ",lastNotiTimeStamp = " + lastTriggerTime);
            return;
        }
        if (!com.airbnb.lottie.TipsSdkStatics.areNotificationsEnabled(context)) {
            return;
        }
        // With smart notifications enabled, LoginStateHelpers.isNetworkConnected must also return true before binding.
        if (smartNotiEnabled) {
            boolean skip = LoginStateHelpers.isNetworkConnected(context);
            if (!skip) {
                return;
            }
        }
        // The anonymous connection captures context, notifyId, type, currentTime and delay, so
        // each bind carries the values of its own call.
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName component, IBinder binder) {
                try {
                    smartNotiHelper = ISmartNotiHelper.Stub.asInterface(binder);
                    if (smartNotiHelper == null) {
                        return;
                    }
                    SmartNotiTask task = notiTask;
                    // Only a RUNNING previous task is cancelled. Its onCancelled then unbinds the
                    // connection it holds, so overlapping triggers do not leave bindings behind.
                    if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                        notiTask.cancel(true);
                    }
                    notiTask = new SmartNotiTask();
                    // Arguments map by position: notifyId becomes pageName, type becomes notiType,
                    // currentTime becomes timestamp and delay becomes sourceId, matching the
                    // NotiParams constructor order.
                    NotiParams notiParams = new NotiParams(context, notifyId, type, currentTime, delay);
                    notiTask.params = notiParams;
                    // Passing this lets releaseConnection unbind exactly the connection that
                    // produced the task, even after serviceConnection has been replaced.
                    notiTask.connection = this;
                    notiTask.execute(notiParams);
                } catch (Exception e) {
                    LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
                smartNotiHelper = null;
            }
        };
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(SMART_NOTI_SERVICE_CLASS);
            // Setting the package keeps the service intent from being implicit, which bindService
            // rejects on Android 5.0 and later.
            serviceIntent.setPackage(TIPS_PACKAGE_NAME);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // BIND_AUTO_CREATE starts the service if it is not already running. The boolean result
            // is not used, and only exceptions are logged.
            context.bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            LoginUtils.logTipsInfo("LibUtil", "bind success ? " + false);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
        }
    }

    /**
     * Calls the listener with the given result on a ThreadPoolHolder thread, so it runs off the
     * caller's thread; a null listener is ignored.
     */
    public static void checkSmartNotiCondition(OnSmartNotiConditionListener listener,
            boolean result) {
        ThreadPoolHolder.execute(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.canShowSmartNoti(result);
                }
            }
        });
    }

    /**
     * Chooses one of three launches. When the tips package is missing or isOverseas is true, it
     * returns the result of TipsDetailActivity.start(context). When the package is installed and
     * isTipsDetailSupported passes, it starts the package's activity explicitly. Otherwise it
     * calls TipsDetailActivity.start(context, newTask). After either installed-path launch, it
     * writes false under getSpKey(context, 0) in "sp_name_module_show" and returns true; any
     * exception gives false.
     */
    public static boolean enterTips(Context context, int authorId, boolean newTask) {
        if (isOverseas()) {
            return false;
        }
        if (!isTipsInstalled(context)) {
            LoginUtils.logTipsDebug("LibUtil", "enterTips: show in webView...");
            return TipsDetailActivity.start(context);
        }
        try {
            LoginUtils.logTipsInfo("LibUtil", "authorId = " + authorId);
            if (isTipsDetailSupported(context)) {
                startTipsLoadActivity(context, authorId, newTask);
            } else {
                TipsDetailActivity.start(context, newTask);
            }
            context.getSharedPreferences("sp_name_module_show", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(getSpKey(context, 0), false)
                    .apply();
            learnMore = false;
            return true;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    public static boolean showDetailsByDeepLink(Context context, String deepLink,
            int fromFlag, boolean skipFlag, boolean newTask) {
        LoginUtils.logTipsInfo("LibUtil", "showDetailsByDeepLink:" + deepLink);
        if (isOverseas()) {
            return false;
        }
        try {
            if (context == null || TextUtils.isEmpty(deepLink)) {
                LoginUtils.logTipsInfo("LibUtil", "showDetailsByDeepLink error deepLink:" + deepLink);
                return false;
            }
            if (deepLink.contains("?") && !deepLink.endsWith("?")) {
                deepLink = deepLink + "&backToHome=";
            } else {
                deepLink = deepLink.endsWith("?")
                        ? deepLink + "backToHome="
                        : deepLink + "?backToHome=";
            }
            String url = deepLink + (skipFlag ? 0 : 1);
            Uri deepLinkUri = Uri.parse(url + "&fromFlag=" + fromFlag);
            // Without the tips package or deep-link support, the built Uri opens in the in-SDK
            // TipsDetailActivity, and that call's result is returned.
            if (!isTipsInstalled(context) || !isDeepLinkSupported(context)) {
                LoginUtils.logTipsDebug("LibUtil", "enterTips: show in webView...");
                return TipsDetailActivity.start(context, deepLinkUri, newTask);
            }
            if (isDeepLinkSupported(context)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
                // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an Activity
                // gets the flag only when newTask is requested.
                if (!(context instanceof Activity) || newTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // An Activity starts the link with startActivityForResult using request code 0 and
                // returns false if that throws. Other contexts return the result of
                // ExtraUtils.startActivitySafely.
                if (context instanceof Activity) {
                    try {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            activity.startActivityForResult(intent, 0);
                            return true;
                        }
                    } catch (Exception e) {
                        LoginUtils.logTipsError("IntentUtils",
                                e.getMessage());
                    }
                    return false;
                }
                return ExtraUtils.startActivitySafely(context, intent);
            }
            return TipsDetailActivity.start(context, deepLinkUri, newTask);
        } catch (Exception exception) {
            LoginUtils.logTipsInfo("LibUtil", "showDetailsByDeepLink e:"
                    + exception);
            return false;
        }
    }

    /**
     * Blocks on network I/O, so it is called from SmartNotiTask.doInBackground. It POSTs
     * DeviceUtil.getSystemInfo plus appInfo, metaDataInfo and appPageName as a form body. It
     * returns the body on HTTP 200, "" when there is no input stream, and null on any other status
     * or an IOException.
     */
    public static String fetchAiNotification(Context context, String pageName) {
        String payload;
        String url = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(BASE_URL, DIMENSION_GET_AI_NOTIFICATION,
                new StringBuilder());
        LoginUtils.logTipsInfo("LibUtil", "host = " + url);
        HashMap params = DeviceUtil.getSystemInfo(context);
        params.put("appInfo", ApkPathUtil.getAppInfo(TipsSdk.getInstance().getAppContext()));
        params.put("metaDataInfo", ApkPathUtil.getMetaDataInfo(TipsSdk.getInstance().getAppContext()));
        params.put("appPageName", pageName);

        OutputStream outputStream = null;
        try {
            LoginUtils.logTipsInfo("LibUtil", "origin_url = " + params);
            StringBuffer sb = new StringBuffer();
            // Each key and value is URL-encoded as UTF-8 and joined with "&"; for example, key "a"
            // with value "x y" gives "a=x+y&".
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String encodedKey = URLEncoder.encode(key, "utf-8");
                String encodedValue = URLEncoder.encode(value, "utf-8");
                sb.append(encodedKey).append("=").append(encodedValue).append("&");
            }
            // Drops the trailing "&". The map always has at least the three keys added above, so
            // the buffer is never empty here.
            sb.deleteCharAt(sb.length() - 1);
            LoginUtils.logTipsInfo("LibUtil",
                    "url = " + sb.toString());

            // After URL encoding the body is plain ASCII, so the byte count used for
            // Content-Length equals the character count.
            byte[] rawBytes = sb.toString().getBytes();

            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            // Only the connection phase has a limit, 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length",
                    String.valueOf(rawBytes.length));

            outputStream = connection.getOutputStream();
            outputStream.write(rawBytes);
            LoginUtils.logTipsInfo("LibUtil", "code = " + connection.getResponseCode());
            int status = connection.getResponseCode();
            // Any status other than 200 skips the read and falls through to return null.
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The response is read in 1024-byte chunks into memory and decoded as UTF-8 once
                // complete.
                byte[] buf = new byte[1024];
                int n;
                if (input != null) {
                    try {
                        while ((n = input.read(buf)) != -1) {
                            baos.write(buf, 0, n);
                        }
                        payload = new String(baos.toByteArray(), "utf-8");
                    } finally {
                        baos.close();
                        input.close();
                    }
                } else {
                    payload = "";
                }
                LoginUtils.logTipsInfo("LibUtil", "response = " + payload);
                return payload;
            }
        } catch (IOException e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
        } finally {
            // The output stream is closed on every path, including after an IOException.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LoginUtils.logTipsError("LibUtil",
                        "e= " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Targets TIPS_DETAIL_ACTIVITY_CLASS explicitly and passes the author id, newTask, learnMore
     * and cfrom as extras. newTask adds NEW_TASK and CLEAR_TASK; enterTips catches anything
     * startActivity throws.
     */
    public static void startTipsLoadActivity(Context context, int authorId, boolean newTask) {
        Intent intent = new Intent();
        intent.setClassName(TIPS_PACKAGE_NAME, TIPS_DETAIL_ACTIVITY_CLASS);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("skill_author_id", authorId);
        intent.putExtra("new_task_flag", newTask);
        intent.putExtra("from_skill", true);
        intent.putExtra("learn_more", learnMore);
        intent.putExtra("cfrom", TextUtils.isEmpty(cfrom) ? "" : cfrom);
        context.startActivity(intent);
    }

    /**
     * Builds a preference key prefixed by the module id, or by an empty prefix when getModuleId
     * gives -1. Type 0 joins the prefix with cfrom, or with "sp_module_red_show_key" when cfrom is
     * empty. Type 1 combines mode, that key, the prefix and sharedPrefKey (or its default). Any
     * other type returns "".
     */
    public static String getSpKey(Context context, int type) {
        int moduleId = getModuleId(context);
        if (type == 0) {
            String key = TextUtils.isEmpty(cfrom)
                    ? "sp_module_red_show_key"
                    : cfrom;
            String prefix = moduleId == -1
                    ? ""
                    : String.valueOf(moduleId);
            return SearchItemTextHelpers.concat2(prefix, key);
        } else if (type == 1) {
            String key = TextUtils.isEmpty(cfrom)
                    ? "sp_module_dialog_show_key"
                    : cfrom;
            String name;
            if (!TextUtils.isEmpty(sharedPrefKey)) {
                name = sharedPrefKey;
            } else {
                name = "sp_module_dialog_show_key";
            }
            String prefix = moduleId == -1
                    ? ""
                    : String.valueOf(moduleId);
            return androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendTwoToText(mode, key,
                    com.evmerel.account.base.data.PairBuilderHelper.builderOf2(prefix, name));
        } else {
            return "";
        }
    }

    /** The tips start state: the one the app set (TipsSdkConfig.state), else the module id. */
    public static int getInitState(Context context) {
        // -1 means unset. The first call caches the module id into TipsSdkConfig.state so later
        // calls skip the package manager; if the module id is also -1, it is looked up again on
        // the next call.
        if (TipsSdkConfig.state == -1) {
            TipsSdkConfig.state = getModuleId(context);
        }
        return TipsSdkConfig.state;
    }

    /**
     * Reads the integer meta-data "tips_sdk_module_id" from the host app's manifest. It gives -1
     * when the key is absent, when isOverseas is true, or when the lookup throws, which includes a
     * null metaData bundle.
     */
    public static int getModuleId(Context context) {
        if (isOverseas()) {
            return -1;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData.getInt("tips_sdk_module_id", -1);
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return -1;
        }
    }

    /**
     * Requires a version code of at least 10000 and both "tips_sdk_support" and
     * "aos_tips_sdk_support" set to true in the tips package's meta-data. A missing meta-data
     * bundle throws inside the try and gives false.
     */
    public static boolean isTipsSdkSupported(Context context) {
        if (!isTipsInstalled(context)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_GIDS);
            boolean versionCheck = pkgInfo.versionCode >= 10000;
            ApplicationInfo appInfo = pm.getApplicationInfo(TIPS_PACKAGE_NAME, PackageManager.GET_META_DATA);
            boolean tipsSdk = appInfo.metaData.getBoolean("tips_sdk_support", false);
            boolean aosTipsSdk = appInfo.metaData.getBoolean("aos_tips_sdk_support", false);
            return versionCheck && tipsSdk && aosTipsSdk;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    /**
     * A looser check than isTipsSdkSupported: a version code of at least 4100 and only the
     * "tips_sdk_support" flag.
     */
    public static boolean isTipsSupported(Context context) {
        if (!isTipsInstalled(context)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_GIDS);
            boolean versionCheck = pkgInfo.versionCode >= 4100;
            ApplicationInfo appInfo = pm.getApplicationInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            boolean tipsSdk = appInfo.metaData.getBoolean("tips_sdk_support", false);
            // On tablets the version threshold is skipped, and only the meta-data flag decides.
            if (DeviceUtil.isTablet()) {
                versionCheck = true;
            }
            return versionCheck && tipsSdk;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    /**
     * True only when the system property is exactly "yes"; any other value or an empty value
     * counts as not overseas.
     */
    public static boolean isOverseas() {
        return TextUtils.equals("yes", SystemPropertyUtil.getProperty("ro.vivo.product.overseas"));
    }

    /**
     * getApplicationInfo throws when the package is absent, so a missing tips package is logged as
     * an error and returns false.
     */
    public static boolean isTipsInstalled(Context context) {
        if (isOverseas()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(TIPS_PACKAGE_NAME,
                    0);
            return appInfo != null;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    /**
     * Gives -1 when the package cannot be found; unlike the other checks, it does not consult
     * isOverseas.
     */
    public static int getTipsVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_GIDS);
            return pkgInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isDeepLinkSupported(Context context) {
        if (!isTipsInstalled(context)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_GIDS);
            // Tablets always fail this check; phones need a version code of at least 11400.
            boolean versionCheck = !DeviceUtil.isTablet()
                    && pkgInfo.versionCode >= 11400;
            ApplicationInfo appInfo = pm.getApplicationInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            boolean tipsSdk = appInfo.metaData.getBoolean("tips_sdk_support", false);
            boolean aosTipsSdk = appInfo.metaData.getBoolean("aos_tips_sdk_support", false);
            return versionCheck && tipsSdk && aosTipsSdk;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    public static boolean isTipsDetailSupported(Context context) {
        if (!isTipsInstalled(context)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_GIDS);
            // && binds tighter than ||, so phones need at least 11400 and tablets need more than
            // 1000000. For example, a tablet at 11400 fails.
            boolean versionCheck = !DeviceUtil.isTablet()
                    && pkgInfo.versionCode >= 11400
                    || DeviceUtil.isTablet() && pkgInfo.versionCode > 1000000;
            ApplicationInfo appInfo = pm.getApplicationInfo(TIPS_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            boolean tipsSdk = appInfo.metaData.getBoolean("tips_sdk_support", false);
            boolean aosTipsSdk = appInfo.metaData.getBoolean("aos_tips_sdk_support", false);
            return versionCheck && tipsSdk && aosTipsSdk;
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            return false;
        }
    }

    /**
     * Immutable carrier for one trigger, passed to SmartNotiTask and kept there for onPostExecute.
     */
    public static final class NotiParams {
        public final Context context;
        public final String pageName;
        public final String notiType;
        public final int sourceId;
        public final long timestamp;

        /**
         * The parameter order puts timestamp before sourceId, unlike the field order, so
         * positional callers must follow this signature.
         */
        public NotiParams(Context context, String pageName, String notiType, long timestamp, int sourceId) {
            this.context = context;
            this.pageName = pageName;
            this.notiType = notiType;
            this.sourceId = sourceId;
            this.timestamp = timestamp;
        }
    }

    /**
     * Runs the chosen service call off the main thread. onPostExecute or onCancelled then records
     * the outcome and releases the binding.
     */
    public static final class SmartNotiTask extends AsyncTask<NotiParams, Void, Boolean> {
        public NotiParams params;
        /**
         * Set by onServiceConnected before execute, so releaseConnection can unbind it.
         */
        private ServiceConnection connection;

        @Override
        public final Boolean doInBackground(NotiParams[] paramsArray) {
            NotiParams[] arr = paramsArray;
            if (arr != null) {
                try {
                    if (arr.length == 1) {
                        params = arr[0];
                        if (smartNotiHelper != null) {
                            if (smartNotiEnabled && isTipsInstalled(params.context)) {
                                Context ctx = params.context;
                                boolean isAiVersionOk = false;
                                try {
                                    PackageManager pm = ctx.getPackageManager();
                                    PackageInfo pkgInfo = pm.getPackageInfo(TIPS_PACKAGE_NAME,
                                            PackageManager.GET_GIDS);
                                    isAiVersionOk = pkgInfo.versionCode >= 11500;
                                } catch (Exception e) {
                                    LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
                                }
                                if (isAiVersionOk) {
                                    boolean success;
                                    // ApkPathUtil.init runs before fetchAiNotification, which
                                    // reads ApkPathUtil.getAppInfo and getMetaDataInfo.
                                    ApkPathUtil.init();
                                    String notiStr = fetchAiNotification(params.context,
                                            params.pageName);
                                    // A null or empty response, from a non-200 status or an I/O
                                    // error, falls back to the plain call without the server
                                    // payload.
                                    if (!TextUtils.isEmpty(notiStr)) {
                                        success = smartNotiHelper
                                                .smartNotiExcuteWithResponse(notiStr,
                                                        params.pageName,
                                                        params.notiType,
                                                        params.sourceId);
                                    } else {
                                        success = smartNotiHelper
                                                .smartNotiExcute(params.pageName,
                                                        params.notiType,
                                                        params.sourceId);
                                    }
                                    return success;
                                }
                            }
                            if (!TextUtils.isEmpty(pendingTitle)
                                    && !TextUtils.isEmpty(pendingContent)
                                    && isTipsInstalled(params.context)) {
                                Context tipsCtx = params.context;
                                boolean isVersionOk = false;
                                try {
                                    PackageManager tipsPm = tipsCtx.getPackageManager();
                                    PackageInfo tipsPkgInfo = tipsPm.getPackageInfo(TIPS_PACKAGE_NAME,
                                            PackageManager.GET_GIDS);
                                    boolean matchVersion = tipsPkgInfo.versionCode >= 11600;
                                    isVersionOk = matchVersion;
                                } catch (Exception e) {
                                    LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
                                }
                                if (isVersionOk) {
                                    boolean success = smartNotiHelper
                                            .smartNotiExcuteWithTitleAndContent(pendingTitle,
                                                    pendingContent,
                                                    params.pageName,
                                                    params.notiType,
                                                    params.sourceId);
                                    return success;
                                }
                            }
                            boolean success = smartNotiHelper
                                    .smartNotiExcute(params.pageName, params.notiType,
                                            params.sourceId);
                            return success;
                        }
                        return Boolean.FALSE;
                    }
                } catch (Exception e) {
                    LoginUtils.logTipsException("LibUtil", "doInBackground: ", e);
                }
            }
            return Boolean.FALSE;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            Context ctx;
            LoginUtils.logTipsInfo("LibUtil", "onPostExecute: result = " + result);
            if (result && params != null) {
                ctx = params.context;
                ctx.getSharedPreferences("sp_noti_timestamp", Context.MODE_PRIVATE).edit()
                        .putLong("sp_noti_timestamp_key", params.timestamp)
                        .apply();
                String key = "smart_notify_times";
                String def = "";
                SharedPreferences pref = ctx.getSharedPreferences("sp_noti_timestamp", Context.MODE_PRIVATE);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                // Calendar.get(1) is YEAR and get(2) is the zero-based MONTH, hence the +1. For
                // example, a stored "Y,M,4" in year Y and month M becomes "Y,M,5"; once the month
                // changes, the next send stores "Y,M',1".
                String raw = pref.getString(key, def);
                // Index 2 of the "year,month,count" layout written below is the previous count. It
                // counts only while indexes 0 and 1 match the current year and month.
                int count = CsvIntParser.parseCsvInt(raw, 0) == cal.get(1)
                        && CsvIntParser.parseCsvInt(raw, 1) == cal.get(2) + 1
                        ? CsvIntParser.parseCsvInt(raw, 2) : 0;
                SharedPreferences.Editor editor = pref.edit();
                String val = cal.get(1) + ","
                        + (cal.get(2) + 1) + ","
                        + (count + 1);
                editor.putString(key, val).apply();
                // Records the outcome per pageName, which holds the notifyId passed to
                // triggerSmartNoti: true here, false in the failure branch.
                params.context.getSharedPreferences("sp_noti_status", Context.MODE_PRIVATE).edit()
                        .putBoolean(params.pageName, true)
                        .apply();
            } else {
                params.context.getSharedPreferences("sp_noti_status", Context.MODE_PRIVATE).edit()
                        .putBoolean(params.pageName, false)
                        .apply();
                LoginUtils.logTipsError("LibUtil", "onPostExecute: error");
            }
            // The binding is released after both success and failure, so each completed trigger
            // leaves no connection behind.
            if (params != null) {
                ctx = params.context;
                boolean isLearnMore = learnMore;
                LoginUtils.logTipsInfo("LibUtil", "releaseConnection:");
                releaseConnection();
            }
        }

        @Override
        public final void onCancelled(Boolean result) {
            releaseConnection();
        }

        /** Unbinds the connection this task was started from. */
        private void releaseConnection() {
            // Does nothing until both the params and the connection are set. Exceptions from
            // unbindService, such as one for a connection that is not registered, are logged
            // rather than thrown.
            if (params != null && connection != null) {
                try {
                    params.context.unbindService(connection);
                    LoginUtils.logTipsInfo("LibUtil", "unbind service connection");
                } catch (Exception e) {
                    LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
                }
            }
        }
    }
}
