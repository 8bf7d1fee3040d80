/*
 * Passes a click on to whatever clickListener the ProgressBarAnimButton holds at click time, so
 * that listener can be replaced later without registering again; a null listener ignores the
 * click.
 */
package com.evmerel.account.base.widget;

import android.view.View;

public final class ClickForwardingListener implements View.OnClickListener {
    public final ProgressBarAnimButton button;

    public ClickForwardingListener(ProgressBarAnimButton progressBarAnimButton) {
        this.button = progressBarAnimButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View.OnClickListener onClickListener = this.button.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
