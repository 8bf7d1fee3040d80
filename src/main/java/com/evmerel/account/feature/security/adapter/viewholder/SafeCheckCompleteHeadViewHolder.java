/*
 * Holder for the safety check complete head row. Binding casts the data to
 * SafeCheckCompleteHeadItem, so any other type throws ClassCastException, and it sets no views.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import app.ui.listeners.BasePresenter;
import account.list.item.SafeCheckCompleteHeadItem;

public final class SafeCheckCompleteHeadViewHolder extends SafeCheckBaseViewHolder {
    @Override
    public final void bindData(Object data) {
        SafeCheckCompleteHeadItem item = (SafeCheckCompleteHeadItem) data;
    }

    public SafeCheckCompleteHeadViewHolder(View itemView, BasePresenter presenter) {
        super(itemView, presenter);
    }
}
