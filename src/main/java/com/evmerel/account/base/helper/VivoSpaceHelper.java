/*
 * Opens the warranty and support screens of other installed apps through deep-link intents. Each
 * entry point first checks the installed version code of the space package: jumpToWarrantyCard
 * chooses between its deep link and the older ewarranty screens, while the deep-link and
 * support-web methods simply do nothing below their thresholds. Exceptions while building or
 * starting intents are logged and swallowed, so a missing target app results in no navigation
 * rather than a crash.
 */
package com.evmerel.account.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class VivoSpaceHelper {

    private static final String TAG = "VivoSpaceHelper";
    private static final String VIVO_SPACE_PKG = "com.vivo.space";
    private static final String VIVO_EWARRANTY_PKG = "com.vivo.ewarranty";

    public static void jumpToWarrantyCard(Activity activity) {
        try {
            Context context = BaseLib.getContext();
            int verCode = FunctionUtils.getVersionCode(context, VIVO_SPACE_PKG);
            CommonUtils.logByMode(TAG, "verCode=" + verCode + "\t sdkVersion" + Build.VERSION.SDK_INT);

            if (verCode >= 300) {
                Uri uri = new Uri.Builder()
                        .scheme("space")
                        .authority("vivo.com")
                        .path("ewarranty")
                        .appendQueryParameter("statSource", "2")
                        .build();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(VIVO_SPACE_PKG);
                intent.setData(uri);
                activity.startActivity(intent);
            } else {
                jumpToEWarrantySettings(activity);
            }

        } catch (Exception e) {
            VLog.e(TAG, "jumToWarrantyCardActivity()", e);
        }
    }

    public static void openWarrantyDeeplink(androidx.fragment.app.FragmentActivity activity, boolean islocalDevice,
                                            String nonLocalDeviceCode, String nonLocalDeviceType,
                                            String nonLocalModelName, String nonLocalVerifyCode,
                                            String nonLocalName) {
        // Returns silently when the space version is too old; the caller gets no signal that
        // nothing opened.
        if (!isWarrantySpaceVersionSupported()) {
            return;
        }

        try {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("space")
                    .authority("vivo.com")
                    .path("deeplinkbridge");

            builder.appendQueryParameter("pageName", "ewarranty");
            builder.appendQueryParameter("backTitleToSpaceHome", "1");
            builder.appendQueryParameter("statSource", "15");
            builder.appendQueryParameter("isLocalDevice", String.valueOf(islocalDevice));

            if (!TextUtils.isEmpty(nonLocalDeviceCode)) {
                builder.appendQueryParameter("nonLocalDeviceCode", nonLocalDeviceCode);
            }

            if (!TextUtils.isEmpty(nonLocalDeviceType)) {
                builder.appendQueryParameter("nonLocalDeviceType", nonLocalDeviceType);
            }

            if (!TextUtils.isEmpty(nonLocalModelName)) {
                builder.appendQueryParameter("nonLocalModelName", nonLocalModelName);
            }

            if (!TextUtils.isEmpty(nonLocalVerifyCode)) {
                builder.appendQueryParameter("nonLocalVerifyCode", nonLocalVerifyCode);
            }

            if (!TextUtils.isEmpty(nonLocalName)) {
                builder.appendQueryParameter("nonLocalName", nonLocalName);
            }

            Uri uri = builder.build();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(VIVO_SPACE_PKG);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.e(TAG, "jumToWarrantyCardActivity()", e);
        }
    }

    public static void openVivoSupportWeb(Context context, String deviceType, String deviceSn, String mainMac, String firstConnectTime, String moduleName) {
        if (!isSupportSpaceVersionSupported()) {
            return;
        }

        try {
            String url = "https://support.example/service/care?commonImmersive=1";
            // The web URL is concatenated without encoding, so its path and its own query sit
            // inside the uri value of the space link; the parameters appended below are encoded by
            // the builder and follow with '&'.
            Uri.Builder builder = Uri.parse("space://vivo.com/web?uri=" + url).buildUpon();
            if (!TextUtils.isEmpty(deviceSn)) {
                builder.appendQueryParameter("deviceSn", deviceSn);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                builder.appendQueryParameter("deviceType", deviceType);
            }
            if (!TextUtils.isEmpty(mainMac)) {
                builder.appendQueryParameter("mainMac", mainMac);
            }
            // The moduleName argument is sent under the deviceModel key.
            if (!TextUtils.isEmpty(moduleName)) {
                builder.appendQueryParameter("deviceModel", moduleName);
            }
            if (!TextUtils.isEmpty(firstConnectTime)) {
                builder.appendQueryParameter("firstConnectTime", firstConnectTime);
            }
            // These two parameters are always added, after the optional ones.
            builder
                    .appendQueryParameter("isVivoSpaceNeedLogin", "true")
                    .appendQueryParameter("fromSource", "com.evmerel.account");
            Uri uri = builder.build();
            // This intent names the space package, so only that app can handle the space
            // scheme.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage(VIVO_SPACE_PKG);
            context.startActivity(intent);
        } catch (Exception exception) {
            VLog.e(TAG, "jump to jumpTargetApp err: ", exception);
        }
    }

    /**
     * Reads the REGISTER flag from the ewarranty app's "EWarranty" preferences through a package
     * context, then starts the registered or unregistered screen by implicit action. If the
     * package is absent or reading the preferences throws, the catch logs it and no screen opens;
     * a null activity returns before any of this.
     */
    public static void jumpToEWarrantySettings(Activity activity) {
        VLog.i(TAG, "jumpToSettingsEWarranty()");
        if (activity == null) {
            return;
        }

        try {
            Context context = activity.createPackageContext(VIVO_EWARRANTY_PKG, Context
                    .CONTEXT_IGNORE_SECURITY);
            boolean isRegisted = false;
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("EWarranty",
                        Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
                // A missing flag defaults to false, which routes to the unregistered screen.
                isRegisted = preferences.getBoolean("REGISTER", false);
            }
            CommonUtils.logByMode(TAG, "registed=" + isRegisted);
            if (isRegisted) {
                activity.startActivity(new Intent(
                        "com.vivo.ewarranty.EWARRANTY_REGISTED_SCREEN"));
            } else {
                activity.startActivity(new Intent(
                        "com.vivo.ewarranty.EWARRANTY_UNREGIST_SCREEN"));
            }
        } catch (Exception e) {
            VLog.e(TAG, "jumpToSettingsEWarranty()", e);
        }
    }

    /**
     * Accepts exactly 9660 or 9661, or any code of 9700 and above; e.g. 9680 is rejected while
     * 9701 passes.
     */
    public static boolean isWarrantySpaceVersionSupported() {
        int verCode = FunctionUtils.getVersionCode(BaseLib.getContext(), VIVO_SPACE_PKG);
        boolean isYinLianApp = verCode == 9660 || verCode == 9661;

        return isYinLianApp || verCode >= 9700;
    }

    /**
     * Same rule with other bounds: 11360 or 11361, or 11400 and above; e.g. 11370 is rejected.
     */
    public static boolean isSupportSpaceVersionSupported() {
        int verCode = FunctionUtils.getVersionCode(BaseLib.getContext(), VIVO_SPACE_PKG);
        boolean isYinLianApp = verCode == 11360 || verCode == 11361;

        return isYinLianApp || verCode >= 11400;
    }
}
