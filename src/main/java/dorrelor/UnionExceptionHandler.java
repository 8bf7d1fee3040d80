package dorrelor;

import com.vivo.unionsdk.utils.UnionLog;

/**
 * The default uncaught exception handler the union SDK installs: it logs the crash and hands it to
 * the handler that was the default before.
 */
public final class UnionExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final UnionExceptionHandler INSTANCE = new UnionExceptionHandler();

    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        UnionLog.e("UnionExceptionHandler", "uncaughtException", throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
