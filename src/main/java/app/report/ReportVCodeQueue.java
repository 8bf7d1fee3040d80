/*
 * Throttles report runnables. enqueue holds up to 30 pending tasks and posts message 1 to a
 * handler on the main looper, which runs the tasks in order and records the times of the last 15
 * runs. A task waits if the third-latest run was under 150 s ago, or, once 15 runs are recorded,
 * if the oldest was under an hour ago; the handler then schedules itself again for the longer
 * wait. The queue is guarded by the instance's monitor, while reportTimes is used only on the main
 * thread.
 */
package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.switchui.CommonUtils;

import java.util.LinkedList;

public final class ReportVCodeQueue {

    public final ReportHandler handler = new ReportHandler(Looper.getMainLooper());

    public final LinkedList<Runnable> queue = new LinkedList<>();

    public synchronized void enqueue(Runnable runnable) {
        // At 30 pending tasks a new one is logged and dropped, not queued.
        if (queue.size() >= 30) {
            CommonUtils.logByMode("ReportVCodeImpl", "report list over " + 30);
            return;
        }
        queue.offerLast(runnable);
        // A pending message 1, including a delayed one, will already drain the queue, so no second
        // message is posted.
        if (handler.hasMessages(1)) {
            CommonUtils.logByMode("ReportVCodeImpl", "has delay");
            return;
        }
        handler.sendEmptyMessage(1);
    }

    private synchronized int queueSize() {
        return queue.size();
    }

    private synchronized Runnable pollQueue() {
        return queue.poll();
    }

    public final class ReportHandler extends Handler {

        public final LinkedList<Long> reportTimes = new LinkedList<>();

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                return;
            }

            while (queueSize() > 0) {
                long currentTime = SystemClock.elapsedRealtime();
                long delay = 0;

                // Example: after runs at 0 s, 10 s and 20 s, at 30 s the third-latest is 0, and 30
                // − 0 < 150, so the delay is 0 + 150 − 30 = 120 s, which allows at most three runs
                // in any 150 s.
                if (reportTimes.size() >= 3) {
                    long last10Sec = reportTimes.get(reportTimes.size() - 3);
                    if (currentTime - last10Sec < 150 * 1000) {
                        CommonUtils.logByMode("ReportVCodeImpl", "sec limit over . currentTime is " + currentTime + ", last_hour_limit is " + last10Sec);
                        delay = last10Sec + 150 * 1000 - currentTime;
                    }
                    // With 15 recorded runs the oldest caps runs at 15 per hour, and the longer of
                    // the two waits wins.
                    if (reportTimes.size() == 15) {
                        long last10Min = reportTimes.get(0);
                        if (currentTime - last10Min < 60 * 60 * 1000) {
                            CommonUtils.logByMode("ReportVCodeImpl", "hour limit over . currentTime is " + currentTime + ", last_hour_limit is " + last10Min);
                            delay = Math.max(delay, last10Min + 60 * 60 * 1000 - currentTime);
                        }
                    }
                }
                if (delay > 0) {
                    CommonUtils.logByMode("ReportVCodeImpl", delay / 1000 + "s later can report");
                    // Returning ends this pass; the delayed message resumes the loop with the task
                    // still queued.
                    sendEmptyMessageDelayed(1, delay);
                    return;
                }
                Runnable poll = pollQueue();
                // The queue may have been emptied between the size check and the poll.
                if (poll == null) {
                    break;
                }

                // 回收
                if (reportTimes.size() == 15) {
                    // Dropping the oldest entry keeps at most 15 entries, which the hour check
                    // depends on.
                    reportTimes.removeFirst();
                }

                // The time is recorded before the task runs, so a task that throws still counts
                // toward the limits.
                reportTimes.offerLast(currentTime);

                // The task runs on the main thread, outside the queue's lock.
                poll.run();
            }
        }
    }

    public static final class QueueHolder {
        /**
         * Class initialisation of the holder creates the single queue on first access.
         */
        public static final ReportVCodeQueue instance = new ReportVCodeQueue();
    }
}
