/*
 * Fades a badge out and forgets it. A single animator on the badge drives both "alpha" and "scale"
 * from 1 to 0 over 250 ms. Listeners from the badge package apply each frame and handle the end.
 * The item view's tag is then cleared so that a new badge can be attached.
 */
package toolbar;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vbadgedrawable.a_2;

import badge.BadgeHideAnimatorListener;
import badge.BadgeHideListener;
import badge.BadgeHideScaleUpdateListener;
import badge.BadgeUtils;
import menu.MenuItemView;

public final class BadgeFadeOutRunnable implements Runnable {
    public final VToolbar toolbar;
    public final int menuItemId;
    public final a_2 badge;

    public BadgeFadeOutRunnable(VToolbar toolbar, int menuItemId, a_2 badge) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.badge = badge;
    }

    @Override
    public final void run() {
        VToolbar toolbar = this.toolbar;
        MenuItemView menuItemView = ToolbarUtils.findToolbarItem(toolbar, this.menuItemId);

        a_2 badge = this.badge;
        BadgeHideListener badgeHideListener;
        badgeHideListener = new BadgeHideListener(badge, menuItemView);
        // If the badge or the item view is missing, no animation runs, but the tag is still
        // cleared below.
        if (badge != null && menuItemView != null) {
            Interpolator interpolator = BadgeUtils.showInterpolator;
            ValueAnimator alphaAnimator = badge.r;
            ValueAnimator scaleAnimator = badge.s;
            // The animator is created only when needed and kept on the badge, so repeated fades
            // reuse one instance.
            if (alphaAnimator == null) {
                alphaAnimator = new ValueAnimator();
                badge.r = alphaAnimator;
            }
            badge.J = true;
            alphaAnimator.setDuration(250L);
            alphaAnimator.setInterpolator(BadgeUtils.showInterpolator);

            // Old listeners are removed first because the animator is reused; otherwise listeners
            // from an earlier run would fire alongside these.
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            alphaAnimator.addUpdateListener(new BadgeHideScaleUpdateListener(badge));
            alphaAnimator.addListener(new BadgeHideAnimatorListener(badge, badgeHideListener));

            // A running scale animation is cancelled so it cannot keep changing the badge while it
            // fades.
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }

            alphaAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F), PropertyValuesHolder.ofFloat("scale", 1.0F, 0.0F));
            alphaAnimator.start();
        }

        // The tag is cleared now rather than when the animation ends, so an attach request made
        // during the fade already finds no Drawable and goes ahead.
        VViewUtils.setTag(menuItemView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, null);
    }
}
