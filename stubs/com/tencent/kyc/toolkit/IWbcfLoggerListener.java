/*
 * Stand-in for the Tencent cloud face-verification kit's logger interface
 * (com.tencent.kyc.toolkit, an Android SDK not served here): receives the kit's log lines.
 */
package com.tencent.kyc.toolkit;

public interface IWbcfLoggerListener {

    void logV(String tag, String msg);

    void logD(String tag, String msg);

    void logI(String tag, String msg);

    void logW(String tag, String msg);

    void logE(String tag, String msg);
}
