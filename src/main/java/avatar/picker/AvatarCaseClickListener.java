/*
 * Click handler that AvatarCaseAdapter attaches to each card on bind. It edits the chosen flags in
 * the adapter's shared items list. It then gives that list and the clicked position to the
 * AvatarCaseFragment held by the adapter's callback, and writes the static SelectedAvatarCaseItem
 * store last.
 */
package avatar.picker;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.bean.SelectedAvatarCaseItem;

import java.util.ArrayList;
import java.util.Iterator;

import app.syvinex.wall.AvatarCaseFragment;
import app.syvinex.wall.AvatarCaseFragment.AvatarCaseCallback;
import viewholder.BaseViewHolder;
import listitem.ListItem;

/**
 * Makes the clicked avatar case the only chosen one. It clears the flag on items matching
 * SelectedAvatarCaseItem.getSelectedNavItem(), sets it on the clicked item, notifies the fragment, then passes the
 * clicked SKU id and URL to SelectedAvatarCaseItem.
 */
public final class AvatarCaseClickListener implements View.OnClickListener {
    public final AvatarCaseAdapter adapter;

    public final BaseViewHolder holder;

    public AvatarCaseClickListener(AvatarCaseAdapter avatarCaseAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = avatarCaseAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AvatarCaseAdapter avatarCaseAdapter = this.adapter;
        ArrayList arrayList = avatarCaseAdapter.items;
        // A null or empty list ignores the click.
        if (arrayList != null && arrayList.size() > 0) {
            BaseViewHolder holder = this.holder;
            int adapterPosition = holder.getAdapterPosition();
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer tied to a position, so such clicks are dropped.
            if (adapterPosition < 0) {
                return;
            }
            // Clearing runs only when a SKU is stored and it differs from the clicked one. With
            // "A" stored, a click on "B" clears A's flag before B is chosen; a click on "A" again
            // clears nothing and leaves A chosen.
            if (!TextUtils.isEmpty(SelectedAvatarCaseItem.getSelectedNavItem()) && !SelectedAvatarCaseItem.getSelectedNavItem().equals(((AvatarCaseItem) avatarCaseAdapter.items.get(adapterPosition)).getSkuId())) {
                Iterator it = avatarCaseAdapter.items.iterator();
                while (it.hasNext()) {
                    ListItem listItem = (ListItem) it.next();
                    if (listItem instanceof AvatarCaseItem) {
                        AvatarCaseItem avatarCaseItem = (AvatarCaseItem) listItem;
                        if (avatarCaseItem.getSkuId().equals(SelectedAvatarCaseItem.getSelectedNavItem())) {
                            avatarCaseItem.setChoosen(false);
                        }
                    }
                }
            }
            ((AvatarCaseItem) avatarCaseAdapter.items.get(adapterPosition)).setChoosen(true);
            AvatarCaseCallback avatarCaseCallback = avatarCaseAdapter.listener;
            ArrayList<ListItem> items = avatarCaseAdapter.items;
            AvatarCaseFragment avatarCaseFragment = avatarCaseCallback.fragment;
            // The fragment's position is set before selectAvatarCase, so the field already holds
            // the clicked index during that call.
            avatarCaseFragment.currentPosition = adapterPosition;
            avatarCaseFragment.selectAvatarCase(items, adapterPosition);
            AvatarCaseItem selectedItem = (AvatarCaseItem) avatarCaseAdapter.items.get(adapterPosition);
            // The store is written after the fragment call, so during selectAvatarCase it still
            // returns the previous SKU and URL.
            SelectedAvatarCaseItem.setSelectedNavItem(selectedItem.getSkuId());
            SelectedAvatarCaseItem.setSelectedAvatarCaseUrl(selectedItem.getAvatarCaseUrl());
        }
    }
}
