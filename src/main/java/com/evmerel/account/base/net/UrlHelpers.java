/*
 * Builds the query parameters sent with account requests and turns them into URLs. The add methods
 * fill a caller's map, or a new one, with device, locale, version and login values. They mostly
 * use putParamIfAbsent, so entries already in the map win and empty values are left out.
 * buildAccountParams and buildVvcParams build fresh maps instead. buildUrl URL-encodes each pair
 * through appendQueryParam and joins it onto a base URL, while encodeParams encodes a whole map up
 * front.
 */
package com.evmerel.account.base.net;

import android.os.Build;
import android.text.TextUtils;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.VivoSettingsHelper;
import com.evmerel.account.base.libwrapper.IdentifierHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.DeviceUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlHelpers {
  private static final String TAG = "UrlHelpers";

  /**
   * Always joins with "&", even on a URL that has no query yet, and buildUrl later turns the first
   * "&" into "?". Name and value are encoded as UTF-8 form data, so a space becomes "+"; if
   * encoding throws, the unencoded text is kept and only logged.
   */
  public static String appendQueryParam(String url, String name, String value) {
    try {
      name = URLEncoder.encode(name, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      VLog.e(TAG, "key encode error", e);
    }
    if (value != null) {
      try {
        value = URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        VLog.e(TAG, "value encode error", e);
      }
    }
    return url + "&" + name + "=" + value;
  }

  /**
   * Appends the entries of params to baseUrl in HashMap iteration order, so parameter order is not
   * fixed, and skips entries with a null or empty key. A null baseUrl is returned as is.
   */
  public static String buildUrl(String baseUrl, HashMap<String, String> params) {
    if (baseUrl == null) {
      return baseUrl;
    }
    String result = baseUrl;
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (key != null && !TextUtils.isEmpty(key)) {
        // A null or blank value gives no splits and is appended directly. String.split drops
        // trailing empty pieces, so "1&" yields a single piece and is appended whole, with its "&"
        // encoded.
        String[] splits = value != null && value.trim().length() > 0 ? value.split("&") : null;

        // Example: key "a" with value "1&b=2&c=3" appends "a=1", then parses "b=2&c=3" into b→2
        // and c→3 and recurses to append them as separate parameters. A piece without "=", such as
        // "flag" in "1&flag", matches nothing and is dropped.
        if (splits != null && splits.length > 1) {
          // 在普通类似 ？a=1&b=2这样普通的链接上出现递归的情景
          String tempUrl = appendQueryParam(result, key, splits[0]);
          // Takes the original text after the first piece and its "&", because the split pieces
          // have lost their separators.
          String noHeadSplit = value.substring(splits[0].length() + 1);
          HashMap<String, String> innerMap = new HashMap<>();
          if (noHeadSplit != null && noHeadSplit.trim().length() > 0) {
            Matcher matcher =
                    Pattern.compile("([^&]*)[=]([^&]*)").matcher(noHeadSplit);
            while (matcher.find()) {
              innerMap.put(matcher.group(1), matcher.group(2));
            }
          }
          // The recursive call does the "?" fix-up itself, and the loop carries on from its
          // result.
          result = buildUrl(tempUrl, innerMap);
        } else {
          result = appendQueryParam(result, key, value);
        }
      }
    }
    if (!result.contains("?")) {
      result = result.replaceFirst("&", "?");
    }
    return result;
  }

  /**
   * Fills queryMap in place and returns that same map, or a new map when queryMap is null. Each
   * key is set only when absent and non-empty, so a caller's value survives; timeStamp and nounce
   * are fresh on every call that doesn't supply them.
   */
  public static HashMap<String, String> addCommonParams(HashMap<String, String> queryMap) {
    HashMap<String, String> result;
    if (queryMap != null) {
      result = queryMap;
    } else {
      result = new HashMap<>();
    }
    putParamIfAbsent("vmodel", Build.MODEL, result);
    putParamIfAbsent("model", SystemUtils.getProductName(), result);
    putParamIfAbsent("locale", CloudAccountHelper.getMatchLanguage(), result);
    putParamIfAbsent("verCode", "sysapk_" + DeviceInfo.romVersion, result);
    putParamIfAbsent("verCodeInt", String.valueOf(DeviceInfo.versionCode), result);
    putParamIfAbsent("androidVer", Build.VERSION.RELEASE, result);
    putParamIfAbsent("timeStamp", String.valueOf(System.currentTimeMillis()), result);
    putParamIfAbsent("nounce", UUID.randomUUID().toString(), result);
    putParamIfAbsent("countryCode", "CN", result);
    putParamIfAbsent("from", "com.evmerel.account", result);
    putParamIfAbsent("detail", "com.evmerel.account", result);
    putParamIfAbsent("regionCode",
            BBKAccountManager.getInstance().getUserData("regionCode"),
            result);
    putParamIfAbsent("phoneName", DeviceProperties.getInstance().marketName, result);
    putParamIfAbsent("brand", DeviceInfo.brand, result);
    putParamIfAbsent("dt", FunctionUtils.isTablet() ? "tablet" : "phone", result);
    putParamIfAbsent("subTK", "1", result);
    return result;
  }

  /**
   * Works like addCommonParams, filling queryMap in place or a new map when it is null, and adds
   * device identifiers, login data, accessibility and setup-wizard flags and modelType.
   */
  public static HashMap<String, String> addDeviceParams(HashMap<String, String> queryMap) {
    HashMap<String, String> result;
    if (queryMap != null) {
      result = queryMap;
    } else {
      result = new HashMap<>();
    }

    String imei = DeviceUtils.getImei(BaseLib.getContext());
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IdentifierHelper.isSupported(BaseLib.getContext())) {
      String oaid = IdentifierHelper.getOaid(BaseLib.getContext());
      String vaid = IdentifierHelper.getVaid(BaseLib.getContext());
      String aaid = IdentifierHelper.getAaid(BaseLib.getContext());
      if (!TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid)) {
        // When any of the three identifiers is non-empty and the IMEI equals this fixed value, an
        // empty IMEI is sent instead; otherwise the IMEI is kept.
        if (TextUtils.equals("123456789012345", imei)) {
          imei = "";
        }
      }
      // Written with put, like imei below, so these overwrite any value the caller supplied,
      // unlike the putParamIfAbsent keys.
      result.put("oaid", oaid);
      result.put("vaid", vaid);
      result.put("aaid", aaid);
    }
    result.put("imei", imei);
    putParamIfAbsent("vmodel", Build.MODEL, result);
    putParamIfAbsent("model", SystemUtils.getProductName(), result);
    String glsId = GeneralUtils.getUfsId();
    // Falls back to a fixed digit string when getUfsId returns null or empty.
    putParamIfAbsent("ec", TextUtils.isEmpty(glsId) ? "0123456789012345678901234567890123456789012345678901" : glsId, result);
    putParamIfAbsent("locale", CloudAccountHelper.getMatchLanguage(), result);
    putParamIfAbsent("verCode", "sysapk_" + DeviceInfo.romVersion, result);
    putParamIfAbsent("verCodeInt", String.valueOf(DeviceInfo.versionCode), result);
    putParamIfAbsent("androidVer", Build.VERSION.RELEASE, result);
    putParamIfAbsent("timeStamp", String.valueOf(System.currentTimeMillis()), result);
    putParamIfAbsent("nounce", UUID.randomUUID().toString(), result);
    putParamIfAbsent("countryCode", "CN", result);
    putParamIfAbsent("from", "com.evmerel.account", result);
    putParamIfAbsent("detail", "com.evmerel.account", result);
    putParamIfAbsent("regionCode",
            BBKAccountManager.getInstance().getUserData("regionCode"),
            result);

    // Login values are added only for a logged-in account: vivotoken when stored, and openid if
    // present, otherwise uuid, so this branch never adds both openid and uuid.
    if (BBKAccountManager.getInstance().isLogin()) {
      if (!AccountDialogUtils.isAccountValueEmpty("vivotoken")) {
        putParamIfAbsent("vivotoken",
                BBKAccountManager.getInstance().getUserData("vivotoken"),
                result);
      }
      if (!AccountDialogUtils.isAccountValueEmpty("openid")) {
        putParamIfAbsent("openid",
                BBKAccountManager.getInstance().getUserData("openid"),
                result);
      } else {
        putParamIfAbsent("uuid",
                BBKAccountManager.getInstance().getUserData("uuid"),
                result);
      }
    }

    putParamIfAbsent("phoneName", DeviceProperties.getInstance().marketName, result);
    putParamIfAbsent("brand", DeviceInfo.brand, result);
    putParamIfAbsent("dt", FunctionUtils.isTablet() ? "tablet" : "phone", result);
    putParamIfAbsent("modelType", FunctionUtils.getDeviceType(), result);
    putParamIfAbsent("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0", result);
    if (!TextUtils.isEmpty(VivoSettingsHelper.getDeviceName(BaseLib.getContext()))) {
      putParamIfAbsent("definingPhoneName",
              VivoSettingsHelper.getDeviceName(BaseLib.getContext()), result);
    }
    // Reads "from" back out of the map, so it must run after "from" is put above; a
    // caller-supplied "from" is used instead of the package name.
    putParamIfAbsent("isSetupwizard", FunctionUtils.isInSetupWizard(result.get("from")) ? "1" : "0", result);
    putParamIfAbsent("subTK", "1", result);
    return result;
  }

  /**
   * Covers the identifier and login part of addDeviceParams but changes params in place and
   * returns nothing. imei, oaid, vaid and aaid overwrite existing entries, while the rest are
   * added only when absent.
   */
  public static void addAuthParams(HashMap<String, String> params) {
    String imei = DeviceUtils.getImei(BaseLib.getContext());
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IdentifierHelper.isSupported(BaseLib.getContext())) {
      String oaid = IdentifierHelper.getOaid(BaseLib.getContext());
      String vaid = IdentifierHelper.getVaid(BaseLib.getContext());
      String aaid = IdentifierHelper.getAaid(BaseLib.getContext());
      if (!TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid)) {
        if (TextUtils.equals("123456789012345", imei)) {
          imei = "";
        }
      }
      params.put("oaid", oaid);
      params.put("vaid", vaid);
      params.put("aaid", aaid);
    }
    params.put("imei", imei);
    String glsId = GeneralUtils.getUfsId();
    putParamIfAbsent("ec", TextUtils.isEmpty(glsId) ? "0123456789012345678901234567890123456789012345678901" : glsId, params);

    if (BBKAccountManager.getInstance().isLogin()) {
      if (!AccountDialogUtils.isAccountValueEmpty("vivotoken")) {
        putParamIfAbsent("vivotoken",
                BBKAccountManager.getInstance().getUserData("vivotoken"),
                params);
      }
      if (!AccountDialogUtils.isAccountValueEmpty("openid")) {
        putParamIfAbsent("openid",
                BBKAccountManager.getInstance().getUserData("openid"),
                params);
      } else {
        putParamIfAbsent("uuid",
                BBKAccountManager.getInstance().getUserData("uuid"),
                params);
      }
    }
    putParamIfAbsent("subTK", "1", params);
  }

  /**
   * Appends params to url as buildUrl does; a copy of params is used, so the caller's map is not
   * touched.
   */
  public static String appendParams(String url, Map<String, String> params) {
    return buildUrl(url, params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
  }

  /** Puts key=value into queryMap, overwriting; the value may be null. */
  public static void putParam(String key, String value, HashMap<String, String> queryMap) {
    if (queryMap != null) {
      queryMap.put(key, value);
    }
  }

  /** Same as putParam(key, value, queryMap), map first. */
  public static void putParam(HashMap<String, String> queryMap, String key, String value) {
    putParam(key, value, queryMap);
  }

  /**
   * A key that is already present blocks the put even if it maps to null, and null or empty values
   * are never stored; queryMap must not be null.
   */
  public static void putParamIfAbsent(String key,
                                      String value, HashMap<String, String> queryMap) {
    if (!queryMap.containsKey(key)) {
      if (!TextUtils.isEmpty(value)) {
        queryMap.put(key, value);
      }
    }
  }

  /**
   * Unlike putParamIfAbsent, overwrites an existing entry, but still skips null or empty values.
   */
  public static void putParamIfNotEmpty(String key,
                                        String value, HashMap<String, String> queryMap) {
    if (!TextUtils.isEmpty(value)) {
      queryMap.put(key, value);
    }
  }

  /**
   * Copies each entry under a "vvc_" prefix, so model becomes "vvc_model", then encodes keys and
   * values through encodeParams; queryMap itself is not changed.
   */
  public static HashMap<String, String> buildVvcParams(HashMap<String, String> queryMap) {
    HashMap<String, String> params = new HashMap<>();
    for (Map.Entry<String, String> entry : queryMap.entrySet()) {
      params.put("vvc_" + entry.getKey(), entry.getValue());
    }
    return encodeParams(params);
  }

  /**
   * Always returns a new map with the same keys, except "series", which is added only when
   * isIqooRom11 holds. A missing uuid or vivotoken gives "" instead of leaving the key out, and
   * has is "1" exactly when q holds a uuid.
   */
  public static HashMap<String, String> buildAccountParams() {
    HashMap<String, String> result = new HashMap<>();
    if (FunctionUtils.isIqooRom11()) {
      result.put("series", FunctionUtils.getVivoSeries().toLowerCase());
    }
    result.put("romVersion", String.valueOf(FunctionUtils.getRomVersion()));
    result.put("cc", "CN");
    result.put("app_name", DeviceInfo.romVersion);
    String uuid = BBKAccountManager.getInstance().getUserData("uuid");
    if (!TextUtils.isEmpty(uuid)) {
      result.put("has", "1");
      result.put("q", uuid);
    } else {
      result.put("has", "0");
      result.put("q", "");
    }
    String vivoToken = BBKAccountManager.getInstance().getUserData("vivotoken");
    if (!TextUtils.isEmpty(vivoToken)) {
      result.put("n", vivoToken);
    } else {
      result.put("n", "");
    }

    result.put("encode", "");
    result.put("isBarrierFree", FunctionUtils.sMIsTalkbackEnable ? "1" : "0");
    // An installed version code of -1 is read as the app being absent.
    result.put("isWechatInstall",
            (FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.tencent.mm") != -1)
                    ? "1" : "0");
    result.put("subTK", "1");
    return result;
  }

  /**
   * Returns a new map with keys and values URL-encoded as UTF-8, where null or empty values become
   * "" so every key is kept. If encoding throws, that entry is stored unencoded and the loop
   * continues.
   */
  public static HashMap<String, String> encodeParams(HashMap<String, String> queryMap) {
    HashMap<String, String> result = new HashMap<>();
    for (Map.Entry<String, String> entry : queryMap.entrySet()) {
      if (entry != null) {
        String value = entry.getValue();
        if (TextUtils.isEmpty(value)) {
          value = "";
        }
        try {
          result.put(
                  URLEncoder.encode(entry.getKey(), "utf-8"),
                  URLEncoder.encode(value, "utf-8"));
        } catch (Exception e) {
          VLog.e(TAG, "params encode error", e);
          result.put(entry.getKey(), value);
        }
      }
    }
    return result;
  }
}
