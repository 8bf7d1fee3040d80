/*
 * Drawable base shared by the ambient and border drawables. Drawing, alpha, color filter, opacity
 * and bounds are forwarded to the renderer field when one is set, so a drawable without a renderer
 * draws nothing and reports UNKNOWN opacity. Each LightEffectApi method here returns null and does
 * nothing; each subclass overrides the ones it supports, so calling an unsupported one ends a
 * fluent chain with null. runOnView gives subclasses guarded access to the weakly held view.
 */
package lighteffect.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import norrotra.NorroTraDrawable;
import device.support.DeviceInfo;
import logging.AppLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable implements LightEffectApi {
    /**
     * Assigned by BorderInitConsumer for the border drawable; until then it is null, which every
     * forwarding method below checks.
     */
    public NorroTraDrawable renderer;
    /**
     * Weak, so the drawable does not hold its host view alive; runOnView is its only reader here.
     */
    public WeakReference<View> viewRef;

    @Override
    public void draw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (renderer != null) {
            renderer.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (renderer != null) {
            renderer.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With no renderer there is nothing to describe, so PixelFormat.UNKNOWN is returned.
        return renderer != null ? renderer.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the new bounds to the renderer so it draws in the same area as this drawable.
        if (renderer != null) {
            renderer.setBounds(bounds);
        }
    }

    /**
     * Default for every API method below: do nothing and return null; AmbientLightDrawable and
     * BorderHighLightDrawable override their own groups.
     */
    @Override
    public AmbientLightDrawable init() {
        return null;
    }

    @Override
    public AmbientLightDrawable setTransition(int videoId, int[] colors, float[] pos, float[] offsets) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAnimationDuration(int duration) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setGradient(int[] colors, float[] pos) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderSize(int width, int height) {
        return null;
    }

    @Override
    public AmbientLightDrawable showAmbientEffect(int effectId) {
        return null;
    }

    @Override
    public BorderHighLightDrawable enableBorder() {
        return null;
    }

    @Override
    public BorderHighLightDrawable createBorderEffect() {
        return null;
    }

    @Override
    public AmbientLightDrawable setStrength(float strength, int effectId) {
        return null;
    }

    @Override
    public AmbientLightDrawable setLightParams(int effectId, float alpha, float size, float strength,
                                               float startX, float startY,
                                               float endX, float endY, float endCornerRadius) {
        return null;
    }

    @Override
    public AmbientLightDrawable setEffectRect(int effectId, float left, float top, float right, float bottom) {
        return null;
    }

    @Override
    public BorderHighLightDrawable refreshBorder() {
        return null;
    }

    @Override
    public BorderHighLightDrawable hideBorder() {
        return null;
    }

    @Override
    public AmbientLightDrawable bindView() {
        return null;
    }

    @Override
    public AmbientLightDrawable hideAmbientEffect(int effectId) {
        return null;
    }

    @Override
    public BorderHighLightDrawable redrawBorder() {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderOffset(float offsetX, float offsetY) {
        return null;
    }

    @Override
    public BorderHighLightDrawable setBorderStrokeWidth(float strokeWidth) {
        return null;
    }

    /**
     * Same guard order as the subclasses' effect runners: a null reference or disabled system
     * effects logs and returns, and a collected view returns silently. Otherwise f runs at once
     * with the view.
     */
    public void runOnView(Consumer<View> f) {
        View view;
        if (viewRef == null || !DeviceInfo.getInstance().isSystemEffectEnabled()) {
            AppLog.warn("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
            return;
        }
        view = viewRef.get();
        if (view == null) {
            return;
        }
        f.accept(view);
    }
}
