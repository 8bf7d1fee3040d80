/*
 * Applies each step of the dismiss spring: moves the window to the animated y and lowers its dim
 * amount in step with the distance covered.
 */
package app.dialog.helper;

import android.view.WindowManager;

public final class SlideUpdateListener implements animation.PhysicsAnimation.OnTranslatedListener {
    public final DialogSlideHelper owner;
    public final float startDimAmount;
    public final int startY;
    public final int endY;

    public SlideUpdateListener(DialogSlideHelper owner, float startDimAmount, int startY, int endY) {
        this.owner = owner;
        this.startDimAmount = startDimAmount;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public final void onTranslated(float f) {
        float startDim = this.startDimAmount;
        int startY = this.startY;
        // Fade the dim linearly from its start value to 0 over the slide distance.
        float f3 = ((startY - f) * (startDim - 0.0f)) / (startY - this.endY);
        DialogSlideHelper d = this.owner;
        WindowManager.LayoutParams layoutParams = d.layoutParams;
        if (layoutParams != null) {
            layoutParams.y = (int) f;
            layoutParams.dimAmount = startDim - f3;
            d.window.setAttributes(layoutParams);
        }
    }
}
