/*
 * Static helpers for fast-scroll views: a dp-to-pixel converter, a class-name test that tolerates
 * classes missing at runtime, a styler that sizes and centres the popup text, and a factory for
 * the popup background. The background is a single rounded rectangle wrapped in a LayerDrawable.
 * Its width and side inset depend on ROM style checks, on the display the context is attached to,
 * and on the orientation argument.
 */
package app.fastscroll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.function.Consumer;

public final class FastScrollUtils {
    /**
     * Expects a TextView whose layout params are FrameLayout.LayoutParams; any other argument
     * fails one of the casts.
     */
    public static final Consumer<Object> popupStyler;

    static {
        popupStyler = new Consumer<Object>() {
            @Override // java.util.function.Consumer
            public final void accept(Object object) {
                TextView textView = (TextView) object;
                Resources resources = textView.getResources();
                // Width uses getDimensionPixelSize, which rounds, while height and margin use
                // getDimensionPixelOffset, which truncates toward zero.
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
                int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size_rom13_5);
                textView.setMinimumWidth(dimensionPixelSize);
                textView.setMinimumHeight(dimensionPixelOffset);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
            }
        };
    }

    public static int dpToPx(Context context, int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. Example: 4 dp at density
        // 2.75 gives 11.0 + 0.5 = 11.5, truncated to 11; 3 dp gives 8.25 + 0.5 = 8.75, truncated
        // to 8.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isViewOfClassName(View view, String className) {
        try {
            // A class name that cannot be loaded gives false instead of an exception, and
            // isInstance returns false for a null view.
            return Class.forName(className).isInstance(view);
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public static LayerDrawable createPopupBackground(Context context, int orientation, int color) {
        int dpToPx;
        int dpToPx2;
        // Evaluated once and reused for both the width choice and the inset below.
        boolean isGreaterThanVos5_0 = VRomVersionUtils.isGreaterThanVos5_0(context);
        if (isGreaterThanVos5_0 || VRomVersionUtils.isDomesticStyle(context)) {
            // The bar is 2 dp wide for the newer or domestic styles and 4 dp otherwise, always
            // with 10 dp corners.
            dpToPx = dpToPx(context, 2);
        } else {
            dpToPx = dpToPx(context, 4);
        }
        int dpToPx3 = dpToPx(context, 10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A height of -1 gives the drawable no intrinsic height, so it takes its height from the
        // bounds it is drawn in.
        gradientDrawable.setSize(dpToPx, -1);
        // Shape 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(dpToPx3);
        gradientDrawable.setColor(color);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        // Both inset blocks can run; when the domestic block also runs for the same orientation,
        // its call on the same edge of layer 0 replaces this value.
        if (isGreaterThanVos5_0) {
            // Orientation 1 insets the start edge; any other value insets the end edge.
            if (orientation == 1) {
                layerDrawable.setLayerInsetStart(0, dpToPx(context, 4));
            } else {
                layerDrawable.setLayerInsetEnd(0, dpToPx(context, 4));
            }
        }
        if (VRomVersionUtils.isDomesticStyle(context)) {
            boolean onFlipSecondaryDisplay = true;
            // Context.getDisplay exists only from API 30; below that level display stays null and
            // the flip case is skipped.
            boolean canGetDisplay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                dpToPx2 = dpToPx(context, 4);
            } else {
                Display display = null;
                if (canGetDisplay) {
                    try {
                        // getDisplay throws when the context is not associated with a display;
                        // that case is logged and treated as having no display.
                        display = context.getDisplay();
                    } catch (Exception unused) {
                        VLogUtils.d("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
                    }
                }
                // Wider inset on the secondary display of flip devices
                if (display == null || !VDeviceUtils.isFlip() || display.getDisplayId() != 1) {
                    // Example: on a flip device whose display id is 1 the inset is 3 dp; every
                    // other case, including a null display, gives 2 dp.
                    onFlipSecondaryDisplay = false;
                }
                if (onFlipSecondaryDisplay) {
                    dpToPx2 = dpToPx(context, 3);
                } else {
                    dpToPx2 = dpToPx(context, 2);
                }
            }
            if (orientation == 1) {
                layerDrawable.setLayerInsetStart(0, dpToPx2);
            } else {
                layerDrawable.setLayerInsetEnd(0, dpToPx2);
            }
        }
        return layerDrawable;
    }
}
