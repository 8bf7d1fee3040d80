package camera.params;

import android.hardware.Camera;

/**
 * Sets camera parameters before they are applied to the camera.
 */
public interface ParametersConfigurator {
    /** Writes its settings into the given parameters. */
    void configure(Camera.Parameters parameters);
}
