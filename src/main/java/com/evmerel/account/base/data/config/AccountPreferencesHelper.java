/*
 * Wraps one private SharedPreferences file, accountsp, with static typed getters and setters.
 * Methods that take a Context use the key as given. The user variants read the openid from
 * BBKAccountManager, append it to the key and use BaseLib's context, so each account gets its own
 * entry in the same file. Every accessor catches exceptions: reads then return their default and
 * writes are dropped, with only removeKey logging. Writes go through apply, so they reach memory
 * at once and disk later.
 */
package com.evmerel.account.base.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerel.account.base.data.BBKAccountManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class AccountPreferencesHelper {
    private static final String TAG = "AccountPreferencesHelper";
    /**
     * File name shared by every method; both key families live in this one file.
     */
    private static final String SHPREF_NAME = "accountsp";
    /**
     * Returns false when the key is missing and also when reading fails, so callers cannot tell
     * either case from a stored false.
     */
    public static boolean getBoolean2(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, false);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Tells whether the key is stored at all, whatever its value.
     */
    public static boolean contains(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.contains(key);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reads key plus openid: for key "flag" and openid "abc" the entry read is "flagabc". If
     * getUserData returns null, Java string concatenation yields "flagnull".
     */
    public static boolean getUserBoolean(String key, boolean defValue) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            return BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).getBoolean(key + openId, defValue);
        } catch (Exception ignored) {
        }

        return defValue;
    }

    /**
     * A missing key, a stored value of another type (getInt then throws ClassCastException) or any
     * other failure all yield 0.
     */
    public static int getInt2(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Uses the same openid-suffixed key as getUserBoolean; returns 0 on a missing key or on
     * failure.
     */
    public static int getUserInt(String key) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            return BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).getInt(key + openId, 0);
        } catch (Exception ignored) {
        }

        return 0;
    }

    public static long getLong2(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(key, 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns 0 both for a missing entry and on failure, so a stored 0 looks the same.
     */
    public static long getUserLong(String key) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            return BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).getLong(key + openId, 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String getString2(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "");
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Unlike getString2, the caller chooses the fallback, and the same fallback is returned when
     * reading throws.
     */
    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, defaultValue);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * A missing key, a failure and a stored empty string all come back as "".
     */
    public static String getUserString(String key) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            SharedPreferences sharedPreferences = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getString(key + openId, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Appends newPrefix to the end of key, as the user methods do with the openid, but with a
     * caller-supplied suffix and no account lookup; for newPrefix "abc" and key "flag" it reads
     * "flagabc".
     */
    public static String getUserStringPrefixed(String newPrefix, String key) {
        try {
            SharedPreferences sharedPreferences = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getString(key + newPrefix, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The only writer that logs its failure instead of ignoring it.
     */
    public static void removeKey(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception ex) {
            VLog.e(TAG, "removeKey error", ex);
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes under key plus the current openid, so getUserBoolean reads it back only while the
     * same account is signed in.
     */
    public static void putUserBoolean(String key, boolean value) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            SharedPreferences.Editor editor = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key + openId, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Argument order is value then key, unlike putLong and putString, which take key then value.
     */
    public static void putInt(Context context, int value, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Also value-first; the key gets the openid suffix like the other user writers.
     */
    public static void putUserInt(int value, String key) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            SharedPreferences.Editor editor = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key + openId, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Value-first order, matching putUserInt rather than putLong.
     */
    public static void putUserLong(long value, String key) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            SharedPreferences.Editor editor = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key + openId, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Passing a null value removes the entry, following the SharedPreferences editor contract.
     */
    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs with getUserString; both build the same key from the openid at the moment of the call.
     */
    public static void putUserString(String key, String value) {
        try {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            SharedPreferences.Editor editor = BaseLib.getContext().getSharedPreferences(SHPREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key + openId, value);
            editor.apply();
        } catch (Exception ignored) {
        }
    }
}
