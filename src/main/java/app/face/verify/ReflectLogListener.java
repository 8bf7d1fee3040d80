/*
 * Copies every native reflect-check log line to DebugLog and to FaceVerifyFragment.writeLog, both
 * under one fixed tag with the prefix "tag-AGReflect--".
 */
package app.face.verify;

import com.tencent.youtu.ytagreflectlivecheck.jni.YTAGReflectLiveCheckJNIInterface;

import app.log.DebugLog;

/**
 * Forwards native reflect check logs to the app log.
 */
public final class ReflectLogListener
        implements YTAGReflectLiveCheckJNIInterface.IYtLoggerListener {

    public final FaceVerifyFragment fragment;

    public ReflectLogListener(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void log(String tag, String message) {
        // The native tag argument is not used; only the message is kept.
        DebugLog.logDebug("casey------", "tag-AGReflect--" + message);
        String str = "tag-AGReflect--" + message;
        FaceVerifyFragment.writeLog("casey------", str);
    }
}
