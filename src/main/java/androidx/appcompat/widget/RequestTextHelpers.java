package androidx.appcompat.widget;

import android.util.Log;

import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.BaseLib;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.Map;

/**
 * Outlined helpers of the app that sit in this package: request parameters, strings, logs and
 * security key errors.
 */
public final class RequestTextHelpers {

    private RequestTextHelpers() {
    }

    /** Puts the two key and value pairs into params and returns the shared OkHttpManager. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OkHttpManager putTwoAndGetHttp(Map params, String key1, Object value1, String key2, Object value2) {
        params.put(key1, value1);
        params.put(key2, value2);
        return OkHttpManager.getInstance();
    }

    /** Logs logMsg as an error under tag and returns a SecurityKeyException with message and code. */
    public static SecurityKeyException logSecurityKeyError(int code, String tag, String logMsg, String message) {
        Log.e(tag, logMsg);
        return new SecurityKeyException(message, code);
    }

    /** Returns the app string of resId. */
    public static String appString(int resId) {
        return BaseLib.getContext().getString(resId);
    }

    /** Returns a builder holding first, value and second. */
    public static StringBuilder builderOf3(Object value, String first, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** Logs first + code + second + msg as an error under tag. */
    public static void logErrorCode(String first, String second, Object msg, Object code, String tag) {
        Log.e(tag, first + code + second + msg);
    }

    /** Appends value to builder and logs the text under tag. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Log.i(tag, builder.append(value).toString());
    }
}
