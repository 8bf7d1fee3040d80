/*
 * Runnable that gathers device and app details into one JSON string and stores it in result. It
 * reads the system version with a fallback key, the model, the manufacturer with a fallback to
 * Build.BRAND, the ROM version, the Android release, the apps found under /system/custom, app info
 * and metadata info. The constructor keeps a Handler only when it runs on the main thread. Unless
 * skipCallback is set, run then passes result to the callback through that Handler, or through the
 * thread pool otherwise. result can be read after run even when the callback is skipped.
 */
package com.vivo.tipssdk.fetch;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.callback.CallBack;
import com.vivo.tipssdk.data.bean.CustomAppInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import account.login.helper.LoginUtils;
import app.tips.experience.ApkPathUtil;
import app.tips.experience.SystemPropertyUtil;
import app.tips.experience.ThreadPoolHolder;
import app.tips.experience.DeviceUtil;

public final class AppInfoFetcher implements Runnable {
    public final boolean skipCallback;
    public final CallBack<String> callback;
    public Handler handler;
    public String result;

    @Override // java.lang.Runnable
    public final void run() {
        LoginUtils.logTipsInfo("AppInfoFetcher", "AppInfoFetched:" + Thread.currentThread().getName());
        // Runs before scanCustomApps and before the reads of ApkPathUtil.customApps below.
        ApkPathUtil.init();
        HashMap hashMap = new HashMap();
        // An empty first property falls back to the second key, so sysver is taken from whichever
        // key is set.
        String property = SystemPropertyUtil.getProperty("ro.build.version.bbk");
        if (TextUtils.isEmpty(property)) {
            property = SystemPropertyUtil.getProperty("ro.vivo.product.version");
        }
        hashMap.put("sysver", property);
        hashMap.put("productName", SystemPropertyUtil.getProperty("ro.vivo.product.model"));
        String property2 = SystemPropertyUtil.getProperty("ro.product.manufacturer");
        if (TextUtils.isEmpty(property2)) {
            property2 = Build.BRAND;
        }
        hashMap.put("brand", property2);
        hashMap.put("romVer", DeviceUtil.getRomVersion());
        hashMap.put("androidVer", Build.VERSION.RELEASE);
        Context appContext = TipsSdk.getInstance().getAppContext();
        try {
            // A failed scan is swallowed and the loop below iterates whatever customApps holds.
            ApkPathUtil.scanCustomApps(appContext, new File("/system/custom"));
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        for (CustomAppInfo appInfo : ApkPathUtil.customApps) {
            try {
                // Builds "pkg,version" pairs joined by ";", e.g. apps a (1) and b (2) give
                // "a,1;b,2"; with no apps the string stays "".
                if (TextUtils.isEmpty(sb)) {
                    sb.append(appInfo.packageName);
                    sb.append(",");
                } else {
                    sb.append(";");
                    sb.append(appInfo.packageName);
                    sb.append(",");
                }
                sb.append(appInfo.version);
            } catch (Exception e) {
                // A failure on one app is logged and the loop moves on, so one bad entry does not
                // drop the rest.
                LoginUtils.logTipsError("AppInfoUtils", "e = " + e.getMessage());
            }
        }
        LoginUtils.logTipsDebug("AppInfoUtils", "CustomAppInfo = " + sb.toString());
        hashMap.put("customAppInfo", sb.toString());
        hashMap.put("appInfo", ApkPathUtil.getAppInfo(TipsSdk.getInstance().getAppContext()));
        hashMap.put("metaDataInfo", ApkPathUtil.getMetaDataInfo(TipsSdk.getInstance().getAppContext()));
        JSONObject jSONObject = new JSONObject(hashMap);
        LoginUtils.logTipsDebug("Util", "getParams2StringForApp params:" + jSONObject.toString());
        // result is assigned before the callback runnable is posted, because that runnable reads
        // the field rather than a local.
        this.result = jSONObject.toString();
        if (!this.skipCallback) {
            if (this.callback != null) {
                Runnable runnable = new Runnable() {
                    public final void run() {
                        LoginUtils.logTipsInfo("AppInfoFetcher", "AppInfoFetched callback:" + Thread.currentThread().getName());
                        AppInfoFetcher.this.callback.onResponse(AppInfoFetcher.this.result);
                    }
                };
                // handler is null when the fetcher was built off the main thread, so delivery goes
                // to the pool instead.
                if (this.handler == null) {
                    ThreadPoolHolder.execute(runnable);
                } else {
                    this.handler.post(runnable);
                }
            }
        }
    }

    public AppInfoFetcher(boolean skipCallback, CallBack<String> callBack) {
        this.skipCallback = skipCallback;
        this.callback = callBack;
        // new Handler() binds to the current looper, which this check confines to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.handler = new Handler();
        }
    }
}
