/*
 * Runs a countdown on the Handler's looper. start() records an end time on the elapsed-realtime
 * clock and posts a message. Each handled message then either finishes, or calls onTick() and
 * schedules the next tick, or waits out the last partial interval. cancel() and the handler share
 * the instance lock and the cancelled flag, so a message already being handled is dropped after
 * cancel().
 */
package dornelor.support;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private class TickHandler extends Handler {
        private TickHandler() {
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            synchronized (CountdownTimer.this) {
                if (CountdownTimer.this.cancelled) {
                    return;
                }
                long remaining = CountdownTimer.this.finishTime - SystemClock.elapsedRealtime();
                if (remaining <= 0) {
                    CountdownTimer.this.onFinish();
                    return;
                }
                // When less than one interval is left, no tick fires and the remaining time is
                // simply waited out before onFinish().
                if (remaining >= CountdownTimer.this.countdownInterval) {
                    long tickStart = SystemClock.elapsedRealtime();
                    CountdownTimer.this.onTick();
                    // With interval 1000 and an onTick() that takes 2300 ms, delay starts at -1300
                    // and the loop below raises it to 700.
                    long delay = (tickStart + CountdownTimer.this.countdownInterval) - SystemClock.elapsedRealtime();
                    // skip ticks that were missed while onTick() was running
                    while (delay < 0) {
                        delay += CountdownTimer.this.countdownInterval;
                    }
                    remaining = delay;
                }
                sendMessageDelayed(obtainMessage(1), remaining);
            }
        }
    }

    public abstract void onFinish();

    public abstract void onTick();

    public final long millisInFuture;
    public final long countdownInterval;
    public long finishTime;
    public boolean cancelled = false;
    /**
     * Built with the constructing thread's Looper, so the timer must be created on a looper
     * thread, and its callbacks run there.
     */
    public final TickHandler handler = new TickHandler();

    public CountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    public final synchronized CountdownTimer start() {
        this.cancelled = false;
        // A non-positive duration calls onFinish() at once on the calling thread, with no ticks.
        if (this.millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.finishTime = SystemClock.elapsedRealtime() + this.millisInFuture;
        TickHandler tickHandler = this.handler;
        tickHandler.sendMessage(tickHandler.obtainMessage(1));
        return this;
    }
}
