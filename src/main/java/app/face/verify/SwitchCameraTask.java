/*
 * Switches verification to the front camera by first setting the fragment's facing to FRONT. When
 * the fragment has a camera controller, it registers on that controller a callback that logs and
 * reports camera_switch_finished. If the session already holds a controller, it also registers a
 * start callback on that old controller and closes it. With no fragment controller, only the
 * facing changes.
 */
package app.face.verify;

import java.util.ArrayList;

import camera.CameraController;
import camera.CameraSession;
import camera.StartCameraCallback;
import camera.StopCallbackDispatcher;
import app.log.DebugLog;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import dornelor.support.FaceReportManager;

/**
 * Switches the camera session to the front camera.
 */
public final class SwitchCameraTask implements Runnable {

    private final FaceVerifyFragment fragment;

    public SwitchCameraTask(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setCameraFacing(com.tencent.cloud.huiyansdkface.b.g.h.a_2.FRONT);

        CameraSession session =
                fragment.cameraSession;
        CameraController controller =
                fragment.cameraController;

        CameraSession.Action callback =
                new CameraSession.Action() {
                    @Override
                    public void execute() {
                        DebugLog.logInfo(
                                "b",
                                "switchCamera onFinish"
                        );

                        FaceReportManager reportManager =
                                FaceReportManager.getInstance();
                        PwdInputHelper.reportEvent(
                                fragment, reportManager, "camera_switch_finished", null, null);
                    }
                };

        if (controller != null) {

            CameraController previous =
                    session.controller;

            StopCallbackDispatcher stopDispatcher =
                    new StopCallbackDispatcher(
                            session,
                            controller,
                            callback
                    );

            ArrayList closeCallbacks =
                    controller.callbackDispatcher.callbacks;

            // Each list gets the new entry only when no equal entry is already present, so equal
            // entries are not added twice.
            if (!closeCallbacks.contains(
                    stopDispatcher
            )) {
                closeCallbacks.add(
                        stopDispatcher
                );
            }

            if (previous != null) {

                StartCameraCallback startCallback =
                        new StartCameraCallback(
                                session,
                                controller
                        );

                ArrayList openCallbacks =
                        previous.callbackDispatcher.callbacks;

                if (!openCallbacks.contains(
                        startCallback
                )) {
                    openCallbacks.add(
                            startCallback
                    );
                }

                // Both callbacks are registered before close() is called on the old controller, so
                // they are already in the lists if closing dispatches them.
                previous.close();

            }

        } else {
            // Nothing is done with the session on this path.
            session.getClass();
        }
    }
}
