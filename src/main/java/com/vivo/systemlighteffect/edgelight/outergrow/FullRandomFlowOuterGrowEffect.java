/*
 * Draws an outer-glow edge light from two shader-backed paint nodes: a gradient background and a
 * wave mesh with highlight and diffusion control points. The constructor sets up both shaders and
 * registers only the mesh node with addEffectNode. It then calls initShader and attaches an action
 * callback and two animations in groups 1001 and 1002. Each frame, drawContent paints the
 * background node directly and then lets the superclass draw into an offscreen layer that
 * edgeInset enlarges on every side.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evmerel.account.feature.family.ui.CallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectCallback;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import ambient.node.AnimationShaderUniforms;
import ambient.node.BitmapFilterUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.DiffusionShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.GradientShaderUniforms;
import ambient.node.HumpShaderUniforms;
import ambient.node.ShaderEffects;

import app.callbacks2.CallbackAdapter;
import app.lighteffect.animation.LightAnimation;

import anim.SpringModel;

import shaders.GradientShaderParams;
import shaders.WaveShaderParams;

import border.BorderEffect;

import android.os.Trace;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect{

    public float phase;
    public WaveShaderParams meshShader =null;
    /**
     * Margin added to all four sides of the layer saved in drawContent, so glow drawn up to this
     * far outside the view bounds is not clipped by the layer.
     */
    public final float edgeInset = 200;
    public GradientShaderParams gradientShader = null;
    public BorderEffect.PaintNode meshPaintNode = null;
    public BorderEffect.PaintNode backgroundPaintNode = null;


    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1f, 200);

        float[] waveCtrlPoints = {1.0f, 0.1f, 1.0f, 0.2f};  // waveCP1.x=1, waveCP1.y=0.1, waveCP2.x=1, waveCP2.y=0.2
        float[] diffusionCtrlPoints = {1.0f, 0f, 1.0f, 0.24f};  // diffusionCP1.x=1, diffusionCP1.y=0, diffusionCP2.x=1, diffusionCP2.y=0.24

        new SpringModel().configure(0.3f, 1f);
        new SpringModel().configure(1f, 1f);
        phase = 0f;

        // The new shader is stored in its field inside the call, so this same instance then goes
        // to setPosZero and to the background paint.
        com.torviria.core.utils.Steps7Uniforms.setAlphaOne(gradientShader = new GradientShaderParams(context));
        com.torviria.core.utils.Colors8Uniforms.setPosZero(gradientShader);
        Paint backgroundPaint =new Paint();
        backgroundPaint.setShader(gradientShader);
        // This node is kept in a field but never passed to addEffectNode, because drawContent
        // draws it by hand before the layer.
        backgroundPaintNode = new BorderEffect.PaintNode(backgroundPaint);

        // phase is still 0 at this point, so 0 is the value handed to the mesh shader's alpha
        // setter.
        AnimationShaderUniforms.setAlpha(meshShader = new WaveShaderParams(context), phase);
        FlowShaderUniforms.setFlowWidth(meshShader, 200f);
        HumpShaderUniforms.applyHighlightWaveAmplitudeDefault(meshShader);
        BlurRadiusUniforms.setHlCP1(meshShader, waveCtrlPoints[0], waveCtrlPoints[1]);
        ColorCountUniforms.setHlCP2(meshShader, waveCtrlPoints[2], waveCtrlPoints[3]);
        DiffusionShaderUniforms.enableDiffusion(meshShader);
        GradientShaderUniforms.applyDiffusionHeightDefault(meshShader);
        BitmapFilterUniforms.setDifCP1(meshShader, diffusionCtrlPoints[0], diffusionCtrlPoints[1]);
        ShaderEffects.setDifCP2(meshShader, diffusionCtrlPoints[2], diffusionCtrlPoints[3]);
        Paint rect = new Paint();
        rect.setShader(meshShader);
        meshPaintNode = new BorderEffect.PaintNode(rect);
        addEffectNode(meshPaintNode);

        initShader();

        meshHolder.style.setWidth(40.0F);

        actionCallback = new CallbackDispatcher(3, this);

        // Group 1001 gets an animation built with Integer.MAX_VALUE and group 1002 one built with
        // 500; both callbacks are given this effect.
        LightAnimation t1 =  new LightAnimation(Integer.MAX_VALUE, new CallbackAdapter(2, this));
        LightAnimation t2 =  new LightAnimation(500, new LightEffectCallback(2, this));
        addEffectToGroup(1001, t1);
        addEffectToGroup(1002, t2);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        Trace.beginSection("drawMeshNode");
        // Drawn straight onto the canvas before saveLayer, so the background is not part of the
        // offscreen layer that the superclass content goes into.
        backgroundPaintNode.onDraw(canvas);
        Trace.endSection();
        // For a view at 0,0,1080,2400 the layer runs from -200,-200 to 1280,2600; 31 is
        // Canvas.ALL_SAVE_FLAG, and the restore below must pair with this call.
        canvas.saveLayer(getLeft() - edgeInset, getTop() - edgeInset, getRight() + edgeInset, getBottom() + edgeInset, null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }
}
