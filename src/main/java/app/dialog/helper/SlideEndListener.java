/*
 * Reacts to the dismiss spring settling by cancelling the dialog.
 */
package app.dialog.helper;

import android.content.DialogInterface;
import android.view.WindowManager;

public final class SlideEndListener implements animation.PhysicsAnimation.OnSettledListener {
    public final DialogSlideHelper owner;

    public SlideEndListener(DialogSlideHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onSettled() {
        DialogSlideHelper d = this.owner;
        ((DialogInterface) d.dialog).cancel();
        WindowManager.LayoutParams layoutParams = d.layoutParams;
        // When cancelable, the shared LayoutParams get back originalY and originalDimAmount,
        // undoing the off-screen y and faded dim the slide left behind.
        if (layoutParams != null && d.cancelable) {
            layoutParams.y = d.originalY;
            layoutParams.dimAmount = d.originalDimAmount;
            d.window.setAttributes(layoutParams);
        }
    }
}
