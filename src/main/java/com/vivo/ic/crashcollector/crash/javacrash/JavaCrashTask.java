/*
 * Saves a crash record for a Java throwable, and can first check whether the same throwable was
 * seen before. When recrash checking is enabled, it cancels pending message 1004 on the send
 * handler. It then looks up a matching earlier record and asks CrashStrategy whether this counts
 * as a repeat crash. The record is saved on every path. The task returns true only for a repeat
 * crash, which also skips the debug step; otherwise, in debug mode, an empty timestamped marker
 * file is created in the debug directory, and false is returned.
 */
package com.vivo.ic.crashcollector.crash.javacrash;

import android.os.Handler;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.model.ThrowableInfo;
import com.vivo.ic.crashcollector.strategy.CrashStrategy;
import com.vivo.ic.crashcollector.utils.CrashDirs;
import com.vivo.ic.crashcollector.utils.CrashFileSaver;
import com.vivo.ic.crashcollector.utils.CrashLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import com.vivo.ic.VLog;

public final class JavaCrashTask implements Callable {

    public final JavaCrashHandler crashHandler;
    public final CollectorInfo info;
    public final Throwable throwable;
    public final CrashFileSaver saver;

    public JavaCrashTask(JavaCrashHandler handler, Throwable t, CollectorInfo i, CrashFileSaver saver) {
        this.crashHandler = handler;
        this.throwable = t;
        this.info = i;
        this.saver = saver;
    }

    @Override
    public Object call() {
        if (CrashCollector.getInstance().isRecrashEnbaled()) {
            CrashLog.log("JavaCrashHandler", "recrash Enabled....");
            Handler sHandler = CrashCollector.getInstance().getSendHandler();
            if (sHandler != null) {
                // Drops any queued message 1004 before saving; the log line below labels this step
                // as clearing CHECK_IS_SAVED.
                sHandler.removeMessages(1004);
                CrashLog.log("JavaCrashHandler", "clrear CHECK_IS_SAVED");
            }
            // A throwable that matches an earlier record is marked as a repeated crash
            ThrowableInfo record = CrashStrategy.findRecord(new ThrowableInfo(throwable));
            boolean reCrash;
            if (record == null) {
                reCrash = false;
            } else {
                // The flag is set whenever a matching record exists, even if isReCrash below
                // returns false, so the saved info still carries it.
                info.isReCrash = 1;
                reCrash = CrashStrategy.isReCrash(record, crashHandler.context);
            }
            // A repeat crash returns true right after saving, so no debug marker file is written
            // for it.
            if (reCrash) {
                CrashLog.log("JavaCrashHandler", "reCrash");
                saver.save(info);
                return true;
            }
            saver.save(info);
        } else {
            saver.save(info);
        }

        if (CrashCollector.getInstance().isDebugMode()) {
            String dirPath = CrashDirs.getBasePath() + "/debug/";
            File dir = new File(dirPath);
            // The result of mkdirs is ignored; if the directory cannot be made, createNewFile
            // throws an IOException, which is only logged.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is java_error_ followed by the current epoch milliseconds, so each crash
            // gets its own empty marker file.
            File file = new File(dirPath + "java_error_" + System.currentTimeMillis());
            try {
                file.createNewFile();
            } catch (IOException e) {
                VLog.w("CrashSDK " + "JavaCrashHandler", "JavaCrash debug createFile " + e);
            }
        }
        return false;
    }
}
