/*
 * Owns the external GL texture that receives frames written to its Surface, the SurfaceTexture
 * wrapped around that texture, and the quad's vertex data and matrices. The constructor must run
 * with a GL context current, and it hands the Surface to the listener. onFrameAvailable only sets
 * frameAvailable and asks the view to render, leaving updateTexImage to the renderer's draw call.
 */
package video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import android.opengl.GLES20;

import videorender.DynamicEffectView;

public final class VideoTexture implements SurfaceTexture.OnFrameAvailableListener {
    public final View view;
    public float[] vertices;           // 本地缓存的顶点坐标
    public FloatBuffer vertexBuffer;   // 顶点缓冲
    public final SurfaceTexture surfaceTexture;
    public ProgramLocations locations;
    public int texture = 0;
    public final float[] mvpMatrix = new float[16];
    public final float[] stMatrix = new float[16];
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean frameAvailable = new AtomicBoolean(false);
    
    /**
     * The quad holds four vertices of five floats each, x y z then u v; u runs only from 0.5 to 1,
     * so before the transform matrix is applied the quad samples the right half of the texture
     * width.
     */
    public VideoTexture(DynamicEffectView dynamicEffectView, VideoRenderer.SurfaceListener surfaceListener) {
        // 顶点缓冲
        this.vertices = new float[]{
            -1.0f, -1.0f, 0.0f, // 底部左
             0.5f, 0.0f, 
             1.0f, -1.0f, 0.0f, // 底部右
             1f, 0.0f, 
            -1.0f, 1.0f, 0.0f, //  顶部左
             0.5f, 1f,
             1.0f, 1.0f, 0.0f, //  顶部右
             1f, 1f,
        };

        this.view = (View) dynamicEffectView;

        ByteBuffer bb = ByteBuffer.allocateDirect(this.vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer floatBuffer = bb.asFloatBuffer();
        floatBuffer.put(this.vertices);
        floatBuffer.position(0);

        this.vertexBuffer = floatBuffer;

        // 纹理基本参数
        Matrix.setIdentityM(stMatrix, 0);
        int[] textures = new int[1];
        // These GL calls need the caller's current context; the generated id backs the
        // SurfaceTexture below.
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    
        this.texture = textures[0];

        // 创建 SurfaceTexture
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture);
        this.surfaceTexture = new SurfaceTexture(this.texture);
        // The buffer size follows the view's measured size at construction time.
        this.surfaceTexture.setDefaultBufferSize(dynamicEffectView.getMeasuredWidth(), dynamicEffectView.getMeasuredHeight());
        this.surfaceTexture.setOnFrameAvailableListener(this);

        // 创建 Surface
        final Surface surface = new Surface(this.surfaceTexture);

        // 回调: Surface 已就绪
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable(surface);
        }
        // Clears any frame flag set before this point, so the renderer latches only frames that
        // arrive afterwards.
        this.frameAvailable.compareAndSet(true, false);
    }

    /**
     * May be called off the GL thread, so only the atomic flag is touched here, and the texture
     * update waits for the next draw.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // 收到新帧，但不立即更新纹理（仅在GL线程中调用updateTexImage）
        this.frameAvailable.compareAndSet(false, true);
        // 请求重新渲染
        ((DynamicEffectView)this.view).requestRender();
    }
}
