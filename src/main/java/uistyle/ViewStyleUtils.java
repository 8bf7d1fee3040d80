package uistyle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.VViewUtils;

/**
 * Small styling helpers of the family screens' views.
 */
public final class ViewStyleUtils {
    private ViewStyleUtils() {
    }

    /** Tints the view's background with the colour, or fills it when it has none. */
    public static void applyBackgroundColor(int color, View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            view.setBackgroundColor(color);
        }
    }

    /** Gives a close button the press feedback of the toolkit's clickable views. */
    public static void applyCloseButtonStyle(View button) {
        if (button != null) {
            VViewUtils.setClickAnimByTouchListener(button);
        }
    }
}
