/*
 * Draws each image file as a textured quad with one GLES 2 shader pair. The constructor builds the
 * shared quad. onSurfaceCreated links the program, uploads the textures and records each image's
 * pixel size. onSurfaceChanged records the viewport. onDrawFrame draws every loaded layer with its
 * own scale and shifted offset. The offsets are volatile, so a setOffset call from another thread
 * is seen by the GL thread.
 */
package app.sensor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The avatar wallpapers' renderer: draws image files as full-screen layers, back to front, each
 * scaled to cover the screen and shifted by its own share of the current offset. ready turns true
 * once the layers are loaded.
 */
public class AvatarParallaxRenderer implements GLSurfaceView.Renderer {
    /**
     * Scales the unit quad by uScale and then moves it by uOffset, both in clip space; texture
     * coordinates pass through unchanged.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aTex;\n"
            + "uniform vec2 uScale;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vTex;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPos * uScale + uOffset, 0.0, 1.0);\n"
            + "  vTex = aTex;\n"
            + "}\n";
    /**
     * Samples the texture only; the blend state set in onSurfaceCreated applies the alpha.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTex);\n"
            + "}\n";

    public final String[] paths;
    /** How far each layer moves (in screen halves) at the full offset. */
    public final float[] depths;
    public volatile boolean ready;
    public volatile float offsetX;
    public volatile float offsetY;

    /**
     * Four vertices of interleaved x, y, u, v floats, so 16 bytes per vertex.
     */
    private final FloatBuffer quad;
    private int program;
    private int[] textures;
    /**
     * Width at i*2 and height at i*2+1. A zero means the path was null or the file did not decode,
     * and onDrawFrame skips that layer.
     */
    private int[] sizes;
    private int width;
    private int height;

    public AvatarParallaxRenderer(String[] paths, float[] depths) {
        this.paths = paths;
        this.depths = depths;
        // v runs from 1 at the bottom to 0 at the top, because a bitmap's first row is uploaded at
        // v = 0.
        float[] vertices = {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f
        };
        // GL reads vertex data outside the Java heap, so the buffer is direct and in native order:
        // 16 floats times 4 bytes is 64.
        quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so that GL reads from the first vertex.
        quad.put(vertices).position(0);
    }

    /** Sets the offset the layers are shifted by, each -1..1. */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = buildProgram();
        textures = new int[paths.length];
        sizes = new int[paths.length * 2];
        GLES20.glGenTextures(paths.length, textures, 0);
        for (int i = 0; i < paths.length; i++) {
            Bitmap bitmap = paths[i] == null ? null : BitmapFactory.decodeFile(paths[i]);
            if (bitmap == null) {
                continue;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // GLES 2 leaves a non-power-of-two texture incomplete, and so drawn black, unless it
            // clamps to the edge and has no mipmap filter.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            sizes[i * 2] = bitmap.getWidth();
            sizes[i * 2 + 1] = bitmap.getHeight();
            // GL keeps its own copy after texImage2D, so the bitmap memory can be released at
            // once.
            bitmap.recycle();
        }
        // Alpha blending lets the transparent parts of front layers show the layers behind them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ready = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Skips drawing until a program exists and the size is known; a zero width or height would
        // otherwise divide by zero in the scale below.
        if (program == 0 || width == 0 || height == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        // Float offset 2 (byte 8) inside the same 16-byte stride gives the u, v pair.
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        int scale = GLES20.glGetUniformLocation(program, "uScale");
        int offset = GLES20.glGetUniformLocation(program, "uOffset");
        // Drawn in array order, so index 0 is at the back.
        for (int i = 0; i < paths.length; i++) {
            int imageWidth = sizes[i * 2];
            int imageHeight = sizes[i * 2 + 1];
            if (imageWidth == 0 || imageHeight == 0) {
                continue;
            }
            float depth = depths[i];
            // Cover the screen with the margin the layer moves within, keeping the image's aspect.
            float cover = Math.max((float) width / imageWidth, (float) height / imageHeight);
            // Example: on a 1080x1920 screen a 1000x1000 image with depth 0.02 gets cover =
            // max(1.08, 1.92) = 1.92, scaleX ≈ 1.778 × 1.02 ≈ 1.813 and scaleY = 1 × 1.02 = 1.02.
            // The tight axis then spans ±(1 + depth), and the shift below is at most depth, so an
            // edge of the image never moves onto the screen.
            float scaleX = imageWidth * cover / width * (1f + depth);
            float scaleY = imageHeight * cover / height * (1f + depth);
            GLES20.glUniform2f(scale, scaleX, scaleY);
            GLES20.glUniform2f(offset, offsetX * depth, offsetY * depth);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /**
     * onDrawFrame treats a returned program of 0 as not ready.
     */
    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
