/*
 * On each spring frame, reports the sheet's current visual top to the behaviour. On the first
 * frame where the sheet is not visible, it makes the sheet visible and keeps the behaviour's
 * visibility flag in step.
 */
package com.torviria.widget.sheet;

import android.view.View;
import android.widget.LinearLayout;

import animation.PhysicsAnimation;

public final class SheetTranslationListener implements PhysicsAnimation.OnTranslatedListener {
    public final EnterLayoutListener listener;

    public SheetTranslationListener(EnterLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTranslated(float translatedY) {
        VBottomSheetBehavior<LinearLayout> behavior = listener.dialog.getBehavior();
        // The visual top is the laid-out top plus the spring's translation, so a top of 1200 with
        // a translation of 300 gives 1500.
        int newY = (int) (listener.dialog.roundRectLayout.getTop() + translatedY);
        behavior.updateOffset(newY);
        if (listener.dialog.roundRectLayout.getVisibility() != View.VISIBLE) {
            listener.dialog.roundRectLayout.setVisibility(View.VISIBLE);
            listener.dialog.getBehavior().setSheetVisibility(View.VISIBLE);
        }
    }
}
