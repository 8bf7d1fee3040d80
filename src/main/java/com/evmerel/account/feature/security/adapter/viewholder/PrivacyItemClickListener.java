/*
 * Click handler for a privacy center row that sends the bound item's count to the holder's
 * presenter as the clicked index.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import account.list.item.ToggleItem;

public final class PrivacyItemClickListener implements View.OnClickListener {
    public final PrivacyCenterItemViewHolder viewHolder;
    public final ToggleItem privacyItem;

    public PrivacyItemClickListener(PrivacyCenterItemViewHolder privacyCenterItemViewHolder, ToggleItem item) {
        this.viewHolder = privacyCenterItemViewHolder;
        this.privacyItem = item;
    }

    @Override
    public final void onClick(View view) {
        // presenter is read at click time, so it must be set on the holder before the first click.
        this.viewHolder.presenter.onItemClick(this.privacyItem.count);
    }
}
