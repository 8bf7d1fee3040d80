package app.face.verify;

/**
 * Follows the camera of a face check once it is open; its tasks reach the check's screen.
 */
public final class CameraOpenedCallback {
    public final FaceVerifyFragment fragment;

    public CameraOpenedCallback(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }
}
