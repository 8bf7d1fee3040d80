/*
 * Text helpers for the index bar. One computes a drawing position that visually centers a label
 * against the bounds of "A"; the other tests whether a label lies wholly in one of three script
 * ranges.
 */
package indexbar;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.regex.Pattern;

public final class ScriptTextUtils {

    /**
     * Each pattern ends in +, so a label matches only when every character falls in that pattern's
     * ranges; an empty label never matches.
     */
    public static final Pattern myanmarPattern = Pattern.compile("[\\u1000-\\u109F\\uAA60-\\uAA7F]+");
    public static final Pattern arabicPattern = Pattern.compile("[\\u0600-\\u06FF\\u0750-\\u077F\\u08A0-\\u08FF\\uFB50-\\uFDFF\\uFE70-\\uFEFF]+");
    public static final Pattern thaiPattern = Pattern.compile("[\\u0E00-\\u0E7F]+");

    /**
     * Returns a new {x, y} array; the inputs are not changed. Any non-null bounds passed in is
     * overwritten and ends holding the text's bounds. x moves by half the difference between the
     * left and right gaps. y is compared with the top and bottom of "A": when both offsets have
     * the same sign, y moves by their average against that sign (offsets 2 and 4 move y by −3).
     * With mixed signs, y moves by half their sum; if the magnitudes are equal, y is left as it
     * is.
     */
    public static float[] getCenteredOffsets(final String text, final Paint paint, float x, float y, Rect bounds) {
        float[] res = new float[]{x,y};
        if (bounds == null) {
            bounds = new Rect();
        }
        // 以"A"的边界作为参考
        paint.getTextBounds("A", 0, 1, bounds);
        final float top_edge = bounds.top;
        final float bottom_edge = bounds.bottom;
        paint.getTextBounds(text, 0, text.length(), bounds);
        final float half_text_width = paint.measureText(text) / 2;
        final float left_distance = Math.abs(half_text_width - bounds.left); // 左边边缘间隙
        final float right_distance = Math.abs(bounds.right - half_text_width); // 右边边缘间隙
        final float left_v_right = left_distance - right_distance;
        if (left_distance != right_distance) {
            final float newOffsetX = left_v_right / 2; // 新修正x值
            x += newOffsetX; // 只对x值进行操作
        }
        final float top_offset = bounds.top - top_edge;
        final float bottom_offset = bounds.bottom - bottom_edge;
        final float top_offset_abs = Math.abs(top_offset);
        final float bottom_offset_abs = Math.abs(bottom_offset);
        if (top_offset >= 0 && bottom_offset >= 0) {
            final float newOffsetY = 0 - ((top_offset_abs + bottom_offset_abs) / 2); // 新修正y值
            y += newOffsetY; // 只对y值进行操作
        } else if (top_offset < 0 && bottom_offset < 0) {
            final float newOffsetY = 0 + ((top_offset_abs + bottom_offset_abs) / 2);; // 新修正y值
            y += newOffsetY; // 只对y值进行操作
        } else if ((top_offset_abs > bottom_offset_abs && top_offset >= 0) || (top_offset_abs < bottom_offset_abs && bottom_offset >= 0)) {
            final float newOffsetY = 0 - Math.abs(top_offset + bottom_offset) / 2; // 新修正y值
            y += newOffsetY; // 只对y值进行操作
        } else if ((top_offset_abs > bottom_offset_abs && top_offset < 0) || (top_offset_abs < bottom_offset_abs && bottom_offset < 0)) {
            final float newOffsetY = 0 + Math.abs(top_offset + bottom_offset) / 2; // 新修正y值
            y += newOffsetY; // 只对y值进行操作
        }
        res[0] = x;
        res[1] = y;
        return res;
    }

    /**
     * True only when the whole label belongs to a single group; a label mixing Thai and Latin
     * letters returns false.
     */
    public static boolean isComplexScript(String label) {
        return myanmarPattern.matcher(label).matches() || arabicPattern.matcher(label).matches() || thaiPattern.matcher(label).matches();
    }
}
