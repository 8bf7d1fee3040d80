/*
 * Click handler for the privacy center header that always reports index 0 to the holder's
 * presenter.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import account.list.item.DefaultHeadItem;

public final class PrivacyCenterHeaderClickListener implements View.OnClickListener {
    public final PrivacyCenterHeaderViewHolder viewHolder;
    public final DefaultHeadItem headerItem;

    public PrivacyCenterHeaderClickListener(PrivacyCenterHeaderViewHolder privacyCenterHeaderViewHolder, DefaultHeadItem defaultHeadItem) {
        this.viewHolder = privacyCenterHeaderViewHolder;
        this.headerItem = defaultHeadItem;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException if the bound header item is null; the item's contents are
        // not used.
        this.headerItem.getClass();
        this.viewHolder.presenter.onItemClick(0);
    }
}
