package com.evmerel.account.feature.home.ui;

import android.view.View;

import app.home.header.AccountMainHeadView;

/**
 * Ends the nickname bubble a while after it was shown: the bubble goes and the account summary
 * line it replaced comes back.
 */
public final class NicknameBubbleHideRunnable implements Runnable {
    public final AccountMainHeadView headView;

    public NicknameBubbleHideRunnable(AccountMainHeadView headView) {
        this.headView = headView;
    }

    @Override
    public final void run() {
        if (headView.bubbleView == null || headView.bubbleView.getVisibility() != View.VISIBLE) {
            return;
        }
        headView.bubbleView.setVisibility(View.GONE);
        if (headView.accountInfoView != null) {
            headView.accountInfoView.setVisibility(View.VISIBLE);
        }
    }
}
