/*
 * Counts down to mStopTimeInFuture on the SystemClock.elapsedRealtime clock through messages to
 * its own handler. Each message calls onTick and schedules the next one about 30 seconds later, a
 * last shorter wait covers the remainder, and at the end the manager's showAttention is called.
 * mStopTimeInFuture must hold the end time before the first message arrives, and onTick runs on
 * the looper of the thread that built the timer.
 */
package app.zenvario;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.unionsdk.utils.UnionLog;

/**
 * Handler-driven countdown with a fixed 30-second tick. The Handler binds to the looper of the
 * thread that constructs the timer.
 */
public abstract class FixedTickCountDownTimer {
    public boolean mCancelled = false;
    public final TimerHandler handler;
    public final long millisInFuture;
    public final long countDownInterval;
    public long mStopTimeInFuture;

    public FixedTickCountDownTimer(long millisInFuture) {
        handler = new TimerHandler();
        this.millisInFuture = millisInFuture;
        countDownInterval = 30000L;
    }

    public abstract void onTick(long millisUntilFinished);

    public final class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Cancelling takes this same lock, so a cancel cannot slip in between the check and
            // the reschedule.
            synchronized(FixedTickCountDownTimer.this) {
                if (!mCancelled) {
                    long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                    // Finishing assumes this timer is a ZenvaRioManager.RealNameCountTimer, and no
                    // further message is sent.
                    if (millisLeft <= 0L) {
                        ZenvaRioManager.RealNameCountTimer timer =
                                (ZenvaRioManager.RealNameCountTimer) FixedTickCountDownTimer.this;
                        UnionLog.i("RealNameCountTimer", "RealNameCountTimer onFinish: ");
                        timer.getManager().showAttention();
                    } else if (millisLeft < countDownInterval) {
                        // With less than one interval left, wait just the remainder and skip
                        // onTick.
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long onTickStartTime = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // Example: an onTick taking 65000 ms gives 30000 - 65000 = -35000, raised
                        // twice to 25000, so the next tick stays on the 30-second grid.
                        long delay;

                        // 跳过 onTick 耗时中已错过的间隔
                        for(delay = onTickStartTime + countDownInterval - SystemClock.elapsedRealtime(); delay < 0L; delay += countDownInterval) {
                        }

                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }

            }
        }
    }
}
