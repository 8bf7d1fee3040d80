package app.verify.pose;

import android.content.Context;

import app.log.DebugLog;
import dornelor.result.VerifyResult;

/**
 * Stands in for the face SDK's verify control, which drives the camera and a face-recognition
 * engine; neither can be had here. This stand-in opens no camera and answers as a device with no
 * face engine: a check never succeeds, it ends with the "unsupported" result. The plain state the
 * callers keep (config, check state, CDN state, the caller's callback) is kept as set.
 */
public final class FaceDetectManager {
    /** Result code sent when the check can't run: this device has no face engine. */
    public static final String CODE_UNSUPPORTED = "-1";

    private static final FaceDetectManager INSTANCE = new FaceDetectManager();

    public final Config config = new Config();
    public final VerifyControl verifyControl = new VerifyControl(this);
    public final CdnFetcher cdnFetcher = new CdnFetcher();
    public final VerifyParams verifyParams = new VerifyParams();
    public Object cdnConfig;
    public boolean cdnFinished;
    public boolean loggedIn;
    public VerifyCallback verifyCallback;
    /** The last result code sent to the caller. */
    public String resultCode;

    /** The one verify control of the app. */
    public static FaceDetectManager getInstance() {
        return INSTANCE;
    }

    /**
     * The CDN config is in (or its wait timed out): the check would start the face engine now.
     * There is none, so the check ends unsupported.
     */
    public static void onCdnReady(FaceDetectManager control, Context context) {
        DebugLog.logDebug("WbFaceVerifyControl", "onCdnReady, no face engine");
        control.verifyControl.isChecking = false;
        control.sendResult(context, CODE_UNSUPPORTED, "face detection unsupported");
    }

    /** Logs and keeps the result code sent to the caller. */
    public void sendResult(Context context, String code, String message) {
        DebugLog.logDebug("WbFaceVerifyControl", "sendResult code=" + code + ",msg=" + message);
        resultCode = code;
    }

    /** Receives the result of a check that signed in. */
    public interface VerifyCallback {
        void onResult(VerifyResult result);
    }

    /** The check's settings, as the caller sets them. */
    public static final class Config {
        public boolean needRecord;
        public boolean checkRecordDone;
        public boolean findFaceOnStart;
        /** Video record time in ms. */
        public long recordTime;
        public Theme theme = new Theme();
    }

    /** The screen's colour style ("custom", "black", else the default). */
    public static final class Theme {
        public String styleName;
    }

    /** What the caller passes to the check. */
    public static final class VerifyParams {
        public String cdnKey;
    }

    /**
     * Fetches the check's config from the face service's CDN. No face service is set up, so no
     * config comes back.
     */
    public static final class CdnFetcher {
        public Object config;

        /** Loads the config stored under key: none here, config stays as it is. */
        public void load(Context context, String key) {
            DebugLog.logDebug("WbFaceVerifyControl", "no cdn config for " + key);
        }
    }

    /** The state of the running live check (silent or action). */
    public static final class VerifyControl {
        public final FaceDetectManager manager;
        public boolean isChecking;
        public boolean recordReady;
        public int checkStep;

        public VerifyControl(FaceDetectManager manager) {
            this.manager = manager;
        }

        /** Ends the action check: with no face engine it never passes. */
        public void finishActionCheck() {
            finishCheck();
        }

        /** Ends the silent check: with no face engine it never passes. */
        public void finishSilentCheck() {
            finishCheck();
        }

        private void finishCheck() {
            isChecking = false;
            manager.sendResult(null, CODE_UNSUPPORTED, "face detection unsupported");
        }
    }
}
