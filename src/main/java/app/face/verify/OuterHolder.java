/*
 * Keeps a single final reference to a FaceVerifyFragment and has no behavior.
 */
package app.face.verify;

public final class OuterHolder {
    public final FaceVerifyFragment fragment;

    public OuterHolder(FaceVerifyFragment faceVerifyFragment) {
        this.fragment = faceVerifyFragment;
    }
}
