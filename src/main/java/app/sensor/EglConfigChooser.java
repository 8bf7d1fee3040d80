/*
 * Chooses the surface config for GLSurfaceView. It first asks for 8 bits each of red, green, blue
 * and alpha with ES 2 rendering, then for any ES 2 config, and throws when neither is found.
 */
package app.sensor;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA 8888 config that can run OpenGL ES 2 for the wallpaper surfaces; any ES 2 config
 * when there is none.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 has no constant for this EGL 1.4 bit, so it is defined here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for one config only; count tells how many were written, and EGL sorts the best
        // match first.
        if (egl.eglChooseConfig(display, attributes, configs, 1, count) && count[0] > 0) {
            return configs[0];
        }
        int[] fallback = {EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        if (egl.eglChooseConfig(display, fallback, configs, 1, count) && count[0] > 0) {
            return configs[0];
        }
        throw new IllegalArgumentException("no EGL config for OpenGL ES 2");
    }
}
