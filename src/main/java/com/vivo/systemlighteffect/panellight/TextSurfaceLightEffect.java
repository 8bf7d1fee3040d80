/*
 * Draws the base light effect and a faint white fill into an offscreen layer, then composites that
 * layer with SRC_IN, so both show only where the canvas below already has content.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint maskPaint;
    public final Paint overlayPaint;
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);

        maskPaint =  new Paint();
        overlayPaint = new Paint();
        initShaderEffect();
        overlayPaint.setStyle(Paint.Style.FILL);
        // 0x0FFFFFFF: 白色，透明度约 6%
        overlayPaint.setColor(0x0FFFFFFF);
        // 轮廓宽度
        this.glowWidth = 5f;
        // glowWidth is set on the effect either way; the mesh style gets the same 5.0 only when
        // meshHolder exists.
        if ( meshHolder != null){
            meshHolder.style.setGlowWidth(5.0f);
        }
        setupAnimations();
        // 遮罩层使用 SRC_IN 混合
        maskPaint.setBlendMode(BlendMode.SRC_IN);
    }

    /**
     * The overlay is drawn inside the layer, so at restore it is clipped by the same SRC_IN
     * composite as the effect itself.
     */
    @Override
    public final void draw(Canvas canvas) {
        // 开启一个离屏图层，后续的所有绘制将写入到离屏图层
        canvas.saveLayer(
                0, 0, getWidth(), getHeight(),
                maskPaint
        );
        // 绘制光效
        super.draw(canvas);
        // 整个canvas绘制一层弱底色
        canvas.drawRect(0, 0,  getWidth(), getHeight(), overlayPaint);
        // 合成离屏图层
        canvas.restore();
    }
}
