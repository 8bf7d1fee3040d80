/*
 * Sets a view group's pointer icon to one of nine arrow drawables, in a dark or light version. The
 * drawable is drawn into a bitmap at its intrinsic size, and that bitmap becomes the icon, with
 * the hotspot at its top-left corner.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.ViewGroup;

import com.evmerel.account.R;

public final class ArrowPointerIcon {
    /**
     * i picks arrow 1 to 9, and z set to true picks the dark version.
     */
    public static void setArrowPointerIcon(Context context, ViewGroup viewGroup, int i, boolean z) {
        Drawable drawable = null;
        int drawableRes = 0;
        switch (i) {
            case 1:
                if (z) {
                    drawableRes = R.drawable.vigour_arrow_dark_01;
                } else {
                    drawableRes = R.drawable.vigour_arrow_light_01;
                }
                drawable = context.getDrawable(drawableRes);
                break;
            case 2:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_02 : R.drawable.vigour_arrow_light_02);
                break;
            case 3:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_03 : R.drawable.vigour_arrow_light_03);
                break;
            case 4:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_04 : R.drawable.vigour_arrow_light_04);
                break;
            case 5:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_05 : R.drawable.vigour_arrow_light_05);
                break;
            case 6:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_06 : R.drawable.vigour_arrow_light_06);
                break;
            case 7:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_07 : R.drawable.vigour_arrow_light_07);
                break;
            case 8:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_08 : R.drawable.vigour_arrow_light_08);
                break;
            case 9:
                drawable = context.getDrawable(z ? R.drawable.vigour_arrow_dark_09 : R.drawable.vigour_arrow_light_09);
                break;
            // Any value outside 1 to 9, including 0 and negative values, uses arrow 1.
            default:
                if (z) {
                    drawableRes = R.drawable.vigour_arrow_dark_01;
                } else {
                    drawableRes = R.drawable.vigour_arrow_light_01;
                }
                drawable = context.getDrawable(drawableRes);
                break;
        }
        Bitmap bitmap = null;
        if (drawable != null) {
            try {
                // Uses the drawable's intrinsic size. createBitmap throws for a width or height
                // below 1, for example a drawable with no intrinsic size that reports -1; the
                // catch below then leaves bitmap null.
                Bitmap arrowBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                // Assigned before drawing, so if drawing throws, the blank or partly drawn bitmap
                // is still used.
                bitmap = arrowBitmap;
                Canvas canvas = new Canvas(arrowBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                HoverLog.logError(e.toString());
            }
        }
        // A hotspot of (0, 0) is the bitmap's top-left pixel.
        viewGroup.setPointerIcon(PointerIcon.create(bitmap, 0.0f, 0.0f));
    }
}
