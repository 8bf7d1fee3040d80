/*
 * Configures VLog-based logging once at class load. It reads persist.sys.log.ctrl through
 * reflection and caches whether error-level logging is on. logError and logInfo each call
 * LogManager.writeLogToFile before printing with the "[VivoLog]" prefix.
 */
package logging;

import android.util.Log;

import java.lang.reflect.Method;

import com.vivo.ic.VLog;

public final class VivoLog {
    private static final String COMMON_TAG = "VIVO_LOG";
    private static final String TAG_PREFIX = "[VivoLog]";
    private static final int DEFAULT_LEVEL = Log.VERBOSE;

    /**
     * 是否可输出 error 级别日志
     */
    public static final boolean errorEnabled;

    static {
        Log.isLoggable(COMMON_TAG, DEFAULT_LEVEL);
        //读取系统属性 persist.sys.log.ctrl
        String logCtrl = "";
        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is null.
            logCtrl = (String)method.invoke(null, new Object[]{"persist.sys.log.ctrl"});
        } catch (Exception exception) {
            String ex = exception.getMessage();
            // The reflection failure is reported only when WARN is loggable for the common tag,
            // and the exception is not rethrown.
            if (VLog.isLoggable(COMMON_TAG, Log.WARN)) {
                VLog.w(COMMON_TAG, TAG_PREFIX + ex);
                LogManager.writeLogToFile();
            }
        }
        //属性为空时按 "no" 处理
        final boolean IS_SAVE_LOG = ((logCtrl==null || logCtrl.length()==0)?"no" : logCtrl).equals("yes");

        VLog.isLoggable(COMMON_TAG, Log.INFO);
        VLog.isLoggable(COMMON_TAG, Log.WARN);
        // This is evaluated once, so later tag-level changes do not affect logError.
        errorEnabled = VLog.isLoggable(COMMON_TAG, Log.ERROR);
    }

    public static void logError(String tag, String msg) {
        LogManager.writeLogToFile();

        if (errorEnabled) {
            VLog.e(tag, TAG_PREFIX + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        LogManager.writeLogToFile();

        // The INFO check runs on every call, so logInfo follows tag-level changes made at runtime.
        if (VLog.isLoggable(COMMON_TAG, Log.INFO)) {
            VLog.i(tag, TAG_PREFIX + msg);
        }
    }
}
