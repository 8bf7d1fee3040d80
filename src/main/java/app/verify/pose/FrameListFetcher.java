/*
 * Background task that takes the best-image frame data out of the native pose-detection library.
 */
package app.verify.pose;

import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.log.DebugLog;

import java.util.concurrent.Callable;

public final class FrameListFetcher implements Callable<byte[][]> {

    /**
     * 从人脸检测库取出最优图的帧数据
     */
    @Override
    public final byte[][] call() {
        DebugLog.logInfo("b", "getFrameList enter");
        // The result is handed as-is to FrameListCallback, which deals with a null or empty list.
        return YTPoseDetectJNIInterface.getFrameList();
    }
}
