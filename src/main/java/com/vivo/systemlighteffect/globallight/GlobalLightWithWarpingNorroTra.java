/*
 * Draws a full-screen light effect over a mesh-warped copy of a bitmap. The constructor builds a
 * warp node from the bitmap and mesh bytes read from an asset, sizes the node to the screen and
 * registers it. It also compiles a runtime shader from a raw resource. The first draw adds two
 * timed animations. Every draw sets the shader's resolution and start point and paints a rounded
 * rectangle inside a full-canvas layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect;

import ambient.node.BlurShaderUniforms;
import ambient.node.DiffusionShaderUniforms;
import ambient.node.WaveShaderUniforms;

import app.callbacks2.CallbackAdapter;
import app.lighteffect.animation.LightAnimation;

import norrotra.BaseNorroTra;

import device.support.FileUtils;

import util.Pair;

/**
 * 【功能相关：全局屏幕光效】
 */
public class GlobalLightWithWarpingNorroTra extends BaseNorroTra {
    public final int width;
    public final int height;

    public final RuntimeShader runtimeShader;
    public final MeshWarpingEffect.WarpNode warpEffect;

    public boolean initialized = false;
    public Paint paint;
    public RectF bounds;

    /**
     * 构造函数
     *
     * @param context       : Context
     * @param originBitmap  : Bitmap
     * @param screenWidth   : int
     * @param screenHeight  : int
     */
    public GlobalLightWithWarpingNorroTra(Context context, Bitmap originBitmap, int screenWidth, int screenHeight) {
        super(context);

        this.width = screenWidth;
        this.height = screenHeight;

        Paint bitmapPaint = new Paint();
        warpEffect = new MeshWarpingEffect.WarpNode(originBitmap, bitmapPaint, FileUtils.readAssetBytes(new Pair<>(context, "sample/mesh_data_18x40_37_c2_le.bin")));
        // The warp node covers 0,0 to screenWidth,screenHeight, the size passed in by the caller
        // rather than the canvas size.
        warpEffect.left = 0f;
        warpEffect.top = 0f;
        warpEffect.right = screenWidth;
        warpEffect.bottom = screenHeight;

        warpEffect.listener = new CallbackAdapter(4, this);
        addEffectNode(warpEffect);

        paint = new Paint();
        String rawShader = FileUtils.readRawResource(context, R.raw.global_light_with_warping_effect);

        com.torviria.core.utils.Steps6Uniforms.beforeGlobalShaders();
        // The resource text is trimmed before it is compiled, and
        // Steps6Uniforms.beforeGlobalShaders is called right before.
        runtimeShader = BlurShaderUniforms.createShader(rawShader.trim());
        paint.setShader(runtimeShader);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, 31);
        super.draw(canvas);
        if (!initialized) {
            initialized = true;
            {
                // Flag 1 is Paint.ANTI_ALIAS_FLAG; this replaces the constructor's paint, which is
                // why the shader is set again on every draw below.
                this.paint = new Paint(1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.addEffect(new LightAnimation(0, 1660, new LightEffectCallback(3, this)));
                // Both animations have values 1660 apart, and this one is shifted by 134: 134 and
                // 1794 against 0 and 1660.
                this.addEffect(new LightAnimation(134, 1794, new LightEffectUpdateListener(3, this)));
            }
        }
        // Taken once from the canvas size and reused on all later draws.
        if (bounds == null) {
            bounds = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        }

        DiffusionShaderUniforms.setResolution(runtimeShader, width, height);
        WaveShaderUniforms.setStartPoint(runtimeShader);
        paint.setShader(runtimeShader);
        canvas.drawRoundRect(bounds, 100f, 100f, paint);
        canvas.restore();
    }
}
