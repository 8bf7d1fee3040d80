/*
 * Returns true for every long click, so the event counts as handled and goes no further.
 */
package com.evmerel.account.base.activity;

import android.view.View;

/**
 * Consumes long click events.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
