/*
 * Draws video frames from a SurfaceTexture as a four-vertex strip. onSurfaceCreated builds the
 * VideoTexture and links the shader program, onSurfaceChanged records the viewport size, and
 * onDrawFrame latches the newest frame and draws it. setCropCoords rebuilds the strip's vertex
 * buffer from the video and target sizes according to mode. The renderer and its VideoTexture
 * share the vertex buffer, the matrices and the frame flag.
 */
package video.gl;

import account.login.helper.MiscUtils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import shader.ShaderLoader;

import videorender.DynamicEffectView;

import com.vivo.ic.VLog;

public final class VideoGiftRenderer implements VideoRenderer {
    public VideoRenderer.SurfaceListener listener;
    public View view;
    public Context context;
    public VideoTexture videoTexture;
    public ProgramLocations locations;
    /**
     * Selects the vertex layout in setCropCoords: values 1 to 10 each pick a case, and any other
     * value passes zero insets.
     */
    public int mode = 0; // 裁剪模式
    public int viewWidth;
    public int viewHeight;

    /**
     * Returns without change while videoTexture is null, so it has effect only after
     * onSurfaceCreated; it replaces the vertex array and buffer that onDrawFrame reads.
     */
    public final void setCropCoords(float videoWidth, float videoHeight, float destWidth, float destHeight) {
        // Rejecting non-positive sizes keeps the ratio divisions below from dividing by zero.
        if (videoWidth <= 0f || videoHeight <= 0f || destWidth <= 0f || destHeight <= 0f) {
            return;
        }
        VideoTexture texture = this.videoTexture;
        if (texture == null) {
            return;
        }
        int mode = this.mode;
        float destRatio = destWidth / destHeight;
        float videoRatio = videoWidth / videoHeight;
        // 视频比目标更宽 / 更高时的边距
        float wideInset;
        float tallInset;
        // Example: a 1920x1080 video into a 1080x1920 target gives videoRatio 1.778 over destRatio
        // 0.5625, so wideInset = (1 - 1080 / 3413.3) / 2 = 0.342 and tallInset stays 0.
        if (videoRatio > destRatio) {
            wideInset = (1.0f - videoHeight / (videoWidth / destRatio)) / 2.0f;
            tallInset = 0.0f;
        } else {
            tallInset = (1.0f - videoWidth / (videoHeight * destRatio)) / 2.0f;
            wideInset = 0.0f;
        }
        float[] coords;
        switch (mode) {
            case 1: {
                float fitX = 0.0f;
                float fitY;
                // For the same sizes, fitX = (1 - 1080 * 0.5625 / 1920) / 2 = 0.342; only one of
                // fitX and fitY is ever nonzero.
                if (videoRatio > destRatio) {
                    fitY = 0.0f;
                    fitX = (1.0f - videoHeight * destRatio / videoWidth) / 2.0f;
                } else {
                    fitY = (1.0f - videoWidth / destRatio / videoHeight) / 2.0f;
                }
                coords = MiscUtils.fitVertices(fitX, fitY, fitX, fitY);
                break;
            }
            case 2:
                // Mode 2 passes each inset in two argument positions, while modes 3 to 6 put the
                // doubled inset in one position and zero in its pair.
                coords = MiscUtils.cropVertices(tallInset, wideInset, tallInset, wideInset);
                break;
            case 3:
                coords = MiscUtils.cropVertices(tallInset, 0.0f, tallInset, wideInset * 2.0f);
                break;
            case 4:
                coords = MiscUtils.cropVertices(tallInset, wideInset * 2.0f, tallInset, 0.0f);
                break;
            case 5:
                coords = MiscUtils.cropVertices(0.0f, wideInset, tallInset * 2.0f, wideInset);
                break;
            case 6:
                coords = MiscUtils.cropVertices(tallInset * 2.0f, wideInset, 0.0f, wideInset);
                break;
            case 7:
                // Modes 7 to 10 put the whole fit gap, the halved value doubled again, into a
                // single fitVertices argument.
                coords = MiscUtils.fitVertices(0.0f, 0.0f, 0.0f, (1.0f - videoWidth / destRatio / videoHeight) / 2.0f * 2.0f);
                break;
            case 8:
                coords = MiscUtils.fitVertices(0.0f, (1.0f - videoWidth / destRatio / videoHeight) / 2.0f * 2.0f, 0.0f, 0.0f);
                break;
            case 9:
                coords = MiscUtils.fitVertices(0.0f, 0.0f, (1.0f - videoHeight * destRatio / videoWidth) / 2.0f * 2.0f, 0.0f);
                break;
            case 10:
                coords = MiscUtils.fitVertices((1.0f - videoHeight * destRatio / videoWidth) / 2.0f * 2.0f, 0.0f, 0.0f, 0.0f);
                break;
            default:
                coords = MiscUtils.cropVertices(0.0f, 0.0f, 0.0f, 0.0f);
                break;
        }
        texture.vertices = coords;
        // Four bytes per float in native order, since GL reads this direct buffer; put advances
        // the position, so it is reset to 0 before use.
        texture.vertexBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) texture.vertexBuffer.put(texture.vertices)).position(0);
        // Refreshes stMatrix from the texture's latest transform.
        texture.surfaceTexture.getTransformMatrix(texture.stMatrix);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 清屏为透明
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The color set here applies to the next glClear call, so every frame after the first
        // clears to transparent black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Nothing is drawn while the texture reports not initialized; glFinish still runs before
        // returning.
        if (this.videoTexture != null && !this.videoTexture.initialized.get()) {
            // 尚未就绪
            GLES20.glFinish();
            return;
        }
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        if (this.videoTexture != null) {
            // The locations built in onSurfaceCreated are copied onto the texture every frame, and
            // the calls below read program and variable ids from there.
            this.videoTexture.locations = this.locations;
            // The flag is cleared atomically so each arrived frame is latched once; updateTexImage
            // needs the GL context that is current here.
            if (this.videoTexture.frameAvailable.compareAndSet(true, false)) {
                SurfaceTexture surfaceTexture = this.videoTexture.surfaceTexture;
                try {
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(this.videoTexture.stMatrix);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);
            GLES20.glUseProgram(this.videoTexture.locations.program);

            GLES20.glActiveTexture(33984);
            // SurfaceTexture output is sampled through the external OES target rather than the
            // ordinary 2D target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.videoTexture.texture);
                
            // 设置顶点属性
            this.videoTexture.vertexBuffer.position(0);
            // Each vertex is five floats, 20 bytes: three position values, then two texture
            // coordinates read from offset 3.
            GLES20.glVertexAttribPointer(this.videoTexture.locations.aPositionLocation, 3, GLES20.GL_FLOAT, false, 20, this.videoTexture.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.videoTexture.locations.aPositionLocation);

            this.videoTexture.vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(this.videoTexture.locations.aTexCoordLocation, 2, GLES20.GL_FLOAT, false, 20, this.videoTexture.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.videoTexture.locations.aTexCoordLocation);
        
            float[] matrix = this.videoTexture.mvpMatrix;
            // The model-view-projection matrix is reset to identity each frame, so vertex
            // positions are used unchanged.
            Matrix.setIdentityM(matrix, 0);
            GLES20.glUniformMatrix4fv(this.videoTexture.locations.uMvpLocation, 1, false, matrix, 0);
            GLES20.glUniformMatrix4fv(this.videoTexture.locations.uStLocation, 1, false, this.videoTexture.stMatrix, 0);
            
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glFinish();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for glViewport in onDrawFrame.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Built here because its constructor creates a GL texture, which needs this thread's
        // current context; it also hands the new Surface to listener.
        this.videoTexture = new VideoTexture((DynamicEffectView) this.view, this.listener);
        // 1 渲染程序
        ProgramLocations locations = new ProgramLocations();
        int vertexShader = ShaderLoader.loadShader(this.context, GLES20.GL_VERTEX_SHADER, "video_vertex.vsh");
        int fragShader = ShaderLoader.loadShader(this.context, GLES20.GL_FRAGMENT_SHADER, "video_frag.fsh");
        
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragShader);
        GLES20.glLinkProgram(program);
        // The location lookups below are chained, so the first missing name is logged and later
        // locations are not queried and keep their default of 0.
        locations.program = program;
        
        // 2 uniform 参数位置, 3 attribute 参数位置
        if ((locations.uMvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix")) == -1) {
            VLog.i("VideoGiftView", "VideoProgram ==> Could not get attrib location for uMVPMatrixLoc");
        } else if ((locations.uStLocation = GLES20.glGetUniformLocation(program, "uSTMatrix")) == -1) {
            VLog.i("VideoGiftView", "VideoProgram ==> Could not get attrib location for uSTMatrix");
        } else if ((locations.aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition")) == -1) {
            VLog.i("VideoGiftView", "VideoProgram ==> Could not get attrib location for aPositionLoc");
        } else if ((locations.aTexCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")) == -1) {
            VLog.i("VideoGiftView", "VideoProgram ==> Could not get attrib location for aTextureCoordLoc");
        }

        // 绑定程序位置
        this.locations = locations;
    }
}
