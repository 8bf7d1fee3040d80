/*
 * Bridges account and device data into two SDK interfaces. The identifier methods return a trimmed
 * storage id, plus the open id, token and uid from the account manager. The logger methods forward
 * each level to DebugLog. Static helpers gather package version and signature details into
 * parameter maps for delayed or immediate reports, and convert between flat string maps and JSON
 * objects. getStringField is the shared reader that turns absent or null JSON values into null.
 */
package dornelor.support;


import com.evmerel.account.base.data.MapUtils;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestParamTextHelpers;
import androidx.fragment.app.ResponseParserBase;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AppSignatureUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.tencent.kyc.toolkit.IWbcfLoggerListener;
import com.vivo.ic.BaseLib;

import app.log.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfoAdapter implements IWbcfLoggerListener, IIdentifierInter {
    /**
     * Reads the IMEI and, if it comes back empty, reads it once more; the second result is
     * returned even if it is also empty.
     */
    public static String getDeviceId() {
        String deviceId = DeviceUtils.getImei(BaseLib.getContext());
        return TextUtils.isEmpty(deviceId) ? DeviceUtils.getImei(BaseLib.getContext()) : deviceId;
    }

    public static void reportBackgroundStart(String fromClass, String method, String pkgName, String regPkgName) {
        String versionName = FunctionUtils.getAppVersionName(BaseLib.getContext(), pkgName);
        int versionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), pkgName);
        // The map carries the package, its version name and code, the registering package, the
        // calling class and the method name; it is sent as a delayed event.
        HashMap params = MapUtils.newHashMap("getPkgName", pkgName, "srcAppVerName", versionName);
        RequestParamTextHelpers.putTwo(versionCode, params, "srcAppVerCode", "regPkgName", regPkgName);
        params.put("fromClass", fromClass);
        params.put("method", method);
        ReportHelper.getInstance();
        ReportSingleton.getInstance();
        ReportHelper.reportDelayedEvent(ReportConstants.BACKGROUND_START_ACCOUNT, params);
    }

    public static void reportForbidAccess(String forbidType, String forbidOperator, String pkgName) {
        String appName = FunctionUtils.getAppLabel(BaseLib.getContext(), pkgName);
        String versionName = FunctionUtils.getAppVersionName(BaseLib.getContext(), pkgName);
        int versionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), pkgName);
        String signature = AppSignatureUtils.getSignatureInfo(BaseLib.getContext(), pkgName);
        // Besides the app label and version, the report carries the package signature and the
        // forbid type and operator. It is sent at once, with the current time in milliseconds as a
        // string.
        HashMap params = MapUtils.newHashMap("srcAppName", appName, "srcAppVerName", versionName);
        RequestParamTextHelpers.putTwo(versionCode, params, "srcAppVerCode", "forbid_type", forbidType);
        params.put("forbid_operator", forbidOperator);
        params.put("package", pkgName);
        params.put("appSignature", signature);
        ReportHelper.getInstance();
        ReportSingleton.getInstance();
        ReportHelper.reportImmediateEvent(ReportConstants.FORBID_ACCESS_ACCOUNT_INFO, String.valueOf(System.currentTimeMillis()), "0", params, true);
    }

    /**
     * Null or empty input gives null rather than "{}". Empty keys are skipped and null values are
     * written as "", so {"a": null} comes out as {"a":""}.
     */
    public static String mapToJson(HashMap<String, String> map) {
        if (map == null || map.size() <= 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                String value = map.get(key);
                if (value == null) {
                    value = "";
                }
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                }
            }
        }
        return json.toString();
    }

    /**
     * Empty or unparsable text gives null. Every key is kept, and values come through
     * getStringField, so {"n":5,"x":null} yields n="5" and x="".
     */
    public static HashMap<String, String> jsonToMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
        }
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        HashMap<String, String> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            String stringField = getStringField(key, json);
            if (stringField == null) {
                stringField = "";
            }
            map.put(key, stringField);
        }
        return map;
    }

    /**
     * Missing, null, empty or non-integer values all give 0, so "12" yields 12 while "1.5" or
     * "abc" yields 0; a stored 0 cannot be told apart from a failure.
     */
    public static int getIntField(String key, JSONObject json) {
        String stringField = getStringField(key, json);
        if (TextUtils.isEmpty(stringField)) {
            return 0;
        }
        try {
            return Integer.parseInt(stringField);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns null for an empty key, or when the key is absent or maps to JSON null, since isNull
     * covers both cases; other values come back in string form.
     */
    public static String getStringField(String key, JSONObject json) {
        String string;
        if (TextUtils.isEmpty(key) || json.isNull(key)) {
            return null;
        }
        try {
            string = json.getString(key);
        } catch (JSONException e) {
            string = null;
        }
        return string;
    }

    @Override // com.evmerel.cloud.coresdk.interf.IIdentifierInter
    public String getEmmcid() {
        // A null or empty id becomes "", and ids of any length other than 32 pass through
        // unchanged.
        String rawId = GeneralUtils.getUfsId();
        String ufsId = rawId;
        if (TextUtils.isEmpty(rawId)) {
            ufsId = "";
        } else if (rawId.length() == 32) {
            // keep 28 characters: drop positions 18-19 and the last two
            String trimmed = rawId.substring(0, 30);
            ufsId = trimmed.substring(0, 18) + trimmed.substring(20);
        }
        return ufsId;
    }

    @Override // com.evmerel.cloud.coresdk.interf.IIdentifierInter
    public String getOpenId() {
        return BBKAccountManager.getInstance().getUserData("openid");
    }

    @Override // com.evmerel.cloud.coresdk.interf.IIdentifierInter
    public String getToken() {
        // Prefers the token stored in account user data and falls back to the account manager's
        // auth token when that is empty.
        String userData = BBKAccountManager.getInstance().getUserData("vivotoken");
        return TextUtils.isEmpty(userData) ? BBKAccountManager.getInstance().getAuthToken() : userData;
    }

    @Override // com.evmerel.cloud.coresdk.interf.IIdentifierInter
    public String getUid() {
        return BBKAccountManager.getInstance().getUserData("uuid");
    }

    /**
     * Each logger callback passes tag and message unchanged to the DebugLog method of the same
     * level.
     */
    @Override // com.tencent.kyc.toolkit.IWbcfLoggerListener
    public void logD(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    @Override // com.tencent.kyc.toolkit.IWbcfLoggerListener
    public void logE(String tag, String msg) {
        DebugLog.logError(tag, msg);
    }

    @Override // com.tencent.kyc.toolkit.IWbcfLoggerListener
    public void logI(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    @Override // com.tencent.kyc.toolkit.IWbcfLoggerListener
    public void logV(String tag, String msg) {
        DebugLog.logVerbose(tag, msg);
    }

    @Override // com.tencent.kyc.toolkit.IWbcfLoggerListener
    public void logW(String tag, String msg) {
        DebugLog.logWarn(tag, msg);
    }
}
