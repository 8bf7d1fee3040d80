/*
 * Builds a wave scan light from an arc shader drawn through a gradient stroke. The stroke is added
 * as an effect node and is also held by a scan border controller stored in meshHolder. Three
 * content animations (scan, show and hide) go into group 3001, with callback objects bound to this
 * effect. initWaveParams sets the shader's starting uniforms and a fixed five-hump profile scaled
 * by width. applyProgress, clamped at 1, lowers the baseline, weakens the two middle humps and,
 * past 0.8, lowers the gradient factor.
 */
package com.vivo.systemlighteffect.panellight;

import ambient.node.WaveShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.SpeedShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.DiffusionShaderUniforms;
import ambient.node.BallShaderUniforms;
import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import logging.AppLog;

import com.evmerel.account.feature.device.presenter.ActionCallback;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.device.ui.ProxyCallback;
import com.evmerel.account.feature.family.ui.CallbackDispatcher;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ambient.node.PhaseUniform;

import anim.SpringModel;

import app.spring.SpringInterpolator;

import shaders.ArcShader;

import app.lighteffect.animation.LightAnimation;

import border.BorderEffect;

/**
 * 无边界波浪扫描特效
 */
public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "WavesNoBoundScanLightEffect";

    public final float amplitudeScale = 15f;

    public final float bounceScale = 1.2f;

    // 基准线随特效强度下降的缩放因子
    public final float fadeScale = 0.88f;
    public final float fadeThreshold = 0.6f;
    public final ArcShader arcShader; // 波浪弧形Shader
    public final BorderEffect.GradientStroke scanLine;
    public final Paint arcPaint;

    /**
     * Default 0; initWaveParams and applyProgress read them when called.
     */
    public int width;
    public int height;
    /**
     * Rows hold hump x positions, hump heights and hump sigmas. Each initWaveParams call rebuilds
     * them, and applyProgress edits them in place.
     */
    public float[][] waveParams;

    /**
     * 无边界波浪扫描特效构造函数
     *
     * @param context 上下文
     */
    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        float[] scanContentParams = {2000f, 0.05f};
        SpringInterpolator scanContentInterpolator = new SpringInterpolator(scanContentParams[0] / 1000f,
                scanContentParams[1]);
        // The scan content animation runs 2000 ms on a spring with 2.0 s response and 0.05 bounce.
        // Its fourth argument is null, unlike the other two animations.
        LightAnimation scanContentAnimation = new LightAnimation(250,(int) scanContentParams[0],
                scanContentInterpolator,
                new ProxyCallback(0, this),
                null,
                new ActionCallback(5, this)
        );
        AppLog.debug(TAG, "[WavesNoBoundScanLightEffect]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        // 预设降梯度因子
        DiffusionShaderUniforms.setDownGradientFactor(arcShader, 0.4f);
        initWaveParams();
        arcPaint.setShader(arcShader);
        scanLine = new BorderEffect.GradientStroke(arcPaint);
        scanLine.blurEnabled = false;
        // Here the stroke itself is added as the effect node, and the controller is kept in
        // meshHolder.
        addEffectNode(scanLine);
        // 扫描边框
        meshHolder = new BorderEffect.ScanNodeController(4.0f, 1.0f);
        meshHolder.addStroke(scanLine);

        // 设置监听器
        scanLine.listener = new CallbackAdapter(5, this);
        meshHolder.listener = new OneKeyVerifyCallback(this);

        addEffectToGroup(3001, scanContentAnimation);

        // 重新设置扫描动画的时长与回弹参数
        float scanDuration = scanContentParams[0];
        float bounce = scanContentParams[1];
        AppLog.debug(TAG, "[setScanAnimationAlphaParams], duration:" + scanDuration + ", bounce:" + bounce);
        float response = scanDuration / 1000f;
        if (scanContentInterpolator.springModel == null) {
            scanContentInterpolator.springModel = new SpringModel();
        }
        scanContentInterpolator.springModel.configure(response, bounce);
        scanContentInterpolator.initialized = false;
        scanContentInterpolator.lastFraction = 0f;
        scanContentAnimation.duration = (int) scanDuration;
        scanContentAnimation.interpolator = scanContentInterpolator;

        float[] showContentParams = {1200f, 0.1f};
        SpringInterpolator showContentInterpolator = new SpringInterpolator(showContentParams[0] / 1000f,
                showContentParams[1]);
        // Show content runs 1200 ms on a 1.2 s spring with 0.1 bounce. Hide content runs 750 ms
        // linearly, with 250 as its first argument, matching the scan animation's.
        LightAnimation showContentAnimation = new LightAnimation(0, (int) showContentParams[0],
                showContentInterpolator,
                new PopupLoginOneKeyListener(6, this),
                new DispatchingCallback(10, this),
                new ViewCallbackDispatcher(11, this)
        );
        addEffectToGroup(3001, showContentAnimation);
        LightAnimation hideContentAnimation = new LightAnimation(250, 750,
                new LinearInterpolator(),
                new ProxyCallback(4, this),
                new LightEffectCallback(6, this),
                new CallbackDispatcher(6, this)
        );
        addEffectToGroup(3001, hideContentAnimation);
    }

    /**
     * 初始化波浪参数
     */
    public final void initWaveParams() {
        if (arcShader != null) {
            PhaseUniform.set(arcShader, 0f);
            ExpandShaderUniforms.setBaseLevel(arcShader, height * 1.0f);
            BallShaderUniforms.setSize(arcShader, (float) width, (float) height);
            SpeedShaderUniforms.setGradientFactor(arcShader, 1.0f);
        }
        float waveWidth = width;
        float zeroWidth = waveWidth * 0f;
        // 第1行为峰值x坐标，第2行为峰值辉度，第3行为峰值宽度(sigma值)
        waveParams = new float[][]{
                {
                        0.05f * waveWidth,
                        0.3f * waveWidth,
                        0.53f * waveWidth,
                        0.82f * waveWidth,
                        1.0f * waveWidth,
                },
                {
                        52f,
                        -65f,
                        -65f,
                        26f,
                        -13f,
                },
                {
                        0.27f * waveWidth,
                        0.38f * waveWidth,
                        0.23f * waveWidth,
                        zeroWidth,
                        zeroWidth,
                }
        };
    }

    /**
     * 同步特效强度到扫描线效果
     *
     * @param progress 当前特效强度
     */
    public final void applyProgress(float progress) {
        // 超过1时按1处理
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        // 更新波浪基准线：强度越大基准线越低
        if (arcShader != null) {
            // With height 2000, progress 0 gives 2000, 0.5 gives 1120 and 1 gives 240. For
            // progress from 0 to 1, the baseline therefore stays at or above 12% of height.
            float baseLevel = (1.0f - fadeScale * progress) * height;
            ExpandShaderUniforms.setBaseLevel(arcShader, baseLevel);
            // 第二、三个峰值辉度随强度减弱
            float[] humpHeights = waveParams[1];
            // The chained assignment sets the second and third heights to one value, from -65 at
            // progress 0 to -45.5 at 1. The other heights keep their initWaveParams values.
            humpHeights[2] = humpHeights[1] = (1.0f - 0.3f * progress) * -65f;
            WaveShaderUniforms.setHumpX(arcShader, waveParams[0]);
            TextureShaderFactory.setHumpHeight(arcShader, humpHeights);
            FlowShaderUniforms.setHumpSigma(arcShader, waveParams[2]);

            // 强度超过0.8后，渐变因子从1.0线性降到0.4
            float GradientFactor;
            // Above 0.8 the factor falls linearly: 0.9 gives 0.1 * 0.6 / 0.2 + 0.4 = 0.7, and 1.0
            // gives 0.4. At 0.8 both branches give 1.0, so there is no jump.
            if (progress > 0.8f) {
                GradientFactor = (1.0f - progress) * 0.6f / (1.0f - 0.8f) + 0.4f;
            } else {
                GradientFactor = 1.0f;
            }
            SpeedShaderUniforms.setGradientFactor(arcShader, GradientFactor);
        }
    }
}
