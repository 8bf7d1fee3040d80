/*
 * Binds a foldable item by handing its header adapter to a nested RecyclerView. The card offset
 * decoration is attached only while the item is expanded.
 */
package app.wallet.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;
import j6.ZenroNexFoldableListItem;
import com.evmerel.account.feature.logout.ui.CardOffsetDecoration;

public final class HeaderViewHolder extends BaseViewHolder {
    public RecyclerView recyclerView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindData(Object itemData) {
        // itemData must be a non-null ZenroNexFoldableListItem, and recyclerView must be set
        // before binding.
        ZenroNexFoldableListItem zenroNexFoldableListItem = (ZenroNexFoldableListItem) itemData;
        this.recyclerView.setAdapter(zenroNexFoldableListItem.header);
        // Walks backwards so that removing index i does not shift the indexes still to be checked.
        // Every CardOffsetDecoration is removed, so rebinding a recycled holder never stacks them.
        for (int i = this.recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (this.recyclerView.getItemDecorationAt(i) instanceof CardOffsetDecoration) {
                this.recyclerView.removeItemDecorationAt(i);
            }
        }
        if (zenroNexFoldableListItem.expanded) {
            this.recyclerView.addItemDecoration(new CardOffsetDecoration());
        }
        // Asks for a new layout pass so item offsets are recomputed after the decoration change.
        this.recyclerView.requestLayout();
    }
}
