package camera;

import android.content.Context;

import config.CameraConfigProvider;
import device.CameraV1Device;
import device.OpenedCamera;
import device.V1PreviewProcessor;
import preview.PreviewParameters;
import surface.CameraSurfaceView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The face verification camera: the device, what it opened, the preview view and the callbacks
 * told of its lifecycle. Opening runs as CameraTask kind 0 on the shared executor.
 */
public class CameraController {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context context;
    public boolean started;
    public long startTime;
    public final CameraV1Device cameraDevice = new CameraV1Device();
    public com.tencent.cloud.huiyansdkface.b.g.h.a_2 facing = com.tencent.cloud.huiyansdkface.b.g.h.a_2.FRONT;
    public OpenedCamera cameraInfo;
    public CameraConfigProvider configProvider = new CameraConfigProvider();
    public com.tencent.cloud.huiyansdkface.b.g.a_2 cameraConfig;
    public PreviewParameters previewParameters;
    public final CallbackDispatcher callbackDispatcher = new CallbackDispatcher();
    public CameraSurfaceView surfaceView;
    public com.tencent.cloud.huiyansdkface.b.g.h.c_2 previewConfig;
    public V1PreviewProcessor previewProcessor;
    public final ArrayList previewCallbacks = new ArrayList();
    public boolean previewCallbackStarted;
    public final CountDownLatch openLatch = new CountDownLatch(1);

    public CameraController(Context context, CameraSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
        callbackDispatcher.callbacks.add(new CountDownCallback(this));
    }

    /** Stops telling the callback of camera events. */
    public void removeCallback(CameraCallback callback) {
        callbackDispatcher.callbacks.remove(callback);
    }

    /**
     * Stops the preview and releases the opened camera, then tells the callbacks it is closed. A
     * controller that has not opened a camera only tells the callbacks.
     */
    public void close() {
        OpenedCamera opened = cameraDevice.openedCamera;
        if (opened != null && opened.camera != null) {
            opened.camera.setPreviewCallbackWithBuffer(null);
            opened.camera.stopPreview();
            opened.camera.release();
        }
        cameraDevice.openedCamera = null;
        started = false;
        previewCallbackStarted = false;
        callbackDispatcher.onClosed(cameraDevice);
    }

    /**
     * Told when a camera switch has finished.
     */
    public interface OnSwitchListener {
        void onSwitched();
    }
}
