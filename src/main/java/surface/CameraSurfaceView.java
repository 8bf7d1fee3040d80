package surface;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.CameraController;
import display.PreviewDisplay;
import logging.CameraLogger;
import preview.PreviewParameters;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * The view the face verification camera preview is shown in; it keeps the preview's aspect ratio.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public com.tencent.cloud.huiyansdkface.b.g.h.c_2 previewConfig;
    public PreviewParameters previewParameters;
    /** A display set from outside, used instead of this view's own surface. */
    public PreviewDisplay presetDisplay;
    public SurfaceHolder surfaceHolder;
    public PreviewDisplay display;
    public final CountDownLatch surfaceLatch = new CountDownLatch(1);

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Shows the controller's camera preview on the display and starts the preview; tells the
     * controller's callbacks.
     */
    public static void attachCameraView(CameraController controller, PreviewDisplay display) {
        if (display == null || controller.cameraDevice.openedCamera == null) {
            return;
        }
        Camera camera = controller.cameraDevice.openedCamera.camera;
        try {
            camera.setPreviewDisplay(display.holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            CameraLogger.error("CameraSurfaceView", e, "attachCameraView error:%s", e.getMessage());
            return;
        }
        controller.callbackDispatcher.onAttach(controller.surfaceView, controller.cameraConfig,
                controller.previewParameters, controller.cameraInfo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewParameters == null || previewParameters.previewSize == null) {
            return;
        }
        // The preview is upright on a portrait screen: its long side is the view's height.
        int longSide = Math.max(previewParameters.previewSize.width, previewParameters.previewSize.height);
        int shortSide = Math.min(previewParameters.previewSize.width, previewParameters.previewSize.height);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * longSide / shortSide);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        display = new PreviewDisplay(holder);
        surfaceLatch.countDown();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
