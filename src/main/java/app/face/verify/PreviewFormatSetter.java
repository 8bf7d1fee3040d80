/*
 * Sets the camera preview format on the given Camera.Parameters and changes nothing else.
 */
package app.face.verify;

import android.hardware.Camera;

import camera.params.ParametersConfigurator;

public final class PreviewFormatSetter implements ParametersConfigurator {

    @Override
    public final void configure(Camera.Parameters parameters) {
        // 17 is ImageFormat.NV21
        parameters.setPreviewFormat(17);
    }
}
