/*
 * Static helpers for diagnostics and web handling: a cached version name and display metrics, a
 * WebView request interceptor gated by AvatarConfiguration and AvatarPrefs, parsing of OAuth-style
 * callback URLs into Bundles, and reflective calls into Trace begin and end. Cached values live in
 * public static fields that are filled on first successful use and never cleared, so later calls
 * with another context get the first result. beginTrace and endTrace are called in pairs around a
 * section.
 */
package diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;


import com.vivo.avatar.core.AvatarConfiguration;
import prefs.AvatarPrefs;
import app.resource.okhttp.InterceptorChain;
import app.resource.okhttp.InterceptorRegistry;
import datamatrix.VerifyHelper;
import device.support.ReflectUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

import com.vivo.ic.VLog;

public final class CommonUtils {
    public static DisplayMetrics displayMetrics;
    public static Method traceBeginMethod;
    public static Method traceEndMethod;
    public static String versionName = "";

    public static String getVersionName(Context context) {
        // Only a non-empty name counts as cached, so a null or empty one is fetched again on each
        // call. A null name is reported as an empty string.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null) {
                return "";
            }
        } catch (Throwable th) {
            // A failure is logged, and whatever is cached, initially empty, is returned.
            th.printStackTrace();
            WaLogger.logError("d", th.getMessage());
        }
        return versionName;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled once from the first context's default display, so later contexts or display
        // changes do not refresh it.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Answers the request through the avatar interceptor chain unless it is disabled
     * or the url is black-listed; a cached answer is marked "FROM CACHE".
     */
    public static WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        // Returning null lets the WebView load the request itself. That happens until the
        // configuration is initialized, or whenever IS_USE_OKHTTP is false.
        if (!configuration.isInitialized()) {
            return null;
        }
        AvatarPrefs avatarPrefs = AvatarPrefs.Holder.INSTANCE;
        if (!avatarPrefs.getBoolean("IS_USE_OKHTTP", true)) {
            return null;
        }
        AvatarConfiguration.WebResponse response;
        try {
            String url = request.getUrl().toString();
            HashSet<String> defaultBlackList = new HashSet<>();
            SharedPreferences preferences = avatarPrefs.preferences;
            if (preferences == null) {
                // Thrown so that the catch below logs it and returns null.
                throw new RuntimeException("SharedPreferences is not init", new Throwable());
            }
            // This is an exact-string match: only the full url bypasses, not a prefix of it.
            if (preferences.getStringSet("OKHTTP_BLACK_LIST", defaultBlackList).contains(url)) {
                if (configuration.isShowAllLog()) {
                    VerifyHelper.logDebug("AvatarRes", "black list return : " + url);
                }
                return null;
            }
            ArrayList interceptors = InterceptorRegistry.interceptors;
            // The chain runs only when IS_USE_AVATAR is set, and that flag defaults to false.
            if (avatarPrefs.getBoolean("IS_USE_AVATAR", false)) {
                response = new InterceptorChain(InterceptorRegistry.interceptors).proceed(request);
            } else {
                response = null;
            }
            if (response != null) {
                response.response.setStatusCodeAndReasonPhrase(200, "FROM CACHE");
            }
        } catch (Exception e) {
            VerifyHelper.logThrowable("AvatarRes", e);
            response = null;
        }
        if (response == null) {
            return null;
        }
        return response.response;
    }

    public static void logGridLayout(String message) {
        VLog.i("ResponsiveDebug/GridLayout", message);
    }

    public static Bundle parseAuthCallback(String str) {
        int indexOf = str.indexOf("?");
        if (indexOf > 0) {
            String substring = str.substring(indexOf + 1);
            if (substring.startsWith("code=") || substring.contains("&code=") || substring.startsWith("error=") || substring.contains("&error=")) {
                return parseUrlParams(str);
            }
            return null;
        }
        int indexOf2 = str.indexOf("#");
        if (indexOf2 > 0) {
            String substring2 = str.substring(indexOf2 + 1);
            if (substring2.startsWith("access_token=") || substring2.contains("&access_token=") || substring2.startsWith("error=") || substring2.contains("&error=")) {
                return parseUrlParams(str.replace("#", "?"));
            }
            return null;
        }
        return null;
    }

    public static Bundle parseUrlParams(String str) {
        Bundle bundle = new Bundle();
        // Null input yields an empty Bundle, and a repeated name keeps its first value. Opaque
        // uris such as mailto:a make Uri throw, which the catch turns into an empty Bundle.
        if (str != null) {
            try {
                Uri parse = Uri.parse(str);
                for (String name : parse.getQueryParameterNames()) {
                    bundle.putString(name, parse.getQueryParameter(name));
                }
            } catch (Exception e) {
                com.vivo.ic.VLog.e("openauth", "parseUrl()", e);
            }
        }
        return bundle;
    }

    // Trace.traceBegin(long, String) is hidden, so it is looked up by reflection.
    public static void beginTrace(String sectionName) {
        try {
            // The lookup is cached, but a null result is retried on every call, and while it stays
            // null the call does nothing.
            if (traceBeginMethod == null) {
                Class[] parameterTypes = {long.class, String.class};
                traceBeginMethod = ReflectUtils.findMethod(Trace.class, "traceBegin", parameterTypes);
            }
            Method method = traceBeginMethod;
            if (method != null) {
                // traceBegin is static, so the receiver is null.
                method.invoke(null, 8L, sectionName);
            }
        } catch (Exception e) {
            Log.e("_V_FRE_10045_".concat("TraceUtils"), "traceBegin Exception", e);
        }
    }

    // Trace.traceEnd(long) is hidden, so it is looked up by reflection.
    public static void endTrace() {
        try {
            if (traceEndMethod == null) {
                Class[] parameterTypes = {long.class};
                // Cached in the same way as traceBeginMethod, and invoked with the same 8L tag as
                // beginTrace.
                traceEndMethod = ReflectUtils.findMethod(Trace.class, "traceEnd", parameterTypes);
            }
            Method method = traceEndMethod;
            if (method != null) {
                method.invoke(null, 8L);
            }
        } catch (Exception e) {
            Log.e("_V_FRE_10045_".concat("TraceUtils"), "traceEnd Exception", e);
        }
    }
}
