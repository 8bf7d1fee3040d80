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

/**
 * Single-selection flow for the avatar library, keyed by AccountItem.phone with locked as the
 * chosen flag. After selecting, it relabels the item for accessibility.
 */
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
            if (adapterPosition < 0) {
                return;
            }
            // The clicked position must hold an AccountItem, because the cast here is unchecked.
            // The loop below skips items of other types.
            if (!TextUtils.isEmpty(SelectedAvatarLibraryItem.getSelectedNavItem()) && !SelectedAvatarLibraryItem.getSelectedNavItem().equals(avatarLibraryAdapter.items.get(adapterPosition).phone)) {
                Iterator it = avatarLibraryAdapter.items.iterator();
                while (it.hasNext()) {
                    ListItem listItem = (ListItem) it.next();
                    if (listItem instanceof AccountItem) {
                        AccountItem accountItem = (AccountItem) listItem;
                        // phone must be non-null on every AccountItem in the list, or equals
                        // throws.
                        if (accountItem.phone.equals(SelectedAvatarLibraryItem.getSelectedNavItem())) {
                            accountItem.locked = false;
                        }
                    }
                }
            }
            AccountItem accountItem2 = avatarLibraryAdapter.items.get(adapterPosition);
            accountItem2.locked = true;
            DispatchCallback dispatchCallback = avatarLibraryAdapter.presenter;
            ArrayList<AccountItem> arrayList2 = avatarLibraryAdapter.items;
            // The presenter's value must be the AvatarLibraryActivity. currentPosition is set
            // before selectItem runs.
            AvatarLibraryActivity avatarLibraryActivity = (AvatarLibraryActivity) dispatchCallback.value;
            avatarLibraryActivity.currentPosition = adapterPosition;
            avatarLibraryActivity.selectItem(arrayList2, adapterPosition);
            AccountItem accountItem3 = avatarLibraryAdapter.items.get(adapterPosition);
            SelectedAvatarLibraryItem.setSelectedNavItem(accountItem3.phone);
            SelectedAvatarLibraryItem.setSelectedAvatarUrl(accountItem3.accountName);
            View view2 = this.layout;
            String string = view2.getContext().getString(R.string.has_selected_avater);
            String string2 = view2.getContext().getString(R.string.image);
            // The label is the two strings joined by a comma, such as "<selected>,<image>".
            String sb2 = string + "," + string2;
            View view3 = holder.itemView;
            AccessibilityUtils.setButtonAccessibility(view3, sb2);
            // The hover event is posted 100 ms after the new label is set, and it runs on the
            // view's thread.
            view3.postDelayed(new AccessibilityFocusRunnable(holder), 100L);
        }
    }
}
