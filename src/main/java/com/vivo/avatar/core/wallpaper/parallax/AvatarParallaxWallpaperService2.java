/*
 * Same parallax live wallpaper as the first parallax service, but reading its four image paths
 * from the keys numbered 2_1 to 2_4. The service fetches the accelerometer, magnetic-field sensor
 * and a shared tracker in onCreate and passes them to each engine. An engine creates its renderer
 * only when the avatar configuration is initialized. It then attaches that renderer to a
 * continuously drawing GLES 2 surface and ties sensor registration and rendering to surface
 * lifetime and visibility.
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

public class AvatarParallaxWallpaperService2 extends ParallaxWallpaperService {
    private static final String TAG = "AvatarParallaxWallpaperService2";
    /**
     * The sensor fields are set in onCreate before any engine is created; a missing sensor yields
     * null from getDefaultSensor, which is forwarded as is.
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
        // A single tracker for this service, handed to every engine it builds.
        orientationTracker = new SensorRegistry(sensorManager, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VerifyHelper.logDebug(TAG, "onDestroy");
    }

    /**
     * Engine holding the renderer for one instance of this wallpaper.
     */
    public final class ParallaxEngine extends WallpaperEngine {
        /**
         * Left null if setup found the configuration uninitialized; the null checks in the
         * callbacks depend on this.
         */
        public AvatarParallaxEngine renderer;
        public AvatarParallaxRenderer rendererState;

        @Override
        public final void setupGLSurfaceView() {
            VerifyHelper.logDebug(TAG, "setupGLSurfaceView");
            // Without an initialized configuration nothing is attached to the GL view.
            if (AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
                AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                // The key suffixes 2_1 to 2_4 keep this service's layers apart from those of the
                // first parallax service.
                String TResImagePath2_1 = prefs.getString("WALLPAPER_PARALLAX2_1_PATH");
                String TResImagePath2_2 = prefs.getString("WALLPAPER_PARALLAX2_2_PATH");
                String TResImagePath2_3 = prefs.getString("WALLPAPER_PARALLAX2_3_PATH");
                String TResImagePath2_4 = prefs.getString("WALLPAPER_PARALLAX2_4_PATH");
                renderer = new AvatarParallaxEngine(AvatarParallaxWallpaperService2.this, sensorManager, accelerometer, magnetometer, orientationTracker, TResImagePath2_1, TResImagePath2_2, TResImagePath2_3, TResImagePath2_4);
                // This renderer's ready flag decides whether visibility changes take effect.
                rendererState = renderer.parallaxRenderer;
                // Client version and config chooser must precede setRenderer, or GLSurfaceView
                // rejects the call.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
                glSurfaceView.setRenderer(rendererState);
                // Continuous mode draws every frame, so visibility-driven pausing is what halts
                // drawing.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceCreated");
            if (renderer != null) {
                // Listening begins only once the surface exists.
                renderer.registerSensors();
            }
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceDestroyed");
            if (renderer != null) {
                // Sensors stop with the surface so no listener outlives what it drives.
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

            // Visibility changes before the renderer is ready are dropped, so nothing pauses
            // mid-load.
            if (rendererState != null && rendererState.ready) {
                if (renderer != null) {
                    if (visible) {
                        // The paused flag guards against acting twice on repeated visible events.
                        if (renderer.paused) {
                            VerifyHelper.logDebug("AvatarParallaxEngineWapper", "resume mDegreeX = " + renderer.degreeX + " mDegreeY = " + renderer.degreeY);
                            renderer.paused = false;
                            // The counter is cleared on each resume so it restarts from zero.
                            renderer.sensorUpdateCount = 0;
                            // Rendering resumes before sensors return; pausing below reverses this
                            // order.
                            resumeRendering();
                            renderer.registerSensors();
                        }
                    } else {
                        if (!renderer.paused) {
                            VerifyHelper.logDebug("AvatarParallaxEngineWapper", "pause  mDegreeX = " + renderer.degreeX + " mDegreeY = " + renderer.degreeY);
                            // The flag is set before the pause work so a repeated hidden event is
                            // skipped.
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
