/*
 * Click handler for avatar library cells. It moves the locked flag from the previously stored
 * AccountItem to the clicked one and passes the list and position to the AvatarLibraryActivity
 * held by the adapter's presenter. It then writes the selection to SelectedAvatarLibraryItem and
 * relabels the cell for accessibility. The adapter, holder and the cell's corner layout are fixed
 * at construction, while the position is read at click time.
 */
package avatar.picker;

import android.text.TextUtils;
import android.view.View;

import app.profile.item.AccountItem;
import app.ui.listeners.DispatchCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationRelativeLayout;
import com.evmerel.account.feature.info.bean.SelectedAvatarLibraryItem;
import com.evmerel.account.feature.info.ui.AvatarLibraryActivity;

import java.util.ArrayList;
import java.util.Iterator;

import viewholder.BaseViewHolder;
import listitem.ListItem;

public final class AvatarLibraryClickListener implements View.OnClickListener {
    public final AvatarLibraryAdapter adapter;
    public final BaseViewHolder holder;
    public final TransformerCornerAdaptationRelativeLayout layout;

    public AvatarLibraryClickListener(AvatarLibraryAdapter avatarLibraryAdapter, BaseViewHolder baseViewHolder, TransformerCornerAdaptationRelativeLayout transformerCornerAdaptationRelativeLayout) {
        this.adapter = avatarLibraryAdapter;
        this.holder = baseViewHolder;
        this.layout = transformerCornerAdaptationRelativeLayout;
    }

    @Override
    public final void onClick(View view) {
        AvatarLibraryAdapter avatarLibraryAdapter = this.adapter;
        ArrayList arrayList = avatarLibraryAdapter.items;
        if (arrayList != null && arrayList.size() > 0) {
            BaseViewHolder holder = this.holder;
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION (-1) means the holder no longer maps to a data position, so the click is
            // ignored.
            if (adapterPosition < 0) {
                return;
            }
            // The stored value is matched against each item's phone. Items are unlocked only when
            // a value is stored and it differs from the clicked item's phone.
            if (!TextUtils.isEmpty(SelectedAvatarLibraryItem.getSelectedNavItem()) && !SelectedAvatarLibraryItem.getSelectedNavItem().equals(avatarLibraryAdapter.items.get(adapterPosition).phone)) {
                Iterator it = avatarLibraryAdapter.items.iterator();
                while (it.hasNext()) {
                    ListItem listItem = (ListItem) it.next();
                    if (listItem instanceof AccountItem) {
                        AccountItem accountItem = (AccountItem) listItem;
                        if (accountItem.phone.equals(SelectedAvatarLibraryItem.getSelectedNavItem())) {
                            accountItem.locked = false;
                        }
                    }
                }
            }
            AccountItem clickedItem = avatarLibraryAdapter.items.get(adapterPosition);
            // The clicked item is flagged even when it was already the stored selection.
            clickedItem.locked = true;
            DispatchCallback dispatchCallback = avatarLibraryAdapter.presenter;
            ArrayList<AccountItem> accountItems = avatarLibraryAdapter.items;
            // presenter.value must be an AvatarLibraryActivity, otherwise this cast throws
            // ClassCastException.
            AvatarLibraryActivity avatarLibraryActivity = (AvatarLibraryActivity) dispatchCallback.value;
            avatarLibraryActivity.currentPosition = adapterPosition;
            avatarLibraryActivity.selectItem(accountItems, adapterPosition);
            AccountItem selectedItem = avatarLibraryAdapter.items.get(adapterPosition);
            // phone is stored as the selection key and accountName as the avatar URL, so the next
            // click's unlock pass matches on phone.
            SelectedAvatarLibraryItem.setSelectedNavItem(selectedItem.phone);
            SelectedAvatarLibraryItem.setSelectedAvatarUrl(selectedItem.accountName);
            View layoutView = this.layout;
            String selectedText = layoutView.getContext().getString(R.string.has_selected_avater);
            String imageText = layoutView.getContext().getString(R.string.image);
            // The label is the two resource strings joined by a single comma: the selected text
            // first, then the image text.
            String label = selectedText + "," + imageText;
            View itemView = holder.itemView;
            AccessibilityUtils.setButtonAccessibility(itemView, label);
            // The hover-enter event is posted 100 ms later on the item view, after the new label
            // above has been set.
            itemView.postDelayed(new AccessibilityFocusRunnable(holder), 100L);
        }
    }
}
