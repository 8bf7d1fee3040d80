/*
 * Rebuilds the card-stack decoration on each frame of a collapse animation. Each frame removes
 * every existing decoration, lowers the shared scale by 0.005 and adds a shrinking
 * CardStackDecoration offset by the animator's current value. The scale sits in a one-element
 * array owned by the caller, so the change carries over between frames.
 */
package com.evmerel.account.feature.logout.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class CollapseDecorationListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecyclerView recyclerView;
    public final float [] scaleHolder;

    public CollapseDecorationListener(RecyclerView recyclerView, float[] scaleHolder){
        this.recyclerView = recyclerView;
        this.scaleHolder = scaleHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; a float animator would fail this cast.
        int retValue = (Integer) animation.getAnimatedValue();
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        scaleHolder[0] -= 0.005f;
        recyclerView.addItemDecoration(new CardStackDecoration(scaleHolder[0], retValue, false));
    }
}
