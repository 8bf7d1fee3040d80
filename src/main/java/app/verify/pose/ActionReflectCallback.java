/*
 * Receives the reflection data fetched off the main thread and hands it to the face-verify
 * fragment, which is the last step after the best frames arrive.
 */
package app.verify.pose;

import com.tencent.youtu.ytposedetect.data.YTActRefData;

import app.callbacks.ActivityActionHandler;
import app.face.verify.FaceVerifyFragment;
import app.log.DebugLog;
import async.AsyncExecutor;

/**
 * 最优图完成回调Handler
 */
public final class ActionReflectCallback implements AsyncExecutor.TaskCallback {

    public final ActivityActionHandler task;

    public ActionReflectCallback(ActivityActionHandler task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast assumes the task produced a YTActRefData, and the fragment cast assumes the
        // handler's target is a FaceVerifyFragment; otherwise a ClassCastException is thrown.
        YTActRefData refData = (YTActRefData) data;
        DebugLog.logInfo("b", "getActReflectData success,get bestImages!");
        DebugLog.logDebug("b", "onReceiveBestImg");
        FaceVerifyFragment.deliverActReflectData((FaceVerifyFragment) task.target, refData);
    }
}
