/*
 * Control-only front end for an ambient light effect. Each setter wraps its arguments in a
 * Consumer and hands it to runOnAmbientEffect, which applies it only while the weak reference is
 * set and still alive and system effects are enabled; otherwise the call does nothing. Drawing is
 * left to the base class's renderer. Every method returns this so calls can be chained, and
 * bindView goes through runOnView to act on the bound view instead of the effect.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import device.support.DeviceInfo;
import logging.AppLog;
import device.support.SystemEffectDebug;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * 环境光滤镜对外能力，只提供控制，不参与渲染
 */
public final class AmbientLightDrawable extends BaseEffectDrawable {
    /**
     * Weak, so this drawable does not keep the effect alive; while it is null every effect call
     * below silently does nothing.
     */
    public WeakReference<AmbientLightEffect> effectRef;

    @Override
    public AmbientLightDrawable init() {
        // The init consumer runs only when the debug flag is on; otherwise init just returns this.
        if (SystemEffectDebug.enableDebug) {
            runOnAmbientEffect(new AmbientInitConsumer());
        }
        return this;
    }

    @Override
    public AmbientLightDrawable setTransition(int effectId, int[] colors, float[] pos, float[] offsets) {
        runOnAmbientEffect(new AmbientGradientConsumer(effectId, colors, pos, offsets));
        return this;
    }

    @Override
    public AmbientLightDrawable setAnimationDuration(int effectId) {
        runOnAmbientEffect(new AnimationDurationConsumer(effectId));
        return this;
    }

    @Override
    public AmbientLightDrawable showAmbientEffect(int effectId) {
        // Passes this drawable so the consumer can reach the bound view before it shows the layer.
        runOnAmbientEffect(new ShowAmbientConsumer(this, effectId));
        return this;
    }

    @Override
    public AmbientLightDrawable setStrength(float strength, int effectId) {
        runOnAmbientEffect(new AmbientStrengthConsumer(strength, effectId));
        return this;
    }

    @Override
    public AmbientLightDrawable setLightParams(int effectId, float alpha,
                                               float color, float size,
                                               float startX, float startY,
                                               float endX, float endY, float strength) {
        runOnAmbientEffect(new AmbientParamsConsumer(effectId, alpha, color, size, startX, startY, endX, endY, strength));
        return this;
    }

    @Override
    public AmbientLightDrawable setEffectRect(int effectId, float left, float top, float right, float bottom) {
        runOnAmbientEffect(new AmbientRectConsumer(effectId, left, top, right, bottom));
        return this;
    }

    @Override
    public AmbientLightDrawable bindView() {
        runOnView(new AmbientViewBinder(this));
        return this;
    }

    @Override
    public AmbientLightDrawable hideAmbientEffect(int effectId) {
        // Passes this drawable along with the id; the consumer chooses an instant or animated hide
        // from the layer's duration.
        runOnAmbientEffect(new HideAmbientConsumer(this, effectId));
        return this;
    }

    /**
     * Checks run in order: a missing reference or disabled system effects logs a warning and
     * returns, and a collected referent returns silently. Only then is f applied, synchronously on
     * the caller's thread.
     */
    public void runOnAmbientEffect(Consumer<AmbientLightEffect> f) {
        AmbientLightEffect effect;
        if (effectRef == null || !DeviceInfo.getInstance().isSystemEffectEnabled()) {
            AppLog.warn("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }
        effect = effectRef.get();
        if (effect == null) {
            return;
        }
        f.accept(effect);
    }
}
