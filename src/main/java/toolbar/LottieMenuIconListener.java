package toolbar;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

import menu.MenuItemView;

/**
 * Called with the loaded composition. It fits the drawable to the menu icon size, attaches it, and
 * may start it.
 */
public final class LottieMenuIconListener implements LottieListener<LottieComposition> {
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
    public final void onResult(LottieComposition composition) {
        int width = composition.getBounds().width();
        int height = composition.getBounds().height();
        int iconSize = menuItem.getMeasuredIconSize(autoPlay);

        LottieDrawable drawable = this.drawable;
        if (width > iconSize || height > iconSize) {
            // Scales only when a side exceeds the icon size, using the smaller ratio. For example,
            // icon 24 with composition 48x32 gives min(0.5, 0.75) = 0.5.
            float scale = Math.min((float)iconSize / (float)width, (float)iconSize / (float)height);
            drawable.setScale(scale);
        }
        drawable.setComposition(composition);
        drawable.setProgress(this.scale);

        menuItem.getItemData().setIconDrawable(drawable, autoPlay);

        // Starts only when animate is set and the drawable is not already animating.
        if (animate && !drawable.isAnimating()) {
            drawable.start();
        }
    }
}
