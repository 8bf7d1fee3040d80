/*
 * Plays MediaPlayer video as a full-screen OpenGL ES 3 wallpaper. onSurfaceCreated builds the
 * texture, program, buffers and vertex array. attachPlayer then wraps textures[0] in a
 * SurfaceTexture that the player decodes into, so it needs that setup first. Each frame triggers
 * the listener, and onDrawFrame latches it and draws a quad scaled by mvpMatrix, which
 * updateMatrix sets up to crop the video so it fills the screen.
 */
package wallpaper;

import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.view.Surface;

import datamatrix.VerifyHelper;

import com.evmerel.account.R;

import shader.ShaderLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GardeLiaRenderer extends BaseWallpaperRenderer
  implements SurfaceTexture.OnFrameAvailableListener
{
  public float screenHeight = 0.0F;
  public float screenWidth = 0.0F;
  public SurfaceTexture surfaceTexture = null;
  private Surface surface = null;
  public float videoHeight = 0.0F;
  public float videoWidth = 0.0F;

  /**
   * Starts as identity; updateMatrix only ever adds a scale on x or on y.
   */
  public final float[] mvpMatrix = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F };
  public int mvpLocation = 0;
  public int program = 0;

  /**
   * 32 bytes hold 8 floats, two coordinates for each of four corners; the index buffer's 24 bytes
   * hold 6 ints.
   */
  public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
  public final FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
  public final IntBuffer indexBuffer = ByteBuffer.allocateDirect(24).order(ByteOrder.nativeOrder()).asIntBuffer();
  public final int[] vertexArrays = new int[1];
  public final int[] buffers = new int[3];
  public final int[] textures = new int[2];

  public GardeLiaRenderer(ContextWrapper context)
  {
    this.context = context;
    // Clip-space corners in the order bottom-left, top-left, bottom-right, top-right; texture v
    // runs opposite to y, so the bottom-left corner samples (0,1).
    vertexBuffer.put(new float[] { -1.0F, -1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F, 1.0F }).position(0);
    texCoordBuffer.put(new float[] { 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F }).position(0);
    indexBuffer.put(new int[] { 0, 1, 2, 3, 2, 1 }).position(0);
  }

  public final void setScreenSize(int width, int height) {
    if ((this.screenWidth == width) && (this.screenHeight == height)) {
      return;
    }
    this.screenWidth = width;
    this.screenHeight = height;
    VerifyHelper.logDebug("GLES30WallpaperRenderer", String.format(Locale.US, "Set screen size to %fx%f", new Object[] { Float.valueOf(this.screenWidth), Float.valueOf(this.screenHeight) }));
    updateMatrix();
  }

  public final void attachPlayer(MediaPlayer mediaPlayer) {
    // Any earlier Surface and SurfaceTexture are released before the new pair is made, so
    // attaching again replaces the old target.
    if (this.surface != null) {
      this.surface.release();
      this.surface = null;
    }
    if (this.surfaceTexture != null) {
      this.surfaceTexture.release();
      this.surfaceTexture = null;
    }
    this.surfaceTexture = new SurfaceTexture(this.textures[0]);
    // Uses the video size known at this moment, truncated to int; before any setVideoSize it is 0
    // by 0.
    this.surfaceTexture.setDefaultBufferSize((int)this.videoWidth, (int)this.videoHeight);
    this.surfaceTexture.setOnFrameAvailableListener(this);
    this.surface = new Surface(this.surfaceTexture);
    mediaPlayer.setSurface(this.surface);
  }

  public final void setVideoSize(int width, int height) {
    if ((this.videoWidth == width) && (this.videoHeight == height)) {
      return;
    }
    this.videoWidth = width;
    this.videoHeight = height;
    VerifyHelper.logDebug("GLES30WallpaperRenderer", String.format(Locale.US, "Set video size to %fx%f", new Object[] { Float.valueOf(this.videoWidth), Float.valueOf(this.videoHeight) }));
    updateMatrix();
  }

  public final void updateMatrix() {
    // Runs only once all four sizes are known, which also keeps the divisions below away from
    // zero.
    if ((this.videoHeight == 0.0F) || (this.videoWidth == 0.0F) || (this.screenWidth == 0.0F) || (this.screenHeight == 0.0F)) {
      return;
    }
    VerifyHelper.logDebug("GLES30WallpaperRenderer", String.format(Locale.US, "Set screen size to %fx%f and video size to %fx%f", new Object[] { Float.valueOf(this.screenWidth), Float.valueOf(this.screenHeight), Float.valueOf(this.videoWidth), Float.valueOf(this.videoHeight) }));
    // Resets to identity so that scales from earlier calls don't compound.
    for (int i = 0; i < 16; i++) {
      if ((i == 0) || (i == 5) || (i == 10) || (i == 15)) {
        this.mvpMatrix[i] = 1.0F;
      }
      else {
        this.mvpMatrix[i] = 0.0F;
      }
    }
    // Example: a 1920x1080 video (1.78) on a 1080x2340 screen (0.46) takes this branch with x
    // scale about 3.85, so only the middle quarter of the width shows while the height fits
    // exactly.
    if (this.videoWidth / this.videoHeight >= this.screenWidth / this.screenHeight) {
      VerifyHelper.logDebug("GLES30WallpaperRenderer", "X-cropping");
      Matrix.scaleM(this.mvpMatrix, 0, this.videoWidth / this.videoHeight / (this.screenWidth / this.screenHeight), 1.0F, 1.0F);
    } else {
      VerifyHelper.logDebug("GLES30WallpaperRenderer", "Y-cropping");
      // Example: a 1080x1920 video on a square screen gets a y scale of (1920/1080)/1 ≈ 1.78,
      // which cuts off the top and bottom.
      Matrix.scaleM(this.mvpMatrix, 0, 1.0F, this.videoHeight / this.videoWidth / (this.screenHeight / this.screenWidth), 1.0F);
    }
  }

  @Override
  public final void onDrawFrame(GL10 unused) {
    if (this.surfaceTexture == null) {
      VerifyHelper.logInfo("GLES30WallpaperRenderer", "onDrawFrame: mSurfaceTexture = null");
      return;
    }
    // Latches the newest decoded frame into textures[0]; this has to run on the thread that owns
    // the GL context.
    this.surfaceTexture.updateTexImage();

    GLES20.glClear(16384);

    GLES20.glUseProgram(this.program);
    GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
    GLES30.glBindVertexArray(this.vertexArrays[0]);
    // Draws GL_TRIANGLES (4) from 6 unsigned-int (5125) indices, using the element buffer recorded
    // in the vertex array.
    GLES20.glDrawElements(4, 6, 5125, 0);
    GLES30.glBindVertexArray(0);
    GLES20.glUseProgram(0);
  }

  @Override
  public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    if (this.listener != null)
      this.listener.onFrame();
  }

  @Override
  public final void onSurfaceChanged(GL10 unused, int w, int h)
  {
    VerifyHelper.logInfo("GLES30WallpaperRenderer", "onSurfaceChanged: GLES30WallpaperRenderer");
    GLES20.glViewport(0, 0, w, h);
  }

  @Override
  public final void onSurfaceCreated(GL10 unused, EGLConfig eglConfig)
  {
    VerifyHelper.logInfo("GLES30WallpaperRenderer", "onSurfaceCreated: GLES30WallpaperRenderer");
    // Depth test (2929), depth writes, face culling (2884) and blending (3042) are all turned off,
    // since one opaque quad needs none of them.
    GLES20.glDisable(2929);
    GLES20.glDepthMask(false);
    GLES20.glDisable(2884);
    GLES20.glDisable(3042);

    GLES20.glGenTextures(this.textures.length, this.textures, 0);
    // 36197 is GL_TEXTURE_EXTERNAL_OES, the target through which a SurfaceTexture image is
    // sampled.
    GLES20.glBindTexture(36197, this.textures[0]);

    int vertrxShaderId = ShaderLoader.compileShader(this.context, 35633, R.raw.vertex_30);
    int fragmentShaderId = ShaderLoader.compileShader(this.context, 35632, R.raw.fragment_30);

    int program = GLES20.glCreateProgram();
    if (program == 0) {
      throw new RuntimeException("Failed to create program");
    }
    GLES20.glAttachShader(program, vertrxShaderId);
    GLES20.glAttachShader(program, fragmentShaderId);
    GLES20.glLinkProgram(program);

    int[] status = new int[1];
    // 35714 queries GL_LINK_STATUS; on failure the log is read before the program is deleted, and
    // then thrown.
    GLES20.glGetProgramiv(program, 35714, status, 0);
    
    if (status[0] == 0) {
      String info = GLES20.glGetProgramInfoLog(program);
      GLES20.glDeleteProgram(program);
      throw new RuntimeException(info);
    }

    this.program = program;

    this.mvpLocation = GLES20.glGetUniformLocation(program, "mvp");

    GLES20.glGenBuffers(this.buffers.length, this.buffers, 0);
    GLES20.glBindBuffer(34962, this.buffers[0]);
    // 34962 is GL_ARRAY_BUFFER and 35044 is GL_STATIC_DRAW; capacity times 4 turns the element
    // count into bytes, so 8 floats give 32.
    GLES20.glBufferData(34962, this.vertexBuffer.capacity() * 4, this.vertexBuffer, 35044);
    GLES20.glBindBuffer(34962, 0);
   
    GLES20.glBindBuffer(34962, this.buffers[1]);
    GLES20.glBufferData(34962, this.texCoordBuffer.capacity() * 4, this.texCoordBuffer, 35044);
    GLES20.glBindBuffer(34962, 0);

    GLES20.glBindBuffer(34963, this.buffers[2]);
    GLES20.glBufferData(34963, this.indexBuffer.capacity() * 4, this.indexBuffer, 35044);
    GLES20.glBindBuffer(34963, 0);

    GLES30.glGenVertexArrays(this.vertexArrays.length, this.vertexArrays, 0);
    GLES30.glBindVertexArray(this.vertexArrays[0]);

    GLES20.glBindBuffer(34962, this.buffers[0]);
    // Positions feed attribute 0 and texture coordinates feed attribute 1, as two GL_FLOATs (5126)
    // each with an 8-byte stride, so the shader inputs must use those locations.
    GLES20.glEnableVertexAttribArray(0);
    GLES20.glVertexAttribPointer(0, 2, 5126, false, 8, 0);

    GLES20.glBindBuffer(34962, this.buffers[1]);
    GLES20.glEnableVertexAttribArray(1);
    GLES20.glVertexAttribPointer(1, 2, 5126, false, 8, 0);

    // Binding the element buffer while the vertex array is bound records it there, which is why
    // onDrawFrame binds only the vertex array.
    GLES20.glBindBuffer(34963, this.buffers[2]);
    GLES30.glBindVertexArray(0);
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
  }
}
