/*
 * Writes session and device parameters as WebView cookies for trusted pages. publishCookies first
 * tries syncCookies, which reads the token and openid cookies from the page and sets signed
 * parameters built by buildParams. If that fails, publishCookies builds unsigned-input parameters
 * with null token and openid instead. It then adds platform, package and channel fields and sets
 * everything on the fixed domain. buildParams signs the sorted, decoded parameter values and
 * stores the result as vvc_s, and setCookies writes one cookie per map entry.
 */
package union.web;

import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import common.CollectionUtils;
import app.channel2.ChannelInfoManager;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.ui.UnionActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import app.util.DeviceIdInfo;
import app.util.DeviceIdReader;
import util.UrlBuilder;
import util.VersionUtils;

public final class WebCookieSync {
    public static HashMap buildParams(UnionActivity unionActivity, String token, String openId) {
        HashMap hashMap = new HashMap();
        String signature = "";
        // vvc_vaid is added only on API 28 and above, so on older builds the key is absent. A
        // missing vaid is encoded as an empty value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DeviceIdInfo idInfo = DeviceIdReader.getIdInfo(unionActivity);
            if (idInfo != null) {
                hashMap.put("vvc_vaid", CollectionUtils.encode(idInfo.vaid == null ? "" : idInfo.vaid));
            } else {
                hashMap.put("vvc_vaid", "");
            }
        }
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(unionActivity).getBoolean("com.vivo.unionsdk.IS_LOGIN", false);
        // The IMEI is included only when the stored login flag is set and the device runs below
        // API 29.
        if (isLogin && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            hashMap.put("vvc_imei", CollectionUtils.encode(DeviceIdReader.getImei(unionActivity)));
        }
        hashMap.put("vvc_model", CollectionUtils.encode(DeviceIdReader.getModel()));
        hashMap.put("vvc_openid", CollectionUtils.encode(openId));
        hashMap.put("vvc_r", CollectionUtils.encode(token));
        hashMap.put("vvc_elapsedtime", CollectionUtils.encode(String.valueOf(SystemClock.elapsedRealtime())));
        // Values are URL-decoded before signing, so the signature covers the raw values while the
        // map keeps the encoded ones.
        List arrayList = new ArrayList();
        if (!hashMap.isEmpty()) {
            Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                String value = (String) entry.getValue();
                if (value == null) {
                    value = "";
                }
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                arrayList.add(value);
            }
        }
        if (arrayList.size() > 0) {
            // Only values are signed, sorted as strings, with no keys. Values "b" and "a" give the
            // input ":a:b".
            Collections.sort(arrayList);
            String[] items = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                items[i] = (String) arrayList.get(i);
            }
            try {
                StringBuffer stringBuffer = new StringBuffer();
                for (String item : items) {
                    if (item == null) {
                        item = "";
                    }
                    stringBuffer.append(":");
                    stringBuffer.append(item.toString());
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("2");
                stringBuilder.append("|");
                // The signature text is "2|" followed by the Wave.waveStringNet output of the
                // stripped input, and the whole text is then URL-encoded.
                stringBuilder.append(Wave.waveStringNet(CookieWave.stripSupplementary(stringBuffer.toString())));
                signature = URLEncoder.encode(stringBuilder.toString(), "utf-8");
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // vvc_s is added after signing, so it is never part of its own input.
        hashMap.put("vvc_s", signature);
        return hashMap;
    }

    /**
     * Sets one cookie per entry with path "/". Values are written as given, so callers must pass
     * already-encoded values, and an empty map sets nothing.
     */
    public static void setCookies(String domain, HashMap hashMap) {
        if (hashMap.size() > 0) {
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            for (Entry entry : (Set<Entry>) hashMap.entrySet()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append((String) entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append((String) entry.getValue());
                stringBuilder.append(";path=/;");
                instance.setCookie(domain, stringBuilder.toString());
            }
        }
    }

    public static boolean syncCookies(UnionActivity unionActivity, String url) {
        if (!DomainChecker.isTrustedUrl(url)) {
            return false;
        }
        // Without cookies for this URL there is no token to reuse, so the method returns false and
        // publishCookies falls back.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String token = "";
        String openId = token;
        for (String part : cookie.split(";")) {
            if (!TextUtils.isEmpty(part)) {
                // Only parts with exactly one '=' count, so a value containing '=' is skipped.
                // Names are trimmed but values are not.
                String[] split = part.split("=");
                if (split.length == 2) {
                    if (TextUtils.equals(split[0].trim(), "vivo_account_cookie_iqoo_vivotoken")) {
                        token = split[1];
                    } else if (TextUtils.equals(split[0].trim(), "vivo_account_cookie_iqoo_openid")) {
                        openId = split[1];
                    }
                }
            }
        }
        // Any URL on this domain is replaced by the bare domain, so the cookies apply domain-wide.
        // Other trusted URLs keep their full address.
        if (url.contains(".portal-cn.example")) {
            url = ".portal-cn.example";
        }
        setCookies(url, buildParams(unionActivity, token, openId));
        // Returns true even when neither cookie was found, in which case empty token and openid
        // values go into the signed parameters.
        return true;
    }

    public static HashMap readCookies(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null cookie string is appended as the text "null". That text is not empty and has no
        // '=', so the method then returns an empty map.
        stringBuilder.append(CookieManager.getInstance().getCookie(url));
        stringBuilder.append("");
        String cookie = stringBuilder.toString();
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return hashMap;
        }
        for (String part : cookie.split(";")) {
            if (!TextUtils.isEmpty(part)) {
                String[] split = part.split("=");
                if (split.length == 2) {
                    hashMap.put(split[0].trim(), split[1]);
                }
            }
        }
        return hashMap;
    }

    public static void publishCookies(UnionActivity unionActivity, String url) {
        if (DomainChecker.isTrustedUrl(url)) {
            HashMap hashMap = new HashMap();
            // When the sync succeeds, its signed parameters are already set and this map stays
            // empty, so only the fields below are added.
            if (!syncCookies(unionActivity, url)) {
                hashMap = buildParams(unionActivity, null, null);
            }
            hashMap.put("vvc_av", String.valueOf(Build.VERSION.SDK_INT));
            hashMap.put("vvc_an", Build.VERSION.RELEASE);
            hashMap.put("vvc_pn", unionActivity.getPackageName());
            // A packageName query parameter in the URL overrides the activity's own package name.
            if (!TextUtils.isEmpty(url) && url.contains("packageName")) {
                HashMap params = UrlBuilder.parseQuery(url);
                if (params.containsKey("packageName")) {
                    hashMap.put("vvc_pn", params.get("packageName"));
                }
            }
            androidx.appcompat.widget.RequestParamTextHelpers.putTwo(0, hashMap, "vvc_origin", "vvc_sdkversion", "sdk_4.7.5.4");
            hashMap.put("vvc_channel_info", ChannelInfoManager.Holder.INSTANCE.channelInfo);
            hashMap.put("vvc_is_vivo", VersionUtils.isVivoDevice() ? "1" : "0");
            hashMap.put("vvc_sdk_support", "1");
            // These cookies always go to the fixed domain, whatever the page URL was.
            setCookies(".portal-cn.example", hashMap);
        }
    }
}
