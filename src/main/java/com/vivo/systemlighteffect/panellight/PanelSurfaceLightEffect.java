/*
 * Builds a panel light effect from two drawn parts and the four animations it creates. A particle
 * emitter, painted with a gradient shader, emits up to 150 particles whose colors run from opaque
 * white to white at 0.2 alpha, while a 2300 ms scan animation runs in group 10000. That
 * animation's end listener sets scanRunning false and empties the emitter's lists and buffers. An
 * arc shader, drawn through a gradient stroke inside a scan border controller, shows a wave shaped
 * by waveParams; initWaveParams builds it once a size is known, and applyProgress then edits it in
 * place. Scan, show and hide content animations, built from spring or linear interpolators and
 * callback objects bound to this effect, go into group 3001.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.SecurityWrapHelpers;
import androidx.recyclerview.widget.TextBuildersStartListener;

import logging.AppLog;

import app.ui.listeners.MultiEventDispatcher;

import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdLoginResultHandler;
import com.evmerel.account.feature.login.popuplogin.methods.sms.RegionResultCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.SmsCodeDispatchCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.TokenResultCallback;
import com.torviria.core.utils.Colors7Uniforms;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ambient.node.AnimationCallback;
import ambient.node.PhaseUniform;

import app.spring.SpringInterpolator;

import shaders.ArcShader;
import shaders.GradientShader;

import app.lighteffect.animation.LightAnimation;

import border.BorderEffect;
import graphics.effects.ParticleEmitter;

/**
 * 面板特效
 */
public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "PanelSurfaceLightEffect";

    public final ArcShader arcShader;
    public final BorderEffect.GradientStroke scanLine;
    public final BorderEffect.ScanNodeController scanEffect;
    public final Paint arcPaint;
    public final ParticleEmitter particleEmitter;
    public final Paint particlePaint;

    /**
     * Both start at 0. initWaveParams and applyProgress read them when called, so the shader size,
     * baseline and hump positions follow whatever values they hold at that moment.
     */
    public int width;
    public int height;
    public final float arcRadius = 50f;
    public boolean scanInitialized;
    /**
     * Three rows of five values each: hump x positions, hump heights and hump widths (sigma).
     * applyProgress passes them to the arc shader row by row.
     */
    public float[][] waveParams;
    /**
     * Cleared by the scan animation's end listener.
     */
    public boolean scanRunning = false;
    public final int particleCount = 150; // 粒子总数
    public final float minAlpha = 0.4f;
    public final float midAlpha = 0.3f;
    public final float maxAlpha = 0.7f;
    /** Down-gradient factor of the arc shader when fully shown. */
    public final float downGradientFactor = 0.4f;
    // 扫描动画总时长
    public final int duration = 2300;
    /** Extra scale of the scan border over the hide animation (1 + scanScale * t). 0, no value in the tree. */
    public float scanScale = 0f;
    /** Arc paint alpha boost over the show animation; 0 or less applies none. 0, no value in the tree. */
    public float fadeAmount = 0f;

    /**
     * The scan animation's end listener is built before particleEmitter is assigned; onEnd reads
     * the field when it runs, not when the listener is created.
     */
    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);

        // 创建扫描动画
        LightAnimation scanLightAnimation = new LightAnimation(
                0,
                duration,
                new LightEffectCallback(4, this),
                new LightAnimation.EndListener() {
                    @Override
                    public void onEnd() {
                        // 动画结束后停止发射并清空粒子状态
                        scanRunning = false;
                        // With infinite emission, setting maxCount to 0 is what stops new
                        // particles. The remaining lines zero the timers, drop both particle lists
                        // along with their counts, and release the vertex, color and texture
                        // arrays.
                        particleEmitter.maxCount = 0;
                        particleEmitter.lastEmitTime = 0L;
                        particleEmitter.lastUpdateTime = 0L;
                        particleEmitter.activeHead = null;
                        particleEmitter.freeHead = null;
                        particleEmitter.aliveCount = 0;
                        particleEmitter.freeCount = 0;
                        particleEmitter.verts = null;
                        particleEmitter.colors = null;
                        particleEmitter.texCoords = null;
                    }
                });
        initShaderEffect();
        setupAnimations();
        // 执行粒子下落扫描特效
        AppLog.debug(TAG, "addScanParticleEmitter");
        // The particle paint is a gradient shader at full alpha with HDR brightness set to 1.1,
        // and it is handed to the emitter as its paint.
        GradientShader particleShader = new GradientShader(context);
        Colors7Uniforms.setAlpha(particleShader, 1.0f);
        particlePaint = new Paint();
        SecurityWrapHelpers.setPaintHdrBrightness(particlePaint, true, 1.1f);
        particlePaint.setShader(particleShader);
        // 初始化粒子发射器
        particleEmitter = new ParticleEmitter(particlePaint);
        particleEmitter.emitPositionY = 0.8f;
        particleEmitter.randomPosition = false;
        particleEmitter.maxCount = particleCount; // 总粒子数
        // Emission is bounded by maxCount alone (set to 0 when the scan ends), not by a duration.
        particleEmitter.infinite = true;
        particleEmitter.minLifetime = 2.0f; // 粒子寿命 (2000 ms)
        particleEmitter.emitRate = 60; // 每帧发射数量: one per frame at 60 fps
        particleEmitter.speedFactor = 1.0f;
        particleEmitter.speedVariance = 0.5f; // 速度变化范围
        particleEmitter.deceleration = 60f; // 减速因子
        particleEmitter.emitShape = 1;
        // 角度变化
        particleEmitter.angleRange = new ParticleEmitter.ValueRange();
        particleEmitter.angleRange.min = 3;
        particleEmitter.angleRange.span = 1;
        particleEmitter.angleEnabled = true;
        // 大小变化
        particleEmitter.sizeRange = new ParticleEmitter.ValueRange();
        particleEmitter.sizeRange.min = 0.5f;
        particleEmitter.sizeRange.span = 1f;
        // 透明度变化
        particleEmitter.alphaRange = new ParticleEmitter.ValueRange();
        particleEmitter.alphaRange.min = 0.5f;
        particleEmitter.alphaRange.span = 1f;
        // colorToFloats returns RGBA order. #FFFFFFFF becomes {1, 1, 1, 1}, and #33FFFFFF becomes
        // {1, 1, 1, 0.2}, since 0x33 is 51 and 51/255 = 0.2.
        float[] colorTop = colorToFloats(Color.parseColor("#FFFFFFFF"));
        float[] colorBottom = colorToFloats(Color.parseColor("#33FFFFFF"));
        // Only the first four arguments carry the color, so particles start opaque white and end
        // white at 0.2 alpha; the last three arguments are 0.
        particleEmitter.setStartColorRange(colorTop[0], colorTop[1], colorTop[2], colorTop[3], 0, 0, 0);
        particleEmitter.setEndColorRange(colorBottom[0], colorBottom[1], colorBottom[2], colorBottom[3], 0, 0, 0);
        particleEmitter.fadeStart = 0;
        particleEmitter.fadeEnd = 1;
        particleEmitter.trailEnabled = true; // 启用拖尾
        // 添加粒子发射器到场景
        addEffectNode(particleEmitter);
        addEffectToGroup(10000, scanLightAnimation);

        // 扫描初始化
        AppLog.debug(TAG, "[initArcScanLight]");
        // The arc paint is filled and anti-aliased. Its shader gets the down-gradient factor of
        // 0.4 before initWaveParams sets the wave uniforms.
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        DiffusionShaderUniforms.setDownGradientFactor(arcShader, downGradientFactor);
        // This must run after arcShader is assigned, because it writes the starting uniforms only
        // when arcShader is non-null. Its run-once guard holds only once a size is known, so the
        // size listeners' call fills in the real values.
        initWaveParams();
        arcPaint.setShader(arcShader);
        // The stroke draws with the arc paint, without blur. It is handed to the scan controller,
        // and that controller is the node added to the effect.
        scanLine = new BorderEffect.GradientStroke(arcPaint);
        scanLine.blurEnabled = false;
        // 扫描边框
        scanEffect = new BorderEffect.ScanNodeController(4.0f, 10.0f);
        scanEffect.addStroke(scanLine);
        addEffectNode(scanEffect);

        // 设置监听器
        scanLine.listener = new LightEffectUpdateListener(5, this);
        scanEffect.listener = new MultiEventDispatcher(this);
        // Each params pair is {duration in ms, bounce}. The spring gets a response of 2000 / 1000
        // = 2.0 s with bounce 0.05, and the animation gets the same 2000 ms as its length, so the
        // two stay in step.
        float[] scanContentParams = {2000f, 0.05f};
        SpringInterpolator scanContentInterpolator = new SpringInterpolator(scanContentParams[0] / 1000f,
                scanContentParams[1]);
        LightAnimation scanContentAnimation = new LightAnimation(400,(int) scanContentParams[0],
                scanContentInterpolator,
                new PopupCallbackDispatcher(8, this),
                new PwdLoginResultHandler(4, this)
        );
        addEffectToGroup(3001, scanContentAnimation);
        // Show content uses a 1.2 s response with bounce 0.1 over 1200 ms, and hide content runs
        // 750 ms on a linear interpolator; all three content animations share group 3001.
        float[] showContentParams = {1200f, 0.1f};
        SpringInterpolator showContentInterpolator = new SpringInterpolator(showContentParams[0] / 1000f,
                showContentParams[1]);
        LightAnimation showContentAnimation = new LightAnimation(150,(int) showContentParams[0],
                showContentInterpolator,
                new SmsCodeDispatchCallback(6, this),
                new AnimationCallback(this, 3)
        );
        addEffectToGroup(3001, showContentAnimation);
        LightAnimation hideContentAnimation = new LightAnimation(0, 750,
                new LinearInterpolator(),
                new TextBuildersStartListener(),
                new RegionResultCallback(this),
                new TokenResultCallback(4, this)
        );
        addEffectToGroup(3001, hideContentAnimation);
    }

    /**
     * Unpacks an ARGB int by shifting and masking each 8-bit channel and dividing by 255, but
     * returns the channels as r, g, b, a, so alpha comes last. For example, 0x80FF0000 gives {1,
     * 0, 0, about 0.502}.
     */
    public static float[] colorToFloats(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255f, // r
                ((color >> 8) & 0xFF) / 255f,  // g
                (color & 0xFF) / 255f,         // b
                ((color >> 24) & 0xFF) / 255f //alpha
        };
    }

    /**
     * 初始化波浪参数，有尺寸后只执行一次
     */
    public final void initWaveParams() {
        // Because of this guard, waveParams and its random peak positions are fixed once the effect
        // has a size. After that, only applyProgress edits them, and it does so in place.
        if (scanInitialized) return; // 已初始化
        // A call made while width or height is 0 leaves the flag false, so the next call with a
        // real size rebuilds everything.
        scanInitialized = width > 0 && height > 0;
        if (arcShader != null) {
            // 设置初始参数
            PhaseUniform.set(arcShader, 0f);
            // The starting baseline equals the full height, the same value applyProgress computes
            // for progress 0.
            ExpandShaderUniforms.setBaseLevel(arcShader, 1.0f * height);
            BallShaderUniforms.setSize(arcShader, (float) width, (float) height);
            SpeedShaderUniforms.setGradientFactor(arcShader, 1.0f);
        }
        // 第1行为峰值x坐标，第2行为峰值辉度，第3行为峰值宽度(sigma值)
        float rand1 = Math.min(1.0f, (float) Math.random() + 0.5f);
        float rand2 = Math.min(1.0f, (float) Math.random() + 0.5f);
        float rand3 = (float) Math.random() * (float) width;
        float rand4 = Math.min(1.0f, (float) Math.random() + 0.6f);
        float rand5 = Math.min(1.0f, (float) Math.random() + 0.6f);
        // For a 1000 by 2000 size, the x positions fall in 100–200, 250–500, 0–1000, 540–900 and
        // 600–1000. The heights are -40, -100, -40, 40 and 0, and the sigmas are 300, 200, 200, 50
        // and 0.
        waveParams = new float[][]{
                {
                        rand1 * ((float) width * 0.2f),// 第一个峰值x坐标
                        rand2 * ((float) width * 0.5f),// 第二个峰值x坐标
                        rand3,// 第三个峰值x坐标
                        rand4 * ((float) width * 0.9f),// 第四个峰值x坐标
                        rand5 * ((float) width * 1f),// 第五个峰值x坐标
                },
                {
                        -height * 0.02f,  // 第一个峰值辉度
                        -height * 0.05f,  // 第二个峰值辉度
                        -height * 0.02f,  // 第三个峰值辉度
                        height * 0.02f,
                        -height * 0f,
                },
                {
                        (float) width * 0.3f, // 第一个峰值宽度(sigma值)
                        (float) width * 0.2f, // 第二个峰值宽度(sigma值)
                        (float) width * 0.2f, // 第三个峰值宽度(sigma值)
                        (float) width * 0.05f, // 第4个峰值宽度(sigma值)
                        (float) width * 0,
                }
        };
    }

    /**
     * 同步特效强度到扫描线效果
     *
     * @param progress 当前特效强度
     */
    public final void applyProgress(float progress) {
        // initWaveParams runs in the constructor after arcShader is set, so waveParams is built
        // whenever arcShader is non-null.
        if (arcShader != null) {
            float chaosDegree = progress;
            // 更新波浪基准线：强度越大基准线越低
            float baseLevel = height * (1.0f - chaosDegree);
            ExpandShaderUniforms.setBaseLevel(arcShader, baseLevel);
            // 第二个峰值辉度随强度减弱
            float[] humpHeights = waveParams[1];
            // The second hump shrinks from -0.05 * height at progress 0 to half that at progress
            // 1, which is -100 to -50 for height 2000. The other heights keep their initWaveParams
            // values.
            humpHeights[1] = (1f - (progress * 0.5f)) * (-height * 0.05f);
            // All three rows are uploaded on every call, though only the height row changes here.
            WaveShaderUniforms.setHumpX(arcShader, waveParams[0]);
            TextureShaderFactory.setHumpHeight(arcShader, humpHeights);
            FlowShaderUniforms.setHumpSigma(arcShader, waveParams[2]);
        }
    }
}
