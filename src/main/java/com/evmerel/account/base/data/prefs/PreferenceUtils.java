/*
 * Gives static get and put access to the private "accountsp" preferences file. Every accessor goes
 * through prefs, which swaps a null Context for the application context from BaseLib. The shorter
 * overloads pass a null context and/or the type's default (false, "", 0 or 0L) on to the
 * three-argument getter or the full putter, so each type's behaviour sits in one getter and one
 * putter. Writes use apply: the in-memory value changes at once and the disk write runs in the
 * background, so only exceptions thrown while editing reach the catch and the log. Getters catch
 * every exception and return the default instead.
 */
package com.evmerel.account.base.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Static get/put over the app's private "accountsp" preferences file (the file
 * AccountPreferencesHelper uses). Forms without a Context use the application context. Reads
 * that fail give the default (false, 0, 0L or ""); failed writes are logged.
 */
public final class PreferenceUtils {

    private static final String TAG = "PreferenceUtils";
    /**
     * Shared with other code that opens the same file, so a key written here is visible there and
     * the reverse.
     */
    private static final String SHPREF_NAME = "accountsp";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to BaseLib's context; if both are null, getSharedPreferences
        // throws inside the caller's try, so a getter returns its default and a putter logs.
        Context ctx = context != null ? context : BaseLib.getContext();
        return ctx.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
    }

    // ---- boolean

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            // Throws ClassCastException when the key holds another type; for example, after
            // putInt("k", 1), getBoolean("k", true) returns true through the catch.
            return prefs(context).getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(null, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            // apply returns before the disk write; a get that follows in this process already sees
            // the new value.
            prefs(context).edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            VLog.e(TAG, "putBoolean " + key, e);
        }
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    // ---- String

    public static String getString(Context context, String key, String defValue) {
        try {
            // The default is used only when the key is missing; a key stored with a null value
            // returns null.
            return prefs(context).getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getString(Context context, String key) {
        // Passing "" means a missing key reads as an empty string rather than null.
        return getString(context, key, "");
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static String getString(String key) {
        return getString(null, key, "");
    }

    public static void putString(Context context, String key, String value) {
        try {
            prefs(context).edit().putString(key, value).apply();
        } catch (Exception e) {
            VLog.e(TAG, "putString " + key, e);
        }
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    // ---- int

    public static int getInt(Context context, String key, int defValue) {
        try {
            // An int is not read back from a long entry; a key written with putLong makes this
            // throw and return defValue.
            return prefs(context).getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public static int getInt(String key) {
        return getInt(null, key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        try {
            prefs(context).edit().putInt(key, value).apply();
        } catch (Exception e) {
            VLog.e(TAG, "putInt " + key, e);
        }
    }

    public static void putInt(String key, int value) {
        putInt(null, key, value);
    }

    // ---- long

    public static long getLong(Context context, String key, long defValue) {
        try {
            // The reverse also holds: a key written with putInt is not widened, and the default
            // comes back.
            return prefs(context).getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public static long getLong(String key) {
        return getLong(null, key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        try {
            // Failures are only logged; the caller gets no sign that the value was not stored.
            prefs(context).edit().putLong(key, value).apply();
        } catch (Exception e) {
            VLog.e(TAG, "putLong " + key, e);
        }
    }

    public static void putLong(String key, long value) {
        putLong(null, key, value);
    }
}
