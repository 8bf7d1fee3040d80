/*
 * A translucent Drawable that hands drawing to an attached BaseNorroTra and forwards bounds
 * changes to it. It remembers the previous size so the effect gets both the old and new
 * dimensions. Without an attached effect it draws nothing and does not record sizes. Alpha and
 * color filter calls are ignored.
 */
package norrotra;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class NorroTraDrawable extends Drawable {
    public BaseNorroTra effect;
    public int lastWidth;
    public int lastHeight;

    public NorroTraDrawable() {
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.effect != null) {
            // The effect is drawn only on a hardware-accelerated canvas.
            if (!canvas.isHardwareAccelerated()) {
                // Nothing is drawn on a software canvas
            } else {
                this.effect.drawEffect(canvas);
            }
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        BaseNorroTra baseNorroTra = this.effect;
        if (baseNorroTra != null) {
            // Example: bounds change from 100x50 to 200x80, giving updateSize(200, 80, 100, 50).
            // On the first forwarded change the old size is 0x0, since the fields start at zero.
            baseNorroTra.updateSize(rect.width(), rect.height(), this.lastWidth, this.lastHeight);
            this.lastWidth = rect.width();
            this.lastHeight = rect.height();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
