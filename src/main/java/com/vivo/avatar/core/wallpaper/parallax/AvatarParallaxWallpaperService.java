/*
 * Runs a live wallpaper whose engine draws, through OpenGL ES 2, a scene built from four image
 * paths kept in preferences and fed by the accelerometer and magnetic-field sensors. The service
 * looks up the sensors once in onCreate and hands them to every engine it creates. Each engine
 * builds its renderer only if the avatar configuration is initialized. Sensor listening then
 * follows the surface and visibility: it is registered when the surface appears or the wallpaper
 * is shown, and unregistered, with rendering paused, when it is hidden or the surface goes away.
 */
package com.vivo.avatar.core.wallpaper.parallax;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import datamatrix.VerifyHelper;

import app.sensor.AvatarParallaxEngine;
import app.sensor.AvatarParallaxRenderer;
import app.sensor.EglConfigChooser;
import app.sensor.SensorRegistry;

import com.vivo.avatar.core.AvatarConfiguration;

import prefs.AvatarPrefs;

public class AvatarParallaxWallpaperService extends ParallaxWallpaperService {
    private static final String TAG = "AvatarParallaxWallpaperService";
    /**
     * The sensor fields are filled in onCreate, before any engine exists; getDefaultSensor returns
     * null on a device lacking that sensor, and the null is passed on unchanged.
     */
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public SensorRegistry orientationTracker;

    @Override
    public final WallpaperEngine createEngine() {
        VerifyHelper.logDebug(TAG, "createGLEngine");
        return new ParallaxEngine();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        VerifyHelper.logDebug(TAG, "onCreate");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // A single tracker per service, shared by every engine this service creates.
        orientationTracker = new SensorRegistry(sensorManager, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VerifyHelper.logDebug(TAG, "onDestroy");
    }

    /**
     * Engine that owns the GL renderer for one wallpaper instance.
     */
    public final class ParallaxEngine extends WallpaperEngine {
        /**
         * Stays null when the configuration was not initialized at setup, so each callback below
         * checks it before use.
         */
        public AvatarParallaxEngine renderer;
        public AvatarParallaxRenderer rendererState;

        @Override
        public final void setupGLSurfaceView() {
            VerifyHelper.logDebug(TAG, "setupGLSurfaceView");
            // If the configuration is not ready, no renderer is created or attached and the
            // wallpaper stays inert for this engine.
            if (AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
                AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                // The four layer paths use the keys numbered 1_1 to 1_4, which tie this service to
                // its own set of stored images.
                String TResImagePath1_1 = prefs.getString("WALLPAPER_PARALLAX1_1_PATH");
                String TResImagePath1_2 = prefs.getString("WALLPAPER_PARALLAX1_2_PATH");
                String TResImagePath1_3 = prefs.getString("WALLPAPER_PARALLAX1_3_PATH");
                String TResImagePath1_4 = prefs.getString("WALLPAPER_PARALLAX1_4_PATH");
                renderer = new AvatarParallaxEngine(AvatarParallaxWallpaperService.this, sensorManager, accelerometer, magnetometer, orientationTracker, TResImagePath1_1, TResImagePath1_2, TResImagePath1_3, TResImagePath1_4);
                // The GL renderer is taken from the wrapper; its ready flag later gates visibility
                // handling.
                rendererState = renderer.parallaxRenderer;
                // GLSurfaceView requires the client version and config chooser to be set before
                // setRenderer, so this order must be kept.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
                glSurfaceView.setRenderer(rendererState);
                // Redraws every frame rather than on request, so pausing on hide is what stops GPU
                // work.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceCreated");
            if (renderer != null) {
                // Sensors start only once a surface exists to show their effect.
                renderer.registerSensors();
            }
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceDestroyed");
            if (renderer != null) {
                renderer.unregisterSensors();
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            VerifyHelper.logDebug(TAG, "onDestroy");
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            VerifyHelper.logDebug(TAG, "onVisibilityChanged " + visible);

            // Visibility events that arrive before the renderer reports ready are ignored, so no
            // pause or resume happens during loading.
            if (rendererState != null && rendererState.ready) {
                if (renderer != null) {
                    if (visible) {
                        // The paused flag makes resume and pause one-shot: a repeated visible or
                        // hidden event does nothing.
                        if (renderer.paused) {
                            VerifyHelper.logDebug("AvatarParallaxEngineWapper", "resume mDegreeX = " + renderer.degreeX + " mDegreeY = " + renderer.degreeY);
                            renderer.paused = false;
                            // The update count is cleared on every resume so counting restarts
                            // from zero after a pause.
                            renderer.sensorUpdateCount = 0;
                            // On resume rendering restarts before sensors are registered; on pause
                            // the steps run in reverse, sensors off before rendering stops.
                            resumeRendering();
                            renderer.registerSensors();
                        }
                    } else {
                        if (!renderer.paused) {
                            VerifyHelper.logDebug("AvatarParallaxEngineWapper", "pause  mDegreeX = " + renderer.degreeX + " mDegreeY = " + renderer.degreeY);
                            // The flag is set first so a second hide event during the pause sees
                            // it and skips.
                            renderer.paused = true;
                            renderer.pause();
                            renderer.unregisterSensors();
                            pauseRendering();
                        }
                    }
                }
            }
        }
    }
}
