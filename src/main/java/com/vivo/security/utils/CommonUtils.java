/*
 * Builds and parses URL query strings: it cuts the base off a URL, joins a map into key=value
 * pairs separated by '&', and parses such a string back into a HashMap. The two encodeParameters
 * overloads write entries raw, with no URL encoding, in the map's iteration order. The
 * joinMapString variants can sort keys and URL-encode with UTF-8. parseRequestParams logs a
 * malformed segment and keeps the pairs it has already read.
 */
package com.vivo.security.utils;

import android.text.TextUtils;

import com.vivo.security.MobileAgentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class CommonUtils {

    /**
     * 获取去掉url参数后的base url
     */
    public static String getBaseUrl(String url) {
        // The regex class [?] matches a literal '?', and only the text before the first '?' is
        // kept, e.g. "a/b?x=1" gives "a/b"; null, empty or '?'-free input is returned as given.
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] s = url.split("[?]");
            return s[0];
        }
        return url;
    }

    /**
     * 把url中的参数和map中的参数编码成key=value&形式
     */
    public static String encodeParameters(String baseUrl, Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("?")) {
            // Limit -1 keeps empty pieces, so "host?" adds an empty query; index 1 is only the
            // text between the first and second '?', e.g. "a?x=1?y=2" contributes "x=1".
            String str = baseUrl.split("[?]", -1)[1];
            encodedParams.append(str);
        }
        if (params != null && !params.isEmpty()) {
            // The separator is added only when the URL already contributed text, so there is no
            // leading '&' when the URL has no query.
            if (encodedParams.length() != 0) {
                encodedParams.append('&');
            }
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // Keys and values are appended unencoded; a null value is written as the text
                // "null".
                encodedParams.append(entry.getKey()).append('=').append(entry.getValue());
                encodedParams.append('&');
            }
            // delete last '&'
            int pos = encodedParams.length();
            // A non-empty map always leaves at least "=&" here, so this removes exactly the
            // trailing '&' of the last entry.
            if (pos != 0) {
                encodedParams.deleteCharAt(pos - 1);
            }
            return encodedParams.toString();
        }
        return encodedParams.toString();
    }

    /**
     * 把map中的参数编码成key=value&形式
     */
    public static String encodeParameters(Map<String, String> paramsMap) {
        StringBuilder encodedParams = new StringBuilder();
        // paramsMap must be non-null; an empty map gives an empty string, since nothing is
        // appended and the deletion is skipped.
        Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            encodedParams.append(entry.getKey()).append('=').append(entry.getValue());
            encodedParams.append('&');
        }
        // delete last '&'
        int pos = encodedParams.length();
        if (pos != 0) {
            encodedParams.deleteCharAt(pos - (1));
        }
        return encodedParams.toString();
    }


    /**
     * 把请求参数转化成key,value的map对象
     */
    public static HashMap<String, String> parseRequestParams(String paramsStrs) {
        // Null or empty input returns null rather than an empty map, so callers must handle both.
        if (TextUtils.isEmpty(paramsStrs)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Scanner scanner = null;
        try {
            scanner = new Scanner(paramsStrs);
            scanner.useDelimiter("&");
            while (scanner.hasNext()) {
                String paramStr = scanner.next();
                // Limit 2 splits only at the first '=', so "k=a=b" maps k to "a=b" and "k=" maps k
                // to ""; a segment with no '=' gives one element.
                String[] kv = paramStr.split("=", 2);
                if (kv.length != 2) {
                    // The exception is caught below and ends the loop; pairs stored before the bad
                    // segment stay in the returned map.
                    throw new IllegalArgumentException("bad parameter");
                } else {
                    // A repeated key keeps the value of its last occurrence.
                    params.put(kv[0], kv[1]);
                }
            }
        } catch (Exception e) {
            // 解析出错时返回已解析的部分
            SLog.e(MobileAgentManager.TAG, "parseRequestParams", e);
        } finally {
            // Closing in finally releases the Scanner on both the normal and the error path.
            if (scanner != null) {
                scanner.close();
            }
        }
        return params;
    }

    /**
     * 把map拼接成key=value&形式的字符串，可按key排序，结果再整体做URL编码
     */
    public static String joinMapString_new(Map<String, String> params, boolean sort, boolean needUrlencode) throws UnsupportedEncodingException {
        // Sorting uses natural String order so the output is independent of map order, e.g. {b=2,
        // a=1} joins as "a=1&b=2" before the final encoding.
        List keys = new ArrayList<String>(params.keySet());
        if (sort) {
            Collections.sort(keys);
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < keys.size(); x++) {
            String key = (String) keys.get(x);
            String value = params.get(key);
            // Only non-empty values are encoded here; keys stay raw.
            if (needUrlencode && !TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, "utf-8");
            }
            // The last pair gets no trailing '&'; an empty map yields an empty string.
            if (x == keys.size() - 1) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        StringBuilder result = new StringBuilder(sb.toString());
        // The joined string is encoded once more, so '=' and '&' become %3D and %26, and values
        // encoded in the loop are encoded again, e.g. a space becomes '+' and then %2B.
        return URLEncoder.encode(result.toString(), "utf-8");
    }

    /**
     * 把map拼接成key=value&形式的字符串，可按key排序
     */
    public static String joinMapString_old(Map<String, String> params, boolean sort, boolean needUrlencode) throws UnsupportedEncodingException {
        List keys = new ArrayList<String>(params.keySet());
        if (sort) {
            Collections.sort(keys);
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < keys.size(); x++) {
            String key = (String) keys.get(x);
            String value = params.get(key);
            // Unlike joinMapString_new, keys are encoded as well, and the joined string is
            // returned without a second encoding pass.
            if (needUrlencode) {
                if (!TextUtils.isEmpty(key)) {
                    key = URLEncoder.encode(key, "utf-8");
                }
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value, "utf-8");
                }
            }
            if (x == keys.size() - 1) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        return sb.toString();
    }

}
