/*
 * Builds the parallax engine from the sensor manager, its accelerometer and magnetic-field sensors
 * and the four layer paths, then sets the view up as an OpenGL ES 2.0 surface drawn by the
 * engine's renderer.
 */
package previewview;

import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import app.sensor.AvatarParallaxEngine;
import app.sensor.EglConfigChooser;
import app.sensor.SensorRegistry;

/**
 * Full-screen preview of a parallax wallpaper: the four layers drawn by the parallax engine,
 * moving with the device's tilt from the start.
 */
public class ParallaxPreviewView extends GLSurfaceView {
    public final AvatarParallaxEngine engine;

    public ParallaxPreviewView(ContextWrapper context, String path1, String path2, String path3, String path4) {
        super(context);
        SensorManager sensorManager = (SensorManager) context.getSystemService(ContextWrapper.SENSOR_SERVICE);
        engine = new AvatarParallaxEngine(context, sensorManager,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                new SensorRegistry(sensorManager, context), path1, path2, path3, path4);
        // GLSurfaceView needs the client version and config chooser set before setRenderer;
        // calling either afterwards throws.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new EglConfigChooser());
        setRenderer(engine.parallaxRenderer);
        // Continuous mode redraws every frame, so tilt changes show without requestRender calls.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        engine.registerSensors();
    }
}
