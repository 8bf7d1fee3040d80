/*
 * Runnable whose type picks one of three jobs. Type 0 appends one text line to a file and is what
 * DebugLog submits. Type 1 runs a login flow: if the SDK is not initialised it queues the activity
 * and requests init; otherwise it may run a version check that ends early with a result or an
 * alternate jump, and if that check does not end it, it builds the login parameters, reports an
 * event and dispatches a login jump. Any other type only reads a listener and an event value.
 * payload and target are cast per type, so they must match the type used.
 */
package app.log;

import app.dorrelor.PrefsStore;
import app.activity.JumpRequest;
import app.activity.PayDispatcher;
import app.config.CallbackDispatcher;
import eh.ChangeListener;
import app.pay2.AppChecker;
import app.pay2.PayManager;
import app.garlevex.ChannelInfoReporter;
import util.VersionUtils;
import push.command.ChangeEvent;
import tg.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.UnionLog;

public final class LogWriteTask implements Runnable {
    public final int type;
    public final Object payload;
    public final Object target;

    /**
     * Generic form: payload and target must be the types that run() casts to for this type, or
     * run() throws ClassCastException.
     */
    public LogWriteTask(int type, Object payload, Object target) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * File-writing form used by DebugLog: type 0 with the File as target and the text line as
     * payload.
     */
    public LogWriteTask(java.io.File file, String line) {
        this.type = 0;
        this.target = file;
        this.payload = line;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                java.io.PrintWriter writer = null;
                try {
                    try {
                        // FileWriter opens in append mode, so each task adds one line after
                        // earlier ones instead of replacing the file.
                        writer = new java.io.PrintWriter(
                                new java.io.BufferedWriter(
                                        new java.io.FileWriter((java.io.File) target, true)));
                        writer.println((String) payload);
                        writer.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
                break;
            }
            case 1: {
                PayManager manager = (PayManager) payload;
                // When this returns false the flow stops below after recording pendingAction 0 and
                // the activity and calling requestInit.
                boolean loggedIn = manager.checkSdkInit(true);
                Activity activity = (Activity) target;

                if (!loggedIn) {
                    manager.pendingAction = 0;
                    manager.pendingActivity = activity;
                    manager.requestInit(activity);
                    UnionLog.i("UnionManager", "checkSdkInit = false");
                    break;
                }

                // -1 clears any pending action before the login check starts.
                manager.pendingAction = -1;
                AppChecker checker = manager.appChecker;
                int payChannel = manager.payChannel;
                // This call only makes a null appChecker fail here with a NullPointerException.
                checker.getClass();
                UnionLog.i("AppChecker", "checkForLogin = " + payChannel);
                checker.reset();
                checker.cancelled = false;
                // The version check is skipped while a check is already in progress, and login
                // then proceeds directly.
                if (!checker.checking) {
                    Context context = checker.context;
                    int versionCode = VersionUtils.getVersionCode(context);
                    // A known version from 0 to 599 with VersionUtils enabled skips the check;
                    // otherwise the checker is marked busy and the version is read again.
                    if (versionCode < 0 || versionCode >= 600 || !VersionUtils.isEnabled()) {
                        checker.checking = true;
                        checker.retryCount = 0;
                        checker.activity = activity;
                        int newVersion = VersionUtils.getVersionCode(context);
                        CallbackDispatcher configManager = CallbackDispatcher.Holder.INSTANCE;
                        String versionStr = configManager.configStore.getConfig("unionApkVersion", "");
                        boolean forceUpdate = Boolean.parseBoolean(
                                configManager.configStore.getConfig("forceUpdate", ""));
                        // Stays -1 when unionApkVersion is empty or not a number; the force-update
                        // clause then never holds, since negative versions are caught first.
                        int unionVersion = -1;
                        if (!TextUtils.isEmpty(versionStr)) {
                            try {
                                unionVersion = Integer.parseInt(versionStr);
                            } catch (Exception e) {
                                UnionLog.e("AppChecker", "checkForLogin", e);
                            }
                        }
                        // Any match reports a result and ends the run with no login jump; for
                        // example payChannel 2 with version 450 matches the third clause.
                        if (newVersion < 0
                                || (payChannel == 0 && newVersion < 9)
                                || (payChannel == 2 && newVersion < 600)
                                || (!VersionUtils.isEnabled() && newVersion < 600)
                                || (!VersionUtils.isEnabled() && newVersion < unionVersion && forceUpdate)) {
                            checker.onCheckResult(0, null, true);
                            UnionLog.i("AppChecker", "checkForLogin === 1");
                            return;
                        }
                        // Version 600 or higher jumps with request code 25 instead of logging in;
                        // lower versions fall through to the login below.
                        if (newVersion >= 600) {
                            if (newVersion >= 600) {
                                UnionLog.i("AppChecker", "checkForLogin === 3");
                                PayDispatcher.getInstance().dispatch(activity.getPackageName(),
                                        new JumpRequest(activity, 25, null));
                            }
                            return;
                        }
                        UnionLog.i("AppChecker", "checkForLogin === 2");
                    }
                }
                java.util.HashMap<String, String> map = new java.util.HashMap<>();
                map.put("loginFromAssist", String.valueOf(false));
                map.put("lastLoginOpenId",
                        app.dorrelor.UnionPrefs.getInstance(manager.context).prefs.getString("prefs.LastLogin.", null));
                PrefsStore prefsStore = PrefsStore.getInstance(activity);
                String packageName = activity.getPackageName();
                // The activation flag is kept per package name, and isActivate is only added when
                // that flag is true.
                String activateKey = "prefs.ReportActivate." + packageName;
                if (prefsStore.prefs.getBoolean(activateKey, false)) {
                    UnionLog.i("UnionManager", "login, reportActivate is true");
                    map.put("isActivate", String.valueOf(true));
                }
                ChannelInfoReporter.reportEvent(manager.context, "196", "0");
                // Request code 2 carries the login parameters built above.
                PayDispatcher.getInstance().dispatch(activity.getPackageName(),
                        new JumpRequest(activity, 2, map));
                break;
            }
            default: {
                // The default branch casts payload to DensityUtils and target to ChangeEvent, so
                // other types throw here.
                ChangeListener listener = ((DensityUtils) payload).changeListener;
                int value = ((ChangeEvent) target).value;
                // only the null check on the listener remains here
                listener.getClass();
                break;
            }
        }
    }
}
