/*
 * Builds query strings and a signed cookie string for requests. addParam, addParamImpl, addParams
 * and parseParams call one another to append key=value pairs with '&'. Along the way they split a
 * value that carries extra '&'-joined pairs, and turn the first '&' into '?' when the url has
 * none. appendGeneralInformationCookie collects identity, device and app fields, lets buildSSK add
 * a signature under the ss key, and joins the non-empty values into a cookie string.
 */
package com.evmerel.cloud.coresdk.network.util;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.controller.CloudCoreController;
import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.evmerel.cloud.coresdk.network.RequestParams;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.SignUtil;
import com.evmerel.cloud.coresdk.util.SystemUtil;
import com.vivo.security.Wave;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelper {

    public static final String TAG = "UrlHelper";
    /**
     * Sent as the imei value and signed the same way in appendGeneralInformationCookie.
     */
    public static final String DEFAULT_IMEI = "012345678987654";

    /**
     * Example: addParam("u", "a", "1&b=2&c=3") adds "&a=1", then parses "b=2&c=3" and adds both
     * pairs through addParams. A value "1&" splits into one piece, since split drops trailing
     * empties, and is encoded whole.
     */
    public static String addParam(String url, String columnName, String value) {
        if (TextUtils.isEmpty(columnName)) {
            return url;
        }

        String[] values = null;
        if (value != null && value.trim().length() > 0) {
            values = value.split("&");
        }
        if (values != null && values.length > 1) {
            // 说明需要加多个参数
            url = addParamImpl(url, columnName, values[0]);
            // The +1 skips the first piece and the '&' after it.
            return addParams(url, parseParams(value.substring(values[0].length() + 1)));
        } else {
            return addParamImpl(url, columnName, value);
        }
    }

    /**
     * Always prefixes '&', even to a bare url, leaving addParams to turn the first one into '?'.
     * URLEncoder turns a space into '+', and a null value is appended as "null".
     */
    private static String addParamImpl(String url, String columnName, String value) {
        if (columnName == null) {
            return url;
        }
        try {
            columnName = URLEncoder.encode(columnName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = url + "&" + columnName + "=" + value;
        return url;
    }

    /**
     * Example: "u" with {a=1} becomes "u&a=1", then "u?a=1". A null url is returned as is.
     */
    public static String addParams(String url, Map<String, String> params) {
        if (url == null) {
            return url;
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = addParam(url, key, value);
                }
            }
            // Checks for '?' anywhere in the url, so a url that already has one keeps its '&'
            // separators.
            if (!url.contains("?")) {
                url = url.replaceFirst("&", "?");
            }
        }
        return url;
    }

    /**
     * Throws IllegalArgumentException when no identifier is set. The url only chooses how buildSSK
     * signs, and the result is a cookie string, not a modified url.
     */
    public static String appendGeneralInformationCookie(String url) {
        IIdentifierInter identifier = CloudCoreController.getInstance().getIdentifier();
        if (identifier == null) {
            throw new IllegalArgumentException("identifier must be non null.");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(RequestParams.TOKEN, identifier.getToken());
        params.put(RequestParams.IMEI, DEFAULT_IMEI);
        String emmcid = identifier.getEmmcid();
        params.put(RequestParams.EM, emmcid);
        String model = SystemUtil.getProductName();
        params.put(RequestParams.MODEL, model);
        params.put(RequestParams.ELAPSED_TIME, String.valueOf(SystemClock.elapsedRealtime()));
        params.put(RequestParams.OPEN_ID, identifier.getOpenId());
        params.put(RequestParams.ANDROID_VER, String.valueOf(Build.VERSION.SDK_INT));
        params.put(RequestParams.ADRVERNAME, Build.VERSION.RELEASE);
        params.put(RequestParams.APP_VERSION, String.valueOf(SystemUtil.getVersionCode(SystemUtil.getCloudPackageName())));
        params.put(RequestParams.APP_VERSION_NAME, SystemUtil.getVersionName(SystemUtil.getCloudPackageName()));
        params.put(RequestParams.APP_PKG_NAME, SystemUtil.getCloudPackageName());
        // One timestamp goes into both maps, so the signed value matches the sent one.
        final String timestamp = String.valueOf(System.currentTimeMillis());

        params.put(RequestParams.CS, "0");
        params.put(RequestParams.TIMESTAMP, timestamp);

        // 创建一份单独的map用于参与签名
        HashMap<String, String> paramsForSign = new HashMap<>();
        // Holds only six of the fields; the token and openid are read again from the controller.
        paramsForSign.put(RequestParams.MODEL, model);
        paramsForSign.put(RequestParams.TOKEN, CloudCoreController.getInstance().getIdentifier().getToken());
        paramsForSign.put(RequestParams.IMEI, UrlHelper.DEFAULT_IMEI);
        paramsForSign.put(RequestParams.OPEN_ID, CloudCoreController.getInstance().getIdentifier().getOpenId());
        paramsForSign.put(RequestParams.EM, emmcid);
        paramsForSign.put(RequestParams.TIMESTAMP, timestamp);

        // build签名
        buildSSK(params, paramsForSign, url);
        // Runs after buildSSK, so ss is included when it is non-empty. Null or empty values are
        // skipped, and each pair ends with ';', in HashMap order.
        StringBuilder cookieBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                try {
                    cookieBuilder.append(key + "=" + URLEncoder.encode(params.get(key), "utf-8") + ";");
                } catch (UnsupportedEncodingException e) {
                    CLog.e(TAG, "UnsupportedEncodingException", e);
                }
            }
        }
        return cookieBuilder.toString();
    }

    /**
     * A null url returns without adding ss.
     */
    public static void buildSSK(HashMap<String, String> paramMap, HashMap<String, String> signParamMap, String url) {
        String ssk = null;
        if (url == null) {
            return;
        }
        if (url.startsWith("https://sync-api.example")) {
            // Signs the full paramMap, which does not yet contain ss; the other branch signs only
            // signParamMap.
            String sign = SignUtil.getSign(paramMap);
            ssk = sign;
        } else {
            ssk = Wave.getValueForPostRequest(CloudCoreSdk.getInstance().getContext(), url, signParamMap);
        }

        paramMap.put(RequestParams.SS, ssk);

    }

    /**
     * Values are not decoded, and a later duplicate key wins. Pieces without '=' are skipped, and
     * greedy matching makes "a=1=2" give key "a=1" with value "2".
     */
    public static Map<String, String> parseParams(String prams) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (prams != null && prams.trim().length() > 0) {
            Pattern pattern = Pattern.compile("([^&]*)[=]([^&]*)");
            Matcher matcher = pattern.matcher(prams);
            while (matcher.find()) {
                map.put(matcher.group(1), matcher.group(2));
            }
        }
        return map;
    }
}
