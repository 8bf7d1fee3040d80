/*
 * Turns horizontal flings on the avatar view into a one-step move of the selected effect, using
 * the adapter of the activity set as the view's swipe listener. While no swipe listener is set,
 * every gesture is ignored.
 */
package com.evmerel.account.feature.info.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;

import brarovo.ImageEffectAdapter;

public final class AvatarGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final BraroVoView view;

    public AvatarGestureListener(BraroVoView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // The result tells the detector whether the touch is handled, and it is true only while a
        // swipe listener is set.
        return view.swipeListener != null;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.swipeListener == null) {
            return false;
        }
        float deltaX = e2.getX() - e1.getX();
        // Both distance and speed must exceed 100 (pixels, and pixels per second); e.g. a 150 px
        // drag at 80 px/s is ignored and returns false.
        if (Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
            if (deltaX > 0) {
                // Swipe right: select the previous effect
                ImageEffectAdapter adapter = ((AvatarEffectsActivity) view.swipeListener).adapter;
                if (adapter.getItemCount() != 0) {
                    int selectedPosition = adapter.selectedPosition;
                    // At position 0 a right swipe changes nothing, so index -1 is never read.
                    if (selectedPosition != 0) {
                        int position = selectedPosition - 1;
                        adapter.selectEffect(position, adapter.effects.get(position));
                    }
                }
            } else {
                // Swipe left: select the next effect
                ImageEffectAdapter adapter = ((AvatarEffectsActivity) view.swipeListener).adapter;
                // With 5 items and item 4 selected, nothing changes, so position + 1 never passes
                // the end of the list.
                if (adapter.getItemCount() != 0 && adapter.selectedPosition != adapter.getItemCount() - 1) {
                    int position = adapter.selectedPosition + 1;
                    adapter.selectEffect(position, adapter.effects.get(position));
                }
            }
            return true;
        }
        return false;
    }
}
