/*
 * Counts down a 20-second window in one-second steps, reporting the remaining time to the
 * service's strategy and, through the main thread, to listeners, then reposting itself until time
 * runs out.
 */
package onekey.verify;

import android.os.Handler;

import com.evmerel.account.base.utils.SafeRunnable;

import account.onekey.OneKeyHelper;

public final class CountdownTimer extends SafeRunnable {

    public final Handler handler = new Handler();
    public long totalTime;
    public long elapsed = 0;
    public final BaseOneKeyVerifyService service;

    public CountdownTimer(BaseOneKeyVerifyService service) {
        this.service = service;
        this.totalTime = 20000L;
    }

    @Override
    public final void safeRun() {
        this.elapsed += 1000L;
        if (tick()) {
            this.handler.postDelayed(this, 1000L);
        }
    }

    public final boolean tick() {
        long remaining = this.totalTime - this.elapsed;
        this.service.strategy.onTimeTick(remaining, this.totalTime);
        OneKeyHelper.runOnMainThread(new ProgressNotifyTask(this.service, remaining, this.totalTime));
        if (remaining <= 0) {
            this.service.onTimerFinish();
        }
        // The twentieth run leaves remaining at 0, so onTimerFinish fires and the runnable is not
        // reposted.
        return remaining > 0;
    }
}
