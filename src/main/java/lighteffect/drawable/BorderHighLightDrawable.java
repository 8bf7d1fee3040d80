/*
 * Control front end for the border highlight effect. createBorderEffect must run first: it uses
 * the bound view to create the effect and renderer and to fill effectRef, and every other method
 * does nothing until then. The others each wrap their arguments in a Consumer and pass it to
 * runOnBorderEffect, which applies it only while system effects are enabled and the effect is
 * still reachable. All return this for chaining.
 */
package lighteffect.drawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import device.support.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class BorderHighLightDrawable extends BaseEffectDrawable {
    /**
     * Assigned once by BorderInitConsumer; the renderer's effect field holds the strong reference
     * to the same effect.
     */
    public WeakReference<BorderHighLightEffect> effectRef;

    @Override
    public BorderHighLightDrawable setGradient(int[] colors, float[] pos) {
        runOnBorderEffect(new BorderGradientConsumer(colors, pos));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderSize(int width, int height) {
        runOnBorderEffect(new BorderSizeConsumer(width, height));
        return this;
    }

    @Override
    public BorderHighLightDrawable enableBorder() {
        runOnBorderEffect(new BorderFlagConsumer());
        return this;
    }

    @Override
    public BorderHighLightDrawable createBorderEffect() {
        runOnView(new BorderInitConsumer(this));
        return this;
    }

    @Override
    public BorderHighLightDrawable refreshBorder() {
        runOnBorderEffect(new RedrawBorderConsumer());
        return this;
    }

    @Override
    public BorderHighLightDrawable hideBorder() {
        runOnBorderEffect(new HideBorderConsumer());
        return this;
    }

    @Override
    public BorderHighLightDrawable redrawBorder() {
        // redrawBorder makes the border visible, while refreshBorder only invalidates it whatever
        // its visibility.
        runOnBorderEffect(new ShowBorderConsumer());
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderOffset(float offsetX, float offsetY) {
        runOnBorderEffect(new BorderOffsetConsumer(offsetX, offsetY));
        return this;
    }

    @Override
    public BorderHighLightDrawable setBorderStrokeWidth(float strokeWidth) {
        runOnBorderEffect(new BorderStrokeWidthConsumer(strokeWidth));
        return this;
    }

    /**
     * Unlike the other runners, it logs nothing when the reference is missing or effects are
     * disabled.
     */
    public void runOnBorderEffect(Consumer<BorderHighLightEffect> f) {
        BorderHighLightEffect obj;
        if (effectRef != null && DeviceInfo.getInstance().isSystemEffectEnabled()) {
            obj = effectRef.get();
            if (obj != null) {
                f.accept(obj);
            }
        }
    }
}
