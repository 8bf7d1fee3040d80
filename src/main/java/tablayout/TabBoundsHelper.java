/*
 * Computes the rectangle an indicator should cover for a target view, in the view's parent
 * coordinates. A null view gives an empty rectangle. A full-width indicator, or a view that is not
 * a TabView, gets the view's own bounds. Otherwise a rectangle the size of the tab content is
 * centered on the view, with its width optionally scaled and never below 24 dp.
 */
package tablayout;

import android.graphics.RectF;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

public class TabBoundsHelper {

    public static RectF getBounds(TabLayout tabLayout, View targetView, float scaleX) {
        if (targetView == null) {
            return new RectF();
        }
        if(!tabLayout.mIndicatorFullWidth && targetView instanceof TabLayout.TabView v) {
            int width = v.getContentWidth();
            if(!(scaleX < 0F)) {
                float scaleValue = v.mCustomView==null ? 1F : v.mCustomView.getScaleX();
                // The width is multiplied by scaleX and divided by the custom view's current
                // scaleX. For example, content 100, scaleX 1.2 and a custom view scale of 1.5 give
                // 80.
                width = (int)(width * scaleX /scaleValue);
            }
            int height = v.getContentHeight();
            int minWidth = VPixelUtils.dp2Px(24);
            int finalWidth = width < minWidth ? minWidth : width;
            int left = targetView.getLeft();
            int right = targetView.getRight();
            int top = targetView.getTop();
            int bottom = targetView.getBottom();
            int centerX = (left + right) / 2;
            int centerY = (top + bottom) / 2;
            // Halving uses integer division, so odd widths lose a pixel: width 25 centered at 100
            // gives 88 to 112.
            int finalLeft = centerX - finalWidth / 2;
            int finalTop = centerY - height / 2;
            int finalRight = centerX + finalWidth / 2;
            int finalBottom = centerY + height / 2;

            return new RectF(finalLeft, finalTop, finalRight, finalBottom);
        } else {
            return new RectF(targetView.getLeft(), targetView.getTop(), targetView.getRight(), targetView.getBottom());
        }

    }
}
