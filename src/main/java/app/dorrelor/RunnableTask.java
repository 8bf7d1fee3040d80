/*
 * Lets one Runnable class do three jobs, cast from mTarget by kind, so a task is only valid when
 * its target type matches its kind. Kind 0 keeps a PlayTimeTracker's slice loop going by reposting
 * the tracker's stored runnable. Kind 1 advances a face-detect session's checks when a recording
 * ends.
 */
package app.dorrelor;

import android.os.Handler;

import app.log.DebugLog;
import app.verify.pose.FaceDetectManager;
import app.verify.pose.FaceDetectSession;
import app.verify.pose.RecordHolder;

import com.torviria.widget.scrollbar.VFastScrollView;

public final class RunnableTask implements Runnable {

    // 0: save play time and reschedule, 1: face detect recording done, otherwise: show the scroll bar
    public final int mKind;
    public final Object mTarget;

    public RunnableTask(int i, Object obj) {
        this.mKind = i;
        this.mTarget = obj;
    }

    @Override
    public final void run() {
        switch (this.mKind) {
            case 0:
                PlayTimeTracker playTimeTracker = (PlayTimeTracker) this.mTarget;
                playTimeTracker.accumulatePlayTime();
                // Resetting the start after adding the elapsed time means the next slice counts
                // only the time after this point.
                playTimeTracker.mStartTime = System.currentTimeMillis();
                Handler handler = playTimeTracker.mHandler;
                if (handler != null) {
                    // Posts the tracker's stored runnable again, so the loop repeats every 300000
                    // ms while mHandler is non-null.
                    handler.postDelayed(playTimeTracker.mCountTimeRunnable, 300000);
                    return;
                }
                return;
            case 1:
                DebugLog.logDebug("FaceDetect", "onRecordingDone");
                // A checkType that contains "2" is handled here, and only at checkStep 2; at other
                // steps the end of a recording is ignored.
                if (((RecordHolder) this.mTarget).session.checkType.contains("2")) {
                    if (((RecordHolder) this.mTarget).session.verifyControl.checkStep == 2) {
                        FaceDetectSession session = ((RecordHolder) this.mTarget).session;
                        // In a first-action session, the first recording only sets firstActionDone
                        // and the next one ends the check. recordingFinished stops a later call
                        // from ending it twice.
                        if (session.isFirstAction && !session.firstActionDone) {
                            DebugLog.logInfo("FaceDetect", "first act onRecordingDone");
                            ((RecordHolder) this.mTarget).session.firstActionDone = true;
                            return;
                        } else if (!session.recordingFinished) {
                            DebugLog.logInfo("FaceDetect", "====================onRecordingDone end!==========================");
                            FaceDetectSession session2 = ((RecordHolder) this.mTarget).session;
                            session2.recordingFinished = true;
                            // The timeout timer is cancelled and dropped before finishActionCheck,
                            // so it cannot fire once the check is over.
                            if (session2.recordTimeoutTimer != null) {
                                DebugLog.logDebug("FaceDetect", "cancel record timeout cdt");
                                ((RecordHolder) this.mTarget).session.recordTimeoutTimer.cancel();
                                ((RecordHolder) this.mTarget).session.recordTimeoutTimer = null;
                            }
                            ((RecordHolder) this.mTarget).session.verifyControl.finishActionCheck();
                            return;
                        }
                    }
                    return;
                } else if ("1".equals(((RecordHolder) this.mTarget).session.checkType)) {
                    DebugLog.logInfo("FaceDetect", "=================onRecordingDone，end silentCheck======================");

                    // The silent check is finished only while the manager is checking, and when
                    // the config needs a recording, only once recordReady is set.
                    if (FaceDetectManager.getInstance().verifyControl.isChecking && (!FaceDetectManager.getInstance().config.needRecord || ((RecordHolder) this.mTarget).session.verifyControl.recordReady)) {
                        ((RecordHolder) this.mTarget).session.verifyControl.finishSilentCheck();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                ((VFastScrollView) this.mTarget).setScrollBarShow(true);
                return;
        }
    }
}
