// Stand-in for the Tencent face SDK's thread helper (com.tencent.cloud.huiyansdkface.normal.thread;
// obfuscated name a_2 kept as the code names it): runs work on the main thread or on a background
// executor.
package com.tencent.cloud.huiyansdkface.normal.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {

    /** Background executor for SDK work such as log writes. */
    public static final ExecutorService b = Executors.newSingleThreadExecutor();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private a_2() {
    }

    /** Runs task on the main thread: at once when already there, else posted. */
    public static void a(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
