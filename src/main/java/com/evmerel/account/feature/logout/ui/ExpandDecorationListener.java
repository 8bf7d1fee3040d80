/*
 * Works as the expand counterpart of CollapseDecorationListener. Each frame clears every
 * decoration, raises the shared scale by 0.005 and adds a growing CardStackDecoration offset by
 * the animator's Integer value. That decoration shows hidden cards again and caps card 1 at full
 * size.
 */
package com.evmerel.account.feature.logout.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class ExpandDecorationListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecyclerView recyclerView;
    public final float[] scaleHolder;

    public ExpandDecorationListener(RecyclerView recyclerView, float[] scaleHolder){
        this.recyclerView = recyclerView;
        this.scaleHolder = scaleHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int retValue = (Integer) animation.getAnimatedValue();
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        scaleHolder[0] += 0.005f;
        recyclerView.addItemDecoration(new CardStackDecoration(scaleHolder[0], retValue, true));
    }
}
