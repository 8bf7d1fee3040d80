/*
 * Drives the security event list on top of BaseMessageAdapter. setItems replaces the contents
 * wholesale, and each ListItem maps to a layout id through SecurityEventListTypeMapper.
 * onCreateViewHolder inflates that layout into one of five holders. The follow group holder hosts
 * its own horizontal RecyclerView, backed by a SecurityEventAdapter that shares this adapter's
 * presenter. The footer items come from createLoadingItem and createFinishedItem and are shown by
 * the two nested holders, which bind nothing.
 */
package family.invite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.family.message.FollowGroupViewHolder;
import app.family.message.PlaceholderViewHolder;
import app.family.message.SecurityEventListTypeMapper;
import app.family.message.SecurityEventViewHolder;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.HorizontalSpaceDecoration;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.vivo.ic.BaseLib;

import viewholder.BaseViewHolder;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;
import ui.recycler.BaseMessageAdapter;
import collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SecurityEventListAdapter extends BaseMessageAdapter {

    public final SecurityEventListPresenter presenter;
    public final SecurityEventListTypeMapper eventHost;
    public final RecyclerView recycler;

    public SecurityEventListAdapter(@NonNull SecurityEventListTypeMapper eventHost,
                                    @NonNull SecurityEventListPresenter presenter,
                                    @NonNull RecyclerView recycler1) {
        // The mapper is passed to the base class and also kept here for getItemViewType.
        super(eventHost);
        // A fresh list is created here so that setItems can clear and refill it in place.
        items = new ArrayList<>();
        this.presenter = presenter;
        this.eventHost = eventHost;
        this.recycler = recycler1;
    }

    @Override
    public void setItems(@NonNull List<ListItem> list) {
        // Clearing first means an empty argument leaves the adapter empty instead of keeping old
        // rows; notifyDataSetChanged then redraws every row.
        this.items.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items != null && items.size() > 0 ? (ListItem) items.get(position) : null;
        // An empty list or a null entry yields -1 instead of a layout id.
        return item != null ? item.type(eventHost) : -1;
    }

    @NonNull
    @Override
    public FinishedFooterItem createLoadingItem() {
        return new FinishedFooterItem();
    }

    @NonNull
    @Override
    public FooterItem createFinishedItem() {
        return new FooterItem();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        // Null entries and empty lists are not bound.
        if (items != null && items.size() > 0 && (ListItem) items.get(position) != null) {
            viewHolder.bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        SecurityEventListPresenter presenter1 = this.presenter;
        if (viewType == R.layout.view_security_event_list_my_follow) {
            viewHolder = new FollowGroupViewHolder(view);
            FollowGroupViewHolder viewHolder1 = (FollowGroupViewHolder) viewHolder;
            viewHolder1.countView = (TextView) view.findViewById(R.id.tv_my_follow_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_follow_list);
            viewHolder1.listView = recyclerView;
            // The nested list scrolls horizontally, spaced by a HorizontalSpaceDecoration built
            // from 20dp and 8dp converted to pixels with dp2px.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder1.listView.setLayoutManager(layoutManager);
            int left = FunctionUtils.dp2px(20.0F);
            int dps = FunctionUtils.dp2px(8.0F);
            recyclerView.addItemDecoration(new HorizontalSpaceDecoration(left, dps));
            // The nested adapter is created once per holder, stored on it and given this adapter's
            // presenter.
            SecurityEventAdapter adapter = new SecurityEventAdapter(presenter1);
            viewHolder1.adapter = adapter;
            recyclerView.setAdapter(adapter);
        } else if (viewType == R.layout.view_security_event_list_example_card) {
            viewHolder = new PlaceholderViewHolder(view);
            TextView textView = (TextView) view.findViewById(R.id.example_phone);
            // The example card fills its format string with a fixed masked phone number.
            textView.setText(BaseLib.getContext().getString(R.string.security_event_example_desc_phone_new, "133******33"));
        } else if (viewType == R.layout.view_security_event_list_common_card) {
            // Only common event cards get the presenter; the follow group and example holders are
            // built from the view alone.
            viewHolder = new SecurityEventViewHolder(view, presenter1);
        } else if (viewType == R.layout.account_message_footer_item) {
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == R.layout.account_message_footer_finished_item) {
            viewHolder = new FinishedFooterViewHolder(view);
        }
        // The result is cast to BaseViewHolder, so every holder created here must extend it.
        return (BaseViewHolder) viewHolder;
    }

    public static final class FinishedFooterViewHolder
            extends BaseViewHolder {

        // The footer has nothing to bind
        @Override
        public void bind(Object item) {
            // The cast still checks at bind time that this holder receives a FinishedFooterItem.
            FinishedFooterItem item1 = (FinishedFooterItem) item;
        }

        public FinishedFooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class FooterViewHolder
            extends BaseViewHolder {

        // The footer has nothing to bind
        @Override
        public void bind(Object item) {
            // The cast still checks at bind time that this holder receives a FooterItem.
            FooterItem item1 = (FooterItem) item;
        }

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
