package androidx.constraintlayout.core.parser;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Outlined string and log helpers of the app that sit in this package.
 */
public final class AuthInfoTextHelpers {

    /** An instance is handed to a calendar task as its done marker, which the task only keeps. */
    public AuthInfoTextHelpers() {
    }

    /** Returns the "tips" text of a fingerprint auth info JSON, or "" when there is none. */
    public static String authInfoTips(String authInfo) {
        return authInfoField(authInfo, "tips");
    }

    /** Returns the "title" text of a fingerprint auth info JSON, or "" when there is none. */
    public static String authInfoTitle(String authInfo) {
        return authInfoField(authInfo, "title");
    }

    private static String authInfoField(String authInfo, String name) {
        if (TextUtils.isEmpty(authInfo)) {
            return "";
        }
        try {
            return new JSONObject(authInfo).optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Appends value and key to builder and returns the text. */
    public static String appendTwoToText(Object value, String key, StringBuilder builder) {
        return builder.append(value).append(key).toString();
    }

    /** Returns first + second + third. */
    public static String concat3(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    /** Appends first and second to builder and returns the text. */
    public static String appendPairToText(Object first, Object second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    /** Logs msg as an error under tag, with the throwable. */
    public static void logError(String msg, String tag, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /** Logs msg followed by value under tag. */
    public static void logValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }

    /** Appends value to builder and logs the text under tag. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Log.i(tag, builder.append(value).toString());
    }

    /** Adds the four items to the collection. */
    public static void addFour(Collection<String> items, String first, String second, String third, String fourth) {
        items.add(first);
        items.add(second);
        items.add(third);
        items.add(fourth);
    }
}
