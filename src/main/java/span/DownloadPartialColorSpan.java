/*
 * Draws a span of text in one plain color or split between two colors, based on a progress width
 * and a cover scale. getSize measures the text with the given paint, stores that width in
 * textWidth and reports the paint's font metrics. draw measures the text again and works out how
 * far the cover has moved across it. It then paints the text in mCoveredColor, in mUncoveredColor,
 * or through a two-stop gradient with a hard edge at the split. The gradient and its arrays are
 * kept in fields and rebuilt only when the split fraction moves.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.torviria.core.utils.VLogUtils;

public final class DownloadPartialColorSpan extends ReplacementSpan {
    /**
     * Cached shader for the partly covered case. It is null until first needed and is rebuilt when
     * the split fraction changes.
     */
    public LinearGradient mLinearGradient;
    /**
     * Width in pixels of the region the text is centered in. A value of zero or below draws the
     * whole text in mCoveredColor.
     */
    public float progress = 0.0f;

    public int mCoveredColor;
    public int mUncoveredColor;
    /**
     * Multiplied by progress to give the cover length in pixels. It is 0 at construction, so the
     * cover starts with zero length.
     */
    public float mCoverScale;
    /**
     * Reused as the gradient's color and position stops. Index 0 holds the uncovered color at the
     * split and index 1 the covered color just after it.
     */
    public final int[] mLinearGradientColors = new int[]{0, 0};
    public final float[] mLinearGradientPositions = new float[]{0.0f, 0.0f};
    /**
     * Split fraction the cached gradient was built for. -1 never lies within 0.001 of the fraction
     * in the partly covered branch, which is above 0 and at most 1.
     */
    public float mLastFraction = -1f;

    /**
     * Last width measured by getSize; draw measures the text again and does not read this field.
     */
    public int textWidth;

    public DownloadPartialColorSpan(int coveredTextColor, int uncoveredTextColor) {
        mCoveredColor = coveredTextColor;
        mUncoveredColor = uncoveredTextColor;
        mCoverScale = 0f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        textWidth = (int) paint.measureText(text, start, end);

        // Report the paint's own font metrics for this span's text.
        final Paint.FontMetricsInt mCachedFontMetricsInt;
        mCachedFontMetricsInt = paint.getFontMetricsInt();
        // The caller may pass null when only the width is needed, so metrics are copied only when
        // an object is given.
        if (fontMetricsInt != null) {
            fontMetricsInt.top = mCachedFontMetricsInt.top;
            fontMetricsInt.ascent = mCachedFontMetricsInt.ascent;
            fontMetricsInt.descent = mCachedFontMetricsInt.descent;
            fontMetricsInt.bottom = mCachedFontMetricsInt.bottom;
        }

        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float originalTextWidth = paint.measureText(text, start, end);
        // The text is centered in a region of width progress; the cover grows from that region's left edge.
        float coverLength = mCoverScale * progress;
        float first = progress / 2 - originalTextWidth / 2;
        float second = originalTextWidth / 2 + progress / 2;
        // coverTextLength equals coverLength minus first, which is the part of the text the cover
        // has passed. For example, width 100, progress 200 and cover scale 0.5 give coverLength
        // 100, first 50, second 150 and coverTextLength 50.
        float coverTextLength = originalTextWidth / 2 - progress / 2 + coverLength;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("DownloadPartialColorSpan", "coverTextLength:" + coverTextLength + "----coverLength:" + coverLength + "----textWidth:" + originalTextWidth);
        }

        // The passed part as a fraction of the text width. In the example, 50 of 100 gives 0.5, so
        // the left half draws in mUncoveredColor and the right half in mCoveredColor.
        float percent = coverTextLength / originalTextWidth;
        if (progress <= 0) {
            paint.setShader(null);
            paint.setColor(mCoveredColor);
        } else if (coverLength <= first) {
            paint.setShader(null);
            paint.setColor(mCoveredColor);
        } else if (first < coverLength && coverLength <= second) {
            int colorUn = mUncoveredColor, colorCover = mCoveredColor;
            // Rebuild only on first use or when the split moves by more than 0.001, so a new
            // shader is not made on every frame.
            if (mLinearGradient == null || Math.abs(mLastFraction - percent) > 0.001f) {
                mLinearGradientColors[0] = colorUn;
                mLinearGradientColors[1] = colorCover;

                // The first stop is clamped to 0..1 and the second sits 0.001 later, so the colors
                // meet with a hard edge; CLAMP extends each color to its own side.
                float start2 = Math.max(0.0f, Math.min(1.0f, percent));
                mLinearGradientPositions[0] = start2;
                mLinearGradientPositions[1] = Math.min(1.0f, start2 - 0.0f + 0.001f);

                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("DownloadPartialColorSpan", "mLinearGradientPositions[0]:" + percent + "------mLinearGradientPositions[1]:" + percent + 0.001f);
                }

                // The gradient runs horizontally from 0 to the measured text width.
                mLinearGradient = new LinearGradient(0f, 0f, originalTextWidth, 0f, mLinearGradientColors, mLinearGradientPositions, Shader.TileMode.CLAMP);
                mLastFraction = percent;
            }

            paint.setShader(mLinearGradient);
            // With a shader set, the paint's alpha still applies, so after the transparent color
            // the alpha is restored to full.
            paint.setColor(Color.TRANSPARENT);
            paint.setAlpha(255);

        } else {
            paint.setShader(null);
            paint.setColor(mUncoveredColor);
        }

        canvas.drawText(text, start, end, x, y, paint);
    }
}
