package lighteffect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Light effect of a tab indicator. As an ambient light (after setAmbientBounds) it draws a glow
 * around a point: a radial gradient of the effect's colours and alphas. Otherwise it draws a
 * border highlight: a gradient stroke round a rounded rectangle of the effect's size. It shows
 * between fadeIn/resume and fadeOut/reset.
 */
public class LightEffectDrawable extends Drawable {
    /** The colours, sizes and visibility of the effect. */
    public final Effect effect = new Effect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ambientRect = new RectF();
    private boolean ambient;
    private float radiusX;
    private float radiusY;
    private int alpha = 255;

    /** Places the ambient light: a glow of the given size centred on (centerX, centerY). */
    public void setAmbientBounds(int effectId, float width, float height, float centerX, float centerY) {
        ambient = true;
        ambientRect.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
        invalidateSelf();
    }

    /** Sets the corner radii of the border highlight. */
    public void setRadius(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int[] colors = effect.colors;
        if (!effect.shown || colors == null || colors.length < 2) {
            return;
        }
        float[] positions = effect.positions != null && effect.positions.length == colors.length ? effect.positions : null;
        if (ambient) {
            if (ambientRect.isEmpty()) {
                return;
            }
            int[] faded = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                float a = effect.alphas != null && i < effect.alphas.length ? effect.alphas[i] : 1f;
                faded[i] = Color.argb(Math.round(255 * a * alpha / 255f), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            float radius = Math.max(ambientRect.width(), ambientRect.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new RadialGradient(ambientRect.centerX(), ambientRect.centerY(), radius, faded, positions, Shader.TileMode.CLAMP));
            canvas.drawOval(ambientRect, paint);
        } else {
            if (effect.width <= 0 || effect.height <= 0) {
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setAlpha(alpha);
            paint.setShader(new LinearGradient(0f, 0f, effect.width, 0f, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(0.5f, 0.5f, effect.width - 0.5f, effect.height - 0.5f, radiusX, radiusY, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The effect's colours (with alphas and gradient positions), its size and whether it shows. */
    public class Effect {
        public int[] colors;
        public float[] alphas;
        public float[] positions;
        public int width;
        public int height;
        public boolean shown;

        /** Sets the colours, their alphas and their gradient positions. */
        public void setColors(int effectId, int[] colors, float[] alphas, float[] positions) {
            this.colors = colors;
            this.alphas = alphas;
            this.positions = positions;
            invalidateSelf();
        }

        /** Sets the colours and their gradient positions. */
        public void setPositions(int[] colors, float[] positions) {
            this.colors = colors;
            this.positions = positions;
            invalidateSelf();
        }

        /** Sets the size of the border highlight. */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** Shows the light. */
        public void fadeIn(int effectId) {
            shown = true;
            invalidateSelf();
        }

        /** Hides the light. */
        public void fadeOut(int effectId) {
            shown = false;
            invalidateSelf();
        }

        /** Shows the border again. */
        public void resume() {
            shown = true;
            invalidateSelf();
        }

        /** Hides the border. */
        public void reset() {
            shown = false;
            invalidateSelf();
        }
    }
}
