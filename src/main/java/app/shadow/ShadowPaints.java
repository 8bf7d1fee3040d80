/*
 * Bundles the paints, path and color steps for drawing a shadow, plus shared color and stop arrays
 * for three- and four-stop gradients.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    public static final int[] colors3 = new int[3];
    public static final float[] stops3 = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] colors4 = new int[4];
    /**
     * The first two stops coincide at 0, so the first two colors meet with no blend between them.
     */
    public static final float[] stops4 = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    public final Path shadowPath = new Path();
    public final Paint transparentPaint = new Paint();
    public final Paint fillPaint;
    public final Paint edgePaint;
    public final Paint ambientPaint = new Paint();
    /**
     * One base color at alpha 68, 20 and 0, fading down to fully transparent.
     */
    public final int colorNear = ColorUtils.setAlphaComponent(-16777216, 68);
    public final int colorMid = ColorUtils.setAlphaComponent(-16777216, 20);
    public final int colorFar = ColorUtils.setAlphaComponent(-16777216, 0);

    public ShadowPaints() {
        this.ambientPaint.setColor(this.colorNear);
        this.transparentPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG; edgePaint copies this paint's flags and FILL style.
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.fillPaint);
    }
}
