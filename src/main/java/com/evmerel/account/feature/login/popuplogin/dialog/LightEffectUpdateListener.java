/*
 * Another multi-hook callback that casts its stored target to the class each hook expects.
 * onAction runs the LoginSheetDialog help handler, and onFinish rebuilds a trail-flow border mesh
 * and its shader ratios. onFrame invalidates a flow gradient effect, and onUpdate applies progress
 * to a warp effect or to a stroke rotation by kind. onSizeChanged re-lays out a panel surface
 * effect. A target of the wrong class for the hook that fires throws ClassCastException.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import app.lighteffect.animation.LightAnimation;

import com.torviria.core.utils.IndentShaderUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingNorroTra;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import ambient.node.DiffusionShaderUniforms;
import border.BorderEffect;
import border.BorderMesh;
import graphics.effects.ParticleEmitter;
import logging.AppLog;
import shaders.IndentShaderParams;
import shaders.LengthShaderParams;
import sheet.SheetActionListener;

public final class LightEffectUpdateListener implements SheetActionListener, LightAnimation.FrameListener, BaseLightEffect.OnFinishListener, LightAnimation.UpdateListener, BorderEffect.EffectListener {

    public final int kind;
    public final Object target;

    public LightEffectUpdateListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onAction(VBottomSheetDialog sheetDialog) {
        LoginSheetDialog.onHelpClicked((LoginSheetDialog) this.target);
    }

    @Override
    public void onFinish() {
        TrailFlowOuterGrowEffect trailFlowOuterGrowEffect = (TrailFlowOuterGrowEffect) this.target;
        // Builds the mesh at scale 1.0 with the layer padding; its length becomes duration, the
        // denominator of both ratios below.
        BorderMesh meshData = trailFlowOuterGrowEffect.buildMesh(1.0f, trailFlowOuterGrowEffect.layerPadding);
        trailFlowOuterGrowEffect.duration = meshData.length;
        float[] positions = meshData.vertices;
        // Nodes and shaders change only with vertices present and a positive length, so a
        // zero-length mesh never divides by zero.
        if (positions != null && trailFlowOuterGrowEffect.duration > 0.0f) {
            // Gradient and trail nodes are given the same vertex, texCoord and index arrays.
            BorderEffect.PaintNode gradientStroke = trailFlowOuterGrowEffect.gradientPaintNode;
            gradientStroke.vertices = positions;
            gradientStroke.texCoords = meshData.texCoords;
            gradientStroke.indices = meshData.indices;
            IndentShaderParams indentShaderParams = trailFlowOuterGrowEffect.gradientShader;
            float trailLength = trailFlowOuterGrowEffect.trailLength;
            indentShaderParams.getClass();
            // Ratio is the trail's share of the whole path, e.g. trailLength 200 over length 800
            // gives 0.25.
            IndentShaderUtils.setRatio(indentShaderParams, trailLength / trailFlowOuterGrowEffect.duration);
            BorderEffect.PaintNode gradientStroke2 = trailFlowOuterGrowEffect.trailPaintNode;
            gradientStroke2.vertices = meshData.vertices;
            gradientStroke2.texCoords = meshData.texCoords;
            gradientStroke2.indices = meshData.indices;
            LengthShaderParams lengthShaderParams = trailFlowOuterGrowEffect.trailShader;
            float lengthRatio = trailFlowOuterGrowEffect.trailLength / trailFlowOuterGrowEffect.duration;
            lengthShaderParams.getClass();
            // The trail shader gets the same ratio as the gradient shader.
            DiffusionShaderUniforms.setLength(lengthShaderParams, lengthRatio);
        }
        // Runs even when the mesh was empty, using whatever geometry the nodes already held.
        trailFlowOuterGrowEffect.updateGeometry();
    }

    @Override
    public void onFrame(int elapsed) {
        int[] gradientColors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
        ((FullFlowOuterGrowGradientEffect) this.target).invalidateEffect();
    }

    @Override
    public void onUpdate(float fraction) {
        switch (this.kind) {
            // Kind 3 writes progress straight to the warp effect; every other kind needs a
            // GradientStroke target.
            case 3:
                ((GlobalLightWithWarpingNorroTra) this.target).warpEffect.progress = fraction;
                break;
            default:
                ((BorderEffect.GradientStroke) this.target).rotation = (fraction * 30.0f) + (-30.0f);
                break;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        PanelSurfaceLightEffect panelSurfaceLightEffect = (PanelSurfaceLightEffect) this.target;
        panelSurfaceLightEffect.getClass();
        AppLog.log("PanelSurfaceLightEffect", "[mScanNode setOnSizeChangedListener] w:" + width + ", h:" + height);
        ParticleEmitter particleEmitter = panelSurfaceLightEffect.particleEmitter;
        if (particleEmitter != null) {
            // The emitter spans the full new width in a band 10 high, centered at (width/2, 5);
            // width 1080 centers it at x 540.
            float emitterWidth = width;
            particleEmitter.width = emitterWidth;
            particleEmitter.height = 10.0f;
            particleEmitter.centerX = emitterWidth / 2.0f;
            particleEmitter.centerY = 5.0f;
        }
        // Cached int sizes are truncated from getWidth and getHeight, not taken from the width and
        // height arguments.
        panelSurfaceLightEffect.width = (int) panelSurfaceLightEffect.getWidth();
        panelSurfaceLightEffect.height = (int) panelSurfaceLightEffect.getHeight();
        BorderEffect.GradientStroke scanLine = panelSurfaceLightEffect.scanLine;
        // If a scan line exists, it takes the cached size at zero offset.
        if (scanLine != null) {
            scanLine.width = panelSurfaceLightEffect.width;
            scanLine.height = panelSurfaceLightEffect.height;
            scanLine.offsetX = 0.0f;
            scanLine.offsetY = 0.0f;
        }
        BorderEffect.ScanNodeController scanNodeController = panelSurfaceLightEffect.scanEffect;
        if (scanNodeController != null) {
            // The scan effect moves to the effect's left and top and takes the cached size.
            scanNodeController.setPosition(panelSurfaceLightEffect.getLeft(), panelSurfaceLightEffect.getTop());
            panelSurfaceLightEffect.scanEffect.setSize(panelSurfaceLightEffect.width, panelSurfaceLightEffect.height);
        }
        // Wave parameters are recomputed last, after every size above is set.
        panelSurfaceLightEffect.initWaveParams();
    }
}
