// Stand-in for the Alipay scan engine's log hook (com.alipay.ma, obfuscated name b_2 kept as the
// code names it): the app hands in a logger that receives the engine's log lines.
package com.alipay.ma;

public final class b_2 {

    /** Receives the engine's log lines. */
    public interface a {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);
    }

    /** The logger set by the app, or null. */
    public static a logger;

    private b_2() {
    }

    /** Sets the logger that receives the engine's log lines. */
    public static void d(a newLogger) {
        logger = newLogger;
    }
}
