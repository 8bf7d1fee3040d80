/*
 * Fluent control surface shared by the ambient and border drawables. Methods returning
 * AmbientLightDrawable belong to the ambient effect, and methods returning BorderHighLightDrawable
 * belong to the border effect. BaseEffectDrawable implements them all as null-returning no-ops,
 * and each subclass overrides exactly its own group, so calling the other group on a subclass
 * yields null.
 */
package lighteffect.drawable;

public interface LightEffectApi {
    AmbientLightDrawable init();

    AmbientLightDrawable setTransition(int videoId, int[] colors, float[] pos, float[] offsets);

    AmbientLightDrawable setAnimationDuration(int duration);

    BorderHighLightDrawable setGradient(int[] colors, float[] pos);

    BorderHighLightDrawable setBorderSize(int width, int height);

    AmbientLightDrawable showAmbientEffect(int effectId);

    BorderHighLightDrawable enableBorder();

    BorderHighLightDrawable createBorderEffect();

    AmbientLightDrawable setStrength(float strength, int effectId);

    AmbientLightDrawable setLightParams(int effectId, float alpha, float size, float strength,
                                        float startX, float startY,
                                        float endX, float endY, float endCornerRadius);

    AmbientLightDrawable setEffectRect(int effectId, float left, float top, float right, float bottom);

    BorderHighLightDrawable refreshBorder();

    BorderHighLightDrawable hideBorder();

    AmbientLightDrawable bindView();

    AmbientLightDrawable hideAmbientEffect(int effectId);

    BorderHighLightDrawable redrawBorder();

    BorderHighLightDrawable setBorderOffset(float offsetX, float offsetY);

    BorderHighLightDrawable setBorderStrokeWidth(float strokeWidth);
}
