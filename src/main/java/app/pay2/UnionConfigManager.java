/*
 * Holds the shared union config manager and fetches the common SDK config. requestConfig registers
 * a ConfigUpdateCallback and then takes one of two paths. If the package is blacklisted or the
 * interval has not passed, it only flushes callbacks from the cached config. Otherwise it starts
 * an async request built from the package name, device ids and the last saved open id.
 * getRequestHandler lazily picks a pay handler, and ConnectDegradeManager.startDegrade replaces it
 * with a WebPayHandler.
 */
package app.pay2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.home.ui.VBalanceActivity;
import com.vivo.unionsdk.utils.UnionLog;

import app.config.CallbackDispatcher;
import app.config.ConfigParser;
import app.config.ConfigResponseCallback;
import app.config.ConfigStore;
import app.cookie.CookieStore;
import app.crypto.IdEncoder;
import app.pay.PayHandler;
import app.pay.WebPayHandler;
import app.dorrelor.PrefsStore;
import app.factory.AccountVerifyDialogFactory;
import app.util.DeviceIdReader;
import account.login.helper.LoginUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class UnionConfigManager {
    public static UnionConfigManager instance;
    /**
     * This cookie store also backs the host name check in BlacklistHostnameVerifier.
     */
    public final CookieStore cookieStore = new CookieStore();
    public boolean enableLocal;
    public PayHandler requestHandler;
    public boolean ready = true;
    /** Whether phones of other makers pay in the H5 page by default (a union config value; off until set). */
    public boolean defaultH5Mode;

    @SuppressLint("PrivateApi")
    public UnionConfigManager() {
    }

    public static void requestConfig(VBalanceActivity activity, String configKey) {
        CallbackDispatcher dispatcher = CallbackDispatcher.Holder.INSTANCE;
        String packageName = activity.getPackageName();
        ConfigUpdateCallback updateCallback = new ConfigUpdateCallback(activity, configKey);
        UnionLog.i("UnionConfigManager", "gamePkg:" + packageName);
        // The callback is added before any branch, so every flush below reaches it.
        dispatcher.callbacks.add(updateCallback);
        ConfigStore configStore = dispatcher.configStore;
        String vaid = "";
        String blacklist = configStore.getConfig("blacklist", "");
        boolean skipRequest;
        // This is a substring match on the blacklist config. An empty package name never counts as
        // blacklisted.
        if (!TextUtils.isEmpty(packageName) && blacklist.contains(packageName)) {
            UnionLog.i("UnionConfigManager", "blackList app");
            skipRequest = true;
        } else {
            skipRequest = false;
        }
        // 0 means no update time was ever saved.
        long lastUpdateTime = PrefsStore.getInstance(dispatcher.context).prefs.getLong("prefs.configLastUpdate.", 0L);
        try {
            // The interval is in minutes, with a default of 60; for example, "30" gives 1,800,000
            // ms. A value that does not parse throws and is logged, and the freshness check is
            // then left out, so the request goes ahead unless the package is blacklisted.
            long intervalTime = Integer.parseInt(dispatcher.configStore.getConfig("interval", String.valueOf(60L))) * 60000L;
            UnionLog.i("UnionConfigManager", "commonConfig intervalTime : " + intervalTime);
            UnionLog.i("UnionConfigManager", "commonConfig lastUpdateTime : " + lastUpdateTime);
            UnionLog.i("UnionConfigManager", "commonConfig currentTime : " + System.currentTimeMillis());
            // the cached config is still fresh
            if (intervalTime + lastUpdateTime > System.currentTimeMillis()) {
                skipRequest = true;
            }
        } catch (Exception e) {
            UnionLog.e("UnionConfigManager", "requestConfig: interval error " + e);
        }
        if (skipRequest) {
            dispatcher.flushCallbacks();
        } else {
            // If an update time was saved before, callbacks are flushed from the cached config
            // ahead of the network request. On a first run they are not flushed here.
            if (lastUpdateTime != 0L) {
                dispatcher.flushCallbacks();
            }
            HashMap params = CommonUtils.newHashMap("configType", "sdk", "packageName", packageName);
            params.put("supportDegradeVersion", "true");
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 29 a vaid is sent. The id map created here is empty, so the value comes
            // from the prefs key, or is empty when that key is unset.
            if (sdkInt >= 29) {
                Context context = dispatcher.context;
                HashMap ids = new HashMap<>();
                if (!TextUtils.isEmpty("vaid")) {
                    vaid = (String) ids.get("vaid");
                    if (TextUtils.isEmpty(vaid)) {
                        vaid = PrefsStore.getInstance(context).prefs.getString("prefs.commonConfig.vaid", "");
                    }
                }
                params.put("vaid", vaid);
            }
            // The encoded IMEI is added only below API 29, and only when the login flag in the
            // default shared prefs is set.
            if (PreferenceManager.getDefaultSharedPreferences(dispatcher.context).getBoolean("com.vivo.unionsdk.IS_LOGIN", false)
                    && sdkInt < 29) {
                params.put("imei", IdEncoder.encode(DeviceIdReader.getImei(dispatcher.context)));
            }
            // The application context is also stored in AppContextHolder for other readers.
            Context appContext = AppContextHolder.appContext = dispatcher.context.getApplicationContext();
            FileInputStream stream = null;
            Object openId = null;
            try {
                // The file "last" in the files dir is read whole in one read sized from its
                // length. Its text, passed through decodeBase64, becomes the openid.
                File file = new File(appContext.getApplicationContext().getFilesDir() + File.separator + "last");
                if (file.exists()) {
                    stream = new FileInputStream(file);
                    byte[] bytes = new byte[Long.valueOf(file.length()).intValue()];
                    stream.read(bytes);
                    openId = AccountVerifyDialogFactory.decodeBase64(new String(bytes));
                }
            } catch (Exception e) {
                // a missing or unreadable account file leaves the open id empty
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        UnionLog.e("CookieEncryptUtil", "updateLastAccount failed");
                    }
                }
            }
            // openid stays null when the file is absent or reading it fails.
            params.put("openid", openId);
            LoginUtils.executeAsyncTask("https://config.example/base/commonConfig", params,
                    new ConfigResponseCallback(), new ConfigParser());
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UnionConfigManager getInstance() {
        if (instance == null) {
            instance = new UnionConfigManager();
        }
        return instance;
    }

    public final PayHandler getRequestHandler() {
        if (this.requestHandler == null) {
            // enableLocal selects a WebPayHandler, otherwise a LoginUtils(0). The choice stays
            // fixed after this unless requestHandler is assigned directly.
            this.requestHandler = this.enableLocal ? new WebPayHandler() : new LoginUtils(0);
        }
        return this.requestHandler;
    }
}
