/*
 * Stand-in for ARouter's runtime (com.alibaba:arouter-api, an AAR not served here): the logger
 * ARouter writes its messages to.
 */
package com.alibaba.android.arouter.facade.template;

public interface ILogger {

    void showLog(boolean showLog);

    void showStackTrace(boolean showStackTrace);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable error);

    void monitor(String message);

    boolean isMonitorMode();

    String getDefaultTag();
}
