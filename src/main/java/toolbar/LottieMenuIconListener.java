package toolbar;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.g_2;
import com.airbnb.lottie.r_2;

import menu.MenuItemView;

/**
 * Called with the loaded composition. It fits the drawable to the menu icon size, attaches it, and
 * may start it.
 */
public final class LottieMenuIconListener implements r_2 {
    public final MenuItemView menuItem;
    public final boolean autoPlay;
    public final LottieDrawable drawable;
    public final float scale;
    public final boolean animate;

    public LottieMenuIconListener(MenuItemView menuItem, boolean autoPlay, LottieDrawable drawable, float scale, boolean animate) {
        this.menuItem = menuItem;
        this.autoPlay = autoPlay;
        this.drawable = drawable;
        this.scale = scale;
        this.animate = animate;
    }

    @Override
    public final void a(Object t) {
        g_2 composition = (g_2) t;
        int width = composition.j.width();
        int height = composition.j.height();
        int iconSize = menuItem.getMeasuredIconSize(autoPlay);

        LottieDrawable drawable = this.drawable;
        if (width > iconSize || height > iconSize) {
            // Scales only when a side exceeds the icon size, using the larger ratio. For example,
            // icon 24 with composition 48x32 gives max(0.5, 0.75) = 0.75.
            float scale = Math.max((float)iconSize / (float)width, (float)iconSize / (float)height);
            drawable.u = scale;
        }
        drawable.i(composition);
        drawable.p(this.scale);

        menuItem.getItemData().setLottieDrawable(drawable, autoPlay);

        // Starts only when animate is set and f() reports false.
        if (animate && !drawable.f()) {
            drawable.start();
        }
    }
}
