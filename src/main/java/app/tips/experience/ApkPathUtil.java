package app.tips.experience;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.CustomAppInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the preloaded app packages (APK files under the custom folder) a tip may install, and
 * describes the calling app (version and manifest meta-data) for the tips server.
 */
public final class ApkPathUtil {

    /** Apps found by the last scanCustomApps. */
    public static final List<CustomAppInfo> customApps = new ArrayList<>();

    /** APK file path of each app found by scanCustomApps, by package name. */
    private static final Map<String, String> apkPaths = new HashMap<>();

    private ApkPathUtil() {
    }

    /** Forgets the apps of an earlier scan, before the next one. */
    public static synchronized void init() {
        customApps.clear();
        apkPaths.clear();
    }

    /** Finds the APK files in the folder (and its sub-folders) and records their package and version. */
    public static synchronized void scanCustomApps(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            if (file.isDirectory()) {
                scanCustomApps(context, file);
            } else if (file.getName().endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && !apkPaths.containsKey(info.packageName)) {
                    CustomAppInfo app = new CustomAppInfo();
                    app.packageName = info.packageName;
                    app.version = info.getLongVersionCode();
                    customApps.add(app);
                    apkPaths.put(info.packageName, file.getPath());
                }
            }
        }
    }

    /** Returns the path of the preloaded APK of the package, or null when there is none. */
    public static synchronized String getApkPath(String packageName) {
        return apkPaths.get(packageName);
    }

    /** Returns the label of the package: of the installed app, else of its preloaded APK; null when unknown. */
    public static String getAppLabel(String packageName) {
        Context context = TipsSdk.getInstance().getAppContext();
        if (context == null || packageName == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            String path = getApkPath(packageName);
            PackageInfo info = path == null ? null : pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            return pm.getApplicationLabel(info.applicationInfo).toString();
        }
    }

    /** Returns the calling app's package, version name and version code as JSON. */
    public static String getAppInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.getLongVersionCode());
        } catch (Exception e) {
            Log.e("ApkPathUtil", "", e);
        }
        return json.toString();
    }

    /** Returns the calling app's manifest meta-data as JSON (every value as text). */
    public static String getMetaDataInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    json.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (Exception e) {
            Log.e("ApkPathUtil", "", e);
        }
        return json.toString();
    }
}
