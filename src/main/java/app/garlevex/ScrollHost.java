package app.garlevex;

import android.content.Context;

import account.login.helper.LoginUtils;

import java.util.HashMap;

/**
 * Sends the union (game/pay) SDK's data reports: an event's values with the parameters every
 * report carries.
 */
public final class ScrollHost {

    /** The union SDK's data report address. */
    public static final String REPORT_URL = "https://report.union.example/sdk/report";

    /** Puts the parameters every report carries: the reporting package. */
    public static void putCommonParams(Context context, HashMap map) {
        map.put("packageName", context.getPackageName());
    }

    /**
     * Posts one report with the common parameters, the app's version code, the package (or
     * session) it is about, and the account's token and user id when signed in. Its answer is not
     * read.
     */
    public static void submit(HashMap map, Context context, int versionCode, String packageName, String token, String userId) {
        putCommonParams(context, map);
        map.put("versionCode", String.valueOf(versionCode));
        map.put("pkgName", packageName);
        if (token != null) {
            map.put("token", token);
        }
        if (userId != null) {
            map.put("openid", userId);
        }
        LoginUtils.executeAsyncTask(REPORT_URL, map, null, null);
    }
}
