package app.face.verify;

import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;

/**
 * Reflect live check callback that keeps the fragment for view updates.
 */
public final class ReflectCheckCallback implements YTAGReflectLiveCheckInterface.a_2 {

    /**
     * Public so that the tasks this callback creates can reach the fragment's views.
     */
    public final FaceVerifyFragment fragment;

    public ReflectCheckCallback(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }

}
