/*
 * Draws an outer-glow edge light from two shader paint nodes registered in order: an indent
 * gradient, then a white trail shader with a highlight band. Both shaders share one set of
 * vertical-indent, vertical and horizontal control points, and both start with progress and offset
 * at zero. The constructor also sets the mesh holder's strength and border width and installs an
 * update listener. It then adds four animations in groups 1001/1002 and 2001/2002. draw wraps all
 * of the superclass drawing in an offscreen layer padded by layerPadding.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.listeners.MultiEventDispatcher;

import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdLoginResultHandler;
import com.evmerel.account.feature.login.popuplogin.methods.sms.SmsCodeDispatchCallback;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import uniforms.AngleUniforms;
import ambient.node.AnimationShaderUniforms;
import ambient.node.BallShaderUniforms;
import ambient.node.BitmapFilterUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.BlurShaderUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.GradientShaderUniforms;
import ambient.node.ShaderEffects;
import ambient.node.SpeedShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.WaveShaderUniforms;

import app.lighteffect.animation.LightAnimation;

import shaders.IndentShaderParams;
import shaders.LengthShaderParams;

import border.BorderEffect;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {

    public IndentShaderParams gradientShader = null;
    public LengthShaderParams trailShader = null;

    public final float trailLength = 1200;
    public float duration = 2000;
    public final float fadeRatio = 0.2f;
    public final float layerPadding = 47;

    public BorderEffect.PaintNode gradientPaintNode = null;
    public BorderEffect.PaintNode trailPaintNode = null;

    /**
     * Starting values for the alpha and position uniforms of both shaders; being primitives, they
     * are passed by value, so later changes to these fields do not alter what the constructor set.
     */
    public float progress = 0f;
    public float offset = 0f;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1f, 200);

        // These three arrays feed both the gradient and the trail shader, so changing one value
        // reshapes both curves together.
        float[] colorParams = {1.0f, 0.0f, 1.0f, 1.0f};  // [c1.x, c1.y, c2.x, c2.y]
        float[] alphaParams = {1.0f, 0.0f, 1.0f, 0.0f};  // [a1.x, a1.y, a2.x, a2.y]
        float[] offsetParams = {1.0f, 0.52f, 1.0f, 1.0f};  // [o1.x, o1.y, o2.x, o2.y]

        com.torviria.core.utils.Steps8Uniforms.setAlpha(gradientShader = new IndentShaderParams(context), progress);
        com.torviria.core.utils.Colors7Uniforms.setPos(gradientShader, offset);

        BitmapFilterUniforms.setVerIndentCP1(gradientShader, colorParams[0], colorParams[1]);
        ShaderEffects.setVerIndentCP2(gradientShader, colorParams[2], colorParams[3]);

        GradientShaderUniforms.setVerCP1(gradientShader, alphaParams[0], alphaParams[1]);
        com.torviria.core.utils.Steps6Uniforms.setVerControlPoint2(gradientShader, alphaParams[2], alphaParams[3]);

        com.torviria.core.utils.Steps7Uniforms.setHorControlPoint1(gradientShader, offsetParams[0], offsetParams[1]);
        com.torviria.core.utils.Colors8Uniforms.setHorControlPoint2(gradientShader, offsetParams[2], offsetParams[3]);

        Paint backgroundPaint =new Paint();
        backgroundPaint.setShader(gradientShader);
        gradientPaintNode = new BorderEffect.PaintNode(backgroundPaint);
        // Registered before the trail node, which is created and added only after initShader has
        // run.
        addEffectNode(gradientPaintNode);

        initShader();

        float outerBorderWidth = 20.0F;
        // A strength of 1.4 and a border width of 20 go to the mesh holder after initShader,
        // between building the two shaders.
        meshHolder.setStrength(
                1.4f
        );
        meshHolder.style.setWidth(outerBorderWidth);

        BallShaderUniforms.setAlpha(trailShader = new LengthShaderParams(context), progress);
        // Every channel of Color.WHITE is 255, so each division by 255f gives 1.0 and the trail
        // color becomes 1,1,1,1.
        com.torviria.core.utils.Colors9Uniforms.setColor(trailShader, Color.red(Color.WHITE)/255f, Color.green(Color.WHITE)/255f, Color.blue(Color.WHITE)/255f, Color.alpha(Color.WHITE)/255f);
        TextureShaderFactory.setPos(trailShader, offset);
        ColorCountUniforms.setVerIndentCP1(trailShader, colorParams[0], colorParams[1]);
        BlurShaderUniforms.setVerIndentCP2(trailShader, colorParams[2], colorParams[3]);
        SpeedShaderUniforms.setVerCP1(trailShader, alphaParams[0], alphaParams[1]);
        AngleUniforms.setAngleCP2(trailShader, alphaParams[2], alphaParams[3]);

        FlowShaderUniforms.setHorCP1(trailShader, offsetParams[0], offsetParams[1]);
        BlurRadiusUniforms.setHorCP2(trailShader, offsetParams[2], offsetParams[3]);
        // The highlight width ratio 0.44 and highlight alpha 0.30 are set only on the trail
        // shader; the gradient shader receives no highlight values.
        WaveShaderUniforms.setHlWidthRatio(trailShader, 0.44f);
        AnimationShaderUniforms.setHlAlpha(trailShader, 0.30f);

        Paint rect = new Paint();
        rect.setShader(trailShader);
        trailPaintNode = new BorderEffect.PaintNode(rect);
        addEffectNode(trailPaintNode);

        actionCallback = new LightEffectUpdateListener(2, this);

        // Groups 1001 and 2001 each get an animation built with Integer.MAX_VALUE, and groups 1002
        // and 2002 one built with 500; every callback is given this effect.
        LightAnimation t1 =  new LightAnimation(Integer.MAX_VALUE, new MultiEventDispatcher(this));
        LightAnimation t2 =  new LightAnimation(500, new PopupCallbackDispatcher(6, this));
        addEffectToGroup(1001, t1);
        addEffectToGroup(1002, t2);

        LightAnimation t3 =  new LightAnimation(Integer.MAX_VALUE, new PwdLoginResultHandler(3, this));
        LightAnimation t4 =  new LightAnimation(500, new SmsCodeDispatchCallback(4, this));
        addEffectToGroup(2001, t3);
        addEffectToGroup(2002, t4);
    }

    @Override
    public final void draw(Canvas canvas) {
        // All of super.draw goes into a layer widened by 47 per side, so bounds 0,0,1080,2400
        // become -47,-47 to 1127,2447; flag 31 is Canvas.ALL_SAVE_FLAG, and the restore must
        // follow.
        canvas.saveLayer(getLeft() - layerPadding, getTop() - layerPadding, getRight() + layerPadding, getBottom() + layerPadding, null, 31);
        super.draw(canvas);
        canvas.restore();
    }
}
