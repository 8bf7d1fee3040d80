/*
 * Switches between the front and back camera on a tap. The button is disabled first and re-enabled
 * only by the onSwitched listener that the new start callback receives, so taps are ignored until
 * the switch reports back. The new facing is stored on the controller, a start callback is
 * registered on the current controller, and a stop callback is registered on the session's old
 * controller. The stop callback's action calls onBegin on the new controller's dispatcher, and the
 * old controller is then closed.
 */
package app.face.verify;

import android.view.View;

import com.tencent.cloud.huiyansdkface.b.g.h.a_2;

import java.util.ArrayList;

import camera.CameraController;
import camera.CameraSession;
import camera.StartCameraCallback;
import camera.StopCallbackDispatcher;

public final class SwitchCameraClickListener implements View.OnClickListener {
    public final FaceVerifyFragment owner;

    public SwitchCameraClickListener(FaceVerifyFragment faceVerifyFragment) {
        this.owner = faceVerifyFragment;
    }

    @Override
    public final void onClick(View view) {
        FaceVerifyFragment faceVerifyFragment = this.owner;
        faceVerifyFragment.switchCameraButton.setEnabled(false);
        FaceVerifyFragment.resetDetectState(faceVerifyFragment);
        faceVerifyFragment.faceStatus.setCurrentStep(2);
        CameraController controller = faceVerifyFragment.cameraController;
        a_2 facing;
        // When facing.b() returns true the camera goes to BACK, otherwise to FRONT; the value is
        // written to the controller before updateFacing, so both hold the same facing.
        if (controller.facing.b()) {
            facing = a_2.BACK;
        } else {
            facing = a_2.FRONT;
        }
        controller.facing = facing;
        faceVerifyFragment.updateFacing(facing);
        CameraController cameraController = faceVerifyFragment.cameraController;
        // With a null cameraSession nothing is registered, so onSwitched is never reached from
        // here and the button stays disabled.
        CameraSession newSession = faceVerifyFragment.cameraSession;
        CameraController.OnSwitchListener listener = new CameraController.OnSwitchListener() {
            @Override
            public void onSwitched() {
                SwitchCameraClickListener.this.owner.switchCameraButton.setEnabled(true);
            }
        };
        // the new session starts once the running one has been stopped
        if (newSession != null) {
            CameraController oldController = newSession.controller;
            StartCameraCallback startCallback = new StartCameraCallback(newSession, cameraController, listener);
            ArrayList startCallbacks = cameraController.callbackDispatcher.callbacks;
            // contains uses equals, so a duplicate is skipped only when StartCameraCallback's
            // equals treats the two as the same.
            if (!startCallbacks.contains(startCallback)) {
                startCallbacks.add(startCallback);
            }
            // Without an old controller the start callback is only registered, and nothing in this
            // method triggers it.
            if (oldController != null) {
                final CameraController started = cameraController;
                StopCallbackDispatcher stopCallback = new StopCallbackDispatcher(newSession, oldController,
                        new CameraSession.Action() {
                            @Override
                            public void execute() {
                                started.callbackDispatcher.onBegin();
                            }
                        });
                ArrayList stopCallbacks = oldController.callbackDispatcher.callbacks;
                if (!stopCallbacks.contains(stopCallback)) {
                    stopCallbacks.add(stopCallback);
                }
                // close() is called only after the stop callback is in the old controller's list.
                oldController.close();
            }
        }
    }
}
