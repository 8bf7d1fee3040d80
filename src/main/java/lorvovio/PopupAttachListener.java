/*
 * Drives the show step of a LorvoVioWindow once its tips layout reaches a window, and handles
 * teardown on detach. On attach it records the tips layout's parent as the view to animate and
 * waits 36 ms. It then either runs a 300 ms scale-and-fade animation, whose frames and end are
 * handled by PopupShowUpdateListener and PopupShowAnimatorListener, or, when the system animator
 * scale is 0, shows the popup at once. All state lives on the shared window object.
 */
package lorvovio;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

public final class PopupAttachListener implements ViewTreeObserver.OnWindowAttachListener {

    public final LorvoVioWindow popupWindow;

    public PopupAttachListener(LorvoVioWindow lorvoVioWindow) {
        this.popupWindow = lorvoVioWindow;
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowAttached() {
        LorvoVioWindow lorvoVioWindow = this.popupWindow;
        lorvoVioWindow.animatedView = (View) lorvoVioWindow.tipsLayout.getParent();
        // Only tip type 1 is hidden and outlined here; for other types the view stays visible
        // until the show animation's start sets its alpha to 0.
        if (this.popupWindow.animatedView != null && this.popupWindow.tipType == 1) {
            this.popupWindow.animatedView.setAlpha(0.0f);
            this.popupWindow.applyOutline(this.popupWindow.animatedView);
        }
        this.popupWindow.tipsLayout.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // With animations disabled in the system settings the popup is shown at once.
                if (!TextUtils.equals("0", Settings.Global.getString(PopupAttachListener.this.popupWindow.themedContext.getContentResolver(), "animator_duration_scale"))) {
                    if (PopupAttachListener.this.popupWindow.animatedView != null) {
                        PopupAttachListener.this.popupWindow.dismissRequested = false;
                        PointF arrowTopPoint = PopupAttachListener.this.popupWindow.arrowLayout.getArrowTopPoint();
                        // Scaling pivots on the arrow tip so the bubble grows out of its arrow.
                        PopupAttachListener.this.popupWindow.animatedView.setPivotX(arrowTopPoint.x);
                        PopupAttachListener.this.popupWindow.animatedView.setPivotY(arrowTopPoint.y);
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                        ofFloat.setDuration(300L);
                        ofFloat.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1.0f));
                        ofFloat.setRepeatCount(0);
                        ofFloat.addUpdateListener(new PopupShowUpdateListener(PopupAttachListener.this.popupWindow));
                        ofFloat.addListener(new PopupShowAnimatorListener(PopupAttachListener.this.popupWindow));
                        ofFloat.start();
                        return;
                    }
                    return;
                }
                if (PopupAttachListener.this.popupWindow.arrowLayout != null) {
                    PopupAttachListener.this.popupWindow.arrowLayout.setVisibility(View.VISIBLE);
                }
                if (PopupAttachListener.this.popupWindow.animatedView != null) {
                    PopupAttachListener.this.popupWindow.animatedView.setAlpha(1.0f);
                }
                PopupAttachListener.this.popupWindow.announceForAccessibility();
            }
        }, 36L);
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowDetached() {
        // The listener held in attachListener is unregistered before any dismissal, and
        // dismissInternal runs only when dismissOnDetach is set.
        this.popupWindow.tipsLayout.getViewTreeObserver().removeOnWindowAttachListener(this.popupWindow.attachListener);
        if (this.popupWindow.dismissOnDetach) {
            this.popupWindow.dismissInternal();
        }
    }
}
