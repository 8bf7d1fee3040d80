/*
 * One-shot layout listener for the message center: on the first global layout it starts the blank
 * view's show animation and then unregisters itself from the empty layout, so later layouts do not
 * restart it.
 */
package com.evmerel.account.feature.home.ui;

import android.view.ViewTreeObserver;

public final class MessageCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AccountMessageCenterActivity activity;

    public MessageCenterLayoutListener(AccountMessageCenterActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.activity.blankView.startShowAnimation();
        this.activity.emptyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
