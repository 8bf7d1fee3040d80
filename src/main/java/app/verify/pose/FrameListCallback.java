/*
 * Handles the best-frame list that FrameListFetcher returns. It stores the frames on the owning
 * fragment and records whether any arrived. It then either starts a second background fetch of
 * reflection data, whose result reaches the fragment through ActionReflectCallback, or delivers
 * the fragment's backup reflection data right away.
 */
package app.verify.pose;

import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import app.face.verify.FaceVerifyFragment;
import app.face.verify.FaceVerifyFragment.VideoVerifierHelper;
import app.callbacks.ActivityActionHandler;
import app.log.DebugLog;
import async.AsyncExecutor;

/**
 * 最优图完成回调Handler
 */
public final class FrameListCallback implements AsyncExecutor.TaskCallback<byte[][]> {

    public final VideoVerifierHelper handler;

    public FrameListCallback(VideoVerifierHelper handler) {
        this.handler = handler;
    }

    /**
     * 取最优图数据成功
     */
    @Override
    public final void onSuccess(byte[][] data) { //data是数组对象
        DebugLog.logInfo("b", "getFrameList success,get bestImages!");
        DebugLog.logDebug("b", "onReceiveVideoDatas");
        FaceVerifyFragment fragment = this.handler.owner;
        // The array is stored even when it is null or empty, so the fragment always holds the
        // latest result.
        fragment.frameList = data;
        if (data != null && data.length != 0) {
            DebugLog.logDebug("b", "list num: " + fragment.frameList.length);
            // "0" is recorded when frames arrived and "1" when they did not.
            Param.appendBestImgInfo("0");
            // 需要反光数据时在子线程中获取
            if (!TextUtils.isEmpty(fragment.actReflectParam) || fragment.verifyConfig.actReflectEnabled) {
                DebugLog.logInfo("b", "getActReflectData");
                ActivityActionHandler action = new ActivityActionHandler(6, fragment);
                DebugLog.logInfo("b", "getActReflectDataOnSubThread");
                AsyncExecutor.submit(new ActionReflectFetcher(), new ActionReflectCallback(action));
                // Returning skips the backup delivery below, because the reflection data will come
                // later through ActionReflectCallback.
                return;
            }
        } else {
            DebugLog.logWarn("b", "videoDatas is null!need Push backup data!");
            Param.appendBestImgInfo("1");
        }
        // This line is reached when there are no frames, or when frames exist but reflection is
        // not needed, so backup data is delivered.
        FaceVerifyFragment.deliverActReflectData(fragment, fragment.reflectDataSource.getBackupData());
    }
}
