/*
 * Outer glow that pairs one blurred stroke with a diffusion layer on top of the diffusion-based
 * glow. The stroke's paint starts transparent; when DebugConfig allows it, a
 * setVibrancyEffect(true) method is looked up by reflection on the paint's class and called, and
 * if it is missing or the call throws, the paint is used without it. Two animation groups are
 * registered, then a DiffusionEffect is created at full alpha and scale, added as a stroke and
 * started. In stroke-debug mode each draw rereads the width and blur from system properties.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.ExportedReceiverCalls;

import app.lighteffect.animation.LightAnimation;

import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.device.ui.ProxyCallback;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;
import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

import config.DebugConfig;

import device.support.ReflectUtils;

import java.lang.reflect.Method;

import panellight.effect.DiffusionEffect;

import border.BorderEffect;

/**
 * 描述：全流动外部发光效果 - vibrancy 效果
 */
public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {
    public final float maxAlpha = 255.0f;

    public BorderEffect.BlurStroke strokeHolder = null;
    public final Path innerPath = new Path();
    public final Path outerPath = new Path();
    public float progress = 0.0f;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);

        Paint paint = new Paint();
        // 10.6 is the half-width, doubled to a 21.2 stroke, and 22.8 is the blur radius; the debug
        // properties in draw default to these same values.
        paint.setStrokeWidth(10.6f * 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ExportedReceiverCalls.outerGrowStrokeColor());
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(22.8f, BlurMaskFilter.Blur.NORMAL));

        // 使用反射设置 vibrancy 效果
        if (DebugConfig.isVibrancyEnabled()) {
            Class<?>[] parameterTypes = new Class[]{boolean.class};
            Object[] args = new Object[]{true};
            Method method = ReflectUtils.findMethod(paint.getClass(), "setVibrancyEffect", parameterTypes);
            // With no method found the paint is left as is, and any exception from the call is
            // dropped.
            if (method != null) {
                try {
                    // setAccessible lets invoke reach the method even when it is not public.
                    method.setAccessible(true);
                    method.invoke(paint, args);
                } catch (Exception ignored) {
                }
            }
        }

        BorderEffect.BlurStroke stroke = new BorderEffect.BlurStroke(paint);
        stroke.drawer = new LightEffectCallback(3, this);
        addStroke(stroke);
        // Kept so onFlowAnimationEnd and the debug branch in draw can reach the stroke's paint.
        strokeHolder = stroke;

        endListener = new OneKeyVerifyCallback(this);
        addEffectToGroup(1001, new LightAnimation(new PathInterpolator(.33f, 0f, .67f, 1),
                new PopupLoginOneKeyListener(4, this)));
        addEffectToGroup(1002, new LightAnimation(
                new DispatchingCallback(6, this),
                new ViewCallbackDispatcher(7, this)));

        // 初始化扩散效果
        ProxyCallback proxy = new ProxyCallback(3, this);
        // Set to full alpha and scale here, unlike the blend-shape gradient effects, which zero
        // them after startGrow.
        growEffect = new DiffusionEffect(context);
        growEffect.setAlpha(1.0f);
        growEffect.setScale(1.0f);
        addStroke(growEffect);
        // Started only after it has been added as a stroke, with proxy as its callback.
        growEffect.startAnimation(this, proxy);
    }

    /** Ends the fade-out of group 1002: the stroke is left fully transparent and redrawn. */
    public final void onFlowAnimationEnd() {
        progress = 0f;
        strokeHolder.paint.setAlpha(0);
        invalidateEffect();
    }

    @Override
    public final void draw(Canvas canvas) {
        float outerBorder = 100;
        canvas.saveLayer(getLeft() - outerBorder, getTop() - outerBorder, getRight() + outerBorder, getBottom() + outerBorder, null, Canvas.ALL_SAVE_FLAG);

        // 调试模式下更新笔触宽度和模糊半径
        if (DebugConfig.isStrokeDebugEnabled()) {
            // Parsed again on every draw; a property value that is not a number makes
            // Float.parseFloat throw NumberFormatException.
            float strokeWidth = Float.parseFloat(
                    SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blurRadius = Float.parseFloat(
                    SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            strokeHolder.paint.setStrokeWidth(strokeWidth * 2.0f);
            // A new filter is built each time, since a BlurMaskFilter's radius is fixed when it is
            // created.
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            strokeHolder.paint.setMaskFilter(blurMaskFilter);
        }

        super.draw(canvas);
        canvas.restore();
    }
}
