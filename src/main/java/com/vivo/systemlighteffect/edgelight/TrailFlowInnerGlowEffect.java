/*
 * Builds an inner edge glow: a horizontal shader loaded from the flow_trial_color raw resource
 * gets its starting alpha and position, a white colour and three pairs of control points, then is
 * wrapped in a paint stroke added to the effect. The shader and the stroke's paint both get an HDR
 * brightness of 1.4 through SecurityWrapHelpers. Three animations are registered in groups 1001,
 * 2001 and 2002, each with a callback that receives this effect, and a MultiEventDispatcher
 * becomes the end listener.
 */
package com.vivo.systemlighteffect.edgelight;

import ambient.node.WaveShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.SpeedShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.AnimationShaderUniforms;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import ambient.node.BallShaderUniforms;

import androidx.appcompat.widget.SecurityWrapHelpers;

import app.lighteffect.animation.LightAnimation;
import app.ui.listeners.MultiEventDispatcher;

import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdLoginResultHandler;
import com.evmerel.account.feature.login.popuplogin.methods.sms.SmsCodeDispatchCallback;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;

import shaders.HorizontalShaderParams;

import border.BorderEffect;

public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {
    public final float flowDuration = 1200.0f;
    public final float glowRatio = 0.2f;
    public final float glowRadius = 36.0f;
    public final float glowAlpha = 0.6f;

    public HorizontalShaderParams flowShader = null;
    public BorderEffect.PaintStroke glowHolder = null;
    /**
     * Both start at 0 and seed the shader's alpha and position; the floats are passed by value, so
     * later changes to these fields must be pushed to the shader again.
     */
    public float glowProgress = 0.0f;
    public float flowOffset = 0.0f;

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);

        // 控制点，每组格式：[x, y, x, y]
        float[] controlPoints0 = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        // Each array packs two points as x, y, x, y: the first array feeds the vertical indent
        // points, the second the vertical points, the third the horizontal points.
        float[] controlPoints1 = new float[]{1.0f, 0.0f, 1.0f, 0.0f};
        float[] controlPoints2 = new float[]{1.0f, 1.0f, 1.0f, 1.0f};

        // 初始化 Shader
        flowShader = new HorizontalShaderParams(context, com.evmerel.account.R.raw.flow_trial_color);
        ColorCountUniforms.setAlpha(flowShader, glowProgress);
        FlowShaderUniforms.setPos(flowShader, flowOffset);

        // 设置流光颜色（白色）
        int color = Color.WHITE;
        // Channels are scaled from 0–255 to 0–1, so white gives 1, 1, 1, 1.
        BlurRadiusUniforms.setColor(flowShader,
                (float) Color.red(color) / 255.0f,
                (float) Color.green(color) / 255.0f,
                (float) Color.blue(color) / 255.0f,
                (float) Color.alpha(color) / 255.0f
        );

        // 设置控制点
        ExpandShaderUniforms.setVerIndentCP1(flowShader, controlPoints0[0], controlPoints0[1]);
        AnimationShaderUniforms.setVerIndentCP2(flowShader, controlPoints0[2], controlPoints0[3]);
        TextureShaderFactory.setVerCP1(flowShader, controlPoints1[0], controlPoints1[1]);
        SpeedShaderUniforms.setVerCP2(flowShader, controlPoints1[2], controlPoints1[3]);
        BallShaderUniforms.setHorCP1(flowShader, controlPoints2[0], controlPoints2[1]);
        WaveShaderUniforms.setHorCP2(flowShader, controlPoints2[2], controlPoints2[3]);

        // 创建 Paint 并配置
        Paint paint = new Paint();
        paint.setShader(flowShader);

        // 创建笔触
        glowHolder = new BorderEffect.PaintStroke(paint);
        // glowHolder must exist before the SecurityWrapHelpers call below, which receives its paint.
        addStroke(glowHolder);

        // 设置 Shader 参数
        SecurityWrapHelpers.setShaderHdrBrightness(flowShader, 1.4f);
        SecurityWrapHelpers.setPaintHdrBrightness(glowHolder.paint, true, 1.4f);

        // 设置事件监听器
        endListener = new MultiEventDispatcher(this);

        // Groups 1001 and 2002 get a duration argument of 500, while group 2001 gets
        // Integer.MAX_VALUE, the largest value the argument can hold.
        addEffectToGroup(1001, new LightAnimation(500, new PopupCallbackDispatcher(4, this)));
        addEffectToGroup(2001, new LightAnimation(Integer.MAX_VALUE, new PwdLoginResultHandler(1, this)));
        addEffectToGroup(2002, new LightAnimation(500, new SmsCodeDispatchCallback(2, this)));
    }
}
