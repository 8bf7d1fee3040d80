/*
 * Background task that pulls the action-reflection data out of the native pose-detection library.
 */
package app.verify.pose;

import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.log.DebugLog;

import java.util.concurrent.Callable;

public final class ActionReflectFetcher      implements Callable {
    /**
     * 从人脸检测库取出反光数据
     */
    @Override
    public final Object call() {
        DebugLog.logInfo("b", "getActReflectData enter");
        // The parameter is read from the shared config when the task runs, not when it is created.
        return YTPoseDetectJNIInterface.getActionReflectData(ActionConfigs.instance.reflectParam);
    }
}
