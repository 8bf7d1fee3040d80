/*
 * DiffUtil callback comparing two ListItem lists. A row keeps its identity when the getItemType
 * strings match, and it counts as unchanged when equals holds. A row whose fields change is
 * therefore reported as changed, not removed and reinserted.
 */
package ui.recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import listitem.ListItem;

public final class MessageDiffCallback extends DiffUtil.Callback {
    public final List<ListItem> oldItems;
    public final List<ListItem> newItems;

    public MessageDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getNewListSize() {
        // A null list counts as empty, here and in getOldListSize().
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, and the result rests
        // on each ListItem's equals, such as DeepLinkMessageItem's field-by-field check.
        final boolean equals = oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        return equals;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final ListItem oldItem = oldItems.get(oldItemPosition);
        final ListItem newItem = newItems.get(newItemPosition);
        // A null type on either side never matches, so such rows are always treated as removed and
        // inserted.
        if (oldItem.getItemType() == null || newItem.getItemType() == null) {
            return false;
        }
        return oldItem.getItemType().equals(newItem.getItemType());
    }
}
