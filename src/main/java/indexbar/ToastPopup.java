/*
 * Holds the parts of a toast popup: the PopupWindow, a FrameLayout container and the current
 * content view. setContent always stores the view but places it only when a container exists,
 * replacing whatever the container held, at a width and height read from the
 * ToastColorConfiguration. isShowing returns false while no PopupWindow has been set.
 */
package indexbar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evmerel.account.R;
import com.torviria.resmap.bridge.ContextBridge;

public final class ToastPopup {
    public View contentView;
    public FrameLayout container;
    public final ContextBridge context;
    public final ToastColorConfiguration params;
    public PopupWindow popupWindow;
    public Animation animation = null;
    public ValueAnimator animator = null;
    public PathInterpolator interpolator = null;

    public ToastPopup(ContextBridge contextBridge, ToastColorConfiguration toastColorConfiguration) {
        this.context = contextBridge;
        this.params = toastColorConfiguration;
    }

    public boolean isShowing() {
        PopupWindow popupWindow = this.popupWindow;
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setContent(View view) {
        this.contentView = view;
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            ToastColorConfiguration config = this.params;
            // toast size is resolved from resources once and cached
            if (config.bgColorCache == 0) {
                config.bgColorCache = (int) config.getScaledDimension(R.dimen.vigour_tmbtoast_width);
            }
            int width = config.bgColorCache;
            if (config.themeMainColorCache == 0) {
                config.themeMainColorCache = (int) config.getScaledDimension(R.dimen.vigour_tmbtoast_height);
            }
            this.container.addView(this.contentView, width, config.themeMainColorCache);
        }
    }
}
