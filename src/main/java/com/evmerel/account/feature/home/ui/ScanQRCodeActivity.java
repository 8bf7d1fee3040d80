/*
 * Runs a QR scanner page: camera work is serialized on a background HandlerThread created in
 * onStart, while view and animation changes are posted back to the UI thread. After onResume
 * registers the surface callback, surfaceCreated records the surface size and posts
 * openCameraRunnable, which opens the camera, draws the framing rect, starts the laser animation
 * and queues autofocus and decoding. DecodeRunnable asks for one preview frame at a time and
 * reposts itself until zxing reads a code, which then goes to onScanSuccess. Album pictures take a
 * separate path through onActivityResult and decodePicFromUri. The pause, resume and close
 * runnables stop and restart preview and decoding, and the close step ends the camera thread's
 * looper.
 */
package com.evmerel.account.feature.home.ui;

import androidx.core.content.ContextCompat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.ma.EngineType;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.decode.DecodeResult;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.hardware.CameraManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.widget.ScannerView;
import com.evmerel.account.feature.home.presenter.ScanQRCodePresenter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vivo.ic.VLog;

import app.account.shared.base.activity.BaseCameraActivity;
import app.account.shared.feature.scan.listener.AlbumClickListener;
import app.account.shared.feature.scan.listener.QrCodeClickListener;
import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.store.SecurityUtil;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own SurfaceHolder.Callback. Fields below are shared between the UI thread and the
 * camera thread, and camera calls are made from runnables posted to cameraHandler.
 */
@Route(path = "/feature_home/ScanQRCodeActivity")
public class ScanQRCodeActivity extends BaseCameraActivity implements SurfaceHolder.Callback {

    private static final String TAG = "ScanQRCodeActivity";

    public ScannerView scannerView;
    public ImageView laserLine;
    public ViewGroup albumGroup;
    public TextView scanTips;
    public ViewGroup qrCodeGroup;

    /**
     * Holds the value of the "from" extra read in onBeforeToolbarSetup. The value
     * "from_invite_member" switches the tip text and makes onScanSuccess return the code to the
     * caller instead of passing it to the presenter.
     */
    public String fromSource;

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    /**
     * Opens the scanner without a "from" extra, so fromSource stays null and scans go through the
     * presenter.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Owns the open Camera, its preview size and its framing rect. The runnables below read and
     * clear its camera field on cameraThread.
     */
    public final CameraManager cameraManager = new CameraManager();
    /**
     * Recreated in every onStart because closeCameraRunnable quits its looper in onStop.
     * cameraHandler is null until the first onStart.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;

    /**
     * Built once per open. Close and pause only pause it, so a later open or resume continues the
     * same set rather than building a new one.
     */
    public AnimatorSet scanAnimator;

    public Vibrator mVibrator;

    public boolean scanPaused = false;

    /**
     * Created and initialised in onBeforeToolbarSetup, used only for album pictures on Android O
     * and later, and destroyed in onDestroy.
     */
    public MaEngineAPI mMaEngineAPI;

    public ScanQRCodePresenter presenter;

    /**
     * Copied from cameraManager after each open, then passed to ScannerView and used to size the
     * laser travel.
     */
    public Rect framingRect;
    /**
     * Set only when the focus mode is auto or macro. It is kept so pause can remove it and resume
     * can repost it for the same camera.
     */
    private AutoFocusRunnable autoFocusRunnable;
    /**
     * Surface size taken in surfaceCreated and used as the target size when downsampling album
     * pictures. Both stay 0 until the surface exists, and a zero target turns downsampling off.
     */
    public int previewWidth;
    public int previewHeight;


    /**
     * Posted from surfaceCreated and runs on cameraThread. Any failure while opening or reading
     * parameters is logged and finishes the activity, since no preview can run without a camera.
     */
    public final SafeRunnable openCameraRunnable = new SafeRunnable() {
        @Override
        public void safeRun() {
            try {
                VLog.d(TAG, "openCameraRunnable run");
                Camera camera = cameraManager.openCamera(surfaceHolder);
                cameraManager.adjustDisplayOrientation(ScanQRCodeActivity.this);
                framingRect = cameraManager.framingRect;
                // Views and animators must be touched on the UI thread, so framing and animation
                // are handed over there while the camera thread goes on to queue focusing and
                // decoding.
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        // 设置取景框
                        scannerView.setFraming(framingRect);

                        // After a stop and restart, the old set is still paused by
                        // closeCameraRunnable, so it is resumed instead of being replaced.
                        if (scanAnimator != null && scanAnimator.isPaused()) {
                            scanAnimator.resume();
                        } else {
                            scanAnimator = makeAnimator(laserLine, framingRect);
                            if (scanAnimator != null) {
                                scanAnimator.addListener(new ScanPreviewAnimatorListener(ScanQRCodeActivity.this));
                                scanAnimator.addPauseListener(new ScanPreviewPauseListener(ScanQRCodeActivity.this));
                                scanAnimator.start();
                            }
                        }
                    }
                });

                // Only the auto and macro modes need explicit autoFocus calls. In any other mode,
                // continuous ones included, no focus loop is started.
                Camera.Parameters parameters = camera.getParameters();
                String focusMode = parameters.getFocusMode();
                boolean canFocus = focusMode != null &&
                        (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) ||
                                Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode));
                if (canFocus) {
                    autoFocusRunnable = new AutoFocusRunnable(camera);
                    cameraHandler.post(autoFocusRunnable);
                }
                // Decoding is queued after the autofocus runnable, so the first focus request is
                // made before the first frame is requested.
                cameraHandler.post(decodeRunnable);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
                finish();
            }
        }
    };

    /**
     * Fade the laser line in, move it down the framing rect and fade it out again.
     */
    private static AnimatorSet makeAnimator(ImageView laserLine, Rect framingRect) {
        // Callers check for null before adding listeners or starting the set.
        if (laserLine == null || framingRect == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(laserLine, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(500L);
        // With a single value, the animator starts from the current translationY and ends at three
        // quarters of the frame height. For a 400 px tall frame it moves to 300 px.
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(laserLine, "translationY",
                new float[]{(float) (framingRect.height() * 0.75)});
        moveDown.setDuration(1500L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(laserLine, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(500L);
        // Order is fade-in, then move, then fade-out, so one pass lasts 500 + 1500 + 500 = 2500
        // ms.
        set.play(moveDown).after(fadeIn).before(fadeOut);
        return set;
    }

    /**
     * Posted from onStop. Clearing cameraManager.camera makes later pause and resume steps see no
     * camera. A stop or release error is only logged, and the looper still quits afterwards.
     */
    public final SafeRunnable closeCameraRunnable = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.d(TAG, "closeCameraRunnable run");
            try {
                if (cameraManager.camera != null) {
                    cameraManager.camera.stopPreview();
                    cameraManager.camera.release();
                    cameraManager.camera = null;
                }
            } catch (Exception e) {
                VLog.e("CameraManager", "close error.", e);
            }
            // Quits this thread's own looper, which drops its queued decode, resume and autofocus
            // reposts. Once it quits, later posts to its handler are not run, so onStart must build
            // a new thread and handler.
            Looper.myLooper().quit();
            runOnUiThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    if (scanAnimator != null && scanAnimator.isRunning()) {
                        scanAnimator.pause();
                    }
                }
            });
        }
    };

    /**
     * Posted from onPause, onScanSuccess and showScanFail. Dropping the preview callback keeps a
     * pending one-shot frame from reaching the decoder. With no camera, only the queued work and
     * the animation are stopped.
     */
    public final SafeRunnable pauseCameraRunnable = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.d(TAG, "pauseCameraRunnable run");
            Camera camera = cameraManager.camera;
            if (camera != null) {
                camera.stopPreview();
                cameraManager.camera.setPreviewCallback(null);
            }
            // decodeRunnable and a pending AutoFocusRunnable are removed; resume posts them again.
            cameraHandler.removeCallbacks(decodeRunnable);
            if (autoFocusRunnable != null) {
                cameraHandler.removeCallbacks(autoFocusRunnable);
            }
            runOnUiThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    if (scanAnimator != null && scanAnimator.isRunning()) {
                        scanAnimator.pause();
                    }
                }
            });
        }
    };

    /**
     * Posted from onResume and when a failure dialog is dismissed. If no camera is open yet,
     * decodeRunnable is still queued but finds no camera and requests nothing, so decoding starts
     * when openCameraRunnable posts it again.
     */
    public final SafeRunnable resumeCameraRunnable = new SafeRunnable() {
        @Override
        public void safeRun() {
            try {
                VLog.d(TAG, "resumeCameraRunnable run");
                Camera camera = cameraManager.camera;
                if (camera != null) {
                    camera.startPreview();
                    // The identity check skips a focus runnable bound to an earlier, released
                    // camera. The runnable is removed before posting so the loop is never queued
                    // twice.
                    if (autoFocusRunnable != null && autoFocusRunnable.camera == camera) {
                        cameraHandler.removeCallbacks(autoFocusRunnable);
                        cameraHandler.post(autoFocusRunnable);
                    }
                }
                cameraHandler.post(decodeRunnable);

                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        if (scanAnimator != null && scanAnimator.isPaused()) {
                            scanAnimator.resume();
                        }
                    }
                });
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    };

    /**
     * Holds the camera it was made for, so resumeCameraRunnable can tell whether it still matches
     * cameraManager.camera.
     */
    public final class AutoFocusRunnable extends SafeRunnable {
        public final Camera camera;

        public AutoFocusRunnable(Camera camera) {
            this.camera = camera;
        }

        @Override
        public void safeRun() {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Refocuses every 2500 ms whether or not focus succeeded. The loop ends when
                    // closeCameraRunnable clears the handler queue or a pause removes it.
                    scanActivity().cameraHandler.postDelayed(AutoFocusRunnable.this, 2500L);
                }
            });
        }

        /**
         * Reads the outer activity at callback time, so the repost uses whatever cameraHandler is
         * current then.
         */
        final ScanQRCodeActivity scanActivity() {
            return ScanQRCodeActivity.this;
        }
    }

    /**
     * A single shared instance, so the removeCallbacks in pauseCameraRunnable and every repost
     * refer to the same object.
     */
    public final SafeRunnable decodeRunnable = new DecodeRunnable(this);

    /**
     * Static nested class with an explicit activity reference. The reader and hints are reused for
     * every frame, and since hints stays empty, decoding uses zxing defaults.
     */
    public static class DecodeRunnable extends SafeRunnable {
        public final ScanQRCodeActivity scanActivity;

        public final QRCodeReader reader = new QRCodeReader();
        public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

        public DecodeRunnable(ScanQRCodeActivity scanActivity) {
            this.scanActivity = scanActivity;
        }

        @Override
        public void safeRun() {
            // A new callback is made per request. setOneShotPreviewCallback delivers a single
            // frame and then clears itself, so each further frame needs another post of this
            // runnable.
            PreviewFrameCallback callback = new PreviewFrameCallback(this);
            Camera camera = scanActivity.cameraManager.camera;
            if (camera != null) {
                camera.setOneShotPreviewCallback(callback);
            }
        }

        public static class PreviewFrameCallback implements Camera.PreviewCallback {

            public final DecodeRunnable decodeRunnable;

            public PreviewFrameCallback(DecodeRunnable runnable) {
                this.decodeRunnable = runnable;
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size previewSize = decodeRunnable.scanActivity.cameraManager.previewSize;
                int width = previewSize.width;
                int height = previewSize.height;
                // Uses the whole preview frame, not the framing rect, taking the first
                // width*height bytes of the buffer as the luminance plane, with no horizontal
                // reversal.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    Result result = decodeRunnable.reader.decode(bitmap, decodeRunnable.hints);
                    // String.valueOf on a zxing Result yields its text. On success no repost
                    // happens, so the loop stops until resumeCameraRunnable posts it again.
                    decodeRunnable.scanActivity.onScanSuccess(String.valueOf(result));
                } catch (Exception e) {
                    // 未解析出结果，重新扫描解析，不提示异常信息
                    decodeRunnable.scanActivity.cameraHandler.post(decodeRunnable.scanActivity.decodeRunnable);
                }

            }
        }
    }

    /**
     * Any non-OK result, such as a cancelled picker or confirmation, is ignored and scanning
     * carries on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes 3 and 4 finish the scanner only when the result carries isCloseScan
            // set to true. Otherwise the page stays open.
            case 4:
            case 3:
                if (data != null) {
                    boolean isCloseScan = data.getBooleanExtra("isCloseScan", false);
                    if (isCloseScan) {
                        finish();
                    }
                }
                break;
            // Request code 2 is the picture pick. A missing intent and any exception while
            // decoding both show the same recognition-failed toast.
            case 2:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        decodePicFromUri(uri);
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                        VLog.i(TAG, "handle image exception");
                        showToast(R.string.recognition_failed, Toast.LENGTH_SHORT);
                    }
                } else {
                    VLog.i(TAG, "get image fail");
                    showToast(R.string.recognition_failed, Toast.LENGTH_SHORT);
                }
                break;
            // Request code 1 finishes the scanner on any OK result, with no extras checked.
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the picked Uri through the content resolver, reads the file path from the DATA
     * column and decodes that file. If the query returns no row, nothing happens and no toast is
     * shown. getColumnIndexOrThrow throws when the column is absent, and the caller turns that
     * into a toast. The cursor is closed whenever the query returned one.
     */
    public final void decodePicFromUri(final Uri uri) {
        VLog.i(TAG, "handlePicCode" + uri);
        Cursor cursor = null;
        cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String strCode = "";
                // From Android O, the picture is downsampled towards the preview surface size and
                // read by the engine. Earlier versions decode the full file with zxing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int targetDecodeWidth = previewWidth;
                    int targetDecodeHeight = previewHeight;
                    Bitmap bitmap = getSmallBitmap(picturePath, targetDecodeWidth, targetDecodeHeight);
                    DecodeResult decodeResult = mMaEngineAPI.doProcessBitmap(bitmap);
                    if (decodeResult != null) {
                        strCode = decodeResult.strCode;
                    }
                } else {
                    strCode = scanQRcodeWithPath(picturePath);
                }
                // Both decoders can yield empty text (a null DecodeResult leaves "", zxing errors
                // give null), and either case counts as a failure here.
                if (!TextUtils.isEmpty(strCode)) {
                    onScanSuccess(strCode);
                } else {
                    VLog.i(TAG, "handlePicCode fail");
                    showToast(R.string.recognition_failed, Toast.LENGTH_SHORT);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes the picture downsampled towards the given target size, or returns null if the file is missing.
     */
    private static Bitmap getSmallBitmap(String path, int targetWidth, int targetHeight) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A zero or negative target, as before surfaceCreated, decodes the picture at full size.
        if (targetWidth > 0 && targetHeight > 0) {
            // The first pass reads only outWidth and outHeight, which computeSampleSize needs.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int minSideLength = Math.min(targetWidth, targetHeight);
            int maxNumOfPixels = targetWidth * targetHeight;
            options.inSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
        }
        options.inMutable = true;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (Exception e) {
            VLog.e("BitmapUtil", "", e);
            bitmap = BitmapFactory.decodeFile(file.getPath(), null);
        }
        return bitmap;
    }

    /**
     * Picks a power-of-two or multiple-of-eight sample size for BitmapFactory; -1 for either limit
     * means no limit on that axis. For a 4000x3000 picture with target 1080x1920: minSideLength
     * 1080, maxNumOfPixels 2073600, lowerBound ceil(sqrt(12000000/2073600)) = 3, upperBound
     * min(3, 2) = 2, result 4.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            double side = minSideLength;
            upperBound = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        int initialSize = lowerBound;
        // When the side limit allows fewer steps than the pixel limit needs, the pixel bound wins.
        // For a 1000x800 picture and a 1080x1920 target, lowerBound is ceil(sqrt(800000/2073600))
        // = 1 and upperBound is 0, so the result is 1.
        if (upperBound >= lowerBound) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = upperBound;
            }
        }
        int roundedSize;
        // Sizes up to 8 round up to 1, 2, 4 or 8. For initialSize 3, the loop goes 1, 2, 4 and
        // stops at 4.
        if (initialSize <= 8) {
            // round up to the next power of two
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                VLog.v("BitmapUtil", "computeSampleSize rouindedSize=" + roundedSize);
            }
        } else {
            // Larger sizes round up to a multiple of 8, so 12 becomes (12 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Decodes the full-size picture into ARGB pixels and runs zxing with TRY_HARDER and a UTF-8
     * character set. Any decode error returns null, which decodePicFromUri treats as a failure.
     */
    private static String scanQRcodeWithPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, null);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        QRCodeReader reader = new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            VLog.e("BitmapUtil", "", e);
            return null;
        }
    }

    /**
     * Reached from both the camera path and the album path. Preview and decoding are paused first,
     * so no second frame reports another code while this one is handled.
     */
    public final void onScanSuccess(String result) {
        VLog.i(TAG, "onScanSuccess");
        //扫码成功，停止扫描
        cameraHandler.post(pauseCameraRunnable);

        //震动50毫秒
        mVibrator.vibrate(50);
        showLoading();
        // Invite-member scans hand the raw text back in the code_value extra with RESULT_OK and
        // close the page, so no request is made.
        if ("from_invite_member".equals(fromSource)) {
            //邀请成员扫描
            Intent resultIntent = new Intent();
            resultIntent.putExtra("code_value", result);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            // The presenter sends the scan code and cancels the request if it is still pending
            // 5 seconds later.
            presenter.requestScanCode(result);
        }
    }

    /**
     * Pauses the camera and shows an error dialog. Closing the dialog by any means runs the
     * dismiss listener, which restarts preview and decoding and, when finishOnDismiss is true,
     * ends the activity.
     */
    public void showScanFail(String message, boolean finishOnDismiss) {
        cameraHandler.post(pauseCameraRunnable);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Vigour_VDialog_Alert);
        builder.setTitle(R.string.sim_pwd_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.oauth_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cameraHandler.post(resumeCameraRunnable);
                if (finishOnDismiss) {
                    finish();
                }
            }
        };
        builder.setOnDismissListener(dismissListener);
        AlertDialog dialog = builder.create();
        // Touches outside do not close the dialog, so the camera only resumes after the button or
        // a back press.
        dialog.setCanceledOnTouchOutside(false);
        try {
            // No dialog is shown while finishing. In that case the dismiss listener never runs and
            // the camera stays paused.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // the window may already be gone; nothing to show then
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "onDestroy");
        //扫码引擎析构
        mMaEngineAPI.destroy();
        presenter.initViewIfPresent(this);
    }

    /**
     * The pause is queued on cameraThread rather than done here. Removing the surface callback
     * means surface events are ignored until onResume adds it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        VLog.d(TAG, "onPause");
        cameraHandler.post(pauseCameraRunnable);
        surfaceHolder.removeCallback(this);
    }

    /**
     * The holder is looked up and the callback added on every resume, pairing with the removal in
     * onPause. SURFACE_TYPE_PUSH_BUFFERS is the legacy surface type for camera preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume");
        surfaceView = findViewById(R.id.scan_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraHandler.post(resumeCameraRunnable);

    }

    /**
     * Builds a fresh background thread and handler each time, because the previous looper was quit
     * by closeCameraRunnable. onResume and surfaceCreated post to this handler, so it must exist
     * before them.
     */
    @Override
    public void onStart() {
        super.onStart();
        VLog.d(TAG, "onStart");
        cameraThread = new HandlerThread("cameraThread", Process.THREAD_PRIORITY_BACKGROUND);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

    }

    /**
     * The release runs on cameraThread after any work already queued there, such as the pause from
     * onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        VLog.d(TAG, "onStop");
        cameraHandler.post(closeCameraRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VLog.d(TAG, "surfaceChanged");
    }

    /**
     * Opening the camera waits for the surface because openCamera takes the holder. The frame size
     * is read first so album decoding has a target.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VLog.d(TAG, "surfaceCreated");
        //surfaceview的宽高
        previewWidth = surfaceHolder.getSurfaceFrame().width();
        previewHeight = surfaceHolder.getSurfaceFrame().height();

        cameraHandler.post(openCameraRunnable);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VLog.d(TAG, "surfaceDestroyed");
    }

    /**
     * Runs the one-time setup: layout, presenter, entry source, vibrator, views, click listeners
     * and scan engine.
     */
    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.d(TAG, "onActivityCreate");
        setContentView(R.layout.activity_scan_qrcode);
        presenter = new ScanQRCodePresenter(this);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.fromSource = intent.getStringExtra("from");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        scannerView = findViewById(R.id.scan_view);
        laserLine = findViewById(R.id.laser_line);
        scanTips = findViewById(R.id.scan_tips);
        qrCodeGroup = findViewById(R.id.qr_code_group);

        if ("from_invite_member".equals(fromSource)) {
            scanTips.setText(R.string.scan_down_tips_680);
        } else {
            scanTips.setText(R.string.scan_qr_code_tips);
        }

        albumGroup = findViewById(R.id.album_group);
        albumGroup.setOnClickListener(new AlbumClickListener(this));
        qrCodeGroup.setOnClickListener(new QrCodeClickListener(this));

        //初始化扫码引擎
        mMaEngineAPI = new MaEngineAPI();
        // The init result and the library load state are only logged, and setup continues even
        // when init fails.
        boolean isInitSucc = mMaEngineAPI.init(this, null);
        VLog.i(TAG, "MaEngineAPI isInitSucc=" + isInitSucc);
        VLog.i(TAG, "mMaEngineAPI.so loaded=" + MaEngineAPI.sEngineSoLoaded);
        mMaEngineAPI.setSubScanType(EngineType.DEFAULT);
        // The engine logs through SecurityUtil while its logger is set.
        SecurityUtil.logger = new AccountVerifyDialogFactory();
        if (needsPageReport()) {
            reportPageShow();
        }
    }

    /**
     * Switches the toolbar title, divider and back icon to their light variants, then makes the
     * status bar transparent.
     */
    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        if (toolbar != null) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_title_text_color_light));
            toolbar.p(false, ContextCompat.getColor(this, R.color.color_middle_line_light));
            toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
        }

        //设置沉浸式状态栏，和布局顶部空出一段区域为状态栏预留
        StatusBarCompatibilityHelper.makeStatusBarTransparent(this);
        //通过toolbar的高度偏移量设置为沉浸式状态栏预留顶部区域
        StatusBarCompatibilityHelper.adjustViewForStatusBar(toolbar, true);

    }

    @Override
    public void reportPageShow() {
        super.reportPageShow();
        // The event is sent only while the presenter still holds this page.
        if (presenter.activity != null) {
            ReportHelper.reportTraceEvent(false, ReportConstants.SCAN_CODE_PAGE_SHOW, getCommonParams());
        }
    }

    /**
     * Reports a tap on the album entry.
     */
    public void reportAlbumClick() {
        ReportHelper.reportTraceEvent(false, ReportConstants.SCAN_CODE_PAGE_ALBUM_CLICK, getCommonParams());
    }

    /**
     * Opens the scan-login confirmation for a recognised login code (request code 1).
     */
    public void r0(String loginType, String scanCode, String deviceModel) {
        ConfirmScanLoginActivity.startConfirmScanLogin(this, loginType, scanCode, deviceModel);
    }
}
