/*
 * Runs one of five unrelated jobs, chosen by kind, against a payload that each job casts to the
 * type it needs. Kind 0 is the camera start path. It opens a camera through the controller's
 * selector, applies configuration and sets the display rotation. It then tells the callback
 * dispatcher the camera is open, hands preview settings to the surface view, builds a preview
 * processor with any registered frame callbacks, and finally attaches the camera to a display
 * surface. Kinds 1 to 3 handle exit logging, popup dismissal and toolbar layout, and any other
 * kind requests window insets again.
 */
package camera;

import android.hardware.Camera;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.widget.RequestTextHelpers;

import app.pay2.PayManager;
import app.toolbar.ToolbarFrameLayout;
import config.CameraConfigProvider;
import device.BufferedPreviewCallback;
import device.CameraSelector;
import device.CameraV1Device;
import device.OpenedCamera;
import device.V1ConfigOperator;
import device.V1PreviewProcessor;
import display.PreviewDisplay;
import errors.ErrorReporter;
import logging.CameraLogger;
import popupwindow.TorviRiaListPopupWindow;
import preview.PreviewCallback;
import preview.PreviewParameters;
import surface.CameraSurfaceView;
import surface.SurfaceConfigTask;
import ui.grid.GridContainerImpl;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class CameraTask implements Runnable {
    /**
     * Chosen in run: 0, 1, 2 and 3 map to their own jobs, and every other value falls through to
     * setOrientation.
     */
    public final int kind;
    /**
     * Its runtime type must match the job picked by kind, since each job casts it without a check
     * and a mismatch throws ClassCastException.
     */
    public final Object payload;

    public CameraTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    private void payIntro() {
        // Packs the measured width and the root view's height into a two-element array; the other
        // three arguments are passed as null.
        ToolbarFrameLayout self = (ToolbarFrameLayout) payload;
        int hw = self.getMeasuredWidth();
        int hh = self.getRootView().getHeight();
        self.filterBreakPoint(new int[]{hw, hh}, null, null, null);
    }

    private void startOpenCamera() {
        CameraController controller = (CameraController) payload;

        // The started flag makes a repeated start a no-op that only logs. It turns true only after
        // an open succeeds, so another task can retry after a failed attempt.
        if (!controller.started) {
            CameraLogger.debug("WeCamera", "execute start camera task.");

            controller.startTime = System.currentTimeMillis();
            CameraV1Device camera = controller.cameraDevice;
            com.tencent.cloud.huiyansdkface.b.g.h.a_2 facing = controller.facing;
            CameraSelector selector = camera.selector;
            com.tencent.cloud.huiyansdkface.b.g.a_2 cameraConfig = null;

            OpenedCamera switchResult;
            try {
                // A non-null result from open means the selector now holds the camera, its info,
                // facing and id; these are copied into a fresh OpenedCamera stored on the device.
                // A null result is reported with code 11.
                if (selector.open(facing) != null) {
                    OpenedCamera opened = new OpenedCamera();
                    opened.camera = selector.camera;
                    opened.orientation = selector.cameraInfo.orientation;
                    opened.facing = selector.facing;
                    opened.cameraId = selector.cameraId;
                    camera.openedCamera = opened;
                    opened.features = camera.readFeatures();
                    switchResult = camera.openedCamera;
                } else {
                    ErrorReporter.report(com.tencent.cloud.huiyansdkface.b.h.c_2.b(11, "no camera can use", null));
                    switchResult = null;
                }
            } catch (Exception e) {
                ErrorReporter.report(com.tencent.cloud.huiyansdkface.b.h.c_2.b(1, "open camera exception", e));
                switchResult = null;
            }

            if (switchResult != null) {
                controller.cameraInfo = switchResult;
                controller.started = true;

                CameraV1Device configDevice = controller.cameraDevice;
                CameraConfigProvider configProvider = controller.configProvider;
                OpenedCamera configCamera = configDevice.openedCamera;
                V1ConfigOperator configOperator = new V1ConfigOperator();
                configOperator.device = configDevice;
                configOperator.openedCamera = configCamera;
                try {
                    // A config failure is only logged; cameraConfig stays null, is still stored on
                    // the controller, and is what onOpened receives as its third argument.
                    cameraConfig = configOperator.updateConfig(configProvider);
                } catch (Exception e) {
                    CameraLogger.error("V1ConfigOperator", e, "update camera config error:%s", e.getMessage());
                }
                controller.cameraConfig = cameraConfig;

                CameraV1Device displayDevice = controller.cameraDevice;
                // getOrientation gives a rotation index of 0 to 3. The chain below turns 1, 2 and
                // 3 into 90, 180 and 270 degrees and anything else into 0.
                int rotation = ((WindowManager) controller.context.getSystemService("window")).getDefaultDisplay()
                        .getOrientation();
                int screenOrientation;
                if (rotation != 1) {
                    if (rotation != 2) {
                        if (rotation != 3) {
                            screenOrientation = 0;
                        } else {
                            screenOrientation = 270;
                        }
                    } else {
                        screenOrientation = 180;
                    }
                } else {
                    screenOrientation = 90;
                }
                displayDevice.displayOrientation = screenOrientation;
                OpenedCamera displayCamera = displayDevice.openedCamera;
                // Without an opened camera, only the screen rotation is stored and no display
                // orientation is applied.
                if (displayCamera != null) {
                    com.tencent.cloud.huiyansdkface.b.g.h.a_2 cameraFacing = displayCamera.facing;
                    // Example: with b() true, sensor 270 and screen 90, (270 + 90) % 360 is 0, 360
                    // - 0 is 360, and the final % 360 gives 0. With b() false, sensor 90 and
                    // screen 0, 90 - 0 + 360 is 450, giving 90.
                    int cameraOrientation = displayCamera.orientation;
                    // Combine the sensor orientation with the screen rotation; mirrored for the other facing.
                    int result = (cameraFacing.b() ? 360 - (cameraOrientation + screenOrientation) % 360
                            : cameraOrientation - screenOrientation + 360) % 360;
                    CameraLogger.debug("CameraV1Device",
                            RequestTextHelpers.builderOf3(screenOrientation, "camera set display orientation:screenOrientation=",
                            ",camera orientation=").append(displayDevice.openedCamera.orientation)
                            .append(",\ncalc display orientation result:").append(result).toString());
                    displayDevice.openedCamera.camera.setDisplayOrientation(result);
                }

                // Preview parameters are read only after the config has been applied, so they
                // reflect the updated settings.
                controller.previewParameters = controller.cameraDevice.getPreviewParameters();
                // Listeners that react to onOpened, such as CountDownCallback, run here, before
                // the surface and preview wiring below is done.
                controller.callbackDispatcher.onOpened(controller.cameraDevice, switchResult, controller.cameraConfig);

                CameraSurfaceView surfaceView = controller.surfaceView;
                if (surfaceView != null) {
                    com.tencent.cloud.huiyansdkface.b.g.h.c_2 config = controller.previewConfig;
                    PreviewParameters newPreviewSize = controller.cameraDevice.getPreviewParameters();
                    surfaceView.previewConfig = config;
                    surfaceView.previewParameters = newPreviewSize;
                    CameraLogger.debug("CameraSurfaceView", "setPreviewConfig");
                    // The surface view applies the new config later through post, not during this
                    // task.
                    surfaceView.post(new SurfaceConfigTask(surfaceView));
                }

                CameraV1Device previewDevice = controller.cameraDevice;
                Object lock = V1PreviewProcessor.LOCK;
                Camera previewCamera = previewDevice.openedCamera.camera;
                V1PreviewProcessor processor = new V1PreviewProcessor();
                processor.frameInfo = new V1PreviewProcessor.FrameInfo();
                processor.camera = previewCamera;
                PreviewParameters parameters = previewDevice.getPreviewParameters();
                processor.previewParameters = parameters;
                processor.previewSize = parameters.previewSize;
                processor.previewFormat = parameters.previewFormat;
                // Each open gets a fresh processor with an empty callback list, so the
                // controller's callbacks are copied in below.
                processor.callbacks = new ArrayList<>();
                controller.previewProcessor = processor;

                // Frame delivery is set up only when the controller holds preview callbacks. With
                // none, no buffer is queued and previewCallbackStarted is not set here.
                if (controller.previewCallbacks.size() > 0) {
                    for (int index = 0; index < controller.previewCallbacks.size(); index++) {
                        V1PreviewProcessor preview = controller.previewProcessor;
                        PreviewCallback cb = (PreviewCallback) controller.previewCallbacks.get(index);
                        ArrayList callbackList = preview.callbacks;
                        // The processor's list is locked while checking and adding. Null entries
                        // and ones already present are skipped, so a callback listed twice
                        // registers once.
                        synchronized (callbackList) {
                            CameraLogger.debug("V1PreviewProcessor", "register preview callback:" + cb);
                            if (cb != null && !preview.callbacks.contains(cb)) {
                                preview.callbacks.add(cb);
                            }
                        }
                    }
                    V1PreviewProcessor preview = controller.previewProcessor;
                    Camera bufferCamera = preview.camera;
                    CameraLogger.info("V1PreviewProcessor", "add callback buffer");
                    try {
                        // A single buffer sized from the preview size is queued; if that throws,
                        // the error is logged and the buffered callback is still installed.
                        bufferCamera.addCallbackBuffer(preview.createBuffer(preview.previewSize));
                    } catch (Exception e) {
                        CameraLogger.error("V1PreviewProcessor", e,
                                "addCallbackBuffer err:" + Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                    CameraLogger.info("V1PreviewProcessor", "start preview callback.");
                    bufferCamera.setPreviewCallbackWithBuffer(new BufferedPreviewCallback(preview));
                    controller.previewCallbackStarted = true;
                }

                // Attachment uses a preset display first. If there is no surface holder yet, it
                // waits up to one second for the surface latch; otherwise it attaches the existing
                // holder's display right away.
                if (controller.surfaceView != null) {
                    boolean attached = false;
                    PreviewDisplay holder = controller.surfaceView.presetDisplay;

                    if (holder != null) {
                        CameraSurfaceView.attachCameraView(controller, holder);
                        attached = true;
                    } else if (controller.surfaceView.surfaceHolder == null) {
                        // The wait happens only while the latch has not been counted down. A zero
                        // latch with no holder just logs a warning and leaves attached false.
                        if (controller.surfaceView.surfaceLatch.getCount() != 0
                                || controller.surfaceView.surfaceHolder != null) {
                            try {
                                CameraLogger.debug("CameraSurfaceView", "attachCameraView:wait for surface create");
                                // await returns false on timeout, and an interrupt is also treated
                                // as failure, so attachment is skipped in both cases.
                                attached = controller.surfaceView.surfaceLatch.await(1, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                attached = false;
                            }
                        } else {
                            CameraLogger.warn("surfaceHolder==null and countDownLatch==0");
                        }
                        if (attached) {
                            CameraSurfaceView.attachCameraView(controller, controller.surfaceView.display);
                        }
                    } else {
                        attached = true;
                        CameraSurfaceView.attachCameraView(controller, controller.surfaceView.display);
                    }

                    // A failed attachment is only logged; the camera stays open and started stays
                    // true.
                    if (!attached) {
                        CameraLogger.info("WeCamera", "attachCameraView result=false");
                    }
                }
            }
            return;
        }
        CameraLogger.debug("WeCamera", "weCamera has started");
    }

    private void closeHook() {
        PayManager manager = (PayManager) payload;
        com.vivo.unionsdk.utils.UnionLog.i("UnionManager", "HookThread: system exit!");
        // Passes the manager's current state, a zero value and a fixed exit label to handleExit.
        manager.handleExit(manager.state, 0L, "[JVM Exit]");
    }

    private void setOrientation() {
        ((GridContainerImpl) payload).insetsView.requestApplyInsets();
    }

    private void dismiss() {
        ((TorviRiaListPopupWindow) payload).dismissInternal();
    }

    /**
     * Runs the job matching kind on the calling thread; StartCameraCallback submits kind 0 to the
     * controller's executor.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                startOpenCamera();
                break;
            case 1:
                closeHook();
                break;
            case 2:
                dismiss();
                break;
            case 3:
                payIntro();
                break;
            default:
                setOrientation();
                break;
        }
    }
}
