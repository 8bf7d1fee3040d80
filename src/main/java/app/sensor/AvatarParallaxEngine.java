package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

/**
 * Tilts the parallax wallpaper with the device: reads the accelerometer and the magnetometer,
 * turns them into pitch and roll (degreeX, degreeY) and shifts the renderer's layers by them.
 */
public class AvatarParallaxEngine implements SensorEventListener {
    /** The tilt, in degrees, at which the layers reach their full shift. */
    private static final float MAX_DEGREE = 30f;

    public final Context context;
    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public final Sensor magnetometer;
    public final SensorRegistry orientationTracker;
    public final AvatarParallaxRenderer parallaxRenderer;
    public final LegacyOrientationListener orientationListener = new LegacyOrientationListener(this);
    public boolean paused;
    public float degreeX;
    public float degreeY;
    /** Sensor updates since the sensors were last registered. */
    public int sensorUpdateCount;
    /** The last z value of the legacy orientation listener. */
    public float lastZ;

    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;

    public AvatarParallaxEngine(Context context, SensorManager sensorManager, Sensor accelerometer,
            Sensor magnetometer, SensorRegistry orientationTracker, String path1, String path2,
            String path3, String path4) {
        this.context = context;
        this.sensorManager = sensorManager;
        this.accelerometer = accelerometer;
        this.magnetometer = magnetometer;
        this.orientationTracker = orientationTracker;
        // The first image is the back layer and moves least.
        this.parallaxRenderer = new AvatarParallaxRenderer(new String[]{path1, path2, path3, path4},
                new float[]{0.02f, 0.04f, 0.06f, 0.08f});
    }

    /** Starts listening to the sensors. */
    public void registerSensors() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (orientationTracker != null) {
            orientationTracker.enableSensor(1, Sensor.TYPE_ORIENTATION, orientationListener);
        }
    }

    /** Stops listening to the sensors. */
    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
        if (orientationTracker != null) {
            orientationTracker.disableSensor(1, Sensor.TYPE_ORIENTATION, orientationListener);
        }
    }

    /** Forgets the readings so far, so the tilt is read afresh after a resume. */
    public void pause() {
        hasGravity = false;
        hasGeomagnetic = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        sensorUpdateCount++;
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        degreeX = (float) Math.toDegrees(orientation[1]);
        degreeY = (float) Math.toDegrees(orientation[2]);
        parallaxRenderer.setOffset(clamp(degreeY / MAX_DEGREE), clamp(-degreeX / MAX_DEGREE));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    /**
     * The legacy orientation listener registered through SensorRegistry; the registry writes the
     * last z value to its engine.
     */
    public static final class LegacyOrientationListener implements SensorListener {
        public final AvatarParallaxEngine outer;

        public LegacyOrientationListener(AvatarParallaxEngine outer) {
            this.outer = outer;
        }

        @Override
        public void onSensorChanged(int sensor, float[] values) {
        }

        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {
        }
    }
}
