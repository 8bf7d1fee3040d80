package app.face.verify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.cloud.huiyansdkface.b.g.h.a_2;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.PreviewFrameLayout;
import com.tencent.cloud.huiyansdkface.record.VideoEncoder;
import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.ytposedetect.data.YTActRefData;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import app.face.dialog.Dialogs;
import app.face.result.FaceVerifyResult;
import app.log.DebugLog;
import app.verify.pose.FaceDetectManager;
import camera.CameraController;
import camera.CameraSession;

/**
 * The screen of a face check: the camera preview with its head border and tips, the live checks
 * (silent, action, light), the video recording and the result handed to the caller.
 */
public class FaceVerifyFragment extends Fragment {
    /** The state of the last fragment, as the log lines name it. */
    public static int sState;

    /** The state of the running check; faceStatus and verifyStatus name the same object. */
    public FaceVerifyStatus faceVerifyStatus = new FaceVerifyStatus();
    public FaceVerifyStatus faceStatus = faceVerifyStatus;
    public FaceVerifyStatus verifyStatus = faceVerifyStatus;

    public VerifySdk verifySdk = new VerifySdk();
    public FaceDetectManager verifyManager = FaceDetectManager.getInstance();
    public LiveConfig liveConfig = new LiveConfig();
    public VerifyData verifyData = new VerifyData();
    public SdkSettings sdkSettings = new SdkSettings();
    public VerifyConfig verifyConfig = new VerifyConfig();
    public String liveTypes = "";
    /** The live check in use ("1" silent, "2" action, "3" light). */
    public String liveType = "";
    public String actReflectParam;

    public CameraController cameraController;
    public CameraSession cameraSession;
    public a_2 facing;
    public PreviewFrameLayout previewLayout;
    public int previewWidth;
    public int previewHeight;
    public YTFaceTracker faceTracker;

    public VideoEncoder videoEncoder = new VideoEncoder();
    public ByteArrayOutputStream videoStream = new ByteArrayOutputStream();
    public int videoBitrate;
    public int videoFrameRate;
    public int iFrameInterval;
    public boolean recordVideo;
    public boolean uploadLongVideo;
    public boolean encodeFinished;
    public byte[] encodedVideo;
    public byte[][] frameList;
    public YTActRefData actRefData;
    public ReflectDataSource reflectDataSource = new ReflectDataSource();
    public Object reflectChecker;
    public int curLightState;
    public int liveMode;
    public boolean retryRequested;
    public boolean showBlackTip;

    public Dialogs exitDialog;
    public Dialogs retryDialog;
    public View switchCameraButton;
    public View faceTipsView;
    public View faceCoverView;
    public View tipLayout;
    public TextView tipText;
    public TextView subTipText;
    public TextView tipDesc;
    public TextView tipView;
    public HeadBorderView headBorderView;
    public HeadBorderContainer headBorderContainer;
    public ReflectView reflectView;
    /** How often each tip text has been shown. */
    public HashMap<String, Integer> tipCounts = new HashMap<>();

    public FaceVerifyFragment() {
        faceVerifyStatus.i = this;
    }

    /** Plays a voice prompt (a raw resource) while the fragment is attached. */
    public static void playVoice(FaceVerifyFragment fragment, int rawRes) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(activity, rawRes);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /** Clears the detection state before the camera is switched. */
    public static void resetDetectState(FaceVerifyFragment fragment) {
        fragment.curLightState = 0;
        fragment.tipCounts.clear();
    }

    /** The user leaves the check (top-left back): asks to confirm with the exit dialog. */
    public static void cancelByUser(FaceVerifyFragment fragment, String reason) {
        onUserCancel(fragment, reason);
    }

    /** The user leaves the check: shows the exit dialog, whose buttons ExitDialogCallback handles. */
    public static void onUserCancel(FaceVerifyFragment fragment, String reason) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (fragment.exitDialog == null) {
            Dialogs dialog = new Dialogs(activity);
            dialog.confirmText = activity.getString(android.R.string.ok);
            dialog.cancelText = activity.getString(android.R.string.cancel);
            fragment.exitDialog = dialog;
        }
        fragment.exitDialog.listener = new ExitDialogCallback(fragment, reason);
        fragment.exitDialog.show();
    }

    /** Writes a line of the native checks' log. */
    public static void writeLog(String tag, String message) {
        DebugLog.logDebug(tag, message);
    }

    /** Keeps the reflect data of the action check and moves the check on to the upload. */
    public static void deliverActReflectData(FaceVerifyFragment fragment, YTActRefData data) {
        fragment.actRefData = data;
        fragment.faceVerifyStatus.d();
    }

    /** Ends the check with a local failure (code and message). */
    public static void handleFailure(FaceVerifyFragment fragment, int code, String message) {
        fragment.finishWithError("WBFaceErrorDomainNativeProcess", String.valueOf(code), message, message);
    }

    /** Ends the check with the given error. */
    public void handleInnerError(WbFaceInnerError error) {
        if (error == null) {
            exitPage();
            return;
        }
        finishWithError(error.domain, error.code, error.desc, error.reason);
    }

    /** Hands a failed result to the caller once, then leaves the screen. */
    public void finishWithError(String domain, String code, String desc, String reason) {
        DebugLog.logDebug("b", "finishWithError " + domain + "," + code + "," + desc + "," + reason);
        faceVerifyStatus.c(9);
        if (!verifySdk.resultReturned) {
            verifySdk.notifyResult(getActivity(), code, desc);
            verifySdk.resultReturned = true;
            if (verifySdk.resultListener != null) {
                WbFaceInnerError error = new WbFaceInnerError();
                error.domain = domain;
                error.code = code;
                error.desc = desc;
                error.reason = reason;
                FaceVerifyResult result = new FaceVerifyResult();
                result.success = false;
                result.verifyInfo = verifySdk.getVerifyInfo();
                result.error = error;
                verifySdk.resultListener.onFinish(result);
            }
        }
        exitPage();
    }

    /** Leaves the screen. */
    public void exitPage() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Leaves the check after its result has been handed on. */
    public void exitVerify() {
        faceVerifyStatus.c(9);
        exitPage();
    }

    /** Moves the check to the given step. */
    public void switchStep(int step) {
        faceVerifyStatus.c(step);
    }

    /** Whether the recorded video holds any data. */
    public boolean isValidVideo(byte[] video) {
        return video != null && video.length > 0;
    }

    /** Stops the encoder and keeps the recorded video, or drops it. */
    public void finishEncoding(boolean keep) {
        videoEncoder.b();
        encodedVideo = keep ? videoStream.toByteArray() : null;
    }

    /**
     * Sends the check's data to the face service. No face service is set up, so the upload ends
     * with a network error.
     */
    public void uploadVideo() {
        verifySdk.uploading = true;
        finishWithError("WBFaceErrorDomainCompareNetwork", "-1", "no face verification service", "upload");
        verifySdk.uploading = false;
    }

    /** Starts the check again after a retry. */
    public void restartVerify() {
        tipCounts.clear();
        encodeFinished = false;
        encodedVideo = null;
        videoStream.reset();
        verifySdk.uploading = false;
    }

    /** The colour of a resource in this screen's theme. */
    public int getColorCompat(int colorRes) {
        Context context = getActivity();
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    /** Shows the tips of the current live check. */
    public void updateModeUi() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Shows that the result is being confirmed. */
    public void showConfirming() {
        if (subTipText != null) {
            subTipText.setVisibility(View.GONE);
        }
    }

    /** Shows the reflect view of the light check. */
    public void prepareFaceLight() {
        if (reflectView != null) {
            reflectView.setVisibility(View.VISIBLE);
        }
    }

    /** Sets the live check mode (1 = light). */
    public void setLiveMode(int mode) {
        liveMode = mode;
    }

    /** Sets the state of the light check. */
    public void switchLightState(int state) {
        curLightState = state;
    }

    /** Starts the detection that follows the light check's delay. */
    public void startDelayDetect() {
        DebugLog.logDebug("b", "startDelayDetect");
        faceVerifyStatus.d();
    }

    /** Keeps the facing of the camera in use. */
    public void updateFacing(a_2 facing) {
        this.facing = facing;
    }

    /** Switches the camera controller to the given facing. */
    public void setCameraFacing(a_2 facing) {
        if (cameraController != null) {
            cameraController.facing = facing;
        }
        updateFacing(facing);
    }

    /** Colour of the tip text. */
    public void setTextColor(int color) {
        if (tipText != null) {
            tipText.setTextColor(color);
        }
    }

    /** Colour of the head border. */
    public void setBorderColor(int color) {
        if (headBorderView != null) {
            headBorderView.b(color);
        }
    }

    /** Hands the best frames of the check to FrameListCallback. */
    public static final class VideoVerifierHelper {
        public final FaceVerifyFragment owner;

        public VideoVerifierHelper(FaceVerifyFragment owner) {
            this.owner = owner;
        }
    }

    /** The caller's side of a check: the listener of the result and its settings. */
    public static class VerifySdk {
        public boolean uploading;
        public boolean resultReturned;
        public ResultListener resultListener;
        public SdkConfig config = new SdkConfig();
        public String verifyInfo;

        /** The verify information handed back with the result. */
        public String getVerifyInfo() {
            return verifyInfo;
        }

        /** Logs the result code handed to the caller. */
        public void notifyResult(Activity activity, String code, String message) {
            DebugLog.logDebug("b", "notifyResult code=" + code + ",msg=" + message);
        }
    }

    /** Receives the result of the check. */
    public interface ResultListener {
        void onFinish(FaceVerifyResult result);
    }

    /** The caller's settings. */
    public static class SdkConfig {
        public boolean returnExtraResult;
        public WbUiTips uiTips = new WbUiTips();
    }

    /** Settings of the live checks. */
    public static class LiveConfig {
        public String style = "";
        public boolean autoFinish;
        public String actionList;
    }

    /** The check's data from the face service. */
    public static class VerifyData {
        public UiConfig uiConfig = new UiConfig();
        public boolean finishVerify;
    }

    /** Texts and choices of the screen. */
    public static class UiConfig {
        public boolean skipSilent;
        public WbUiTips texts = new WbUiTips();
    }

    /** Whether a video of the check is recorded. */
    public static class SdkSettings {
        public boolean recordWbVideo;
    }

    /** Whether reflect data is taken from the action check. */
    public static class VerifyConfig {
        public boolean actReflectEnabled;
    }

    /** The reflect data used when the action check gave none. */
    public static class ReflectDataSource {
        public YTActRefData backupData;

        public YTActRefData getBackupData() {
            return backupData;
        }
    }

    /** The ring drawn round the face in the preview. */
    public static class HeadBorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public HeadBorderView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
        }

        /** Sets the ring's colour. */
        public void b(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }

    /** The container of the head ring. */
    public static class HeadBorderContainer extends FrameLayout {
        public HeadBorderView borderView;

        public HeadBorderContainer(Context context) {
            super(context);
            borderView = new HeadBorderView(context);
            addView(borderView);
        }
    }

    /** The screen area lit in colours during the light check. */
    public static class ReflectView extends View {
        public ReflectView(Context context) {
            super(context);
        }

        /** Lights the area in the given colour. */
        public void setReflectColor(int color) {
            setBackgroundColor(color);
        }
    }
}
