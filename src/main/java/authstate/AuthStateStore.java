package authstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

/**
 * Keeps, per account openId, whether the user allowed security events to be collected.
 */
public final class AuthStateStore {

    private static final String PREFS_NAME = "security_event_auth";

    /** The stored choice of the account, or null when it never chose. */
    public static AuthStateInfo getAuthState(String openId) {
        SharedPreferences prefs = prefs();
        if (TextUtils.isEmpty(openId) || !prefs.contains(openId)) {
            return null;
        }
        AuthStateInfo info = new AuthStateInfo();
        info.openId = openId;
        info.auth = prefs.getBoolean(openId, false);
        return info;
    }

    /** Stores the choice of the account; false for an empty openId. */
    public static boolean setAuthState(String openId, boolean auth) {
        if (TextUtils.isEmpty(openId)) {
            return false;
        }
        return prefs().edit().putBoolean(openId, auth).commit();
    }

    private static SharedPreferences prefs() {
        return BaseLib.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One account's choice. */
    public static final class AuthStateInfo {
        public String openId;
        public boolean auth;
    }
}
