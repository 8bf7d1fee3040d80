/*
 * Applies the clip for a border light effect on each draw, reading the shape, path and state from
 * the shared BorderHighLightEffect. Nothing is clipped while the edge light is off. For shape type
 * 2 with a visible gradient stroke and the enabled flag set, it prefers the canvas's clipG2Path
 * method, found by reflection and cached on the effect, and falls back to clipPath. Every other
 * case calls clipPath directly.
 */
package norvobex;

import android.graphics.Canvas;
import android.graphics.Path;

import logging.AppLog;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.reflect.Method;

import border.BorderEffect;
import device.support.ReflectUtils;

/**
 * 光效引擎的裁剪回调，实现 BorderEffect.DrawCallback 接口
 */
public final class NorvoBexDrawer implements BorderEffect.DrawCallback {
    public final boolean enabled;
    public final BorderHighLightEffect effect;

    public NorvoBexDrawer(final BorderHighLightEffect aEffect, final boolean aEnabled) {
        effect = aEffect;
        enabled = aEnabled;
    }

    @Override
    public final void draw(final Canvas canvas) {
        final BorderHighLightEffect effect = this.effect;
        if (!effect.isEdgeLightOpen) return;

        final int shapeType = effect.shapeType;
        final Path path = effect.mPath;

        if (shapeType == 2) {
            // borderState is cast to GradientStroke, so in this branch it must hold that type or a
            // ClassCastException is thrown.
            if (((BorderEffect.GradientStroke) effect.borderState).visible && enabled) {
                if (null != canvas && null != path) {
                    // 优先通过反射调用 clipG2Path，找不到时退回 clipPath
                    if (null == effect.updateMethod) {
                        // The lookup result is cached on the effect so reflection runs once per
                        // effect; while it stays null, the lookup repeats on later draws.
                        effect.updateMethod = ReflectUtils.findMethod(canvas.getClass(), "clipG2Path", new Class[]{Path.class});
                    }
                    try {
                        final Method updateMethod0 = effect.updateMethod;
                        if (null == updateMethod0) {
                            canvas.clipPath(path);
                        } else {
                            updateMethod0.invoke(canvas, path);
                        }
                    } catch (Exception e) {
                        AppLog.error("NorvoBexEffect", "error: " + e);
                    }
                }
            } else {
                canvas.clipPath(path);
            }
        } else {
            canvas.clipPath(path);
        }

    }
}
