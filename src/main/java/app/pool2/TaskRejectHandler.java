/*
 * Rejected tasks are only logged through ARouter's logger and then dropped. They never run, and
 * the submitter gets no exception.
 */
package app.pool2;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRejectHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        ARouter.logger.error("ARouter::", "Task rejected, too many task!");
    }
}
