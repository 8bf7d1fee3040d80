/*
 * RecyclerView adapter base for paged message lists, whose rows are ListItems. The ItemTypeMapper
 * gives each row its view type, maps types to layouts and builds the holders, and subclasses
 * supply the two footer rows. setItems replaces the list through a DiffUtil diff. updateHasMore
 * and setLoadingMore append or remove one footer at the end and notify that range themselves. The
 * footer checks compare a row's view type with two footer layout ids, so they depend on the mapper
 * returning layout ids as view types.
 */
package ui.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;

import java.util.ArrayList;
import java.util.List;

import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;

public abstract class BaseMessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public boolean hasMore = true;
    public boolean loadingMore = false;

    public final ItemTypeMapper factory;
    public ArrayList items;
    public final int footerThreshold;
    public LoadMoreListener loadMoreListener;

    public void updateHasMore(boolean hasMore, boolean hasFooter) {
        this.hasMore = hasMore;
        // Runs only when paging has ended, a footer is wanted and the list is not empty, and it
        // checks the row that getFromEnd(items, 1) returns.
        if (!hasMore && hasFooter && items != null && items.size() > 0) {
            ListItem lastItem = (ListItem) PwdInputHelper.getFromEnd(items, 1);
            int type = factory.getViewType(lastItem);
            // The two branches append the same item, so a row is added in every case except when
            // the checked row already has the finished-footer layout.
            if (type == R.layout.account_message_footer_item) {
                items.add(createLoadingItem());
                // Only the appended position, size - 1, is notified; for example, position 8 when
                // the list grows from 8 to 9 rows.
                notifyItemRangeInserted(items.size() - 1, 1);
            } else if (type != R.layout.account_message_footer_finished_item) {
                items.add(createLoadingItem());
                notifyItemRangeInserted(items.size() - 1, 1);
            }
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (loadingMore) {
            // Lists shorter than footerThreshold get no footer; for example, a list of 5 rows
            // stays at 5.
            if (items.size() >= footerThreshold) {
                ListItem lastItem = (ListItem) PwdInputHelper.getFromEnd(items, 1);
                int type = factory.getViewType(lastItem);
                if (type != R.layout.account_message_footer_item
                        && type != R.layout.account_message_footer_finished_item) {
                    items.add(createFinishedItem());
                    notifyItemRangeInserted(items.size() - 1, 1);
                }
            }
        } else {
            if (items.size() >= footerThreshold) {
                ListItem lastItem = (ListItem) PwdInputHelper.getFromEnd(items, 1);
                int type = factory.getViewType(lastItem);
                // When loading stops, only a row with the footer_item layout is removed, and a
                // finished-footer row stays.
                if (type == R.layout.account_message_footer_item) {
                    int position = items.size() - 1;
                    items.remove(position);
                    notifyItemRangeRemoved(position, 1);
                }
            }
        }
    }

    /**
     * The diff is computed against the current rows before items is replaced, because the callback
     * holds both lists and would otherwise compare the new list with itself.
     */
    public void setItems(List<ListItem> visibleMessages) {
        onItemsChanged((ArrayList) visibleMessages);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(
                items, visibleMessages
        ));
        if (visibleMessages == null) {
            // A null new list counts as empty in the diff, so clearing the rows keeps the count in
            // step with the removals being dispatched.
            this.items.clear();
        } else {
            // The rows are copied, so later changes to the caller's list do not reach the adapter.
            this.items = new ArrayList<>(visibleMessages);
        }
        // Updates are dispatched after the swap, so RecyclerView already sees the new count when
        // it applies them.
        diffResult.dispatchUpdatesTo(this);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public BaseMessageAdapter(ItemTypeMapper factory) {
        this.factory = factory;
        // Footers are only considered once a list holds at least six rows.
        footerThreshold = 6;
        items = new ArrayList();
    }

    public void onItemsChanged(ArrayList visibleMessages) {
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) items.get(position);
        return item.type(factory);
    }

    public abstract FinishedFooterItem createLoadingItem();

    public abstract FooterItem createFinishedItem();

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (items == null || items.size() <= 0) {
            return;
        }
        ListItem item = (ListItem) items.get(position);
        if (item == null) {
            return;
        }
        // onBeforeBind lets subclasses prepare the holder, and it is skipped for empty lists and
        // null rows.
        onBeforeBind(holder);
        holder.bind(items.get(position));
    }

    public void onBeforeBind(BaseViewHolder holder) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The mapper turns viewType back into a layout id to inflate, then builds the holder
        // around the inflated view.
        int layoutId = factory.getLayoutId(viewType);
        View itemView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, layoutId, parent, false);
        return factory.createViewHolder(viewType, itemView);
    }
}
