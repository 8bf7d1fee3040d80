/*
 * Records every status change on the shared LiveCheckSession and acts on two values: status 2
 * restarts its WbTimer by clearing stopped and creating a java.util.Timer only if none exists, and
 * status 9 releases the session. Other values are only stored.
 */
package app.face.verify;

import java.util.Timer;

import app.log.DebugLog;
import dornelor.core.LiveCheckHelper;
import dornelor.core.LiveCheckSession;
import dornelor.status.StatusListener;
import dornelor.support.WbTimer;

public final class TimerStateHandler extends StatusListener {

    @Override
    public final void onStatusChanged(int i) {
        LiveCheckSession session = (LiveCheckSession) LiveCheckHelper.getInstance();
        session.status = i;
        if (i == 2) {
            WbTimer wbTimer = session.timer;
            DebugLog.logDebug("WbTimer", "reset");
            wbTimer.stopped = false;
            if (wbTimer.scheduler == null) {
                wbTimer.scheduler = new Timer();
            }
            return;
        }
        if (i == 9) {
            session.release();
        }
    }
}
