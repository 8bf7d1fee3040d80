/*
 * Bridges a WebView page to the host app: each @JavascriptInterface method can be called from page
 * script, and it either acts on the owning Activity or returns device and app data. getReqParams
 * gathers system info, the app package and version, a module ID kept in the static
 * TipsSdkConfig.state, bonded Bluetooth device names and a meta-data version code into one JSON
 * string. isShowExperience parses an openapp link into an IntentInfo and asks ExperienceUtils
 * whether that target can be launched. The page hands over its title through titleBar, and native
 * code reads it back through getTitleName.
 */
package com.vivo.tipssdk.view.author;

import account.login.helper.LoginUtils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.IntentInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import app.tips.experience.ExperienceUtils;
import app.tips.experience.TipsUtil;
import app.tips.experience.DeviceUtil;

import tips.boot.TipsSdkConfig;

/**
 * Js JavascriptInterface
 */
public class JsInterface {
    private static final String TAG = "JsInterface";
    /**
     * Last title sent by the page through titleBar; it stays null until the page calls that
     * method.
     */
    private String mTitleName;
    /**
     * Held weakly so the bridge does not keep a closed Activity alive; every method that uses it
     * first checks whether get() still returns an instance.
     */
    private final WeakReference<Activity> mRef;

    public JsInterface(Activity ctx)

    {
        this.mRef = new WeakReference<>(ctx);
    }

    @JavascriptInterface
    public void exit() {
        LoginUtils.logTipsInfo(TAG, "exit...");
        // If the Activity has already been collected, this does nothing.
        Activity activity = mRef.get();
        if (activity != null) {
            activity.finish();
        }
    }


    @JavascriptInterface
    public String getReqParams() {
        LoginUtils.logTipsDebug(TAG, "getReqParams...");
        // Starts from the system-info map; the keys appInfo, skillId, bluetoothDevice and
        // metaDataInfo are added afterwards and replace any entries of the same name.
        HashMap tipsReqParams = DeviceUtil.getSystemInfo(TipsSdk.getInstance().getAppContext());

        Context context = TipsSdk.getInstance().getAppContext();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        StringBuilder appInfo = new StringBuilder();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            // When the host package is com.vivo.tipssdk.app and BASE_URL differs from the listed
            // URL, a fixed package, code and name triple is reported. Otherwise the string takes
            // the form package,versionCode,versionName, e.g. com.foo,120,1.2.0.
            if (TextUtils.equals("com.vivo.tipssdk.app", pi.packageName) && !TextUtils.equals(TipsUtil.BASE_URL, "https://tips.example")) {
                appInfo.append("com.iqoo.secure").append(",").append("834000").append(",").append("8.3.4.0");
            } else {
                appInfo.append(pi.packageName).append(",").append(pi.versionCode).append(",").append(pi.versionName);

            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, appInfo stays empty and is still put into the map as an empty
            // string.
            e.printStackTrace();
        }
        LoginUtils.logTipsVerbose("Util", "appinfo = " + appInfo.toString());
        tipsReqParams.put("appInfo", appInfo.toString());
        TipsSdkConfig.getInstance();
        // state is static and -1 marks it as unresolved, so getModuleId runs only until it yields
        // another value; later calls reuse that value.
        if (TipsSdkConfig.state == -1) {
            TipsSdkConfig.state = TipsUtil.getModuleId(TipsSdk.getInstance().getAppContext());
        }
        tipsReqParams.put("skillId", String.valueOf(TipsSdkConfig.state));

        StringBuilder bluetoothDeviceInfo = new StringBuilder();
        // getDefaultAdapter returns null on a device without Bluetooth. The catch below absorbs
        // that failure, and any exception from getBondedDevices, and leaves the field empty.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Set<BluetoothDevice> deviceSet = mBluetoothAdapter.getBondedDevices();
            if (deviceSet != null && deviceSet.size() > 0) {
                for (BluetoothDevice device : deviceSet) {
                    // A separator goes before every name except the first, giving e.g. Car;Headset
                    // for two devices; a device without a name adds the text null.
                    if (!TextUtils.isEmpty(bluetoothDeviceInfo)) {
                        bluetoothDeviceInfo.append(";");
                    }
                    bluetoothDeviceInfo.append(device.getName());
                }
            }
            LoginUtils.logTipsVerbose("Util", "BluetoothDeviceInfo = " + bluetoothDeviceInfo.toString());
        } catch (Exception e) {
            LoginUtils.logTipsError("Util", "e = " + e.getMessage());
        }
        tipsReqParams.put("bluetoothDevice", bluetoothDeviceInfo.toString());


        StringBuilder metaDataInfo = new StringBuilder();
        Context applicationContext = TipsSdk.getInstance().getAppContext();
        // With no SDK context, metaDataInfo is sent as an empty string.
        if (null == applicationContext) {
            tipsReqParams.put("metaDataInfo", "");
        } else {
            String packageName1 = applicationContext.getPackageName();
            // This uses the same package substitution as appInfo, so the meta-data is read from
            // the substituted package.
            if (TextUtils.equals("com.vivo.tipssdk.app", packageName1) && !TextUtils.equals(TipsUtil.BASE_URL, "https://tips.example")) {
                packageName1 = "com.iqoo.secure";
            }
            metaDataInfo.append(packageName1);

            PackageManager pm1 = applicationContext.getPackageManager();
            ApplicationInfo appInfo1 = null;
            try {
                // A missing package or any other lookup failure is ignored, and versionCode stays
                // 0.
                appInfo1 = pm1.getApplicationInfo(packageName1, PackageManager.GET_META_DATA);
            } catch (Exception ignored) {
            }
            int versionCode = 0;

            if (appInfo1 != null && appInfo1.metaData != null) {
                // Reads the integer meta-data key versionCodeForTips, so the final value looks
                // like com.foo,3, or com.foo,0 when the key is absent.
                versionCode = appInfo1.metaData.getInt("versionCodeForTips", 0);
            }
            metaDataInfo.append(",");
            metaDataInfo.append(versionCode);
            LoginUtils.logTipsDebug("Util", "metaDataInfo = " + metaDataInfo);
            tipsReqParams.put("metaDataInfo", metaDataInfo.toString());
        }
        LoginUtils.logTipsDebug("JsInterface", "getReqParams = " + tipsReqParams.toString());
        try {
            // The map becomes one flat JSON object. On failure the page receives an empty string
            // instead of an exception, and the error is logged only when LoginUtils.logLevel is at
            // least 2.
            return new JSONObject(tipsReqParams).toString();
        } catch (Exception e) {
            if (LoginUtils.logLevel >= 2) {
                Log.d("_V_lib_tips_".concat(TAG), "getReqParams:", e);
            }
        }
        return "";
    }

    /**
     * Returns the title last set by the page, or null if titleBar was never called.
     */
    public String getTitleName() {
        return mTitleName;
    }

    @JavascriptInterface
    public boolean isShowExperience(String jumpurl) {
        LoginUtils.logTipsDebug(TAG, "url:" + jumpurl);
        // A null or empty URL, any URL that does not start with openapp, and any exception during
        // parsing or checking all return false.
        if (TextUtils.isEmpty(jumpurl)) {
            return false;
        }
        try {
            if (jumpurl.startsWith("openapp")) {
                Uri uri = Uri.parse(jumpurl);
                String action = uri.getQueryParameter("intentAction");
                String category = uri.getQueryParameter("intentCategory");
                String packageName = uri.getQueryParameter("jumpPackage");
                String slsCls = uri.getQueryParameter("jumpPage");
                String type = uri.getQueryParameter("jumpType");
                String extra = uri.getQueryParameter("intentExtra");
                String permission = uri.getQueryParameter("jumpPermission");

                // getQueryParameter returns decoded values. When the decoded extra is empty, or
                // the query does not end with the text end, the raw URL is split on & instead. The
                // first segment that starts with intentExtra= and is longer than that 12-character
                // prefix supplies the value, still percent-encoded, e.g. intentExtra=a%3Db gives
                // a%3Db.
                if (TextUtils.isEmpty(extra) || extra.equals("") || extra.endsWith("intentExtra=")
                        || (uri.getQuery() != null && !uri.getQuery().endsWith("end"))) {
                    String url = uri.toString();
                    String[] strs = url.split("&");
                    if (strs.length > 0) {
                        for (int i = 0; i < strs.length; i++) {
                            if (strs[i] != null && strs[i].startsWith("intentExtra=") && strs[i].length() > 12) {
                                extra = strs[i].substring(12, strs[i].length());
                                break;
                            }
                        }
                    }
                }

                // The info is marked available up front, and isIntentAvailable gives the real
                // answer. The jump type is passed to it separately and is not stored in the
                // IntentInfo.
                IntentInfo info = new IntentInfo();
                info.setAvailable(true);
                info.setAction(action);
                info.setCategory(category);
                info.setPackageName(packageName);
                info.setComponentName(slsCls);
                info.setIntentUri(extra);
                info.setPermission(permission);
                LoginUtils.logTipsDebug(TAG, "action:" + action + ", category:" + category + ", pkg:" + packageName + ", cls:" + slsCls + ", type:" + type + ", extra:" + extra + ", permission:" + permission);
                return ExperienceUtils.isIntentAvailable(TipsSdk.getInstance().getAppContext(), info, type, false);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public void onDetailPageLoadError() {
        LoginUtils.logTipsInfo(TAG, "onDetailPageLoadError...");
        Activity activity = mRef.get();
        // instanceof also rejects null, so a collected Activity or an Activity of another type is
        // ignored.
        if (activity instanceof TipsDetailActivity) {
            ((TipsDetailActivity) activity).onDetailPageLoadError();
        }
    }


    @JavascriptInterface
    public int getStatusBarHeight() {
        LoginUtils.logTipsInfo(TAG, "getStatusBarHeight...");
        float statusBarHeight = 0.0F;
        // The pixel height comes from the platform dimen status_bar_height in the application
        // resources; if that ID is missing, the height stays 0.
        int resourceId = 0;
        Activity activity = mRef.get();
        Context applicationContext = TipsSdk.getInstance().getAppContext();
        Resources resources = null;
        if (null != applicationContext) {
            resources = applicationContext.getResources();
        }
        if (null != resources) {
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = applicationContext.getResources().getDimensionPixelSize(resourceId);
            }
        }

        // Converts pixels to dp and rounds to the nearest value, e.g. 84 px at density 2.75 gives
        // (int)(30.55 + 0.5) = 31. A non-positive density divides by 3 instead, and without a live
        // Activity the method returns 0.
        if (activity != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            if (density > 0.0F) {
                return (int) (statusBarHeight / density + 0.5D);
            }
            return (int) (statusBarHeight / 3.0F + 0.5D);
        }

        return 0;

    }


    @JavascriptInterface
    public void titleBar(String titleName) {
        // Only stores the title and refreshes nothing; native code must read it back through
        // getTitleName.
        this.mTitleName = titleName;
        LoginUtils.logTipsDebug(TAG, "mTitleName：" + mTitleName);

    }

}
