/*
 * Applies a network result as the real-name config, on whatever thread runs it. Only a
 * ZenvaRioConfig with account type 1 is taken. With no minutes left it shows the attention at
 * once; otherwise it cancels the old countdown, starts a new one and restarts the report poll.
 */
package app.zenvario;

import android.os.Handler;
import android.os.SystemClock;

import com.vivo.unionsdk.utils.UnionLog;

import app.net.NetResponse;
import app.realname.ZenvaRioConfig;

public final class ZenvaRioUpdater implements Runnable {
    public final ZenvaRioManager manager;
    public final NetResponse result;

    public ZenvaRioUpdater(ZenvaRioManager manager, NetResponse result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        if ((result instanceof ZenvaRioConfig)) {
            ZenvaRioConfig realNameConfig = (ZenvaRioConfig) result;
            // Only account type 1 is applied. Any other type keeps the previous config, timer and
            // poll.
            if (realNameConfig.accountType != 1) return;

            manager.config = realNameConfig;
            final int nextMinute = realNameConfig.timeAvailable;
            // Zero or negative time skips the new timer and the poll restart, but the config is
            // still stored.
            if (nextMinute <= 0) {
                manager.showAttention();
                return;
            }

            if (realNameConfig.interval > 0) manager.minutes = realNameConfig.interval;
            ZenvaRioManager.RealNameCountTimer oldTimer = manager.timer;
            if (oldTimer != null) {
                // 取消旧的倒计时
                synchronized (oldTimer) {
                    oldTimer.mCancelled = true;
                    oldTimer.handler.removeMessages(1);
                }
            }
            // int minutes times a long gives long milliseconds, so for example 30 becomes 1800000
            // ms without int overflow.
            manager.timer = manager.new RealNameCountTimer(nextMinute * 60000L);
            ZenvaRioManager.RealNameCountTimer newTimer = manager.timer;
            // 启动新的倒计时
            synchronized (newTimer) {
                newTimer.mCancelled = false;
                if (newTimer.millisInFuture <= 0L) {
                    UnionLog.i("RealNameCountTimer", "RealNameCountTimer onFinish: ");
                    newTimer.getManager().showAttention();
                } else {
                    // The stop time uses elapsedRealtime, so it keeps counting across wall-clock
                    // changes. Message 1 is the same code that the cancel step removes from the
                    // old timer's handler.
                    newTimer.mStopTimeInFuture = SystemClock.elapsedRealtime() + newTimer.millisInFuture;
                    Handler timerHandler = newTimer.handler;
                    timerHandler.sendMessage(timerHandler.obtainMessage(1));
                }
            }

            ZenvaRioManager.restartTimer(manager);
        }

    }
}
