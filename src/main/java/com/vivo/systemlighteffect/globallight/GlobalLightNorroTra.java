/*
 * Renders a full-screen light effect by drawing a rounded rectangle through a runtime shader
 * loaded from a raw resource, with the source bitmap as a clamped texture. The constructor reads
 * and compiles the shader and prepares a paint. The first draw builds the per-frame inputs: five
 * palette colors flattened to RGBA floats, a fifteen-entry weight table, a tint color and a long
 * animation. Each draw then pushes the texture, sizes, speed, colors, weights, tint, shift and
 * blend amount into the shader, and draws inside a full-canvas layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.CallbackDispatcher;

import ambient.node.BallShaderUniforms;
import ambient.node.BitmapFilterUniforms;
import ambient.node.BlurShaderUniforms;
import ambient.node.DiffusionShaderUniforms;
import ambient.node.GradientShaderUniforms;
import ambient.node.ShaderEffects;
import ambient.node.SpeedShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.WaveShaderUniforms;

import app.lighteffect.animation.LightAnimation;

import logging.AppLog;

import norrotra.BaseNorroTra;

import device.support.FileUtils;

/**
 * 【功能相关：全局屏幕光效】
 */
public class GlobalLightNorroTra extends BaseNorroTra {
    public final int width;
    public final int height;

    public final Bitmap sourceBitmap;
    public final RuntimeShader runtimeShader;
    public final BitmapShader bitmapShader;
    public boolean initialized = false;
    public RectF bounds;
    public Paint paint;

    /**
     * shift and intensity are read and sent to the shader on every draw, so a change made between
     * frames shows on the next frame.
     */
    public float shift = 0f;
    public float intensity = 0f;
    public float spread = 0f;
    public float[] weights = new float[15];
    /**
     * Five colors of four channels each: color i fills indices i*4 to i*4+3 in red, green, blue,
     * alpha order.
     */
    public final float[] colorBuffer = new float[20];
    public float[] tintColor = new float[4];

    public final float scale = 1.0f;
    public final float alphaScale = 1.0f;
    public final float blendAmount = 1.0f;
    public final int[] palette = new int[]{
            -11575302, -10429441, -11575302, -1086872, -1395858
    };
    /**
     * Fifteen values that replace weights on the first draw and are then passed to the shader as
     * its positions each frame.
     */
    public final float[] weightTable = new float[]{
            0.85f, 0.8f, 0.4f, 0.1f, 0.8f,
            1.0f, 0.6f, 0.0f, 0.9f, 0.9f,
            0.5f, 0.9f, 1.0f, 0.2f, 0.7f
    };
    public final int tintArgb = -8030980;

    /**
     * 构造函数
     *
     * @param context       : Context
     * @param originBitmap  : Bitmap
     * @param screenWidth   : int
     * @param screenHeight  : int
     */
    public GlobalLightNorroTra(Context context, Bitmap originBitmap, int screenWidth, int screenHeight) {
        super(context);

        this.width = screenWidth;
        this.height = screenHeight;

        sourceBitmap = originBitmap;
        // CLAMP on both axes repeats the edge pixels for lookups outside the bitmap instead of
        // tiling it.
        bitmapShader = new BitmapShader(originBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        BitmapFilterUniforms.setFilterMode(bitmapShader);

        String effectWord = FileUtils.readRawResource(context, R.raw.global_light_effect);

        paint = new Paint();
        com.torviria.core.utils.Steps6Uniforms.beforeGlobalShaders();
        // The resource text is trimmed before it is compiled, and
        // Steps6Uniforms.beforeGlobalShaders is called just before compiling.
        runtimeShader = BlurShaderUniforms.createShader(effectWord.trim());
        SecurityWrapHelpers.setPaintHdrBrightness(paint, true, 1.0f);
        paint.setShader(runtimeShader);
        // SRC_ATOP keeps the drawn pixels only where the destination already has content.
        paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    @Override
    public final void draw(Canvas canvas) {
        RuntimeShader shader = runtimeShader;
        // Flag 31 is Canvas.ALL_SAVE_FLAG; this full-canvas layer holds both the superclass
        // drawing and the rounded rect, and the restore at the end of draw closes it.
        canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, 31);
        super.draw(canvas);
        // initialized makes this block run only on the first draw, so the paint, buffers and
        // animation are not rebuilt every frame.
        if (!initialized) {
            initialized = true;

            // The constructor's paint is replaced here by an anti-aliased fill-and-stroke paint;
            // only its style and, later, the shader are set on it.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            int[] palette = this.palette;
            // With fewer than five colors, only a log line is written and colorBuffer keeps its
            // zero defaults. Otherwise each ARGB int is split into channels scaled to 0..1, so a
            // channel of 255 becomes 1.0 and 0 stays 0.0.
            if (palette == null || palette.length < 5) {
                AppLog.log("GlobalLightNorroTra", "colors length is not enough");
            } else {
                for (int i = 0; i < 5; i++) {
                    colorBuffer[i * 4] = Color.red(palette[i]) / 255.0f;
                    colorBuffer[i * 4 + 1] = Color.green(palette[i]) / 255.0f;
                    colorBuffer[i * 4 + 2] = Color.blue(palette[i]) / 255.0f;
                    colorBuffer[i * 4 + 3] = Color.alpha(palette[i]) / 255.0f;
                }
            }
            this.weights = weightTable;
            tintColor = new float[]{Color.red(tintArgb) / 255f, Color.green(tintArgb) / 255f, Color.blue(tintArgb) / 255f, Color.alpha(tintArgb) / 255f};

            // Control points (0,0) and (1,1) make the curve a straight line, so progress follows
            // time linearly.
            PathInterpolator interpolator = new PathInterpolator(0, 0, 1, 1);
            // Added once, with 0 and 6000000 as its timing values and a callback bound to this
            // instance.
            addEffect(new LightAnimation(0, 6000000, interpolator, new CallbackDispatcher(4, this), null));
        }
        // Bounds come from the canvas size on the first draw and are kept afterwards, even if the
        // canvas size changes.
        if (bounds == null) {
            bounds = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        }
        com.torviria.core.utils.Steps8Uniforms.setTexture(shader, bitmapShader);
        // The resolution uses the screen size given to the constructor, while the bitmap-size
        // uniform below uses the source bitmap's own dimensions.
        DiffusionShaderUniforms.setResolution(shader, width, height);
        BallShaderUniforms.setBitmapSizeSrc(shader, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
        WaveShaderUniforms.setStartPoint(shader);
        TextureShaderFactory.setOutAmplitude(shader);
        SpeedShaderUniforms.setSpeed(shader, this.intensity);
        ShaderEffects.setColors(shader, this.colorBuffer);
        GradientShaderUniforms.setPositions(shader, this.weights);
        com.torviria.core.utils.Steps6Uniforms.setTintColor(shader, this.tintColor);
        com.torviria.core.utils.Colors7Uniforms.setShift(shader, this.shift);
        com.torviria.core.utils.Colors9Uniforms.setBlendAmount(shader, this.blendAmount);
        BlurShaderUniforms.setBlurRadiusFactor(shader, this.alphaScale);
        // The shader is set again every frame because the first draw replaced the paint, and the
        // new paint gets the shader only here.
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, 100.0f, 100.0f, paint);
        canvas.restore();
    }
}
