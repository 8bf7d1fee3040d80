/*
 * Common base for safety check rows that fixes the presenter at construction, so subclasses and
 * their click listeners can reach it without further setup.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import viewholder.BaseViewHolder;
import app.ui.listeners.BasePresenter;

public abstract class SafeCheckBaseViewHolder extends BaseViewHolder {
    public final BasePresenter presenter;

    public SafeCheckBaseViewHolder(View itemView, BasePresenter presenter) {
        super(itemView);
        this.presenter = presenter;
    }
}
