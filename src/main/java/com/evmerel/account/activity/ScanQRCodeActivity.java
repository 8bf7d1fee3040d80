/*
 * Scans QR codes, either from the live camera preview or from an image picked in a gallery app,
 * and then passes the text to a presenter or returns it to the caller. Camera work runs on a
 * background HandlerThread created in onStart. surfaceCreated posts openCameraTask, which opens
 * and configures the camera, starts the scan-line animation on the UI thread and posts decodeTask.
 * Pause, resume and close tasks follow onPause, onResume and onStop on the same handler. Live
 * frames are decoded with ZXing's QRCodeReader; picked images go through MaEngineAPI on API 26 and
 * above, or through MimeUtils below that. Both paths end in onScanSuccess, and the presenter's
 * follow-up screens report back through onActivityResult.
 */
package com.evmerel.account.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.ma.EngineType;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.decode.DecodeResult;
import com.evmerel.account.R;
import com.evmerel.account.animation.ViewAnimatorFactory;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.hardware.CameraManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.contract.IScanQRCodePresenter;
import com.evmerel.account.contract.IScanQRCodeView;
import com.evmerel.account.presenter.ScanQRCodePresenter;
import com.evmerel.account.utils.MimeUtils;
import com.evmerel.account.widget.ScannerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Implements SurfaceHolder.Callback so that surface creation can trigger camera opening, and
 * IScanQRCodeView so that the presenter can drive dialogs and navigation.
 */
public class ScanQRCodeActivity extends BaseWhiteActivity implements SurfaceHolder.Callback, IScanQRCodeView {
    private static final String TAG = "ScanQRCodeActivity";

    private SurfaceView surfaceView;
    /**
     * Fetched again in every onResume and read on the camera thread when openCameraTask opens the
     * camera.
     */
    private SurfaceHolder surfaceHolder;

    private ScannerView scannerView;
    private ImageView scanLineView;
    private AnimatorSet scanAnimator;
    private TextView tipTextView;

    private IScanQRCodePresenter presenter;

    /**
     * Written on the camera thread by openCameraTask and on the UI thread by updateScanLineLayout;
     * both take it from cameraManager.getFramingRect().
     */
    private Rect framingRect;
    private Vibrator vibrator;

    private ImageView lightButton;
    private String fromSource;

    /**
     * A new thread and handler are created in each onStart, because closeCameraTask quits this
     * looper during onStop.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    /**
     * Only the animation's start listener writes this, setting it to false; onAnimationEnd
     * restarts the animation while it is false.
     */
    private boolean animationStopped = false;
    private final CameraManager cameraManager = new CameraManager();

    /**
     * Used only for images picked from the gallery; live preview frames go through ZXing in
     * decodeTask.
     */
    private MaEngineAPI maEngine;
    /**
     * Copied from the surface frame in surfaceCreated and stays 0 until then; decodePicUri passes
     * these values as the bitmap size.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Sends no "from" extra, so fromSource stays null: the default tip is shown and scan results
     * go to the presenter.
     */
    public static void start3(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With "from_invite_member", the screen shows the invite tip and returns the scanned code to
     * the caller instead of calling the presenter.
     */
    public static void startWithFrom(Activity activity, String from, int requestCode) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Inflates the layout and wires the views first, because onAllPermissionGranted2 reaches the
     * presenter that initViews creates.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "onActivityCreate");
        setContentView(R.layout.activity_scan_qrcode);
        initViews();
        // The presenter is only notified here when every permission is already held.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    private void initViews() {
        // Created before the listeners below, since both the button click and the scan callbacks
        // call it.
        presenter = new ScanQRCodePresenter(this);
        // 获取从哪个页面
        try {
            Intent intent = getIntent();
            if (null != intent) {
                fromSource = intent.getStringExtra("from");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        scannerView = findViewById(R.id.scanner_view);
        scanLineView = findViewById(R.id.scanner_line);
        tipTextView = findViewById(R.id.scanner_tip_tv);
        // The comparison is written constant-first, so a null fromSource picks the default tip.
        if ("from_invite_member".equals(fromSource)) {
            tipTextView.setText(R.string.scan_qrcode_tip_invite);
        } else {
            tipTextView.setText(R.string.scan_qrcode_tip);
        }

        lightButton = findViewById(R.id.light_btn);
        // This button's click tells the presenter and then opens the image picker; the picker's
        // result comes back under request code 2.
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAlbumClick();
                openGallery();
            }
        });

        // The init result and the native-library flag are only logged; setup continues whichever
        // way they turn out.
        maEngine = new MaEngineAPI();
        boolean isInitSucc = maEngine.init(this, null);
        VLog.i(TAG, "MaEngineAPI isInitSucc=" + isInitSucc);
        VLog.i(TAG, "mMaEngineAPI.so loaded=" + MaEngineAPI.sEngineSoLoaded);
        maEngine.setSubScanType(EngineType.DEFAULT);
        initMaEngineLog();
    }

    /**
     * The toolbar is restyled only if it exists; the status-bar helpers run either way.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (null != toolbar) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.vd_title_text_color));
            toolbar.I(false, ContextCompat.getColor(this, R.color.white));
            toolbar.setNavigationIcon(R.drawable.ic_close_line_text_size_3);
        }
        StatusBarCompatibilityHelper.applyImmersiveStatusBar(this);
        StatusBarCompatibilityHelper.applyStatusBarTextColor(this);
        StatusBarCompatibilityHelper.fitToolbarToStatusBar(toolbar);
    }

    /**
     * Passes an adapter whose four callbacks forward the engine's messages to VLog, with TAG
     * prefixed to the engine's own tag.
     */
    private void initMaEngineLog() {
        com.alipay.ma.b_2.d(new com.alipay.ma.b_2.a() {
            @Override
            public void d(String s, String s1) {
                VLog.d(TAG + s, "s1=" + s1);
            }

            @Override
            public void e(String s, String s1) {
                VLog.e(TAG + s, "s1=" + s1);
            }

            @Override
            public void w(String s, String s1) {
                VLog.w(TAG + s, "s1=" + s1);
            }

            @Override
            public void e(String s, String s1, Throwable throwable) {
                VLog.e(TAG + s, "s1=" + s1 + "throwable=" + throwable);
            }
        });
    }

    /**
     * Request code 2 routes the picked image to decodePicUri through onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setPackage("com.vivo.gallery");
        startActivityForResult(intent, 2);
    }

    /**
     * Resolves the content Uri to a file path through the DATA column, decodes that file, and
     * either reports success or shows a failure toast. If the cursor has no rows, nothing happens.
     * Exceptions propagate to onActivityResult, which shows the toast.
     */
    private void decodePicUri(Uri uri) {
        VLog.i(TAG, "handlePicCode" + uri);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String strCode = "";
        try {
        if (cursor.moveToFirst()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // On API 26 and above, the image is loaded as a bitmap at the preview size and decoded
            // by MaEngineAPI. A null DecodeResult leaves strCode empty.
            if (Build.VERSION.SDK_INT >= 26) {
                Bitmap bitmap = MimeUtils.loadBitmap(path, previewWidth, previewHeight);
                DecodeResult decodeResult = maEngine.doProcessBitmap(bitmap);
                if (null != decodeResult) {
                    strCode = decodeResult.strCode;
                }
            } else {
                strCode = MimeUtils.parseQRCode(path);
            }
            // An empty string from either decoder counts as a failure, so both branches share one
            // toast.
            if (!TextUtils.isEmpty(strCode)) {
                onScanSuccess(strCode);
            } else {
                VLog.i(TAG, "handlePicCode fail");
                showToast(getString(R.string.scan_failure), 0);
            }
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling any child screen leaves the scanner
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Code 1 is the scan-login confirmation started by toConfirmScanLogin; a positive
                // result closes the scanner too.
                case 1:
                    finish();
                    break;
                // Code 2 is the gallery pick from openGallery.
                case 2:
                    if (null != result) {
                        try {
                            decodePicUri(result.getData());
                        } catch (Exception ex) {
                            VLog.e(TAG, "", ex);
                            VLog.i(TAG, "handle image exception");
                            showToast(getString(R.string.scan_failure), 0);
                        }
                    } else {
                        VLog.i(TAG, "get image fail");
                        showToast(getString(R.string.scan_failure), 0);
                    }
                    break;
                // Codes 3 (code overdue) and 4 (invite commit) close the scanner only when the
                // child sets isCloseScan to true.
                case 3:
                case 4:
                    if (null != result) {
                        boolean isCloseScan = result.getBooleanExtra("isCloseScan", false);
                        if (isCloseScan) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The holder callback is added here and removed in onPause, so exactly one registration is
     * active while the screen is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume");
        surfaceView = findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // cameraHandler exists here because onStart always runs before onResume. Exceptions from
        // resuming before the camera has been opened are logged inside the task.
        cameraHandler.post(resumeCameraTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.d(TAG, "onPause");
        cameraHandler.post(pauseCameraTask);
        surfaceHolder.removeCallback(this);
    }

    /**
     * Runs at background priority so frame decoding stays off the UI thread.
     */
    @Override
    protected void onStart() {
        super.onStart();
        VLog.d(TAG, "onStart");
        cameraThread = new HandlerThread("cameraThread", Process.THREAD_PRIORITY_BACKGROUND);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * closeCameraTask quits the looper, which ends this thread; onStart builds a fresh one the
     * next time the screen starts.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VLog.d(TAG, "onStop");
        cameraHandler.post(closeCameraTask);
    }

    /**
     * Releases the decoding engine and detaches from the presenter; the camera was already closed
     * in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "onDestroy");
        maEngine.destroy();
        presenter.detachView(this);
    }

    /**
     * Size changes are ignored; the preview size is captured once, in surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VLog.d(TAG, "surfaceChanged");

    }

    /**
     * The camera can only be opened once a surface exists, so this callback, rather than onResume,
     * posts openCameraTask.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VLog.d(TAG, "surfaceCreated");
        previewWidth = surfaceHolder.getSurfaceFrame().width();
        previewHeight = surfaceHolder.getSurfaceFrame().height();
        cameraHandler.post(openCameraTask);
    }

    /**
     * Nothing is released here; the camera is released by closeCameraTask from onStop.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VLog.d(TAG, "surfaceDestroyed");
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Pauses scanning while the dialog is up. The OnDismissListener resumes the camera on
     * dismissal and finishes the screen when finishOnDismiss is true. If the activity is
     * finishing, the dialog is never shown and the camera stays paused.
     */
    @Override
    public void showTipDialog(String content, final boolean finishOnDismiss) {
        cameraHandler.post(pauseCameraTask);

        com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(ScanQRCodeActivity.this, R.style.ThemeHwAlertDialog);
        builder.C(R.string.Vigour_1604_AlertDialog_Button_String);
        builder.r(content);
        builder.x(R.string.alert_dialog_known, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        builder.w(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cameraHandler.post(resumeCameraTask);
                if (finishOnDismiss) {
                    finish();
                }
            }
        });
        com.torviria.widget.dialog.h dlg = builder.m();
        // Outside touches cannot dismiss the dialog, so the scanner only resumes through the
        // button or other dismissal paths.
        dlg.setCanceledOnTouchOutside(false);
        try {
            // Failures while showing the dialog are swallowed so that a closing window cannot
            // crash the screen.
            if (!isFinishing()) {
                dlg.show();
            }
        } catch (Exception ingone) {
        }
    }

    @Override
    public void openWebPage(String url) {
        ThirdWebActivity.startThirdWeb(this, url);
    }

    @Override
    public void toConfirmScanLogin(String jsonStr, String from) {
        // Request code 1 lets onActivityResult close the scanner once login is confirmed.
        ConfirmScanLoginActivity.start(this, 1, jsonStr, from);
    }

    @Override
    public void toQRCodeOverdue() {
        // Request code 3 is read back in onActivityResult for its isCloseScan flag.
        QRCodeOverdueActivity.startForResult(this, 3);
    }

    @Override
    public void toInviteMemberCommit(String enableBackResult) {
        // The second argument, 4, is the request code that onActivityResult checks for
        // isCloseScan.
        InviteMemberCommitActivity.startWithScan(this, 4, 4, enableBackResult, true);
    }

    /**
     * Opens the URL with ACTION_VIEW restricted to the given package, so only that app can handle
     * it.
     */
    @Override
    public void openUriWithPackage(String url, String packageName) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * A positive choice retries opening the camera; a negative one closes the scanner.
     */
    @Override
    public void sensorDialogPosBtnClick(boolean sensor) {
        VLog.d(TAG, "sensorDialogPosBtnClick(), open=" + sensor);
        if (sensor) {
            cameraHandler.post(openCameraTask);
        } else {
            finish();
        }
    }

    /**
     * Can be reached from the camera thread (frame decode) or the UI thread (gallery decode). It
     * stops the preview and the decode loop, vibrates for 50 ms and shows a loading dialog before
     * handing off the result.
     */
    private void onScanSuccess(final String result) {
        VLog.i(TAG, "onScanSuccess");
        cameraHandler.post(pauseCameraTask);
        vibrator.vibrate(50);
        showLoadingDialog(null);
        // For the invite flow, the raw code goes back to the caller in the "code_value" extra with
        // RESULT_OK, and the presenter is skipped.
        if ("from_invite_member".equals(fromSource)) {
            Intent intent = new Intent();
            intent.putExtra("code_value", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            presenter.handleScanResult(result);
        }
    }

    /**
     * Runs on the camera thread. Any failure while opening or configuring the camera finishes the
     * activity.
     */
    private final SafeRunnable openCameraTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            try {
                VLog.d(TAG, "openCameraRunnable run");
                final Camera camera = cameraManager.openCamera(surfaceHolder, true);
                cameraManager.configure(ScanQRCodeActivity.this);
                framingRect = cameraManager.getFramingRect();
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        scannerView.setFraming(framingRect);
                        // A paused animator resumes where it stopped; otherwise a new one is
                        // created, as on the first open.
                        if (null != scanAnimator && scanAnimator.isPaused()) {
                            resumeScanAnimation();
                        } else {
                            startScanAnimation();
                        }
                    }
                });

                // Only auto and macro focus modes start the repeating autofocus cycle; other modes
                // skip it.
                String focusMode = camera.getParameters().getFocusMode();
                boolean isAutoFocusSupported = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                        || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
                // 实现快速对焦
                if (isAutoFocusSupported) {
                    cameraHandler.post(new AutoFocusRunnable(camera));
                }
                // Posted after the focus runnable, so the first focus request runs before frame
                // decoding begins.
                cameraHandler.post(decodeTask);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
                finish();
            }
        }
    };

    /**
     * After quitting, the old cameraHandler accepts no more work until onStart replaces it.
     */
    private final SafeRunnable closeCameraTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.d(TAG, "closeCameraRunnable run");
            cameraManager.closeCamera();
            // Quitting this thread's own looper also discards every message still queued on it.
            Looper.myLooper().quit();

            runOnUiThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    pauseScanAnimation();
                }
            });
        }
    };

    /**
     * Removes only decodeTask from the queue. Queued autofocus runnables are not removed here.
     */
    private final SafeRunnable pauseCameraTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.d(TAG, "pauseCameraRunnable run");
            cameraManager.stopPreview();
            cameraHandler.removeCallbacks(decodeTask);

            runOnUiThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    pauseScanAnimation();
                }
            });
        }
    };

    /**
     * Restarts the preview and the decode loop that pauseCameraTask removed, then resumes the scan
     * line on the UI thread.
     */
    private final SafeRunnable resumeCameraTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            try {
                VLog.d(TAG, "resumeCameraRunnable run");
                cameraManager.startPreview();
                cameraHandler.post(decodeTask);
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        resumeScanAnimation();
                    }
                });
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    };

    /**
     * Installs a preview callback that passes each frame to decodeFrame. Whenever a frame fails to
     * decode, the task is posted again so that a later frame is tried.
     */
    private final SafeRunnable decodeTask = new SafeRunnable() {
        private final QRCodeReader reader = new QRCodeReader();
        // Left empty, so the reader decodes with its default settings.
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        @Override
        public void safeRun() {
            cameraManager.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    decodeFrame(data);
                }
            });
        }

        // Builds a luminance source from the frame through cameraManager and binarizes it with
        // HybridBinarizer before decoding. A decode exception means no code was found in this
        // frame.
        private void decodeFrame(byte[] data) {
            LuminanceSource source = cameraManager.buildLuminanceSource(data);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                Result rawResult = reader.decode(bitmap, hints);
                // ZXing's Result.toString returns the decoded text, so String.valueOf yields the
                // code itself.
                onScanSuccess(String.valueOf(rawResult));
            } catch (Exception ignored) {
                // Posting decodeTask again keeps the loop running until a frame decodes or
                // pauseCameraTask removes the task.
                cameraHandler.post(decodeTask);
            } finally {
                // Resets the reader's state after every frame, whether the decode succeeded or
                // not.
                reader.reset();
            }
        }
    };

    /**
     * The factory sizes the animation from framingRect; when it returns null, no scan line is
     * shown.
     */
    public void startScanAnimation() {
        scanAnimator = ViewAnimatorFactory.createScanAnimator(scanLineView, framingRect);
        if (null != scanAnimator) {
            scanAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg) {
                    animationStopped = false;
                    scanLineView.setVisibility(View.VISIBLE);
                    updateScanLineLayout();

                }

                @Override
                public void onAnimationEnd(Animator arg) {
                    // Restarting from onAnimationEnd makes the sweep loop indefinitely.
                    if (null != scanAnimator && !animationStopped) {
                        scanAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg) {

                }

                @Override
                public void onAnimationRepeat(Animator arg) {
                }
            });
            // Hides the scan line while the animation is paused and shows it again on resume.
            scanAnimator.addPauseListener(new Animator.AnimatorPauseListener() {
                @Override
                public void onAnimationPause(Animator animation) {
                    scanLineView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    scanLineView.setVisibility(View.VISIBLE);
                }
            });
            scanAnimator.start();
        }
    }

    /**
     * Fits the line to the framing width and to a quarter of its height. For example, a 600×600
     * rect at left 240, top 400 gives a 600×150 line at left 240, top 400. If no rect is
     * available, the layout is left unchanged.
     */
    private void updateScanLineLayout() {
        framingRect = cameraManager.getFramingRect();
        if (null == framingRect) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanLineView.getLayoutParams();
        layoutParams.width = framingRect.width();
        layoutParams.height = framingRect.height() / 4;
        layoutParams.topMargin = framingRect.top;
        layoutParams.leftMargin = framingRect.left;
        scanLineView.setLayoutParams(layoutParams);
    }

    /**
     * Safe to call before any animator exists or while it is already paused; both cases do
     * nothing.
     */
    public void pauseScanAnimation() {
        if (null != scanAnimator && scanAnimator.isRunning()) {
            scanAnimator.pause();
        }
    }

    /**
     * Acts only on a paused animator, so a stopped or absent animator is left alone.
     */
    public void resumeScanAnimation() {
        if (null != scanAnimator && scanAnimator.isPaused()) {
            scanAnimator.resume();
        }
    }

    /**
     * Asks the camera to focus, and each focus callback reposts this runnable after 2500 ms,
     * whether or not focusing succeeded, producing a repeating focus cycle on the camera thread.
     */
    private final class AutoFocusRunnable extends SafeRunnable {
        private final Camera camera;

        public AutoFocusRunnable(Camera camera) {
            this.camera = camera;
        }

        @Override
        public void safeRun() {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The cycle ends when closeCameraTask quits the camera looper.
                    cameraHandler.postDelayed(AutoFocusRunnable.this, 2500);
                }
            });
        }
    }

}
